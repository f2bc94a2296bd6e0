/*
 * Asks the user to rate the driver of the stored order and sends the rating to the server. When
 * the view is built, it reads the stored order JSON and, if an order is present, shows the
 * driver's first name and a round profile photo. Submitting builds the request fields from the
 * order, the star rating and the comment, then calls doDriverRate with the stored session token.
 * The outcome drives what happens next: success clears the stored order, success or a bad request
 * returns home, session expiry logs out to authentication, and a failure offers a retry that
 * rebuilds and resends the request.
 */
package com.midatix.taxiapp.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RatingBar;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.midatix.taxiapp.R;
import com.midatix.taxiapp.customecontrolclass.CustomEditTextRegular;
import com.midatix.taxiapp.customecontrolclass.CustomTextView;
import com.midatix.taxiapp.dao.SessionCallBackData;
import com.midatix.taxiapp.dao.TrekImplementation;
import com.midatix.taxiapp.pojo.DriverData;
import com.midatix.taxiapp.pojo.GenericResponse;
import com.midatix.taxiapp.pojo.OrderData;
import com.midatix.taxiapp.snackbar.SnackBarRetry;
import com.midatix.taxiapp.utils.CircleTransform;
import com.midatix.taxiapp.utils.Constant;
import com.midatix.taxiapp.utils.Loader;
import com.midatix.taxiapp.utils.NetworkUtil;
import com.midatix.taxiapp.utils.SharedPreference;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

/**
 * Dialog for RATE to driver after Booking
 */
public class RateDriverDialog extends BaseDialog {

    @Bind(R.id.imageViewProfile)
    ImageView imageViewProfile;

    @Bind(R.id.textViewName)
    CustomTextView textViewName;

    @Bind(R.id.textViewSubmit)
    CustomTextView textViewSubmit;


    @Bind(R.id.ratingBar)
    RatingBar ratingBar;

    @Bind(R.id.editTextComment)
    CustomEditTextRegular editTextComment;

    public static RateDriverDialog rateDriverDialog = new RateDriverDialog();


    /**
     * Set in onCreateView from the stored order; both stay null when nothing parses.
     */
    DriverData driverData;
    OrderData orderData;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_rate_driver_layout, container, false);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);
        ButterKnife.bind(this, view);
        // Parses the JSON kept under ORDER_DATA. When the result is null, the name and photo stay
        // unset.
        orderData = TrekImplementation.getInstance().getJsonClass(SharedPreference.getInstance().
                getSharedPreferenceData(Constant.ORDER_DATA), OrderData.class);
        if (orderData != null) {
            driverData = orderData.getDriverData();
            textViewName.setText(driverData.getFname());
            // Picasso loads the photo asynchronously, crops it to a circle and scales it to 150 by
            // 150 pixels.
            Picasso.with(getActivity())
                    .load(driverData.getProfileImage())
                    .transform(new CircleTransform())
                    .resize(150, 150)
                    .into(imageViewProfile);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.textViewSubmit)
    public void onClick() {
        callDriverRateAsync();
    }

    /**
     * Shows the given dialog tagged with its class name, and skips a null or finishing activity.
     * Exceptions from show are printed and swallowed.
     */
    public void openDialog(DialogFragment dlg, Activity activity) {
        try {
            if (activity != null && !activity.isFinishing()) {
                dlg.show(activity.getFragmentManager(), getDialogName(dlg));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses only when a dialog exists and is showing, so repeated calls from the callbacks do
     * nothing extra.
     */
    public void onDismiss() {
        try {
            if (getDialog() != null) {
                if (getDialog().isShowing()) {
                    getDialog().dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The driver id is sent only when it is known. The rate is the float rating as text, so four
     * stars give "4.0". Emptiness is checked before trimming, so a comment of only spaces is sent
     * as an empty string.
     */
    HashMap<String, String> setDriverRate() {
        HashMap<String, String> stringHashMap = new HashMap<>();
        if (orderData != null && orderData.getDriverId() != null) {
            stringHashMap.put(Constant.DRIVER_ID, orderData.getDriverId().toString());
        }
        stringHashMap.put(Constant.USER_TYPE, Constant.DRIVER);
        stringHashMap.put(Constant.RATE, String.valueOf(ratingBar.getRating()));
        if (!editTextComment.getText().toString().isEmpty()) {
            stringHashMap.put(Constant.COMMENT, editTextComment.getText().toString().trim());
        }
        return stringHashMap;
    }

    public void callDriverRateAsync() {
        // When offline, the method does nothing and shows no message.
        if (NetworkUtil.isConnectingToInternet()) {
            Loader.getInstance().showDialog(getActivity());
            TrekImplementation.getInstance().doDriverRate(setDriverRate(), SharedPreference.getInstance().
                            getSharedPreferenceData(Constant.USER_TOKEN),
                    new SessionCallBackData<GenericResponse>() {

                        @Override
                        public void onOk(Object response) {
                            // Blanks the stored order once the rating is accepted; a bad request
                            // below leaves it in place.
                            SharedPreference.getInstance().setSharedPreferenceData(Constant.ORDER_DATA, "");
                            // homeNavigator is non-null only under HomeActivity, so this dialog
                            // must be hosted there.
                            homeNavigator.openHomeFragment();
                            onDismiss();
                        }

                        @Override
                        public void onBadRequest(GenericResponse response) {
                            homeNavigator.openHomeFragment();
                            onDismiss();
                        }

                        @Override
                        public void onSessionExpire(GenericResponse response) {
                            // Marks the user as logged out before leaving, then dismisses and
                            // hands the server message to onExpire.
                            SharedPreference.getInstance().setSharedPreferenceData(Constant.IS_USER_LOGIN, Constant.FALSE);
                            onDismiss();
                            onExpire(getActivity(),response.getMessage());
                        }

                        @Override
                        public void onFailure() {
                            SnackBarRetry.createSnackBar(getView(), Constant.BAD_SERVER_RESPONSE,
                                    new SnackBarRetry.SnackBarCallBack() {
                                        @Override
                                        public void onRetryClick() {
                                            // Retry calls this method again, so the fields are
                                            // rebuilt from the current rating and comment.
                                            callDriverRateAsync();
                                        }
                                    });
                        }
                    });
        }

    }

}
