/*
 * Shows a split-fare request taken from a notification and sends the user's accept or reject
 * answer to the server. The NotificationData must be in the arguments under
 * Constant.NOTIFICATION_DATA before the dialog is shown, because onCreateView reads it there.
 * onActivityCreated then fills in the message and loads the logged-in user from shared
 * preferences. A click on either answer, delivered through the generated binder, calls
 * callSplitReplyAsync with the order id and a status, and its callback toasts the server message
 * and closes the dialog on success.
 */
package com.midatix.taxiapp.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.midatix.taxiapp.R;
import com.midatix.taxiapp.activity.AuthenticationActivity;
import com.midatix.taxiapp.application.TrekApp;
import com.midatix.taxiapp.customecontrolclass.CustomTextView;
import com.midatix.taxiapp.dao.SessionCallBackData;
import com.midatix.taxiapp.dao.TrekImplementation;
import com.midatix.taxiapp.pojo.GenericResponse;
import com.midatix.taxiapp.pojo.NotificationData;
import com.midatix.taxiapp.pojo.UserData;
import com.midatix.taxiapp.snackbar.SnackBarRetry;
import com.midatix.taxiapp.utils.Constant;
import com.midatix.taxiapp.utils.Loader;
import com.midatix.taxiapp.utils.NetworkUtil;
import com.midatix.taxiapp.utils.SharedPreference;

import java.util.HashMap;

public class SplitFareReplayDialog extends BaseDialog {

    @Bind(R.id.textViewMsg)
    CustomTextView textViewMsg;
    @Bind(R.id.textViewReject)
    CustomTextView textViewReject;
    @Bind(R.id.textViewAccept)
    CustomTextView textViewAccept;

    /**
     * Parsed from the stored user JSON in onActivityCreated; its id is sent with every reply, so a
     * reply needs that step to have run.
     */
    private UserData userData;
    NotificationData notificationData;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_splifare_replay_layout, container, false);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only the two answers or a server outcome close the dialog.
        setCancelable(false);
        ButterKnife.bind(this, view);

        notificationData = (NotificationData) getArguments().getSerializable(Constant.NOTIFICATION_DATA);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        userData = TrekImplementation.getInstance().getJsonClass(SharedPreference.getInstance().getSharedPreferenceData(Constant.USER_DATA), UserData.class);

        textViewMsg.setText(notificationData.getMessage());

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Closes this dialog first, then shows the given one under the name from getDialogName; any
     * failure is printed and ignored.
     */
    public void openDialog(DialogFragment dialogFragment, Activity activity) {
        try {
            SplitFareReplayDialog.this.onDismiss();
            dialogFragment.show(activity.getFragmentManager(), getDialogName(dialogFragment));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses only when a dialog exists and is showing, so repeated calls do nothing.
     */
    public void onDismiss() {
        try {
            if (getDialog() != null && getDialog().isShowing())
                getDialog().dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.textViewReject, R.id.textViewAccept})
    public void onClick(View view) {
        // Reject sends Constant.CANCELLED and accept sends Constant.ACCEPTED, both for the
        // notification's order.
        switch (view.getId()) {
            case R.id.textViewReject:
                callSplitReplyAsync(notificationData.getOrderId(), Constant.CANCELLED);
                break;
            case R.id.textViewAccept:
                callSplitReplyAsync(notificationData.getOrderId(), Constant.ACCEPTED);
                break;
        }
    }

    /**
     * The request body holds the user id, the order id and the status, each keyed by its Constant
     * name.
     */
    HashMap<String, String> setSplitReply(String orderId, String type) {
        HashMap<String, String> stringHashMap = new HashMap<>();
        stringHashMap.put(Constant.USER_ID, userData.getId());
        stringHashMap.put(Constant.ORDER_ID, orderId);
        stringHashMap.put(Constant.STATUS, type);
        return stringHashMap;
    }

    public void callSplitReplyAsync(final String orderId, final String type) {
        // When offline, the click does nothing: no request is sent and no message is shown.
        if (NetworkUtil.isConnectingToInternet()) {
            Loader.getInstance().showDialog(getActivity());
            // The loader is shown before the request, and the user token from shared preferences
            // is sent with it.
            TrekImplementation.getInstance().doSplitReply(setSplitReply(orderId, type), SharedPreference.getInstance().getSharedPreferenceData(Constant.USER_TOKEN), new SessionCallBackData<GenericResponse>() {
                @Override
                public void onOk(Object object) {
                    GenericResponse genericResponse = (GenericResponse) object;

                    Toast.makeText(TrekApp.getInstance(), genericResponse.getMessage(), Toast.LENGTH_SHORT).show();

                    if (getDialog() != null)
                        getDialog().dismiss();
                }

                @Override
                public void onBadRequest(GenericResponse genericResponse) {
                    Toast.makeText(TrekApp.getInstance(), genericResponse.getMessage(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSessionExpire(GenericResponse genericResponse) {
                    // An expired session marks the user as logged out, opens
                    // AuthenticationActivity and finishes the current activity before the dialog
                    // closes.
                    SharedPreference.getInstance().setSharedPreferenceData(Constant.IS_USER_LOGIN, Constant.FALSE);
                    getActivity().startActivity(new Intent(getActivity(), AuthenticationActivity.class));
                    getActivity().finish();

                    if (getDialog() != null)
                        getDialog().dismiss();

                }

                @Override
                public void onFailure() {
                    // On failure a snackbar on the activity's placeHolder view offers a retry,
                    // which repeats the same call with the same order id and status.
                    SnackBarRetry.createSnackBar(getActivity().findViewById(R.id.placeHolder), Constant.BAD_SERVER_RESPONSE, new SnackBarRetry.SnackBarCallBack() {
                        @Override
                        public void onRetryClick() {
                            callSplitReplyAsync(orderId, type);
                        }
                    });
                }
            });
        }
    }

}
