/*
 * Shows a finished trip's receipt and lets the rider pay for it. The order arrives as a fragment
 * argument in onCreateView, and the user profile is read from stored preferences in
 * onActivityCreated. Both feed setUserPayment(OrderData), which fills the labels. A tap on pay
 * builds request parameters with the no-argument setUserPayment overload and sends them through
 * TrekImplementation. A successful reply is saved and passed to a rate-driver dialog. The promo
 * field is checked locally by validation, which reports its message through the shared
 * Constant.ERROR_MESSAGE.
 */
package com.midatix.taxiapp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.midatix.taxiapp.R;
import com.midatix.taxiapp.customecontrolclass.CustomEditTextRegular;
import com.midatix.taxiapp.customecontrolclass.CustomTextView;
import com.midatix.taxiapp.dao.SessionCallBackData;
import com.midatix.taxiapp.dao.TrekImplementation;
import com.midatix.taxiapp.dialog.RateDriverDialog;
import com.midatix.taxiapp.pojo.OrderData;
import com.midatix.taxiapp.pojo.OrderDataHeader;
import com.midatix.taxiapp.pojo.SplitFareUser;
import com.midatix.taxiapp.pojo.UserData;
import com.midatix.taxiapp.snackbar.SnackBarAlert;
import com.midatix.taxiapp.snackbar.SnackBarRetry;
import com.midatix.taxiapp.utils.Constant;
import com.midatix.taxiapp.utils.DateTimeClass;
import com.midatix.taxiapp.utils.Loader;
import com.midatix.taxiapp.utils.NetworkUtil;
import com.midatix.taxiapp.utils.SharedPreference;

import java.util.HashMap;
import java.util.List;

