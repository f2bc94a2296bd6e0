package com.midatix.taxiapp.GcmHelper;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.midatix.taxiapp.R;
import com.midatix.taxiapp.activity.HomeActivity;
import com.midatix.taxiapp.pojo.NotificationData;
import com.midatix.taxiapp.utils.Constant;
import com.midatix.taxiapp.utils.DebugLog;
import com.midatix.taxiapp.utils.SharedPreference;

import java.util.Map;

/**
 * The push service. A push carries the data keys "flag", "message" and "order_id".
 * - any push for the screen on view: HomeActivity.manageNotification handles it ("splitfare_request"
 *   opens the split-fare reply dialog).
 * - otherwise a system notification (id 0) opens HomeActivity, whose onResume handles the push.
 * The device token is kept in the preference "device_token" (sent on social login).
 */
public class Trek extends FirebaseMessagingService {

    public static final String FLAG_SPLIT_FARE_REQUEST = "splitfare_request";
    private static final String CHANNEL_ID = "trek_notifications";
    private static final int NOTIFICATION_ID = 0;

    /**
     * The activity pushes are shown on; HomeActivity sets it when it is created.
     */
    public static Activity currentActivity;

    public static void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        if (token != null) {
            SharedPreference.getInstance().setSharedPreferenceData(Constant.DEVICE_TOKEN, token);
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        if (data == null) {
            return;
        }
        final NotificationData notificationData = new NotificationData();
        notificationData.setFlag(data.get("flag"));
        notificationData.setMessage(data.get("message"));
        notificationData.setOrderId(data.get(Constant.ORDER_ID));
        DebugLog.i("push " + data);

        final Activity activity = currentActivity;
        final boolean onScreen = HomeActivity.visibleActivity && activity != null && !activity.isFinishing();

        // The data is set before the flag is raised, as HomeActivity.onResume expects.
        HomeActivity.setNotificationData(notificationData);
        if (onScreen && activity instanceof HomeActivity) {
            // Pushes arrive off the main thread; the screen changes run on it.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((HomeActivity) activity).manageNotification(notificationData);
                }
            });
        } else {
            showNotification(notificationData);
            HomeActivity.notification = true;
        }
    }

    /**
     * Posts the push as system notification 0 (HomeActivity.clearNotification cancels it). Opening
     * it brings HomeActivity back.
     */
    private void showNotification(NotificationData notificationData) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }

        Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, flags);

        String message = notificationData.getMessage() != null ? notificationData.getMessage() : "";
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.car)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }
}
