/*
 * Turns incoming Firebase data messages into system notifications, but only when the locally
 * stored user has a non-empty id. The message's tipo field picks the screen that opens: update and
 * unknown types post a notification at once. The types promocao, noticia, videopromocional and
 * videoondemand first fetch their content record from the API in the getPromocao task, then attach
 * it to the intent. Each notification is posted by setNotificatio, which builds it for the running
 * Android version with a random request code and notification id, and on API 26 and up a fresh
 * channel.
 */
package com.cytetec.myunitel.Firebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.cytetec.myunitel.BDSqlite.DatabaseHandler;
import com.cytetec.myunitel.MyUnitel;
import com.cytetec.myunitel.NoticiaPlainView;
import com.cytetec.myunitel.Object.ItenPromocao;
import com.cytetec.myunitel.Object.Noticia;
import com.cytetec.myunitel.Object.Payper_Ondemand;
import com.cytetec.myunitel.Object.UtilizadorApp;
import com.cytetec.myunitel.Object.VideoPromocional;
import com.cytetec.myunitel.PromocaoPlainView;
import com.cytetec.myunitel.R;
import com.cytetec.myunitel.UnitelTV.ChannelPlainVIew;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.Random;

import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // The stored user gates every notification. If there is no user or no id, the call throws
        // and the empty catch drops the message. Any other exception from showNotification, such
        // as a missing tipo key, is dropped the same way.
        DatabaseHandler dp = new DatabaseHandler(getBaseContext());
        UtilizadorApp user = dp.getUser();

        try {
            if (user.getIduser().length() > 0) {
                showNotification(remoteMessage);
            }
        } catch (Exception e) {

        }
    }

    /**
     * The tipo value is compared case-insensitively, so "Promocao" and "PROMOCAO" take the same
     * branch. Data keys read here are tipo, titulo, subtitulo, yii2action and idConteudo. A
     * missing tipo throws a NullPointerException, which the caller catches.
     */
    private void showNotification(RemoteMessage remoteMessage) {

        if (remoteMessage.getData().get("tipo").toString().equalsIgnoreCase("videopromocional")) {

            Intent intent = new Intent(MyFirebaseMessagingService.this, VideoNotification.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

            new getPromocao(intent, remoteMessage.getData().get("titulo"), remoteMessage.getData().get("subtitulo"), remoteMessage.getData().get("tipo")).execute(new String[]{"https://app.example/yiiapi/web/api/" + remoteMessage.getData().get("yii2action") + "?idConteudo=" + remoteMessage.getData().get("idConteudo")});

        } else if (remoteMessage.getData().get("tipo").toString().equalsIgnoreCase("update")) {

            // Update messages skip the fetch and open the app's store listing through ACTION_VIEW.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.cytetec.myunitel"));

            setNotificatio(intent, remoteMessage.getData().get("titulo"), remoteMessage.getData().get("subtitulo"));

        } else if (remoteMessage.getData().get("tipo").toString().equalsIgnoreCase("promocao")) {

            Intent intent = new Intent(MyFirebaseMessagingService.this, PromocaoPlainView.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

            new getPromocao(intent, remoteMessage.getData().get("titulo"), remoteMessage.getData().get("subtitulo"), remoteMessage.getData().get("tipo")).execute(new String[]{"https://app.example/yiiapi/web/api/" + remoteMessage.getData().get("yii2action") + "?idConteudo=" + remoteMessage.getData().get("idConteudo")});

        } else if (remoteMessage.getData().get("tipo").toString().equalsIgnoreCase("noticia")) {

            Intent intent = new Intent(MyFirebaseMessagingService.this, NoticiaPlainView.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

            new getPromocao(intent, remoteMessage.getData().get("titulo"), remoteMessage.getData().get("subtitulo"), remoteMessage.getData().get("tipo")).execute(new String[]{"https://app.example/yiiapi/web/api/" + remoteMessage.getData().get("yii2action") + "?idConteudo=" + remoteMessage.getData().get("idConteudo")});

        } else if (remoteMessage.getData().get("tipo").toString().equalsIgnoreCase("videoondemand")) {

            Intent intent = new Intent(MyFirebaseMessagingService.this, ChannelPlainVIew.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

            new getPromocao(intent, remoteMessage.getData().get("titulo"), remoteMessage.getData().get("subtitulo"), remoteMessage.getData().get("tipo")).execute(new String[]{"https://app.example/yiiapi/web/api/" + remoteMessage.getData().get("yii2action") + "?idConteudo=" + remoteMessage.getData().get("idConteudo")});

        } else {

            // Any tipo not matched above opens the MyUnitel screen with no extras.
            setNotificatio(new Intent(MyFirebaseMessagingService.this, MyUnitel.class), remoteMessage.getData().get("titulo"), remoteMessage.getData().get("subtitulo"));
        }
    }

    /**
     * Every failure in building or posting is caught and printed, so a bad intent or resource
     * leaves no notification and no crash.
     */
    private void setNotificatio(Intent intent, String titulo, String texto) {

        try {
            Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.launcher);
            Random random = new Random();
            // A random request code keeps each PendingIntent distinct. PendingIntents are matched
            // on request code and intent, not extras, so with a fixed code FLAG_UPDATE_CURRENT
            // would overwrite the extras of an earlier notification of the same screen.
            PendingIntent resultPendingIntent = PendingIntent.getActivity(this, random.nextInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

            // Below API 26 sound, vibration and lights are set on the notification itself. From
            // API 26 on they belong to a channel.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {

                NotificationCompat.Builder  mBuilder = new NotificationCompat.Builder(this)
                        .setAutoCancel(true)
                        .setContentTitle(titulo)
                        .setContentText(texto)
                        .setSmallIcon(R.mipmap.launcher)
                        .setLargeIcon(icon)
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .setContentIntent(resultPendingIntent);

                mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                mBuilder.setVibrate(new long[] { 1000, 1000});
                mBuilder.setLights(Color.GREEN, 3000, 3000);

                NotificationManager notificationManager;
                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // A second random value serves as the notification id, so new notifications stack
                // instead of replacing earlier ones.
                notificationManager.notify(random.nextInt(), mBuilder.build());

            } else {

                // Each call creates a channel with a new random id. Its settings are fixed when it
                // is first registered, so every notification gets the vibration and sound set
                // below.
                String channelId = "my_channel"+random.nextInt();

                NotificationChannel notificationChannel = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    notificationChannel = new NotificationChannel(channelId, "Myunitel", NotificationManager.IMPORTANCE_DEFAULT);
                }

                notificationChannel.setVibrationPattern(new long[]{1000, 1000});

                Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                // Passing null audio attributes lets the platform use its defaults for the channel
                // sound.
                notificationChannel.setSound(alarmSound, null);

                Notification notificatio =  new NotificationCompat.Builder(getBaseContext(), channelId)
                        .setContentTitle(titulo)
                        .setAutoCancel(true)
                        .setContentText(texto)
                        .setSmallIcon(R.mipmap.launcher)
                        .setChannelId(channelId)
                        .setLargeIcon(icon)
                        .setSound(alarmSound)
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .setContentIntent(resultPendingIntent)
                        .setVibrate(new long[] { 1000, 1000})
                        .setLights(Color.GREEN, 3000, 3000)
                        .build();

                NotificationManager mNotificationManager= (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // The channel must be registered before notify. On API 26 and up a notification
                // whose channel does not exist is not shown.
                mNotificationManager.createNotificationChannel(notificationChannel);

                mNotificationManager.notify(random.nextInt(), notificatio);
            }

        } catch (Exception e){e.printStackTrace();}
    }

    /**
     * AsyncTask that fetches one content record. doInBackground runs the HTTP call off the main
     * thread. onPostExecute runs on the main thread, uses tipo to pick the parser, and each parser
     * puts the result into the intent and posts the notification. The intent and texts come from
     * showNotification through the constructor.
     */
    private class getPromocao extends AsyncTask<String, Integer, String> {

        private Intent intent;
        private String titulo;
        private String tipo;
        private String subtitulo;

        public getPromocao(Intent intent, String titulo, String subtitulo, String tipo) {
            this.intent = intent;
            this.subtitulo = subtitulo;
            this.titulo = titulo;
            this.tipo = tipo;
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String resultado = "";

            // Only the first URL passed to execute is used.
            String URL = params[0];
            OkHttpClient client = new OkHttpClient();
            // noCache asks for a response checked with the server, not a stored copy.
            Request request = new Request.Builder()
                    .url(URL)
                    .cacheControl(new CacheControl.Builder().noCache().build())
                    .build();

            try {
                Response response = client.newCall(request).execute();
                // The whole body is read as text whatever the HTTP status. On IOException the
                // result stays empty, and onPostExecute then shows nothing.
                resultado = response.body().string();
            } catch (IOException e) {
                resultado = "";

                e.printStackTrace();
            }
            return resultado;
        }

        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // An empty body posts no notification. A tipo matching none of the four branches is
            // also ignored.
            if (result.length() > 0) {

                if (tipo.equalsIgnoreCase("promocao"))
                    ResultRequest(result);
                else if (tipo.equalsIgnoreCase("noticia"))
                    ResultNoticia(result);
                else if (tipo.equalsIgnoreCase("videopromocional"))
                    ResultVideoPromocional(result);
                else if (tipo.equalsIgnoreCase("videoondemand"))
                    ResultVideoVideoOndemand(result);

            }
        }

        /**
         * The response must be a JSON object with a data member. The text of that member is mapped
         * by Gson onto the model, and the model is put under the extra key objecto. Any parse
         * failure is swallowed, so no notification appears.
         */
        private void ResultRequest(String result) {

            try {
                JSONObject jsonObj = new JSONObject(result);

                ItenPromocao promocao = new Gson().fromJson(jsonObj.getString("data"), ItenPromocao.class);
                intent.putExtra("objecto", promocao);

                setNotificatio(intent, titulo, subtitulo);

            } catch (Exception e) {
            }
        }

        private void ResultNoticia(String result) {

            try {
                JSONObject jsonObj = new JSONObject(result);

                Noticia noticia = new Gson().fromJson(jsonObj.getString("data"), Noticia.class);
                intent.putExtra("objecto", noticia);

                setNotificatio(intent, titulo, subtitulo);

            } catch (Exception e) {
            }
        }

        private void ResultVideoPromocional(String result) {

            try {
                JSONObject jsonObj = new JSONObject(result);

                VideoPromocional videoPromocional = new Gson().fromJson(jsonObj.getString("data"), VideoPromocional.class);
                // VideoNotification reads this extra back with getSerializableExtra("objecto").
                intent.putExtra("objecto", videoPromocional);

                setNotificatio(intent, titulo, subtitulo);

            } catch (Exception e) {
            }
        }

        /**
         * Unlike the other parsers, this one passes only the channel id and an isOnline flag of
         * "1" to the channel screen, not the whole object.
         */
        private void ResultVideoVideoOndemand(String result) {
            try {

                JSONObject jsonObj = new JSONObject(result);
                Payper_Ondemand po = new Gson().fromJson(jsonObj.getString("data"), Payper_Ondemand.class);
                intent.putExtra("idcanal", po.getCanal_idcanal());
                intent.putExtra("isOnline", "1");

                setNotificatio(intent, titulo, subtitulo);

            } catch (Exception e) {
            }
        }
    }
}
