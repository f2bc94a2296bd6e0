/*
 * Runs the map home screen for booking a ride. Each time the map camera stops, its centre becomes
 * the pickup point; a Geocoder turns it into the pickup text, and a nearby-driver request then
 * fills the car-type strip, the ETA label and the car markers. Pickup or drop off can also be
 * chosen in the Places autocomplete screen, whose result onActivityResult routes by locationType.
 * Fare calculator, ride now and ride later check both texts with validation, post a fare estimate
 * and open FareCalculationFragment with the reply. onCreateView must bind the views before
 * onActivityCreated and the map callbacks use them.
 */
package com.midatix.taxiapp.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.midatix.taxiapp.R;
import com.midatix.taxiapp.adapter.CarItemsAdapter;
import com.midatix.taxiapp.customecontrolclass.CustomTextView;
import com.midatix.taxiapp.dao.AsyncCallBack;
import com.midatix.taxiapp.dao.SessionCallBackData;
import com.midatix.taxiapp.dao.TrekImplementation;
import com.midatix.taxiapp.dialog.SelectDateAndTimeDialog;
import com.midatix.taxiapp.pojo.DriverData;
import com.midatix.taxiapp.pojo.FareEstimationData;
import com.midatix.taxiapp.pojo.FareEstimationDataHeader;
import com.midatix.taxiapp.pojo.NearFreeData;
import com.midatix.taxiapp.pojo.UserData;
import com.midatix.taxiapp.snackbar.SnackBarAlert;
import com.midatix.taxiapp.snackbar.SnackBarRetry;
import com.midatix.taxiapp.snackbar.SnackBarSetting;
import com.midatix.taxiapp.utils.Constant;
import com.midatix.taxiapp.utils.DebugLog;
import com.midatix.taxiapp.utils.CustomDialogs.DialogDismiss;
import com.midatix.taxiapp.utils.Loader;
import com.midatix.taxiapp.utils.LocationDataProvider;
import com.midatix.taxiapp.utils.LocationHelperService;
import com.midatix.taxiapp.utils.NetworkUtil;
import com.midatix.taxiapp.utils.RecyclerItemClickSupport;
import com.midatix.taxiapp.utils.SharedPreference;
import com.midatix.taxiapp.utils.UTILS;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to its own map from onMapReady on; only the camera-started and camera-idle callbacks do
 * work, hiding the panels on a pan and reading the new pickup when the camera stops.
 */
