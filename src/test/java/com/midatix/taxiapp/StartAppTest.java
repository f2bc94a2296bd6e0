/*
 * Starts AuthenticationActivity as a first-time user with location permission denied and checks
 * that LoginFragment is shown. Then saves the screen to a PNG and prints its visible texts and the
 * permissions it asked for. Native graphics mode makes the draw into the bitmap produce real
 * pixels.
 */
package com.midatix.taxiapp;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.midatix.taxiapp.activity.AuthenticationActivity;
import com.midatix.taxiapp.fragment.LoginFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: the launcher as a new user sees it, saved to target/screen.png with
 * its visible texts printed.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest extends TrekTestCase {

    @Test
    public void launcherShowsLoginScreenForNewUser() throws Exception {
        // A new phone: the app has not been allowed location yet.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // The denial above runs after the base class grants location in its @Before, so it
        // overrides that grant.
        AuthenticationActivity activity = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.authPlaceHolder) instanceof LoginFragment);

        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // A relative path, resolved from the directory the tests run in.
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = visibleTexts(screen);
        System.out.println("Screen saved to " + png.getAbsolutePath() + "; visible texts:");
        for (String text : texts) {
            // Newlines become spaces so each text prints on one line.
            System.out.println("  " + text.replace("\n", " "));
        }
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        System.out.println("Permissions asked for: " + String.join(", ", asked));
        // The text list is the failure message, so a failure shows what the screen did show.
        assertTrue(texts.toString(), activity.findViewById(R.id.textViewLogin).isShown());
    }
}
