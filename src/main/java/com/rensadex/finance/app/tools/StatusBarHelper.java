/*
 * Subclasses systembartint's SystemBarTintManager without adding behaviour; screens construct it
 * with their activity.
 */
package com.rensadex.finance.app.tools;

import android.app.Activity;

import com.readystatesoftware.systembartint.SystemBarTintManager;

/**
 * Status and navigation bar tint (systembartint's manager under the name the screens use).
 */
public class StatusBarHelper extends SystemBarTintManager {

    public StatusBarHelper(Activity activity) {
        super(activity);
    }
}
