package com.rensadex.finance.m1010.ui;

import com.rensadex.finance.app.ui.BaseActivity;

/**
 * Tab "资讯" of MainA.
 */
public class M1010_NewsA extends BaseActivity {
}
