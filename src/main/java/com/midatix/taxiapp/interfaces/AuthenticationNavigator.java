package com.midatix.taxiapp.interfaces;

import android.app.Activity;
import android.support.v4.app.Fragment;

/**
 * Navigation callbacks for the login and sign-up screens. openSignUpFragment is overloaded, once
 * without an argument and once with a fragment.
 */
public interface AuthenticationNavigator {
    public void openLoginFragment();public void openSignUpFragment();public void openForgotPasswordFragment();
    public void openBasicInfoFragment(Fragment previousFragment);
    public void openHomeActivity();
    public void openOtpFragment(Fragment previousFragment);
    public void openSignUpFragment(Fragment previousFragment);
    public void openGenderFragment(Fragment previousFragment);
    public void openBankInfoFragment(Fragment previousFragment);
    public void closeKeyboard(Activity activity);

}
