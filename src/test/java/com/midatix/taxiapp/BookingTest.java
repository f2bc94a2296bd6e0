/*
 * Robolectric tests that drive a logged-in rider's home activity through the booking flows and
 * check what the screens show against what the server answers for the same calls. Tests share
 * static state: HomeFragment's statics, the AddressBook map and the default time zone are set in
 * newAppProcess, and the zone is restored in testZoneAgain. Each test calls home() first, because
 * nearFree and lastOrder read the token and id of the user it registers. Taps, place picks and
 * date or time picks go through helpers that wait on the main looper, so the app's posted work
 * runs before the next step.
 */
package com.midatix.taxiapp;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.midatix.taxiapp.activity.HomeActivity;
import com.midatix.taxiapp.fragment.FareCalculationFragment;
import com.midatix.taxiapp.fragment.HomeFragment;
import com.midatix.taxiapp.fragment.RideLaterFragment;
import com.midatix.taxiapp.fragment.SplitFareFragment;
import com.midatix.taxiapp.utils.SharedPreference;
import com.midatix.taxiapp.utils.UTC;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.wdullaer.materialdatetimepicker.time.Timepoint;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Booking from the home screen of a logged-in rider: map, place picker, fare, ride now, ride later
 * and the ride-later screen with split fare. The phone's geocoder is a small address book.
 */
@Config(shadows = BookingTest.AddressBook.class)
public class BookingTest extends TrekTestCase {

    /**
     * Test points; newAppProcess gives each one except FIX an address, and a test adds FIX only
     * when the pickup must resolve. The camera assertions show the map starting at FIX.
     */
    static final LatLng FIX = new LatLng(30.2672, -97.7431);
    static final LatLng CAMPUS = new LatLng(30.2850, -97.7335);
    static final LatLng ZILKER = new LatLng(30.2670, -97.7730);
    /**
     * FARM's locality is Hillsboro, and the tests expect no drivers near it.
     */
    static final LatLng FARM = new LatLng(31.5000, -97.7000);
    /**
     * ROUND_ROCK is the point whose locality, Round Rock, makes the ride-later screen refuse it as
     * a drop-off.
     */
    static final LatLng ROUND_ROCK = new LatLng(30.5083, -97.6789);

    /**
     * The phone's geocoder: one address per known point, nothing elsewhere. Robolectric's
     * ShadowGeocoder keeps its answers per Geocoder, and the app makes a new one per lookup.
     */
    @Implements(Geocoder.class)
    public static class AddressBook {
        /**
         * Static, so every Geocoder instance sees the same entries; keyed by key(), and cleared in
         * newAppProcess before each test.
         */
        static final Map<String, Address> known = new HashMap<>();

        /**
         * Address lines get indexes 0, 1, ... in the order given, and a second put at the same
         * point replaces the first.
         */
        static void put(LatLng at, String locality, String... lines) {
            Address address = new Address(Locale.US);
            for (int i = 0; i < lines.length; i++) {
                address.setAddressLine(i, lines[i]);
            }
            address.setLocality(locality);
            known.put(key(at.latitude, at.longitude), address);
        }

        /**
         * Rounds to four decimals with a dot separator whatever the default locale, e.g. (30.2672,
         * -97.7431) gives "30.2672,-97.7431"; any point that rounds the same finds the same
         * address.
         */
        static String key(double latitude, double longitude) {
            return String.format(Locale.US, "%.4f,%.4f", latitude, longitude);
        }

        /**
         * Stands in for Geocoder.getFromLocation; maxResults is ignored, and an unknown point gets
         * an empty list rather than null.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = known.get(key(latitude, longitude));
            return address == null ? new ArrayList<Address>() : Collections.singletonList(address);
        }
    }

    /** The phone's contacts, as the contacts provider answers a phone-number query. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Ignores the uri, selection, arguments and sort order, and answers three rows whatever is
         * asked.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // Each row must hold as many values as the projection has columns, or
            // MatrixCursor.addRow throws. All three names are seven characters long, so every row
            // gets the number 512555027.
            for (String name : new String[]{"Amy Fox", "Ben Ode", "Cal Ray"}) {
                // The app asks for name, number and photo, in that order.
                cursor.addRow(new Object[]{name, "51255502" + name.length(), null});
            }
            return cursor;
        }

        /**
         * The type and write methods do nothing; the tests only query this provider.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Set by home(); nearFree and lastOrder use its token, and lastOrder also its id.
     */
    private JsonObject user;
    /**
     * JUnit makes a new instance per test, so this holds the default zone from before
     * newAppProcess or phoneClockAt changed it.
     */
    private final TimeZone testZone = TimeZone.getDefault();

