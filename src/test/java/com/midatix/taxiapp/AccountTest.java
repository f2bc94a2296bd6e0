/*
 * Robolectric tests that drive the real account screens against the test server held by
 * TrekTestCase. They type into fields, tap views, and answer the photo picker and the Facebook
 * login with made-up results. Then they check which fragment is shown, the snackbar and toast
 * texts, the user saved in SharedPreference, and the server's own answers. Helpers launch
 * AuthenticationActivity or HomeActivity, wait for fragment changes that follow a server reply,
 * and follow the intents the app starts. Tests use unique emails and fresh phone numbers so runs
 * do not collide on server accounts.
 */
package com.midatix.taxiapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.google.gson.JsonObject;
import com.midatix.taxiapp.activity.AuthenticationActivity;
import com.midatix.taxiapp.activity.HomeActivity;
import com.midatix.taxiapp.dao.TrekImplementation;
import com.midatix.taxiapp.fragment.BasicInfoFragment;
import com.midatix.taxiapp.fragment.ChangePasswordFragment;
import com.midatix.taxiapp.fragment.EditProfileFragment;
import com.midatix.taxiapp.fragment.GenderFragment;
import com.midatix.taxiapp.fragment.LoginFragment;
import com.midatix.taxiapp.fragment.OtpFragment;
import com.midatix.taxiapp.fragment.ProfileFragment;
import com.midatix.taxiapp.pojo.UserData;
import com.midatix.taxiapp.utils.SharedPreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account jobs from the launcher or the drawer: sign up, Facebook, log out, expiry, profile, password. */
public class AccountTest extends TrekTestCase {

