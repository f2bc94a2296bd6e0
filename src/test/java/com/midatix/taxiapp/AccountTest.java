package com.midatix.taxiapp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.midatix.taxiapp.activity.AuthenticationActivity;
import com.midatix.taxiapp.activity.HomeActivity;
import com.midatix.taxiapp.fragment.BasicInfoFragment;
import com.midatix.taxiapp.fragment.GenderFragment;
import com.midatix.taxiapp.fragment.LoginFragment;
import com.midatix.taxiapp.fragment.OtpFragment;
import com.midatix.taxiapp.pojo.UserData;
import com.midatix.taxiapp.dao.TrekImplementation;
import com.midatix.taxiapp.utils.SharedPreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account jobs from the launcher or the drawer: sign up, Facebook, log out, expiry, profile, password. */
public class AccountTest extends TrekTestCase {

    private static AuthenticationActivity launch() {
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

    private static Fragment screen(AuthenticationActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.authPlaceHolder);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Plays the photo picker: answers the app's ACTION_GET_CONTENT with a small PNG file. */
    private static void pickPhoto(Activity activity, int colour) throws Exception {
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, colour);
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
        return "512" + (1000000 + (int) (System.nanoTime() % 8999999));
    }

    private static void next(AuthenticationActivity activity, Class<?> screen) {
        click(activity, R.id.textViewNext);
        waitFor(screen.getSimpleName(), () -> screen.isInstance(screen(activity)));
    }