public class HomeFragment extends BaseFragment implements OnMapReadyCallback, GoogleMap.OnCameraMoveStartedListener,
        GoogleMap.OnCameraMoveListener, GoogleMap.OnCameraMoveCanceledListener, GoogleMap.OnCameraIdleListener {


    /**
     * Static, so shared with every instance; set to 1 when a pickup is chosen from the place
     * picker.
     */
    public static int flagforcamerafocus = 0;
    @Bind(R.id.imageViewMenu)
    ImageView imageViewMenu;
    @Bind(R.id.toolBarTitle)
    CustomTextView toolBarTitle;
    @Bind(R.id.toolBar)
    Toolbar toolBar;
    @Bind(R.id.titleTrek)
    CustomTextView titleTrek;
    @Bind(R.id.switchOn)
    CheckBox switchOn;
    @Bind(R.id.textViewOnOff)
    CustomTextView textViewOnOff;
    @Bind(R.id.recycleViewTrekForHer)
    RelativeLayout recycleViewTrekForHer;
    @Bind(R.id.imageView1)
    ImageView imageView1;
    @Bind(R.id.txtPickup)
    CustomTextView txtPickup;
    @Bind(R.id.txtDropoff)
    CustomTextView txtDropoff;
    @Bind(R.id.imageViewLocation)
    ImageView imageViewLocation;
    @Bind(R.id.txtRideNow)
    CustomTextView txtRideNow;
    @Bind(R.id.txtRideLater)
    CustomTextView txtRideLater;
    @Bind(R.id.bottombackground)
    LinearLayout bottombackground;
    @Bind(R.id.txtFareCalculator)
    CustomTextView txtFareCalculator;
    /**
     * Not bound by ButterKnife; each use finds them again through getView(), which is null once
     * the view is destroyed, so every use checks it first.
     */
    LinearLayout linearLayoutTextDetail,linearlayoutCar;
    /**
     * slideUpAnimation runs as the car and detail panels hide when the camera starts moving;
     * slideDownAnimation runs when a driver reply with animation set shows them again.
     */
    Animation slideUpAnimation, slideDownAnimation;
    CustomTextView txtETA ;

     Bundle bundle;
    private GoogleMap map;
    LatLng currentLatlng;
    /**
     * pickupLatLong is replaced by every camera stop, successful geocode and pickup place choice;
     * dropoffLatLng only by a drop-off place choice. callFareEstimationAsync does nothing until
     * both are set.
     */
    private LatLng pickupLatLong, dropoffLatLng;
    /**
     * Set by getLocation before the picker opens: 1 means the result is the pickup, and any other
     * value makes onActivityResult store it as the drop off.
     */
    private int locationType;
         List<DriverData> driverlists;
    /**
     * Replaced by every parsed driver reply; the car-strip click reads an id from it by the
     * clicked position.
     */
    List<NearFreeData> cartypeLists;
    CarItemsAdapter carItemsAdapter;
    /**
     * Static id of the chosen car type, sent as car_type; while it is null the nearby-driver
     * request leaves the filter out. setAdapter and strip clicks set it.
     */
    public static String carType = null;
    RecyclerView carrecyclerview;
    private LinearLayoutManager mLayoutManager;
    /**
     * "later" once a ride-later dialog is dismissed with valid input; Ride Now and Fare Calculator
     * set it back to "now". Being static, it keeps that value across new instances.
     */
    public static String TripType = Constant.NOW ;
    public static String RideLaterDateTime = "" ;
    public static String DisplayDate = "" ;
    public static String DisplayTime = "" ;
    /**
     * Index of the chosen car type; it outlives adapter rebuilds, and setAdapter falls back to 0
     * when a new list is too short for it.
     */
    int SelectedPosition = 0 ;

    /**
     * Read once from the stored JSON in onActivityCreated; its id goes into each fare estimate.
     */
    private UserData userData;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_screen, container, false);
        // Must come before the toolbar title is set, since toolBarTitle is only filled here.
        ButterKnife.bind(this, view);
        toolBarTitle.setText("Metro Cab");
         // The car strip and ETA label are not in the ButterKnife binding, so they are looked up
         // by hand.
         carrecyclerview=view.findViewById(R.id.carrecyclerview);
        txtETA = view.findViewById(R.id.txtETA) ;
        return view;
    }

    private UserData user;

    private SupportMapFragment mapFragment;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //initialize map fragment
        bundle = savedInstanceState ;
        // Parses the signed-in user from the JSON kept in shared preferences.
        userData = TrekImplementation.getInstance().getJsonClass(SharedPreference.getInstance().getSharedPreferenceData(Constant.USER_DATA), UserData.class);
        // Resets the stored split-fare contact to an empty string each time the screen is set up.
        SharedPreference.getInstance().setSharedPreferenceData(Constant.SPILTFARE_CONTACT,"") ;
        // The map is a child fragment of fragment_home_screen; getMapAsync calls onMapReady later,
        // so map stays null until then and each map use checks it.
        mapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        // Asks for location access when neither location permission is held; the answer arrives in
        // onRequestPermissionsResult.
        checkPermissionLocation();

        slideUpAnimation = AnimationUtils.loadAnimation(getContext(),
                R.anim.slide_up);
        slideDownAnimation = AnimationUtils.loadAnimation(getContext(),
                R.anim.slide_down);

        // Horizontal and not reversed, so car types run left to right in list order.
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        carrecyclerview.setLayoutManager(mLayoutManager);

        // A tap highlights the car type and, once a pickup is known, refetches drivers for that
        // type; any exception, such as an index past the list, is only logged.
        RecyclerItemClickSupport.addTo(carrecyclerview).setOnItemClickListener(new RecyclerItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                DebugLog.e("selected position is a" + position);
                try {
                    if (carItemsAdapter != null){
                        carItemsAdapter.setSelectedPosition(position);
                        carItemsAdapter.notifyDataSetChanged();
                        // Kept so the highlight can be put back after the next driver reply
                        // rebuilds the adapter.
                        SelectedPosition = position ;
                    }

                    if (pickupLatLong != null) {
                        carType = cartypeLists.get(position).getId();
                        DebugLog.e("car type is a" + carType);
                        if(getView() != null) {
                            txtETA = getView().findViewById(R.id.txtETA);
                            // X stays in the ETA label until the refetched reply brings a time.
                            txtETA.setText("X");
                        }
                        // animation true makes the reply slide the panels in again.
                        wsCallNearFreeDriver(pickupLatLong, true);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void drawerLock() {
        homeNavigator.drawerLock(false);
    }

    @Override
    public void onResume() {
        // Registration happens before super.onResume on every resume; onDestroy is where it is
        // undone.
        LocationDataProvider.getInstance().register(this);
        super.onResume();
        // The host re-checks order status each time this screen resumes.
        homeNavigator.callOrderStatus();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onDestroy() {

        LocationDataProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override

    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;

        // getContext() is null once the fragment is detached, and MapsInitializer needs it.
        if (map != null && getContext() != null) {
            map.setOnCameraIdleListener(this);
            map.setOnCameraMoveStartedListener(this);
            map.setOnCameraMoveListener(this);
            map.setOnCameraMoveCanceledListener(this);

            MapsInitializer.initialize(getContext());
            // uiSettings controls user interactions (zoom, scroll etc)
            UiSettings uiSettings = map.getUiSettings();
            // The fragment's own location button takes the place of the map's built-in one.
            uiSettings.setMyLocationButtonEnabled(false);
            uiSettings.setCompassEnabled(false);

            map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            // builting a Lat LNG object when we have correct geographical coordinates
            if (!LocationHelperService.latitude.equalsIgnoreCase("") && !LocationHelperService.longitude.equalsIgnoreCase("")) {
                // LocationHelperService keeps the last position as strings, empty until one
                // exists; without one the camera stays where it is and no pickup is set here.
                currentLatlng = (new LatLng(Double.parseDouble(LocationHelperService.latitude), Double.parseDouble(LocationHelperService.longitude)));
            }

            // On very first load move the camera to the current location
            if (currentLatlng != null) {
                // Zoom 14 on first load; the location button uses 15 with a tilt, and a pickup
                // place uses 12.
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(currentLatlng).zoom(14).build();
                map.animateCamera(CameraUpdateFactory
                        .newCameraPosition(cameraPosition));

                // Geocodes at once rather than waiting; the animation still ends in onCameraIdle,
                // which geocodes the final centre again.
                getAdressFromLatlong(currentLatlng);

            }
        }
    }

    public void getAdressFromLatlong(LatLng latLng) {
        try {
            // Exactly zero on either axis counts as no position, e.g. (0.0, 77.5) is skipped and
            // the pickup text is left as it was.
            if (latLng.latitude == 0.0 || latLng.longitude == 0.0) {
                return;
            }
            List<Address> addresses = new ArrayList<>();
            Geocoder geocoder;
            // Geocoder uses the device locale and asks for one address; getFromLocation blocks
            // until it answers.
            geocoder = new Geocoder(getActivity(), Locale.getDefault());
            try {
                addresses = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1); // Here 1 represent max location result to returned
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (!addresses.isEmpty()) {
                String address = null;
                // Joins the first two address lines with a space, e.g. "12 Main St" and
                // "Springfield" give "12 Main St Springfield"; a null first line leaves address
                // null.
                if (addresses.get(0).getAddressLine(0) != null) {
                    address = addresses.get(0).getAddressLine(0);

                    if (addresses.get(0).getAddressLine(1) != null) {
                        address = address + " " + addresses.get(0).getAddressLine(1);
                    }
                }
                txtPickup.setText(address);
                // pickupLatLong and the driver request follow only when the geocoder returned an
                // address.
                pickupLatLong = latLng;

                wsCallNearFreeDriver(pickupLatLong, true);

            } else {
                // No address clears the text, but pickupLatLong keeps its earlier value.
                txtPickup.setText("");
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean validation() {
        boolean flag = false;
        // Checks in order: empty pickup, empty drop off, equal texts; the first failure writes its
        // message into the shared Constant.ERROR_MESSAGE, which callers show in a snackbar.
        homeNavigator.closeKeyboard(getActivity());
        if (txtPickup.length() <= 0) {
            Constant.ERROR_MESSAGE = "Please select pick up location";
        } else if (txtDropoff.length() <= 0) {
            Constant.ERROR_MESSAGE = "Please select drop off location";
        } else if (txtPickup.getText().toString().equals(txtDropoff.getText().toString())) {
            // Compares the shown address texts, not the coordinates, so two points with the same
            // text count as the same place.
            Constant.ERROR_MESSAGE = "Pick up and drop off location can not be the same";
        } else {
            flag = true;
        }

        return flag;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // ButterKnife.unbind nulls the bound views; callbacks that finish later check getView()
        // before touching them.
        ButterKnife.unbind(this);
    }

    private long lastDropoffClickTime;
    private long lastPickupClickTime;

    @OnClick({R.id.txtPickup, R.id.txtDropoff, R.id.imageViewLocation, R.id.txtFareCalculator, R.id.txtRideNow, R.id.txtRideLater, R.id.imageViewMenu})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txtPickup:
                // Per-field 1000 ms throttle on elapsed real time, e.g. taps at 5000 and 5600 ms
                // differ by 600 and the second is ignored; the fields start at 0, so the first tap
                // passes.
                if (SystemClock.elapsedRealtime() - lastPickupClickTime < 1000) {
                    return;
                } else {
                    lastPickupClickTime = SystemClock.elapsedRealtime();
                    getLocation(1);
                }
                break;
            case R.id.txtDropoff:
                if (SystemClock.elapsedRealtime() - lastDropoffClickTime < 1000) {
                    return;
                } else {
                    lastDropoffClickTime = SystemClock.elapsedRealtime();
                    getLocation(2);
                }
                break;
            case R.id.imageViewLocation:
                try {
                    // Needs the map and a stored position; a position string that is not a number
                    // throws NumberFormatException, which is caught and logged.
                    if (map != null && !LocationHelperService.latitude.equalsIgnoreCase("") && !LocationHelperService.longitude.equalsIgnoreCase("")) {
                        LatLng currentLocation = (new LatLng(Double.parseDouble(LocationHelperService.latitude), Double.parseDouble(LocationHelperService.longitude)));
                        // Showing the current location in Google Map
                        CameraPosition cameraPosition = new CameraPosition.Builder()
                                .target(currentLocation).zoom(15).tilt(30).build();
                        // moveCamera jumps without animation; the camera then stops and
                        // onCameraIdle makes the current location the pickup.
                        map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.txtFareCalculator:
                // This and Ride Now run the same steps: mark the trip as now, then validate and
                // estimate.
                TripType = Constant.NOW ;
                if (validation() == true) {
                    callFareEstimationAsync();
                } else {
                    SnackBarAlert.createSnackBar(getView(), Constant.ERROR_MESSAGE, getActivity());
                }
                break;
            case R.id.txtRideNow:
                TripType = Constant.NOW ;
                if (validation() == true) {
                    callFareEstimationAsync();
                } else {
                    SnackBarAlert.createSnackBar(getView(), Constant.ERROR_MESSAGE, getActivity());
                }
                break;
            case R.id.txtRideLater:

                // For ride later the dialog comes first; validation and the estimate wait for its
                // dismissal, and a failed validation shows the error instead.
                UTILS.hideKeyBoardFromView(getActivity());
                SelectDateAndTimeDialog selectDateAndTimeDialog = new SelectDateAndTimeDialog();
                selectDateAndTimeDialog.createDialog(getActivity(), new DialogDismiss() {
                    @Override
                    public void onDismiss() {

                        if (validation() == true) {
                            TripType = Constant.LATER ;

                            callFareEstimationAsync() ;

                        } else {
                            SnackBarAlert.createSnackBar(getView(), Constant.ERROR_MESSAGE, getActivity());
                        }
                    }

                });

                break;
            case R.id.imageViewMenu:
                homeNavigator.openDrawer();
                break;
        }
    }

    /**
     * Opens the place picker; the result is stored as pickup (1) or drop off (2).
     *
     * @param type
     */
    private void getLocation(int type) {
        // Stored before the picker starts, because onActivityResult has only this field to tell a
        // pickup result from a drop-off one.
        locationType = type;
        try {

            Intent intent = new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_FULLSCREEN)
                    .build(getActivity());
            startActivityForResult(intent, Constant.REQUEST_CODE_AUTOCOMPLETE);
        } catch (GooglePlayServicesRepairableException e) {
            // A repairable Play Services problem shows the Play Services error dialog; a missing
            // service shows a short toast instead.
            GoogleApiAvailability.getInstance().getErrorDialog(getActivity(), e.getConnectionStatusCode(), 0 /* requestCode */).show();
        } catch (GooglePlayServicesNotAvailableException e) {
            String message = "Google Play Services is not available: " +
                    GoogleApiAvailability.getInstance().getErrorString(e.errorCode);
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only autocomplete results are handled; a cancelled picker leaves both points as they
        // were.
        if (requestCode == Constant.REQUEST_CODE_AUTOCOMPLETE) {
            if (resultCode == Activity.RESULT_OK) {
                Place place = PlaceAutocomplete.getPlace(getContext(), data);
                // Format info about the selected place and display it in a TextView.
                if (locationType == 1) {
                    // After this animation stops, onCameraIdle again takes the camera target as
                    // pickupLatLong and replaces this text with the geocoded address of that
                    // point.
                    CameraPosition cameraPosition = new CameraPosition.Builder()
                            .target(new LatLng(place.getLatLng().latitude, place.getLatLng().longitude)).zoom(12).build();
                    map.animateCamera(CameraUpdateFactory
                            .newCameraPosition(cameraPosition));

                    flagforcamerafocus = 1;
                    txtPickup.setText(place.getAddress());
                    pickupLatLong = place.getLatLng();
                } else {
                    // The drop-off point moves no camera and asks for no drivers.
                    txtDropoff.setText(place.getAddress());
                    dropoffLatLng = place.getLatLng();
                }

            } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                PlaceAutocomplete.getStatus(getContext(), data);
            }
        }
    }

    /**
     * Every pan, zoom or animation ends here, so the map centre is the live pickup point;
     * geocoding it then starts the driver request.
     */
    @Override
    public void onCameraIdle() {

        // Camera has stoped its motion

        pickupLatLong = map.getCameraPosition().target;

        if (pickupLatLong != null) {
            getAdressFromLatlong(pickupLatLong);
        }
    }

    @Override
    public void onCameraMoveCanceled() {

    }

    @Override
    public void onCameraMove() {

    }

    @Override
    public void onCameraMoveStarted(int i) {

        try {
            // Hides the car strip and detail panel and shows X for the ETA while the map moves;
            // wsCallNearFreeDriver with animation true shows them again.
            if(getView() != null) {
                linearlayoutCar = getView().findViewById(R.id.linearlayoutCar);
                linearLayoutTextDetail = getView().findViewById(R.id.linearLayoutTextDetail);
                txtETA = getView().findViewById(R.id.txtETA);
                if(linearLayoutTextDetail != null && linearlayoutCar != null){
                    linearlayoutCar.startAnimation(slideUpAnimation);
                    linearLayoutTextDetail.startAnimation(slideUpAnimation);
                    linearlayoutCar.setVisibility(View.INVISIBLE);
                    linearLayoutTextDetail.setVisibility(View.INVISIBLE);
                    txtETA.setText("X");
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void drawPinList(List<DriverData> driverList) {
        if (map != null) {
            // Returns before drawing when the map is not ready; otherwise all markers are removed
            // and one car icon is added per driver.
            map.clear();
        } else {
            return;
        }

            for (int i = 0; i < driverList.size(); i++) { // this shows the current car pins
                    // Driver coordinates arrive as strings; a value that is not a number throws
                    // NumberFormatException out of this method.
                    LatLng driverPosition = new LatLng(Double.parseDouble(driverList.get(i).getLatitude()),
                            Double.parseDouble(driverList.get(i).getLongitude()));

                    map.addMarker(new MarkerOptions()
                            .position(driverPosition) // position should always be in (Lat, Long) format
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.car)));
                }
        }

    public boolean checkPermissionLocation() {

        // Asks for both permissions only when neither is held; with either one granted it returns
        // true.
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                &&
                ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                requestPermissions(new String[]{Manifest.permission.
                        ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, Constant.LOCATION);

            return false;
        } else {
            // Even with access held, shows the settings snackbar with the permission error text
            // when a rationale should be shown for coarse location.
            if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                SnackBarSetting.createSnackBarSetting(getView(), getActivity().getResources().getString(R.string.Error_message_permission), getActivity());
            }
            // Permission has already been granted
        }
        return true ;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Anything but both permissions granted, including an empty result from a cancelled
            // request, closes the host activity.
            case Constant.LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1]==PackageManager.PERMISSION_GRANTED) {

                    // permission was granted

                } else {
                    getActivity().finish();
                }
                return;
            }
        }
    }

    public void callFareEstimationAsync() {


        // Without a connection or either point, nothing is sent and no message is shown.
        if (NetworkUtil.isConnectingToInternet() && pickupLatLong != null && dropoffLatLng != null) {
            HashMap<String, String> par = new HashMap<>();
            par.put(Constant.PICKUP_LATITUDE, String.valueOf(pickupLatLong.latitude));
            par.put(Constant.PICKUP_LONGITUDE, String.valueOf(pickupLatLong.longitude));
            par.put(Constant.DROPOFF_LATITUDE, String.valueOf(dropoffLatLng.latitude));
            par.put(Constant.DROPOFF_LONGITUDE, String.valueOf(dropoffLatLng.longitude));
            par.put(Constant.USER_ID, userData.getId());
            // carType is whatever the last car-strip choice or adapter rebuild left.
            par.put("car_type", carType);
            Loader.getInstance().showDialog(getActivity());

            TrekImplementation.getInstance().doFareEstimation(par, SharedPreference.getInstance().getSharedPreferenceData(Constant.USER_TOKEN), new SessionCallBackData<FareEstimationDataHeader>() {
                @Override
                public void onOk(Object result) {
                    // The bound views are nulled once the user has left this screen.
                    if (getView() == null) {
                        return;
                    }

                    // The reply's data gets the two address texts as shown on screen before it is
                    // handed to FareCalculationFragment in a Bundle.
                    FareEstimationDataHeader fareEstimationDataHeader = (FareEstimationDataHeader) result;
                    FareEstimationData fareEstimationData = fareEstimationDataHeader.getData();

                    Bundle bundle = new Bundle();



                    fareEstimationData.setPickup_address(txtPickup.getText().toString());
                    fareEstimationData.setDropoff_address(txtDropoff.getText().toString());
                    fareEstimationData.setTrip_type(Constant.NOW);
                    bundle.putSerializable(Constant.FARE_ESTIMATION_DATA, fareEstimationData);

                    FareCalculationFragment fareCalculationFragment = new FareCalculationFragment();
                    fareCalculationFragment.setArguments(bundle);

                    homeNavigator.openFareCalculationFragment(fareCalculationFragment) ;


                }

                @Override
                public void onBadRequest(FareEstimationDataHeader header) {
                    SnackBarAlert.createSnackBar(getView(), header.getMessage(), getActivity());
                }

                @Override
                public void onSessionExpire(FareEstimationDataHeader header) {
                    // An expired session marks the user as logged out before onExpire runs.
                    SharedPreference.getInstance().setSharedPreferenceData(Constant.IS_USER_LOGIN, Constant.FALSE);
                    onExpire(getActivity(), header.getMessage());
                }

                @Override
                public void onFailure() {
                    SnackBarRetry.createSnackBar(getView(), Constant.BAD_SERVER_RESPONSE, new SnackBarRetry.SnackBarCallBack() {
                        @Override
                        public void onRetryClick() {
                            // Retry reruns the whole method, so it reads the current points and
                            // checks the connection again.
                            callFareEstimationAsync();
                        }
                    });
                }
            });
        }

    }


    public void wsCallNearFreeDriver(final LatLng center, final boolean animation) {
        // Sends the centre as latitude and longitude, with car_type only once a car type has been
        // chosen.
        HashMap<String, String> par = new HashMap<>();
        par.put(Constant.LATITUDE, String.valueOf(center.latitude));
        par.put(Constant.LONGITUDE, String.valueOf(center.longitude));
        if (carType != null) {
            par.put("car_type", carType);
        }
        TrekImplementation.getInstance().doNearFreeDriverDetail(par, SharedPreference.getInstance().getSharedPreferenceData(Constant.USER_TOKEN), new AsyncCallBack<okhttp3.Response>() {
            @Override
            public void onResponse(Response response) {
                try {
                    // An OkHttp body can be read only once, so it is kept as a string for logging
                    // and parsing.
                    String data = response.body().string();
                    DebugLog.e("data is a===============" + response.code() + data);

                    // Parsed before the status check, so a non-JSON body of any status ends in the
                    // caught JSONException.
                    final JSONObject jsonObject = new JSONObject(data);
                    if (response.code() == 200) {
                        try {

                            if(animation) {

                                if(getView() != null) {
                                    linearlayoutCar = getView().findViewById(R.id.linearlayoutCar);
                                    linearLayoutTextDetail = getView().findViewById(R.id.linearLayoutTextDetail);
                                    linearlayoutCar.setVisibility(View.VISIBLE);
                                    linearLayoutTextDetail.setVisibility(View.VISIBLE);
                                    linearlayoutCar.startAnimation(slideDownAnimation);
                                    linearLayoutTextDetail.startAnimation(slideDownAnimation);


                                }
                            }
                            Gson gson = new Gson();
                            Type carTypeListType = new TypeToken<List<NearFreeData>>() {
                            }.getType();
                            // car_data and data are read as text and parsed with Gson into car
                            // types and drivers.
                            cartypeLists = gson.fromJson(jsonObject.getString("car_data"), carTypeListType);

                            Type driverListType = new TypeToken<List<DriverData>>() {
                            }.getType();
                            driverlists = gson.fromJson(jsonObject.getString("data"), driverListType);

                            if(getView() != null) {
                                // setAdapter needs carrecyclerview, so it is refreshed from the
                                // live view and skipped once the view is gone.
                                carrecyclerview =  getView().findViewById(R.id.carrecyclerview);
                                setAdapter(cartypeLists);
                            }

                            // A rebuilt adapter starts with its own highlight, so a non-zero
                            // choice is applied to it again.
                            if(SelectedPosition != 0){
                                carItemsAdapter.setSelectedPosition(SelectedPosition);
                                carItemsAdapter.notifyDataSetChanged();
                            }

                            if (driverlists.size() > 0) {
                                if(map != null) {
                                    map.clear();
                                }
                                if(getView() != null) {
                                    txtETA = getView().findViewById(R.id.txtETA);
                                    // The ETA comes from the reply's time value, e.g. time "5"
                                    // shows " 5" over "Min".
                                    txtETA.setText(" " + jsonObject.getString("time") + "\nMin");
                                }
                                drawPinList(driverlists);
                            }else {
                                if(map != null) {
                                    map.clear();
                                }
                                if(getView() != null){
                                    txtETA = getView().findViewById(R.id.txtETA);
                                    txtETA.setText("X");
                                }
                            }



                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else if (response.code() == 400) {

                        // A 400 reply still carries car types: the map is cleared and the strip
                        // rebuilt, while the ETA label is left as it was; any other status changes
                        // nothing.
                        if(map != null) {
                            map.clear();
                        }

                        if(animation) {

                            if(getView() != null) {
                                linearlayoutCar = getView().findViewById(R.id.linearlayoutCar);
                                linearLayoutTextDetail = getView().findViewById(R.id.linearLayoutTextDetail);
                                linearlayoutCar.setVisibility(View.VISIBLE);
                                linearLayoutTextDetail.setVisibility(View.VISIBLE);
                                linearlayoutCar.startAnimation(slideDownAnimation);
                                linearLayoutTextDetail.startAnimation(slideDownAnimation);
                            }
                        }
                        Gson gson = new Gson();
                        Type carTypeListType = new TypeToken<List<NearFreeData>>() {
                        }.getType();
                        cartypeLists = gson.fromJson(jsonObject.getString("car_data"), carTypeListType);



                        if(getView() != null) {
                            carrecyclerview = getView().findViewById(R.id.carrecyclerview);
                            setAdapter(cartypeLists);
                        }

                        if(SelectedPosition != 0){
                            carItemsAdapter.setSelectedPosition(SelectedPosition);
                            carItemsAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure() {
                // The panels hidden by a camera move come back with the reply to a retry.
                SnackBarRetry.createSnackBar(getView(), Constant.BAD_SERVER_RESPONSE, new SnackBarRetry.SnackBarCallBack() {
                    @Override
                    public void onRetryClick() {
                        // Retries with the same centre and animation flag, even if the camera has
                        // moved since.
                        wsCallNearFreeDriver(center, animation);
                    }
                });
            }
        });
    }

    /**
     * Rebuilds the car type adapter; a non-empty list is required once an adapter exists.
     *
     * @param list
     */

    private void setAdapter(List<NearFreeData> list) {
        // A shorter non-empty list than the chosen index falls back to its first car type.
        if (list.size() > 0 && SelectedPosition >= list.size()) {
            // E.g. SelectedPosition 3 with a two-item list becomes 0.
            SelectedPosition = 0;
        }
        // The first call adopts the list even when it is empty, so the strip gets an adapter on
        // the first reply.
        if (carItemsAdapter == null) {
            cartypeLists = list;

            carItemsAdapter = new CarItemsAdapter(getContext(), cartypeLists);
            if(cartypeLists.size() > 0){
                // carType follows the highlighted index, so the next request filters by the type
                // the strip shows.
                carType = cartypeLists.get(SelectedPosition).getId() ;
            }
            carrecyclerview.setAdapter(carItemsAdapter);

        } else {
            // Later calls with an empty list keep the existing adapter on screen.
            if (list.size() != 0) {
                cartypeLists = list;

                // Each non-empty reply gets a new adapter rather than an update of the old one.
                carItemsAdapter = new CarItemsAdapter(getContext(), cartypeLists);
                if(cartypeLists.size() > 0){
                    carType = cartypeLists.get(SelectedPosition).getId() ;
                }
                carrecyclerview.setAdapter(carItemsAdapter);
            }

        }

    }


}
