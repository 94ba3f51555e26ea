package com.rensadex.finance.app.tools;

/**
 * Ad click tracking.
 */
public class AdTracker {
}
