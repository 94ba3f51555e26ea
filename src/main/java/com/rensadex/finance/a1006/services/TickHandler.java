/*
 * Main-thread handler for the service's timer ticks: on message 927 it packs the current alert
 * list into the shared intent and starts ChargeAlertPriceIS, or stops the service when the list is
 * empty.
 */
package com.rensadex.finance.a1006.services;

import android.os.Handler;
import android.os.Message;

/**
 * 定时器
 */
class TickHandler extends Handler {
    final AlertPriceS service;

    TickHandler(AlertPriceS alertPriceS) {
        service = alertPriceS;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 927:
                service.extras.putSerializable("list", service.alertList);
                service.serviceIntent.putExtras(service.extras);
                // A null list still starts the worker; only an empty one ends the service.
                if (service.alertList != null) {
                    if (service.alertList.size() > 0) {
                        service.startService(service.serviceIntent);
                    } else {
                        service.stopSelf();
                    }
                } else {
                    service.startService(service.serviceIntent);
                }
                break;
            default:
        }
    }
}
