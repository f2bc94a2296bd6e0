/*
 * Robolectric tests for AuthenticationActivity: location permission on a first launch, email login
 * into HomeActivity, input checks and server messages, a failing server and a turn of the phone
 * mid-login, and forgot password. launch keeps the activity controller in a field so a test can
 * later recreate the activity. type sets text by view id, and click presses a view and idles the
 * main looper so posted UI work is done before assertions. Tests reset LocationHelperService's
 * static position fields when they need a known start. They point the app at a different server
 * through the trek.server system property.
 */
package com.midatix.taxiapp;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.midatix.taxiapp.activity.AuthenticationActivity;
import com.midatix.taxiapp.activity.HomeActivity;
import com.midatix.taxiapp.fragment.ForgotPasswordFragment;
import com.midatix.taxiapp.fragment.HomeFragment;
import com.midatix.taxiapp.fragment.LoginFragment;
import com.midatix.taxiapp.utils.LocationHelperService;

import com.midatix.taxiapp.utils.SharedPreference;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Email login and forgot password, from the launcher, against the stand-in server. */
public class LoginTest extends TrekTestCase {

    /**
     * Set by launch; only tests that started the activity through launch can use it to recreate
     * the activity.
     */
    private ActivityController<AuthenticationActivity> controller;

    private AuthenticationActivity launch() {
        // setup runs create, start, resume and visible; idle then runs work posted during startup,
        // such as adding the login fragment.
        controller = Robolectric.buildActivity(AuthenticationActivity.class).setup();
        idle();
        return controller.get();
    }

