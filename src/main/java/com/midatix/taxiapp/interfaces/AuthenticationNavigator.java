/*
 * Declares the navigation a host offers its sign-in and registration screens: moving between those
 * steps, some with a prepared fragment, entering the home activity and hiding the keyboard.
 */
package com.midatix.taxiapp.interfaces;

import android.app.Activity;
import android.support.v4.app.Fragment;

public interface AuthenticationNavigator {
    public void openLoginFragment();public void openSignUpFragment();public void openForgotPasswordFragment();
    public void openBasicInfoFragment(Fragment fragment);
    public void openHomeActivity();
    public void openOtpFragment(Fragment fragment);
    /**
     * Overloads the no-argument openSignUpFragment, so callers can pass a fragment that already
     * carries its arguments.
     */
    public void openSignUpFragment(Fragment fragment);
    public void openGenderFragment(Fragment fragment);
    public void openBankInfoFragment(Fragment fragment);
    public void closeKeyboard(Activity activity);

}
