/*
 * Hosts the signed-in rider's main screen: a navigation drawer whose main content slides with it,
 * and a single fragment container (placeHolder) whose back stack every screen change goes through.
 * Drawer rows, fragments calling the HomeNavigator methods, back presses, push notifications and
 * order-status replies all end in addFragment or a popBackStack on that stack. Order replies
 * decide which screen opens from the order's status text. Static fields let notification code hand
 * a payload to this activity, which acts on it in onResume. Network and location-provider
 * receivers are registered in onResume and unregistered in onPause.
 */
package com.midatix.taxiapp.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.midatix.taxiapp.GcmHelper.Trek;
import com.midatix.taxiapp.R;
import com.midatix.taxiapp.adapter.NavigationItemAdapter;
import com.midatix.taxiapp.application.TrekApp;
import com.midatix.taxiapp.dao.SessionCallBackData;
import com.midatix.taxiapp.dao.TrekImplementation;
import com.midatix.taxiapp.dialog.SplitFareReplayDialog;
import com.midatix.taxiapp.fragment.AboutFragment;
import com.midatix.taxiapp.fragment.AcceptOrderFragment;
import com.midatix.taxiapp.fragment.BaseFragment;
import com.midatix.taxiapp.fragment.ChangePasswordFragment;
import com.midatix.taxiapp.fragment.EditProfileFragment;
import com.midatix.taxiapp.fragment.FaqFragment;
import com.midatix.taxiapp.fragment.HomeFragment;
import com.midatix.taxiapp.fragment.PickupOrderFragment;
import com.midatix.taxiapp.fragment.ProfileFragment;
import com.midatix.taxiapp.fragment.ReceiptFragment;
import com.midatix.taxiapp.fragment.ReferAndEarnFragment;
import com.midatix.taxiapp.fragment.RidesFragment;
import com.midatix.taxiapp.fragment.SettingFragment;
import com.midatix.taxiapp.fragment.SplitFareFragment;
import com.midatix.taxiapp.fragment.TipFragment;
import com.midatix.taxiapp.interfaces.HomeNavigator;
import com.midatix.taxiapp.pojo.GenericResponse;
import com.midatix.taxiapp.pojo.NavigationItem;
import com.midatix.taxiapp.pojo.NotificationData;
import com.midatix.taxiapp.pojo.OrderDataHeader;
import com.midatix.taxiapp.pojo.UserData;
import com.midatix.taxiapp.snackbar.SnackBarAlert;
import com.midatix.taxiapp.snackbar.SnackBarRetry;
import com.midatix.taxiapp.utils.CircleTransform;
import com.midatix.taxiapp.utils.Constant;
import com.midatix.taxiapp.utils.CustomDialogs;
import com.midatix.taxiapp.utils.DebugLog;
import com.midatix.taxiapp.utils.Loader;
import com.midatix.taxiapp.utils.LocationChangedReceiver;
import com.midatix.taxiapp.utils.NetworkChangeReceiver;
import com.midatix.taxiapp.utils.NetworkUtil;
import com.midatix.taxiapp.utils.SharedPreference;
import com.midatix.taxiapp.utils.UpdateLocationService;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * In this activity Navigation drawer is implemented.
 */

public class HomeActivity extends BaseActivity implements AdapterView.OnItemClickListener, DrawerLayout.DrawerListener, HomeNavigator {
    Toolbar toolBar;
    DrawerLayout drawerLayout;
    ListView navigationListView;
    NavigationItemAdapter navigationItemAdapter;
    ActionBarDrawerToggle actionBarDrawerToggle;
    /**
     * Holds the icons for each drawer row. It is read by index in onCreate and recycled right
     * after the rows are built.
     */
    TypedArray navigationIcon;
    TypedArray navigationIconSel;
    String[] navigationTitle;
    NavigationItem navigationItem;
    /**
     * Drawer rows built in onCreate, one per entry of the navigation_title array, in the same
     * order as that array.
     */
    List<NavigationItem> list;
    LinearLayout linerLayoutRoot;
    /**
     * Holds the last x offset applied by the zero-length animation on older platforms. It is
     * written only in that branch of onDrawerSlide.
     */
    private float lastTranslate;
    /**
     * True between onResume and onPause. It is static so other code can read it without holding an
     * instance.
     */
    public static boolean visibleActivity;
    /**
     * Payload stored by setNotificationData. onResume reads it only when the notification flag is
     * true.
     */
    private static NotificationData notificationData;
    /**
     * When true, onResume passes notificationData to manageNotification and then resets the flag
     * to false. While it is true, callOrderStatus skips its own status request so the two do not
     * both route the screen.
     */
    public static boolean notification = false;
    private ImageView imageViewProfile;
    private TextView textViewName;
    /**
     * Parsed in onCreate from the stored JSON. Its id is sent by both the logout request and the
     * order-status request.
     */
    UserData userData;
    private LocationChangedReceiver locationChangedReceiver;
/*
  Get the Notification Data from the Notification
 */
    public static void setNotificationData(NotificationData notificationData) {
        // Stores the payload only and does not raise the notification flag. A caller must also set
        // notification to true for onResume to act on it.
        HomeActivity.notificationData = notificationData;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_screen);
        // Runs only on first creation. When the activity is recreated, the fragment manager
        // restores the fragments it had, so they are left in place.
        if (savedInstanceState == null) {
            openHomeFragment();
        }
        //  here we get the UserData from the SharePreference and converted into the UserData object
        userData = TrekImplementation.getInstance().getJsonClass(SharedPreference.getInstance().getSharedPreferenceData(Constant.USER_DATA), UserData.class);