    /**
     * Resets HomeFragment's statics and the address book so car type, trip type, ride-later time
     * or a test's added points don't carry over into the next test.
     */
    @Before
    public void newAppProcess() {
        // The app operates in Austin: the phone is in its time zone.
        TimeZone.setDefault(TimeZone.getTimeZone("America/Chicago"));
        // HomeFragment's statics as a freshly started app has them.
        HomeFragment.carType = null;
        HomeFragment.TripType = "now";
        HomeFragment.RideLaterDateTime = "";
        // FIX is not put back here, so a test that doesn't add it gets an empty pickup at the
        // start.
        AddressBook.known.clear();
        AddressBook.put(CAMPUS, "Austin", "110 Inner Campus Dr");
        AddressBook.put(ZILKER, "Austin", "2100 Barton Springs Rd");
        AddressBook.put(FARM, "Hillsboro", "Farm Rd 1");
        AddressBook.put(ROUND_ROCK, "Round Rock", "Main St");
    }

    /**
     * Runs after every test, including those that moved the clock with phoneClockAt.
     */
    @After
    public void testZoneAgain() {
        TimeZone.setDefault(testZone);
    }

    /**
     * Registers a fresh user under a unique address on each call; gender "female" is what the Trek
     * for Her test uses. setup() takes the activity through create, start, resume and visible
     * before the idle.
     */
    private HomeActivity home(String gender) {
        user = registerUser(unique("rider") + "@example.com", "secret1", gender);
        saveLogin(user);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        return activity;
    }

    /**
     * The fragment in the placeholder changes as the app navigates, so callers look it up again
     * each time instead of keeping it.
     */
    private static Fragment screen(HomeActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.placeHolder);
    }

    /**
     * Throws if the id is missing or is not a TextView on the current screen.
     */
    private static String text(HomeActivity activity, int id) {
        return ((TextView) screen(activity).getView().findViewById(id)).getText().toString();
    }

    /** A tap as a person makes it: a moment after the last one, then the app's reaction. */
    private static void tap(HomeActivity activity, int id) {
        tap(screen(activity).getView().findViewById(id));
    }

