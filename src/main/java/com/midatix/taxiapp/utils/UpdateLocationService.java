/*
 * Runs a self-rescheduling Runnable on a Handler created in onCreate. onStartCommand posts it
 * once, each run calls sendLocation and posts itself again INTERVAL_MS later, and onDestroy
 * removes it. sendLocation reads the saved user from SharedPreference and the last fix from
 * LocationHelperService's static fields. It then passes user id, latitude and longitude, with the
 * stored token, to TrekImplementation.doUpdateLocation. The outcomes are only logged.
 */
package com.midatix.taxiapp.utils;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.midatix.taxiapp.dao.CallBackData;
import com.midatix.taxiapp.dao.TrekImplementation;
import com.midatix.taxiapp.pojo.GenericResponse;
import com.midatix.taxiapp.pojo.UserData;

import java.util.HashMap;

/**
 * Sends the user's position to the server (user/update_location) when it starts and then every
 * 60 seconds while it runs. A round is skipped while there is no fix, no logged-in user or no
 * connection.
 */
public class UpdateLocationService extends Service {

    static final long INTERVAL_MS = 60 * 1000;

    private Handler handler;
    private boolean running;

    private final Runnable updateTask = new Runnable() {
        @Override
        public void run() {
            sendLocation();
            // The next round is posted after sendLocation returns, whether the round was sent or
            // skipped, so rounds continue until onDestroy removes the post.
            handler.postDelayed(this, INTERVAL_MS);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // HomeActivity starts the service on every creation; only the first start begins the
        // rounds.
        if (!running) {
            running = true;
            handler.post(updateTask);
        }
        // START_STICKY asks the system to recreate the service if it is killed. The new instance
        // has running false, so its next start begins the rounds again.
        return START_STICKY;
    }

    private void sendLocation() {
        UserData userData = TrekImplementation.getInstance().getJsonClass(
                SharedPreference.getInstance().getSharedPreferenceData(Constant.USER_DATA), UserData.class);
        // A skipped round is not retried early; the next try comes a full interval later.
        if (userData == null || LocationHelperService.latitude == null || LocationHelperService.longitude == null
                || !NetworkUtil.isConnectingToInternet()) {
            return;
        }
        HashMap<String, String> data = new HashMap<>();
        data.put(Constant.USER_ID, userData.getId());
        data.put(Constant.LATITUDE, LocationHelperService.latitude);
        data.put(Constant.LONGITUDE, LocationHelperService.longitude);
        TrekImplementation.getInstance().doUpdateLocation(data, SharedPreference.getInstance().getSharedPreferenceData(Constant.USER_TOKEN),
                new CallBackData<GenericResponse>() {
                    @Override
                    public void onOk(Object response) {
                        DebugLog.i("location updated");
                    }

                    @Override
                    public void onBadRequest(GenericResponse response) {
                        // A refused or failed update is only logged and does not stop the rounds.
                        DebugLog.e("location update refused: " + (response != null ? response.getMessage() : ""));
                    }

                    @Override
                    public void onFailure() {
                        DebugLog.e("location update failed");
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Resetting running lets a later start post the task again, and removing the pending post
        // stops the task from running on after the service is gone.
        running = false;
        handler.removeCallbacks(updateTask);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
