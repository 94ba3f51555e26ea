/*
 * Background service that re-checks saved price alerts on a 20-second timer. onCreate hands setup
 * to InitThread, which fills the package-private fields below. Each RefreshTask tick posts message
 * 927 to TickHandler, which reads those fields to start ChargeAlertPriceIS or to stop this
 * service. onDestroy cancels the timer and drops the references.
 */
package com.rensadex.finance.a1006.services;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import com.rensadex.finance.a1006.db.AlertDatabase;
import com.rensadex.finance.a1006.data.AlertPrice;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 用后台服务实现的获取实时行情数据
 */
public class AlertPriceS extends Service {

    TimerTask timerTask;
    /**
     * Built with the no-argument Handler constructor while the service is created, so its messages
     * run on the main thread's looper rather than on the timer thread.
     */
    private Handler handler = new TickHandler(this);
    Timer timer;
    Intent serviceIntent;
    ArrayList<AlertPrice> alertList;
    AlertDatabase database;
    Bundle extras;

    public interface LabelProvider {
        public String getLabel();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        new InitThread(this).start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        timerTask.cancel();
        timer.cancel();
        timer = null;
        timerTask = null;
        database = null;
        alertList = null;
        serviceIntent = null;
        extras = null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        return START_STICKY;
    }

    class RefreshTask extends TimerTask {

        @Override
        public void run() {
            handler.sendEmptyMessage(927);
        }
    }
}
