package com.rensadex.finance.a1005.ui;

import com.rensadex.finance.app.ui.BaseActivity;

/**
 * Tab "首页" of MainA.
 */
public class Tab_Home2015A extends BaseActivity {
}
