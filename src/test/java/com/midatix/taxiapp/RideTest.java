/*
 * Drives HomeActivity under Robolectric through whole rides against a server. Each test books an
 * order as a newly registered rider, plays the driver's side through /driverapp steps, and checks
 * which fragment fills the placeholder, what it shows and what its map draws. Pushes go to the
 * Trek service as RemoteMessages built from the flag, message and order id that the server
 * recorded for the user. The fields user and controller are shared: user must be set (by book or
 * directly) before userId, token, order or placeOrder run, and launchHome must set controller
 * before screen is used. Timing helpers advance the main looper's clock and inspect AsyncTask's
 * serial executor, so polls, car glides and route requests can be waited for.
 */
package com.midatix.taxiapp;

import android.Manifest;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.midatix.taxiapp.GcmHelper.Trek;
import com.midatix.taxiapp.activity.HomeActivity;
import com.midatix.taxiapp.dao.BaseImplementation;
import com.midatix.taxiapp.fragment.AcceptOrderFragment;
import com.midatix.taxiapp.fragment.HomeFragment;
import com.midatix.taxiapp.fragment.PickupOrderFragment;
import com.midatix.taxiapp.fragment.ReceiptFragment;
import com.midatix.taxiapp.fragment.TipFragment;
import com.midatix.taxiapp.utils.SharedPreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A ride from the booking to the rating: order status, pushes, the driver on the way, tip, pay, rate. */
public class RideTest extends TrekTestCase {
    /**
     * These addresses are sent with every order. The receipt shows them, and they are the marker
     * titles that pin looks up for the destination pin.
     */
    private static final String PICKUP = "500 Congress Ave, Austin";
    private static final String DROPOFF = "1900 Aldrich St, Austin";
    /**
     * These match the pickup_ and dropoff_ strings that placeOrder sends. Route ends and marker
     * positions are compared against them.
     */
    private static final LatLng PICKUP_AT = new LatLng(30.2672, -97.7431);
    private static final LatLng DROPOFF_AT = new LatLng(30.2990, -97.7050);

    /**
     * The logged-in user whose id and token go with requests. book sets it, and the split-fare
     * test switches it to the friend.
     */
    private JsonObject user;
    /**
     * Holds the activity of the latest launchHome. screen and the lifecycle steps in the tests act
     * on it, so a new launch changes what they see.
     */
    private ActivityController<HomeActivity> controller;

