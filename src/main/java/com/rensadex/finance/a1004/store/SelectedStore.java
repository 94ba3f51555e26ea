/*
 * Loads one watch list from a shared preferences file into memory when constructed, changes the
 * in-memory copy with add and remove, and writes it back only on save. getSelected reads the
 * stored value rather than the in-memory list, so it shows changes only after save.
 */
package com.rensadex.finance.a1004.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.rensadex.finance.a1004.model.WatchlistItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A watch list ("hq", "flag_yb", ...) kept in preferences as "EX|CODE,EX|CODE" in list order.
 */
public class SelectedStore {
    private final SharedPreferences prefs;
    private final String flag;
    private final List<String> entries = new ArrayList<String>();

    public SelectedStore(Context context, String flag) {
        this.prefs = context.getSharedPreferences("a1004_selected", Context.MODE_MULTI_PROCESS);
        this.flag = flag;
        String saved = prefs.getString(flag, "");
        // Empty pieces, as from a list saved empty or from doubled commas, are dropped, so they
        // never become entries.
        for (String entry : saved.split(",")) {
            if (entry.length() > 0) {
                entries.add(entry);
            }
        }
    }

    public int count() {
        return entries.size();
    }

    /** Places the item at its position (or last). */
    public void add(WatchlistItem item) {
        // The position is clamped to 0..count: with 3 entries, 1 inserts between the first two, -1
        // puts the entry first and 7 appends it.
        entries.add(Math.min(Math.max(item.getPosition(), 0), entries.size()),
                item.getMarket() + "|" + item.getCode());
    }

    public void remove(String code) {
        for (int i = entries.size() - 1; i >= 0; i--) {
            // Matches on code only, in any market, and removes every match; walking backwards
            // keeps the indices of unvisited entries valid while removing.
            if (entries.get(i).endsWith("|" + code)) {
                entries.remove(i);
            }
        }
    }

    public void save() {
        StringBuilder sb = new StringBuilder();
        for (String entry : entries) {
            // Commas go only between entries, so an empty list is saved with no entries at all.
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(entry);
        }
        // commit writes synchronously, so a store made right after this reads the new list.
        prefs.edit().putString(flag, sb.toString()).commit();
    }

    /** The list as it is stored: "EX|CODE,EX|CODE" in list order. */
    public String getSelected() {
        return prefs.getString(flag, "");
    }

    /** Nothing is held open: save() writes the list. */
    public void flush() {
    }

    /** Nothing is held open: save() writes the list. */
    public void close() {
    }
}
