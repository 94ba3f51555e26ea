/*
 * Read-only description of one server. It has only getters, so all four fields, including the
 * codes list, stay null until something sets them directly.
 */
package com.rensadex.finance.trading.model;

import java.util.ArrayList;

/**
 * One trading server of the server list: exchange code, name, address and its codes.
 */
public class TradeServer {
	private String excode;
	private String name;
	private String ip;
	private ArrayList<TradeCode> codes;

	public String getExcode() {
		return excode;
	}

	public String getName() {
		return name;
	}

	public String getIp() {
		return ip;
	}

	/**
	 * Returns the list itself, so a caller's changes show in this server.
	 */
	public ArrayList<TradeCode> getCodes() {
		return codes;
	}
}
