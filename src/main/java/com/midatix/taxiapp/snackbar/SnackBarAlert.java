/*
 * Shows a long-duration snackbar whose built-in text is hidden and replaced by a custom inflated
 * view that carries the message, with an OK action. The bar is kept in a static field so dismiss
 * can close it later. Any exception while building or showing it is printed and swallowed, so
 * nothing appears.
 */
package com.midatix.taxiapp.snackbar;

import android.content.Context;
import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midatix.taxiapp.R;
import com.midatix.taxiapp.application.TrekApp;

public class SnackBarAlert {

    /**
     * Each call overwrites this without dismissing the previous bar, so dismiss only reaches the
     * most recent one.
     */
    private static Snackbar snackBar;

    public static void createSnackBar(View view, String message, final Context context) {
        try {

            snackBar = Snackbar.make(view, "", Snackbar.LENGTH_LONG);
            Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackBar.getView();
            layout.setBackgroundColor(TrekApp.getInstance().getResources().getColor(R.color.colorPrimary));

            TextView textView = (TextView) layout.findViewById(R.id.snackbar_text);
            // INVISIBLE hides the default text but keeps its space in the layout, unlike GONE.
            textView.setVisibility(View.INVISIBLE);
            LayoutInflater mInflater = (LayoutInflater)
                    TrekApp.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, so the root's XML layout params are dropped and have to be
            // set just below.
            View snackView = mInflater.inflate(R.layout.custom_snackbar_layout, null);
            LinearLayout.LayoutParams layoutParam1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParam1.weight = 1;
            snackView.setLayoutParams(layoutParam1);
            TextView textViewError = (TextView) snackView.findViewById(R.id.textViewError);
            textViewError.setText(message);
            // The listener does nothing of its own; tapping the action only closes the bar.
            snackBar.setAction("OK", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            snackBar.setActionTextColor(Color.WHITE);
            // Index 0 puts the custom view before the bar's existing children.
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
