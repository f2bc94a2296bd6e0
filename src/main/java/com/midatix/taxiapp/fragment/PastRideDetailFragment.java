/*
 * Shows one ride's details: pickup and dropoff, start and end times, duration, distance, fare,
 * tip, date and a two-decimal total. The OrderData comes from the fragment arguments in
 * onCreateView, and the stored UserData from shared preferences in onActivityCreated, after which
 * setUserPayment fills the bound views. Split-fare rows appear only for the user who placed the
 * order, and only when the order lists split-fare users. The pay button and the back arrow both
 * call onBackPressed, and the drawer is locked while this screen is shown.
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

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.midatix.taxiapp.R;
import com.midatix.taxiapp.customecontrolclass.CustomTextView;
import com.midatix.taxiapp.dao.TrekImplementation;
import com.midatix.taxiapp.pojo.OrderData;
import com.midatix.taxiapp.pojo.SplitFareUser;
import com.midatix.taxiapp.pojo.UserData;
import com.midatix.taxiapp.utils.Constant;
import com.midatix.taxiapp.utils.SharedPreference;
import com.midatix.taxiapp.utils.UTC;

import java.util.List;

public class PastRideDetailFragment extends BaseFragment {

    @Bind(R.id.textViewTimeFrom)
    CustomTextView textViewTimeFrom;
    @Bind(R.id.textViewTimeTo)
    CustomTextView textViewTimeTo;


    @Bind(R.id.textViewFrom)
    CustomTextView textViewFrom;

    @Bind(R.id.imageView)
    ImageView imageView;

    @Bind(R.id.textViewPickup)
    CustomTextView textViewPickup;
    @Bind(R.id.linerPickup)
    LinearLayout linerPickup;
    @Bind(R.id.line)
    ImageView line;
    @Bind(R.id.textViewTo)
    CustomTextView textViewTo;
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
    @Bind(R.id.textViewDate)
    CustomTextView textViewDate;
    @Bind(R.id.textViewTotal)
    CustomTextView textViewTotal;
    @Bind(R.id.textViewSplitPerson)
    CustomTextView textViewSplitPerson;
    @Bind(R.id.textViewSplitPersonName)
    CustomTextView textViewSplitPersonName;
    @Bind(R.id.textViewPay)
    CustomTextView textViewPay;
    @Bind(R.id.toolBarTitle)
    CustomTextView toolBarTitle;

    @Bind(R.id.linearLayout2)
    LinearLayout linearLayout2;

    @Bind(R.id.imageViewBack)
    ImageView imageViewBack;
    @Bind(R.id.relativeLayoutTop)
    RelativeLayout relativeLayoutTop;

    List<SplitFareUser> splitFareUsers;

    OrderData orderData;

    private UserData userData;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_past_ride_details_screen, container, false);
        ButterKnife.bind(this, view);
        toolBarTitle.setText("RIDE DETAILS");
        // getArguments() returns null if none were set, so the caller must pass a bundle with the
        // OrderData under Constant.ORDER_DATA. setUserPayment reads it later.
        orderData = (OrderData) getArguments().getSerializable(Constant.ORDER_DATA);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        homeNavigator.drawerLock(true);
        // Loaded before setUserPayment because its id decides whether the split-fare rows are
        // shown. The JSON stored under Constant.USER_DATA must parse into a UserData that has an
        // id.
        userData = TrekImplementation.getInstance().getJsonClass(SharedPreference.getInstance().getSharedPreferenceData(Constant.USER_DATA), UserData.class);
        setUserPayment(orderData);
    }

    /**
     * Fills the views from the given order, but the start and end times read the field instead,
     * which is the same object when called from onActivityCreated. Duration and distance are shown
     * as returned with a unit suffix, so a time of 12 shows as "12 m".
     */
    void setUserPayment(OrderData orderData) {
        textViewPickup.setText(orderData.getPickupAddress());
        textViewDropoff.setText(orderData.getDropoffAddress());

        textViewTimeFrom.setText(UTC.getLocalTime(this.orderData.getStartDatetime()));
        textViewTimeTo.setText(UTC.getLocalTime(this.orderData.getEndDatetime()));

        textViewTime.setText(orderData.getTotTime() + " m");
        textViewDistance.setText(orderData.getDistance() + " miles");
        // Fare shows the split amount, and the total below adds the tip to it.
        textViewFare.setText("$" + orderData.getSplitAmount());
        textViewDate.setText(utcToLocal(orderData.getTripdatetime()));
        textViewTip.setText("$" + orderData.getDriverTip());
        // Both strings must parse as doubles, or NumberFormatException is thrown. For example tip
        // "2.5" and split amount "10" give "12.50". String.format uses the default locale, so the
        // separator may be a comma.
        String total = String.format("%.2f", Double.parseDouble(orderData.getDriverTip()) + Double.parseDouble(orderData.getSplitAmount()));
        textViewTotal.setText("$" + total);

        String name = "";

        // Case-insensitive id match, so only the order's owner sees who shared the fare. Example:
        // two split users with first names X and Y show "* Split Fare with 2 person" and "X\nY\n",
        // one name per line.
        if (userData.getId().equalsIgnoreCase(orderData.getUserId())) {
            if (orderData.getSplitfareUsers().size() != 0) {
                textViewSplitPerson.setText("* Split Fare with " + orderData.getSplitfareUsers().size() + " person");

                for (int i = 0; i < orderData.getSplitfareUsers().size(); i++) {
                    name = name + orderData.getSplitfareUsers().get(i).getFname().toString();
                    name = name + "\n";
                }
                textViewSplitPersonName.setText(name);
            } else {
                // GONE removes both split rows from the layout, so they take no space when there
                // is nothing to list.
                textViewSplitPersonName.setVisibility(View.GONE);
                textViewSplitPerson.setVisibility(View.GONE);
            }
        } else {
            // Any viewer other than the order's owner gets both split rows hidden the same way.
            textViewSplitPersonName.setVisibility(View.GONE);
            textViewSplitPerson.setVisibility(View.GONE);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void drawerLock() {
        homeNavigator.drawerLock(true);
    }

    /**
     * Pay and back both call the activity's onBackPressed, so either one acts like the system back
     * key.
     */
    @OnClick({R.id.textViewPay, R.id.imageViewBack})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.textViewPay:
                getActivity().onBackPressed();
                break;
            case R.id.imageViewBack:
                getActivity().onBackPressed();
                break;
        }
    }
}