    private static AuthenticationActivity launch() {
        // setup() takes the activity through create, start, resume and visible, and idle() then
        // lets the first fragment settle.
        AuthenticationActivity activity = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
        idle();
        return activity;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    private static Fragment screen(AuthenticationActivity activity) {
        // authPlaceHolder holds the current step of the sign-in flow, so the fragment in it tells
        // which screen is up.
        return activity.getSupportFragmentManager().findFragmentById(R.id.authPlaceHolder);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Plays the photo picker: answers the app's ACTION_GET_CONTENT with a small PNG file. */
    private static void pickPhoto(Activity activity, int colour) throws Exception {
        // The picker is the next activity started for result; its request intent is kept so the
        // answer goes to the right request.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // Both started-activity lists record the same start, so each is read once here; the plain
        // one supplies the action to check.
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(activity).getNextStartedActivity().getAction());
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        // Only pixel (0,0) takes the colour, which is enough for images made with different
        // colours to differ.
        image.setRGB(0, 0, colour);
        // The PNG is written into the app's cache dir so the file URI handed back points at a real
        // image the app can read.
        File png = File.createTempFile("picked", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        ImageIO.write(image, "png", png);
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        idle();
    }

    /** Fills the sign-up form and taps Next; waits for the code screen. */
    private static String signUpForm(AuthenticationActivity activity, String email, String phone) {
        click(activity, R.id.textViewSignUp);
        assertTrue(screen(activity) instanceof BasicInfoFragment);
        type(activity, R.id.editTextFirstName, "Eve");
        type(activity, R.id.editTextLastName, "Stone");
        type(activity, R.id.editTextEmail, email);
        type(activity, R.id.editTextPassword, "pass12");
        type(activity, R.id.editTextPhone, phone);
        return phone;
    }

    private static String newPhone() {
        // A remainder of 42 gives 1000042 and the phone 5121000042; any remainder from 0 to
        // 8999998 keeps the phone at ten digits.
        return "512" + (1000000 + (int) (System.nanoTime() % 8999999));
    }

    private static void next(AuthenticationActivity activity, Class<?> screen) {
        click(activity, R.id.textViewNext);
        // The fragment change can follow a server reply, so the test polls for it by class instead
        // of checking once.
        waitFor(screen.getSimpleName(), () -> screen.isInstance(screen(activity)));
    }

    /** Types the code one box at a time; focus moves on to the next box. */
    private static void typeCode(AuthenticationActivity activity, String code) {
        int[] boxes = {R.id.editTextOtpFirst, R.id.editTextOtpSecond, R.id.editTextOtpThird, R.id.editTextOtpFourth};
        for (int i = 0; i < 4; i++) {
            type(activity, boxes[i], code.substring(i, i + 1));
            // After each of the first three boxes, focus must have moved to the next one; after
            // the fourth it stays there, hence Math.min(i + 1, 3).
            assertTrue(activity.findViewById(boxes[Math.min(i + 1, 3)]).isFocused());
        }
    }

    /** Lets time pass (Picasso hands its results over in 200 ms batches) until the view shows a picture. */
    private static void waitForPicture(String what, ImageView view) {
        waitFor(what, () -> {
            // Moving the main looper on inside the condition lets Picasso's delayed delivery run
            // between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return view.getDrawable() != null;
        });
    }

    private static UserData savedUser() {
        // Reads the user JSON the app stores under "userData" and parses it with the app's own
        // getJsonClass.
        return TrekImplementation.getInstance().getJsonClass(
                SharedPreference.getInstance().getSharedPreferenceData("userData"), UserData.class);
    }

    private static HomeActivity home(Activity from) {
        // Home is started after a server reply, so the test waits for a started intent, checks
        // that it targets HomeActivity, and checks that the launcher closed itself.
        waitFor("home to start", () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(from.isFinishing());
        // The captured intent builds the real HomeActivity, so whatever the app put in it reaches
        // the new screen.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        idle();
        return home;
    }

    @Test
    public void signUpWithCodeGenderAndPhotoOpensHome() throws Exception {
        AuthenticationActivity activity = launch();
        String phone = signUpForm(activity, unique("eve") + "@example.com", newPhone());
        click(activity, R.id.imageViewProfile);
        // Tapping the profile image started the picker, and a red image is returned to it.
        pickPhoto(activity, 0xff0000);
        waitForPicture("the picked photo", (ImageView) activity.findViewById(R.id.imageViewProfile));
        next(activity, OtpFragment.class);

        // server.lastCode gives the code the server generated for this phone, so the test types
        // exactly the right code.
        typeCode(activity, server.lastCode(phone));
        // The code goes back to the form, whose Next now asks for the gender.
        next(activity, BasicInfoFragment.class);
        next(activity, GenderFragment.class);
        // Choosing the female icon is what the saved gender "female" below comes from.
        click(activity, R.id.imageViewFeMale);
        next(activity, BasicInfoFragment.class);
        assertEquals("Eve", text(activity, R.id.editTextFirstName));
        assertEquals(phone, text(activity, R.id.editTextPhone));
        // With code and gender done, this Next submits the sign-up.
        click(activity, R.id.textViewNext);

        HomeActivity home = home(activity);
        assertEquals("true", SharedPreference.getInstance().getSharedPreferenceData("is_user_login"));
        UserData user = savedUser();
        assertEquals("female", user.getGender());
        // The picked file was uploaded, so the saved URL points into the server's upload folder;
        // on failure the assertion message shows the URL.
        assertTrue(user.getProfileImage(), user.getProfileImage().contains("/images/upload/"));
        assertEquals("Eve", ((TextView) home.findViewById(R.id.textViewName)).getText().toString());
        ImageView photo = (ImageView) home.findViewById(R.id.imageViewProfile);
        waitForPicture("the uploaded photo", photo);
    }

    @Test
    public void signUpShowsCodeCheckAndServerMessages() {
        String taken = unique("tak") + "@example.com";
        // The email is registered beforehand, so every step passes until the final sign-up, which
        // the server must refuse.
        registerUser(taken, "secret1", "male");
        AuthenticationActivity activity = launch();
        String phone = signUpForm(activity, taken, newPhone());
        next(activity, OtpFragment.class);

        // Next with empty boxes is refused on the device before any request.
        click(activity, R.id.textViewNext);
        assertEquals("Please enter code", snackbar(activity));

        String code = server.lastCode(phone);
        // Only the last digit changes, stepping up by one and wrapping 9 to 0: code 4829 becomes
        // 4820.
        String wrong = code.substring(0, 3) + (char) ('0' + (code.charAt(3) - '0' + 1) % 10);
        typeCode(activity, wrong);
        click(activity, R.id.textViewNext);
        waitFor("the server's answer", () -> "Invalid verification code".equals(snackbar(activity)));

        // Delete in the last box clears it and moves back to the third.
        EditText fourth = (EditText) activity.findViewById(R.id.editTextOtpFourth);
        fourth.requestFocus();
        // The cursor sits after the one character, so DEL deletes it instead of acting on an empty
        // box.
        fourth.setSelection(1);
        fourth.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        fourth.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        assertEquals("", fourth.getText().toString());
        assertTrue(activity.findViewById(R.id.editTextOtpThird).isFocused());

        // Only the fourth box was cleared, so refilling it with the right digit restores the whole
        // code.
        type(activity, R.id.editTextOtpFourth, code.substring(3));
        next(activity, BasicInfoFragment.class);
        next(activity, GenderFragment.class);
        // No gender is picked this time; Next on the gender screen still returns to the form.
        next(activity, BasicInfoFragment.class);
        click(activity, R.id.textViewNext);
        waitFor("the server's answer", () -> "Email already registered".equals(snackbar(activity)));
        // No activity was started, so the user stays on the form after the refusal.
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }

    /** Plays the Facebook login screen: cancel (account null) or sign in with the account. */
    private static void facebook(AuthenticationActivity activity, String[] account) {
        click(activity, R.id.textViewLofinFb);
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginManager.ACTION_LOGIN, shadowOf(activity).getNextStartedActivity().getAction());
        Intent result = null;
        if (account != null) {
            // The extras carry the profile the login returns: id, full name, email, gender, and a
            // picture URL on the test server that differs per id.
            result = new Intent().putExtra(LoginManager.EXTRA_ID, account[0]).putExtra(LoginManager.EXTRA_NAME, account[1])
                    .putExtra(LoginManager.EXTRA_EMAIL, account[2]).putExtra(LoginManager.EXTRA_GENDER, "female")
                    .putExtra(LoginManager.EXTRA_PICTURE_URL, server.url() + "/images/fb" + account[0] + ".png");
        }
        // A null account answers RESULT_CANCELED with no data; otherwise RESULT_OK carries the
        // profile.
        shadowOf(activity).receiveResult(login.intent, account == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, result);
        idle();
    }

    @Test
    public void facebookUnknownAccountSignsUpThenLogsInStraightHome() {
        // Using nanoTime as the Facebook id makes the account new to the server on each run.
        String[] account = {String.valueOf(System.nanoTime()), "Fay Lane", unique("fay") + "@example.com"};
        AuthenticationActivity activity = launch();
        type(activity, R.id.editTextEmail, "typed@example.com");
        // Cancelling must leave the login screen as it was, including the typed email.
        facebook(activity, null);
        assertTrue(screen(activity) instanceof LoginFragment);
        assertEquals("typed@example.com", text(activity, R.id.editTextEmail));
        assertNull(shadowOf(activity).peekNextStartedActivity());

        facebook(activity, account);
        waitFor("the sign-up form", () -> screen(activity) instanceof BasicInfoFragment);
        // The full name from the login is split at the space into first and last name.
        assertEquals("Fay", text(activity, R.id.editTextFirstName));
        assertEquals("Lane", text(activity, R.id.editTextLastName));
        assertEquals(account[2], text(activity, R.id.editTextEmail));
        ImageView photo = (ImageView) activity.findViewById(R.id.imageViewProfile);
        waitForPicture("the Facebook picture", photo);

        String phone = newPhone();
        type(activity, R.id.editTextPassword, "pass12");
        type(activity, R.id.editTextPhone, phone);
        next(activity, OtpFragment.class);
        typeCode(activity, server.lastCode(phone));
        next(activity, BasicInfoFragment.class);
        // Facebook gave the gender, so Next signs up.
        click(activity, R.id.textViewNext);
        home(activity);
        UserData user = savedUser();
        assertEquals("female", user.getGender());
        assertTrue(user.getProfileImage(), user.getProfileImage().contains("/images/upload/"));

        // Marking the session as logged out makes the next launch show login while the account
        // stays on the server.
        SharedPreference.getInstance().setSharedPreferenceData("is_user_login", "false");
        AuthenticationActivity again = launch();
        facebook(again, account);
        home(again);
        // The second Facebook login for the same id skips the form and lands home as the same
        // user.
        assertEquals(user.getId(), savedUser().getId());
    }

    /** Home for a saved login whose cached name is stale ("Old"), so the server's copy shows when it comes. */
    private static HomeActivity loggedIn(JsonObject user) {
        // Copying keeps the caller's JSON unchanged; only the saved copy gets the stale name.
        JsonObject stale = user.deepCopy();
        stale.addProperty("fname", "Old");
        saveLogin(stale);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        return home;
    }

    /** Taps a drawer row (0 is the profile header, 4 Logout). */
    private static void drawer(HomeActivity home, int position) {
        ((ListView) home.findViewById(R.id.navigationListView)).performItemClick(null, position, position);
        idle();
    }

    private static Fragment top(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.placeHolder);
    }

    /** Opens the profile from the drawer header and waits for the server's copy of the user. */
    private static void profile(HomeActivity home, String title) {
        drawer(home, 0);
        assertTrue(top(home) instanceof ProfileFragment);
        // The toolbar title moves from the stale name to the server's once the profile reply is
        // handled, so waiting on it waits for that request.
        waitFor("the profile", () -> title.equals(text(home, R.id.toolBarTitle)));
    }

    private static void sentToLogin(Activity from, String message) {
        // The toast carries the server's or app's message, so the wait ends only after the reply
        // has been handled.
        waitFor("the message", () -> message.equals(ShadowToast.getTextOfLatestToast()));
        // Every caller that met the rejected token opens login.
        for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
            assertEquals(AuthenticationActivity.class.getName(), next.getComponent().getClassName());
        }
        assertTrue(from.isFinishing());
        // A fresh launcher must open on login without starting home, which checks that the saved
        // login was cleared.
        AuthenticationActivity launcher = launch();
        assertTrue(screen(launcher) instanceof LoginFragment);
        assertNull(shadowOf(launcher).peekNextStartedActivity());
    }

