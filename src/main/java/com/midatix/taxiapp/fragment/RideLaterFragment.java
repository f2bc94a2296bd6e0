/*
 * Schedules a ride for later. The user picks a date and then a time from dialogs, chooses pickup
 * and drop-off through a place-autocomplete activity, and can set the trekforher switch. Done
 * validates the choices by reading widget visibility and text, then sends a fare-estimation
 * request. On success the schedule is written into HomeFragment's static fields and the
 * fare-calculation screen opens. locationType links getLocation to onActivityResult. The date and
 * time dialogs fill selectedDate and selectedTime, and picking a date clears any time already
 * chosen.
 */
package com.midatix.taxiapp.fragment;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.maps.model.LatLng;
import com.midatix.taxiapp.R;
import com.midatix.taxiapp.customecontrolclass.CustomTextView;
import com.midatix.taxiapp.dao.SessionCallBackData;
import com.midatix.taxiapp.dao.TrekImplementation;
import com.midatix.taxiapp.pojo.FareEstimationData;
import com.midatix.taxiapp.pojo.FareEstimationDataHeader;
import com.midatix.taxiapp.pojo.UserData;
import com.midatix.taxiapp.snackbar.SnackBarAlert;
import com.midatix.taxiapp.snackbar.SnackBarRetry;
import com.midatix.taxiapp.utils.Constant;
import com.midatix.taxiapp.utils.CustomDialogs;
import com.midatix.taxiapp.utils.DateTimeClass;
import com.midatix.taxiapp.utils.DebugLog;
import com.midatix.taxiapp.utils.Loader;
import com.midatix.taxiapp.utils.NetworkUtil;
import com.midatix.taxiapp.utils.SharedPreference;
import com.midatix.taxiapp.utils.UTC;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Implements OnCheckedChangeListener so the switchOn checkbox reports to onCheckedChanged on this
 * same instance.
 */
public class RideLaterFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {
    /**
     * The view fields are filled by the generated binder during onCreateView and nulled in
     * onDestroyView. They may only be touched while the view exists.
     */
    @Bind(R.id.imageViewMenu)
    ImageView imageViewMenu;
    @Bind(R.id.toolBarTitle)
    CustomTextView toolBarTitle;

    @Bind(R.id.switchOn)
    CheckBox switchOn;
    @Bind(R.id.textViewOnOff)
    CustomTextView textViewOnOff;
    @Bind(R.id.recycleViewTrekForHer)
    RelativeLayout recycleViewTrekForHer;
    @Bind(R.id.imageViewRideNow)
    ImageView imageViewRideNow;
    @Bind(R.id.imageViewRideLater)
    ImageView imageViewRideLater;
    @Bind(R.id.imageViewPickup)
    ImageView imageViewPickup;
    @Bind(R.id.imageViewDate)
    ImageView imageViewDate;
    @Bind(R.id.textViewDay)
    CustomTextView textViewDay;
    @Bind(R.id.textViewMonth)
    CustomTextView textViewMonth;
    @Bind(R.id.linearLayoutDate)
    LinearLayout linearLayoutDate;
    @Bind(R.id.imageViewTime)
    ImageView imageViewTime;
    /**
     * The field name differs from its layout id, textViewTimeFrom.
     */
    @Bind(R.id.textViewTimeFrom)
    CustomTextView textViewTime;
    @Bind(R.id.textViewPm)
    CustomTextView textViewPm;
    @Bind(R.id.linearLayoutTime)
    LinearLayout linearLayoutTime;
    @Bind(R.id.textViewPickup)
    CustomTextView textViewPickup;

    @Bind(R.id.textViewDropoff)
    CustomTextView textViewDropoff;
    @Bind(R.id.textViewDone)
    CustomTextView textViewDone;
    @Bind(R.id.textViewSplitFare)
    CustomTextView textViewSplitFare;
    @Bind(R.id.linearLayoutSplitFare)
    LinearLayout linearLayoutSplitFare;


    /**
     * 1 means pickup, and any other value means drop-off. getLocation sets it before launching
     * autocomplete, because the result comes back later in onActivityResult without saying which
     * field was requested.
     */
    private int locationType;
    /**
     * Both stay null until a place is chosen. callFareEstimationAsync does nothing while either
     * one is null, and setFareData reads them without checking.
     */
    private LatLng pickupLatLong;
    private LatLng dropoffLatLng;



