/*
 * Holds process-wide ad state, the current provider and waterfall entry, in static fields that
 * isReady and getExtra read and reset clears, next to stateless helpers. The helpers build random
 * or MD5 hex strings, test network reach by resolving a host name, and post a notification whose
 * tap target depends on the push code. Because every member is static, all callers share one copy
 * of the state.
 */
package app.ads;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.almetix.adc.AdC;
import com.almetix.adc.R;
import com.almetix.adc.api.services.NetworkApiService;
import com.almetix.adc.modules.application.activities.ActivityAlertDialogBonus;
import com.almetix.adc.modules.application.activities.InterstitialActivity;
import com.almetix.adc.modules.application.activities.onboarding.WelcomeActivity;

import app.velrilia.StateCallback;
import ads.adapters.AdProvider;

import dagger.MembersInjector;

import java.net.InetAddress;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

public abstract class AdUtils implements MembersInjector<AdC> {
    /**
     * Being a boxed Boolean, this starts as null and stays so until something assigns it, such as
     * reset; unboxing it while null throws NullPointerException.
     */
    public static Boolean initialized;
    public static NetworkApiService.WaterfallEntryModel waterfallEntry;
    public static AdProvider adProvider;

    /**
     * True only when both the provider and the waterfall entry are set; reset clears both.
     */
    public static boolean isReady() {
        return adProvider!=null && waterfallEntry !=null;
    }
    public static void reset() {
        adProvider = null;
        waterfallEntry = null;
        initialized = false;
    }

    /**
     * Fills size/2 random bytes and writes each as two hex digits, so an even size gives exactly
     * size characters; an odd size rounds down, e.g. 7 gives 6 characters, and 0 or 1 gives an
     * empty string.
     */
    public static String randomHex(int size) {
        byte[] b = new byte[size / 2];
        new Random().nextBytes(b);

        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < size / 2; i++) {
            // The high nibble comes first; masking after the shift drops the sign bits a negative
            // byte carries, so byte 0xA5 yields 'a' then '5'.
            char[] ret = new char[]{Character.forDigit((b[i] >> 4) & 0xf, 16), Character.forDigit(b[i] & 0xf, 16)};
            sb.append(new String(ret));
        }
        return sb.toString();
    }

    public static NetworkApiService.ExtraModel getExtra() {
        // Both fields are checked, so a set adProvider with a null waterfallEntry returns null.
        if (adProvider == null || waterfallEntry == null) return null;
        return waterfallEntry.extra;
    }

    /**
     * The method name passed in becomes the log tag, and the message is prefixed with "Error: ".
     */
    public static void logError(String method, String message) {
        Log.e(method, "Error: " + message);
    }

    /**
     * Reports false when no connectivity service exists, when API 23 or later sees no connected
     * active network, or when the name lookup fails; true is reported only after the host
     * resolves.
     */
    public static void checkConnection(Context context, StateCallback callback) {
        ConnectivityManager cmg = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(cmg == null) {
            callback.onStateChanged(false);
            return;
        }

        NetworkInfo ni = cmg.getActiveNetworkInfo();
        // Below API 23 the NetworkInfo test is skipped, so older devices go straight to the
        // lookup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (ni == null || !ni.isConnected())) {
            callback.onStateChanged(false);
            return;
        }

        try {
            // Permitting network on this thread lets the blocking lookup run even on the main
            // thread without a StrictMode violation; the relaxed policy stays on the thread after
            // this method returns.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitNetwork().build();
            StrictMode.setThreadPolicy(policy);
            // resolving the API host tells whether the network is actually reachable
            URL url = new URL("https://sdk-api.example/api/");
            InetAddress.getByName(url.getHost());
            callback.onStateChanged(true);
        } catch (Exception e) {
            callback.onStateChanged(false);
        }
    }

    /**
     * Picks an activity for the push code, copies every params entry into its extras, and posts an
     * auto-cancelling notification on a channel whose id and name are the sdk_name string.
     */
    public static void showNotification(Context context, PushCode type, int id, String title, String text, HashMap<String, String> params) {
        Intent objIntent = null;

        // SERVICE and BOOT_SERVICE have no case here, so like ERROR_FLOATING they leave the intent
        // null and their notification opens nothing when tapped.
        switch (type) {
            case MILESTONES:
            case NORMAL:
            case ONBOARDING:
                objIntent = new Intent(context, WelcomeActivity.class);
                break;
            case ERROR_FLOATING:
                objIntent = null;
                break;
            case EXTRA_CREDITS:
                objIntent = new Intent(context, InterstitialActivity.class);
                break;
            case BONUS:
                objIntent = new Intent(context, ActivityAlertDialogBonus.class);
                break;
            case DEVICE_EXPIRED:
                objIntent = new Intent(context, WelcomeActivity.class);
                break;
        }

        if (objIntent != null) {
            objIntent.putExtra("action", type);
            // NEW_TASK lets the activity start from a context outside an activity; CLEAR_TASK
            // clears that activity's existing task first.
            objIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            if (params != null) {
                Iterator it = params.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry pair = (Map.Entry) it.next();
                    objIntent.putExtra((String) pair.getKey(), (String) pair.getValue());
                }
            }
        }

        NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The id argument is only the request code; with FLAG_UPDATE_CURRENT a matching earlier
        // PendingIntent gets the new extras.
        PendingIntent pIntent = objIntent != null ? PendingIntent.getActivity(context, id, objIntent, PendingIntent.FLAG_UPDATE_CURRENT) : null;
        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // Channels exist from API 26; creating one with an id that already exists does not add a
        // second, so this can run on every call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(
                    context.getString(R.string.sdk_name),
                    context.getString(R.string.sdk_name),
                    NotificationManager.IMPORTANCE_DEFAULT);
            mNotifyMgr.createNotificationChannel(notificationChannel);
        }

        // The builder's channel id must match the channel created above, which is why both come
        // from sdk_name.
        Notification notification = new NotificationCompat.Builder(context,  context.getString(R.string.sdk_name))
                .setSmallIcon(R.drawable.ic_push)
                .setTicker(title).setContentTitle(title)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setContentIntent(pIntent)
                .setSound(notificationSound)
                .setContentText(text).build();

        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // The notification id is the code's value, not the id argument, so a second notification
        // of the same type replaces the first.
        mNotifyMgr.notify(type.getValue(), notification);
    }

    /**
     * A negative byte prints as its unsigned value, e.g. -1 gives "ff", and the result is twice
     * the array length.
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (int x = 0; x < bytes.length; x++) {
            // Two digits a byte, so byte 0x0a becomes "0a".
            builder.append(String.format("%02x", bytes[x]));
        }
        return builder.toString();
    }

    /**
     * Whitespace-only strings count as non-empty.
     */
    public static boolean isNullOrEmpty(String value) {
        return value == null || value.equals("");
    }

    /**
     * Hashes the input's bytes in the platform default charset and returns 32 lowercase hex
     * characters; if MD5 is unavailable the trace is printed and "" returned.
     */
    public static final String md5Hash(String input) {
        try {
            StringBuilder md5 = new StringBuilder();
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(input.getBytes());
            byte[] byteData = md.digest();
            for (byte aByteData : byteData) {
                String hex = Integer.toHexString(0xff & aByteData);
                while (hex.length() < 2) hex = "0" + hex;
                md5.append(hex);
            }

            return md5.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }
}
