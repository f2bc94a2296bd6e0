/*
 * Drives the rider's Rides screen in HomeActivity against the server started by TrekTestCase. Each
 * test registers a fresh rider and creates, completes or cancels orders straight through the
 * server's API with call, then opens Rides from the drawer and checks the future and past lists.
 * It tells the two lists apart by the adapter class behind each RecyclerView. Orders must exist
 * before rides() runs, since Rides asks for its first page as it opens; waitFor then polls until
 * each answer reaches the adapter.
 */
package com.midatix.taxiapp;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.midatix.taxiapp.activity.HomeActivity;
import com.midatix.taxiapp.adapter.FutureRideAdapter;
import com.midatix.taxiapp.adapter.PastRideAdapter;
import com.midatix.taxiapp.fragment.PastRideDetailFragment;
import com.midatix.taxiapp.fragment.RideDetailsFragment;
import com.midatix.taxiapp.fragment.RidesFragment;
import com.midatix.taxiapp.utils.UTC;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The drawer's Rides: future and past rides made through the server's API, paged, cancelled, opened. */
public class RidesTest extends TrekTestCase {
    private static final String API = "/taxiserver/api/v1/";

    /**
     * Set by rider(); id() and token() read it, so rider() must run before any order or rides
     * call.
     */
    private JsonObject user;
    /**
     * Set by rides(); the list and row helpers search its window, so they work only after rides.
     */
    private HomeActivity home;

    private void rider() {
        // unique adds a counter and a clock suffix, so registrations on the one shared server
        // don't collide.
        user = registerUser(unique("rider") + "@example.com", "secret1", "female");
    }

