/*
 * Activity that shows one exchange's details and its member list, chosen by the eid extra of the
 * launching Intent. onCreate places a header view above the member list and calls loadData, which
 * sends a signed request for that eid. DetailLoadListener passes the reply to parseData, which
 * fills info, the raw data object and the member list, then posts message 1 so DetailHandler fills
 * the header and refreshes the adapter. Pull to refresh repeats the request, and onClick acts on
 * the website and phone buttons using the last data object.
 */
package com.rensadex.finance.exchange.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.rensadex.finance.R;
import com.rensadex.finance.app.tools.AppNavigator;
import com.rensadex.finance.app.tools.TimeUtils;
import com.rensadex.finance.app.ui.BaseActivity;
import com.rensadex.finance.exchange.adapter.VipAdapter;
import com.rensadex.finance.exchange.bean.ExchangeInfo;
import com.rensadex.finance.exchange.bean.ExchangeMember;
import com.rensadex.finance.exchange.bean.TextRequest;

import java.util.ArrayList;
import java.util.List;

import me.grantland.widget.AutofitTextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ExchangeDetail extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
        private RequestQueue requestQueue = null;
        TextView titleText;
        ImageView bannerImage;
        ImageView hotImage;
        Button websiteButton;
        AutofitTextView addressText;
        Button phoneButton;
        AutofitTextView wechatText;
        TextView productText;
        ListView memberList;
        SwipeRefreshLayout refreshLayout;

        /**
         * eid comes from the Intent and does not change for the activity's life; url is rebuilt on
         * every load.
         */
        String eid, url;

        VipAdapter adapter;
        private List<ExchangeMember> members;
        private View headView;

        /**
         * Replaced on each parse and null until the first one, which DetailHandler checks before
         * touching the views.
         */
        ExchangeInfo info;
        private LayoutInflater inflater;
        /**
         * Raw data object of the last reply, kept so onClick can read website and phone; null
         * until a reply's data object has been read.
         */
        JSONObject data;

        Handler handler = new DetailHandler(this);

        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.exchange_deail);

                requestQueue = Volley.newRequestQueue(this);
                inflater = LayoutInflater.from(this);

                // Read once; every load and refresh uses this value.
                eid = getIntent().getStringExtra("eid");

                // Created before initViews because VipAdapter is built around it; parseData clears
                // and refills it in place.
                members = new ArrayList<>();

                initViews();
                loadData();
        }

        private void initViews() {
                memberList = (ListView) findViewById(R.id.listview_deail_vip);
                adapter = new VipAdapter(this, members);
                // Inflated with the list as parent but not attached, so its layout params suit the
                // ListView; addHeaderView attaches it.
                headView = inflater.inflate(R.layout.detail_head, memberList, false);
                // Added before setAdapter, which older ListView versions require; the header takes
                // list position 0, so the adapter's rows start at position 1.
                memberList.addHeaderView(headView);
                memberList.setAdapter(adapter);
                // The title belongs to the activity layout, not to the header, so it is looked up
                // on the activity.
                titleText = (TextView) findViewById(R.id.title_exchange);

                // These views belong to the inflated header layout, so they are found through
                // headView.
                websiteButton = (Button) headView.findViewById(R.id.deail_website);
                addressText = (AutofitTextView) headView.findViewById(R.id.deail_address);
                phoneButton = (Button) headView.findViewById(R.id.deail_number);
                wechatText = (AutofitTextView) headView.findViewById(R.id.deail_wechat);
                productText = (TextView) headView.findViewById(R.id.deail_varieties);
                hotImage = (ImageView) headView.findViewById(R.id.ex_deail_hot);
                bannerImage = (ImageView) headView.findViewById(R.id.ex_deail_banner);

                refreshLayout = (SwipeRefreshLayout)findViewById(R.id.deail_SwipeRe);
                refreshLayout.setOnRefreshListener(this);
                refreshLayout.setColorSchemeColors(getResources().getColor(R.color.primary2));

                AppNavigator.bindHeader(this, headView, "EXCHANGE_EID_", eid);
        }

        private void loadData() {
                String unixTime = TimeUtils.currentUnixTime(getActivityContext());
                // Unlike the list request, this key also depends on the eid, through
                // signKeyWithSuffix.
                String key = TimeUtils.signKeyWithSuffix(unixTime, eid);

                // Rebuilt from the base each time, so refreshes do not stack parameters.
                url = "http://data.example/api/16/exchange/info.php?";
                url = url + "s=YOUR_APP_KEY&eid=" + eid
                        + "&time=" + unixTime + "&key=" + key;

                TextRequest textRequest = new TextRequest(url, new DetailLoadListener(this),
                        new DetailErrorListener(this));
                requestQueue.add(textRequest);
        }

        void parseData(String jsonStr) {
                JSONObject jb = null;
                try {
                        // JSONTokener reads the first JSON value in the text.
                        jb = (JSONObject) new JSONTokener(jsonStr).nextValue();
                        data = jb.getJSONObject("data");

                        // info is replaced before its fields are read: a reply missing, say, phone
                        // leaves id through address set, phone, weixin, produce and flag null, and
                        // the old members untouched.
                        info = new ExchangeInfo();
                        info.setId(data.getString("edi"));
                        info.setBanner(data.getString("banner"));
                        info.setName(data.getString("name"));
                        info.setWebsite(data.getString("website"));
                        info.setAddress(data.getString("address"));
                        info.setPhone(data.getString("phone"));
                        info.setWeixin(data.getString("weixin"));
                        info.setProduce(data.getString("produce"));
                        info.setFlag(data.getString("flag"));

                        JSONArray memberArr = data.getJSONArray("member");
                        // Reached only after every info field has parsed, so an earlier failure
                        // keeps the previous members.
                        members.clear();
                        for (int i = 0; i < memberArr.length(); i++) {
                                ExchangeMember member = new ExchangeMember();
                                JSONObject object = (JSONObject) memberArr.get(i);
                                member.setMid(object.getString("mid"));
                                member.setFlag(object.getString("flag"));
                                member.setName(object.getString("name"));
                                member.setWebsite(object.getString("website"));
                                member.setPhone(object.getString("phone"));
                                members.add(member);
                        }

                } catch (JSONException e) {
                        e.printStackTrace();
                }

                // Sent even when parsing failed, so the handler redraws whatever info holds, or
                // returns early if info is still null.
                handler.sendEmptyMessage(1);

        }

        @Override
        public void onRefresh() {
                // Keeps the spinner on until DetailLoadListener or DetailErrorListener turns it
                // off.
                refreshLayout.setRefreshing(true);
                loadData();
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
                switch (item.getItemId()) {
                        case android.R.id.home:
                                finish();
                                return true;
                        default:
                                return super.onOptionsItemSelected(item);
                }
        }

        /**
         * This reads from the raw data object, not from info. A value shorter than two characters
         * is treated as absent, and the click does nothing, as it does before the data has arrived.
         */
        public void onClick(View v) {
                if (data == null) {
                        return;
                }
                if (v.getId() == R.id.deail_website) {
                        try {
                                // Besides the length rule, the value must contain an http or https
                                // scheme somewhere in it, not necessarily at the start.
                                if (data.getString("website").length() >= 2 &&
                                        isValidUrl(data.getString("website"))) {
                                        AppNavigator.openUrl(v.getContext(), data.getString("website"));
                                }
                        } catch (JSONException e) {
                                e.printStackTrace();
                        }
                } else if (v.getId() == R.id.deail_number) {
                        try {
                                // The phone gets no format check beyond the length rule.
                                if (data.getString("phone").length() >= 2) {
                                        AppNavigator.dialPhone(v.getContext(), data.getString("phone"));
                                }
                        } catch (JSONException e) {
                                e.printStackTrace();
                        }
                }
        }

        private boolean isValidUrl(String url) {
                // Plain substring test, so a value with the scheme text in the middle still
                // passes.
                return url.contains("http://") || url.contains("https://");
        }
}
