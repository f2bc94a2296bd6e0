/*
 * Shows a server page under a toolbar title. onCreateView inflates fragment_web_screen, binds the
 * views and sets the title; onActivityCreated, which runs after that, can then use webView to load
 * page through BaseImplementation.serverUrl. The back icon hands over to the activity's own back
 * handling.
 */
package com.midatix.taxiapp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.midatix.taxiapp.R;
import com.midatix.taxiapp.customecontrolclass.CustomTextView;
import com.midatix.taxiapp.dao.BaseImplementation;
import com.midatix.taxiapp.utils.Constant;

/**
 * Shows the about page of the server in a WebView (FaqFragment shows the FAQ page the same way).
 * The drawer stays locked.
 */
public class AboutFragment extends BaseFragment {

    String title = "ABOUT US";
    String page = Constant.ABOUT_US;

    @Bind(R.id.toolBarTitle)
    CustomTextView toolBarTitle;
    @Bind(R.id.webView)
    WebView webView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web_screen, container, false);
        ButterKnife.bind(this, view);
        toolBarTitle.setText(title);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        homeNavigator.drawerLock(true);
        // Links open inside the WebView rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        // A url that starts with the fixed app host has that host replaced by the trek.server
        // property; any other url loads unchanged.
        webView.loadUrl(BaseImplementation.serverUrl(page));
    }

    @Override
    public void drawerLock() {
        homeNavigator.drawerLock(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding after super clears toolBarTitle and webView, so the fragment keeps no views of
        // the destroyed layout.
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.imageViewBack})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageViewBack:
                getActivity().onBackPressed();
                break;
        }
    }
}
