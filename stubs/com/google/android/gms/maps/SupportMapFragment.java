// Stand-in for Google Maps' SupportMapFragment: the fragment that shows a map. The real map is a
// renderer run by Google Play services, and the served Maps SDKs (17+) are built on AndroidX, so
// their fragment is no android.support.v4.app.Fragment, which the app needs. This one is a
// support Fragment (usable as <fragment android:name=...> and with FragmentTransaction.replace)
// whose view is a plain solid block, and it holds a GoogleMap that keeps the map's state.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<OnMapReadyCallback> waiting = new ArrayList<>();

    public SupportMapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(inflater.getContext());
        view.setBackgroundColor(0xFFE0E0E0);
        map.setView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        for (OnMapReadyCallback callback : waiting) {
            callBack(callback);
        }
        waiting.clear();
    }

    @Override
    public void onDestroyView() {
        map.setView(null);
        super.onDestroyView();
    }

    /**
     * onMapReady runs on the main looper once this fragment shows its map (at once posted when it
     * already does). A map no longer shown by then calls nobody.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (getView() != null) {
            callBack(callback);
        } else {
            waiting.add(callback);
        }
    }

    private void callBack(final OnMapReadyCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (getView() != null) {
                    callback.onMapReady(map);
                }
            }
        });
    }
}
