/*
 * Checks screens reached from HomeActivity and a dialog from AuthenticationActivity: the About and
 * FAQ pages under Settings, the Refer and earn grid, and BankDateDialog's card expiry picker. Each
 * test builds its own activity, taps views or calls an opener directly, and runs idle before
 * checking the toolbar title, the WebView's URL, the drawer lock or the picked date.
 */
package com.midatix.taxiapp;

import android.app.Dialog;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.midatix.taxiapp.activity.AuthenticationActivity;
import com.midatix.taxiapp.activity.HomeActivity;
import com.midatix.taxiapp.dialog.BankDateDialog;
import com.midatix.taxiapp.fragment.HomeFragment;
import com.midatix.taxiapp.fragment.SettingFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings' About and FAQ pages, Refer and earn, and the card expiry picker. */
public class ScreensTest extends TrekTestCase {

    /**
     * The toolbar title names whichever screen the placeholder shows.
     */
    private static String title(HomeActivity home) {
        return ((TextView) home.findViewById(R.id.toolBarTitle)).getText().toString();
    }

    @Test
    public void settingsShowTheServersAboutAndFaqPages() {
        HomeActivity home = home(registerUser(unique("sam") + "@example.com", "secret1", "male")).get();
        // Drawer row 3 is Settings.
        drawer(home, 3);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.placeHolder) instanceof SettingFragment);

        home.findViewById(R.id.textViewAbout).performClick();
        idle();
        assertEquals("ABOUT US", title(home));
        // The expected URL is built from the server's base URL, since the page is loaded from that
        // server.
        assertEquals(server.url() + "/~appserver/taxiapp/about_us.html",
                shadowOf((WebView) home.findViewById(R.id.webView)).getLastLoadedUrl());
        home.findViewById(R.id.imageViewBack).performClick();
        idle();
        assertEquals("SETTINGS", title(home));

        home.findViewById(R.id.textViewFaq).performClick();
        idle();
        assertEquals("FAQ", title(home));
        assertEquals(server.url() + "/~appserver/taxiapp/faq.html",
                shadowOf((WebView) home.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void referAndEarnShowsItsTenItemsWithTheDrawerLocked() {
        HomeActivity home = home(registerUser(unique("rae") + "@example.com", "secret1", "female")).get();
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawerLayout);
        // Opened by calling the activity method directly, not through a drawer row.
        home.openReferAndEarnFragment();
        idle();
        assertEquals("REFER & EARN", title(home));
        assertEquals(Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", "9", "10"),
                visibleTexts(home.findViewById(R.id.gridView)));
        // The drawer stays locked closed while Refer and earn shows and is unlocked again back on
        // HomeFragment.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(Gravity.START));

        home.findViewById(R.id.imageViewBack).performClick();
        idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.placeHolder) instanceof HomeFragment);
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(Gravity.START));
    }

    /** Turns the picker to the value, as a swipe on it does. */
    private static void pick(NumberPicker picker, int value) {
        int old = picker.getValue();
        picker.setValue(value);
        // setValue alone doesn't call the change listener, so the listener held by the shadow is
        // called with the old and new value, as a swipe would.
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, old, value);
    }

    @Test
    public void cardExpiryLeavesOutThisYearsPastMonthsAndHandsBackMonthSlashYear() {
        AuthenticationActivity activity = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
        // One-element array so the lambda can keep the date the dialog hands back.
        String[] chosen = new String[1];
        BankDateDialog.getInstance().openDialog(activity, date -> chosen[0] = date);
        idle();
        Dialog dialog = BankDateDialog.getInstance().getDialog();
        assertTrue(dialog.isShowing());
        NumberPicker month = (NumberPicker) dialog.findViewById(R.id.numberPickerMonth);
        NumberPicker year = (NumberPicker) dialog.findViewById(R.id.numberPickerYear);
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        // Calendar counts months from 0, so 1 is added to get 1 to 12.
        int thisMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
        // Years run from this year to 20 years ahead; within this year, months already past are
        // left out.
        assertEquals(thisYear, year.getMinValue());
        assertEquals(thisYear + 20, year.getMaxValue());
        assertEquals(thisMonth, month.getMinValue());
        assertEquals(12, month.getMaxValue());

        pick(year, thisYear + 1);
        assertEquals(1, month.getMinValue());
        pick(month, 1);
        pick(year, thisYear);
        // Back in this year, the month 1 picked above is raised to the current month; in July, 1
        // becomes 7.
        assertEquals(thisMonth, month.getValue());
        pick(year, thisYear + 1);
        pick(month, 2);
        dialog.findViewById(R.id.buttonOk).performClick();
        idle();
        // The month has no zero padding: month 2 gives "2/" followed by the year.
        assertEquals("2/" + (thisYear + 1), chosen[0]);
        assertFalse(dialog.isShowing());
    }
}
