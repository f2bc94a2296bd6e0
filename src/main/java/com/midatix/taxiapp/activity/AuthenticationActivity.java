package com.midatix.taxiapp.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.midatix.taxiapp.R;
import com.midatix.taxiapp.fragment.BasicInfoFragment;
import com.midatix.taxiapp.fragment.ForgotPasswordFragment;
import com.midatix.taxiapp.fragment.LoginFragment;
import com.midatix.taxiapp.interfaces.AuthenticationNavigator;
import com.midatix.taxiapp.snackbar.SnackBarBack;
import com.midatix.taxiapp.utils.Constant;
import com.midatix.taxiapp.utils.LocationHelperService;
import com.midatix.taxiapp.utils.SharedPreference;

/**
 * Launcher. Opens home for a signed-in user, otherwise hosts the login and sign-up screens in
 * authPlaceHolder. Fragment results (Facebook login, image picking) reach the fragments through
 * FragmentActivity.onActivityResult, so this class does not override it.
 */
public class AuthenticationActivity extends BaseActivity implements AuthenticationNavigator {

    /**
     * Time of the last back press that showed "Tap back again to exit"; 0 when none.
     */
    private long backPressedAt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication);
        startService(new Intent(this, LocationHelperService.class));

        if (Constant.TRUE.equals(SharedPreference.getInstance().getSharedPreferenceData(Constant.IS_USER_LOGIN))) {
            openHomeActivity();
        } else if (savedInstanceState == null) {
            // On recreation the FragmentManager restores the screens itself.
            openLoginFragment();
            // Login needs a fix, so a new install is asked for location first (home asks for itself).
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION}, Constant.LOCATION);
            }
        }
    }

    /**
     * Once location is granted, LocationHelperService is started again and so begins its updates.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        startService(new Intent(this, LocationHelperService.class));
    }

    /**
     * Replaces the screen in authPlaceHolder, tagged with its class name (as BaseActivity.addFragment
     * does for R.id.placeHolder).
     */
    private void show(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.authPlaceHolder, fragment, getFragmentName(fragment));
        if (addToBackStack) {
            transaction.addToBackStack(getFragmentName(fragment));
        }
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void openLoginFragment() {
        // Login is the bottom screen: anything above it is cleared.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        show(new LoginFragment(), false);
    }

    @Override
    public void openSignUpFragment() {
        show(new BasicInfoFragment(), true);
    }

    @Override
    public void openForgotPasswordFragment() {
        show(new ForgotPasswordFragment(), true);
    }

    @Override
    public void openBasicInfoFragment(Fragment fragment) {
        show(fragment, true);
    }

    @Override
    public void openHomeActivity() {
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    @Override
    public void openOtpFragment(Fragment fragment) {
        show(fragment, true);
    }

    @Override
    public void openSignUpFragment(Fragment fragment) {
        show(fragment, true);
    }

    @Override
    public void openGenderFragment(Fragment fragment) {
        show(fragment, true);
    }

    @Override
    public void openBankInfoFragment(Fragment fragment) {
        show(fragment, true);
    }

    @Override
    public void closeKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null)
            view = new View(activity);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * With screens on the back stack, back pops one. On the login screen the first press shows
     * "Tap back again to exit" and a second press within 2 seconds closes the app.
     */
    @Override
    public void onBackPressed() {
        closeKeyboard(this);
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
            return;
        }
        long now = SystemClock.elapsedRealtime();
        if (backPressedAt != 0 && now - backPressedAt < 2000) {
            SnackBarBack.dismiss();
            super.onBackPressed();
        } else {
            backPressedAt = now;
            SnackBarBack.createSnackBarSetting(findViewById(R.id.authPlaceHolder), this);
        }
    }
}
