package com.rensadex.finance.a1005.ui;

/**
 * 占位符类
 */
class UnusedPlaceholder {}
