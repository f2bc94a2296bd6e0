/*
 * Displays the signed-in user's profile: name in the toolbar, email, phone, photo, gender and
 * rating. When the activity is created, it fills the screen from the user JSON cached in
 * preferences and also asks the server for fresh user data. A successful reply overwrites that
 * cache and repaints the screen through the same setData. The edit and menu icons hand off to
 * homeNavigator, and an expired session leads to onExpire.
 */
package com.midatix.taxiapp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.midatix.taxiapp.R;
import com.midatix.taxiapp.customecontrolclass.CustomTextView;
import com.midatix.taxiapp.dao.SessionCallBackData;
import com.midatix.taxiapp.dao.TrekImplementation;
import com.midatix.taxiapp.pojo.UserData;
import com.midatix.taxiapp.pojo.UserDataHeader;
import com.midatix.taxiapp.snackbar.SnackBarAlert;
import com.midatix.taxiapp.snackbar.SnackBarRetry;
import com.midatix.taxiapp.utils.Constant;
import com.midatix.taxiapp.utils.Loader;
import com.midatix.taxiapp.utils.NetworkUtil;
import com.midatix.taxiapp.utils.SharedPreference;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

public class ProfileFragment extends BaseFragment {

    @Bind(R.id.toolBarTitle)
    CustomTextView toolBarTitle;
    @Bind(R.id.imageViewEdit)
    ImageView imageViewEdit;
    @Bind(R.id.imageViewProfile)
    ImageView imageViewProfile;
    @Bind(R.id.textViewEmail)
    CustomTextView textViewEmail;
    @Bind(R.id.textViewPhone)
    CustomTextView textViewPhone;
    @Bind(R.id.imageViewGender)
    ImageView imageViewGender;
    @Bind(R.id.textViewGender)
    CustomTextView textViewGender;
    @Bind(R.id.imageViewMenu)
    ImageView imageViewMenu;
    @Bind(R.id.ratingBar)
    RatingBar ratingBar;

    private UserData userData;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile_screen, container, false);
        ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // Leaves the drawer unlocked on this screen, matching drawerLock below.
        homeNavigator.drawerLock(false);

        userData = TrekImplementation.getInstance().getJsonClass(SharedPreference.getInstance().getSharedPreferenceData(Constant.USER_DATA), UserData.class);
        // setData with the cached data runs right after the request starts. A successful reply
        // calls setData again with the server copy.
        callUserAsync();
        setData(userData);
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void drawerLock() {
        homeNavigator.drawerLock(false);
    }


    /**
     * Bound to both icons by the view binder. It branches on the clicked view's id, and any other
     * id does nothing.
     */
    @OnClick({R.id.imageViewEdit, R.id.imageViewMenu})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageViewMenu:
                homeNavigator.openDrawer();
                break;
            case R.id.imageViewEdit:
                homeNavigator.openEditProfileFragment();
                break;
        }
    }


    /**
     * Reads every part of data without checks, so data and its gender and rate must be non-null.
     */
    void setData(UserData data) {

        toolBarTitle.setText(data.getFname() + " " + data.getLname());
        // The label is wrapped in a font tag coloured from colorPrimaryDark, and the value is
        // appended; the whole string is parsed as HTML.
        textViewEmail.setText(Html.fromHtml("<font color='" + getResources().getColor(R.color.colorPrimaryDark) + "'>EMAIL:</font> " + data.getEmail()));
        textViewPhone.setText(Html.fromHtml("<font color='" + getResources().getColor(R.color.colorPrimaryDark) + "'>PHONE NO.:</font> " + data.getPhone()));
        Picasso.with(getActivity()).load(data.getProfileImage()).into(imageViewProfile);


        // Any gender other than "male" (ignoring case) is shown as Female with the female icon.
        if (data.getGender().equalsIgnoreCase("male")) {
            textViewGender.setText("Male");
            Picasso.with(getActivity()).load(R.drawable.male_sel).into(imageViewGender);
        } else {
            textViewGender.setText("Female");
            Picasso.with(getActivity()).load(R.drawable.female_sel).into(imageViewGender);
        }


        // The rate arrives as a string. For example, "4.5" sets four and a half stars, while a
        // non-numeric value throws NumberFormatException.
        ratingBar.setRating(Float.parseFloat(data.getRate()));


    }

    /**
     * The request carries only the user id, taken from the userData field that onActivityCreated
     * sets before calling callUserAsync.
     */
    HashMap<String, String> setUserData() {
        HashMap<String, String> stringHashMap = new HashMap<>();
        stringHashMap.put(Constant.USER_ID, userData.getId());
        return stringHashMap;
    }


    /*User details*/
    public void callUserAsync() {
        // When offline, no request is made and the screen keeps showing the cached data.
        if (NetworkUtil.isConnectingToInternet()) {
            Loader.getInstance().showDialog(getActivity());

            TrekImplementation.getInstance().doUserData(setUserData(), SharedPreference.getInstance().getSharedPreferenceData(Constant.USER_TOKEN), new SessionCallBackData<UserDataHeader>() {
                @Override
                public void onOk(Object returnedData) {
                    if (getView() == null) {
                        return;
                    }
                    UserDataHeader userDataHeader = (UserDataHeader) returnedData;
                    // This local shadows the field, so the field keeps the cached copy while the
                    // fresh copy is saved as JSON and painted.
                    UserData userData = userDataHeader.getData();
                    SharedPreference.getInstance().setSharedPreferenceData(Constant.USER_DATA, TrekImplementation.getInstance().getJsonString(userDataHeader.getData()));

                    setData(userData);
                }

                @Override
                public void onBadRequest(UserDataHeader returnedData) {
                    // Shows the server's message for a rejected request over this fragment's view.
                    SnackBarAlert.createSnackBar(getView(), returnedData.getMessage(), getActivity());
                }

                @Override
                public void onSessionExpire(UserDataHeader returnedData) {
                    SharedPreference.getInstance().setSharedPreferenceData(Constant.IS_USER_LOGIN, Constant.FALSE);
                    if (getView() == null) {
                        return;
                    }
                    // onExpire receives the server's message and handles the user-facing step.
                    onExpire(getActivity(), returnedData.getMessage());
                }

                @Override
                public void onFailure() {
                    SnackBarRetry.createSnackBar(getView(), Constant.BAD_SERVER_RESPONSE, new SnackBarRetry.SnackBarCallBack() {
                        @Override
                        public void onRetryClick() {
                            // Retry reissues the whole request, which shows the loader again.
                            callUserAsync();
                        }
                    });
                }
            });
        }
    }


}
