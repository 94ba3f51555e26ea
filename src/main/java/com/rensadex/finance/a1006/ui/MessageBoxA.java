/*
 * Shows the stored alert messages in a two-line list. The rows are reloaded from AlertMessageDao
 * on every onResume, so messages stored while the screen was hidden show on return.
 */
package com.rensadex.finance.a1006.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.rensadex.finance.R;
import com.rensadex.finance.a1006.data.AlertMsg;
import com.rensadex.finance.a1006.db.AlertMessageDao;
import com.rensadex.finance.app.ui.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The messages of the fired price alerts, newest first (opened from an alert's notification).
 */
public class MessageBoxA extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout supplies the title view and the list view (newslistview) that onResume fills.
        setContentView(R.layout.a1006_alertbox_lista);
        ((TextView) findViewById(R.id.title)).setText(R.string.a1006_alert_messages);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AlertMessageDao messageStore = new AlertMessageDao(this);
        messageStore.open();
        // No sorting is done here, so the newest-first order is queryAll's order.
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (AlertMsg msg : messageStore.queryAll()) {
            Map<String, String> row = new HashMap<String, String>();
            // The keys "title" and "msg" must match the from-array of the adapter below, which
            // maps them to text1 and text2.
            row.put("title", msg.getTitle());
            row.put("msg", msg.getMsg());
            rows.add(row);
        }
        // The DAO is closed before the adapter is set; the rows hold strings, so the list does not
        // need the DAO afterwards.
        messageStore.close();
        ((ListView) findViewById(R.id.newslistview)).setAdapter(new SimpleAdapter(this, rows,
                android.R.layout.simple_list_item_2, new String[]{"title", "msg"},
                new int[]{android.R.id.text1, android.R.id.text2}));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
