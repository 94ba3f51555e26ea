package com.rensadex.finance.a1006.ui;

import com.rensadex.finance.app.ui.BaseActivity;

/**
 * Tab "行情" of MainA.
 */
public class Tab_PriceListA extends BaseActivity {

    /** The watch list flag the market tab shows ("hq"). */
    public static String b;
}
