package com.midatix.taxiapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.midatix.taxiapp.activity.AuthenticationActivity;
import com.midatix.taxiapp.application.TrekApp;
import com.midatix.taxiapp.interfaces.AuthenticationNavigator;
import com.midatix.taxiapp.interfaces.HomeNavigator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Parent of all screens. The navigators are taken from the host activity when it implements
 * them; the other one stays null.
 */
public abstract class BaseFragment extends Fragment {

    protected HomeNavigator homeNavigator;
    protected AuthenticationNavigator authenticationNavigator;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof HomeNavigator) {
            homeNavigator = (HomeNavigator) context;
        }
        if (context instanceof AuthenticationNavigator) {
            authenticationNavigator = (AuthenticationNavigator) context;
        }
    }

    /**
     * Each screen locks or unlocks the drawer; HomeActivity calls it on every back-stack change.
     */
    public abstract void drawerLock();

    /**
     * True when the field holds nothing but spaces.
     */
    public boolean checkEditTextEmpty(EditText editText) {
        return TextUtils.isEmpty(editText.getText().toString().trim());
    }

    /**
     * Session expired: shows the server message, opens the login side and closes this activity.
     */
    public void onExpire(Activity activity, String msg) {
        Toast.makeText(TrekApp.getInstance(), msg, Toast.LENGTH_LONG).show();
        activity.startActivity(new Intent(activity, AuthenticationActivity.class));
        activity.finish();
    }

    /**
     * Server date-time "yyyy-MM-dd HH:mm" in GMT to the local date "MM/dd/yyyy". Null when the
     * text cannot be read.
     */
    public String utcToLocal(String dateString) {
        if (dateString == null) {
            return null;
        }
        SimpleDateFormat gmtFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        gmtFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            Date date = gmtFormat.parse(dateString);
            SimpleDateFormat localFormat = new SimpleDateFormat("MM/dd/yyyy");
            localFormat.setTimeZone(TimeZone.getDefault());
            return localFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }
}