    private static void type(AuthenticationActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void click(AuthenticationActivity activity, int id) {
        // Idling after the click lets the handler's posted work, such as snackbars and fragment
        // changes, finish before the caller checks.
        activity.findViewById(id).performClick();
        idle();
    }

    @Test
    public void newPhoneGrantsLocationThenEmailLoginOpensHomeWithNameAndPhoto() {
        String email = unique("ann") + "@example.com";
        registerUser(email, "secret1", "female");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The static location fields are cleared so the only position the test sees is the one the
        // service gets after the grant.
        LocationHelperService.location = null;
        LocationHelperService.latitude = null;
        LocationHelperService.longitude = null;
        AuthenticationActivity activity = launch();
        // The phone runs the service the launcher starts; without the permission it gets no fix.
        ServiceController<LocationHelperService> service = Robolectric.buildService(LocationHelperService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // The launcher asks for coarse then fine location, and the assertion fixes that order.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION),
                Arrays.asList(asked.requestedPermissions));

        // Granting in the shadow before calling onRequestPermissionsResult keeps later permission
        // checks in line with the granted result.
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // After the grant the activity starts LocationHelperService again; that start goes to the
        // same service instance with startId 2.
        Intent again = shadowOf(app).getNextStartedService();
        assertEquals(LocationHelperService.class.getName(), again.getComponent().getClassName());
        service.withIntent(again).startCommand(0, 2);
        Location at = new Location(LocationManager.GPS_PROVIDER);
        at.setLatitude(30.2672);
        at.setLongitude(-97.7431);
        // The simulated GPS position goes to listeners registered with the LocationManager; the
        // service then stores the latitude as the string "30.2672".
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(at);
        idle();
        assertEquals("30.2672", LocationHelperService.latitude);

        type(activity, R.id.editTextEmail, email);
        type(activity, R.id.editTextPassword, "secret1");
        click(activity, R.id.textViewLogin);
        // The host's permission screen was started too; login finishes the launcher once Home starts.
        waitFor("home to start", activity::isFinishing);

        // The started intent is checked, and Home is then built from that exact intent so its
        // extras carry over.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.placeHolder) instanceof HomeFragment);
        assertEquals("Ann", ((TextView) home.findViewById(R.id.textViewName)).getText().toString());
        ImageView photo = (ImageView) home.findViewById(R.id.imageViewProfile);
        // The profile photo arrives in the background, so the test waits until the ImageView has a
        // drawable.
        waitFor("the photo", () -> photo.getDrawable() != null);
    }

    @Test
    public void launcherOpensHomeWithDrawerAndMapForSavedUserAndHomeAsksForLocation() {
        // With a saved login the launcher starts Home straight away, with no login click.
        saveLogin(registerUser(unique("dan") + "@example.com", "secret1", "male"));
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        AuthenticationActivity activity = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.placeHolder) instanceof HomeFragment);
        assertTrue(home.findViewById(R.id.map) != null);
        // The drawer list has five entries.
        assertEquals(5, ((android.widget.ListView) home.findViewById(R.id.navigationListView)).getAdapter().getCount());
        // Home's request lists fine location at index 1; index 0 is not checked here.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(home).getLastRequestedPermission().requestedPermissions[1]);
    }

    @Test
    public void loginShowsTheCheckOrServerMessage() {
        String email = unique("bob") + "@example.com";
        registerUser(email, "secret1", "male");
        AuthenticationActivity activity = launch();

        // With both fields empty, the email check is the first to fail, and the snackbar shows at
        // once with no server call.
        click(activity, R.id.textViewLogin);
        assertEquals("Please enter email", snackbar(activity));

        type(activity, R.id.editTextEmail, email);
        type(activity, R.id.editTextPassword, "wrong");
        click(activity, R.id.textViewLogin);
        waitFor("the server's answer", () -> "Invalid email or password".equals(snackbar(activity)));

        // With no latitude the login is stopped before any request, so no activity is started;
        // peek leaves the queue unchanged.
        LocationHelperService.latitude = null;
        click(activity, R.id.textViewLogin);
        assertEquals("Please enable gps", snackbar(activity));
        assertTrue(shadowOf(activity).peekNextStartedActivity() == null);
    }

    @Test
    public void loginIsPostedAndAServerErrorOrATurnOfThePhoneIsHandled() throws Exception {
        String email = unique("eva") + "@example.com";
        registerUser(email, "secret1", "female");
        AuthenticationActivity activity = launch();
        // A server in trouble answers 500 and keeps what it was sent.
        List<String> sent = new ArrayList<>();
        // Port 0 takes any free port on the loopback address; the port is read back when building
        // the server URL.
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", exchange -> {
            // Records the method, the URI and the first body line, so the test can check that the
            // credentials went out as a POST form body.
            sent.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                    + new BufferedReader(new InputStreamReader(exchange.getRequestBody(), "UTF-8")).readLine());
            // A length of -1 sends the 500 status with no body.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        // The next login request goes to the failing server.
        System.setProperty("trek.server", "http://127.0.0.1:" + failing.getAddress().getPort());
        type(activity, R.id.editTextEmail, email);
        type(activity, R.id.editTextPassword, "secret1");
        click(activity, R.id.textViewLogin);
        waitFor("the failure", () -> "Bad Server Response".equals(snackbar(activity)));
        failing.stop(0);
        // The recorded request is used as the assertion message, so a failure shows what was
        // actually sent.
        assertTrue(sent.get(0), sent.get(0).startsWith("POST /taxiserver/api/v1/user/login ") && sent.get(0).contains("password=secret1"));

        // Retry on the working server; the phone is turned before the answer comes.
        System.setProperty("trek.server", server.url());
        // Replies to requests made from here on are held until answer(held), so the login reply
        // arrives after the activity is recreated.
        List<Runnable> held = holdRequests();
        // The snackbar's action retries the login on the working server.
        findAll(activity.getWindow().getDecorView(), R.id.snackbar_action).get(0).performClick();
        // recreate destroys the activity and builds a new instance, as a rotation does; later
        // checks use the new instance.
        AuthenticationActivity turned = controller.recreate().get();
        answer(held);
        assertTrue(turned.getSupportFragmentManager().findFragmentById(R.id.authPlaceHolder) instanceof LoginFragment);
        assertFalse("the login screen shows, so the user is not saved as logged in",
                "true".equals(SharedPreference.getInstance().getSharedPreferenceData("is_user_login")));
    }

    @Test
    public void forgotPasswordMailsANewPasswordThatLogsIn() {
        String email = unique("cat") + "@example.com";
        registerUser(email, "secret1", "female");
        AuthenticationActivity activity = launch();
        click(activity, R.id.textViewForgotPassword);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.authPlaceHolder) instanceof ForgotPasswordFragment);

        type(activity, R.id.editTextEmail, "not-an-email");
        click(activity, R.id.textViewSubmit);
        // The email format check runs before any request, so the message is already shown without
        // waiting.
        assertEquals("Please enter valid email", snackbar(activity));

        type(activity, R.id.editTextEmail, "nobody@example.com");
        click(activity, R.id.textViewSubmit);
        // A well-formed but unregistered address goes to the server, and its answer is shown in
        // the snackbar.
        waitFor("the server's answer", () -> "Email not registered".equals(snackbar(activity)));

        type(activity, R.id.editTextEmail, email);
        click(activity, R.id.textViewSubmit);
        waitFor("back to login", () -> activity.getSupportFragmentManager().findFragmentById(R.id.authPlaceHolder) instanceof LoginFragment);
        assertEquals("A new password has been sent to your email", ShadowToast.getTextOfLatestToast());
        // The new password is the line that follows "new password:" in the last mail sent to this
        // address.
        String password = server.lastMail(email).split("new password:\n")[1].split("\n")[0];

        type(activity, R.id.editTextEmail, email);
        type(activity, R.id.editTextPassword, "secret1");
        click(activity, R.id.textViewLogin);
        // The old password is checked first and must now be refused.
        waitFor("the old password refused", () -> "Invalid email or password".equals(snackbar(activity)));
        type(activity, R.id.editTextPassword, password);
        click(activity, R.id.textViewLogin);
        // peek leaves the started Home intent in place; finding it is enough to show that the
        // mailed password logs in.
        waitFor("home to start", () -> shadowOf(activity).peekNextStartedActivity() != null);
    }
}
