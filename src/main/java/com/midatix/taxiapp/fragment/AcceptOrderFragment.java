/*
 * Shows the ride in progress for an accepted order: the assigned driver's photo, name, rating, car
 * type and order status, with call, message and cancel actions, over a map that tracks the driver
 * toward the pickup point. onCreateView reads the OrderData argument; onActivityCreated adds a
 * child map fragment, fills the views and starts polling the driver details every 10 seconds.
 * onMapReady, after a location permission check on API 23 and up, draws the car marker, the
 * destination marker and a driving route. Each poll that reports a changed driver position
 * animates the car marker over 3 seconds. On arrival the camera re-centres and a fresh route is
 * requested, with routeRequestPending allowing one such request at a time.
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

public class AcceptOrderFragment extends BaseFragment implements RoutingListener, OnMapReadyCallback {
    /**
     * Order passed in the arguments under Constant.ORDER_DATA. driverData and carData are read
     * from it in onCreateView, and its pickup fields become the map destination in setData.
     */
    OrderData orderData;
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
    private DriverData driverData;
    private GoogleMap map;
    /**
     * Driver position built in setupMap from stringLatitude and stringLongitude. UpdateRoute
     * places the car marker here, and showAnimation re-adds the marker here before animating it.
     */
    private LatLng latLng;
    /**
     * A destination of "0.0" in both coordinates means none is known, and setupMap draws no route
     * for it. setData replaces these with the order's pickup coordinates and address.
     */
    private String DestinationLatitude = "0.0";
    private String DestinationLongitude = "0.0";
    private String DetinationAddress = "";
    private String DriverMoNO = "+15550100100";
    /**
     * Index into currentRoute's segments, read when comparing the driver position with a segment start.
     */
    int segmentIndex = 0;
    int IsAnimation = 0;
    /**
     * 0 lets the next completed car animation request a new route; it is set to 1 just before
     * requestRoute and back to 0 in onRoutingSuccess or onRoutingFailure, so at most one such
     * request is pending.
     */
    int routeRequestPending = 0;
    Route currentRoute = null;
    /**
     * marker is the pickup marker placed by setMarker; carMarker is the car marker, removed and re-added
     * on every redraw.
     */
    Marker marker, carMarker = null;
    /**
     * Car position at the end of the last completed animation (the driver's first position, set in
     * showDriverOnMap, until then), used as the start point for the marker bearing.
     */
    Location prevLoc = new Location("");
    /**
     * Bounds covering the driver and the destination. They are rebuilt by UpdateRoute's map-loaded
     * callback and by requestRoute, and read again in onRoutingSuccess, so one of those must have
     * set them before a route result arrives.
     */
    LatLngBounds.Builder builder;
    SupportMapFragment mapFragment;

    /**
     * Route line on the map. setupMap adds an empty one so that onRoutingSuccess has a line to
     * remove before it draws the new route.
     */
    Polyline polyline;
    /**
     * Device location copied from LocationHelperService in onMapReady. Only whether it is present
     * decides whether drawing happens; the map itself is placed from the driver's coordinates.
     */
    Location location;
    CarData carData;
    /**
     * Runs the driver-details polling; onDestroyView removes it, and onActivityCreated starts it
     * again with the new view.
     */
    Handler handler;
    /**
     * Points of the latest route, decoded from that route's encoded polyline in onRoutingSuccess.
     */
    List<LatLng> decodedPath;
    /**
     * The driver's latest coordinates as text. showDriverOnMap sets them from the order, and each
     * poll replaces them when the server reports a different position.
     */
    private String stringLatitude = "", stringLongitude = "";
    /**
     * Driver position copied in showDriverOnMap; UpdateRoute takes its bearing from here to the current
     * position.
     */
    private String stringLatitude_last = "", stringLongitude_last = "";

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_accept_order_screen, container, false);
        ButterKnife.bind(this, view);
        toolBarTitle.setText("Acme Cabs");

        // The navigation drawer stays locked while this screen shows; drawerLock() unlocks it
        // again.
        homeNavigator.drawerLock(true);


        // getArguments() must be non-null here. A null order leaves driverData null, and setData,
        // call and message each check that before use.
        orderData = (OrderData) getArguments().getSerializable(Constant.ORDER_DATA);
        if (orderData != null) {
            driverData = orderData.getDriverData();
            carData = orderData.getCarData();
        }

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The map lives in a child fragment placed into R.id.map. getMapAsync delivers onMapReady
        // later, so the map field is null until then.
        mapFragment = new SupportMapFragment();
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.map, mapFragment);
        fragmentTransaction.addToBackStack(SupportMapFragment.class.getName());
        fragmentTransaction.commit();
        mapFragment.getMapAsync(this);

        // Runs after onCreateView has bound the views that setData writes into.
        setData();


        try {

            // Poll the driver details every 10 seconds while the fragment's view exists
            handler = new Handler();
            // The runnable queues the next poll before calling the server, so the cycle continues
            // even if callDriverDetailsAsync throws. It stops rescheduling once getActivity()
            // returns null, and onDestroyView clears whatever is still queued.
            final Runnable r = new Runnable() {
                public void run() {
                    try {

                        if (getActivity() != null) {
                            handler.postDelayed(this, 10000);
                            callDriverDetailsAsync();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };

            // The first poll runs 10 seconds after the screen appears. Until then the driver's
            // position comes from the order itself.
            handler.postDelayed(r, 10000);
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
        // removeCallbacksAndMessages(null) drops every pending poll, including the
        // self-rescheduled one, so no poll runs against a destroyed view.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;

        // Drawing needs both the map and a known device location. If LocationHelperService has no
        // location yet, nothing is drawn. Later polls then move nothing either, because
        // showAnimation needs an existing carMarker.
        if (LocationHelperService.location != null) {
            location = LocationHelperService.location;
            // From API 23 location is a runtime permission. If it is missing,
            // checkPermissionLocation asks for it and onRequestPermissionsResult calls showDriverOnMap once
            // it is granted.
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
            // String concatenation turns the driver's coordinates into text. The same values seed
            // the _last pair and prevLoc, so the first bearings are measured from this starting
            // point. If parseDouble throws on a non-numeric value, the catch below skips drawing.
            stringLatitude = orderData.getDriverData().getLatitude() + "";
            stringLongitude = orderData.getDriverData().getLongitude() + "";

            if (!stringLatitude.equalsIgnoreCase("") && !stringLongitude.equalsIgnoreCase("")) {

                stringLatitude_last = orderData.getDriverData().getLatitude() + "";
                stringLongitude_last = orderData.getDriverData().getLongitude() + "";
                prevLoc.setLatitude(Double.parseDouble(stringLatitude));
                prevLoc.setLongitude(Double.parseDouble(stringLongitude));
                // setupMap draws from the string fields just set. The location argument is only
                // carried over from onMapReady.
                setupMap(location);


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void setData() {
        // The views are filled only when the order carried driver data. This branch reads carData
        // and the order's status directly, so both must be set whenever driver data is.
        if (driverData != null) {
            Picasso.with(getActivity()).load(driverData.getProfileImage()).transform(new CircleTransform()).resize(150, 150).into(imageViewProfile);
            textViewName.setText(driverData.getFname() + " " + driverData.getLname());
            // getRate must hold a number as text; for example "4.5" becomes 4.5 stars.
            ratingBar.setRating(Float.parseFloat(driverData.getRate()));


            textViewStatus.setText(orderData.getStatus());
            textViewCarType.setText(carData.getCarType());

            // The pickup point is the map destination, so the route runs from the driver to where
            // the rider waits.
            DestinationLatitude = orderData.getPickupLatitude();
            DestinationLongitude = orderData.getPickupLongitude();
            DetinationAddress = orderData.getPickupAddress();


            // Cancel is hidden once the status reads "Arrived" in any letter case, and shown for
            // every other status.
            if (orderData.getStatus().equalsIgnoreCase("Arrived")) {
                textViewCancel.setVisibility(View.GONE);
            } else {
                textViewCancel.setVisibility(View.VISIBLE);
            }
        }
    }

    @OnClick({R.id.imageViewMenu, R.id.imageViewCall, R.id.imageViewMsg, R.id.textViewCancel})
    public void onClick(View view) {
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


    public void onResume() {
        // Registers with LocationDataProvider while the fragment is visible. onPause unregisters,
        // keeping the two calls paired.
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

    void onCancel() {
        // Cancelling goes through a confirmation dialog. Only onAgree calls the server, and both
        // choices dismiss the shared dialog instance.
        CustomDialogs.getInstance().createDialog(getActivity(), Constant.TITLE, getResources().getString(R.string.error_message_cancel_ride), new CustomDialogs.DialogCallBack() {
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

            // Closes any loader that is still showing before the map is drawn.
            Loader.getInstance().dismissDialog();

            if (!stringLongitude.equalsIgnoreCase("") && !stringLongitude.equalsIgnoreCase("")) {
                latLng = new LatLng(Double.parseDouble(stringLatitude), Double.parseDouble(stringLongitude));

                try {
                    // If neither location permission is granted, setupMap returns here before
                    // adding the route line, the markers or the route.
                    if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                        return;
                    }

                    map.getUiSettings().setMyLocationButtonEnabled(false);
                    map.getUiSettings().setRotateGesturesEnabled(false);


                } catch (Exception e) {
                    Log.e("Erorr::", "" + e.toString());
                    // No route exists yet on the first setup; drawing goes on below.
                    if (currentRoute != null && currentRoute.getSegments().size() > 1) {
                        currentRoute.getSegments().get(1).startPoint();
                    }
                }

                // Adds an empty line that onRoutingSuccess later removes and replaces with the
                // drawn route.
                polyline = map.addPolyline(new PolylineOptions());
                // The route is skipped only when both coordinates read "0.0". Any other pair
                // counts as a destination; for example, latitude "0.0" with longitude "77.5" still
                // draws a route.
                if (!DestinationLatitude.equalsIgnoreCase("0.0") || !DestinationLongitude.equalsIgnoreCase("0.0")) {
                    UpdateRoute(DestinationLatitude, DestinationLongitude, DetinationAddress);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Redraws the car marker at latLng and places the destination marker. Once the map has loaded,
     * it fits the camera to the driver and the destination and requests a driving route, whose
     * result arrives in onRoutingSuccess or onRoutingFailure.
     */
    private void UpdateRoute(String DestinationLatitude, String DestinationLongitude, String Address) {


        if (carMarker != null) {
            carMarker.remove();
        }
        // When a previous position is known, the car icon is turned to face from that position to
        // the current one. Otherwise it is added without rotation.
        if (!stringLatitude_last.equalsIgnoreCase("")) {
            Location startingLocation = new Location("gps");
            startingLocation.setLatitude(Double.parseDouble(stringLatitude_last));
            startingLocation.setLongitude(Double.parseDouble(stringLongitude_last));

            Location endingLocation = new Location("gps");
            endingLocation.setLatitude(Double.parseDouble(stringLatitude));
            endingLocation.setLongitude(Double.parseDouble(stringLongitude));

            float targetBearing = startingLocation.bearingTo(endingLocation);


            // anchor(0.5, 0.5) centres the icon on the position, and flat(true) lays it on the
            // map. Its rotation is therefore a compass bearing that turns along with the map.
            carMarker = map.addMarker(new MarkerOptions().position(latLng)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.car)).anchor(0.5f, 0.5f).rotation(targetBearing)
                    .flat(true));

        } else {

            carMarker = map.addMarker(new MarkerOptions().position(latLng)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.car)).anchor(0.5f, 0.5f)
                    .flat(true));

        }


        final LatLng driverPosition = new LatLng(Double.parseDouble(stringLatitude), Double.parseDouble(stringLongitude));
        final LatLng destination = new LatLng(Double.parseDouble(DestinationLatitude), Double.parseDouble(DestinationLongitude));
        setMarker(map, destination, R.drawable.dropoff, Address);


        // Routing and the camera move wait for onMapLoaded, since newLatLngBounds needs the map to
        // be laid out. This setter keeps a single callback, so a later UpdateRoute replaces one
        // that has not yet fired.
        map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                builder = new LatLngBounds.Builder();
                builder.include(driverPosition);
                builder.include(destination);


                Routing routing = new Routing(Routing.TravelMode.DRIVING);
                routing.registerListener(AcceptOrderFragment.this);
                routing.execute(driverPosition, destination);


                LatLngBounds bounds = builder.build();

                // Padding of dp_70, converted to pixels, keeps both markers away from the map
                // edges.
                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, (int) getResources().getDimension(R.dimen.dp_70));
                map.animateCamera(cu);
            }
        });


    }

    /**
     * Same route request as UpdateRoute, without redrawing markers or moving the camera; it runs
     * after a car animation completes. It resets builder, so onRoutingSuccess works with bounds
     * around the current driver position.
     */
    private void requestRoute(String DestinationLatitude, String DestinationLongitude, String Address) {


        final LatLng driverPosition = new LatLng(Double.parseDouble(stringLatitude), Double.parseDouble(stringLongitude));
        final LatLng destination = new LatLng(Double.parseDouble(DestinationLatitude), Double.parseDouble(DestinationLongitude));
        builder = new LatLngBounds.Builder();
        builder.include(driverPosition);
        builder.include(destination);

        Routing routing = new Routing(Routing.TravelMode.DRIVING);
        routing.registerListener(AcceptOrderFragment.this);
        routing.execute(driverPosition, destination);

    }


    /**
     * Keeps a single destination marker: the previous one is removed before the new one is added
     * with the given icon and title.
     */
    public void setMarker(GoogleMap map, LatLng latLng, int id, String title) {
        if (marker != null) {
            marker.remove();
        }
        marker = map.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(id)));
        marker.setTitle(title);

    }

    /**
     * Haversine great-circle distance in miles between two points given in degrees. Example:
     * points one degree of latitude apart give c = π/180 ≈ 0.01745 radians, and 3958.75 × 0.01745
     * ≈ 69.1 miles.
     */
    public static double distFrom(double lat1, double lng1, double lat2, double lng2) {
        double earthRadius = 3958.75; // in miles

        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);

        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);

        // c is the central angle in radians. atan2 keeps it accurate for both tiny and large
        // separations.
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));

        double dist = earthRadius * c;

        return dist;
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
        // The flag is cleared first, so the next completed animation can request a route again.
        routeRequestPending = 0;
        // Once set, currentRoute turns on the segment checks in callDriverDetailsAsync.
        currentRoute = route;
        PolylineOptions polyoptions = new PolylineOptions();
        // The previous line is removed before the new one is added, so only one route shows at a
        // time.
        polyline.remove();
        polyoptions.color(Color.parseColor("#29146F"));
        polyoptions.width(8);
        polyoptions.addAll(mPolyOptions.getPoints());
        polyline = map.addPolyline(polyoptions);

        Log.e("===aaaa===", "====" + route.getSegments().get(0).getInstruction());
        Log.e("===aaaa===", "====" + route.getSegments().get(0).startPoint());

        int padding = 60; // offset from edges of the map in pixels
        LatLngBounds bounds = builder.build();
        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);
        // PolyUtil.decode turns the route's encoded polyline string into its list of points.
        decodedPath = PolyUtil.decode(route.getPolyline());


    }

    @Override
    public void drawerLock() {
        // Unlocks the navigation drawer that onCreateView locked.
        homeNavigator.drawerLock(false);
    }

    /**
     * Opens the dialer with the driver's number filled in. ACTION_DIAL does not place the call
     * itself, so no call permission is needed.
     */
    public void call() {
        if (driverData != null) {
            Intent in = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + driverData.getPhone()));
            getActivity().startActivity(in);
        }
    }

    /**
     * Opens a messaging app addressed to the driver through an smsto: URI, with a body of a single
     * space.
     */
    public void message() {
        if (driverData != null) {
            Intent smsIntent = new Intent(Intent.ACTION_VIEW);
            smsIntent.setData(Uri.parse("smsto:" + driverData.getPhone()));
            smsIntent.putExtra("sms_body", " ");
            getActivity().startActivity(smsIntent);
        }
    }

    /**
     * Returns false and requests both location permissions when neither is granted; the answer
     * arrives in onRequestPermissionsResult under Constant.LOCATION. When at least one is granted
     * it returns true, first showing a settings snackbar if the system says a rationale for coarse
     * location should be shown.
     */
    public boolean checkPermissionLocation() {
        boolean isGranted = true;
        if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION}, Constant.LOCATION);
            isGranted = false;
        } else if (shouldShowRequestPermissionRationale(android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
            SnackBarSetting.createSnackBarSetting(getView(), getActivity().getResources().getString(R.string.Error_message_permission), getActivity());
        }
        return isGranted;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case Constant.LOCATION: {
                // Both results must be granted, in the order requested: coarse, then fine. Any
                // other result, including an empty one, finishes the host activity.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {

                    // location was captured in onMapReady before the request was made, so the
                    // driver can be drawn now.
                    if (location != null) {
                        showDriverOnMap();

                    }
                } else {
                    getActivity().finish();
                }
            }
        }
    }


    /**
     * Builds the cancel request: the order id, the order's user id under Constant.ID, and the user
     * type.
     */
    HashMap<String, String> setCancelOrder() {
        HashMap<String, String> stringHashMap = new HashMap<>();
        stringHashMap.put(Constant.ORDER_ID, orderData.getId());
        stringHashMap.put(Constant.ID, orderData.getUserId());
        stringHashMap.put(Constant.USER_TYPE, Constant.USER);
        return stringHashMap;
    }

    /**
     * Does nothing when offline. Otherwise it shows the loader and sends the cancel with the
     * stored user token.
     */
    public void callCancelOrderAsync() {
        if (NetworkUtil.isConnectingToInternet()) {
            Loader.getInstance().showDialog(getActivity());
            TrekImplementation.getInstance().doCancelOrder(setCancelOrder(), SharedPreference.getInstance().getSharedPreferenceData(Constant.USER_TOKEN), new SessionCallBackData<GenericResponse>() {
                @Override
                public void onOk(Object response) {

                    GenericResponse genericResponse = (GenericResponse) response;
                    Toast.makeText(TrekApp.getInstance(), genericResponse.getMessage(), Toast.LENGTH_LONG).show();
                    // After a successful cancel the screen is replaced by the home fragment.
                    homeNavigator.openHomeFragment();

                }

                @Override
                public void onBadRequest(GenericResponse response) {
                    SnackBarAlert.createSnackBar(getView(), response.getMessage(), getActivity());
                }

                @Override
                public void onSessionExpire(GenericResponse response) {
                    // An expired session clears the logged-in flag before onExpire handles the
                    // server's message.
                    SharedPreference.getInstance().setSharedPreferenceData(Constant.IS_USER_LOGIN, Constant.FALSE);
                    onExpire(getActivity(), response.getMessage());
                }

                @Override
                public void onFailure() {
                    SnackBarRetry.createSnackBar(getView(), Constant.BAD_SERVER_RESPONSE, new SnackBarRetry.SnackBarCallBack() {
                        @Override
                        public void onRetryClick() {
                            // Retry sends the request again through this same method, including
                            // its connectivity check.
                            callCancelOrderAsync();
                        }
                    });
                }
            });
        }
    }


    HashMap<String, String> setDriverData() {
        HashMap<String, String> stringHashMap = new HashMap<>();
        // The poll request carries only the order's driver id.
        stringHashMap.put(Constant.DRIVER_ID, orderData.getDriverId());
        return stringHashMap;
    }

    /**
     * One poll fetches the driver's current position and, if it differs from the last known text,
     * animates the car there. Polls show no loader, but a successful one dismisses any loader that
     * is open.
     */
    public void callDriverDetailsAsync() {

        DebugLog.e("driver data api called=======");
        if (NetworkUtil.isConnectingToInternet()) {
            TrekImplementation.getInstance().doDriverDetails(setDriverData(), SharedPreference.getInstance().getSharedPreferenceData(Constant.USER_TOKEN), new SessionCallBackData<DriverDataHeader>() {
                @Override
                public void onOk(Object response) {

                    // The onOk payload is cast to DriverData, so the response object must be of
                    // that type.
                    DriverData driverData = (DriverData) response;
                    // The comparison is on text, so the same coordinate written differently, such
                    // as "22.5" and "22.50", counts as a move.
                    if (!stringLatitude.equalsIgnoreCase(driverData.getLatitude()) || !stringLongitude.equalsIgnoreCase(driverData.getLongitude())) {
                        stringLatitude = driverData.getLatitude() + "";
                        stringLongitude = driverData.getLongitude() + "";
                        Location targetLocation = new Location("");//provider name is unecessary
                        targetLocation.setLatitude(Double.parseDouble(stringLatitude));
                        targetLocation.setLongitude(Double.parseDouble(stringLongitude));

                        if (!stringLatitude.equalsIgnoreCase("") && !stringLongitude.equalsIgnoreCase("")) {
                            DebugLog.e("=====================animation is callled");
                            showAnimation(targetLocation);

                            LatLng driverPosition = new LatLng(Double.parseDouble(stringLatitude), Double.parseDouble(stringLongitude));

                            // currentRoute is set only after the first route succeeds; until then only
                            // the marker moves.
                            if (currentRoute != null) {
                                // Compares the new position with the start of the current route
                                // segment and logs the bearing and the distance to it. It also
                                // logs the distance in miles from the position copied in
                                // showDriverOnMap.
                                LatLng segmentStart = currentRoute.getSegments().get(segmentIndex).startPoint();

                                double bearingToSegment = bearing(Double.parseDouble(stringLatitude), Double.parseDouble(stringLongitude), segmentStart.latitude, segmentStart.longitude);
                                Log.e("===bearing===", "===" + bearingToSegment);

                                double distanceToSegment = distFrom(driverPosition.latitude, driverPosition.longitude, segmentStart.latitude, segmentStart.longitude);
                                Log.e("===distFrom===", "====" + distanceToSegment);
                                Log.e("===distFrom===", "====" + segmentIndex);

                                LatLng lastDriverPosition = new LatLng(Double.parseDouble(stringLatitude_last), Double.parseDouble(stringLongitude_last));
                                double distanceFromLast = distFrom(driverPosition.latitude, driverPosition.longitude, lastDriverPosition.latitude, lastDriverPosition.longitude);

                                Log.e("===distFrom Last===", "====" + distanceFromLast);
                            }


                        }

                    }
                    Loader.getInstance().dismissDialog();
                }

                @Override
                public void onBadRequest(DriverDataHeader driverDataHeader) {

                }

                @Override
                public void onSessionExpire(DriverDataHeader driverDataHeader) {
                    SharedPreference.getInstance().setSharedPreferenceData(Constant.IS_USER_LOGIN, Constant.FALSE);
                    onExpire(getActivity(), driverDataHeader.getMessage());
                }

                @Override
                public void onFailure() {

                }
            });
        }
    }


    /**
     * Moves the car marker from its current position to toPosition over 3 seconds. It first
     * re-adds the marker at latLng, turned by the bearing from prevLoc to the target. Each
     * animation frame then sets a position interpolated between the start and the end. Nothing
     * happens until a car marker exists.
     */
    public void showAnimation(Location toPosition) {

        if (carMarker != null) {

            // The start position is read before the marker is removed.
            final LatLng startPosition = carMarker.getPosition();
            final LatLng endPosition = new LatLng(toPosition.getLatitude(), toPosition.getLongitude());

            final float startRotation = carMarker.getRotation();
            if (carMarker != null) {
                carMarker.remove();
            }
            // prevLoc holds the last arrival point, which is the driver's first position until one
            // animation completes, so the icon faces the direction of travel.
            float bearing = prevLoc.bearingTo(toPosition);
            carMarker = map.addMarker(new MarkerOptions().position(latLng)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.car)).anchor(0.5f, 0.5f).rotation(bearing)
                    .flat(true));
            final LatLngInterpolator latLngInterpolator = new LatLngInterpolator.LinearFixed();
            // The fraction runs linearly from 0 to 1 over 3 seconds, shorter than the 10 second
            // poll interval, so one move normally ends before the next poll.
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
            valueAnimator.setDuration(3000); // duration 3 seconds
            valueAnimator.setInterpolator(new LinearInterpolator());
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    try {
                        float v = animation.getAnimatedFraction();
                        LatLng newPosition = latLngInterpolator.interpolate(v, startPosition, endPosition);
                        carMarker.setPosition(newPosition);


                        if (distance(newPosition.latitude, newPosition.longitude, latLng.latitude, latLng.longitude) < 0.000001) {

                        }
                        final LatLng localLatLong = new LatLng(toPosition.getLatitude(), toPosition.getLongitude());


                        // Once the marker reaches the target, redraw it there and follow it with the camera
                        if (distance(newPosition.latitude, newPosition.longitude, localLatLong.latitude, localLatLong.longitude) < 0.00001) {
                            Log.e("aaaaaaaaaaaaaaaaa", "aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa");
                            if (carMarker != null) {
                                carMarker.remove();
                            }
                            // The arrival marker is placed exactly on the target, facing from
                            // prevLoc. The camera then follows at zoom 17, with the map turned to
                            // the same bearing, over 2 seconds.
                            float bearing = prevLoc.bearingTo(toPosition);
                            carMarker = map.addMarker(new MarkerOptions().position(localLatLong)
                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.car)).anchor(0.5f, 0.5f).rotation(bearing)
                                    .flat(true));


                            CameraPosition cameraPosition = new CameraPosition.Builder()
                                    .target(localLatLong)
                                    .zoom(17)
                                    .bearing(bearing)
                                    .build();
                            map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 2000, null);


                            // prevLoc becomes the arrival point, so the next move's bearing starts
                            // here. A new route from the updated driver position is requested only
                            // if none is pending.
                            prevLoc = toPosition;
                            if (routeRequestPending == 0) {
                                routeRequestPending = 1;
                                requestRoute(DestinationLatitude, DestinationLongitude, DetinationAddress);
                            }
                        }


                    } catch (Exception ex) {
                    }

                }
            });
            valueAnimator.start();
        }
    }

    /**
     * The same haversine distance in miles as distFrom. Here it is compared against very small
     * thresholds to detect when the marker has arrived.
     */
    private double distance(double lat1, double lng1, double lat2, double lng2) {

        double earthRadius = 3958.75; // in miles, change to 6371 for kilometer output

        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);

        double sindLat = Math.sin(dLat / 2);
        double sindLng = Math.sin(dLng / 2);

        double a = Math.pow(sindLat, 2) + Math.pow(sindLng, 2)
                * Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2));

        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));

        double dist = earthRadius * c;

        return dist; // output distance
    }

    /**
     * Initial great-circle bearing from the first point to the second, in degrees, then mirrored
     * to count counter-clockwise. The result falls in (0, 360]. Examples: due east gives atan2 =
     * 90°, which becomes 270; due north gives 0°, which becomes 360.
     */
    private double bearing(double lat1, double long1, double lat2, double long2) {
        double degToRad = Math.PI / 180.0;
        double phi1 = lat1 * degToRad;
        double phi2 = lat2 * degToRad;
        double lam1 = long1 * degToRad;
        double lam2 = long2 * degToRad;

        double y = Math.sin(lam2 - lam1) * Math.cos(phi2);
        double x = Math.cos(phi1) * Math.sin(phi2) - Math.sin(phi1)
                * Math.cos(phi2) * Math.cos(lam2 - lam1);
        double brng = Math.atan2(y, x);
        brng = Math.toDegrees(brng);
        brng = (360 + brng) % 360;
        brng = 360 - brng; // count degrees counter-clockwise
        return brng;
    }

    /**
     * Computes a point between a and b at a fraction from 0 to 1, used by showAnimation for each
     * frame.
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
                    // Example: going from longitude 170 to -170, the raw delta is -340. Adding 360
                    // gives 20, so halfway lands on 180, the same meridian as -180, instead of 0.
                    lngDelta -= Math.signum(lngDelta) * 360;
                }
                double lng = lngDelta * fraction + a.longitude;
                return new LatLng(lat, lng);
            }
        }
    }
}
