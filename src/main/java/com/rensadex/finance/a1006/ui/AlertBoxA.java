/*
 * Screen listing the user's price alerts, with the server list replacing what is stored locally.
 * Each resume requests the alert list from ApiClient with a signed query. refreshAlerts turns the
 * server records in priceAlerts into AlertPrice items, replaces the local database contents with
 * them and redraws the swipe-menu list. Tapping a row opens AlertPriceA for that instrument.
 * updateAlert deletes an alert locally before sending the server an update with all three
 * thresholds set to "0".
 */
package com.rensadex.finance.a1006.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rensadex.finance.R;
import com.rensadex.finance.a0000.widget.swipemenu.SwipeMenuListView;
import com.rensadex.finance.app.tools.TimeUtils;
import com.rensadex.finance.app.ui.BaseActivity;
import com.rensadex.finance.network.ApiClient;
import com.rensadex.finance.a1006.db.AlertDatabase;
import com.rensadex.finance.a1006.data.AlertPrice;
import com.rensadex.finance.a1006.data.ServerAlertPrice;
import com.rensadex.finance.mxxxx.account.ActivityChecker;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Alert manager Activity
 * 提醒管理活动,显示本地保存的所有提醒
 */
public class AlertBoxA extends BaseActivity {

    private SwipeMenuListView listView;
    private AlertAdapter adapter;
    private LayoutInflater inflater;
    private AlertDatabase alertDb;
    List<AlertPrice> alertItems;
    /**
     * Server records that refreshAlerts converts into alertItems; refreshAlerts reads this field
     * but does not fill it.
     */
    List<ServerAlertPrice> priceAlerts;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

