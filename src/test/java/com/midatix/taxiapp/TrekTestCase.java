package com.midatix.taxiapp;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.midatix.taxiapp.dao.TrekImplementation;
import com.midatix.taxiapp.pojo.UserData;
import com.midatix.taxiapp.utils.LocationHelperService;
import com.midatix.taxiapp.utils.SharedPreference;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import trekserver.TrekServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the stand-in server, started once on a free port, with
 * the phone's part (a location fix, GPS on, location permission) played through the shadows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TrekTestCase {
    protected static TrekServer server;
    private static int counter;
    private static final OkHttpClient http = new OkHttpClient();

    @Before
    public void startServerAndPhone() {
        if (server == null) {
            server = TrekServer.start(0);
        }
        System.setProperty("trek.server", server.url());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        fix(30.2672, -97.7431);
    }

    /** The phone's current location fix, as LocationHelperService keeps it. */
    protected static void fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        LocationHelperService.location = location;
        LocationHelperService.latitude = String.valueOf(latitude);
        LocationHelperService.longitude = String.valueOf(longitude);
    }

    /** Runs the main looper until the condition holds, while requests finish in the background. */
    protected static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(10);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Holds the app's requests from now on, unsent, until answer: a slow server. */
    protected static List<Runnable> holdRequests() {
        List<Runnable> held = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        return held;
    }

    /** Sends the held requests and hands each answer to the app, on whatever screen it shows now. */
    protected static void answer(List<Runnable> held) {
        ShadowPausedAsyncTask.overrideExecutor(null);
        for (Runnable request : held) {
            request.run();
        }
        idle();
    }

    protected static String unique(String name) {
        return name + (++counter) + "x" + (System.nanoTime() % 100000);
    }

    /** A request to the stand-in server, as another app (the driver's) or a test's setup makes it. */
    protected static JsonObject call(String path, Map<String, String> fields, String token) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            if (e.getValue() != null) {
                form.add(e.getKey(), e.getValue());
            }
        }
        Request.Builder request = new Request.Builder().url(server.url() + path).post(form.build());
        if (token != null) {
            request.header("Authorization-Hyperlink", token);
        }
        try (Response response = http.newCall(request.build()).execute()) {
            return new JsonParser().parse(response.body().string()).getAsJsonObject();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Registers a user on the server (phone code, then sign-up) and returns its data. */
    protected static JsonObject registerUser(String email, String password, String gender) {
        String phone = "555" + (1000000 + (int) (System.nanoTime() % 8999999));
        call("/taxiserver/api/v1/user/verify_phone", map("phone", phone), null);
        String code = server.lastCode(phone);
        call("/taxiserver/api/v1/user/verify_otp", map("phone", phone, "otp", code), null);
        return call("/taxiserver/api/v1/user/signup/", map("fname", "Ann", "lname", "Lee", "email", email,
                "password", password, "phone", phone, "otp", code, "gender", gender,
                "latitude", "30.2672", "longitude", "-97.7431"), null).getAsJsonObject("data");
    }

    /** Saves the user as logged in, as LoginFragment does after a login. */
    protected static UserData saveLogin(JsonObject user) {
        SharedPreference.getInstance().setSharedPreferenceData("is_user_login", "true");
        SharedPreference.getInstance().setSharedPreferenceData("user_token", user.get("token").getAsString());
        SharedPreference.getInstance().setSharedPreferenceData("userData", user.toString());
        return TrekImplementation.getInstance().getJsonClass(user.toString(), UserData.class);
    }

    protected static Map<String, String> map(String... keyValues) {
        Map<String, String> map = new java.util.LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /** The texts of the shown views under root, in layout order. */
    protected static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The message of the app's snackbar shown on the activity, or null. */
    protected static String snackbar(Activity activity) {
        List<String> texts = new ArrayList<>();
        for (View v : findAll(activity.getWindow().getDecorView(), R.id.textViewError)) {
            if (v.isShown()) {
                texts.add(((TextView) v).getText().toString());
            }
        }
        return texts.isEmpty() ? null : texts.get(texts.size() - 1);
    }

    protected static List<View> findAll(View view, int id) {
        List<View> found = new ArrayList<>();
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(findAll(((ViewGroup) view).getChildAt(i), id));
            }
        }
        return found;
    }

    /** Taps the drawer's row at the list position (0 = the profile header, then Home, Rides, Settings, Logout). */
    protected static void drawer(Activity home, int position) {
        android.widget.ListView list = (android.widget.ListView) home.findViewById(R.id.navigationListView);
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        idle();
    }

    /** The user logged in (saveLogin) and HomeActivity started for them, as after a login. */
    protected static org.robolectric.android.controller.ActivityController<com.midatix.taxiapp.activity.HomeActivity> home(JsonObject user) {
        saveLogin(user);
        org.robolectric.android.controller.ActivityController<com.midatix.taxiapp.activity.HomeActivity> home =
                org.robolectric.Robolectric.buildActivity(com.midatix.taxiapp.activity.HomeActivity.class).setup();
        idle();
        return home;
    }
}