    @Test
    public void logoutFromDrawerAsksFirstThenReturnsToLogin() {
        JsonObject user = registerUser(unique("lou") + "@example.com", "secret1", "male");
        HomeActivity home = loggedIn(user);
        drawer(home, 4);
        // No closes the confirmation and leaves the session and screen untouched.
        click(ShadowDialog.getLatestDialog(), R.id.textViewNo);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(home.isFinishing());
        assertEquals("true", SharedPreference.getInstance().getSharedPreferenceData("is_user_login"));

        drawer(home, 4);
        click(ShadowDialog.getLatestDialog(), R.id.textViewYes);
        sentToLogin(home, "Logged out successfully");
        String token = user.get("token").getAsString();
        // The server's status for this user, asked with the old token after logout, must now be
        // "false".
        assertEquals("false", call("/taxiserver/api/v1/user/users", map("user_id", user.get("id").getAsString()), token)
                .get("status").getAsString());
    }

    @Test
    public void rejectedTokenSendsUserToLoginWithServerMessage() {
        String email = unique("sam") + "@example.com";
        HomeActivity home = loggedIn(registerUser(email, "secret1", "male"));
        profile(home, "Ann Lee");
        // The same account logs in on another phone: this phone's token is no longer accepted.
        call("/taxiserver/api/v1/user/login", map("email", email, "password", "secret1"), null);
        // Reopening the profile sends a request with the replaced token, and its rejection leads
        // to the login screen.
        drawer(home, 0);
        sentToLogin(home, "Session expired, please log in again");
        assertEquals("false", SharedPreference.getInstance().getSharedPreferenceData("is_user_login"));
    }

