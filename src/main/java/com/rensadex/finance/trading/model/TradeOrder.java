package com.rensadex.finance.trading.model;

/**
 * An order record: the 16 fields of a "|" response, in order.
 */
public class TradeOrder extends TradeRecord {
}