    /**
     * Moving the main looper's clock forward 1100 ms puts each click more than a second after the
     * last one and runs any task due in that time; the idle afterwards lets the click's own posted
     * work finish.
     */
    private static void tap(View view) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        view.performClick();
        idle();
    }

    /**
     * A one-element array lets the anonymous callback hand the map out; idle gives an async
     * callback time to run, and the result stays null if it never does.
     */
    private static GoogleMap map(HomeActivity activity) {
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) screen(activity).getChildFragmentManager().findFragmentById(R.id.map))
                .getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap googleMap) {
                        map[0] = googleMap;
                    }
                });
        idle();
        return map[0];
    }

    /** The place picker, a host screen, answers the request the app just started. */
    private static Intent pickPlace(HomeActivity activity, LatLng at, String address) {
        // Takes the next started intent and fails unless it is the place-pick request.
        // receiveResult returns the picked point and address to the activity as that request's
        // result, and the request is returned so callers can check its mode.
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlaceAutocomplete.ACTION_PICK_PLACE, request.getAction());
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PlaceAutocomplete.EXTRA_PLACE_LATITUDE, at.latitude)
                .putExtra(PlaceAutocomplete.EXTRA_PLACE_LONGITUDE, at.longitude)
                .putExtra(PlaceAutocomplete.EXTRA_PLACE_ADDRESS, address));
        idle();
        return request;
    }

    /**
     * DialogFragment.show commits asynchronously, so pending transactions run first or the tag
     * lookup can come back null; the pickers live in the framework fragment manager, not the
     * support one.
     */
    private static DialogFragment picker(HomeActivity activity, String tag) {
        activity.getFragmentManager().executePendingTransactions();
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
    }

    /** Picks a day in the shown date picker, as tapping the day and OK does. */
    private static void pickDate(HomeActivity activity, String tag, Calendar day) {
        DatePickerDialog dialog = (DatePickerDialog) picker(activity, tag);
        // Calling the listener directly skips the picker's own limits, so the range check is
        // asserted first.
        assertFalse("the picker offers the day", dialog.isOutOfRange(day));
        // Reads the library dialog's private listener field; the date picker spells it mCallBack
        // and the time picker mCallback, and both must match the library.
        DatePickerDialog.OnDateSetListener listener = ReflectionHelpers.getField(dialog, "mCallBack");
        // Calendar.MONTH is zero-based and is passed unchanged.
        listener.onDateSet(dialog, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.dismiss();
        idle();
    }

    /** Picks a time in the shown time picker, as setting the hands and OK does. */
    private static void pickTime(HomeActivity activity, String tag, int hour, int minute) {
        TimePickerDialog dialog = (TimePickerDialog) picker(activity, tag);
        assertFalse("the picker offers the time", dialog.isOutOfRange(new Timepoint(hour, minute)));
        TimePickerDialog.OnTimeSetListener listener = ReflectionHelpers.getField(dialog, "mCallback");
        // The view argument is null, and the trailing 0 is the seconds.
        listener.onTimeSet(null, hour, minute, 0);
        dialog.dismiss();
        idle();
    }

    /** A phone whose clock reads hour:minute now: its time zone is set so. */
    private static void phoneClockAt(int hour, int minute) {
        // Computes the zone offset in minutes that makes local time read hour:minute, folded into
        // -720..719. E.g. at 14:05 UTC, 10:19 gives floorMod(619 - 845 + 720, 1440) - 720 = -226,
        // and 14:05 less 3:46 is 10:19. At 02:00 UTC, 23:19 gives -161, which lands on the
        // previous day. UTC seconds are ignored, so the clock reads hour:minute plus up to 59
        // seconds.
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        int minutes = Math.floorMod(hour * 60 + minute - utc.get(Calendar.HOUR_OF_DAY) * 60 - utc.get(Calendar.MINUTE) + 720, 1440) - 720;
        // SimpleTimeZone takes a raw offset in milliseconds and has no daylight time here, e.g.
        // -226 minutes is -13,560,000 ms.
        TimeZone.setDefault(new SimpleTimeZone(minutes * 60000, "Phone"));
    }

    /**
     * Uses the default zone at the time of the call, so after phoneClockAt it is the phone's
     * tomorrow; seconds and milliseconds keep their current values.
     */
    private static Calendar tomorrowAt(int hour, int minute) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 1);
        day.set(Calendar.HOUR_OF_DAY, hour);
        day.set(Calendar.MINUTE, minute);
        return day;
    }

    /**
     * Order counts, since callers compare this list to the server's driver list with equals.
     */
    private static List<LatLng> pins(GoogleMap map) {
        List<LatLng> pins = new ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            pins.add(marker.getPosition());
        }
        return pins;
    }

    /** What the server answers near_free_drivers at the point for the car type. */
    private JsonObject nearFree(LatLng at, String carType) {
        // carType may be null, which is how the tests ask for drivers before a car type is chosen.
        return call("/taxiserver/api/v1/user/near_free_drivers", map("latitude", String.valueOf(at.latitude),
                "longitude", String.valueOf(at.longitude), "car_type", carType), user.get("token").getAsString());
    }

    /**
     * True when every request the app started has been answered and the answers handled. The app's
     * requests run one at a time on AsyncTask's serial executor, and each posts its answer to the
     * main looper before the next starts.
     */
    private static boolean requestsDone() {
        // Reads the private fields of AsyncTask's serial executor: mActive is the running task and
        // mTasks the queue. It locks the executor so neither changes between the two reads. done
        // is taken before the idle, so a request started while the idle handles answers shows up
        // on the next call.
        Object executor = android.os.AsyncTask.SERIAL_EXECUTOR;
        boolean done;
        synchronized (executor) {
            done = ReflectionHelpers.getField(executor, "mActive") == null
                    && ((java.util.Collection<?>) ReflectionHelpers.getField(executor, "mTasks")).isEmpty();
        }
        idle();
        return done;
    }

    /**
     * Keeps the order of the reply's data array, to match the marker order from pins.
     */
    private static List<LatLng> driverPositions(JsonObject reply) {
        List<LatLng> positions = new ArrayList<>();
        for (JsonElement d : reply.getAsJsonArray("data")) {
            positions.add(new LatLng(d.getAsJsonObject().get("latitude").getAsDouble(),
                    d.getAsJsonObject().get("longitude").getAsDouble()));
        }
        return positions;
    }

    /** The user's latest order as the server keeps it. */
    private JsonObject lastOrder() {
        // Tries ids 1, 2, ... and stops at the first reply without a data object, keeping the last
        // match with the user's id. E.g. if orders 1 to 5 exist and the user's are 2 and 4, it
        // returns order 4 after id 6 fails; with no match it returns null.
        JsonObject last = null;
        for (int id = 1; ; id++) {
            JsonObject reply = call("/taxiserver/api/v1/order/get_order_details", map("id", String.valueOf(id)),
                    user.get("token").getAsString());
            if (!reply.has("data") || !reply.get("data").isJsonObject()) {
                return last;
            }
            // Compares both ids as strings, so numeric and string JSON values match alike.
            if (reply.getAsJsonObject("data").get("user_id").getAsString().equals(user.get("id").getAsString())) {
                last = reply.getAsJsonObject("data");
            }
        }
    }

    /**
     * Reads from the most recently shown dialog only.
     */
    private static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    /**
     * Checks that the pickup, driver pins and ETA follow the fix, the chosen car type and camera
     * moves, and that the location button returns to the fix.
     */
    @Test
    public void homeMapFollowsFixCameraAndCarType() {
        // Two address lines: the pickup joins them with a space, as the wait below expects.
        AddressBook.put(FIX, "Austin", "100 Congress Ave", "Austin, TX");
        HomeActivity activity = home("male");
        GoogleMap map = map(activity);
        // The screen asks for drivers twice (map ready, then camera idle), and each answer builds a
        // new strip; the SUV is tapped on the strip the last answer built.
        waitFor("the pickup and the drivers near the fix", () -> requestsDone()
                && "100 Congress Ave Austin, TX".equals(text(activity, R.id.txtPickup))
                && pins(map).equals(driverPositions(nearFree(FIX, null))));
        // The camera starts at the fix.
        assertEquals(FIX, map.getCameraPosition().target);
        // The ETA is shown as a space, the server's time, a newline and "Min".
        assertEquals(" " + nearFree(FIX, null).get("time").getAsString() + "\nMin", text(activity, R.id.txtETA));
        RecyclerView strip = screen(activity).getView().findViewById(R.id.carrecyclerview);
        assertEquals(3, strip.getAdapter().getItemCount());
        assertTrue(visibleTexts(strip).containsAll(java.util.Arrays.asList("Mini", "Sedan", "SUV")));

        // The third child of the strip is the SUV, and choosing it sets car type "3".
        tap(strip.getChildAt(2));
        assertEquals("3", HomeFragment.carType);
        waitFor("the SUV drivers", () -> pins(map).equals(driverPositions(nearFree(FIX, "3"))));
        assertEquals(" " + nearFree(FIX, "3").get("time").getAsString() + "\nMin", text(activity, R.id.txtETA));

        // Moving the camera to FARM looks up a new pickup there; with no drivers near it, all
        // markers go and the ETA shows "X".
        map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(FARM).zoom(14).build()));
        waitFor("the new pickup", () -> "Farm Rd 1".equals(text(activity, R.id.txtPickup)));
        waitFor("no driver there", () -> map.getMarkers().isEmpty() && "X".equals(text(activity, R.id.txtETA)));

        // The car type is still "3", so the drivers expected back at the fix are the SUV ones.
        tap(activity, R.id.imageViewLocation);
        assertEquals(FIX, map.getCameraPosition().target);
        waitFor("back at the fix", () -> "100 Congress Ave Austin, TX".equals(text(activity, R.id.txtPickup))
                && pins(map).equals(driverPositions(nearFree(FIX, "3"))));
    }

    /**
     * Checks the location button on a home screen whose map is still loading, and the retry
     * offered after a failed driver query.
     */
    @Test
    public void locationButtonWaitsForTheMapAndAFailedDriverQueryOffersRetry() {
        AddressBook.put(FIX, "Austin", "100 Congress Ave");
        HomeActivity activity = home("male");
        waitFor("the pickup", () -> requestsDone() && "100 Congress Ave".equals(text(activity, R.id.txtPickup)));
        // Home from the drawer opens a new home screen; its location button is tapped while the map loads.
        Fragment first = screen(activity);
        android.widget.ListView drawer = (android.widget.ListView) activity.findViewById(R.id.navigationListView);
        // Position 1 of the drawer opens a new home screen.
        drawer.performItemClick(drawer.getChildAt(1), 1, drawer.getItemIdAtPosition(1));
        // Runs main-looper tasks one at a time, at most 100, only until the new screen has a view,
        // so the map is not ready yet when the button is clicked.
        for (int i = 0; i < 100 && (screen(activity) == first || screen(activity).getView() == null); i++) {
            shadowOf(android.os.Looper.getMainLooper()).runOneTask();
        }
        // performClick rather than tap, because tap's 1100 ms idle would let the map finish
        // loading first.
        screen(activity).getView().findViewById(R.id.imageViewLocation).performClick();
        GoogleMap map = map(activity);
        waitFor("the pickup again", () -> requestsDone() && "100 Congress Ave".equals(text(activity, R.id.txtPickup)));

        // The map is dragged while the connection is down: the car types and ETA are hidden.
        System.setProperty("trek.server", "http://127.0.0.1:1");
        // The server property was pointed at an unreachable port just before, so the driver query
        // for this camera move fails.
        map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(ZILKER).zoom(14).build()));
        waitFor("the failed driver query", () -> requestsDone() && "Bad Server Response".equals(snackbar(activity)));
        View cars = screen(activity).getView().findViewById(R.id.linearlayoutCar);
        assertFalse(cars.isShown());
        // The real server is restored before the snackbar's retry action, the first snackbar
        // action view, is clicked.
        System.setProperty("trek.server", server.url());
        findAll(activity.getWindow().getDecorView(), R.id.snackbar_action).get(0).performClick();
        waitFor("the car types again", () -> requestsDone() && cars.isShown()
                && screen(activity).getView().findViewById(R.id.linearLayoutTextDetail).isShown());
    }

    /**
     * Checks the fare calculator's checks, in order, then the estimate screen and its cancel
     * dialog.
     */
    @Test
    public void placePickerThenFareCalculatorChecksEstimateAndCancel() {
        HomeActivity activity = home("male");
        // FIX has no address in this test, so the pickup starts empty.
        assertEquals("", text(activity, R.id.txtPickup));
        tap(activity, R.id.txtFareCalculator);
        assertEquals("Please select pick up location", snackbar(activity));

        tap(activity, R.id.txtPickup);
        Intent request = pickPlace(activity, CAMPUS, "UT Tower, Austin");
        // Opened from home, the picker runs full screen.
        assertEquals(PlaceAutocomplete.MODE_FULLSCREEN, request.getIntExtra(PlaceAutocomplete.EXTRA_MODE, 0));
        assertEquals(CAMPUS, map(activity).getCameraPosition().target);
        // The pickup shows the geocoder's line for the picked point, not the address the picker
        // returned; the drop-off at 405 shows the returned address.
        assertEquals("110 Inner Campus Dr", text(activity, R.id.txtPickup));
        tap(activity, R.id.txtFareCalculator);
        assertEquals("Please select drop off location", snackbar(activity));

        tap(activity, R.id.txtDropoff);
        // Picking the pickup point as drop-off triggers the same-location check.
        pickPlace(activity, CAMPUS, "110 Inner Campus Dr");
        tap(activity, R.id.txtFareCalculator);
        assertEquals("Pick up and drop off location can not be the same", snackbar(activity));

        tap(activity, R.id.txtDropoff);
        pickPlace(activity, ZILKER, "Zilker Park, Austin");
        assertEquals("Zilker Park, Austin", text(activity, R.id.txtDropoff));
        // Clock readings before and after the tap bracket the shown time, so a minute change
        // during the tap doesn't fail the test.
        String before = new SimpleDateFormat("HH:mm").format(new java.util.Date());
        tap(activity, R.id.txtFareCalculator);
        waitFor("the fare screen", () -> screen(activity) instanceof FareCalculationFragment);
        String after = new SimpleDateFormat("HH:mm").format(new java.util.Date());
        // The same request the screen makes; Double.toString gives "30.285" for CAMPUS's 30.2850,
        // and the car type is whatever HomeFragment holds.
        JsonObject estimate = call("/taxiserver/api/v1/order/fare_estimation/", map("pickup_latitude", "30.285",
                "pickup_longitude", "-97.7335", "dropoff_latitude", "30.267", "dropoff_longitude", "-97.773",
                "car_type", HomeFragment.carType), user.get("token").getAsString()).getAsJsonObject("data");
        assertEquals("110 Inner Campus Dr", text(activity, R.id.textViewPickup));
        assertEquals("Zilker Park, Austin", text(activity, R.id.textViewDropoff));
        assertEquals(estimate.get("distance").getAsString() + " miles", text(activity, R.id.textViewDistance));
        assertEquals("$" + estimate.get("estimate_fare").getAsString(), text(activity, R.id.textViewApproxFare));
        String time = text(activity, R.id.textViewTimeFrom);
        assertTrue(time, time.equals(before) || time.equals(after));
        // The date row stays hidden for a ride-now estimate.
        assertFalse(screen(activity).getView().findViewById(R.id.LNDate).isShown());

        // Cancel asks first; Yes returns to the home screen.
        tap(activity, R.id.textViewCancel);
        assertEquals(activity.getString(R.string.error_message_cancel_ride), dialogText(R.id.textViewMsg));
        ShadowDialog.getLatestDialog().findViewById(R.id.textViewYes).performClick();
        idle();
        assertTrue(screen(activity) instanceof HomeFragment);
    }

    /**
     * Books a ride now, checks the order as the server holds it, then checks that a second ride is
     * refused.
     */
    @Test
    public void rideNowBooksAndServerHoldsTheOrder() {
        AddressBook.put(FIX, "Austin", "100 Congress Ave");
        HomeActivity activity = home("male");
        waitFor("the pickup", () -> "100 Congress Ave".equals(text(activity, R.id.txtPickup)));
        tap(activity, R.id.txtDropoff);
        pickPlace(activity, ZILKER, "Zilker Park, Austin");
        tap(activity, R.id.txtRideNow);
        waitFor("the fare screen", () -> screen(activity) instanceof FareCalculationFragment);
        tap(activity, R.id.textViewRide);
        waitFor("home again", () -> screen(activity) instanceof HomeFragment);
        assertEquals("Your ride has been booked. We will notify you when a driver accepts.", ShadowToast.getTextOfLatestToast());

        // lastOrder must see the new order, so the server has to keep it under the next free id.
        JsonObject order = lastOrder();
        assertEquals("pending", order.get("status").getAsString());
        assertEquals("now", order.get("trip_type").getAsString());
        assertEquals("100 Congress Ave", order.get("pickup_address").getAsString());
        assertEquals("Zilker Park, Austin", order.get("dropoff_address").getAsString());
        assertEquals(HomeFragment.carType, order.get("car_type").getAsString());

        // A second ride while the first waits for a driver: the server says why not.
        waitFor("the pickup", () -> "100 Congress Ave".equals(text(activity, R.id.txtPickup)));
        tap(activity, R.id.txtDropoff);
        pickPlace(activity, ZILKER, "Zilker Park, Austin");
        tap(activity, R.id.txtRideNow);
        waitFor("the fare screen", () -> screen(activity) instanceof FareCalculationFragment);
        tap(activity, R.id.textViewRide);
        // The refusal shows as a snackbar and the fare screen stays open.
        waitFor("the server's answer", () -> "You already have a ride in progress".equals(snackbar(activity)));
        assertTrue(screen(activity) instanceof FareCalculationFragment);
    }

    /**
     * Books a ride for tomorrow at 9:15 from the home screen's ride-later dialog, then checks that
     * leaving such a fare screen with back lets Ride Now book a ride now.
     */
    @Test
    public void rideLaterFromHomeAsksDateAndTimeAndBooksLater() {
        AddressBook.put(FIX, "Austin", "100 Congress Ave");
        HomeActivity activity = home("male");
        waitFor("the pickup", () -> "100 Congress Ave".equals(text(activity, R.id.txtPickup)));
        tap(activity, R.id.txtDropoff);
        pickPlace(activity, ZILKER, "Zilker Park, Austin");

        tap(activity, R.id.txtRideLater);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // Done checks the date first, then the time, each with a toast.
        tap(dialog.findViewById(R.id.btnDone));
        assertEquals("Please select date", ShadowToast.getTextOfLatestToast());
        Calendar when = tomorrowAt(9, 15);
        tap(dialog.findViewById(R.id.textSelectDate));
        pickDate(activity, "Select Date", when);
        tap(dialog.findViewById(R.id.btnDone));
        assertEquals("Please select time", ShadowToast.getTextOfLatestToast());
        tap(dialog.findViewById(R.id.textSelectTime));
        pickTime(activity, "Timepickerdialog", 9, 15);
        // The time is shown on a 12-hour clock with AM or PM.
        assertEquals("09:15 AM", ((TextView) dialog.findViewById(R.id.textSelectTime)).getText().toString());
        tap(dialog.findViewById(R.id.btnDone));
        waitFor("the fare screen", () -> screen(activity) instanceof FareCalculationFragment);
        assertTrue(screen(activity).getView().findViewById(R.id.LNDate).isShown());
        assertEquals(new SimpleDateFormat("MM/dd/yyyy").format(when.getTime()), text(activity, R.id.texlaterDate));
        assertEquals("09:15 AM", text(activity, R.id.textViewTimeFrom));

        tap(activity, R.id.textViewRide);
        waitFor("home again", () -> screen(activity) instanceof HomeFragment);
        JsonObject order = lastOrder();
        assertEquals("later", order.get("trip_type").getAsString());
        assertEquals("scheduled", order.get("status").getAsString());
        // The stored trip time is the picked moment passed through the app's UTC helper.
        assertEquals(UTC.getGMTTimeString(when.getTimeInMillis()), order.get("tripdatetime").getAsString());

        // A ride-later fare screen left with the back key: Ride Now then books a ride now.
        waitFor("the pickup", () -> "100 Congress Ave".equals(text(activity, R.id.txtPickup)));
        tap(activity, R.id.txtDropoff);
        pickPlace(activity, ZILKER, "Zilker Park, Austin");
        tap(activity, R.id.txtRideLater);
        dialog = ShadowDialog.getLatestDialog();
        tap(dialog.findViewById(R.id.textSelectDate));
        pickDate(activity, "Select Date", when);
        tap(dialog.findViewById(R.id.textSelectTime));
        pickTime(activity, "Timepickerdialog", 9, 15);
        tap(dialog.findViewById(R.id.btnDone));
        waitFor("the fare screen", () -> screen(activity) instanceof FareCalculationFragment);
        // Back leaves the ride-later fare screen; the later Ride Now must not carry the "later"
        // trip type.
        activity.onBackPressed();
        waitFor("the pickup", () -> "100 Congress Ave".equals(text(activity, R.id.txtPickup)));
        tap(activity, R.id.txtDropoff);
        pickPlace(activity, ZILKER, "Zilker Park, Austin");
        tap(activity, R.id.txtRideNow);
        waitFor("the fare screen", () -> screen(activity) instanceof FareCalculationFragment);
        assertFalse(screen(activity).getView().findViewById(R.id.LNDate).isShown());
        tap(activity, R.id.textViewRide);
        waitFor("home again", () -> screen(activity) instanceof HomeFragment);
        assertEquals("now", lastOrder().get("trip_type").getAsString());
    }

    /**
     * Checks the ride-later pickers against a phone clock of 10:19 and then 23:19.
     */
    @Test
    public void todayOffersTimesFromAnHourAheadUntil23() {
        HomeActivity activity = home("male");
        phoneClockAt(10, 19);
        tap(activity, R.id.txtRideLater);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog.findViewById(R.id.textSelectDate));
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        // Days before today are not offered.
        assertTrue(((DatePickerDialog) picker(activity, "Select Date")).isOutOfRange(yesterday));
        pickDate(activity, "Select Date", Calendar.getInstance());
        tap(dialog.findViewById(R.id.textSelectTime));
        TimePickerDialog today = (TimePickerDialog) picker(activity, "Timepickerdialog");
        // At 10:19, 11:00 is 41 minutes ahead and is refused, while 11:30 at 71 minutes is
        // offered.
        assertTrue("less than an hour ahead", today.isOutOfRange(new Timepoint(11, 0)));
        assertFalse(today.isOutOfRange(new Timepoint(11, 30)));
        today.dismiss();
        idle();

        // From 23:00 on no time an hour ahead is left today, so today is not offered.
        phoneClockAt(23, 19);
        // The same ride-later dialog opens its date picker again, now under the 23:19 clock.
        tap(dialog.findViewById(R.id.textSelectDate));
        assertTrue(((DatePickerDialog) picker(activity, "Select Date")).isOutOfRange(Calendar.getInstance()));
    }

    /**
     * Checks the ride-later screen for a female rider: Trek for Her, split fare with picked
     * contacts, date and time pickers, an out-of-area drop-off and the booked order.
     */
    @Test
    public void rideLaterScreenWithTrekForHerAndSplitFare() {
        AddressBook.put(FIX, "Austin", "100 Congress Ave");
        // Permission and provider are set up before the activity exists, so the split-fare screen
        // reads the stub contacts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        HomeActivity activity = home("female");
        waitFor("the car types", () -> requestsDone() && "100 Congress Ave".equals(text(activity, R.id.txtPickup)));
        // The second child of the car strip is car type "2".
        tap(((RecyclerView) screen(activity).getView().findViewById(R.id.carrecyclerview)).getChildAt(1));
        assertEquals("2", HomeFragment.carType);
        activity.addFragment(new RideLaterFragment(), true, "RideLaterFragment");
        idle();
        assertTrue(screen(activity).getView().findViewById(R.id.recycleViewTrekForHer).isShown());
        tap(activity, R.id.textViewDone);
        // Done checks the date first, and the time icon also needs a date first.
        assertEquals("Please select date", snackbar(activity));
        tap(activity, R.id.imageViewTime);
        assertEquals("Please select first date", snackbar(activity));

        tap(activity, R.id.linearLayoutSplitFare);
        assertTrue(screen(activity) instanceof SplitFareFragment);
        RecyclerView contacts = screen(activity).getView().findViewById(R.id.recycleView);
        // Contacts appear in the provider's row order.
        assertEquals(java.util.Arrays.asList("Amy Fox", "Ben Ode", "Cal Ray"), visibleTexts(contacts));
        tap(contacts.getChildAt(0));
        tap(contacts.getChildAt(2));
        tap(activity, R.id.textViewDone);
        // The picks are stored as names joined by commas, in tap order, under the key as the app
        // spells it.
        assertEquals("Amy Fox,Cal Ray", SharedPreference.getInstance().getSharedPreferenceData("spiltfare_contact"));
        assertTrue(screen(activity) instanceof RideLaterFragment);

        // Turning the switch on is what makes the order carry trek_for_her "1".
        tap(activity, R.id.switchOn);
        assertEquals("ON", text(activity, R.id.textViewOnOff));
        Calendar when = tomorrowAt(19, 20);
        tap(activity, R.id.imageViewDate);
        // This screen's date picker is tagged "Datepickerdialog", unlike the home dialog's "Select
        // Date".
        pickDate(activity, "Datepickerdialog", when);
        assertEquals(new SimpleDateFormat("dd").format(when.getTime()), text(activity, R.id.textViewDay));
        tap(activity, R.id.imageViewTime);
        pickTime(activity, "Timepickerdialog", 19, 20);
        // 19:20 is split into a 12-hour hour field and a minute-with-PM field.
        assertEquals("07", text(activity, R.id.textViewTimeFrom));
        assertEquals("20 PM", text(activity, R.id.textViewPm));

        tap(activity, R.id.textViewPickup);
        // Here the picker runs as an overlay, and the pickup shows the picked address.
        assertEquals(PlaceAutocomplete.MODE_OVERLAY, pickPlace(activity, CAMPUS, "UT Tower, Austin")
                .getIntExtra(PlaceAutocomplete.EXTRA_MODE, 0));
        assertEquals("UT Tower, Austin", text(activity, R.id.textViewPickup));
        tap(activity, R.id.textViewDropoff);
        pickPlace(activity, ROUND_ROCK, "Main St, Round Rock");
        // Round Rock's locality is refused with a dialog, and the drop-off is not kept, so Done
        // then asks for one.
        assertEquals("Trek can only operate in the City of Austin", dialogText(R.id.textViewMsg));
        ShadowDialog.getLatestDialog().findViewById(R.id.textViewOk).performClick();
        tap(activity, R.id.textViewDone);
        assertEquals("Please select drop off location", snackbar(activity));
        tap(activity, R.id.textViewDropoff);
        pickPlace(activity, ZILKER, "Zilker Park, Austin");
        tap(activity, R.id.textViewDone);

        waitFor("the fare screen", () -> screen(activity) instanceof FareCalculationFragment);
        assertEquals("UT Tower, Austin", text(activity, R.id.textViewPickup));
        assertTrue(screen(activity).getView().findViewById(R.id.LNDate).isShown());
        assertEquals(new SimpleDateFormat("MM/dd/yyyy").format(when.getTime()), text(activity, R.id.texlaterDate));
        assertEquals("07:20 PM", text(activity, R.id.textViewTimeFrom));
        // Double.toString of the CAMPUS and ZILKER coordinates must give the same strings the app
        // sends for the estimate to match.
        JsonObject sedan = call("/taxiserver/api/v1/order/fare_estimation/", map("pickup_latitude", "" + CAMPUS.latitude,
                "pickup_longitude", "" + CAMPUS.longitude, "dropoff_latitude", "" + ZILKER.latitude,
                "dropoff_longitude", "" + ZILKER.longitude, "car_type", "2"), user.get("token").getAsString()).getAsJsonObject("data");
        assertEquals("$" + sedan.get("estimate_fare").getAsString(), text(activity, R.id.textViewApproxFare));
        assertEquals("* Split Fare with 2 person", text(activity, R.id.textViewSplitPerson));
        // Each split-fare name is followed by a newline.
        assertEquals("Amy Fox\nCal Ray\n", text(activity, R.id.textViewSplitPersonName));
        tap(activity, R.id.textViewRide);
        waitFor("home again", () -> screen(activity) instanceof HomeFragment);
        JsonObject order = lastOrder();
        assertEquals("later", order.get("trip_type").getAsString());
        assertEquals(UTC.getGMTTimeString(when.getTimeInMillis()), order.get("tripdatetime").getAsString());
        assertEquals("2", order.get("car_type").getAsString());
        assertEquals("1", order.get("trek_for_her").getAsString());
        JsonArray split = order.getAsJsonArray("splitfare_users");
        assertEquals(2, split.size());
        // The server keeps the split-fare users in pick order.
        assertEquals("Cal Ray", split.get(1).getAsJsonObject().get("fname").getAsString());
    }
}
