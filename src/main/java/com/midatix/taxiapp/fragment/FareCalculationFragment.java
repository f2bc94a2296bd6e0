/*
 * Shows a fare estimate passed in through the fragment's arguments and lets the user place that
 * ride or abandon it. onCreateView binds the views and reads the estimate; onActivityCreated then
 * loads the stored user and fills the views, so setData runs only after both exist. Trip state
 * lives in static fields of HomeFragment, and the split-fare contacts live in shared preferences.
 * Cancelling, going back and a successful order all reset TripType to NOW and clear
 * RideLaterDateTime. Placing an order builds a request map from the estimate, the user and that
 * HomeFragment state, then sends it with the stored user token.
 */
package com.midatix.taxiapp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.midatix.taxiapp.R;
import com.midatix.taxiapp.application.TrekApp;
import com.midatix.taxiapp.customecontrolclass.CustomTextView;
import com.midatix.taxiapp.dao.SessionCallBackData;
import com.midatix.taxiapp.dao.TrekImplementation;
import com.midatix.taxiapp.pojo.FareEstimationData;
import com.midatix.taxiapp.pojo.OrderDataHeader;
import com.midatix.taxiapp.pojo.UserData;
import com.midatix.taxiapp.snackbar.SnackBarAlert;
import com.midatix.taxiapp.snackbar.SnackBarRetry;
import com.midatix.taxiapp.utils.Constant;
import com.midatix.taxiapp.utils.CustomDialogs;
import com.midatix.taxiapp.utils.Loader;
import com.midatix.taxiapp.utils.NetworkUtil;
import com.midatix.taxiapp.utils.SharedPreference;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

