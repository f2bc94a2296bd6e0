/*
 * Declares what a fragment can ask of the home screen's host: switching screens, some with a
 * prepared fragment, opening, closing and locking the drawer, hiding the keyboard, updating the
 * shown profile and requesting the order status. TipFragment uses it to lock the drawer, close the
 * keyboard and open the receipt or home screen.
 */
package com.midatix.taxiapp.interfaces;

import android.app.Activity;
import android.support.v4.app.Fragment;

public interface HomeNavigator {
    public void openHomeFragment();public void openChangePasswordFragment();public void openEditProfileFragment();
    public void openSettingFragment();
    public void openRidesFragment();
    public void openDrawer();
    public void openAcceptOrderFragment(Fragment fragment);
    public void openFareCalculationFragment(Fragment fragment);
    public void openRideDetailsFragment(Fragment fragment);
    public void openPastRideDetails(Fragment fragment);
    public void openTipFragment(Fragment fragment);
    /**
     * TipFragment passes a ReceiptFragment whose arguments already hold the order under
     * Constant.ORDER_DATA.
     */
    public void openReceiptFragment(Fragment fragment);
    public void openProfileFragment();
    public void closeKeyboard(Activity activity);
    /**
     * TipFragment calls this with true from both onActivityCreated and drawerLock.
     */
    public void drawerLock(boolean lock);
    public void openAboutUs();
    public void openFaq();
    public void setProfileData(String name,String image);
    public void closeDrawer();
    public void callOrderStatus();
    public void openSplitFareFragment();
    public void openReferAndEarnFragment();


}
