package com.rensadex.finance.a1006.ui;

import com.rensadex.finance.app.ui.BaseActivity;

/**
 * The quote detail, opened with a quote's extras (code, name, ex, decimal, last, ...).
 */
public class PriceFA extends BaseActivity {
}
