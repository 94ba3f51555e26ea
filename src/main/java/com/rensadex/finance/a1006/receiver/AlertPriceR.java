/*
 * Turns a price-alert broadcast into a user-facing alert. It reads the alert and quote from the
 * intent extras and disarms the threshold that fired on the stored alert. It then posts a
 * notification whose tap and first action open the quote detail and whose second action opens the
 * message list. Finally it saves the same title and text as a message record and restarts the
 * alert service; the database write comes before the notification.
 */
package com.rensadex.finance.a1006.receiver;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.rensadex.finance.R;
import com.rensadex.finance.app.tools.TimeUtils;
import com.rensadex.finance.a1006.db.AlertDatabase;
import com.rensadex.finance.a1006.db.AlertMessageDao;
import com.rensadex.finance.a1006.data.AlertMsg;
import com.rensadex.finance.a1006.data.AlertPrice;
import com.rensadex.finance.a1006.data.PriceData;
import com.rensadex.finance.a1006.services.AlertPriceS;
import com.rensadex.finance.a1006.ui.MessageBoxA;
import com.rensadex.finance.a1006.ui.PriceFA;

import java.text.DecimalFormat;

public class AlertPriceR extends BroadcastReceiver {
    public final static DecimalFormat decimalFormat = new DecimalFormat("0.00");
    private AlertDatabase alertStore;
    private AlertMessageDao messageStore;
    /**
     * Indexed by alertType, so only 0, 1 and 2 are valid; any other value throws
     * ArrayIndexOutOfBoundsException while the content text is built, before anything is stored or
     * shown.
     */
    private String[] comparisonLabels = new String[] { "高于", "低于", "达到" };
    
