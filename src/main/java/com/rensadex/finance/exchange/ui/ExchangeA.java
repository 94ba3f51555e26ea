/*
 * Activity that lists exchanges in sections by index letter, with a side letter bar for jumping
 * between sections. onCreate builds the request queue and views, then calls loadData, which sends
 * a signed Volley request. ExchangeLoadListener passes the reply to parseData, which rebuilds the
 * shared groups list in place and posts message 1; ExchangeHandler then feeds the section titles
 * to SortView and refreshes the adapter. Pull to refresh runs loadData again, and a tapped item
 * reaches openDetail through ExchangeItemClickListener.
 */
package com.rensadex.finance.exchange.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.rensadex.finance.R;
import com.rensadex.finance.app.tools.AppNavigator;
import com.rensadex.finance.app.tools.TimeUtils;
import com.rensadex.finance.app.ui.BaseActivity;
import com.rensadex.finance.exchange.adapter.ExchangeTypeAdapter;
import com.rensadex.finance.exchange.bean.ExchangeGroup;
import com.rensadex.finance.exchange.bean.ExchangeItem;
import com.rensadex.finance.exchange.bean.TextRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExchangeA extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
        private TextView dialogText;
        /**
         * Package-private so that the listener classes can stop its spinner.
         */
        SwipeRefreshLayout refreshLayout;
        private RequestQueue requestQueue = null;
        private String url = null;
        ExchangeTypeAdapter adapter ;
        /**
         * Given to ExchangeTypeAdapter at creation; parseData clears and refills this same list
         * rather than replacing it, and the handler and click listener read it by index.
         */
        List<ExchangeGroup> groups;
        ListView listView;
        /**
         * Reassigned for every group in parseData, so after a parse it holds only the last group's
         * items.
         */
        List<ExchangeItem> items;
        SortView sortView;

        /**
         * Keys read from the reply's data object, in this order; the order sets the section order
         * and so the positions on the index bar. HOT comes first and is given a fixed display
         * title.
         */
        private String[] letters = {"HOT","A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
                "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

        Handler handler = new ExchangeHandler(this);

        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.exchange_a);
                // One queue per activity instance; it has to exist before loadData adds a request
                // to it.
                requestQueue = Volley.newRequestQueue(this);
                refreshLayout = (SwipeRefreshLayout)findViewById(R.id.exchange_SwipeRe);
                refreshLayout.setOnRefreshListener(this);
                refreshLayout.setColorSchemeColors(getResources().getColor(R.color.text_color_ad));

                AppNavigator.recordPage(getActivityContext(), "EXCHANGE");

                // Created before initViews because the adapter is built around this list.
                groups = new ArrayList<>();

                initViews();
                loadData();
        }

        private void initViews() {
                sortView = (SortView) findViewById(R.id.sortview);
                dialogText = (TextView) findViewById(R.id.dailog_text);
                sortView.setDialog(dialogText);

                listView = (ListView) findViewById(R.id.exchange_list);

                sortView.setOnTouchingLetterChangedListener(new SortLetterListener(this));

                adapter = new ExchangeTypeAdapter(getActivityContext(), groups);
                listView.setAdapter(adapter);
                adapter.setListener(new ExchangeItemClickListener(this));
        }

        /**
         * 载入数据
         */
        public void loadData() {
                // The request carries the current time and a key that TimeUtils derives from it,
                // both as query parameters.
                String unixTime = TimeUtils.currentUnixTime(getActivityContext());
                String key = TimeUtils.signKey(unixTime);

                // Reset on every call, so repeated refreshes do not keep appending parameters to
                // the previous address.
                url = "http://data.example/api/16/exchange/list.php?";
                url = url + "s=YOUR_APP_KEY&time=" + unixTime + "&key=" + key;

                TextRequest textRequest = new TextRequest(url, new ExchangeLoadListener(this),
                        new ExchangeErrorListener(this));
                requestQueue.add(textRequest);
        }

        /**
         * Parse Data
         *
         * @param jsonStr json String
         * @return the parsed groups
         */
        public List<ExchangeGroup> parseData(String jsonStr) {
                // Cleared first, so a reply that cannot be parsed leaves the list empty rather
                // than stale.
                groups.clear();
                try {
                        JSONObject jsonObject = new JSONObject(jsonStr);
                        jsonObject = (JSONObject) jsonObject.get("data");
                        for (int i = 0; i < letters.length; i++) {
                                // Each letter has its own try, so a missing key or a malformed
                                // entry drops only that section; for example, a reply with no Q
                                // array gives 26 groups, and the index bar shows 26 labels.
                                try {
                                        JSONArray arr = jsonObject.getJSONArray(letters[i]);

                                        ExchangeGroup exchangeGroup = new ExchangeGroup();
                                        items = new ArrayList<>();
                                        if (arr != null && !arr.equals("")) {
                                                for (int j = 0; j < arr.length(); j++) {
                                                        JSONObject object = arr.getJSONObject(j);
                                                        ExchangeItem item = new ExchangeItem();
                                                        item.setEid(object.getString("eid"));
                                                        item.setFlag(object.getString("flag"));
                                                        item.setName(object.getString("name"));
                                                        item.setLogo(object.getString("logo"));

                                                        items.add(item);
                                                }

                                        }
                                        // HOT gets a readable title, and ExchangeHandler maps that
                                        // exact title back to a short bar label, so the two
                                        // strings must stay the same.
                                        if (letters[i].equals("HOT")) {
                                                exchangeGroup.setTitle("热门品牌");
                                        }else {
                                                exchangeGroup.setTitle(letters[i]);
                                        }
                                        exchangeGroup.setItems(items);

                                        groups.add(exchangeGroup);
                                } catch (JSONException ex) {
                                        ex.printStackTrace();
                                }
                        }
                } catch (JSONException ex) {
                        ex.printStackTrace();
                }

                // The spinner is stopped here on success; on a failed request
                // ExchangeErrorListener stops it.
                refreshLayout.setRefreshing(false);
                // Message 1 makes ExchangeHandler rebuild the index labels from groups and notify
                // the adapter.
                handler.sendEmptyMessage(1);
                // Returns the shared instance itself, not a copy.
                return groups;
        }

        /**
         * Package-private entry point used by ExchangeItemClickListener; ExchangeDetail reads the
         * eid extra to build its request.
         */
        final void openDetail(String eid){
                Intent intent = new Intent();
                intent.setClass(this, ExchangeDetail.class);
                intent.putExtra("eid", eid);
                startActivity(intent);
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
                switch (item.getItemId()) {
                        // The home (up) button simply finishes this activity.
                        case android.R.id.home:
                                finish();
                                return true;
                        default:
                                return super.onOptionsItemSelected(item);
                }
        }

        @Override
        public void onRefresh() {
                // Keeps the spinner on until parseData or the error listener turns it off.
                refreshLayout.setRefreshing(true);
                loadData();
        }
}
