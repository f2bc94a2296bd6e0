/*
 * Base for the app's dialogs. It keeps a HomeNavigator when the dialog is attached to
 * HomeActivity, names dialogs by their class for use as fragment tags, and on session expiry sends
 * the user back to authentication.
 */
package com.midatix.taxiapp.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.widget.Toast;

import com.midatix.taxiapp.activity.AuthenticationActivity;
import com.midatix.taxiapp.activity.HomeActivity;
import com.midatix.taxiapp.application.TrekApp;
import com.midatix.taxiapp.interfaces.HomeNavigator;

/**
 * Parent Class For all DialogFragment Class
 */
public class BaseDialog extends DialogFragment {
    /**
     * Stays null unless the host is HomeActivity, so subclasses that call it need that host.
     */
    HomeNavigator homeNavigator;

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        if(context instanceof HomeActivity){
            homeNavigator= (HomeNavigator) context;
        }
    }

    String getDialogName(DialogFragment dialog) {
        return dialog.getClass().getName().toString();
    }

    /**
     * Automatic to navigate Back on Authentication  If Session Expire
     * @param activity
     * @param msg
     */
    public void onExpire(Activity activity,String msg){
        // Shows the message using the application context, then starts AuthenticationActivity and
        // finishes the host. getActivity() must be non-null here, so call this only while the
        // dialog is attached.
        Toast.makeText(TrekApp.getInstance(), msg, Toast.LENGTH_LONG).show();
        getActivity().startActivity(new Intent(activity, AuthenticationActivity.class));
        getActivity().finish();
    }
}