    /**
     * Raw strings from the DateTimeClass callbacks. onOk joins them as "date time" and parses the
     * result with the pattern yyyy-MM-dd HH:mm, so they must come in those shapes for the GMT time
     * to be set.
     */
    private String selectedTime;
    private String selectedDate;


    private UserData userData;
    /**
     * Mirrors the switch state as 0 or 1 and is sent as a string in the fare data.
     */
    private int trekforher = 0;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ride_detail_screen, container, false);
        // Must come before any use of the view fields, such as the title text on the next line.
        ButterKnife.bind(this, view);
        toolBarTitle.setText("TREK");
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        homeNavigator.drawerLock(false);
        imageViewPickup.setSelected(true);
        // The checkbox is set unchecked before the listener is attached, so this reset does not
        // call onCheckedChanged; trekforher is already 0.
        switchOn.setChecked(false);
        switchOn.setOnCheckedChangeListener(this);
        imageViewRideLater.setSelected(true);
        // The screen opens in ride-later mode, which the date and time dialogs require before they
        // do anything.
        rideLater = true;

        // Starts each visit with an empty stored split-fare contact. setFareData and onOk read
        // this value back later.
        SharedPreference.getInstance().setSharedPreferenceData(Constant.SPILTFARE_CONTACT, "");
        // Parses the stored user JSON. The id is used in the fare request and the gender decides
        // whether the switch row is shown.
        userData = TrekImplementation.getInstance().getJsonClass(
                SharedPreference.getInstance().getSharedPreferenceData(Constant.USER_DATA), UserData.class);
        // The comparison ignores case. Only "male" hides the row holding the switch; any other
        // gender value leaves it visible.
        if (userData.getGender().equalsIgnoreCase("male")) {
            recycleViewTrekForHer.setVisibility(View.GONE);

        }
    }

    /**
     * When false, openDateDialog and openTimeDialog return without doing anything. The ride-now
     * branch of onClick sets it to false before leaving the screen.
     */
    boolean rideLater;

    @Override
    public void drawerLock() {
        homeNavigator.drawerLock(false);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }


    @OnClick({R.id.imageViewMenu, R.id.textViewPickup, R.id.textViewDone, R.id.textViewDropoff, R.id.imageViewRideNow, R.id.linearLayoutDate, R.id.imageViewTime,
            R.id.linearLayoutSplitFare, R.id.linearLayoutTime, R.id.imageViewDate, R.id.imageViewRideLater, R.id.imageViewPickup})
    public void onClick(View view) {
        // Ids not listed among the cases fall through and do nothing.
        switch (view.getId()) {
            case R.id.imageViewMenu:
                homeNavigator.openDrawer();
                break;
            case R.id.textViewPickup:
                getLocation(1);
                break;

            case R.id.textViewDropoff:
                getLocation(2);
                break;
            case R.id.imageViewRideNow:
                // The date and time widgets go back to their unselected look, icons shown and
                // value rows hidden, before the back press leaves this screen.
                rideLater = false;
                imageViewRideNow.setSelected(true);
                imageViewRideLater.setSelected(false);
                imageViewDate.setVisibility(View.VISIBLE);
                imageViewTime.setVisibility(View.VISIBLE);
                linearLayoutTime.setVisibility(View.GONE);
                linearLayoutDate.setVisibility(View.GONE);
                getActivity().onBackPressed();
                break;
            case R.id.imageViewRideLater:
                rideLater = true;
                imageViewRideNow.setSelected(false);
                imageViewRideLater.setSelected(true);
                break;
            case R.id.imageViewDate:
                openDateDialog();
                break;
            case R.id.linearLayoutDate:
                openDateDialog();
                break;

            case R.id.imageViewTime:
                openTimeDialog();
                break;
            case R.id.linearLayoutTime:
                openTimeDialog();
                break;
            case R.id.linearLayoutSplitFare:
                homeNavigator.openSplitFareFragment();
                break;

            case R.id.textViewDone:
                // validation() stores its message in the shared Constant.ERROR_MESSAGE, and the
                // snackbar in the else branch shows that same message.
                if (validation()) {
                    callFareEstimationAsync();

                } else {
                    SnackBarAlert.createSnackBar(getView(), Constant.ERROR_MESSAGE, getActivity());
                }
                break;

        }
    }

    // Method will display google autocomplete place dialog
    private void getLocation(int type) {
        locationType = type;

        try {
            Intent intent =
                    new PlaceAutocomplete.IntentBuilder
                            (PlaceAutocomplete.MODE_OVERLAY).build(getActivity());
            // onActivityResult handles only this request code. The chosen place comes back there,
            // not here.
            startActivityForResult(intent, Constant.REQUEST_CODE_AUTOCOMPLETE);
        } catch (GooglePlayServicesRepairableException e) {
            // A repairable Play Services error shows the library's own resolution dialog, using
            // request code 0.
            GoogleApiAvailability.getInstance().
                    getErrorDialog(getActivity(), e.getConnectionStatusCode(), 0).show();
        } catch (GooglePlayServicesNotAvailableException e) {
            // When Play Services is missing altogether, only a short toast with the library's
            // error text is shown.
            String message = "Google Play Services is not available: " +
                    GoogleApiAvailability.getInstance()
                            .getErrorString(e.errorCode);
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The checks run in a fixed order, and only the first failing one sets the message; the method
     * returns true only when all pass. A date or time counts as chosen once its icon is hidden.
     * For example, with a date picked but no time, imageViewDate is GONE and imageViewTime is
     * still VISIBLE, so the result is false with "Please select time".
     */
    public boolean validation() {
        boolean isValid = false;

        if (imageViewDate.getVisibility() == View.VISIBLE) {
            Constant.ERROR_MESSAGE = "Please select date";
        } else if (imageViewTime.getVisibility() == View.VISIBLE) {
            Constant.ERROR_MESSAGE = "Please select time";
        } else if (textViewPickup.getText().toString().equals
                (getActivity().getResources().getString(R.string.fragment_home_screen_textview_text_pickup_loaction))) {
            Constant.ERROR_MESSAGE = "Please select pick up location";
        } else if (textViewDropoff.getText().toString().equalsIgnoreCase
                (getActivity().getResources().getString(R.string.fragment_home_screen_textview_text_dropoff_location))) {
            Constant.ERROR_MESSAGE = "Please select drop off location";
        } else if (textViewPickup.getText().toString().equalsIgnoreCase("Trek can only operate in the City of Austin")) {
            Constant.ERROR_MESSAGE = "Please select valid pick up location";
        } else if (textViewDropoff.getText().toString().equalsIgnoreCase("Trek can only operate in the City of Austin")) {
            Constant.ERROR_MESSAGE = "Please select valid drop off location";
        } else if (textViewDropoff.getText().toString().equalsIgnoreCase(textViewPickup.getText().toString())) {
            Constant.ERROR_MESSAGE = "Pick up and drop off location can not be the same";
        } else {
            isValid = true;
        }

        return isValid;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == Constant.REQUEST_CODE_AUTOCOMPLETE) {
            if (resultCode == Activity.RESULT_OK) {
                Place place = PlaceAutocomplete.getPlace(getContext(), data);
                // locationType 1 sends the place to the pickup view. Any other value, normally 2,
                // sends it to drop-off.
                if (locationType == 1) {
                    getAddressFromLatLng(place.getLatLng(), textViewPickup, (String) place.getAddress());
                    pickupLatLong = place.getLatLng();
                } else {
                    getAddressFromLatLng(place.getLatLng(), textViewDropoff, (String) place.getAddress());
                    dropoffLatLng = place.getLatLng();
                }

            } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                PlaceAutocomplete.getStatus(getContext(), data);
            }
        }
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Keeps the label and the trekforher value in step with the checkbox: checked gives "ON"
        // and 1, unchecked gives "OFF" and 0.
        if (isChecked) {
            textViewOnOff.setText("ON");
            trekforher = 1;
        } else {
            textViewOnOff.setText("OFF");
            trekforher = 0;
        }
    }

    void openTimeDialog() {
        if (rideLater == true) {
            // A visible date icon means no date has been chosen yet, so the time picker stays
            // closed and the user is asked for the date first.
            if (imageViewDate.getVisibility() == View.VISIBLE) {
                SnackBarAlert.createSnackBar(getView(), "Please select first date", getActivity());
            } else {
                DateTimeClass.getInstance().onTimerViewOpen(getActivity(), new DateTimeClass.TimeCallBack() {
                    @Override
                    public void selTime(String hour, String minuteAmPm, String time) {
                        // The callback sends display parts, hour and then minute with the AM/PM
                        // marker, plus the full time string that is kept for parsing in onOk.
                        textViewPm.setText(minuteAmPm);
                        textViewTime.setText(hour);
                        linearLayoutTime.setVisibility(View.VISIBLE);
                        imageViewTime.setVisibility(View.GONE);
                        selectedTime = time;
                    }
                });
            }
        }
    }

    void openDateDialog() {
        if (rideLater == true) {
            // Time is reset before the dialog opens. Any earlier time must be picked again after
            // the date changes, even if selDate never fires.
            linearLayoutTime.setVisibility(View.GONE);
            imageViewTime.setVisibility(View.VISIBLE);
            DateTimeClass.getInstance().onCalenderViewOpen(getActivity(), new DateTimeClass.DateCallBack() {
                @Override
                public void selDate(String day, String monthName, String date) {
                    textViewDay.setText(day);
                    textViewMonth.setText(monthName);
                    linearLayoutDate.setVisibility(View.VISIBLE);
                    imageViewDate.setVisibility(View.GONE);
                    selectedDate = date;
                }
            });
        }
    }

    /**
     * Reverse-geocodes one result for the point and checks its locality, ignoring case, against
     * two fixed names. On a match the view shows the autocomplete's address argument. On any other
     * locality, a null locality, no result or an IOException it shows the Austin-only alert and
     * leaves the text unchanged.
     */
    public void getAddressFromLatLng(LatLng latLng, TextView textView, String address) {
        String myaddress = null;
        try {
            // A latitude or longitude of exactly 0 skips the lookup completely, so neither the
            // text nor the alert changes.
            if (latLng.latitude != 0 && latLng.longitude != 0) {
                List<Address> addresses = new ArrayList<>();
                Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
                // The last argument limits the result to one address, so get(0) below is the only
                // candidate.
                addresses = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
                DebugLog.e(addresses.toString());
                if (!addresses.isEmpty()) {
                    if (addresses.get(0).getLocality() != null) {
                        if (addresses.get(0).getLocality().equalsIgnoreCase("Austin")
                                || addresses.get(0).getLocality().equalsIgnoreCase("Ahmedabad")) {
                            myaddress = "";
                            if (addresses.get(0).getAddressLine(0) != null) {
                                myaddress = addresses.get(0).getAddressLine(0);
                                if (addresses.get(0).getAddressLine(1) != null)
                                    myaddress = myaddress + " " + addresses.get(0).getAddressLine(1);
                            }
                            // The view shows the address passed in from the place, not the
                            // geocoder's address lines.
                            textView.setText(address);
                        } else {
                            openAlertDialog();
                        }
                    } else {
                        openAlertDialog();
                    }
                } else {
                    openAlertDialog();
                }

            }
        } catch (IOException e) {
            // Geocoder lookups can throw IOException, for example when the lookup service cannot
            // be reached; that case gets the same alert as a rejected locality.
            e.printStackTrace();
            openAlertDialog();
        }
    }


    /**
     * Shows a single OK dialog with the operating-area message. Its dismiss callback lets
     * CustomDialogs close it.
     */
    void openAlertDialog() {
        CustomDialogs.getInstance().createOkDialog(getActivity(),
                "Trek can only operate in the City of Austin", new CustomDialogs.DialogDismiss() {
                    @Override
                    public void onDismiss() {
                        CustomDialogs.getInstance().onDismiss();
                    }
                });
    }

    /**
     * Builds the request parameters from the stored coordinates, the user id and
     * HomeFragment.carType. It must only run after both LatLngs are set, which
     * callFareEstimationAsync checks before calling it.
     */
    HashMap<String, String> setFareData() {
        HashMap<String, String> stringHashMap = new HashMap<>();
        stringHashMap.put(Constant.PICKUP_LATITUDE, String.valueOf(pickupLatLong.latitude));
        stringHashMap.put(Constant.PICKUP_LONGITUDE, String.valueOf(pickupLatLong.longitude));
        stringHashMap.put(Constant.DROPOFF_LATITUDE, String.valueOf(dropoffLatLng.latitude));
        stringHashMap.put(Constant.DROPOFF_LONGITUDE, String.valueOf(dropoffLatLng.longitude));
        stringHashMap.put(Constant.USER_ID, userData.getId());
        stringHashMap.put("car_type", HomeFragment.carType);
        // The split-fare contact is added only when a value is stored. onActivityCreated stores an
        // empty string, so the key is normally present.
        if (SharedPreference.getInstance().getSharedPreferenceData(Constant.SPILTFARE_CONTACT) != null) {
            stringHashMap.put(Constant.SPLITFARE_CONTACT, SharedPreference.getInstance().getSharedPreferenceData(Constant.SPILTFARE_CONTACT));
        }
        return stringHashMap;
    }

    public void callFareEstimationAsync() {
        // When offline or missing either location, the method returns without any message or
        // loader.
        if (NetworkUtil.isConnectingToInternet() && pickupLatLong != null && dropoffLatLng != null) {
            Loader.getInstance().showDialog(getActivity());
            // The stored user token goes with the parameters. Exactly one of the four callbacks
            // below handles the outcome.
            TrekImplementation.getInstance().doFareEstimation(setFareData(), SharedPreference.getInstance().getSharedPreferenceData(Constant.USER_TOKEN),
                    new SessionCallBackData<FareEstimationDataHeader>() {
                        @Override
                        public void onOk(Object obj) {

                            FareEstimationDataHeader fareEstimationDataHeader = (FareEstimationDataHeader) obj;
                            FareEstimationData fareEstimationData = fareEstimationDataHeader.getData();

                            Bundle bundle = new Bundle();
                            // The addresses sent on are the texts currently shown, read when the
                            // response arrives rather than when the request started.
                            fareEstimationData.setPickup_address(textViewPickup.getText().toString());
                            fareEstimationData.setDropoff_address(textViewDropoff.getText().toString());
                            HomeFragment.TripType = Constant.LATER;
                            // The picked local date and time go to the server in GMT, as
                            // SelectDateAndTimeDialog sends them; trip_type is always "later" here.
                            try {
                                // The parse uses the device's default time zone, so the picked
                                // value is local time. With selectedTime "14:30", DisplayTime
                                // becomes "02:30 PM" in an English locale.
                                Date picked = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(selectedDate + " " + selectedTime);
                                HomeFragment.RideLaterDateTime = UTC.getGMTTimeString(picked.getTime());
                                HomeFragment.DisplayTime = new SimpleDateFormat("hh:mm a").format(picked);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            HomeFragment.DisplayDate = selectedDate;
                            fareEstimationData.setTrekforher(String.valueOf(trekforher));
                            if (SharedPreference.getInstance().getSharedPreferenceData(Constant.SPILTFARE_CONTACT) != null) {
                                fareEstimationData.setSplitFareContactClass(SharedPreference.getInstance().getSharedPreferenceData(Constant.SPILTFARE_CONTACT));
                            }

                            // putSerializable requires FareEstimationData to be Serializable; the
                            // fare-calculation fragment reads it back from its arguments under
                            // this key.
                            bundle.putSerializable(Constant.FARE_ESTIMATION_DATA, fareEstimationData);
                            FareCalculationFragment fareCalculationFragment = new FareCalculationFragment();
                            fareCalculationFragment.setArguments(bundle);
                            homeNavigator.openFareCalculationFragment(fareCalculationFragment);
                        }

                        @Override
                        public void onBadRequest(FareEstimationDataHeader obj) {
                            // A rejected request shows the server's message and stays on this
                            // screen.
                            SnackBarAlert.createSnackBar(getView(), obj.getMessage(), getActivity());
                        }

                        @Override
                        public void onSessionExpire(FareEstimationDataHeader obj) {
                            // The logged-in flag is cleared before onExpire runs, so whatever
                            // onExpire opens sees the user as logged out.
                            SharedPreference.getInstance().setSharedPreferenceData(Constant.IS_USER_LOGIN, Constant.FALSE);
                            onExpire(getActivity(), obj.getMessage());

                        }

                        @Override
                        public void onFailure() {
                            SnackBarRetry.createSnackBar(getView(), Constant.BAD_SERVER_RESPONSE, new SnackBarRetry.SnackBarCallBack() {
                                @Override
                                public void onRetryClick() {
                                    // Retry runs the whole method again, so the network and
                                    // location checks repeat and the addresses are read again from
                                    // the views.
                                    callFareEstimationAsync();
                                }
                            });
                        }
                    });
        }
    }
}