    @Test
    public void profileShowsServerDataAndEditSavesNamePhoneAndPhoto() throws Exception {
        JsonObject user = registerUser(unique("pam") + "@example.com", "secret1", "female");
        HomeActivity home = loggedIn(user);
        ImageView header = (ImageView) home.findViewById(R.id.imageViewProfile);
        waitForPicture("the header photo", header);
        Drawable before = header.getDrawable();

        profile(home, "Ann Lee");
        // endsWith allows label text in front of the email.
        assertTrue(text(home, R.id.textViewEmail).endsWith(user.get("email").getAsString()));
        assertEquals("Female", text(home, R.id.textViewGender));
        // The word "Edit" beside the icon is part of the button.
        ArrayList<View> words = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT collects views whose text contains "Edit", and the first one is
        // tapped.
        home.getWindow().getDecorView().findViewsWithText(words, "Edit", View.FIND_VIEWS_WITH_TEXT);
        int[] at = new int[2];
        words.get(0).getLocationInWindow(at);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // The touch goes through the decor view to whatever view is hit at the word's centre,
            // so the tap lands where the layout places the word.
            home.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action,
                    at[0] + words.get(0).getWidth() / 2f, at[1] + words.get(0).getHeight() / 2f, 0));
        }
        idle();
        assertTrue(top(home) instanceof EditProfileFragment);
        assertEquals("Ann", text(home, R.id.editTextFirstName));

        String phone = newPhone();
        type(home, R.id.editTextFirstName, "Anna");
        type(home, R.id.editTextPhone, phone);
        click(home, R.id.imageViewProfile);
        pickPhoto(home, 0x00ff00);
        click(home, R.id.textViewSave);
        waitFor("the save", () -> "Profile updated successfully".equals(ShadowToast.getTextOfLatestToast()));
        waitFor("the profile", () -> top(home) instanceof ProfileFragment && "Anna Lee".equals(text(home, R.id.toolBarTitle)));
        assertTrue(text(home, R.id.textViewPhone).endsWith(phone));
        assertEquals("Anna", ((TextView) home.findViewById(R.id.textViewName)).getText().toString());
        assertTrue(savedUser().getProfileImage().contains("/images/upload/"));
        // The drawable is compared by identity with the one shown before the edit, so any newly
        // loaded picture ends the wait.
        waitFor("the new header photo", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return header.getDrawable() != before;
        });

        click(home, R.id.imageViewEdit);
        click(home, R.id.textViewChangePassword);
        assertTrue(top(home) instanceof ChangePasswordFragment);
    }

    @Test
    public void changePasswordChecksFieldsThenNewPasswordLogsIn() {
        String email = unique("cal") + "@example.com";
        HomeActivity home = loggedIn(registerUser(email, "secret1", "male"));
        profile(home, "Ann Lee");
        click(home, R.id.imageViewEdit);
        click(home, R.id.textViewChangePassword);

        // Each row gives old, new and confirm passwords and the expected snackbar; the rows hit
        // the device-side checks one after another, ending with a mismatch.
        String[][] steps = {
                {"", "", "", "Please enter old password"},
                {"secret1", "", "", "Please enter new password"},
                {"secret1", "ab", "", "Minimum 3 characters are required for password"},
                {"secret1", "newpass", "", "Please enter confirm password"},
                {"secret1", "newpass", "newpas", "Password mismatch"}};
        for (String[] step : steps) {
            type(home, R.id.editTextOldPassword, step[0]);
            type(home, R.id.editTextNewPassword, step[1]);
            type(home, R.id.editTextConfirmPassword, step[2]);
            click(home, R.id.textViewSave);
            assertEquals(step[3], snackbar(home));
        }
        // The new password field still holds "newpass" from the last row; only old and confirm
        // change, so the request reaches the server with a wrong old password.
        type(home, R.id.editTextOldPassword, "wrong1");
        type(home, R.id.editTextConfirmPassword, "newpass");
        click(home, R.id.textViewSave);
        waitFor("the server's answer", () -> "Old password is incorrect".equals(snackbar(home)));

        type(home, R.id.editTextOldPassword, "secret1");
        click(home, R.id.textViewSave);
        waitFor("the change", () -> "Password changed successfully".equals(ShadowToast.getTextOfLatestToast()));
        // After a successful change the screen returns to the edit profile fragment.
        assertTrue(top(home) instanceof EditProfileFragment);
        // The server must accept the new password and refuse the old one.
        assertEquals("true", call("/taxiserver/api/v1/user/login", map("email", email, "password", "newpass"), null)
                .get("status").getAsString());
        assertEquals("false", call("/taxiserver/api/v1/user/login", map("email", email, "password", "secret1"), null)
                .get("status").getAsString());
    }
}