        toolBar = (Toolbar) findViewById(R.id.toolBar);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        navigationListView = (ListView) findViewById(R.id.navigationListView);
        linerLayoutRoot = (LinearLayout) findViewById(R.id.linerLayoutRoot);

        //      Here ActionBarDrawerToggle class is used to move the main content along with the drawer.

        actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolBar, R.string.app_name, R.string.app_name) {
            /**
             * Moves the main content along with the sliding drawer.
             * @param drawerView
             * The child view that was moved
             * @param slideOffset
             * The new offset of this drawer within its range, from 0-1
             */
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // The content shifts by the drawer list's width times the slide fraction. For
                // example, a 300 px list at offset 0.5 moves the content 150 px to the right.
                float moveFactor = (navigationListView.getWidth() * slideOffset);

                // setTranslationX exists from API 11. Older devices fall back to an animation
                // instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    linerLayoutRoot.setTranslationX(moveFactor);
                } else {
                    // A zero-duration animation with fillAfter makes the content jump to the new
                    // offset and stay there until the next slide event.
                    TranslateAnimation anim = new TranslateAnimation(0.0f, moveFactor, 0.0f, 0.0f);
                    anim.setDuration(0);
                    anim.setFillAfter(true);
                    linerLayoutRoot.startAnimation(anim);

                    lastTranslate = moveFactor;
                }
                // Calling super keeps the toggle's own drawer-icon animation in step with the
                // slide.
                super.onDrawerSlide(drawerView, slideOffset);
            }
        };
        // Registers this activity with Trek both through the setter and through the static field.
        Trek.setCurrentActivity(this);

        Trek.currentActivity = this;
        // Runs on every onCreate. If the service is already running, Android only delivers another
        // start command to it.
        startService(new Intent(this, UpdateLocationService.class));
        // The toggle handles the sliding and the toolbar icon. This activity is added as a second
        // listener further down, but its own listener methods are empty.
        drawerLayout.setDrawerListener(actionBarDrawerToggle);
        navigationTitle = getResources().getStringArray(R.array.navigation_title);
        navigationIcon = getResources().obtainTypedArray(R.array.navigation_icon);
        navigationIconSel = getResources().obtainTypedArray(R.array.navigation_icon_sel);
        list = new ArrayList<NavigationItem>();
        // Builds one row per title. Index i reads the same position in both icon arrays, and
        // getResourceId gives 0 when an entry has no resource.
        for (int i = 0; i < navigationTitle.length; i++) {
            navigationItem = new NavigationItem();

            navigationItem.setIcon(navigationIcon.getResourceId(i, 0));
            navigationItem.setTitle(navigationTitle[i]);
            navigationItem.setSelIcon(navigationIconSel.getResourceId(i, 0));

            list.add(navigationItem);
        }
        // Recycling must come after the loop, because a recycled TypedArray can no longer be read.
        navigationIcon.recycle();
        navigationIconSel.recycle();

        drawerLayout.addDrawerListener(this);
        navigationItemAdapter = new NavigationItemAdapter(this, list);
        navigationListView.setDividerHeight(0);
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService
                (LAYOUT_INFLATER_SERVICE);

        // The header is added before setAdapter. It takes list position 0 and shifts every row
        // down by one, which onItemClick's numbering depends on.
        View viewHeader = layoutInflater.inflate(R.layout.row_navigation_header_layout, null);
        imageViewProfile = (ImageView) viewHeader.findViewById(R.id.imageViewProfile);
        textViewName = (TextView) viewHeader.findViewById(R.id.textViewName);
        navigationListView.addHeaderView(viewHeader);
        navigationListView.setAdapter(navigationItemAdapter);
        navigationListView.setOnItemClickListener(this);
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // After any back-stack change, the fragment now in placeHolder gets drawerLock().
                // The cast expects every fragment shown there to be a BaseFragment. The result is
                // null when nothing is left in the container.
                BaseFragment baseFragment = (BaseFragment) getSupportFragmentManager().findFragmentById(
                        R.id.placeHolder);
                if (null != baseFragment)
                    baseFragment.drawerLock();
            }
        });
        // Fills the drawer header from the stored user data. setProfileData can also be called
        // later to refresh it.
        setProfileData(userData.getFname(), userData.getProfileImage());
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

    }

    /**
     * Here we open the DrawerLayout
     */
    @Override
    public void openDrawer() {
        drawerLayout.openDrawer(Gravity.START);
    }

    /**
     * Here we close the DrawerLayout
     */
    @Override
    public void closeDrawer() {
        // Closing is attempted only when the drawer is open, so a call with the drawer already
        // closed does nothing.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        }
    }

    /**
     * *
     * here we check the status of the Order
     */
    @Override
    public void callOrderStatus() {
        // While a notification is waiting, onResume routes through manageNotification instead, so
        // no status request is sent here.
        if (!notification) {
            callGetOrderStatusAsync();
        }

    }

    /**
     * Here we open the about us fragment for seeing about us information.
     */
    @Override
    public void openAboutUs() {
        closeKeyboard(HomeActivity.this);
        AboutFragment aboutFragment = new AboutFragment();
        addFragment(aboutFragment, true, getFragmentName(aboutFragment));
    }

    /**
     * Here we open the FAQ fragment for seeing other information
     */
    @Override
    public void openFaq() {
        closeKeyboard(HomeActivity.this);
        FaqFragment faqFragment = new FaqFragment();
        addFragment(faqFragment, true, getFragmentName(faqFragment));
    }

    /**
     * close the soft keyboard
     *
     * @param activity
     */

    @Override
    public void closeKeyboard(Activity activity) {
        // Check if no view has focus:
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // When nothing has focus, a new unattached view stands in. That avoids a null dereference,
        // and its window token is passed as-is.
        View view = activity.getCurrentFocus();
        if (view == null)
            view = new View(activity);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void setProfileData(String name, String image) {

        // Picasso loads the image asynchronously, resizes it to 150 by 150 and crops it to a
        // circle before placing it in the header.
        Picasso.with(HomeActivity.this).load(image).transform(new CircleTransform()
        ).resize(150, 150).into(imageViewProfile);
        textViewName.setText(name);

    }

    /*
 *************  Starting Fragment that is visible in App ***************
*/

    /**
     * Here we open the SplitfareFragment
     */
    @Override
    public void openSplitFareFragment() {
        closeKeyboard(HomeActivity.this);
        SplitFareFragment splitFareFragment = new SplitFareFragment();
        addFragment(splitFareFragment, true, getFragmentName(splitFareFragment));
    }

    /**
     * Here we open the RideDetailsFragment
     */
    @Override
    public void openRideDetailsFragment(Fragment fragment) {
        closeKeyboard(HomeActivity.this);
        addFragment(fragment, true, getFragmentName(fragment));
    }

    /**
     * Here we open the AccpetOrderFragment
     */
    @Override
    public void openAcceptOrderFragment(Fragment fragment) {

        closeKeyboard(HomeActivity.this);
        //        HomeFragment will not be in the stack any more
        getSupportFragmentManager().popBackStack(getFragmentName(new HomeFragment()),
                FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // After the inclusive pop, the HomeFragment entry and everything above it are gone, so the
        // order fragment takes its place at the base. onBackPressed then ignores back on
        // AcceptOrderFragment and PickupOrderFragment.
        addFragment(fragment, true, getFragmentName(fragment));
    }

    /**
     * Here we open the FareCalculationFragment
     */
    @Override
    public void openFareCalculationFragment(Fragment fragment) {
        closeKeyboard(HomeActivity.this);
        addFragment(fragment, true, getFragmentName(fragment));
    }

    /**
     * Here we open the TipFragment
     */
    @Override
    public void openTipFragment(Fragment fragment) {
        closeKeyboard(HomeActivity.this);
        // With flags 0, the pop keeps the HomeFragment entry and removes only what sits above it.
        // If no entry by that name exists (for example after openAcceptOrderFragment removed it),
        // nothing is popped and the tip screen goes on top of the order screen.
        getSupportFragmentManager().popBackStack(getFragmentName(new HomeFragment()), 0);
        addFragment(fragment, true, getFragmentName(fragment));
    }

    /**
     * Here we open the ReceiptFragment
     */
    @Override
    public void openReceiptFragment(Fragment fragment) {
        closeKeyboard(HomeActivity.this);
        addFragment(fragment, true, getFragmentName(fragment));

    }

    /**
     * Here we open the ProfileFragment
     */
    @Override
    public void openProfileFragment() {
        closeKeyboard(HomeActivity.this);
        // Same pop as openTipFragment: anything above a HomeFragment entry is removed, so profile
        // opens directly over home.
        getSupportFragmentManager().popBackStack(getFragmentName(new HomeFragment()), 0);
        ProfileFragment profileFragment = new ProfileFragment();
        addFragment(profileFragment, true, getFragmentName(profileFragment));
    }

    /**
     * Here we open the EditProfileFragment
     */
    @Override
    public void openEditProfileFragment() {
        closeKeyboard(HomeActivity.this);
        EditProfileFragment editProfileFragment = new EditProfileFragment();
        addFragment(editProfileFragment, true, getFragmentName(editProfileFragment));
    }

    /**
     * Here we open the ChangePasswordFragment
     */
    @Override
    public void openChangePasswordFragment() {
        closeKeyboard(HomeActivity.this);
        ChangePasswordFragment changePasswordFragment = new ChangePasswordFragment();
        addFragment(changePasswordFragment, true, getFragmentName(changePasswordFragment));
    }

    /**
     * Here we open the RidesFragment for seeing the all rides data.
     */
    @Override
    public void openRidesFragment() {
        closeKeyboard(HomeActivity.this);
        // Clears everything above home before adding the rides list, so opening it from the drawer
        // does not pile screens up.
        getSupportFragmentManager().popBackStack(getFragmentName(new HomeFragment()), 0);
        RidesFragment ridesFragment = new RidesFragment();
        addFragment(ridesFragment, true, getFragmentName(ridesFragment));
    }

    /**
     * Here we open the SettingFragment for doing user settings.
     */
    @Override
    public void openSettingFragment() {
        closeKeyboard(HomeActivity.this);
        // Same pop-to-home step as the profile and rides screens, so settings always sits one
        // level above home when a home entry exists.
        getSupportFragmentManager().popBackStack(getFragmentName(new HomeFragment()), 0);
        SettingFragment settingFragment = new SettingFragment();
        addFragment(settingFragment, true, getFragmentName(settingFragment));
    }

    /**
     * Here we open the PastRideDetails for seeing the past fare details.
     */
    @Override
    public void openPastRideDetails(Fragment fragment) {
        closeKeyboard(HomeActivity.this);
        addFragment(fragment, true, getFragmentName(fragment));
    }

    /**
     * Here we open the ReferAndEarnFragment for earning money by the refer and earn option.
     */
    @Override
    public void openReferAndEarnFragment() {
        closeKeyboard(HomeActivity.this);
        ReferAndEarnFragment referAndEarnFragment = new ReferAndEarnFragment();
        addFragment(referAndEarnFragment, true, getFragmentName(referAndEarnFragment));

    }

    /**
     * Here we open the home fragment on the particular event.
     */
    @Override
    public void openHomeFragment() {
        // The new fragment's name is used for the inclusive pop, so any earlier home entry and
        // everything above it are removed before the fresh one is added. When no earlier home
        // entry exists, the new home entry still goes on top of whatever remains.
        closeKeyboard(HomeActivity.this);


         /** Creating a new HomeFragment object, will clear any
         * 	saved state of the previous HomeFragment
         */
        HomeFragment homeFragment = new HomeFragment();
        // Pop the backstack up to and including the HomeFragment entry
        getSupportFragmentManager().popBackStack(getFragmentName(homeFragment),
                FragmentManager.POP_BACK_STACK_INCLUSIVE);
        /*
         * Set the new HomeFragment to the HomeActivity
		 */
        addFragment(homeFragment, true, getFragmentName(homeFragment));
    }

    @Override
    public void drawerLock(boolean lock) {
        // LOCK_MODE_LOCKED_CLOSED keeps the drawer shut and ignores swipes. Unlocked restores
        // swiping and openDrawer.
        if (lock) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } else {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }


    /**
     * Here we use for closing the drawerLayout after an option pressed or click.
     */

    public void close() {
        // Closes the drawer 100 ms later on the main thread, while the chosen screen is already
        // being opened. The null check covers a drawer reference that is no longer set when the
        // delay ends.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (null != drawerLayout)
                    drawerLayout.closeDrawer(Gravity.START);
            }
        }, 100);

    }

    /**
     * Here we handle the item selection and on the basis of that we selection we call and open the accordingly fragments
     *
     * @param adapterView
     * @param view
     * @param i
     * @param l
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position 0 is the header, so the adapter's row index is i minus 1. Tapping the header
        // gives -1 and no row stays highlighted; tapping the first row gives i = 1 and highlights
        // row 0.
        navigationItemAdapter.setSelectedPosition(i - 1);
        navigationItemAdapter.notifyDataSetChanged();

        // Only positions 0 to 4 do anything: 0 is the header (profile), then home, rides, settings
        // and logout. Rows beyond position 4 just change the highlight.
        switch (i) {
            case 0:
                close();
                openProfileFragment();
                break;


            case 1:
                close();
                openHomeFragment();
                break;


            case 2:
                close();
                openRidesFragment();
                break;

            case 3:
                close();
                openSettingFragment();
                break;

						/*
                         * Logout asks for confirmation before calling the logout Api.
						 */
            case 4:
                close();
                // The logout request is sent only after the user agrees. Dismissing only closes
                // the dialog.
                CustomDialogs.getInstance().createDialog(HomeActivity.this, Constant.TITLE, getString(R.string.error_message_logout), new CustomDialogs.DialogCallBack() {
                    @Override
                    public void onAgree() {
                        callLogoutAsync();
                    }

                    @Override
                    public void onDismiss() {
                        CustomDialogs.getInstance().onDismiss();
                    }
                });


                break;


        }
    }

    @Override
    public void onDrawerSlide(View view, float v) {

    }

    @Override
    public void onDrawerOpened(View view) {

    }

    @Override
    public void onDrawerClosed(View view) {

    }

    @Override

    public void onDrawerStateChanged(int i) {

    }

    /**
     * Handling Back pressed to  home and accept order  and remaining screens  fragments
     */
    @Override
    public void onBackPressed() {
        // Snackbars and the keyboard are cleared before any back handling, whichever branch runs.
        SnackBarAlert.dismiss();
        SnackBarRetry.dismiss();
        closeKeyboard(HomeActivity.this);

        // While the drawer is open, back only closes it and the fragment stack is left untouched.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {


            Fragment fragment = getSupportFragmentManager()
                    .findFragmentById(R.id.placeHolder);

            // Here here we manage the backstack of the Fragments.
            if (getSupportFragmentManager().getBackStackEntryCount() == 1
                    && !(fragment instanceof AcceptOrderFragment || fragment instanceof PickupOrderFragment)) {
                // A single entry that is not an order screen means back would leave an empty
                // container, so the activity finishes. For example, a stack holding only
                // HomeFragment closes the app screen.
                finish();
            } else if (fragment instanceof TipFragment) {
                // On the tip screen, back does not pop anything. It only switches the window's
                // soft input mode to adjust pan.
                getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

            } else if (fragment instanceof HomeFragment) {
                // Back on home finishes the activity even when entries remain beneath it.
                finish();
            } else if (fragment instanceof AcceptOrderFragment || fragment instanceof PickupOrderFragment) {
                // don't perform back event
            } else {
                // With two entries, popping returns to the lower one. The highlight is first reset
                // to row 0, the home row in onItemClick's numbering.
                if (getSupportFragmentManager().getBackStackEntryCount() == 2) {
                    navigationItemAdapter.setSelectedPosition(0);
                    super.onBackPressed();
                } else {
                    super.onBackPressed();
                }
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        visibleActivity = true;
        // The pending notification is handled once and the flag is cleared, so a later resume does
        // not repeat it.
        if (notification) {
            manageNotification(notificationData);
            notification = false;
        }
        checkLocation(HomeActivity.this);

        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // New receivers are created on each resume and unregistered in onPause. Registration and
        // unregistration must stay paired, or a receiver would keep getting broadcasts after
        // pause.
        networkChangeReceiver = new NetworkChangeReceiver();
        registerReceiver(networkChangeReceiver, filter);

        //creating Intent Filter by IntentFilter class
        IntentFilter intentFilter = new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION);

        //creating Broadcast Receiver
        locationChangedReceiver = new LocationChangedReceiver();

        //register Receiver with intent filter which we have created
        registerReceiver(locationChangedReceiver, intentFilter);


    }

    /**
     * Holds the receiver from the latest onResume, so onPause can unregister exactly that
     * instance.
     */
    private NetworkChangeReceiver networkChangeReceiver;

    @Override
    protected void onPause() {
        super.onPause();
        visibleActivity = false;
        // Each receiver's static dialog is dismissed along with the receiver, so none stays on
        // screen while the activity is paused.
        if (networkChangeReceiver != null) {

            unregisterReceiver(networkChangeReceiver);
            if (NetworkChangeReceiver.noInternetDialog != null) {
                NetworkChangeReceiver.dissmisDialog();
            }

        }
        if (locationChangedReceiver != null) {

            unregisterReceiver(locationChangedReceiver);
            if (LocationChangedReceiver.alertDialog != null) {
                LocationChangedReceiver.alertDialog.dismiss();
            }

        }

    }


    /**
     * The logout request body holds only the user id. The session token travels separately in
     * callLogoutAsync.
     */
    HashMap<String, String> setLogoutData() {
        HashMap<String, String> logout = new HashMap<>();
        logout.put(Constant.USER_ID, userData.getId());
        return logout;
    }

    /**
     * *
     * here we call  the logout api
     */

    public void callLogoutAsync() {
        // When there is no connection, nothing is sent and no message is shown.
        if (NetworkUtil.isConnectingToInternet()) {
            Loader.getInstance().showDialog(this);
            // The token stored at login is sent with the request. The reply arrives through one of
            // the four callbacks below.
            TrekImplementation.getInstance().doLogout(setLogoutData(), SharedPreference.getInstance().getSharedPreferenceData(Constant.USER_TOKEN), new SessionCallBackData<GenericResponse>() {
                @Override
                public void onOk(Object response) {
                    GenericResponse logoutResponse = (GenericResponse) response;
                    Toast.makeText(TrekApp.getInstance(), logoutResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    // On success, the stored login flag is set to false so the next start shows
                    // authentication. Then the authentication screen opens and this activity
                    // finishes.
                    SharedPreference.getInstance().setSharedPreferenceData(Constant.IS_USER_LOGIN, Constant.FALSE);
                    startActivity(new Intent(HomeActivity.this, AuthenticationActivity.class));
                    finish();
                    CustomDialogs.getInstance().onDismiss();
                }

                @Override
                public void onBadRequest(GenericResponse response) {
                    SnackBarAlert.createSnackBar(findViewById(R.id.placeHolder), response.getMessage(), HomeActivity.this);
                }

                @Override
                public void onSessionExpire(GenericResponse response) {
                    // An expired session logs out locally the same way as success, but without the
                    // server's toast.
                    SharedPreference.getInstance().setSharedPreferenceData(Constant.IS_USER_LOGIN, Constant.FALSE);
                    startActivity(new Intent(HomeActivity.this, AuthenticationActivity.class));
                    finish();
                    CustomDialogs.getInstance().onDismiss();
                }

                @Override
                public void onFailure() {
                    // Retry repeats the whole call, including the connectivity check and the
                    // loader.
                    SnackBarRetry.createSnackBar(findViewById(R.id.placeHolder), Constant.BAD_SERVER_RESPONSE, new SnackBarRetry.SnackBarCallBack() {

                        @Override
                        public void onRetryClick() {
                            callLogoutAsync();
                        }
                    });
                }
            });
        }
    }

    /**
     * here managing the notification
     *
     * @param notificationData
     */
    public void manageNotification(final NotificationData notificationData) {

        // Each flag is tested separately against fixed strings, ignoring case. getFlag must not be
        // null here, or the first comparison throws.
        if (notificationData.getFlag().equalsIgnoreCase("find_drivers")) {

            // runOnUiThread runs the dialog at once when already on the main thread, and posts it
            // otherwise.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CustomDialogs.getInstance().createOkDialog(HomeActivity.this, notificationData.getMessage(), new CustomDialogs.DialogDismiss() {
                        @Override
                        public void onDismiss() {
                            CustomDialogs.getInstance().onDismiss();


                        }
                    });
                }
            });
        }

        // accept_order, arrived, pickup and dropoff all fetch the order, and callGetOrderAsync
        // picks the screen from the status the server returns.
        if (notificationData.getFlag().equalsIgnoreCase("accept_order")) {

            callGetOrderAsync(notificationData.getOrderId());
        }

        if (notificationData.getFlag().equalsIgnoreCase("arrived")) {
            callGetOrderAsync(notificationData.getOrderId());
        }

        if (notificationData.getFlag().equalsIgnoreCase("pickup")) {
            callGetOrderAsync(notificationData.getOrderId());

        }
        if (notificationData.getFlag().equalsIgnoreCase("dropoff")) {
            callGetOrderAsync(notificationData.getOrderId());

        }
        // A cancelled order shows its message and returns to a fresh home screen once the dialog
        // is dismissed.
        if (notificationData.getFlag().equalsIgnoreCase("cancel_order")) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CustomDialogs.getInstance().createOkDialog(HomeActivity.this, notificationData.getMessage(), new CustomDialogs.DialogDismiss() {
                        @Override
                        public void onDismiss() {
                            CustomDialogs.getInstance().onDismiss();
                            openHomeFragment();
                        }
                    });
                }
            });

        }
        // The whole payload goes into the dialog's arguments under NOTIFICATION_DATA, so the
        // dialog can read it from there.
        if (notificationData.getFlag().equalsIgnoreCase(Trek.FLAG_SPLIT_FARE_REQUEST)) {
            SplitFareReplayDialog splitFareReplayDialog = new SplitFareReplayDialog();
            Bundle bundle = new Bundle();
            bundle.putSerializable(Constant.NOTIFICATION_DATA, notificationData);
            splitFareReplayDialog.setArguments(bundle);
            splitFareReplayDialog.openDialog(splitFareReplayDialog, this);
        }
        // Runs after every flag check, even when no flag matched.
        clearNotification();
    }

    /**
     * here we clear the notification.
     */
    public void clearNotification() {
        NotificationManager nMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels only the notification posted with id 0.
        nMgr.cancel(0);
    }

    /**
     * The order-details request body holds only the order id, under the ID key.
     */
    HashMap<String, String> setOrderData(String OrderId) {
        HashMap<String, String> order = new HashMap<>();
        order.put(Constant.ID, OrderId);
        return order;
    }

    /*
     *******************Calling OrderDetails Api for Getting Order data *************
     */

    public void callGetOrderAsync(final String id) {

        // Offline, the call silently does nothing, and no retry is offered.
        if (NetworkUtil.isConnectingToInternet()) {
            // Any loader still showing is closed before a new one opens.
            Loader.getInstance().dismissDialog();
            Loader.getInstance().showDialog(this);

          /*   here calling the orderDetails api for getting the details of the order
                 */
            TrekImplementation.getInstance().doGetOrderDetails(setOrderData(id), SharedPreference.getInstance().getSharedPreferenceData(Constant.USER_TOKEN), new SessionCallBackData<OrderDataHeader>() {
                @Override
                public void onOk(Object response) {

                    OrderDataHeader orderDataHeader = (OrderDataHeader) response;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(Constant.ORDER_DATA, orderDataHeader.getData());
                    DebugLog.i("OrderData" + orderDataHeader.getData().toString());


                    Fragment fragment = getSupportFragmentManager()
                            .findFragmentById(R.id.placeHolder);

                    // Status matching ignores case, so "arrived" and "ARRIVED" both open the
                    // pickup screen. Arrived and processing both use PickupOrderFragment.
                    if (orderDataHeader.getData().getStatus().equalsIgnoreCase("Arrived")) {

                        PickupOrderFragment pickupOrderFragment = new PickupOrderFragment();
                        pickupOrderFragment.setArguments(bundle);
                        openAcceptOrderFragment(pickupOrderFragment);

                    } else if (orderDataHeader.getData().getStatus().equalsIgnoreCase("processing")) {
                        PickupOrderFragment pickupOrderFragment = new PickupOrderFragment();
                        pickupOrderFragment.setArguments(bundle);
                        openAcceptOrderFragment(pickupOrderFragment);
                    } else if (orderDataHeader.getData().getStatus().equalsIgnoreCase("Completed")) {
                        // If a tip or receipt screen is already on top, a completed order opens
                        // nothing, so the tip screen is not added a second time.
                        if (fragment instanceof TipFragment || fragment instanceof ReceiptFragment) {

                        } else {
                            TipFragment tipFragment = new TipFragment();
                            tipFragment.setArguments(bundle);
                            openTipFragment(tipFragment);
                        }
                    } else if (orderDataHeader.getData().getStatus().equalsIgnoreCase("Assigned")) {

                        // Only "Assigned" opens the accept screen. Any other status opens nothing,
                        // and the loader is simply dismissed below.
                        AcceptOrderFragment acceptOrderFragment = new AcceptOrderFragment();
                        acceptOrderFragment.setArguments(bundle);
                        openAcceptOrderFragment(acceptOrderFragment);
                    }
                    // Reached after every branch, including when no status matched, so the loader
                    // never stays up after a reply.
                    Loader.getInstance().dismissDialog();
                }

                @Override
                public void onBadRequest(OrderDataHeader response) {
                    Loader.getInstance().dismissDialog();
                    SnackBarAlert.createSnackBar(findViewById(R.id.placeHolder), response.getMessage(), HomeActivity.this);

                }

                @Override
                public void onSessionExpire(OrderDataHeader response) {
                    // An expired session clears the login flag and returns to authentication
                    // without a message.
                    Loader.getInstance().dismissDialog();
                    SharedPreference.getInstance().setSharedPreferenceData(Constant.IS_USER_LOGIN, Constant.FALSE);
                    startActivity(new Intent(HomeActivity.this, AuthenticationActivity.class));
                    finish();

                }

                @Override
                public void onFailure() {
                    Loader.getInstance().dismissDialog();
                    SnackBarRetry.createSnackBar(findViewById(R.id.placeHolder), Constant.BAD_SERVER_RESPONSE, new SnackBarRetry.SnackBarCallBack() {
                        @Override
                        public void onRetryClick() {
                            // Retry reuses the same order id captured by this call.
                            callGetOrderAsync(id);
                        }
                    });

                }
            });
        }
    }

    HashMap<String, String> setOrderStatusData() {
        HashMap<String, String> orderDetails = new HashMap<>();
        // The status request names the user by id and marks the caller as a user through
        // USER_TYPE.
        orderDetails.put(Constant.ID, userData.getId());
        orderDetails.put(Constant.USER_TYPE, Constant.USER);
        return orderDetails;
    }

    /*
     ****************Calling OrderStatus Api for getting order Status ***************
     */

    public void callGetOrderStatusAsync() {

        // No loader is shown for this request, and when offline it does nothing.
        if (NetworkUtil.isConnectingToInternet()) {


            TrekImplementation.getInstance().doGetOrderStatus(setOrderStatusData(), SharedPreference.getInstance().getSharedPreferenceData(Constant.USER_TOKEN), new SessionCallBackData<OrderDataHeader>() {
                @Override
                public void onOk(Object response) {
                    Fragment fragment = getSupportFragmentManager()
                            .findFragmentById(R.id.placeHolder);

                    OrderDataHeader orderDataHeader = (OrderDataHeader) response;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(Constant.ORDER_DATA, orderDataHeader.getData());
                    Loader.getInstance().dismissDialog();
                    // Routing happens only when the reply's top-level status, turned into text,
                    // matches Constant.TRUE ignoring case. Otherwise the screen is left as it is.
                    if (orderDataHeader.getStatus().toString().equalsIgnoreCase(Constant.TRUE)) {

                        if (orderDataHeader.getData().getStatus().equalsIgnoreCase("Arrived")) {

                            PickupOrderFragment pickupOrderFragment = new PickupOrderFragment();
                            pickupOrderFragment.setArguments(bundle);
                            openAcceptOrderFragment(pickupOrderFragment);

                        } else if (orderDataHeader.getData().getStatus().equalsIgnoreCase("processing")) {

                            PickupOrderFragment pickupOrderFragment = new PickupOrderFragment();
                            pickupOrderFragment.setArguments(bundle);
                            openAcceptOrderFragment(pickupOrderFragment);
                        } else if (orderDataHeader.getData().getStatus().equalsIgnoreCase("Completed")) {
                            if (fragment instanceof TipFragment || fragment instanceof ReceiptFragment) {

                            } else {
                                TipFragment tipFragment = new TipFragment();
                                tipFragment.setArguments(bundle);
                                openTipFragment(tipFragment);
                            }
                        } else {

                            // This else covers every status other than Arrived, processing and
                            // Completed. Unlike callGetOrderAsync, any such status opens the
                            // accept screen.
                            AcceptOrderFragment acceptOrderFragment = new AcceptOrderFragment();
                            acceptOrderFragment.setArguments(bundle);
                            openAcceptOrderFragment(acceptOrderFragment);

                        }
                        // Clears notification id 0 only after a successful status reply has been
                        // routed.
                        clearNotification();
                    }
                    Loader.getInstance().dismissDialog();
                }


                @Override
                public void onBadRequest(OrderDataHeader response) {
                    // Bad requests and failures are silent here. They only dismiss the loader and
                    // leave the current screen as it is.
                    Loader.getInstance().dismissDialog();

                }

                @Override
                public void onSessionExpire(OrderDataHeader response) {
                    Loader.getInstance().dismissDialog();
                    SharedPreference.getInstance().setSharedPreferenceData(Constant.IS_USER_LOGIN, Constant.FALSE);
                    startActivity(new Intent(HomeActivity.this, AuthenticationActivity.class));
                    finish();

                }

                @Override
                public void onFailure() {
                    Loader.getInstance().dismissDialog();

                }
            });
        }
    }
}
