/*
 * Robolectric tests that drive HomeActivity and UpdateLocationService against a local server. They
 * check that a position set on the phone reaches the server when Home opens and again after a
 * minute of main-looper time. They check that connectivity and GPS-provider broadcasts open
 * dialogs and close them again. They check that a denied coarse-location permission with a
 * rationale leads to a snackbar whose action opens the app's settings. Each test registers its own
 * user and builds Home for that user. The permission test places and accepts an order first, then
 * cancels it in a finally block.
 */
package com.midatix.taxiapp;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.midatix.taxiapp.activity.HomeActivity;
import com.midatix.taxiapp.utils.UpdateLocationService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The phone's side: location upload, network and GPS going away, a denied location permission. */
public class DeviceTest extends TrekTestCase {

    /**
     * Path prefix for the passenger API, joined with endpoints such as "order/place_order"; the
     * driver accept call uses its own path.
     */
    private static final String API = "/taxiserver/api/v1/";

    @Test
    public void homeUploadsTheCurrentFixAndAgainEveryMinute() {
        JsonObject user = registerUser(unique("lou") + "@example.com", "secret1", "male");
        // The id from the registration reply is the key used to read back the location the server
        // stores for this user.
        String id = user.get("id").getAsString();
        // The position is set before Home is built, so the first upload triggered by the activity
        // can carry it.
        fix(30.3005, -97.7012);
        HomeActivity home = home(user).get();
        // Under Robolectric the activity only records the service start; the test takes that
        // intent and runs the service itself.
        Intent started = shadowOf(home).getNextStartedService();
        assertEquals(UpdateLocationService.class.getName(), started.getComponent().getClassName());

        // create then startCommand(0, 1) runs onCreate and onStartCommand as the system would
        // after startService.
        ServiceController<UpdateLocationService> service = Robolectric.buildService(UpdateLocationService.class, started)
                .create().startCommand(0, 1);
        // The upload finishes asynchronously, so the test waits for the latitude before comparing
        // both coordinates with zero tolerance.
        waitFor("the fix on the server", () -> server.userLocation(id)[0] == 30.3005);
        assertArrayEquals(new double[]{30.3005, -97.7012}, server.userLocation(id), 0);

        fix(30.3101, -97.7203);
        // Advancing the main looper by 60 seconds runs what the service scheduled for the next
        // minute; the new latitude 30.3101 tells the second upload apart from the first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        waitFor("the next fix on the server", () -> server.userLocation(id)[0] == 30.3101);
        assertArrayEquals(new double[]{30.3101, -97.7203}, server.userLocation(id), 0);
        service.destroy();
    }

    /**
     * The phone's broadcast, handed to the receivers the activity registered with the activity as
     * their context, as Android does (Robolectric's sendBroadcast would hand them the sender's).
     */
    private static void broadcast(HomeActivity home, String action) {
        Intent intent = new Intent(action);
        // The application shadow lists every receiver registered for this action, including those
        // the activity registered; each is called directly on the test thread.
        for (BroadcastReceiver receiver : shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(intent)) {
            receiver.onReceive(home, intent);
        }
        // Runs the main-looper work the receivers posted, such as showing or dismissing a dialog,
        // before the caller asserts.
        idle();
    }

    @Test
    public void networkAndGpsGoneBringDialogsThatGoWhenTheyReturn() {
        ActivityController<HomeActivity> controller = home(registerUser(unique("nia") + "@example.com", "secret1", "female"));
        HomeActivity home = controller.get();
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored to bring the connection back.
        NetworkInfo up = cm.getActiveNetworkInfo();
        // A disconnected Wi-Fi NetworkInfo makes the activity find no connection when the
        // broadcast arrives.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        broadcast(home, ConnectivityManager.CONNECTIVITY_ACTION);
        Dialog offline = ShadowDialog.getLatestDialog();
        assertTrue(offline.isShowing());
        // The offline dialog uses a custom layout, so its message is read from its textViewMsg
        // view.
        assertEquals("No internet connection", ((TextView) offline.findViewById(R.id.textViewMsg)).getText().toString());
        shadowOf(cm).setActiveNetworkInfo(up);
        broadcast(home, ConnectivityManager.CONNECTIVITY_ACTION);
        // The same dialog object must be dismissed once the network returns, not replaced by
        // another.
        assertFalse(offline.isShowing());

        LocationManager lm = (LocationManager) home.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        broadcast(home, LocationManager.PROVIDERS_CHANGED_ACTION);
        // The GPS prompt is an AlertDialog, so its message is read through the AlertDialog shadow
        // instead of a layout view.
        AlertDialog gps = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(gps.isShowing());
        assertEquals("GPS is disabled. Please enable it.", shadowOf(gps).getMessage().toString());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        broadcast(home, LocationManager.PROVIDERS_CHANGED_ACTION);
        assertFalse(gps.isShowing());

        // Coming back to the app with GPS off: checkLocation asks again, and Settings opens the
        // phone's location settings.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // pause then resume re-enters onResume with no broadcast sent, so the dialog that follows
        // comes from that path alone.
        controller.pause().resume();
        idle();
        gps = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(gps.isShowing());
        // The positive button is the one that should open the location settings screen.
        gps.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
    }

    @Test
    public void deniedLocationPermissionOnTheRideScreenShowsSettingsSnackbar() {
        JsonObject user = registerUser(unique("pam") + "@example.com", "secret1", "female");
        String token = user.get("token").getAsString();
        // The order is placed with the user's token and then accepted through the driver endpoint,
        // so this user has an assigned order when Home opens.
        String order = call(API + "order/place_order", map("user_id", user.get("id").getAsString(), "trip_type", "now",
                "pickup_latitude", "30.2672", "pickup_longitude", "-97.7431", "dropoff_latitude", "30.2849",
                "dropoff_longitude", "-97.7341", "pickup_address", "Congress Ave", "dropoff_address", "UT Tower",
                "car_type", "3"), token).getAsJsonObject("data").get("id").getAsString();
        assertEquals("Order Assigned", call("/driverapp/accept", map("order_id", order), null).get("message").getAsString());
        // Asked before and denied: the phone keeps coarse location off and would explain why.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        ((ShadowApplicationPackageManager) Shadow.extract(RuntimeEnvironment.getApplication().getPackageManager()))
                .setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION, true);
        // The finally block turns the rationale flag off and cancels the order even if an
        // assertion fails.
        try {
            HomeActivity home = home(user).get();
            // The expected text is read from the app's own string resource rather than written out
            // here.
            String message = home.getString(R.string.Error_message_permission);
            waitFor("the settings snackbar", () -> message.equals(snackbar(home)));
            // The first snackbar_action view in the window is the action button of the snackbar
            // just shown.
            findAll(home.getWindow().getDecorView(), R.id.snackbar_action).get(0).performClick();
            Intent settings = shadowOf(home).getNextStartedActivity();
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
            // The settings screen is opened for this app's own package, given as a "package:" URI.
            assertEquals("package:" + home.getPackageName(), settings.getDataString());
        } finally {
            ((ShadowApplicationPackageManager) Shadow.extract(RuntimeEnvironment.getApplication().getPackageManager()))
                    .setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION, false);
            call(API + "order/cancel_order", map("order_id", order, "id", user.get("id").getAsString(), "user_type", "user"), token);
        }
    }
}
