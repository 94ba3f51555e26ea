package com.rensadex.finance.m1005.model;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Live-news refresh service, started and stopped by the live settings.
 */
public class M1005LiveS extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