    /** Books `future` rides for later and cancels `cancelled` rides booked now, then opens the drawer's Rides. */
    private void rides(int future, int cancelled) {
        // Later rides fall on consecutive days, day i for "Pickup i" (i = 1 gives day 01), so
        // pickup names show the future list's order.
        for (int i = 1; i <= future; i++) {
            order("later", String.format(Locale.US, "2031-05-%02d 12:00", i), "", "Pickup " + i);
        }
        // Each of these is placed as an immediate trip and cancelled at once with the rider's id
        // and token, so it shows up among past rides.
        for (int i = 0; i < cancelled; i++) {
            call(API + "order/cancel_order", map("order_id", order("now", "", "", "Gone " + i), "id", id(),
                    "user_type", "user"), token());
        }
        home = home(user).get();
        // Drawer row 2 is Rides (row 0 is the profile header).
        drawer(home, 2);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.placeHolder) instanceof RidesFragment);
    }

    /**
     * Places one order with fixed pickup and drop-off coordinates and car type 2. type is "now" or
     * "later", when is empty for "now", and split is a comma-separated contact list or empty.
     */
    private String order(String type, String when, String split, String pickup) {
        JsonObject answer = call(API + "order/place_order", map("user_id", id(), "trip_type", type, "tripdatetime", when,
                "pickup_latitude", "30.2672", "pickup_longitude", "-97.7431", "dropoff_latitude", "30.2849",
                "dropoff_longitude", "-97.7341", "pickup_address", pickup, "dropoff_address", "UT Tower",
                "car_type", "2", "splitfare_contact", split), token());
        // A refused order has no data object and fails the test here rather than later.
        return answer.getAsJsonObject("data").get("id").getAsString();
    }

    private String id() {
        return user.get("id").getAsString();
    }

    private String token() {
        return user.get("token").getAsString();
    }

    /** The shown list whose rows the adapter class draws (null before its first page). */
    private RecyclerView list(Class<?> adapter) {
        // More than one view can carry the recycleView id, so the adapter class picks the list and
        // the attached check leaves out views not in the window.
        for (View v : findAll(home.getWindow().getDecorView(), R.id.recycleView)) {
            RecyclerView rv = (RecyclerView) v;
            if (rv.isAttachedToWindow() && adapter.isInstance(rv.getAdapter())) {
                return rv;
            }
        }
        return null;
    }

    private int rows(Class<?> adapter) {
        RecyclerView rv = list(adapter);
        // -1 rather than 0 when no list is shown, so a waitFor on an exact count keeps polling
        // instead of failing on a null list.
        return rv == null ? -1 : rv.getAdapter().getItemCount();
    }

    private void scrollDown(Class<?> adapter) {
        // A scroll far past any content lands on the last row, where the tests expect the next
        // page to be fetched; idle runs the scroll callbacks.
        list(adapter).scrollBy(0, 100000);
        idle();
    }

    private View row(Class<?> adapter, int position) {
        RecyclerView rv = list(adapter);
        // The RecyclerView only has holders for laid-out rows, so the position is scrolled into
        // view first or findViewHolderForAdapterPosition would return null.
        rv.scrollToPosition(position);
        idle();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private void yes(String question) {
        // The question text is checked before Yes is tapped, so an unexpected dialog fails the
        // test instead of being confirmed.
        assertEquals(question, text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.textViewMsg));
        ShadowDialog.getLatestDialog().findViewById(R.id.textViewYes).performClick();
    }

    @Test
    public void futureRidesPageAndCancelPastRideOpensItsFare() {
        rider();
        // The completed, paid ride with two split-fare contacts is the oldest past ride: page 2.
        String done = order("now", "", "Zoe,Max", "Home");
        // The driver app's endpoints take the ride through its whole trip in this order, without a
        // rider token.
        for (String step : new String[]{"accept", "arrive", "start", "complete"}) {
            call("/driverapp/" + step, map("order_id", done), null);
        }
        // The answer's paid_amount and split_amount are compared later with the past row and its
        // detail page, so the fare arithmetic isn't repeated here.
        JsonObject paid = call(API + "order/user_payment", map("id", id(), "order_id", done, "driver_tip", "2.50"), token())
                .getAsJsonObject("data");
        // 12 future rides make a first page of 10 and a second page of 2. The 10 cancelled rides
        // plus the completed one make 11 past rides.
        rides(12, 10);

        waitFor("future page 1", () -> rows(FutureRideAdapter.class) == 10);
        View first = row(FutureRideAdapter.class, 0);
        assertEquals("Pickup 1", text(first, R.id.textViewPickup));
        assertEquals("05/01/2031", text(first, R.id.textViewDate));
        // The expected time is built with UTC.getLocalTime from the booked time string rather than
        // written out.
        assertEquals(UTC.getLocalTime("2031-05-01 12:00"), text(first, R.id.textViewTimeFrom));
        scrollDown(FutureRideAdapter.class);
        waitFor("future page 2", () -> rows(FutureRideAdapter.class) == 12);

        first.findViewById(R.id.textViewCancel).performClick();
        yes("Are you sure you want to cancel this ride?");
        // 11 rather than 10 shows the row is dropped in place instead of the first page being
        // reloaded.
        waitFor("the row to go", () -> rows(FutureRideAdapter.class) == 11);
        assertEquals("Your ride has been cancelled", ShadowToast.getTextOfLatestToast());
        assertEquals("Pickup 2", text(row(FutureRideAdapter.class, 0), R.id.textViewPickup));

        row(FutureRideAdapter.class, 0).performClick();
        idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.placeHolder) instanceof RideDetailsFragment);
        assertEquals("Pickup 2", text(home.findViewById(R.id.placeHolder), R.id.textViewPickup));
        assertEquals("05/02/2031", text(home.findViewById(R.id.placeHolder), R.id.textViewDate));
        // Cancelling from the details returns to Rides, which reloads page 1. 12 booked minus 2
        // cancelled leaves 10, all on one page, with Pickup 3 first.
        home.findViewById(R.id.textViewcancelRide).performClick();
        yes("Are you sure you want to cancel this ride?");
        waitFor("the rides again", () -> home.getSupportFragmentManager().findFragmentById(R.id.placeHolder) instanceof RidesFragment
                && rows(FutureRideAdapter.class) == 10);
        assertEquals("Your ride has been cancelled", ShadowToast.getTextOfLatestToast());
        assertEquals("Pickup 3", text(row(FutureRideAdapter.class, 0), R.id.textViewPickup));

        home.findViewById(R.id.textViewPast).performClick();
        waitFor("past page 1", () -> rows(PastRideAdapter.class) == 10);
        assertEquals("CANCELLED", text(row(PastRideAdapter.class, 0), R.id.textViewStatus));
        scrollDown(PastRideAdapter.class);
        // The two rides cancelled above are past rides now too.
        waitFor("past page 2", () -> rows(PastRideAdapter.class) == 13);
        // Index 12 is the last row: the completed ride, placed before every other order.
        View last = row(PastRideAdapter.class, 12);
        assertEquals("COMPLETED", text(last, R.id.textViewStatus));
        // What the rider paid: the share of the fare and the tip.
        assertEquals("$" + paid.get("paid_amount").getAsString(), text(last, R.id.textViewAmount));

        last.performClick();
        idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.placeHolder) instanceof PastRideDetailFragment);
        View detail = home.findViewById(R.id.placeHolder);
        // The detail splits what was paid: Fare is split_amount, Tip is the 2.50 sent with the
        // payment, and Total is the paid_amount shown on the row.
        assertEquals("$" + paid.get("split_amount").getAsString(), text(detail, R.id.textViewFare));
        assertEquals("$2.50", text(detail, R.id.textViewTip));
        assertEquals("* Split Fare with 2 person", text(detail, R.id.textViewSplitPerson));
        // Every contact name is followed by a newline, the last one included.
        assertEquals("Zoe\nMax\n", text(detail, R.id.textViewSplitPersonName));
        assertEquals("$" + paid.get("paid_amount").getAsString(), text(detail, R.id.textViewTotal));

        // Back on the Past tab, which reloads its first page.
        home.findViewById(R.id.imageViewBack).performClick();
        waitFor("the past rides again", () -> home.getSupportFragmentManager().findFragmentById(R.id.placeHolder) instanceof RidesFragment
                && rows(PastRideAdapter.class) == 10);
        assertEquals(android.graphics.Color.WHITE, ((TextView) home.findViewById(R.id.textViewPast)).getCurrentTextColor());
    }

    /**
     * Checks that a scroll made while offline doesn't stop later paging, and that an answer
     * arriving after the rider left Rides doesn't bring Rides back.
     */
    @Test
    public void pagesGoOnAfterAnOfflineScrollAndAreDroppedWhenTheirScreenIsGone() {
        rider();
        rides(15, 0);
        waitFor("future page 1", () -> rows(FutureRideAdapter.class) == 10);
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo up = cm.getActiveNetworkInfo();
        // With no active network the device looks offline for the next scroll; the saved info is
        // put back right after.
        shadowOf(cm).setActiveNetworkInfo(null);
        scrollDown(FutureRideAdapter.class);
        shadowOf(cm).setActiveNetworkInfo(up);
        // The list already sits at its end, so it is nudged up first; otherwise scrollDown
        // wouldn't move it and no new scroll would reach the end.
        list(FutureRideAdapter.class).scrollBy(0, -100);
        scrollDown(FutureRideAdapter.class);
        // 15 is the 10 from page 1 plus the 5 on page 2, fetched once the network is back.
        waitFor("future page 2", () -> rows(FutureRideAdapter.class) == 15);

        // Rides opened again, and the rider leaves before the first page comes.
        home.onBackPressed();
        // From here the app's AsyncTask work is queued unsent, so the reopened Rides' first-page
        // request stays pending until answer.
        List<Runnable> held = holdRequests();
        drawer(home, 2);
        home.onBackPressed();
        // The held answer runs with Rides already closed; the test fails if handling it throws or
        // puts Rides back.
        answer(held);
        assertFalse(home.getSupportFragmentManager().findFragmentById(R.id.placeHolder) instanceof RidesFragment);
    }

    /**
     * Checks that each tab reloads from page 1, that paging restarts at page 2 after a reload,
     * that a refused cancel leaves the list as it is, and that back from details keeps the tabs
     * working.
     */
    @Test
    public void tabsReloadFromPageOneAndBackFromDetailsKeepsTheTabs() {
        rider();
        rides(15, 0);
        waitFor("future page 1", () -> rows(FutureRideAdapter.class) == 10);
        home.findViewById(R.id.textViewPast).performClick();
        // With only later rides booked, the Past tab shows the server's message in a snackbar.
        waitFor("the server's message", () -> "No rides found".equals(snackbar(home)));
        home.findViewById(R.id.textViewFuture).performClick();
        waitFor("future page 1 again", () -> rows(FutureRideAdapter.class) == 10);

        // Cancelled meanwhile on the server: the row's cancel gets the server's refusal.
        String gone = call(API + "order/future_orders", map("id", id(), "user_type", "user", "page", "1"), token())
                .getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString();
        // gone is the first ride on the server's own page 1; cancelling it here, outside the app,
        // leaves the app showing a row the server won't cancel again.
        call(API + "order/cancel_order", map("order_id", gone, "id", id(), "user_type", "user"), token());
        row(FutureRideAdapter.class, 0).findViewById(R.id.textViewCancel).performClick();
        yes("Are you sure you want to cancel this ride?");
        waitFor("the server's refusal", () -> "This ride can no longer be cancelled".equals(snackbar(home)));
        assertEquals(10, rows(FutureRideAdapter.class));

        // Paging goes on from page 2 after a tab reloads its first page.
        scrollDown(FutureRideAdapter.class);
        // 14 is the 15 booked minus the one cancelled on the server.
        waitFor("future page 2", () -> rows(FutureRideAdapter.class) == 14);
        home.findViewById(R.id.textViewPast).performClick();
        waitFor("the cancelled ride in past", () -> rows(PastRideAdapter.class) == 1);
        home.findViewById(R.id.textViewFuture).performClick();
        // Coming back to Future reloads its first 10 rows and drops page 2.
        waitFor("future page 1 reloaded", () -> rows(FutureRideAdapter.class) == 10);
        scrollDown(FutureRideAdapter.class);
        // 14 again, not a page-3 result: paging counts from page 2 after the reload.
        waitFor("future page 2 again", () -> rows(FutureRideAdapter.class) == 14);

        row(FutureRideAdapter.class, 1).performClick();
        idle();
        // Pickup 1 was the ride cancelled on the server, so row 0 is Pickup 2 and row 1 is Pickup
        // 3.
        assertEquals("Pickup 3", text(home.findViewById(R.id.placeHolder), R.id.textViewPickup));
        home.findViewById(R.id.imageViewBack).performClick();
        waitFor("the rides again", () -> home.getSupportFragmentManager().findFragmentById(R.id.placeHolder) instanceof RidesFragment
                && rows(FutureRideAdapter.class) == 10);
        home.findViewById(R.id.textViewPast).performClick();
        waitFor("past after back", () -> rows(PastRideAdapter.class) == 1);
    }
}