    @Test
    public void rideGoesFromBookedToRated() {
        String orderId = book("");
        HomeActivity home = launchHome();
        // No screen change shows that the status check on launch has finished, so settle gives it
        // time before the test asserts that the pending order leaves home in place.
        settle();
        assertTrue("no driver yet: home stays", screen() instanceof HomeFragment);

        // The driver accepts while the rider's phone is off; the status check on resume finds it.
        driverApp("accept", orderId);
        // No push is delivered here, so only this resume can bring in the accepted status.
        controller.pause().stop().restart().start().resume();
        waitFor("the driver's screen", () -> screen() instanceof AcceptOrderFragment);
        home.onBackPressed();
        assertFalse("back is ignored while the driver comes", home.isFinishing());
        JsonObject driver = order(orderId).getAsJsonObject("driver_data");
        String fname = driver.get("fname").getAsString(), phone = driver.get("phone").getAsString();
        String fullName = fname + " " + driver.get("lname").getAsString();
        LatLng driverAt = new LatLng(driver.get("latitude").getAsDouble(), driver.get("longitude").getAsDouble());
        View view = screen().getView();
        assertEquals(fullName, text(view, R.id.textViewName));
        // The rating bar works in half stars, and the value must match exactly. For example, a
        // rate of 4.3 gives round(8.6) = 9, and 9 / 2 gives 4.5.
        assertEquals("in half stars", Math.round(driver.get("rate").getAsFloat() * 2) / 2f,
                ((RatingBar) view.findViewById(R.id.ratingBar)).getRating(), 0);
        assertEquals("Mini", text(view, R.id.textViewCarType));
        assertEquals("Assigned", text(view, R.id.textViewStatus));
        assertTrue(view.findViewById(R.id.textViewCancel).isShown());
        // The driver's photo arrives through Picasso on its own thread, so the test waits for it
        // instead of checking at once.
        waitForPhoto(view);
        GoogleMap map = map(screen());
        waitFor("the route to the pickup", () -> route(map) != null);
        assertEquals(driverAt, car(map).getPosition());
        assertEquals(PICKUP_AT, pin(map, PICKUP).getPosition());
        assertEquals(Color.parseColor("#29146F"), route(map).getColor());
        assertEquals(8f, route(map).getWidth(), 0);
        assertRoute(map, driverAt, PICKUP_AT);

        // The driver drives up or down the first leg of the route (along a meridian); the 10 s poll
        // moves the marker and redraws the route.
        LatLng onTheWay = new LatLng((driverAt.latitude + PICKUP_AT.latitude) / 2, driverAt.longitude);
        driverApp("move", orderId, "latitude", "" + onTheWay.latitude, "longitude", "" + onTheWay.longitude);
        // The driver's screen polls every 10 s. moveCar then waits for the glide and for a new
        // route polyline.
        moveCar(map, 10, onTheWay);
        assertRoute(map, onTheWay, PICKUP_AT);

        view.findViewById(R.id.imageViewCall).performClick();
        // getNextStartedActivity removes the intent it returns, so the message click below is
        // checked against its own intent.
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + phone, dial.getDataString());
        idle();
        view.findViewById(R.id.imageViewMsg).performClick();
        Intent sms = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("smsto:" + phone, sms.getDataString());
        assertEquals(" ", sms.getStringExtra("sms_body"));

        // Pushes while the app is on screen: arrived, then the ride starts.
        driverApp("arrive", orderId);
        // While the app is in the foreground, the push itself switches the screen, with no resume
        // involved.
        deliverLastPush();
        waitFor("the ride screen", () -> screen() instanceof PickupOrderFragment);
        View arrived = screen().getView();
        assertEquals(fname, text(arrived, R.id.textViewName));
        assertEquals("Arrived", text(arrived, R.id.textViewStatus));
        assertFalse(arrived.findViewById(R.id.textViewCancel).isShown());

        driverApp("start", orderId);
        deliverLastPush();
        // Arrived and started rides both use PickupOrderFragment, so only the status text
        // "processing" tells the started ride apart.
        waitFor("the ride under way", () -> screen() instanceof PickupOrderFragment
                && "processing".equals(text(screen().getView(), R.id.textViewStatus)));
        GoogleMap rideMap = map(screen());
        waitFor("the route to the drop-off", () -> route(rideMap) != null);
        // Once the ride starts, the car marker begins at the pickup and the route runs to the
        // drop-off pin.
        assertEquals(PICKUP_AT, car(rideMap).getPosition());
        assertEquals(DROPOFF_AT, pin(rideMap, DROPOFF).getPosition());
        assertRoute(rideMap, PICKUP_AT, DROPOFF_AT);
        driverApp("move", orderId, "latitude", "30.2800", "longitude", "-97.7431");
        // The ride screen polls every 3 s, against 10 s on the driver's screen. The new point lies
        // on the pickup's longitude.
        moveCar(rideMap, 3, new LatLng(30.2800, -97.7431));
        assertRoute(rideMap, new LatLng(30.2800, -97.7431), DROPOFF_AT);

        // The rider has left the app when the ride ends: a notification, handled on the next resume.
        controller.pause().stop();
        driverApp("complete", orderId);
        deliverLastPush();
        NotificationManager notifications = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("You have reached your destination",
                shadowOf(shadowOf(notifications).getNotification(0)).getContentText().toString());
        assertTrue(HomeActivity.notification);
        controller.restart().start().resume();
        waitFor("the tip screen", () -> screen() instanceof TipFragment);
        assertNull(shadowOf(notifications).getNotification(0));
        View tip = screen().getView();
        assertEquals(fullName, text(tip, R.id.textViewName));
        // The first tip is preselected. Choosing the second gives the $2 tip that the receipt and
        // the server's driver_tip show below.
        assertTrue(tip.findViewById(R.id.textViewTipOne).isSelected());
        click(tip, R.id.textViewTipTwo);
        click(tip, R.id.textViewDone);

