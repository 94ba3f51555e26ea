/*
 * Schedules a one-shot alarm that opens LogoA in a new task one second after the start command,
 * then stops itself at once. ELAPSED_REALTIME counts from boot and does not wake the device, so
 * the launch can come later while the device sleeps.
 */
package com.rensadex.finance.a1005.Service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

import com.rensadex.finance.a1001.ui.LogoA;

/**
 * Started just before the app kills its own process (first live video): it asks the system to
 * launch the app again a second later.
 */
public class VideoRestartService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // NEW_TASK is needed because the launch comes from outside any activity.
        Intent launch = new Intent(this, LogoA.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AlarmManager alarm = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarm.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 1000,
                PendingIntent.getActivity(this, 0, launch, PendingIntent.FLAG_UPDATE_CURRENT));
        stopSelf();
        // Not recreated if its process dies; the alarm is already held by the system.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
