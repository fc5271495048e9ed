/*
 * Started service that posts one notification asking whether to save a card. The notification has
 * Salvar and Cancelar buttons that send the broadcast actions defined here. It always uses
 * notification id 0, which lets the static cancelNotification remove it when the task is removed
 * or the service is destroyed.
 */
package com.cytetec.myunitel.Firebase;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.cytetec.myunitel.R;

public class notificationService extends Service {

    /**
     * Broadcast actions sent by the Salvar and Cancelar buttons.
     */
    public static final String NOTIFY_SALVAR = "com.cytetec.myunitel.salvar";
    public static final String NOTIFY_CANCEL = "com.cytetec.myunitel.cancelar";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        newNotification();

        // If the process is killed, the system restarts the service and redelivers the last
        // intent. This runs onStartCommand again, which reposts the notification.
        return START_REDELIVER_INTENT;
    }


    private void newNotification() {

        try {
            setNotificatio(new Intent(), "My Unitel", "Queres guardar este cartão no telefone?");
        } catch (Exception e) {
            Log.e("notificationService", "Failed to post notification", e);
        }
    }

    private void setNotificatio(Intent intent, String titulo, String conteudo) {

        // The content intent names no component. Request code 0 is shared by all three
        // PendingIntents. The two broadcast ones stay distinct because their actions differ.
        PendingIntent pending = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent intentSalvar = new Intent(this.NOTIFY_SALVAR);
        PendingIntent pendingSalvar = PendingIntent.getBroadcast(this, 0, intentSalvar, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent intentCancel = new Intent(this.NOTIFY_CANCEL);
        PendingIntent pendingCancel = PendingIntent.getBroadcast(this, 0, intentCancel, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mBuilder =

                new NotificationCompat.Builder(this)
                        .setAutoCancel(true)
                        .setContentTitle(titulo)
                        .setContentText(conteudo)
                        .addAction(R.mipmap.launcher, "Salvar", pendingSalvar)
                        .addAction(R.mipmap.launcher, "Cancelar", pendingCancel)
                        .setSmallIcon(R.mipmap.launcher)
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .setContentIntent(pending);

        mBuilder.setVibrate(new long[]{1000, 1000, 1000, 1000});
        mBuilder.setLights(Color.GREEN, 3000, 3000);

        // Fixed id 0 so cancelNotification can remove it
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(0, mBuilder.build());
    }

    /**
     * Swiping the app from recents removes the prompt and stops the service.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {

        cancelNotification(getBaseContext());
        stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        cancelNotification(getBaseContext());
        stopSelf();
    }

    /**
     * Static, so any component with a Context can clear the prompt. It removes the notification
     * with id 0 posted by this app.
     */
    public static void cancelNotification(Context ctx) {

        NotificationManager nMgr = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        nMgr.cancel(0);
    }
}