        assertTrue(screen() instanceof ReceiptFragment);
        JsonObject order = order(orderId);
        View receipt = screen().getView();
        assertEquals(PICKUP, text(receipt, R.id.textViewPickup));
        assertEquals(DROPOFF, text(receipt, R.id.textViewDropoff));
        assertEquals(localTime(order.get("start_datetime").getAsString()), text(receipt, R.id.textViewTimeFrom));
        assertEquals(localTime(order.get("end_datetime").getAsString()), text(receipt, R.id.textViewTimeTo));
        assertEquals(order.get("tot_time").getAsString() + " min", text(receipt, R.id.textViewTime));
        assertEquals(order.get("distance").getAsString() + " miles", text(receipt, R.id.textViewDistance));
        String fare = order.get("split_amount").getAsString();
        assertEquals("$" + fare, text(receipt, R.id.textViewFare));
        assertEquals("$2", text(receipt, R.id.textViewTip));
        // The total is the fare plus the $2 tip, to two decimals. For example, a fare of 12.5
        // gives $14.50.
        assertEquals(String.format("$%.2f", 2 + Double.parseDouble(fare)), text(receipt, R.id.textViewTotal));
        // The split-person line stays hidden because this order was booked with an empty split
        // contact.
        assertFalse(receipt.findViewById(R.id.textViewSplitPerson).isShown());

        click(receipt, R.id.textViewPay);
        // Paying runs a request, and the rating dialog is the first sign that it finished. So the
        // wait needs a dialog that has a submit view, not just any dialog.
        waitFor("the rating dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.textViewSubmit) != null);
        Dialog rate = ShadowDialog.getLatestDialog();
        assertEquals("paid", order(orderId).get("payment_status").getAsString());
        assertEquals("2.00", order(orderId).get("driver_tip").getAsString());
        assertEquals(fname, ((TextView) rate.findViewById(R.id.textViewName)).getText().toString());
        ((RatingBar) rate.findViewById(R.id.ratingBar)).setRating(5);
        ((EditText) rate.findViewById(R.id.editTextComment)).setText("Smooth ride ");
        rate.findViewById(R.id.textViewSubmit).performClick();
        waitFor("home again", () -> screen() instanceof HomeFragment && !rate.isShowing());
        // Submitting the rating clears the stored orderData, and the server stops reporting a
        // current order for the user.
        assertEquals("rated: the kept order is cleared", "", SharedPreference.getInstance().getSharedPreferenceData("orderData"));
        assertEquals("false", call("/taxiserver/api/v1/order/order_status",
                map("id", userId(), "user_type", "user"), token()).get("status").getAsString());
    }

    @Test
    public void orderStatusOnResumeOpensTheScreenOfItsStatus() {
        String orderId = book("");
        launchHome();
        settle();
        assertTrue("pending: no current order, home stays", screen() instanceof HomeFragment);
        // Each row holds a driver step, the simple name of the fragment expected after a fresh
        // launch, and the status text to check. The text is null for the tip screen, which has
        // none.
        String[][] steps = {{"accept", "AcceptOrderFragment", "Assigned"}, {"arrive", "PickupOrderFragment", "Arrived"},
                {"start", "PickupOrderFragment", "processing"}, {"complete", "TipFragment", null}};
        for (String[] step : steps) {
            driverApp(step[0], orderId);
            // The activity is destroyed and launched anew with no push delivered, so only the
            // status check at creation can choose the screen.
            controller.pause().stop().destroy();
            launchHome();
            // Comparing simple names lets one table name different fragment classes.
            waitFor(step[1], () -> screen().getClass().getSimpleName().equals(step[1]));
            if (step[2] != null) {
                assertEquals(step[2], text(screen().getView(), R.id.textViewStatus));
            }
        }
    }

