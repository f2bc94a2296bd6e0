/*
 * Shows the settings screen: it inflates the layout, binds its views, sets the toolbar title and
 * leaves the home drawer unlocked. The menu image opens the drawer, and the about and FAQ rows
 * open their screens through the home navigator.
 */
package com.midatix.taxiapp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.midatix.taxiapp.R;
import com.midatix.taxiapp.customecontrolclass.CustomTextView;

public class SettingFragment extends BaseFragment{


    @Bind(R.id.toolBarTitle)
    CustomTextView toolBarTitle;
    @Bind(R.id.textViewAbout)
    CustomTextView textViewAbout;
    @Bind(R.id.textViewFaq)
    CustomTextView textViewFaq;
    @Bind(R.id.textViewNotification)
    CustomTextView textViewNotification;
    @Bind(R.id.switchOn)
    CheckBox switchOn;
    @Bind(R.id.textViewPrivacy)
    CustomTextView textViewPrivacy;
    @Bind(R.id.textViewAccessibility)
    CustomTextView textViewAccessibility;
    @Bind(R.id.imageViewMenu)
    ImageView imageViewMenu;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_setting_screen, container, false);
        ButterKnife.bind(this, v);
        toolBarTitle.setText("SETTINGS");
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The drawer stays unlocked here, which is the same state drawerLock applies again when
        // called.
        homeNavigator.drawerLock(false);
    }

    @Override
    public void drawerLock() {
        homeNavigator.drawerLock(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views are bound in onCreateView and cleared here when the view is destroyed, so they are
        // usable only between the two.
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.imageViewMenu, R.id.textViewAbout, R.id.textViewFaq, R.id.textViewNotification, R.id.textViewPrivacy, R.id.textViewAccessibility})
    public void onClick(View v) {
        // The clicked view's id selects which home navigator call runs.
        switch (v.getId())
        {
            case R.id.imageViewMenu:
                homeNavigator.openDrawer();
                break;

            case R.id.textViewAbout:
                homeNavigator.openAboutUs();
                break;

            case R.id.textViewFaq:
                homeNavigator.openFaq();
                break;
        }
    }


}
