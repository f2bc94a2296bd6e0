/*
 * Shows the driver assigned to an order and tracks that driver on a map. onCreateView binds the
 * views and reads the order from the arguments. onActivityCreated then adds a child map fragment,
 * fills in the driver and car details, and starts polling the driver position every 3 seconds.
 * Once the map is ready and location permission is held, showDriverOnMap and setupMap draw the
 * car, the drop-off marker and a first route through UpdateRoute. Each poll whose position differs
 * from the stored text coordinates slides the car marker there. When the slide ends, a new route
 * is requested unless one is pending, and onRoutingSuccess redraws the line. The text coordinates,
 * carMarker, prevLoc and routeRequestPending are shared by the poll callback, the animation and
 * the routing callbacks.
 */
package com.midatix.taxiapp.fragment;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.PolyUtil;
import com.midatix.taxiapp.R;
import com.midatix.taxiapp.application.TrekApp;
import com.midatix.taxiapp.customecontrolclass.CustomTextView;
import com.midatix.taxiapp.dao.SessionCallBackData;
import com.midatix.taxiapp.dao.TrekImplementation;
import com.midatix.taxiapp.pojo.CarData;
import com.midatix.taxiapp.pojo.DriverData;
import com.midatix.taxiapp.pojo.DriverDataHeader;
import com.midatix.taxiapp.pojo.GenericResponse;
import com.midatix.taxiapp.pojo.OrderData;
import com.midatix.taxiapp.pojo.UserData;
import com.midatix.taxiapp.route.Route;
import com.midatix.taxiapp.route.Routing;
import com.midatix.taxiapp.route.RoutingListener;
import com.midatix.taxiapp.snackbar.SnackBarAlert;
import com.midatix.taxiapp.snackbar.SnackBarRetry;
import com.midatix.taxiapp.snackbar.SnackBarSetting;
import com.midatix.taxiapp.utils.CircleTransform;
import com.midatix.taxiapp.utils.Constant;
import com.midatix.taxiapp.utils.CustomDialogs;
import com.midatix.taxiapp.utils.DebugLog;
import com.midatix.taxiapp.utils.Loader;
import com.midatix.taxiapp.utils.LocationDataProvider;
import com.midatix.taxiapp.utils.LocationHelperService;
import com.midatix.taxiapp.utils.NetworkUtil;
import com.midatix.taxiapp.utils.SharedPreference;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;

/**
 * Gets the map through OnMapReadyCallback and route results through RoutingListener. Both arrive
 * later, so map, currentRoute and polyline are null until their callbacks have run.
 */