    @Test
    public void pushesAreHandledByTheirFlag() {
        // Creating the push service stores the current Firebase token under device_token in shared
        // preferences.
        Robolectric.buildService(Trek.class).create();
        assertEquals(FirebaseInstanceId.getInstance().getToken(),
                SharedPreference.getInstance().getSharedPreferenceData("device_token"));
        String orderId = book("");
        launchHome();
        settle();

        // No driver fits an SUV for Trek for Her: the accept step finds none.
        String unfit = placeOrder("car_type", "3", "trek_for_her", "1", "trip_type", "later", "tripdatetime", "2031-06-01 15:00");
        assertEquals("false", call("/driverapp/accept", map("order_id", unfit), null).get("status").getAsString());
        deliverLastPush();
        assertEquals("No driver is free for your ride right now", dialogText(R.id.textViewMsg));
        // OK only closes the dialog; the home screen stays.
        ShadowDialog.getLatestDialog().findViewById(R.id.textViewOk).performClick();
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(screen() instanceof HomeFragment);

        driverApp("accept", orderId);
        deliverLastPush();
        waitFor("the driver's screen", () -> screen() instanceof AcceptOrderFragment);

        // The driver drops the ride.
        driverApp("cancel", orderId);
        assertEquals("Cancelled", order(orderId).get("status").getAsString());
        deliverLastPush();
        assertEquals("Your driver has cancelled the ride", dialogText(R.id.textViewMsg));
        // The driver's screen stays until OK is pressed, even after the push arrives.
        assertTrue(screen() instanceof AcceptOrderFragment);
        ShadowDialog.getLatestDialog().findViewById(R.id.textViewOk).performClick();
        idle();
        assertTrue(screen() instanceof HomeFragment);
    }

