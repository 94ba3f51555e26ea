package com.f.a;

import android.app.Activity;

/**
 * Stand-in for the skin manager library (no registry serves it): it keeps the current skin name
 * ("day" or "night"); it repaints no activity itself.
 */
public class d_2 {
    private static final d_2 INSTANCE = new d_2();
    private String skin = "day";

    public static d_2 a() {
        return INSTANCE;
    }

    /** Switches the skin. */
    public void a(String name) {
        skin = name;
    }

    /** Registers an activity for skin changes. */
    public void b(Activity activity) {
    }
}
