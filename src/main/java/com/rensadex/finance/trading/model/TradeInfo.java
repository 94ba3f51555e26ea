package com.rensadex.finance.trading.model;

/**
 * The trading info record: the 13 fields of a "|" response, in order.
 */
public class TradeInfo extends TradeRecord {
}