    @Test
    public void splitFareRequestIsAnsweredFromItsDialog() {
        // A second registered user. Their phone number is the split contact on both orders placed
        // below.
        JsonObject friend = registerUser(unique("friend") + "@example.com", "secret1", "male");
        String first = book(friend.get("phone").getAsString());
        String second = placeOrder("car_type", "2", "trip_type", "later", "tripdatetime", "2031-06-01 15:00",
                "splitfare_contact", friend.get("phone").getAsString());
        // Switching user and the saved login makes userId, token and launchHome act as the friend.
        user = friend;
        saveLogin(friend);
        launchHome();

        // The server pushed a request for each order to the friend, who is one of its contacts.
        List<String[]> requests = server.pushes(userId());
        assertEquals(2, requests.size());
        push(requests.get(0)[0], requests.get(0)[1], requests.get(0)[2]);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Ann asks you to split a fare", dialogText(R.id.textViewMsg));
        dialog.findViewById(R.id.textViewAccept).performClick();
        waitFor("the answer", () -> "Split fare Accepted".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog.isShowing());
        assertEquals("Accepted", order(first).getAsJsonArray("splitfare_users").get(0).getAsJsonObject().get("status").getAsString());

        // The server knows no order 999, so rejecting it brings a refusal toast and the dialog
        // stays open.
        push(Trek.FLAG_SPLIT_FARE_REQUEST, "Ann asks you to split a fare", "999");
        Dialog unknown = ShadowDialog.getLatestDialog();
        unknown.findViewById(R.id.textViewReject).performClick();
        waitFor("the answer", () -> "Order not found".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue("a refused answer leaves the dialog open", unknown.isShowing());
        // Dismissed by hand, so the background case below starts without this dialog showing.
        unknown.dismiss();

        // The second request arrives while the app is in the background: a notification, then the
        // dialog once the app is back.
        controller.pause().stop();
        // The second request belongs to the second order, and deliverLastPush hands it over.
        assertEquals(second, requests.get(1)[2]);
        deliverLastPush();
        assertTrue(HomeActivity.notification);
        controller.restart().start().resume();
        idle();
        Dialog later = ShadowDialog.getLatestDialog();
        assertTrue(later.isShowing());
        assertEquals("Ann asks you to split a fare", dialogText(R.id.textViewMsg));
        later.findViewById(R.id.textViewReject).performClick();
        waitFor("the answer", () -> "Split fare Cancelled".equals(ShadowToast.getTextOfLatestToast()));
        // Rejecting removes the friend from the order's split list, leaving it empty.
        assertEquals(0, order(second).getAsJsonArray("splitfare_users").size());
    }

    @Test
    public void rideIsCancelledWhileTheDriverIsOnTheWay() {
        String orderId = book("");
        // The driver accepts before launch, so the first status check opens the driver's screen.
        driverApp("accept", orderId);
        launchHome();
        waitFor("the driver's screen", () -> screen() instanceof AcceptOrderFragment);

        click(screen().getView(), R.id.textViewCancel);
        Dialog question = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to cancel this ride?", dialogText(R.id.textViewMsg));
        question.findViewById(R.id.textViewNo).performClick();
        idle();
        assertFalse(question.isShowing());
        assertTrue(screen() instanceof AcceptOrderFragment);

        click(screen().getView(), R.id.textViewCancel);
        ShadowDialog.getLatestDialog().findViewById(R.id.textViewYes).performClick();
        waitFor("home", () -> screen() instanceof HomeFragment);
        assertEquals("Your ride has been cancelled", ShadowToast.getTextOfLatestToast());
        assertEquals("Cancelled", order(orderId).get("status").getAsString());
    }

    @Test
    public void tipAndPromoCodeAreChecked() {
        String orderId = book("");
        // All four driver steps run before launch, so the app opens straight on the tip screen.
        for (String step : new String[]{"accept", "arrive", "start", "complete"}) {
            driverApp(step, orderId);
        }
        HomeActivity home = launchHome();
        waitFor("the tip screen", () -> screen() instanceof TipFragment);
        View tip = screen().getView();
        EditText amount = (EditText) tip.findViewById(R.id.editTextTip);
        amount.setText("7");
        assertFalse("an own amount drops the preset", tip.findViewById(R.id.textViewTipOne).isSelected());
        amount.setText("");
        click(tip, R.id.textViewDone);
        assertEquals("Please select or enter tip", snackbar(home));
        // 100 is above this ride's fare, so the tip is refused with its own message.
        amount.setText("100");
        click(tip, R.id.textViewDone);
        assertEquals("Tip amount not greater than ride amount", snackbar(home));
        // A lone dot counts as no tip, just like an empty field.
        amount.setText(".");
        click(tip, R.id.textViewDone);
        assertEquals("Please select or enter tip", snackbar(home));
        amount.setText("3.50");
        click(tip, R.id.textViewDone);
        assertTrue(screen() instanceof ReceiptFragment);

        View receipt = screen().getView();
        assertEquals("$3.50", text(receipt, R.id.textViewTip));
        // The promo code is checked three times: an empty field, a code under 3 characters, and
        // then a code the check accepts.
        click(receipt, R.id.textViewApply);
        assertEquals("Please enter promo code", snackbar(home));
        ((EditText) receipt.findViewById(R.id.editTextPromoCode)).setText("ab");
        click(receipt, R.id.textViewApply);
        assertEquals("Please enter minimum 3 characters for promo code", snackbar(home));
        ((EditText) receipt.findViewById(R.id.editTextPromoCode)).setText("TREK10");
        click(receipt, R.id.textViewApply);
        assertEquals("Promo code verify successfully", snackbar(home));
    }

    @Test
    public void rideMapIsDrawnOnceTheHostAllowsLocation() {
        String orderId = book("");
        HomeActivity home = launchHome();
        settle();
        for (String step : new String[]{"accept", "arrive", "start"}) {
            driverApp(step, orderId);
        }
        // The location permission is taken away while the app is in the background; back in it,
        // the status check opens the ride screen, which asks for it again.
        controller.pause().stop();
        // The permission is denied while the activity is stopped, so the resumed ride screen's map
        // has no markers until the permission is granted.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        controller.restart().start().resume();
        waitFor("the ride screen", () -> screen() instanceof PickupOrderFragment && map(screen()) != null);
        GoogleMap map = map(screen());
        assertTrue(map.getMarkers().isEmpty());
        // The activity's permission request is answered by hand, as the system would: grant it in
        // the shadow application, then pass both results as granted to onRequestPermissionsResult.
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        waitFor("the route to the drop-off", () -> route(map) != null);
        assertEquals(PICKUP_AT, car(map).getPosition());
        assertRoute(map, PICKUP_AT, DROPOFF_AT);
        driverApp("complete", orderId);
    }

    @Test
    public void onlyTheShownRideScreenFollowsTheDriverAndAMissedRouteIsAskedAgain() {
        String orderId = book("");
        driverApp("accept", orderId);
        launchHome();
        waitFor("the driver's screen", () -> screen() instanceof AcceptOrderFragment);
        GoogleMap map = map(screen());
        waitFor("the route to the pickup", () -> route(map) != null);
        // The route from where the car glided to is lost with the connection; the next move asks again.
        routeLost(map, orderId, new LatLng(30.2684, -97.7420));
        // The next point stays on the car's longitude, nearer the pickup than the point where the
        // route was lost.
        LatLng next = new LatLng(30.2678, -97.7420);
        driverApp("move", orderId, "latitude", "" + next.latitude, "longitude", "" + next.longitude);
        moveCar(map, 10, next);
        assertRoute(map, next, PICKUP_AT);

        // Each new ride screen replaces the last one; only the shown one asks for the driver, every 3 s.
        AtomicInteger requests = new AtomicInteger();
        // The dispatcher calls this each time it runs out of calls. Requests go out one at a time,
        // so the count equals the number of finished requests.
        BaseImplementation.httpClient().dispatcher().setIdleCallback(requests::incrementAndGet);
        for (String[] step : new String[][]{{"arrive", "Arrived"}, {"start", "processing"}}) {
            driverApp(step[0], orderId);
            deliverLastPush();
            waitFor("the ride screen", () -> screen() instanceof PickupOrderFragment
                    && step[1].equals(text(screen().getView(), R.id.textViewStatus))
                    && route(map(screen())) != null && requestsDone());
            int before = requests.get();
            later(30);
            waitFor("the requests", RideTest::requestsDone);
            // A poll every 3 s over 30 s gives 10 requests. A replaced screen that was still
            // polling would push the count above that.
            assertEquals("requests in 30 s once " + step[1], 10, requests.get() - before);
        }
        // Cleared so the counter stops being called after this part.
        BaseImplementation.httpClient().dispatcher().setIdleCallback(null);

        GoogleMap rideMap = map(screen());
        routeLost(rideMap, orderId, new LatLng(30.2750, -97.7431));
        next = new LatLng(30.2800, -97.7431);
        driverApp("move", orderId, "latitude", "" + next.latitude, "longitude", "" + next.longitude);
        moveCar(rideMap, 3, next);
        assertRoute(rideMap, next, DROPOFF_AT);
    }

    // ------------------------------------------------------------------ helpers

    /** Registers and logs in a rider, who books a ride now from PICKUP to DROPOFF; the order's id. */
    private String book(String splitContacts) {
        // A unique email on each call keeps registrations from clashing.
        user = registerUser(unique("rider") + "@example.com", "secret1", "female");
        saveLogin(user);
        // The split contact is a phone number, or empty for none.
        return placeOrder("splitfare_contact", splitContacts);
    }

    /** The user's order of a Mini now from PICKUP to DROPOFF, or with the fields given instead; its id. */
    private String placeOrder(String... fields) {
        // Pairs in fields replace these defaults through putAll. For example, "car_type", "3"
        // turns the Mini's 1 into 3.
        Map<String, String> order = map("user_id", userId(), "car_type", "1",
                "trip_type", "now", "pickup_address", PICKUP, "dropoff_address", DROPOFF,
                "pickup_latitude", "30.2672", "pickup_longitude", "-97.7431",
                "dropoff_latitude", "30.2990", "dropoff_longitude", "-97.7050");
        order.putAll(map(fields));
        // user must already be set. The order id is read from data.id in the answer.
        return call("/taxiserver/api/v1/order/place_order/", order, token()).getAsJsonObject("data").get("id").getAsString();
    }

    private String userId() {
        return user.get("id").getAsString();
    }

    private String token() {
        return user.get("token").getAsString();
    }

    private HomeActivity launchHome() {
        // setup takes the activity through create, start, resume and visible. idle then runs
        // whatever those steps posted.
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        idle();
        return controller.get();
    }

    private Fragment screen() {
        // Returns the fragment in the placeholder container, or null if none is there.
        return controller.get().getSupportFragmentManager().findFragmentById(R.id.placeHolder);
    }

    /** A step of the driver's app on the order. */
    private static void driverApp(String step, String orderId, String... more) {
        // more holds name and value pairs. order_id is put last, so it overrides any order_id in
        // more.
        Map<String, String> fields = map(more);
        fields.put("order_id", orderId);
        // Driver steps are called without a token.
        JsonObject answer = call("/driverapp/" + step, fields, null);
        // The whole answer is the failure message, so a refused step shows why it was refused.
        assertEquals(answer.toString(), "true", answer.get("status").getAsString());
    }

    /** The push the server last sent the rider, handed to the app's push service as the push host would. */
    private void deliverLastPush() {
        // The newest push is the last entry, so the list must not be empty.
        List<String[]> pushes = server.pushes(userId());
        String[] push = pushes.get(pushes.size() - 1);
        push(push[0], push[1], push[2]);
    }

    private static void push(String flag, String message, String orderId) {
        // A new service is built for each push. idle runs what onMessageReceived posted to the
        // main looper.
        Trek service = Robolectric.buildService(Trek.class).create().get();
        service.onMessageReceived(new RemoteMessage(map("flag", flag, "message", message, "order_id", orderId)));
        idle();
    }

    private static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    private JsonObject order(String orderId) {
        // Order details are fetched with the current user's token.
        return call("/taxiserver/api/v1/order/get_order_details", map("id", orderId), token()).getAsJsonObject("data");
    }

    /** Lets the app's requests finish where nothing on screen shows that they have. */
    private static void settle() {
        // Loops on the real clock for 1.5 s. Requests finish on other threads while idle keeps
        // running the main-looper work they post.
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            idle();
        }
    }

