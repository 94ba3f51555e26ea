package com.rensadex.finance.trading.model;

/**
 * A quote record: the 8 fields of a "|" response, in order.
 */
public class TradeQuote extends TradeRecord {
}
