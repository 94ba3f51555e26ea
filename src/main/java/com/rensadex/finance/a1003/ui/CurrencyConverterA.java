/*
 * Loads the rate list once with a Volley request in onCreate, parses it with Gson in showRates,
 * and keeps each currency's shown pair in the Currency objects that CurrencyAdapter draws. A tap
 * hands the row's fields to ExchangeDialog, and results come back only as a broadcast with
 * ACTION_RMB_PRICE_CHANGE, which the receiver matches to rows by currency code. The receiver is
 * registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
 * activity.
 */
package com.rensadex.finance.a1003.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.rensadex.finance.R;
import com.rensadex.finance.a1003.dialog.ExchangeDialog;
import com.rensadex.finance.a1003.util.DecimalFormats;
import com.rensadex.finance.app.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 货币换算: the currencies of the server's rate list, each rate being the currency's units per 100
 * RMB. A row shows an amount of the currency and its RMB value (at first the rate and 100) and opens
 * ExchangeDialog on them; the dialog's "完成" broadcasts the converted pair, which the row keeps.
 */
public class CurrencyConverterA extends BaseActivity {
    static final String RATES_URL = "http://app.example/Interface/rmbrate";
    /**
     * The action the receiver listens for; its intent carries the code, the two numbers and the
     * swap flag read in onReceive.
     */
    static final String ACTION_RMB_PRICE_CHANGE = "android.intent.action.rmbpricechange";

    /**
     * Shared by the adapter, the click listener and the receiver; refilled as a whole by showRates
     * and changed in place by the receiver.
     */
    final List<Currency> currencies = new ArrayList<Currency>();
    private final CurrencyAdapter adapter = new CurrencyAdapter();

    private final BroadcastReceiver priceChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // exchange_bol: the dialog was swapped, so the typed amount (exchange1_num) is in RMB.
            boolean swapped = intent.getBooleanExtra("exchange_bol", false);
            for (Currency currency : currencies) {
                // Every currency with this code takes the new pair; a code matching no row changes
                // nothing, though the list still redraws.
                if (currency.code.equals(intent.getStringExtra("code"))) {
                    // Kept so the next dialog for this row is given the same orientation.
                    currency.swapped = swapped;
                    // Swapped or not, amount always ends up holding the currency figure and rmb
                    // the RMB figure, so the row keeps its currency-then-RMB order.
                    currency.amount = intent.getStringExtra(swapped ? "exchange2_num" : "exchange1_num");
                    currency.rmb = intent.getStringExtra(swapped ? "exchange1_num" : "exchange2_num");
                }
            }
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a1003_currency_a);
        ListView list = (ListView) findViewById(R.id.currency_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Currency c = currencies.get(position);
                // c.amount and c.rmb are the pair last set by showRates or by the receiver, so a
                // reopened row passes on its last conversion.
                new ExchangeDialog(CurrencyConverterA.this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar,
                        R.layout.a1003_exchange_dialog, c.name, c.rate, c.rmb, c.amount, c.swapped, c.code).show();
            }
        });
        // Registered before the rates request goes out, so it is in place before any row can open
        // a dialog.
        registerReceiver(priceChangeReceiver, new IntentFilter(ACTION_RMB_PRICE_CHANGE));
        // Volley delivers the reply on the main thread, so showRates can change the list and
        // adapter directly.
        Volley.newRequestQueue(this).add(new StringRequest(RATES_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                showRates(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the list is left as it was, empty on a first load, and only a toast
                // tells the user.
                showToast(getString(R.string.a1003_rates_failed));
            }
        }));
    }

    void showRates(String json) {
        // Gson fills code, name and rate by field name and leaves amount, rmb and swapped for the
        // loop below.
        RateList rates = new Gson().fromJson(json, RateList.class);
        // Cleared first, so a repeated load replaces the rows and a reply without data leaves the
        // list empty.
        currencies.clear();
        if (rates != null && rates.data != null) {
            for (Currency c : rates.data) {
                // Each row starts as the rate's units of the currency against 100 RMB, the rate
                // only formatted for display.
                c.amount = DecimalFormats.TWO_DECIMALS.format(c.rate);
                c.rmb = "100";
                currencies.add(c);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register in onCreate; broadcasts after this point are no longer seen.
        unregisterReceiver(priceChangeReceiver);
        super.onDestroy();
    }

    /** The server's reply: {"data":[{"code","name","rate"}...]}. */
    static class RateList {
        /**
         * Null when the reply has no data; showRates then shows no rows.
         */
        List<Currency> data;
    }

    static class Currency {
        String code;
        String name;
        float rate;
        /** The row's pair: an amount of the currency and its value in RMB. */
        String amount;
        String rmb;
        /**
         * True when the last conversion was typed in RMB; given back to ExchangeDialog on the next
         * tap.
         */
        boolean swapped;
    }

    class CurrencyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return currencies.size();
        }

        @Override
        public Object getItem(int position) {
            return currencies.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Recycled rows are reused, but all three texts are set on every call, so a row never
            // keeps another currency's values.
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.a1003_currency_item, parent, false);
            }
            Currency c = currencies.get(position);
            ((TextView) view.findViewById(R.id.currency_name)).setText(c.name + " " + c.code);
            ((TextView) view.findViewById(R.id.currency_amount)).setText(c.amount + " " + c.code);
            ((TextView) view.findViewById(R.id.currency_rmb)).setText(c.rmb + " " + getString(R.string.a1003_rmb));
            return view;
        }
    }
}
