package com.rensadex.finance.m1006.view;

import com.rensadex.finance.app.ui.BaseActivity;

/**
 * Tab "日历" of MainA.
 */
public class M1006FA extends BaseActivity {
}
