/*
 * Shows a snackbar that does not time out, with a custom message view and a GO action that opens
 * this app's system details settings screen. The bar is kept in a static field so dismiss can
 * close it, which matters here because it never hides on a timer.
 */
package com.midatix.taxiapp.snackbar;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midatix.taxiapp.R;
import com.midatix.taxiapp.application.TrekApp;

public class SnackBarSetting {

    private static Snackbar snackBar;

    public static void createSnackBarSetting(View view, String message, final Context context) {
        try {

            // LENGTH_INDEFINITE keeps the bar up until it is acted on or dismissed, unlike the
            // LENGTH_LONG bars in the other snackbar helpers.
            snackBar = Snackbar.make(view, "", Snackbar.LENGTH_INDEFINITE);
            Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackBar.getView();
            // Uses the passed context's resources, so the context has to be non-null; the same
            // context later launches the settings screen.
            layout.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));

            TextView textView = (TextView) layout.findViewById(R.id.snackbar_text);
            textView.setVisibility(View.INVISIBLE);

            LayoutInflater mInflater = (LayoutInflater)
                    TrekApp.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View snackView = mInflater.inflate(R.layout.custom_snackbar_layout, null);
            LinearLayout.LayoutParams layoutParam1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParam1.weight = 1;
            snackView.setLayoutParams(layoutParam1);
            TextView textViewError = (TextView) snackView.findViewById(R.id.textViewError);
            textViewError.setText(message);

            snackBar.setAction("GO", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // Builds a package: URI naming this app, such as package:<application id>,
                    // which the details-settings action uses to choose the app to show.
                    Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                    // NEW_TASK lets startActivity work when the context is not an Activity, such
                    // as an application context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(uri);
                    // Called on click, outside the try block, so a failure to start the settings
                    // screen is not caught here.
                    context.startActivity(intent);
                }
            });
            snackBar.setActionTextColor(Color.WHITE);
            layout.addView(snackView, 0);
            snackBar.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void dismiss() {
        try {
            if (snackBar != null && snackBar.isShown()) {
                snackBar.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