public class FareCalculationFragment extends BaseFragment
{
    @Bind(R.id.imageViewBack)
    ImageView imageViewBack;
    @Bind(R.id.toolBarTitle)
    CustomTextView toolBarTitle;
    @Bind(R.id.relativeLayoutTop)
    RelativeLayout relativeLayoutTop;
    @Bind(R.id.textViewTimeFrom)
    CustomTextView textViewTime;
    @Bind(R.id.textViewPickup)
    CustomTextView textViewPickup;
    @Bind(R.id.textViewDropoff)
    CustomTextView textViewDropoff;
    @Bind(R.id.textViewDistance)
    CustomTextView textViewDistance;
    @Bind(R.id.textViewSplitPerson)
    CustomTextView textViewSplitPerson;
    @Bind(R.id.textViewSplitPersonName)
    CustomTextView textViewSplitPersonName;
    @Bind(R.id.textViewRide)
    CustomTextView textViewRide;
    @Bind(R.id.textViewCancel)
    CustomTextView textViewCancel;
    @Bind(R.id.textViewApproxFare)
    CustomTextView textViewApproxFare;
    @Bind(R.id.texlaterDate)
    CustomTextView texlaterDate;
    /**
     * Set from the arguments in onCreateView; read by setData for display and by setPlaceData for
     * the order request.
     */
    FareEstimationData fareEstimationData;
    @Bind(R.id.LNDate)
    LinearLayout LNDate;
    /**
     * Parsed from the JSON stored under USER_DATA in onActivityCreated; setPlaceData reads its id,
     * so it must be loaded before an order is placed.
     */
    private UserData userData;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_fare_calculation_screen, container, false);
        ButterKnife.bind(this, view);
        toolBarTitle.setText("FARE CALCULATOR");
        // Precondition: the fragment must be created with an arguments Bundle holding a
        // FareEstimationData under FARE_ESTIMATION_DATA, because getArguments returns null when
        // none was set.
        fareEstimationData = (FareEstimationData) getArguments().getSerializable(Constant.FARE_ESTIMATION_DATA);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Keeps the navigation drawer locked while this screen is shown; the drawerLock override
        // applies the same lock when asked.
        homeNavigator.drawerLock(true);
        userData = TrekImplementation.getInstance().getJsonClass(SharedPreference.getInstance().getSharedPreferenceData(Constant.USER_DATA), UserData.class);
        setData(fareEstimationData);
    }

    @Override
    public void drawerLock()
    {
        homeNavigator.drawerLock(true);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.textViewCancel, R.id.textViewRide, R.id.imageViewBack})
    public void onClick(View v)
    {
        // Back resets the trip state just as cancelling does, but leaves the stored split-fare
        // contacts in place and returns through the activity's back handling instead of opening
        // the home screen.
        switch (v.getId()) {
            case R.id.textViewCancel:
                onCancel();
                break;
            case R.id.textViewRide:
                callPlaceOrderAsync();
                break;

            case R.id.imageViewBack:
                HomeFragment.TripType = Constant.NOW;
                HomeFragment.RideLaterDateTime = "";
                getActivity().onBackPressed();
                break;
        }
    }

    /**
     * Asks for confirmation first; only onAgree resets the trip state, clears the stored
     * split-fare contacts and opens the home screen, while onDismiss just closes the dialog.
     */
    void onCancel()
    {
        CustomDialogs.getInstance().createDialog(getActivity(), Constant.TITLE, getResources().getString(R.string.error_message_cancel_ride), new CustomDialogs.DialogCallBack()
        {
            @Override
            public void onAgree()
            {
                HomeFragment.TripType = Constant.NOW;
                HomeFragment.RideLaterDateTime = "";
                homeNavigator.openHomeFragment();
                CustomDialogs.getInstance().onDismiss();
                // Stores an empty string rather than removing the key, so a later setPlaceData
                // still finds a non-null value and sends it.
                SharedPreference.getInstance().setSharedPreferenceData(Constant.SPILTFARE_CONTACT, "");
            }

            @Override
            public void onDismiss()
            {
                CustomDialogs.getInstance().onDismiss();
            }
        });
    }

    /**
     * Fills the summary views from the estimate and HomeFragment's trip state. For example, a
     * distance of 3.2 and a fare of 12.50 show as "3.2 miles" and "$12.50".
     */
    void setData(FareEstimationData data)
    {
        textViewPickup.setText(data.getPickup_address());
        textViewDropoff.setText(data.getDropoff_address());
        textViewDistance.setText(data.getDistance() + " miles");
        textViewApproxFare.setText("$" + data.getEstimateFare());
        // For a NOW trip the current device time is shown as HH:mm and the date row is hidden; any
        // other trip type shows HomeFragment's chosen time and its reformatted date.
        if (HomeFragment.TripType.equalsIgnoreCase(Constant.NOW)) {
            Calendar calander = Calendar.getInstance();
            SimpleDateFormat simpledateformat = new SimpleDateFormat("HH:mm");
            textViewTime.setText(simpledateformat.format(calander.getTime()));
            LNDate.setVisibility(View.GONE);
        } else {
            HomeFragment.RideLaterDateTime.split(" ");

            textViewTime.setText(HomeFragment.DisplayTime);
            LNDate.setVisibility(View.VISIBLE);
            texlaterDate.setText(utcToLocal(HomeFragment.DisplayDate));
        }

        // The split-fare block is filled only when there are contacts. For example, two contacts
        // show "* Split Fare with 2 person" and each contact's toString on its own line, ending
        // with a newline.
        if (data.getSplitfareContact().size() != 0) {
            String personName = "";
            textViewSplitPerson.setText("* Split Fare with " + data.getSplitfareContact().size() + " person");
            for (int i = 0; i < data.getSplitfareContact().size(); i++) {
                personName += data.getSplitfareContact().get(i).toString();
                personName += "\n";
            }
            textViewSplitPersonName.setText(personName);
        }
    }

    /**
     * Builds the order request as string pairs. TRIP_TYPE and car_type come from HomeFragment's
     * static state at the moment of the call, so a retry picks up any change made since.
     */
    HashMap<String, String> setPlaceData()
    {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(Constant.PICKUP_LATITUDE, fareEstimationData.getPickupLatitude());
        hashMap.put(Constant.PICKUP_LONGITUDE, fareEstimationData.getPickupLongitude());
        hashMap.put(Constant.DROPOFF_LATITUDE, fareEstimationData.getDropoffLatitude());
        hashMap.put(Constant.DROPOFF_LONGITUDE, fareEstimationData.getDropoffLongitude());
        hashMap.put(Constant.USER_ID, userData.getId());
        hashMap.put(Constant.PICKUP_ADDRESS, fareEstimationData.getPickup_address());
        hashMap.put(Constant.DROPOFF_ADDRESS, fareEstimationData.getDropoff_address());
        hashMap.put(Constant.TRIP_TYPE, HomeFragment.TripType);
        hashMap.put("car_type", HomeFragment.carType);

        // The trip date and time are sent only for LATER trips, matched without regard to case;
        // NOW orders carry no trip time at all.
        if (HomeFragment.TripType.equalsIgnoreCase(Constant.LATER)) {
            hashMap.put(Constant.TRIPDATETIME, HomeFragment.RideLaterDateTime);
        }
        if (fareEstimationData.getTrekforher() != null) {
            hashMap.put(Constant.TREK_FOR_HER, fareEstimationData.getTrekforher());
        }
        // This check skips only a null value; the empty string stored after a cancel or a placed
        // order is still sent.
        if (SharedPreference.getInstance().getSharedPreferenceData(Constant.SPILTFARE_CONTACT) != null) {
            hashMap.put(Constant.SPLITFARE_CONTACT, SharedPreference.getInstance().getSharedPreferenceData(Constant.SPILTFARE_CONTACT));
        }
        return hashMap;
    }


    /**
     * When there is no connection nothing happens: no loader and no message. Otherwise the loader
     * is shown and the request is sent with the token stored under USER_TOKEN.
     */
    public void callPlaceOrderAsync()
    {
        if (NetworkUtil.isConnectingToInternet()) {
            Loader.getInstance().showDialog(getActivity());
            TrekImplementation.getInstance().doPlaceOrder(setPlaceData(), SharedPreference.getInstance().getSharedPreferenceData(Constant.USER_TOKEN), new SessionCallBackData<OrderDataHeader>()
            {
                @Override
                public void onOk(Object result)
                {
                    OrderDataHeader orderDataHeader = (OrderDataHeader) result;
                    // The toast uses the application instance instead of the activity, so it can
                    // still be shown if the fragment has been detached by the time the reply
                    // arrives.
                    Toast.makeText(TrekApp.getInstance(), orderDataHeader.getMessage(), Toast.LENGTH_LONG).show();
                    SharedPreference.getInstance().setSharedPreferenceData(Constant.SPILTFARE_CONTACT, "");
                    HomeFragment.TripType = Constant.NOW;
                    HomeFragment.RideLaterDateTime = "";
                    homeNavigator.openHomeFragment();
                }

                @Override
                public void onBadRequest(OrderDataHeader response)
                {
                    SnackBarAlert.createSnackBar(getView(), response.getMessage(), getActivity());
                }

                @Override
                public void onSessionExpire(OrderDataHeader response)
                {
                    // Marks the user as logged out in preferences before handing the server's
                    // message to onExpire.
                    SharedPreference.getInstance().setSharedPreferenceData(Constant.IS_USER_LOGIN, Constant.FALSE);
                    onExpire(getActivity(), response.getMessage());
                }

                @Override
                public void onFailure()
                {
                    // The retry calls the whole method again, so connectivity is rechecked and the
                    // request map is rebuilt from the current state.
                    SnackBarRetry.createSnackBar(getView(), Constant.BAD_SERVER_RESPONSE, new SnackBarRetry.SnackBarCallBack()
                    {
                        @Override
                        public void onRetryClick()
                        {
                            callPlaceOrderAsync();
                        }
                    });
                }
            });
        }
    }

    /**
     * The picked local date "yyyy-MM-dd" (HomeFragment.DisplayDate) as MM/dd/yyyy. Returns null if
     * parsing fails.
     */
    @Override
    public String utcToLocal(String dateString) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
               String dateS=null;
               Date date;
               try {
                   date = simpleDateFormat.parse(dateString);
                   SimpleDateFormat simple = new SimpleDateFormat("MM/dd/yyyy");
                   // Both the parsing and the output format use the default time zone, so the
                   // calendar day is unchanged; only the field order and separators differ.
                   simple.setTimeZone(TimeZone.getDefault());
                   dateS    = simple.format(date);
                       }
               catch (ParseException e) {
                           e.printStackTrace();
                       }

        return dateS;
    }
}