public class PickupOrderFragment extends BaseFragment implements
        RoutingListener, OnMapReadyCallback {

    /**
     * Read from the fragment arguments in onCreateView. setData and both request builders read it
     * without a null check, so the order must carry driver, car and id data.
     */
    OrderData orderData;
    Location location;
    @Bind(R.id.imageViewMenu)
    ImageView imageViewMenu;
    @Bind(R.id.toolBarTitle)
    CustomTextView toolBarTitle;
    @Bind(R.id.imageViewProfile)
    ImageView imageViewProfile;
    @Bind(R.id.textViewName)
    CustomTextView textViewName;
    @Bind(R.id.ratingBar)
    RatingBar ratingBar;
    @Bind(R.id.textViewCarType)
    CustomTextView textViewCarType;
    @Bind(R.id.textViewCarNo)
    CustomTextView textViewCarNo;
    @Bind(R.id.imageViewCall)
    ImageView imageViewCall;
    @Bind(R.id.imageViewMsg)
    ImageView imageViewMsg;
    @Bind(R.id.textViewStatus)
    CustomTextView textViewStatus;
    @Bind(R.id.textViewCancel)
    CustomTextView textViewCancel;
    /**
     * Drop-off coordinates as text, filled by setData from the order. When both are "0.0",
     * setupMap draws no destination and requests no route.
     */
    private String DestinationLatitude = "0.0";
    private String DestinationLongitude = "0.0";
    private String DetinationAddress = "";
    private String DriverMoNO = "+15550100000";
    SupportMapFragment mapFragment;
    /**
     * Rebuilt by each route request from the driver position and the destination. onRoutingSuccess
     * reads it, so it holds the bounds of the request made last.
     */
    LatLngBounds.Builder builder;
    private DriverData driverData;
    private UserData userData;
    CarData carData;
    /**
     * Index into currentRoute's segments used by the poll callback. Nothing here changes it from
     * 0, so the first segment is always the one measured.
     */
    int segmentIndex = 0;
    int IsAnimation = 0;
    /**
     * 0 lets one route request go out after the car marker reaches a new position. It is set to 1
     * when that request goes out and back to 0 when a route arrives or the request fails, so only
     * one such request is pending at a time.
     */
    int routeRequestPending = 0;
    /**
     * The last route from onRoutingSuccess. It is null until the first route arrives, and the poll
     * callback skips its measurements while it is null.
     */
    Route currentRoute = null;
    /**
     * The car drawn on the map, replaced rather than moved at each redraw. showAnimationInDropoff
     * does nothing while this is null, so slides only start after UpdateRoute has placed it.
     */
    Marker carMarker = null;
    /**
     * Set to the driver's first position in showDriverOnMap, then to each position an animation reaches.
     * Car marker bearings are measured from it.
     */
    Location prevLoc = new Location("");
    List<LatLng> decodedPath;
    /**
     * Starts as the empty line added by setupMap, so onRoutingSuccess has one to remove. Each
     * route result replaces it.
     */
    Polyline polyline;
    /**
     * Runs the driver-position polling; onDestroyView removes it, and onActivityCreated starts it
     * again with the new view.
     */
    Handler handler;

    /**
     * Set in onMapReady; every drawing path dereferences it, so drawing must wait for that
     * callback.
     */
    private GoogleMap map;
    /**
     * Set only in setupMap, so it keeps the driver position of the first drawing. UpdateRoute and
     * the start of each slide place new car markers there.
     */
    private LatLng latLng;
    /**
     * marker is the single drop-off marker kept by setMarker.
     */
    Marker marker, car;

    /**
     * The latest driver coordinates as text. The poll compares new values with these strings to
     * detect movement, and route requests and measurements parse them.
     */
    private String stringLatitude = "";
    private String stringLongitude = "";
    /**
     * The driver position first read from the order in showDriverOnMap. UpdateRoute turns the car
     * by the bearing from it, and the poll measures distance from it.
     */
    private String stringLatitude_last = "";
    private String stringLongitude_last = "";


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflates without attaching; the fragment manager attaches the returned view.
        View view = inflater.inflate(R.layout.fragment_accept_order_screen,
                container, false);
        // Fills the @Bind fields and click handlers through the generated ViewBinder. Every view
        // access below needs this first.
        ButterKnife.bind(this, view);

        toolBarTitle.setText("Sample Taxi");

        // The fragment must be created with arguments holding the order under Constant.ORDER_DATA.
        orderData = (OrderData) getArguments().getSerializable(Constant.ORDER_DATA);

        // With a null order these three stay null. setData, called next from onActivityCreated,
        // then dereferences driverData and carData.
        if (orderData != null) {
            userData = orderData.getUserData();
            driverData = orderData.getDriverData();
            carData = orderData.getCarData();

        }


        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Locks the navigation drawer while this screen is shown. The drawerLock() override passes
        // false to release it.
        homeNavigator.drawerLock(true);
        // Puts a new map fragment into R.id.map through the child manager. getMapAsync then calls
        // onMapReady once the map has loaded, so map stays null until then.
        mapFragment = new SupportMapFragment();
        FragmentTransaction fragmentTransaction = getChildFragmentManager()
                .beginTransaction();
        fragmentTransaction.replace(R.id.map, mapFragment);
        fragmentTransaction
                .addToBackStack(SupportMapFragment.class.getName());
        fragmentTransaction.commit();
        mapFragment.getMapAsync(this);
        // setData needs the bound views and the order read in onCreateView.
        setData();
        textViewCancel.setVisibility(View.GONE);

        try {
            handler = new Handler();
            // Polls the driver position every 3 seconds while the view exists.
            Runnable r = new Runnable() {

                public void run() {
                    try {
                        if (getActivity() != null) {
                            // Reposts before making the request, so an exception in the request
                            // still leaves the next poll scheduled. Polling ends once
                            // getActivity() is null or onDestroyView clears the handler.
                            handler.postDelayed(this, 3000);
                            callDriverDetailsAsync();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            // The first poll runs after 3000 ms; no request is made right at start.
            handler.postDelayed(r, 3000);
        } catch (NullPointerException ee) {
            ee.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        if (handler != null) {
            // Drops pending poll runs, so no poll touches views that unbind has just cleared.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        this.map = googleMap;
        // Nothing is drawn until a device location exists. A later permission grant draws through
        // showDriverOnMap only if this location was set.
        if (LocationHelperService.location != null) {

            location = LocationHelperService.location;

            // On Android 6.0 and later the permission is checked at runtime. If
            // checkPermissionLocation has to ask, drawing waits for onRequestPermissionsResult.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkPermissionLocation()) {
                    showDriverOnMap();
                }
            } else {

                showDriverOnMap();
            }
        }

    }

    public void showDriverOnMap() {

        try {
            // Concatenating with "" turns a null coordinate into the text "null", which passes the
            // empty check. parseDouble then throws, and the catch below leaves the map empty.
            stringLatitude = "" + orderData.getDriverData().getLatitude();
            stringLongitude = "" + orderData.getDriverData().getLongitude();

            if (!stringLatitude.equalsIgnoreCase("")
                    && !stringLongitude.equalsIgnoreCase("")) {
                // The same starting values go into the _last fields and prevLoc, so the first car
                // rotation and the first slide bearing are both measured from this point.
                stringLatitude_last = "" + orderData.getDriverData().getLatitude();
                stringLongitude_last = "" + orderData.getDriverData().getLongitude();
                prevLoc.setLatitude(Double.parseDouble(stringLatitude));
                prevLoc.setLongitude(Double.parseDouble(stringLongitude));
                setupMap(location);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void setData() {

        // Loads the driver photo asynchronously, cropped to a circle by CircleTransform at 150 by
        // 150 pixels.
        Picasso.with(getActivity())
                .load(driverData.getProfileImage())
                .transform(new CircleTransform()).resize(150, 150)
                .into(imageViewProfile);
        textViewName.setText(driverData.getFname());
        // The rating must be numeric text, since Float.parseFloat throws on anything else.
        ratingBar.setRating(Float.parseFloat(driverData.getRate()));
        textViewCarType.setText(carData.getCarType());
        textViewStatus.setText(orderData.getStatus());

        // These feed setupMap's destination check and every route request.
        DestinationLatitude = orderData.getDropoffLatitude();
        DestinationLongitude = orderData.getDropoffLongitude();
        DetinationAddress = orderData.getDropoffAddress();
    }

    @OnClick({R.id.imageViewCall, R.id.imageViewMsg, R.id.textViewCancel,
            R.id.imageViewMenu})
    public void onClick(View view) {

        // imageViewMenu is bound to this handler but has no case, so its clicks change nothing
        // here.
        switch (view.getId()) {

            case R.id.imageViewCall:
                call();
                break;

            case R.id.imageViewMsg:
                message();
                break;

            case R.id.textViewCancel:
                onCancel();
                break;

        }
    }

    @Override
    public void onResume() {
        // Registers with the location provider while resumed; onPause unregisters, so the two
        // calls must stay paired.
        LocationDataProvider.getInstance().register(this);
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        LocationDataProvider.getInstance().unregister(this);
        super.onPause();
    }

    /**
     * Asks for confirmation first. Only onAgree sends the cancel request, and both answers dismiss
     * the dialog.
     */
    void onCancel() {
        CustomDialogs.getInstance().createDialog(getActivity(),
                Constant.TITLE,
                getResources().getString(R.string.error_message_cancel_ride),
                new CustomDialogs.DialogCallBack() {

                    @Override
                    public void onAgree() {
                        callCancelOrderAsync();
                        CustomDialogs.getInstance().onDismiss();
                    }

                    @Override
                    public void onDismiss() {
                        CustomDialogs.getInstance().onDismiss();
                    }
                });
    }

    private void setupMap(Location location) {
        try {
            // Closes any loader still showing before drawing.
            Loader.getInstance().dismissDialog();

            if (!stringLongitude.equalsIgnoreCase("")
                    && !stringLongitude.equalsIgnoreCase("")) {

                latLng = new LatLng(Double.parseDouble(stringLatitude), Double
                        .parseDouble(stringLongitude));
                try {
                    // If neither fine nor coarse location is granted, the method returns here and
                    // nothing is drawn.
                    if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.ACCESS_COARSE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }

                    // Turns off the my-location button and rotation gestures. The camera bearing
                    // is instead set when a car slide finishes.
                    map.getUiSettings().setMyLocationButtonEnabled(false);
                    map.getUiSettings().setRotateGesturesEnabled(false);

                } catch (Exception e) {
                    Log.e("Erorr::", "" + e.toString());
                    // No route exists yet on the first setup; drawing goes on below.
                    if (currentRoute != null && currentRoute.getSegments().size() > 1) {
                        currentRoute.getSegments().get(1)
                                .startPoint();
                    }
                }

                // An empty line, so that onRoutingSuccess has a polyline to remove.
                polyline = map.addPolyline(new PolylineOptions());

                // Either coordinate differing from "0.0" is enough to draw the destination and
                // request a route.
                if (!DestinationLatitude.equalsIgnoreCase("0.0")
                        || !DestinationLongitude.equalsIgnoreCase("0.0")) {

                    UpdateRoute(DestinationLatitude, DestinationLongitude,
                            DetinationAddress);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void UpdateRoute(String DestinationLatitude,
                             String DestinationLongitude, String Address) {
        // Removes the previous car marker so only one car is drawn.
        if (carMarker != null) {
            carMarker.remove();
        }
        // With a starting point, the car is turned by the bearing from that point to the current
        // position. On the first call both come from the same order values.
        if (!stringLatitude_last.equalsIgnoreCase("")) {

            Location startingLocation = new Location("gps");
            startingLocation.setLatitude(Double.parseDouble(stringLatitude_last));
            startingLocation.setLongitude(Double.parseDouble(stringLongitude_last));
            Location endingLocation = new Location("gps");
            endingLocation.setLatitude(Double.parseDouble(stringLatitude));
            endingLocation.setLongitude(Double.parseDouble(stringLongitude));
            float targetBearing = startingLocation.bearingTo(endingLocation);

            carMarker = map.addMarker(new MarkerOptions().position(latLng)
                    .icon(BitmapDescriptorFactory
                            .fromResource(R.drawable.car))
                    .anchor(0.5f, 0.5f)
                    .rotation(targetBearing).flat(true));
        } else {

            carMarker = map.addMarker(new MarkerOptions().position(latLng)
                    .icon(BitmapDescriptorFactory
                            .fromResource(R.drawable.car))
                    .anchor(0.5f, 0.5f).flat(true));
        }

        LatLng driverPosition = new LatLng(Double.parseDouble(stringLatitude),
                Double.parseDouble(stringLongitude));
        LatLng destination = new LatLng(
                Double.parseDouble(DestinationLatitude),
                Double.parseDouble(DestinationLongitude));

        // Replaces any earlier drop-off marker with one at the destination, titled with the
        // address.
        setMarker(map, destination, R.drawable.dropoff, Address);

        builder = new LatLngBounds.Builder();
        builder.include(driverPosition);
        builder.include(destination);

        // Routing runs asynchronously and reports back through onRoutingSuccess or
        // onRoutingFailure on this fragment.
        Routing routing = new Routing(Routing.TravelMode.DRIVING);
        routing.registerListener(this);
        routing.execute(driverPosition, destination);
        LatLngBounds bounds = builder.build();
        // getDimension gives the dp_70 size in pixels, and the cast drops the fraction. The camera
        // fits the driver and the destination inside that padding.
        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, (int) getResources().getDimension(R.dimen.dp_70));
        map.animateCamera(cu);
    }

    /**
     * Asks for a fresh route from the current driver position without touching markers or the
     * camera; a finished car slide calls it. The builder is replaced so onRoutingSuccess reads
     * bounds for this request.
     */
    private void requestRoute(String DestinationLatitude,
                              String DestinationLongitude, String Address) {

        LatLng driverPosition = new LatLng(Double.parseDouble(stringLatitude),
                Double.parseDouble(stringLongitude));
        LatLng destination = new LatLng(
                Double.parseDouble(DestinationLatitude),
                Double.parseDouble(DestinationLongitude));

        builder = new LatLngBounds.Builder();
        builder.include(driverPosition);
        builder.include(destination);

        Routing routing = new Routing(Routing.TravelMode.DRIVING);
        routing.registerListener(this);

        routing.execute(driverPosition, destination);
    }

    public void setMarker(GoogleMap map, LatLng latLng, int id,
                          String Address) {
        // Keeps one marker at a time in the marker field; the title shows in its info window.
        if (marker != null) {
            marker.remove();
        }

        marker = map.addMarker(new MarkerOptions().position(latLng).icon(
                BitmapDescriptorFactory.fromResource(id)));
        marker.setTitle(Address);
    }

    @Override
    public void onRoutingFailure() {
        // Lets the next completed car animation ask for a route again.
        routeRequestPending = 0;
    }

    @Override
    public void onRoutingStart() {
    }

    @Override
    public void onRoutingSuccess(PolylineOptions mPolyOptions, Route route) {


        // Clearing the flag lets the next finished slide ask for a route.
        routeRequestPending = 0;
        // Stored for the poll callback's segment measurements.
        currentRoute = route;
        PolylineOptions polyoptions = new PolylineOptions();
        // Needs the polyline that setupMap added. The old line goes before the new one is drawn,
        // so only the latest route is shown.
        polyline.remove();
        polyoptions.color(Color.parseColor("#29146F"));
        // The width is in screen pixels.
        polyoptions.width(8);
        polyoptions.addAll(mPolyOptions.getPoints());


        polyline = map.addPolyline(polyoptions);

        Log.e("===aaaa===", "====" + route.getSegments().get(0).getInstruction());
        Log.e("===aaaa===", "====" + route.getSegments().get(0).startPoint());

        // Uses the builder of the request made last.
        LatLngBounds bounds = builder.build();
        int padding = 60; // offset from edges of the map in pixels
        CameraUpdate cu = CameraUpdateFactory
                .newLatLngBounds(bounds, padding);

        decodedPath = PolyUtil.decode(route.getPolyline());       // Decode polyline encoded String.
    }

    @Override
    public void drawerLock() {
        // Releases the drawer lock set in onActivityCreated.
        homeNavigator.drawerLock(false);
    }

    public void call() {
        if (driverData != null) {
            // ACTION_DIAL opens the dialer with the number filled in but does not place the call,
            // so no call permission is needed. Nothing happens when driverData is null.
            Intent in = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                    + driverData.getPhone()));
            getActivity().startActivity(in);
        }
    }

    public void message() {
        if (driverData != null) {
            Intent smsIntent = new Intent(Intent.ACTION_VIEW);
            // The smsto URI addresses the messaging app to the driver. sms_body pre-fills the text
            // with a single space.
            smsIntent.setData(Uri.parse("smsto:" + driverData.getPhone()));
            smsIntent.putExtra("sms_body", " ");
            getActivity().startActivity(smsIntent);
        }
    }

    public boolean checkPermissionLocation() {

        boolean isGranded = false;

        // Requests both permissions only when neither is granted. This call then returns false,
        // and the answer arrives in onRequestPermissionsResult under Constant.LOCATION.
        if ((ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                && (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {

            requestPermissions(new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION}, Constant.LOCATION);

        } else {
            // With at least one permission granted, a settings snackbar appears when the system
            // says a rationale should be shown. The method then returns true.
            if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                SnackBarSetting
                        .createSnackBarSetting(getView(),
                                getActivity().getResources().getString(
                                        R.string.Error_message_permission),
                                getActivity());
            }

            isGranded = true;

        }
        return isGranded;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case Constant.LOCATION: {

                // Both requested permissions must be granted; any other answer finishes the host
                // activity.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    // Draws only if onMapReady has already stored a device location.
                    if (location != null)
                        showDriverOnMap();
                } else {

                    getActivity().finish();
                }
            }
        }
    }

    /**
     * set data in param
     */
    HashMap<String, String> setCancelOrder() {
        // The cancel request carries only the order id.
        HashMap<String, String> stringHashMap = new HashMap<String, String>();
        stringHashMap.put(Constant.ORDER_ID, orderData.getId());
        return stringHashMap;
    }

    /**
     * Cancel order api call and process data operations.
     */
    public void callCancelOrderAsync() {
        // Offline, nothing is sent and nothing is shown.
        if (NetworkUtil.isConnectingToInternet()) {

            Loader.getInstance().showDialog(getActivity());
            TrekImplementation.getInstance().doCancelOrder(
                    setCancelOrder(),
                    SharedPreference.getInstance().getSharedPreferenceData(
                            Constant.USER_TOKEN),
                    new SessionCallBackData<GenericResponse>() {

                        @Override
                        public void onOk(Object response) {
                            GenericResponse gResponse = (GenericResponse) response;
                            Toast.makeText(TrekApp.getInstance(),
                                    gResponse.getMessage(), Toast.LENGTH_LONG)
                                    .show();
                            // After a successful cancel, the home screen replaces this fragment.
                            homeNavigator.openHomeFragment();

                        }

                        @Override
                        public void onBadRequest(GenericResponse response) {
                            SnackBarAlert.createSnackBar(PickupOrderFragment.this.getView(),
                                    response.getMessage(), getActivity());
                        }

                        @Override
                        public void onSessionExpire(GenericResponse response) {
                            // Marks the user as logged out before onExpire handles the expired
                            // session.
                            SharedPreference.getInstance()
                                    .setSharedPreferenceData(Constant.IS_USER_LOGIN,
                                            Constant.FALSE);
                            onExpire(getActivity(), response.getMessage());
                        }

                        @Override
                        public void onFailure() {
                            SnackBarRetry.createSnackBar(getView(),
                                    Constant.BAD_SERVER_RESPONSE,
                                    new SnackBarRetry.SnackBarCallBack() {

                                        @Override
                                        public void onRetryClick() {
                                            // Retry runs this whole method again, so connectivity
                                            // is checked again and the loader shows again.
                                            callCancelOrderAsync();
                                        }
                                    });

                        }
                    });
        }
    }

    /**
     * Gives the points the car marker passes through. LinearFixed moves latitude and longitude in
     * straight proportion to the animation fraction.
     */
    private interface LatLngInterpolator {
        LatLng interpolate(float fraction, LatLng a, LatLng b);

        class LinearFixed implements LatLngInterpolator {
            @Override
            public LatLng interpolate(float fraction, LatLng a, LatLng b) {
                double lat = (b.latitude - a.latitude) * fraction + a.latitude;
                double lngDelta = b.longitude - a.longitude;
                // Take the shortest path across the 180th meridian.
                if (Math.abs(lngDelta) > 180) {
                    // Example: going from longitude 179 to -179, the delta of -358 becomes 2. At
                    // fraction 0.5 the longitude is then 180 instead of 0.
                    lngDelta -= Math.signum(lngDelta) * 360;
                }
                double lng = lngDelta * fraction + a.longitude;
                return new LatLng(lat, lng);
            }
        }


    }

    HashMap<String, String> setDriverData() {
        HashMap<String, String> stringHashMap = new HashMap<String, String>();
        // The poll request carries only the driver id from the order.
        stringHashMap.put(Constant.DRIVER_ID, orderData.getDriverId());
        return stringHashMap;
    }

    public void callDriverDetailsAsync() {
        // Offline polls send nothing, but the handler keeps scheduling them, so polling resumes
        // when the connection returns.
        if (NetworkUtil.isConnectingToInternet()) {

            TrekImplementation.getInstance().doDriverDetails(
                    setDriverData(),
                    SharedPreference.getInstance().getSharedPreferenceData(
                            Constant.USER_TOKEN),
                    new SessionCallBackData<DriverDataHeader>() {

                        @Override
                        public void onOk(Object response) {
                            // This local shadows the driverData field, so the field keeps the
                            // order's driver data.
                            DriverData driverData = (DriverData) response;
                            // A text comparison that ignores case. A change in either coordinate
                            // counts as movement; an unchanged position only dismisses the loader.
                            if (!stringLatitude.equalsIgnoreCase(driverData.getLatitude()) || !stringLongitude.equalsIgnoreCase(driverData.getLongitude())) {

                                // Updated before the slide, so the route request made when the
                                // slide ends starts from the new position.
                                stringLatitude = "" + driverData.getLatitude();
                                stringLongitude = "" + driverData.getLongitude();

                                Location toPosition = new Location("");
                                toPosition.setLatitude(Double.parseDouble(stringLatitude));
                                toPosition.setLongitude(Double.parseDouble(stringLongitude));

                                if (!stringLatitude.equalsIgnoreCase("") && !stringLongitude.equalsIgnoreCase("")) {
                                    showAnimationInDropoff(toPosition);

                                    DebugLog.e("goes to in conditions=============");
                                    LatLng driverPosition = new LatLng(Double.parseDouble(stringLatitude),
                                            Double.parseDouble(stringLongitude));

                                    // The bearing and distances below are only logged. They need a
                                    // route, so nothing is measured before the first
                                    // onRoutingSuccess.
                                    if (currentRoute != null) {
                                        // segmentIndex must be within the route's segment list.
                                        LatLng segmentStart = currentRoute.getSegments().get(segmentIndex)
                                                .startPoint();

                                        double bearingToSegment = bearing(
                                                Double.parseDouble(stringLatitude),
                                                Double.parseDouble(stringLongitude),
                                                segmentStart.latitude, segmentStart.longitude);
                                        Log.e("===bearing===", "===" + bearingToSegment);

                                        double distanceToSegment = distFrom(driverPosition.latitude,
                                                driverPosition.longitude,
                                                segmentStart.latitude,
                                                segmentStart.longitude);
                                        Log.e("===distFrom===", "====" + distanceToSegment);
                                        Log.e("===distFrom===", "====" + segmentIndex);

                                        // Measured from the first recorded position, not from the
                                        // previous poll.
                                        LatLng lastDriverPosition = new LatLng(Double
                                                .parseDouble(stringLatitude_last),
                                                Double.parseDouble(stringLongitude_last));

                                        double distanceFromLast = distFrom(driverPosition.latitude, driverPosition.longitude, lastDriverPosition.latitude, lastDriverPosition.longitude);

                                        Log.e("===distFrom Last===", "====" + distanceFromLast);

                                    }
                                }
                            }

                            // Dismisses the shared loader after every successful poll.
                            Loader.getInstance().dismissDialog();
                        }

                        // Bad requests and failures are ignored; the next poll tries again.
                        @Override
                        public void onBadRequest(DriverDataHeader response) {
                        }

                        @Override
                        public void onSessionExpire(DriverDataHeader response) {
                            SharedPreference.getInstance()
                                    .setSharedPreferenceData(Constant.IS_USER_LOGIN,
                                            Constant.FALSE);
                            onExpire(getActivity(), response.getMessage());
                        }

                        @Override
                        public void onFailure() {

                        }
                    });
        }
    }

    /**
     * Slides the car marker from where it is to toPosition over 3000 ms, the same as the poll
     * interval, so each slide tends to end as the next poll arrives.
     */
    public void showAnimationInDropoff(final Location toPosition) {

        if (carMarker != null) {
            // Captured before the marker is replaced, so the slide starts where the car was last
            // shown.
            final LatLng startPosition = carMarker
                    .getPosition();
            final LatLng endPosition = new LatLng(
                    toPosition.getLatitude(),
                    toPosition.getLongitude());

            final float startRotation = carMarker
                    .getRotation();

            if (carMarker != null) {
                carMarker.remove();
            }
            // The new marker goes at latLng, the first drawn position, facing from prevLoc toward
            // the target. The first animation frame moves it to startPosition.
            float bearing = prevLoc.bearingTo(toPosition);
            carMarker = map.addMarker(new MarkerOptions().position(latLng)
                    .icon(BitmapDescriptorFactory
                            .fromResource(R.drawable.car))
                    .anchor(0.5f, 0.5f)
                    .rotation(bearing).flat(true));
            final LatLngInterpolator latLngInterpolator = new LatLngInterpolator.LinearFixed();
            final ValueAnimator valueAnimator = ValueAnimator
                    .ofFloat(0, 1);
            // Linear timing keeps the speed constant across the slide.
            valueAnimator.setDuration(3000);
            valueAnimator
                    .setInterpolator(new LinearInterpolator());
            valueAnimator
                    .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(
                                ValueAnimator animation) {
                            // An exception in one frame is dropped, so the slide carries on with
                            // the next frame.
                            try {
                                float v = animation
                                        .getAnimatedFraction();
                                LatLng newPosition = latLngInterpolator
                                        .interpolate(v,
                                                startPosition,
                                                endPosition);
                                // Reads the field on every frame, so it moves whichever car marker
                                // is current.
                                carMarker.setPosition(newPosition);
                                double diff = distance(
                                        newPosition.latitude,
                                        newPosition.longitude,
                                        latLng.latitude,
                                        latLng.longitude);
                                if (diff < 0.000001) {

                                }

                                LatLng markerLatLng = new LatLng(
                                        toPosition
                                                .getLatitude(),
                                        toPosition
                                                .getLongitude());
                                // The distance is in miles, and 0.00001 miles is about 1.6 cm. The
                                // check below is met at or near the final frame, where the
                                // fraction is 1 and the position equals the target.
                                double distanceToTarget = distance(
                                        newPosition.latitude,
                                        newPosition.longitude,
                                        markerLatLng.latitude,
                                        markerLatLng.longitude);

                                // Once the marker reaches the target, redraw it facing the travel direction.
                                if (distanceToTarget < 0.00001) {

                                    Log.e("aaaaaaaaaaaaaaaaa", "aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa");

                                    if (carMarker != null) {
                                        carMarker.remove();
                                    }
                                    float bearing = prevLoc.bearingTo(toPosition);
                                    carMarker = map.addMarker(new MarkerOptions().position(markerLatLng)
                                            .icon(BitmapDescriptorFactory
                                                    .fromResource(R.drawable.car))
                                            .anchor(0.5f, 0.5f)
                                            .rotation(bearing).flat(true));
                                    // Follows the car at zoom 17, with the map turned to the car's
                                    // bearing over 2000 ms.
                                    CameraPosition cameraPosition = new CameraPosition.Builder()
                                            .target(markerLatLng).zoom(17.0f)
                                            .bearing(bearing).build();

                                    map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 2000, null);

                                    // The next bearing is measured from this target.
                                    prevLoc = toPosition;

                                    if (routeRequestPending == 0) {

                                        routeRequestPending = 1;
                                        requestRoute(DestinationLatitude, DestinationLongitude,
                                                DetinationAddress);
                                    }
                                }


                            } catch (Exception e) {

                            }
                        }
                    });
            valueAnimator.start();
        }

    }

    /**
     * Haversine great-circle distance in miles, using an Earth radius of 3958.75 miles. Example:
     * two points 0.001 degrees of latitude apart give c of about 0.00001745 radians, or about
     * 0.0691 miles.
     */
    private double distance(double lat1, double lng1, double lat2, double lng2) {
        double earthRadius = 3958.75;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double sindLat = Math.sin(dLat / 2);
        double sindLng = Math.sin(dLng / 2);
        double a = Math.pow(sindLat, 2) + Math.pow(sindLng, 2)
                * Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2));
        // atan2 of the two square roots gives the central angle and stays defined when a reaches
        // 1.
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        double dist = earthRadius * c;
        return dist;
    }

    /**
     * The same haversine as distance, as a static method with the squares written out. The poll
     * uses it for its logged distances.
     */
    public static double distFrom(double lat1, double lng1, double lat2, double lng2) {
    	double earthRadius = 3958.75; // miles
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        double dist = earthRadius * c;
        return dist;
    }

    /**
     * Computes the initial compass bearing from point 1 to point 2, then returns 360 minus it.
     * Example: from (0,0) to (0,1), a = sin 1° and b = 0, so atan2 gives 90 and the result is 270.
     * Due north gives 360.
     */
    private double bearing(double lat1, double long1, double lat2,
                           double long2) {
        // The trigonometric functions take radians.
        lat1 = Math.toRadians(lat1);
        lat2 = Math.toRadians(lat2);
        double delta_long = Math.toRadians(long2 - long1);
        double a = Math.sin(delta_long) * Math.cos(lat2);
        double b = (Math.cos(lat1) * Math.sin(lat2)) - (Math.sin(lat1) * Math.cos(lat2))
                * Math.cos(delta_long);
        double result1 = Math.atan2(a, b);
        result1 = Math.toDegrees(result1);
        // Maps atan2's range of -180 to 180 onto 0 to 360; for example, -90 becomes 270.
        result1 = (360 + result1) % 360;

        return (360 - result1);
    }


}