public class ReceiptFragment extends BaseFragment {
    @Bind(R.id.imageViewBack)
    ImageView imageViewBack;
    @Bind(R.id.toolBarTitle)
    CustomTextView toolBarTitle;
    @Bind(R.id.textViewTimeFrom)
    CustomTextView textViewTimeFrom;
    @Bind(R.id.textViewTimeTo)
    CustomTextView textViewTimeTo;
    @Bind(R.id.textViewPickup)
    CustomTextView textViewPickup;
    @Bind(R.id.textViewDropoff)
    CustomTextView textViewDropoff;
    @Bind(R.id.textViewTime)
    CustomTextView textViewTime;
    @Bind(R.id.textViewDistance)
    CustomTextView textViewDistance;
    @Bind(R.id.textViewFare)
    CustomTextView textViewFare;
    @Bind(R.id.textViewTip)
    CustomTextView textViewTip;
    @Bind(R.id.textViewTotal)
    CustomTextView textViewTotal;
    @Bind(R.id.textViewSplitPerson)
    CustomTextView textViewSplitPerson;
    @Bind(R.id.textViewSplitPersonName)
    CustomTextView textViewSplitPersonName;
    @Bind(R.id.editTextPromoCode)
    CustomEditTextRegular editTextPromoCode;
    @Bind(R.id.textViewApply)
    CustomTextView textViewApply;
    @Bind(R.id.textViewPay)
    CustomTextView textViewPay;
    @Bind(R.id.textViewFrom)
    CustomTextView textViewFrom;
    @Bind(R.id.textViewDate)
    CustomTextView textViewDate;
    /**
     * Parsed from the JSON preference under USER_DATA; both the split-fare check and the payment
     * parameters read its id.
     */
    private UserData userData;
    List<SplitFareUser> splitFareUsers;
    /**
     * Set from the fragment arguments before onActivityCreated runs; the display code and the
     * payment request both read it.
     */
    OrderData orderData;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_receipt_screen, container, false);
        ButterKnife.bind(this, view);
        toolBarTitle.setText("RECEIPT");


        // The arguments must carry a serializable OrderData under ORDER_DATA; with no arguments
        // bundle the getArguments() call yields null and this line throws.
        orderData = (OrderData) getArguments().getSerializable(Constant.ORDER_DATA);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        homeNavigator.drawerLock(true);
        /* get userdata from shared preferance string*/
        userData = TrekImplementation.getInstance().getJsonClass(SharedPreference.getInstance().getSharedPreferenceData(Constant.USER_DATA), UserData.class);
        // Must come after the userData assignment above, because the split-fare branch compares
        // userData's id.
        setUserPayment(orderData);

    }

    /*
       this method is set user payment information
    *  */
    void setUserPayment(OrderData data) {
        textViewPickup.setText(data.getPickupAddress());
        textViewDropoff.setText(data.getDropoffAddress());
        // Start and end datetimes are formatted by DateTimeClass.tripGetTime for the "from" and
        // "to" labels.
        textViewTimeFrom.setText(DateTimeClass.getInstance().tripGetTime(data.getStartDatetime()));
        textViewTimeTo.setText(DateTimeClass.getInstance().tripGetTime(data.getEndDatetime()));
        textViewTime.setText(data.getTotTime() + " min");
        textViewDistance.setText(data.getDistance() + " miles");
        // The fare label shows the split amount, not a full fare, so it matches this rider's share
        // used in the total below.
        textViewFare.setText("$" + data.getSplitAmount());
        textViewDate.setText(utcToLocal(data.getTripdatetime()));
        textViewTip.setText("$" + data.getDriverTip());
        // Tip and split amount are parsed as doubles and summed to two decimals; tip "2" and split
        // "10.5" give "$12.50". A null or non-numeric string throws here.
        textViewTotal.setText("$" + String.format("%.2f", (Double.parseDouble(data.getDriverTip()) + Double.parseDouble(data.getSplitAmount()))));
        // The split section shows only when the current user owns the order and at least one split
        // user exists; otherwise both split labels are hidden.
        if (userData.getId().equalsIgnoreCase(orderData.getUserId())&&data.getSplitfareUsers().size()!=0){
            String personName="";
             textViewSplitPerson.setText("* Split Fare with " + data.getSplitfareUsers().size() + " person");
            // Each first name is followed by a newline, so two users produce two lines and a
            // trailing newline, and the label above reads "Split Fare with 2 person".
            for (int i=0;i< data.getSplitfareUsers().size();i++){
                personName=personName+data.getSplitfareUsers().get(i).getFname().toString();
                personName=personName+"\n";
            }
            textViewSplitPersonName.setText(personName);

        }else {
            textViewSplitPersonName.setVisibility(View.GONE);
            textViewSplitPerson.setVisibility(View.GONE);
        }


    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the bind in onCreateView, so the view fields are null after this.
        ButterKnife.unbind(this);
    }

    @Override
    public void drawerLock() {
        homeNavigator.drawerLock(true);
    }

    @OnClick({R.id.textViewPay, R.id.textViewApply, R.id.imageViewBack})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.textViewPay:
                callUserPayment();
                break;
            case R.id.textViewApply:
                // validation writes its reason into the static Constant.ERROR_MESSAGE, which is
                // read right after; the success message depends only on the local length check.
                if (validation()) {
                    SnackBarAlert.createSnackBar(getView(), "Promo code verify successfully", getActivity());
                } else {
                    SnackBarAlert.createSnackBar(getView(), Constant.ERROR_MESSAGE, getActivity());
                }
                break;
            case R.id.imageViewBack:
                getActivity().onBackPressed();
                break;
        }
    }

    /*
    this method checks promo code validation
    */
    public boolean validation() {
        // Empty input and input shorter than 3 characters each set their own message and return
        // false; "AB" fails, "ABC" passes.
        boolean valid = false;
        if (checkEditTextEmpty(editTextPromoCode)) {
            Constant.ERROR_MESSAGE = "Please enter promo code";
        } else if (editTextPromoCode.length() < 3) {
            Constant.ERROR_MESSAGE = "Please enter minimum 3 characters for promo code";
        } else {
            valid = true;
        }
        return valid;
    }

    /*
     this method sets user payment parameters in hashMap
     */
    HashMap<String, String> setUserPayment() {
        HashMap<String, String> paymentParams = new HashMap<>();
        paymentParams.put(Constant.ID, userData.getId());
        paymentParams.put(Constant.ORDER_ID, orderData.getId());
        paymentParams.put(Constant.DRIVER_TIP, orderData.getDriverTip());
        return paymentParams;
    }

    /*user payment api method*/
    public void callUserPayment() {
        // The request is sent only when NetworkUtil reports a connection.
        if (NetworkUtil.isConnectingToInternet()) {
            Loader.getInstance().showDialog(getActivity());
            // The stored user token goes with the parameters, and the callback branches on
            // success, bad request, expired session or failure.
            TrekImplementation.getInstance().doUserPayment(setUserPayment(), SharedPreference.getInstance().getSharedPreferenceData(Constant.USER_TOKEN), new SessionCallBackData<OrderDataHeader>() {
                @Override
                public void onOk(Object result) {
                    OrderDataHeader orderDataHeader = (OrderDataHeader) result;
                    Bundle bundle = new Bundle();
                    // The updated order is stored as a JSON preference and also passed in the
                    // dialog's arguments.
                    SharedPreference.getInstance().setSharedPreferenceData(Constant.ORDER_DATA, TrekImplementation.getInstance().getJsonString(orderDataHeader.getData()));
                    bundle.putSerializable(Constant.ORDER_DATA,orderDataHeader.getData());
                    RateDriverDialog rateDriverDialog = new RateDriverDialog();
                    rateDriverDialog.setArguments(bundle);
                    rateDriverDialog.onDismiss();
                    // If the fragment's view is gone by the time the reply arrives, the method
                    // returns before opening the dialog.
                    if (getView() == null) {
                        return;
                    }
                    rateDriverDialog.openDialog(rateDriverDialog,getActivity());

                }

                @Override
                public void onBadRequest(OrderDataHeader response) {
                    SnackBarAlert.createSnackBar(getActivity().findViewById(R.id.placeHolder), response.getMessage(), getActivity());

                }

                @Override
                public void onSessionExpire(OrderDataHeader response) {
                    // An expired session marks the user as logged out before onExpire runs with
                    // the server message.
                    SharedPreference.getInstance().setSharedPreferenceData(Constant.IS_USER_LOGIN, Constant.FALSE);
                    onExpire(getActivity(), response.getMessage());
                }

                @Override
                public void onFailure() {
                    // Retry calls callUserPayment again, which rechecks the network and rebuilds
                    // the parameters from the current fields.
                    SnackBarRetry.createSnackBar(getActivity().findViewById(R.id.placeHolder), Constant.BAD_SERVER_RESPONSE, new SnackBarRetry.SnackBarCallBack() {
                        @Override
                        public void onRetryClick() {
                            callUserPayment();
                        }
                    });
                }
            });
        }
    }


}
