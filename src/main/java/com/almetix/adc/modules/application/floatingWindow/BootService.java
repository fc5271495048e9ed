/*
 * Runs briefly as a foreground service that shows a starting notification, then removes it and
 * stops itself after 20 seconds; onBind returns null, so it cannot be bound.
 */
package com.almetix.adc.modules.application.floatingWindow;

import app.ads.PushCode;
import app.ads.RepeatingTask;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.almetix.adc.R;

public class BootService extends Service {

    public BootService() {}

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        int foregroundCode = PushCode.BOOT_SERVICE.getValue();

        // Notification channels exist only from Android O; the channel ID and name both use the
        // sdk_name string, which the builder below must match.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = getString(R.string.sdk_name);
            NotificationChannel chan = new NotificationChannel(channelName,
                    channelName, NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(chan);
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
                this, getString(R.string.sdk_name));
        Notification notification = notificationBuilder.setSmallIcon(R.drawable.ic_push)
                .setContentTitle(getString(R.string.sdk_name))
                .setContentText(getString(R.string.sdk_starting_notification))
                .build();
        // The notification ID comes from PushCode.BOOT_SERVICE.
        startForeground(foregroundCode, notification);

        // Schedule stopping the foreground service after 20000 ms
        new RepeatingTask(20000, false, this::stopForegroundService).start();
    }

    private void stopForegroundService() {
        // Passing true also removes the notification; stopSelf then ends the service.
        stopForeground(true);
        stopSelf();
    }

}
