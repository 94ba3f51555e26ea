/*
 * Shared fixed-pattern formatters that always print the stated number of decimal places and at
 * least one integer digit, e.g. 0.5 through TWO_DECIMALS gives 0.50.
 */
package com.rensadex.finance.a1003.util;

import java.text.DecimalFormat;

public class DecimalFormats {
	public static final DecimalFormat FOUR_DECIMALS = new DecimalFormat("0.0000");
    public static final DecimalFormat THREE_DECIMALS = new DecimalFormat("0.000");
	public static final DecimalFormat TWO_DECIMALS = new DecimalFormat("0.00");
	public static final DecimalFormat ONE_DECIMAL = new DecimalFormat("0.0");
    public static final DecimalFormat NO_DECIMAL = new DecimalFormat("0");
}
