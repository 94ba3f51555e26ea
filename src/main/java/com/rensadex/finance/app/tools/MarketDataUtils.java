package com.rensadex.finance.app.tools;

/**
 * Quote value helpers handed to the live-quote feed.
 */
public class MarketDataUtils {
}