    private static void later(long seconds) {
        // Advances the main looper's clock and runs the delayed tasks that fall due, such as the
        // polls.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The poll comes after pollSeconds; the car glides there in 3 s and the route is asked again. */
    private static void moveCar(GoogleMap map, int pollSeconds, LatLng to) {
        // Kept so that a redrawn route can be told apart by identity.
        Polyline before = route(map);
        later(pollSeconds);
        // Each check moves the clock 1 s, so the 3 s glide's steps run until the car marker
        // reaches the target.
        waitFor("the car to set off", () -> {
            later(1);
            return to.equals(car(map).getPosition());
        });
        // A redrawn route is a new Polyline object, so identity is compared here.
        waitFor("the new route", () -> route(map) != before);
    }

    /**
     * The driver moves to `to`, and the next poll finds it there; the connection drops before the
     * answer is handled, so the route asked once the car is there fails.
     */
    private static void routeLost(GoogleMap map, String orderId, LatLng to) {
        Polyline before = route(map);
        driverApp("move", orderId, "latitude", "" + to.latitude, "longitude", "" + to.longitude);
        // Up to the poll, one task at a time, and then its answer, not yet handled.
        for (int i = 0; i < 10000 && requestsDone(false); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        long end = System.currentTimeMillis() + 30000;
        // Spins on the real clock for up to 30 s until the request's answer has been posted but
        // not yet handled.
        while (!requestsDone(false) && System.currentTimeMillis() < end) {
            Thread.yield();
        }
        // Points the app at a local port before the answer is handled, so the route request made
        // after the glide cannot reach the server.
        System.setProperty("trek.server", "http://127.0.0.1:1");
        waitFor("the car there", () -> {
            later(1);
            return to.equals(car(map).getPosition()) && requestsDone(true);
        });
        // Restored so that later requests reach the test server again.
        System.setProperty("trek.server", server.url());
        assertTrue("the old route stays", route(map) == before);
    }

    private static boolean requestsDone() {
        return requestsDone(true);
    }

    /**
     * True when every request the app started has been answered: they run one at a time on
     * AsyncTask's serial executor, each posting its answer before the next starts. With handled,
     * the answers posted are handled too.
     */
    private static boolean requestsDone(boolean handled) {
        // Reads private fields of the serial executor by reflection: mActive is the running task
        // and mTasks the waiting queue. Both empty means every request has been answered.
        Object executor = android.os.AsyncTask.SERIAL_EXECUTOR;
        boolean done;
        // Locked on the executor so both fields are read as one consistent view.
        synchronized (executor) {
            done = org.robolectric.util.ReflectionHelpers.getField(executor, "mActive") == null
                    && ((java.util.Collection<?>) org.robolectric.util.ReflectionHelpers.getField(executor, "mTasks")).isEmpty();
        }
        // done was read before idle runs the posted answers, so handled only adds the handling
        // step.
        if (handled) {
            idle();
        }
        return done;
    }

    /** Picasso hands its results over after a short delay on its own thread, so the clock goes on. */
    private static void waitForPhoto(View root) {
        ImageView photo = (ImageView) root.findViewById(R.id.imageViewProfile);
        waitFor("the photo", () -> {
            // Each 100 ms step moves the clock so Picasso's delayed handoff can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return photo.getDrawable() != null;
        });
    }

    private static GoogleMap map(Fragment screen) {
        // A one-element array lets the callback set a value this method can return.
        GoogleMap[] map = new GoogleMap[1];
        SupportMapFragment mapFragment = (SupportMapFragment) screen.getChildFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map[0] = googleMap;
            }
        });
        // idle runs the map callback if it was posted. Without it, map[0] could still be null on
        // return.
        idle();
        return map[0];
    }

    /** The car marker: the one without a title. */
    private static Marker car(GoogleMap map) {
        return pin(map, null);
    }

    private static Marker pin(GoogleMap map, String title) {
        Marker found = null;
        for (Marker marker : map.getMarkers()) {
            // A null title matches untitled markers. A second match fails the test, so each title
            // must belong to exactly one marker.
            if (title == null ? marker.getTitle() == null : title.equals(marker.getTitle())) {
                assertNull("one marker titled " + title, found);
                found = marker;
            }
        }
        assertNotNull("a marker titled " + title, found);
        return found;
    }

    /** The drawn route (a line with points), or null. */
    private static Polyline route(GoogleMap map) {
        for (Polyline line : map.getPolylines()) {
            // Polylines without points are skipped, and the first one with points is treated as
            // the route.
            if (!line.getPoints().isEmpty()) {
                return line;
            }
        }
        return null;
    }

    private static void assertRoute(GoogleMap map, LatLng from, LatLng to) {
        List<LatLng> points = route(map).getPoints();
        // Only the two ends are checked, each within 1e-5 degrees, so any points in between pass.
        assertEquals(from.latitude, points.get(0).latitude, 1e-5);
        assertEquals(from.longitude, points.get(0).longitude, 1e-5);
        assertEquals(to.latitude, points.get(points.size() - 1).latitude, 1e-5);
        assertEquals(to.longitude, points.get(points.size() - 1).longitude, 1e-5);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        // idle runs what the click posted before the caller checks the result.
        idle();
    }

    /** The server's "yyyy-MM-dd HH:mm" UTC time as the phone's "hh:mm a". */
    private static String localTime(String utc) {
        try {
            // The server time is parsed as UTC. The phone's default zone then formats it, so 14:05
            // UTC shows as 02:05 PM in UTC and 09:05 AM at UTC-5.
            SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            in.setTimeZone(TimeZone.getTimeZone("GMT"));
            return new SimpleDateFormat("hh:mm a").format(in.parse(utc));
        } catch (java.text.ParseException e) {
            // A time that doesn't parse fails the test.
            throw new AssertionError(e);
        }
    }
}