    /** Lets time pass (Picasso hands its results over in 200 ms batches) until the view shows a picture. */
    private static void waitForPicture(String what, ImageView view) {
        waitFor(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return view.getDrawable() != null;
        });
    }

    private static UserData savedUser() {
        return TrekImplementation.getInstance().getJsonClass(
                SharedPreference.getInstance().getSharedPreferenceData("userData"), UserData.class);
    }

    private static HomeActivity home(Activity from) {
        waitFor("home to start", () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(from.isFinishing());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        idle();
        return home;
    }

    @Test
    public void signUpWithCodeGenderAndPhotoOpensHome() throws Exception {
        AuthenticationActivity activity = launch();
        String phone = signUpForm(activity, unique("eve") + "@example.com", newPhone());
        click(activity, R.id.imageViewProfile);
        pickPhoto(activity, 0xff0000);
        waitForPicture("the picked photo", (ImageView) activity.findViewById(R.id.imageViewProfile));
        next(activity, OtpFragment.class);

        String code = server.lastCode(phone);
        int[] boxes = {R.id.editTextOtpFirst, R.id.editTextOtpSecond, R.id.editTextOtpThird, R.id.editTextOtpFourth};
        for (int i = 0; i < 4; i++) {
            type(activity, boxes[i], code.substring(i, i + 1));
            assertTrue(activity.findViewById(boxes[Math.min(i + 1, 3)]).isFocused());
        }
        // The code goes back to the form, whose Next now asks for the gender.
        next(activity, BasicInfoFragment.class);
        next(activity, GenderFragment.class);
        click(activity, R.id.imageViewFeMale);
        next(activity, BasicInfoFragment.class);
        assertEquals("Eve", text(activity, R.id.editTextFirstName));
        assertEquals(phone, text(activity, R.id.editTextPhone));
        click(activity, R.id.textViewNext);

        HomeActivity home = home(activity);
        assertEquals("true", SharedPreference.getInstance().getSharedPreferenceData("is_user_login"));
        UserData user = savedUser();
        assertEquals("female", user.getGender());
        assertTrue(user.getProfileImage(), user.getProfileImage().contains("/images/upload/"));
        assertEquals("Eve", ((TextView) home.findViewById(R.id.textViewName)).getText().toString());
        ImageView photo = (ImageView) home.findViewById(R.id.imageViewProfile);
        waitForPicture("the uploaded photo", photo);
    }

    @Test
    public void signUpShowsCodeCheckAndServerMessages() {
        String taken = unique("tak") + "@example.com";
        registerUser(taken, "secret1", "male");
        AuthenticationActivity activity = launch();
        String phone = signUpForm(activity, taken, newPhone());
        next(activity, OtpFragment.class);

        click(activity, R.id.textViewNext);
        assertEquals("Please enter code", snackbar(activity));

        String code = server.lastCode(phone);
        String wrong = code.substring(0, 3) + (char) ('0' + (code.charAt(3) - '0' + 1) % 10);
        type(activity, R.id.editTextOtpFirst, wrong.substring(0, 1));
        type(activity, R.id.editTextOtpSecond, wrong.substring(1, 2));
        type(activity, R.id.editTextOtpThird, wrong.substring(2, 3));
        type(activity, R.id.editTextOtpFourth, wrong.substring(3));
        click(activity, R.id.textViewNext);
        waitFor("the server's answer", () -> "Invalid verification code".equals(snackbar(activity)));

        // Delete in the last box clears it and moves back to the third.
        EditText fourth = (EditText) activity.findViewById(R.id.editTextOtpFourth);
        fourth.requestFocus();
        fourth.setSelection(1);
        fourth.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        fourth.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        assertEquals("", fourth.getText().toString());
        assertTrue(activity.findViewById(R.id.editTextOtpThird).isFocused());

        type(activity, R.id.editTextOtpFourth, code.substring(3));
        next(activity, BasicInfoFragment.class);
        next(activity, GenderFragment.class);
        next(activity, BasicInfoFragment.class);
        click(activity, R.id.textViewNext);
        waitFor("the server's answer", () -> "Email already registered".equals(snackbar(activity)));
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }

    /** Plays the Facebook login screen: cancel (account null) or sign in with the account. */
    private static void facebook(AuthenticationActivity activity, String[] account) {
        click(activity, R.id.textViewLofinFb);
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginManager.ACTION_LOGIN, shadowOf(activity).getNextStartedActivity().getAction());
        Intent result = null;
        if (account != null) {
            result = new Intent().putExtra(LoginManager.EXTRA_ID, account[0]).putExtra(LoginManager.EXTRA_NAME, account[1])
                    .putExtra(LoginManager.EXTRA_EMAIL, account[2]).putExtra(LoginManager.EXTRA_GENDER, "female")
                    .putExtra(LoginManager.EXTRA_PICTURE_URL, server.url() + "/images/fb" + account[0] + ".png");
        }
        shadowOf(activity).receiveResult(login.intent, account == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, result);
        idle();
    }

    @Test
    public void facebookUnknownAccountSignsUpThenLogsInStraightHome() {
        String[] account = {String.valueOf(System.nanoTime()), "Fay Lane", unique("fay") + "@example.com"};
        AuthenticationActivity activity = launch();
        type(activity, R.id.editTextEmail, "typed@example.com");
        facebook(activity, null);
        assertTrue(screen(activity) instanceof LoginFragment);
        assertEquals("typed@example.com", text(activity, R.id.editTextEmail));
        assertNull(shadowOf(activity).peekNextStartedActivity());

        facebook(activity, account);
        waitFor("the sign-up form", () -> screen(activity) instanceof BasicInfoFragment);
        assertEquals("Fay", text(activity, R.id.editTextFirstName));
        assertEquals("Lane", text(activity, R.id.editTextLastName));
        assertEquals(account[2], text(activity, R.id.editTextEmail));
        ImageView photo = (ImageView) activity.findViewById(R.id.imageViewProfile);
        waitForPicture("the Facebook picture", photo);

        String phone = newPhone();
        type(activity, R.id.editTextPassword, "pass12");
        type(activity, R.id.editTextPhone, phone);
        next(activity, OtpFragment.class);
        String code = server.lastCode(phone);
        int[] boxes = {R.id.editTextOtpFirst, R.id.editTextOtpSecond, R.id.editTextOtpThird, R.id.editTextOtpFourth};
        for (int i = 0; i < 4; i++) {
            type(activity, boxes[i], code.substring(i, i + 1));
        }
        next(activity, BasicInfoFragment.class);
        // Facebook gave the gender, so Next signs up.
        click(activity, R.id.textViewNext);
        home(activity);
        UserData user = savedUser();
        assertEquals("female", user.getGender());
        assertTrue(user.getProfileImage(), user.getProfileImage().contains("/images/upload/"));

        SharedPreference.getInstance().setSharedPreferenceData("is_user_login", "false");
        AuthenticationActivity again = launch();
        facebook(again, account);
        home(again);
        assertEquals(user.getId(), savedUser().getId());
    }
}
