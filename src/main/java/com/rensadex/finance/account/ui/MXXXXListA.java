package com.rensadex.finance.account.ui;

import com.rensadex.finance.app.ui.BaseActivity;

/**
 * Tab "我" of MainA.
 */
public class MXXXXListA extends BaseActivity {
}
