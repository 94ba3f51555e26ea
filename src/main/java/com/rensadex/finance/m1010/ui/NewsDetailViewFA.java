package com.rensadex.finance.m1010.ui;

import com.rensadex.finance.app.ui.BaseActivity;

/**
 * The news detail, opened from a news list with the item's lists (newsData_ids, ...).
 */
public class NewsDetailViewFA extends BaseActivity {
}