    @Override
    @SuppressLint("ServiceCast")
    public void onReceive(Context context, Intent intent) {
        alertStore = new AlertDatabase(context);
        messageStore = new AlertMessageDao(context);
        
        // A missing extra defaults to 0 and is handled as an above-threshold alert.
        int alertType = intent.getIntExtra("alerttype", 0);
        String last = intent.getStringExtra("last");
        String changRate = intent.getStringExtra("chang100");
        String alertPrice = intent.getStringExtra("alertprice");
        String time = intent.getStringExtra("time");
        // getSerializableExtra returns null when an extra is absent, and both objects are used
        // below without a check, so the sender must supply them.
        AlertPrice alert = (AlertPrice) intent.getSerializableExtra("alertPrice");
        PriceData rt = (PriceData) intent.getSerializableExtra("priceData");
        
        String date = TimeUtils.formatShortTime(time);
        // chang100 must parse as a double or Double.parseDouble throws; e.g. chang100 "-1.237",
        // alertType 1 and alertprice "9.80" give a change of -1.24%, then the index-1 label, then
        // 9.80.
        String alertContent = "涨跌幅" + decimalFormat.format(Double.parseDouble(changRate)) + "%," + comparisonLabels[alertType] + "设置的" + alertPrice + ",时间:" + date;
        String alertTitle = "[" + alert.getName() + "],最新" + last;
        
        // 已触发的提醒不再重复提醒
        if (alertType == 0) {
            // Only the matching threshold is reset to "0" and false; the other two stay as they
            // were.
            alert.setAlertAbove("0");
            alert.setAboveState(false);
        } else if (alertType == 1) {
            alert.setAlertBelow("0");
            alert.setBelowState(false);
        } else if (alertType == 2) {
            alert.setAlertChange100("0");
            alert.setChange100State(false);
        }
        
        alertStore.open();
        // The stored row for this code is overwritten with the disarmed alert before any
        // notification is posted.
        alertStore.update(alert.getCode(), alert);
        alertStore.close();
        
        // Serves as both the notification id and the detail PendingIntent's request code, taken
        // from the millisecond clock, so alerts posted at different times normally get separate
        // notifications instead of replacing one another.
        int notifyId = Integer.valueOf(TimeUtils.lastSixChars("" + System.currentTimeMillis()));
        Intent notifyIntent = new Intent(context, PriceFA.class);
        notifyIntent.putExtra("flag", "hq");
        notifyIntent.putExtra("code", alert.getCode());
        notifyIntent.putExtra("name", alert.getName());
        notifyIntent.putExtra("selected", alert.getKey());
        notifyIntent.putExtra("ex", alert.getKey());
        notifyIntent.putExtra("decimal", alert.getDf());
        notifyIntent.putExtra("come4", "notification");

        // The quote snapshot travels under the same keys that CustomAppWidgetProvider.openDetail
        // uses for PriceFA.
        notifyIntent.putExtra("lastclose", rt.getLastClose());
        notifyIntent.putExtra("p_start", rt.getPriceStart());
        notifyIntent.putExtra("p_middle", rt.getPriceMiddle());
        notifyIntent.putExtra("p_end", rt.getPriceEnd());
        notifyIntent.putExtra("p_draw", rt.getPriceDraw());
        notifyIntent.putExtra("last", rt.getLast());
        notifyIntent.putExtra("open", rt.getOpen());
        notifyIntent.putExtra("high", rt.getHigh());
        notifyIntent.putExtra("low", rt.getLow());
        notifyIntent.putExtra("updown", rt.getUpdown());
        notifyIntent.putExtra("updownrate", rt.getUpdownRate());
        notifyIntent.putExtra("time", rt.getTime());

        // With CLEAR_TOP and SINGLE_TOP an existing PriceFA at the top of the task is reused and
        // handed this intent instead of being stacked again.
        notifyIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_CANCEL_CURRENT drops any earlier PendingIntent with the same request code, so these
        // extras are the ones delivered.
        PendingIntent pendingDetail = PendingIntent.getActivity(context, notifyId, notifyIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        
        Intent listIntent = new Intent(context, MessageBoxA.class);
        listIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 and no flags: every alert shares and reuses one unchanged PendingIntent
        // for the message list.
        PendingIntent pendingPricelert = PendingIntent.getActivity(context, 0, listIntent, 0);
        
        Notification notify = new NotificationCompat.Builder(context)
            .setSmallIcon(R.drawable.ht_default_notify)
            .setTicker(alertContent)
            .setContentTitle(alertTitle)
            .setContentText(alertContent)
            .setContentIntent(pendingDetail)
            .setAutoCancel(true)
            .setDefaults(Notification.DEFAULT_ALL)
            .addAction(R.drawable.ic_notify_hangqing, context.getString(R.string.home_btn_hq), pendingDetail)
            .addAction(R.drawable.homeimg_13, context.getString(R.string.home_btn_pricealert), pendingPricelert)
            .setStyle(new NotificationCompat.BigTextStyle().bigText(alertContent))
            .setAutoCancel(true)
            .build();

        // These LED fields take effect only together with FLAG_SHOW_LIGHTS: blue, 300 ms on, 1000
        // ms off.
        notify.ledARGB = Color.BLUE;
        notify.ledOnMS = 300;
        notify.ledOffMS = 1000;
        notify.flags |= Notification.FLAG_SHOW_LIGHTS;
        
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        manager.notify(notifyId, notify);

        messageStore.open();
        AlertMsg alertMsg = new AlertMsg();
        alertMsg.setTitle(alertTitle);
        alertMsg.setMsg(alertContent);
        alertMsg.setTime(date);
        alertMsg.setAlertType(alertType + "");
        messageStore.insert(alertMsg);
        messageStore.close();

        restartService(context);
    }
    
    /**
     * Stops AlertPriceS and then starts it, so a running instance that is not also bound is torn
     * down before the new start rather than just receiving another start command.
     */
    private void restartService(Context context) {
        Intent alertServiceIntent = new Intent(context, AlertPriceS.class);
        context.stopService(alertServiceIntent);
        context.startService(alertServiceIntent);
    }
}
