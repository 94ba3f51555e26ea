package com.rensadex.finance.app.tools;

import android.content.Context;

import java.io.File;

/**
 * Screen openers and app-wide actions shared by the screens.
 */
public class AppNavigator {

    /**
     * Empties the app's cache folder (called on exit).
     */
    public static void clearCache(Context context) {
        deleteChildren(context.getCacheDir());
    }

    private static void deleteChildren(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            deleteChildren(f);
            f.delete();
        }
    }
}
