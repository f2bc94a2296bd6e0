// Stand-in for Google Maps' GoogleMap: the map a SupportMapFragment shows. The real map is a
// renderer run by Google Play services; this one draws nothing and keeps the map's state: the
// camera position, the markers and polylines added, the UI settings and the camera listeners. A camera move takes effect at once and then ends, on the main looper, with the
// move-started, move and idle callbacks (and a given CancelableCallback's onFinish).
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnCameraMoveStartedListener {
        /** The camera was moved by the app's own moveCamera/animateCamera call. */
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnCameraMoveCanceledListener {
        void onCameraMoveCanceled();
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface CancelableCallback {
        void onFinish();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2);
    private View view;

    private OnCameraMoveStartedListener onCameraMoveStartedListener;
    private OnCameraMoveListener onCameraMoveListener;
    private OnCameraIdleListener onCameraIdleListener;

    GoogleMap() {
    }

    /** The fragment's view, whose size newLatLngBounds fits the camera to. */
    void setView(View view) {
        this.view = view;
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        onCameraMoveStartedListener = listener;
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        onCameraMoveListener = listener;
    }

    /** A move here ends at once and is never canceled. */
    public void setOnCameraMoveCanceledListener(OnCameraMoveCanceledListener listener) {
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        onCameraIdleListener = listener;
    }

    /**
     * There is nothing to render, so the map counts as loaded: the callback runs soon, on the main
     * looper.
     */
    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        if (callback == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onMapLoaded();
            }
        });
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** Nothing is drawn, so the type changes nothing. */
    public void setMapType(int type) {
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void moveCamera(CameraUpdate update) {
        move(update, null);
    }

    public void animateCamera(CameraUpdate update) {
        move(update, null);
    }

    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        move(update, callback);
    }

    private void move(CameraUpdate update, final CancelableCallback callback) {
        cameraPosition = update.apply(cameraPosition, view);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A map whose view is gone calls nobody, as the real map does.
                if (view == null) {
                    return;
                }
                if (onCameraMoveStartedListener != null) {
                    onCameraMoveStartedListener.onCameraMoveStarted(
                            OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
                }
                if (onCameraMoveListener != null) {
                    onCameraMoveListener.onCameraMove();
                }
                if (onCameraIdleListener != null) {
                    onCameraIdleListener.onCameraIdle();
                }
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, polylines);
        polylines.add(polyline);
        return polyline;
    }

    /** Removes every marker and polyline. */
    public void clear() {
        markers.clear();
        polylines.clear();
    }

    /** The markers now on the map (the map's visible state, read by tests). */
    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    /** The polylines now on the map (the map's visible state, read by tests). */
    public List<Polyline> getPolylines() {
        return new ArrayList<>(polylines);
    }
}
