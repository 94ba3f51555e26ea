/*
 * Only getters: code and name stay null unless something sets the private fields directly.
 */
package com.rensadex.finance.trading.model;

/**
 * One code a trading server trades, with its name.
 */
public class TradeCode {
	private String code;
	private String name;

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}
}