        // Reloading here means the list is fetched again each time the screen returns to the
        // foreground, not only at creation.
        loadAlerts();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case android.R.id.home: {
                finish();
                handled = true;
                break;
            }
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before the content view is set, so it comes
        // ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a1006_alertbox_lista);
        ((TextView)findViewById(R.id.title)).setText("预警管理");
        inflater = LayoutInflater.from(this);
        alertDb = new AlertDatabase(getActivityContext());
        setupList();
    }

    private void setupList() {
        listView = (SwipeMenuListView) findViewById(R.id.newslistview);
        adapter = new AlertAdapter(getActivityContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ItemClickListener(this));

        // create a MenuCreator
        MenuCreator creator = new MenuCreator(this);

        // set creator
        listView.setMenuCreator(creator);

        // listener item click event
        listView.setOnMenuItemClickListener(new MenuItemClickListener(this));

    }


    private class AlertAdapter extends BaseAdapter {

        /**
         * The context argument is not stored; rows inflate through the activity's inflater.
         */
        public AlertAdapter(Context ct) {

        }

        @Override
        public int getCount() {
            return alertItems == null ? 0 : alertItems.size();
        }

        @Override
        public Object getItem(int i) {
            return getAlert(i);
        }

        public AlertPrice getAlert(int i) {
            return alertItems.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Rows are only built while the list has items; a negative position returns no view.
            if (i < 0 || alertItems.size() <= 0) {
                return null;
            }
            // A recycled row is reused as is, and only its four text fields are rewritten.
            if (view == null) {
                view = inflater.inflate(R.layout.a1006_alert_item, null);
            }
            TextView titleTv = (TextView) view.findViewById(R.id.title_tv);
            TextView upTv = (TextView) view.findViewById(R.id.tv_up);
            TextView downTv = (TextView) view.findViewById(R.id.tv_down);
            TextView rateTv = (TextView) view.findViewById(R.id.tv_rate);
            titleTv.setText(getAlert(i).getName());
            upTv.setText(getAlert(i).isAboveState() ? getAlert(i).getAlertAbove() : "--");
            downTv.setText(getAlert(i).isBelowState() ? getAlert(i).getAlertBelow() : "--");
            // A disabled threshold shows "--", with "%" kept after the rate column.
            rateTv.setText(getAlert(i).isChange100State() ? getAlert(i).getAlertChange100() + "%" : "--%");
            return view;
        }


        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }
    }

    void openDetail(AlertPrice priceItem) {
        // refreshAlerts stores names as exchange name, "-", instrument name, so "EX-GOLD" sends
        // ex_name "EX" and name "GOLD" alongside the code and exchange key.
        String[] names = priceItem.getName().split("-");
        Intent toDetailIntent = new Intent(getActivityContext(), AlertPriceA.class);
        toDetailIntent.putExtra("code", priceItem.getCode());
        toDetailIntent.putExtra("ex", priceItem.getKey());
        toDetailIntent.putExtra("ex_name", names[0]);
        toDetailIntent.putExtra("name", names[1]);
        startActivity(toDetailIntent);
    }

    final void loadAlerts() {
        String time = TimeUtils.currentUnixTime(getActivityContext());
        String package_ = getPackageName();
        // If the package name is unavailable, the fixed package is used for both the signature and
        // the request, keeping the two consistent.
        if (package_ == null || "".equals(package_)) {
            package_ = "com.rensadex.finance"; //默认值
        }
        String udid = ActivityChecker.getUid(getActivityContext());
        // The list request is signed over package, platform, device id and time, in that order,
        // and the same values are sent with it.
        String key = TimeUtils.signKey(
                package_ + "android" + udid + time);
        ApiClient.getInstance().listPriceAlert("YOUR_API_TOKEN",
                package_,
                "android",
                udid, time, key, new ResultCallback(this));
    }

    public void refreshAlerts() {
        // With no server alerts, the local database and the shown list are both emptied; the
        // adapter is only notified when a list already exists.
        if (priceAlerts == null || priceAlerts.size() == 0) {
            //clear all alerts
            clearAlerts();
            if (alertItems != null) {
                alertItems.clear();
                adapter.notifyDataSetChanged();
            }
            return;
        }
        if (alertItems == null) {
            alertItems = new ArrayList<>();
        }
        if (alertItems.size() > 0) {
            alertItems.clear();
        }
        // Alerts the server no longer holds leave the local database too.
        clearAlerts();
        for (int i = 0; i < priceAlerts.size(); i++) {
            AlertPrice item = new AlertPrice();
            ServerAlertPrice priceAlert = priceAlerts.get(i);
            item.setKey(priceAlert.excode);
            item.setCode(priceAlert.code);
            item.setName(priceAlert.excode_name + "-" + priceAlert.code_name);
            item.setDf("2");
            item.setAlertAbove(priceAlert.up);
            // A threshold of "0" means off: up "0" leaves the above check disabled, while up
            // "1850" enables it at 1850 for ChargeAlertPriceIS.
            item.setAboveState(!priceAlert.up.equals("0"));
            item.setAlertBelow(priceAlert.down);
            item.setBelowState(!priceAlert.down.equals("0"));
            item.setAlertChange100(priceAlert.rate);
            item.setChange100State(!priceAlert.rate.equals("0"));
            // Each item is written to the database, which AlertPriceS reads when it starts, and is
            // added to the on-screen list.
            saveAlert(item);
            alertItems.add(item);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Opens and closes the database around each write. The table was cleared just before, so
     * update only runs when the server list repeats a code, and the later record then wins.
     */
    private void saveAlert(AlertPrice item) {
        alertDb.open();
        if (alertDb.exists(item.getCode())) {
            alertDb.update(item.getCode(), item);
        } else {
            alertDb.insert(item);
        }
        alertDb.close();
    }

    private void clearAlerts() {
        alertDb.open();
        alertDb.clearAll();
        alertDb.close();
    }

    /**
     * 更新服务器预警
     *
     * @param alertPrice 需要修改的预警设定
     */
    final void updateAlert(AlertPrice alertPrice) {
        //前端先删除
        alertDb.open();
        // The local copy is removed first, before the server call and whatever the server answers.
        alertDb.delete(alertPrice.getKey(), alertPrice.getCode());
        alertDb.close();

        String udid = ActivityChecker.getUid(getActivityContext());//udid
        String time = TimeUtils.currentUnixTime(getActivityContext());//time
        String[] names = alertPrice.getName().split("-");
        String package_ = getPackageName();
        if (package_ == null || "".equals(package_)) {
            package_ = "com.rensadex.finance"; //默认值
        }
        // The signature adds the exchange key, the code and "000" for the three zeroed thresholds
        // between device id and time; names supply the exchange and instrument names, split as in
        // openDetail.
        String key = TimeUtils.signKey(
                package_ + "android" + udid +
                        alertPrice.getKey() + alertPrice.getCode() + "000" +
                        time);
        ApiClient.getInstance().updatePriceAlert("YOUR_API_TOKEN",
                package_,
                "android",
                udid, alertPrice.getKey(), names[0],
                alertPrice.getCode(), names[1],
                "0", "0", "0",
                time, key, new UpdateCallback(this));
    }

}
