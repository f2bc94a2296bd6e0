/*
 * Builds modal, non-cancelable dialogs from custom layouts: single-button OK or EXIT dialogs and
 * two-button yes/no dialogs. One shared instance holds the current dialog, and every create method
 * first closes whatever dialog it holds, so at most one of this instance's dialogs shows at a
 * time. Single-button dialogs close themselves before notifying a DialogDismiss. Two-button
 * dialogs only notify a DialogCallBack and stay open until onDismiss or another create call.
 */
package com.midatix.taxiapp.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.midatix.taxiapp.R;

public class CustomDialogs {
    /**
     * The shared instance is created eagerly and returned by getInstance; because it is public and
     * non-final, it can also be read or replaced directly.
     */
    public static CustomDialogs alertDialogCustom = new CustomDialogs();
    /**
     * These fields keep the latest callbacks, but the click listeners use the method parameters
     * captured at creation instead.
     */
    DialogCallBack dialogCallBack;
    /**
     * Holds only the most recent dialog; onDismiss closes it, and each create call closes it
     * before overwriting it.
     */
    Dialog dialog;
    DialogDismiss dialogDismiss;


    public static CustomDialogs getInstance() {
        return alertDialogCustom;
    }

    public void createExitDialog(final Context context, final String title,
                             final String message, final DialogDismiss dialogDismiss) {

        try {
            // Runs before the new dialog is built, so the previous dialog closes even if building
            // this one then throws.
            onDismiss();
        this.dialogDismiss=dialogDismiss;

            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));

            dialog.setContentView(R.layout.dialog_ok_layout);
            // The back key and outside taps do not close it; only the button does.
            dialog.setCancelable(false);

            TextView textViewMsg = (TextView) dialog
                    .findViewById(R.id.textViewMsg);
            TextView textViewOk = (TextView) dialog
                    .findViewById(R.id.textViewOk);

            textViewMsg.setText(message);
            textViewOk.setText("EXIT");

            textViewOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the dialog first, then notifies; with a null dialogDismiss it only
                    // closes.
                    CustomDialogs.this.onDismiss();

                    if(dialogDismiss!=null){
                        dialogDismiss.onDismiss();
                    }
                }
            });
            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like createExitDialog but leaves the button with the layout's own text.
     */
    public void createOkDialog(final Context context,
                               final String message, final DialogDismiss dialogDismiss) {

        try {
            onDismiss();
            this.dialogDismiss=dialogDismiss;

            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));

            dialog.setContentView(R.layout.dialog_ok_layout);
            dialog.setCancelable(false);

            TextView textViewMsg = (TextView) dialog
                    .findViewById(R.id.textViewMsg);
            TextView textViewOk = (TextView) dialog
                    .findViewById(R.id.textViewOk);

            textViewMsg.setText(message);

            textViewOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomDialogs.this.onDismiss();

                    if(dialogDismiss!=null){
                        dialogDismiss.onDismiss();
                    }
                }
            });
            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void createDialog(final Context context, final String title,
                             final String message, final DialogCallBack dialogCallBack) {

        try {
            onDismiss();
            this.dialogCallBack=dialogCallBack;

            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));

            dialog.setContentView(R.layout.dialog_yes_no_layout);
            // Neither button closes this dialog, so it stays on screen until onDismiss or another
            // create call runs.
            dialog.setCancelable(false);

            TextView textViewMsg = (TextView) dialog
                    .findViewById(R.id.textViewMsg);
            TextView textViewYes = (TextView) dialog
                    .findViewById(R.id.textViewYes);
            TextView textViewNo = (TextView) dialog
                    .findViewById(R.id.textViewNo);

            textViewMsg.setText(message);


            textViewYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Runs at click time, outside the try block, so a null dialogCallBack throws
                    // here.
                    dialogCallBack.onAgree();

                }
            });

            textViewNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogCallBack.onDismiss();
                }
            });
            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same yes/no layout and behaviour as createDialog, but takes no title.
     */
    public void createDialogAcceptReject(final Context context,
                             final String message, final DialogCallBack dialogCallBack) {

        try {
            onDismiss();
            this.dialogCallBack=dialogCallBack;

            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));

            dialog.setContentView(R.layout.dialog_yes_no_layout);
            dialog.setCancelable(false);

            TextView textViewMsg = (TextView) dialog
                    .findViewById(R.id.textViewMsg);
            TextView textViewYes = (TextView) dialog
                    .findViewById(R.id.textViewYes);
            TextView textViewNo = (TextView) dialog
                    .findViewById(R.id.textViewNo);

            textViewMsg.setText(message);


            textViewYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogCallBack.onAgree();

                }
            });

            textViewNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogCallBack.onDismiss();
                }
            });
            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when no dialog has been created yet or it is already closed, so repeated calls
     * are harmless.
     */
    public void onDismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * onDismiss here is the No button's callback, not CustomDialogs.onDismiss, and it does not
     * close the dialog by itself.
     */
    public interface DialogCallBack {
        void onAgree();

        void onDismiss();
    }

    /**
     * Notified after a single-button dialog has already closed.
     */
    public interface DialogDismiss {
        void onDismiss();
    }
}
