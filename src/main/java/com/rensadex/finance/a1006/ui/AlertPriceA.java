/*
 * Edits one quote's alert row in AlertDatabase and mirrors it to the server. onCreate fills the
 * three fields from the stored alert with the same code. onClick builds a new AlertPrice from the
 * fields, updates or inserts it by code, restarts AlertPriceS and posts the same values with a
 * signature. success and failure receive the server's reply to that post.
 */
package com.rensadex.finance.a1006.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.rensadex.finance.R;
import com.rensadex.finance.a1006.data.AlertPrice;
import com.rensadex.finance.a1006.db.AlertDatabase;
import com.rensadex.finance.a1006.services.AlertPriceS;
import com.rensadex.finance.app.tools.MarketDataUtils;
import com.rensadex.finance.app.tools.TimeUtils;
import com.rensadex.finance.app.ui.BaseActivity;
import com.rensadex.finance.mxxxx.account.ActivityChecker;
import com.rensadex.finance.network.ApiClient;
import com.rensadex.finance.network.RestModel;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Sets the price alert of a quote (extras code, ex, ex_name, name): tell when the price is above
 * or below a value, or when its change passes a percentage; an empty field is off ("0"). Saving
 * keeps the alert on the device, restarts the background check (AlertPriceS) with it and sends it
 * to the server; once the server has it, the alert list shows.
 */
public class AlertPriceA extends BaseActivity implements View.OnClickListener,
        Callback<RestModel.CommonResponse> {

    private String code, ex, exName, name;
    private EditText upEdit, downEdit, rateEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a1006_alert_price_a);
        code = getIntent().getStringExtra("code");
        ex = getIntent().getStringExtra("ex");
        name = getIntent().getStringExtra("name");
        exName = getIntent().getStringExtra("ex_name");
        // When the caller gives no exchange name, it is derived from the exchange key.
        if (exName == null) {
            exName = MarketDataUtils.exchangeName(ex);
        }
        ((TextView) findViewById(R.id.title)).setText(name);
        ((TextView) findViewById(R.id.tv_code)).setText(exName + "  " + code);
        upEdit = (EditText) findViewById(R.id.et_up);
        downEdit = (EditText) findViewById(R.id.et_down);
        rateEdit = (EditText) findViewById(R.id.et_rate);
        AlertDatabase alertDb = new AlertDatabase(this);
        alertDb.open();
        // Every stored alert is scanned; if several have this code, the last one fills the fields.
        for (AlertPrice alert : alertDb.queryAll()) {
            if (alert.getCode().equals(code)) {
                // An off condition shows as an empty field, which value() turns back into "0" on
                // save.
                upEdit.setText(alert.isAboveState() ? alert.getAlertAbove() : "");
                downEdit.setText(alert.isBelowState() ? alert.getAlertBelow() : "");
                rateEdit.setText(alert.isChange100State() ? alert.getAlertChange100() : "");
            }
        }
        alertDb.close();
        findViewById(R.id.btn_save).setOnClickListener(this);
    }

    /** The field's number as typed, "0" (off) when it is empty or not a number. */
    private static String value(EditText edit) {
        String text = edit.getText().toString().trim();
        try {
            // Text that Double.parseDouble accepts is kept as typed after trimming, e.g. " 12.5 "
            // becomes "12.5"; "abc" or "" becomes "0".
            Double.parseDouble(text);
            return text;
        } catch (NumberFormatException e) {
            return "0";
        }
    }

    @Override
    public void onClick(View view) {
        AlertPrice alert = new AlertPrice();
        alert.setKey(ex);
        alert.setCode(code);
        alert.setName(exName + "-" + name);
        alert.setDf("2");
        alert.setAlertAbove(value(upEdit));
        // Each state is derived from its value: on for any text except exactly "0".
        alert.setAboveState(!alert.getAlertAbove().equals("0"));
        alert.setAlertBelow(value(downEdit));
        alert.setBelowState(!alert.getAlertBelow().equals("0"));
        alert.setAlertChange100(value(rateEdit));
        alert.setChange100State(!alert.getAlertChange100().equals("0"));
        AlertDatabase alertDb = new AlertDatabase(this);
        alertDb.open();
        // Updated in place when a row with this code exists, inserted otherwise.
        if (alertDb.exists(code)) {
            alertDb.update(code, alert);
        } else {
            alertDb.insert(alert);
        }
        alertDb.close();
        // The check reads its alerts when it is created.
        Intent check = new Intent(this, AlertPriceS.class);
        // Stopping first forces a new instance, so its creation reads the row just saved.
        stopService(check);
        startService(check);

        String udid = ActivityChecker.getUid(this);
        String time = TimeUtils.currentUnixTime(this);
        String package_ = getPackageName();
        // The signature input joins package, platform, device id, exchange, code, the three values
        // and time in this fixed order; changing the order or any part changes the key.
        String key = TimeUtils.signKey(package_ + "android" + udid + ex + code + alert.getAlertAbove()
                + alert.getAlertBelow() + alert.getAlertChange100() + time);
        // The activity is the callback, so the reply arrives in success or failure.
        ApiClient.getInstance().updatePriceAlert("YOUR_API_TOKEN", package_, "android", udid, ex, exName,
                code, name, alert.getAlertAbove(), alert.getAlertBelow(), alert.getAlertChange100(),
                time, key, this);
    }

    @Override
    public void success(RestModel.CommonResponse result, Response response) {
        // A reply whose code is not "0" goes to failure; the local row and the restarted check
        // stay as saved.
        if (!"0".equals(result.getCode())) {
            failure(null);
            return;
        }
        Toast.makeText(this, R.string.a1006_alert_saved, Toast.LENGTH_SHORT).show();
        // CLEAR_TOP with SINGLE_TOP brings back an existing alert list instead of stacking a new
        // one.
        startActivity(new Intent(this, AlertBoxA.class)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        finish();
    }

    @Override
    public void failure(RetrofitError error) {
        // Only a toast: the screen stays open with the fields as typed, so saving again resends.
        Toast.makeText(this, R.string.a1006_alert_failed, Toast.LENGTH_SHORT).show();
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
