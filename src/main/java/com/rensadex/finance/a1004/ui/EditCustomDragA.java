/*
 * Every change goes through a fresh SelectedStore: the clicked entry is removed by code, put back
 * one place higher for the up button, saved, and then reload rereads the screen's copy from
 * preferences. The adapter tags both buttons with the row position that onClick uses to find the
 * entry, so tags and entries must come from the same reload. Order and format are those
 * SelectedStore keeps.
 */
package com.rensadex.finance.a1004.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rensadex.finance.R;
import com.rensadex.finance.a1004.model.WatchlistItem;
import com.rensadex.finance.a1004.store.SelectedStore;
import com.rensadex.finance.app.ui.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Edits the watch list named by the extra "flag": each entry can move up one place or be deleted;
 * every change is saved at once.
 */
public class EditCustomDragA extends BaseActivity implements View.OnClickListener {
    /**
     * Taken from the starting intent and used as the preference key by every SelectedStore made
     * here.
     */
    private String flag;
    /**
     * The stored "EX|CODE" strings in list order, reread after every change.
     */
    private final List<String> entries = new ArrayList<String>();
    private EntryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a1004_edit_custom_drag_a);
        flag = getIntent().getStringExtra("flag");
        adapter = new EntryAdapter();
        ((ListView) findViewById(R.id.lv_custom)).setAdapter(adapter);
        reload();
    }

    private void reload() {
        entries.clear();
        String saved = new SelectedStore(this, flag).getSelected();
        // Without this check a list saved empty would give one blank row.
        if (saved.length() > 0) {
            entries.addAll(Arrays.asList(saved.split(",")));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        // The position set in getView, which indexes entries as they were at the last reload.
        int position = (Integer) view.getTag();
        // A limit of -1 keeps an empty code, so entry[1] exists for any entry that has a bar.
        String[] entry = entries.get(position).split("\\|", -1);
        SelectedStore store = new SelectedStore(this, flag);
        // Removes every entry with this code, in any market; a delete ends here apart from the
        // save.
        store.remove(entry[1]);
        if (view.getId() == R.id.btn_up) {
            WatchlistItem item = new WatchlistItem();
            item.setMarket(entry[0]);
            item.setCode(entry[1]);
            // One place up: for A,B,C and up on C (position 2), removal leaves A,B and inserting
            // at 1 gives A,C,B; row 0's button is disabled, and add would clamp -1 to 0 anyway.
            item.setPosition(position - 1);
            store.add(item);
        }
        // Saved before reload, because reload reads the stored value, not this store's memory.
        store.save();
        reload();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private class EntryAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return entries.size();
        }

        @Override
        public Object getItem(int position) {
            return entries.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row keeps its old tags and listeners, so both are set again for every
            // position.
            View row = convertView != null ? convertView
                    : getLayoutInflater().inflate(R.layout.a1004_edit_custom_item, parent, false);
            String[] entry = entries.get(position).split("\\|", -1);
            ((TextView) row.findViewById(R.id.tv_code)).setText(entry[1] + "  " + entry[0]);
            View up = row.findViewById(R.id.btn_up);
            up.setTag(position);
            // The first entry has no place above it to move to.
            up.setEnabled(position > 0);
            up.setOnClickListener(EditCustomDragA.this);
            View delete = row.findViewById(R.id.btn_delete);
            delete.setTag(position);
            delete.setOnClickListener(EditCustomDragA.this);
            return row;
        }
    }
}
