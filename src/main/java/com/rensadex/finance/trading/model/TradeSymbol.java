package com.rensadex.finance.trading.model;

/**
 * A symbol record: the 8 fields of a "|" response, in order.
 */
public class TradeSymbol extends TradeRecord {
}
