/*
 * Worker started on each tick with the current alert list. It builds one signed request covering
 * every alert's exchange key and code, then parses the returned quotes. For each alert whose code
 * matches a quote, it tests the above, below and change-rate thresholds and broadcasts a hit to
 * the receiver action. Each intent runs on the IntentService worker thread, and the fields hold
 * that run's data until onDestroy clears them.
 */
package com.rensadex.finance.a1006.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import com.rensadex.finance.app.tools.TimeUtils;
import com.rensadex.finance.a1006.data.AlertPrice;
import com.rensadex.finance.a1006.data.ApiUrls;
import com.rensadex.finance.a1006.data.PriceData;
import com.rensadex.finance.a1006.parser.JsonParser;

import java.util.ArrayList;

/**
 * ChargeAlertPriceIS:
 * 警报报价IntentService
 */

public class ChargeAlertPriceIS extends IntentService {

    private ArrayList<AlertPrice> alerts;
    private ArrayList<PriceData> prices;
    private String token;
    /**
     * Passed to every ApiUrls lookup to pick the base URL, token and key; nothing in this class
     * changes it from empty.
     */
    private String flag = "";

    public ChargeAlertPriceIS() {
        super("ChargeAlertPriceIS");
    }


    public ChargeAlertPriceIS(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        // The "list" extra holds the alert list that TickHandler serialized into the intent.
        alerts = (ArrayList<AlertPrice>) extras.getSerializable("list");
        StringBuilder customs = new StringBuilder();
        for (AlertPrice alert : alerts) {
            customs.append("," + alert.getKey() + "|" + alert.getCode());
        }
        String time = TimeUtils.currentUnixTime(getApplicationContext());
        String url = ApiUrls.getBaseUrl(flag) + "custom.php?excode=custom&code=PA_CUSTOMS&time=PA_TIME&token=PA_TOKEN&key=PA_KEY";
        // Removing the first comma strips the leading separator, and the "|" encoding runs over
        // the whole URL after insertion: alerts (A, x) and (B, y) give ",A|x,B|y", then "A|x,B|y",
        // then "A%7Cx,B%7Cy".
        url = url.replaceFirst("PA_CUSTOMS", customs.toString().replaceFirst(",", ""))
                .replace("|", "%7C")
                .replaceFirst("PA_TIME", time)
                .replace("PA_TOKEN", ApiUrls.getUdpToken(flag));
        // The signed string joins the request name, the normalized time, and the token and key for
        // this flag; signKey's result fills PA_KEY last, after every other placeholder is set.
        String str = "custom" + TimeUtils.normalize(time) + ApiUrls.getUdpToken(flag) + ApiUrls.getUdpKey(flag);
        url = url.replaceFirst("PA_KEY", TimeUtils.signKey(str));
        JsonParser jsonParser = new JsonParser();
        try {
            prices = (ArrayList<PriceData>) jsonParser.parse(url);
        } catch (IllegalStateException e) {
            // No quotes to be had now (no network, a server error): this run ends, the next tick
            // asks again.
            return;
        }
        // The checks run in the order above, below, change rate. An alert's first hit broadcasts
        // and breaks to the next alert, so each run sends at most one broadcast per alert.
        for (int i = 0; i < alerts.size(); i++) {
            AlertPrice alert = alerts.get(i);
            for (int j = 0; j < prices.size(); j++) {
                PriceData price = prices.get(j);
                // Quotes are matched to the alert by code, ignoring case; the exchange key is not
                // compared.
                if (alert.getCode().equalsIgnoreCase(price.getCode())) {
                    String last = price.getLast();
                    Double last_d = Double.parseDouble(last);
                    float change = Float.parseFloat(price.getUpdownRate());
                    // high price 最高价
                    if (alert.isAboveState()) {
                        String high = alert.getAlertAbove(); //警示最高价
                        Double high_d = Double.parseDouble(high);
                        // Above and below hits are inclusive: a last of 1850 against an above
                        // threshold of 1850 broadcasts type 0.
                        if ((last_d.doubleValue() == high_d.doubleValue()) || (last_d > high_d)) {
                            broadcastAlert(0, last, "" + change, high, price, alert);
                            break;
                        }
                    }
                    // low price 最低价
                    if (alert.isBelowState()) {
                        String low = alert.getAlertBelow();
                        Double low_d = Double.parseDouble(low);
                        if ((last_d.doubleValue() == low_d.doubleValue()) || (last_d < low_d)) {
                            broadcastAlert(1, last, "" + change, low, price, alert);
                            break;
                        }
                    }
                    // change 100% 涨跌百分比
                    if (alert.isChange100State()) {
                        String change100 = alert.getAlertChange100();
                        Double change100_d = Double.parseDouble(change100);
                        // The rate is taken as an absolute value and must strictly exceed the
                        // threshold: a change of -3.5 against 3 broadcasts type 2 with "3.5",
                        // while exactly 3 does not.
                        if (change < 0) {
                            change = -change;
                        }
                        if (change > change100_d) {
                            broadcastAlert(2, last, "" + change, change100, price, alert);
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        alerts = null;
        token = null;
        prices = null;
    }

    private void broadcastAlert(int alertType, String last,
                                String change100, String price,
                                PriceData priceData, AlertPrice alert) {
        // Alert type 0 is above, 1 below and 2 change rate. The threshold goes out as
        // "alertprice", and both the alert and the quote are attached as whole objects.
        Intent intent = new Intent();
        intent.setAction("com.rensadex.finance.broadcastreceiver.APR");
        intent.putExtra("alerttype", alertType);
        intent.putExtra("last", last);
        intent.putExtra("chang100", change100);
        intent.putExtra("alertprice", price);
        intent.putExtra("time", priceData.getQuoteTime());
        intent.putExtra("alertPrice", alert);
        intent.putExtra("priceData", priceData);
        sendBroadcast(intent);
    }
}
