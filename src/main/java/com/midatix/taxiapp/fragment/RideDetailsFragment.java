/*
 * Shows one booked ride's pickup, drop-off, time and date, read from an OrderData in the fragment
 * arguments, and lets the rider go back or cancel the ride. Tapping cancel opens a confirm dialog.
 * Agreeing builds the request map in setCancelOrder and sends it through callCancelOrderAsync,
 * whose callbacks lead to a toast and the rides list, a snackbar, a retry or the login flow. Views
 * are bound and the arguments are read in onCreateView, and only then does onActivityCreated fill
 * the views.
 */
package com.midatix.taxiapp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.midatix.taxiapp.R;
import com.midatix.taxiapp.application.TrekApp;
import com.midatix.taxiapp.customecontrolclass.CustomTextView;
import com.midatix.taxiapp.dao.SessionCallBackData;
import com.midatix.taxiapp.dao.TrekImplementation;
import com.midatix.taxiapp.pojo.GenericResponse;
import com.midatix.taxiapp.pojo.OrderData;
import com.midatix.taxiapp.snackbar.SnackBarAlert;
import com.midatix.taxiapp.snackbar.SnackBarRetry;
import com.midatix.taxiapp.utils.Constant;
import com.midatix.taxiapp.utils.CustomDialogs;
import com.midatix.taxiapp.utils.Loader;
import com.midatix.taxiapp.utils.NetworkUtil;
import com.midatix.taxiapp.utils.SharedPreference;
import com.midatix.taxiapp.utils.UTC;

import java.util.HashMap;

public class RideDetailsFragment extends  BaseFragment{

    @Bind(R.id.imageViewBack)
    ImageView imageViewBack;
    @Bind(R.id.toolBarTitle)
    CustomTextView toolBarTitle;
    @Bind(R.id.textViewTimeFrom)
    CustomTextView textViewTimeFrom;
    @Bind(R.id.textViewPickup)
    CustomTextView textViewPickup;
    @Bind(R.id.textViewDropoff)
    CustomTextView textViewDropoff;
    @Bind(R.id.textViewDate)
    CustomTextView textViewDate;
    @Bind(R.id.textViewcancelRide)
    CustomTextView textViewcancelRide;

    OrderData orderData;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_future_ride_detail, container, false);
        ButterKnife.bind(this, v);
        toolBarTitle.setText("RIDE DETAILS");
        // getArguments() must hold an OrderData under Constant.ORDER_DATA. With no arguments this
        // line throws. With the entry missing, orderData stays null until setOrderData fails on
        // it.
        orderData = (OrderData) getArguments().getSerializable(Constant.ORDER_DATA);
        // The cancel action is wired here by hand rather than through onClick, and it asks for
        // confirmation before any request is sent.
        textViewcancelRide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomDialogs.getInstance().createDialogAcceptReject(getActivity(), "Are you sure you want to cancel this ride?", new CustomDialogs.DialogCallBack() {
                    @Override
                    public void onAgree() {
                        // The dialog is closed first, and then the cancel request starts with the
                        // id and user id of the ride shown.
                        CustomDialogs.getInstance().onDismiss();
                        callCancelOrderAsync(orderData.getId(), orderData.getUserId());
                    }
                    @Override
                    public void onDismiss() {
                        CustomDialogs.getInstance().onDismiss();
                    }
                });

            }
        });
        return v;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The home drawer stays locked on this screen, which is the same state drawerLock applies
        // again.
        homeNavigator.drawerLock(true);
        // Runs here, after onCreateView, because it needs both the bound text views and the
        // orderData read from the arguments.
        setOrderData(orderData);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields, so they must not be used after the view is destroyed.
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.imageViewBack)
    public void onClick(View v) {
        // Only the back image is bound to this method, and it hands control to the activity's back
        // handling.
        switch (v.getId())
        {
            case R.id.imageViewBack:
                getActivity().onBackPressed();
                break;
        }
    }

    @Override
    public void drawerLock() {
        homeNavigator.drawerLock(true);
    }

    void setOrderData(OrderData orderData)
    {
        textViewPickup.setText(orderData.getPickupAddress());
        textViewDropoff.setText(orderData.getDropoffAddress());
        // Time and date both come from the same trip date-time value, one through UTC.getLocalTime
        // and the other through utcToLocal.
        textViewTimeFrom.setText(UTC.getLocalTime(this.orderData.getTripdatetime()));
        textViewDate.setText(utcToLocal(this.orderData.getTripdatetime()));
    }


    /**
     * The map holds three entries: the order id, the user id under Constant.ID, and a user type
     * fixed to Constant.USER.
     */
    HashMap<String,String> setCancelOrder(String orderId, String UserId)
    {
        HashMap<String,String> stringHashMap = new HashMap<>();
        stringHashMap.put(Constant.ORDER_ID,orderId);
        stringHashMap.put(Constant.ID, UserId);
        stringHashMap.put(Constant.USER_TYPE,Constant.USER);
        return stringHashMap;
    }


    /**
     * Does nothing and shows no loader when there is no connection. On success, shows the server
     * message as a long toast and opens the rides list. On a bad request, shows the message in a
     * snackbar on this fragment's view; a failure offers a retry, and an expired session opens login.
     */
    public void callCancelOrderAsync(String orderId, String UserId)
    {
        if (NetworkUtil.isConnectingToInternet()) {
            Loader.getInstance().showDialog(getActivity());
            // The request map is sent with the stored user token, and each callback below handles
            // one kind of outcome.
            TrekImplementation.getInstance().doCancelOrder(setCancelOrder(orderId,UserId), SharedPreference.getInstance().getSharedPreferenceData(Constant.USER_TOKEN), new SessionCallBackData<GenericResponse>() {
                @Override
                public void onOk(Object response) {
                    GenericResponse cancelResponse = (GenericResponse) response;
                    Toast.makeText(TrekApp.getInstance(), cancelResponse.getMessage(), Toast.LENGTH_LONG).show();
                    homeNavigator.openRidesFragment();
                }

                @Override
                public void onBadRequest(GenericResponse response) {
                    SnackBarAlert.createSnackBar(getView(), response.getMessage(), getActivity());
                }

                @Override
                public void onSessionExpire(GenericResponse response) {
                    // The login flag is cleared before onExpire runs, so stored state already
                    // reads as logged out.
                    SharedPreference.getInstance().setSharedPreferenceData(Constant.IS_USER_LOGIN, Constant.FALSE);
                    onExpire(getActivity(), response.getMessage());
                }

                @Override
                public void onFailure() {
                    // Retry calls this method again with the same ids, which repeats the
                    // connection check and shows the loader again.
                    SnackBarRetry.createSnackBar(getView(), Constant.BAD_SERVER_RESPONSE, new SnackBarRetry.SnackBarCallBack() {
                        @Override
                        public void onRetryClick() {
                            callCancelOrderAsync(orderId, UserId);
                        }
                    });
                }
            });
        }
    }
}
