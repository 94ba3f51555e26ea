/*
 * Performs AlertPriceS setup off the main thread. It creates the intent and bundle that
 * TickHandler reuses, then reads every saved alert into the service through a short-lived database
 * connection. Finally it starts a timer whose first tick runs at once and then repeats every 20
 * seconds.
 */
package com.rensadex.finance.a1006.services;

import android.content.Intent;
import android.os.Bundle;

import com.rensadex.finance.a1006.db.AlertDatabase;

import java.util.Timer;

/**
 * 初始化
 */
class InitThread extends Thread {
    final AlertPriceS service;

    InitThread(AlertPriceS alertPriceS) {
        service = alertPriceS;
    }

    @Override
    public void run() {
        super.run();
        service.serviceIntent = new Intent(service, ChargeAlertPriceIS.class);
        service.extras = new Bundle();
        //query all alert price items
        service.database = new AlertDatabase(service.getApplicationContext());
        service.database.open();
        service.alertList = service.database.queryAll();
        service.database.close();
        service.database = null;
        service.timerTask = service.new RefreshTask();
        service.timer = new Timer();
        service.timer.schedule(service.timerTask, 0, 20000);// 每20秒钟更新一下列表数据
    }
}
