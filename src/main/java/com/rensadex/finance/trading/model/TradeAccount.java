package com.rensadex.finance.trading.model;

/**
 * The account record: the 13 fields of a "|" response, in order.
 */
public class TradeAccount extends TradeRecord {
}
