/*
 * Lets the signed-in user change first name, last name, phone and photo. onActivityCreated reads
 * the user stored as JSON under USER_DATA and fills the form. Save validates the form, then sends
 * it through doEdit with the user id, the token and any newly picked photo. On success the
 * returned user is stored, the drawer header is updated through homeNavigator and the screen goes
 * back, while a session-expired reply clears the login flag and leads to the login side through
 * onExpire. Requires a host that implements HomeNavigator.
 */
package com.midatix.taxiapp.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.midatix.taxiapp.R;
import com.midatix.taxiapp.application.TrekApp;
import com.midatix.taxiapp.customecontrolclass.CustomEditTextRegular;
import com.midatix.taxiapp.customecontrolclass.CustomTextView;
import com.midatix.taxiapp.dao.SessionCallBackData;
import com.midatix.taxiapp.dao.TrekImplementation;
import com.midatix.taxiapp.pojo.GenericResponse;
import com.midatix.taxiapp.pojo.UserData;
import com.midatix.taxiapp.pojo.UserDataHeader;
import com.midatix.taxiapp.snackbar.SnackBarAlert;
import com.midatix.taxiapp.snackbar.SnackBarRetry;
import com.midatix.taxiapp.utils.CircleTransform;
import com.midatix.taxiapp.utils.Constant;
import com.midatix.taxiapp.utils.DebugLog;
import com.midatix.taxiapp.utils.Loader;
import com.midatix.taxiapp.utils.NetworkUtil;
import com.midatix.taxiapp.utils.SharedPreference;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

/**
 * Edits the signed-in user's name, phone and photo. The photo is sent only when a new one was
 * picked. The drawer stays locked while this screen is shown.
 */
public class EditProfileFragment extends BaseFragment {

    @Bind(R.id.toolBarTitle)
    CustomTextView toolBarTitle;
    @Bind(R.id.imageViewProfile)
    ImageView imageViewProfile;
    @Bind(R.id.editTextFirstName)
    CustomEditTextRegular editTextFirstName;
    @Bind(R.id.editTextLastName)
    CustomEditTextRegular editTextLastName;
    @Bind(R.id.editTextPhone)
    CustomEditTextRegular editTextPhone;

    /**
     * Reloaded from SharedPreference each time onActivityCreated runs; it supplies the user id and
     * the current profileImage.
     */
    private UserData userData;

    /**
     * The newly picked photo; null while the current one is kept.
     */
    private File photoFile;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_profile_screen, container, false);
        ButterKnife.bind(this, view);
        toolBarTitle.setText("EDIT PROFILE");
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Locks the drawer as soon as the screen is built, without waiting for drawerLock().
        homeNavigator.drawerLock(true);
        userData = TrekImplementation.getInstance().getJsonClass(SharedPreference.getInstance().getSharedPreferenceData(Constant.USER_DATA), UserData.class);
        // When the view comes back (e.g. from change password) the edit texts restore what was
        // typed after this.
        editTextFirstName.setText(userData.getFname());
        editTextLastName.setText(userData.getLname());
        editTextPhone.setText(userData.getPhone());
        // A newly picked file takes priority over the stored image. A null or empty stored image
        // leaves the view as the layout drew it.
        if (photoFile != null) {
            Picasso.with(getActivity()).load(photoFile).resize(150, 150).centerCrop().transform(new CircleTransform()).into(imageViewProfile);
        } else if (userData.getProfileImage() != null && userData.getProfileImage().length() > 0) {
            Picasso.with(getActivity()).load(userData.getProfileImage()).resize(150, 150).centerCrop().transform(new CircleTransform()).into(imageViewProfile);
        }
    }

    @Override
    public void drawerLock() {
        homeNavigator.drawerLock(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.imageViewBack, R.id.imageViewProfile, R.id.textViewSave, R.id.textViewChangePassword})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageViewBack:
                getActivity().onBackPressed();
                break;

            case R.id.imageViewProfile:
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, Constant.PICK_IMAGE_REQUEST);
                break;

            case R.id.textViewSave:
                if (validation()) {
                    callEditAsync();
                } else {
                    SnackBarAlert.createSnackBar(getView(), Constant.ERROR_MESSAGE, getActivity());
                }
                break;

            case R.id.textViewChangePassword:
                homeNavigator.openChangePasswordFragment();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constant.PICK_IMAGE_REQUEST && resultCode == Activity.RESULT_OK
                && data != null && data.getData() != null) {
            try {
                // Reuses BasicInfoFragment's copy so the upload gets a real file. If the copy
                // fails, photoFile keeps any earlier pick.
                photoFile = BasicInfoFragment.copyToCache(getActivity(), data.getData());
                Picasso.with(getActivity()).load(photoFile).resize(150, 150).centerCrop().transform(new CircleTransform()).into(imageViewProfile);
            } catch (IOException e) {
                DebugLog.e("pick image " + e);
            }
        }
    }

    public boolean validation() {
        boolean valid = false;
        homeNavigator.closeKeyboard(getActivity());
        // The first failing field wins, and its message goes to Constant.ERROR_MESSAGE for the
        // snackbar in onClick.
        if (checkEditTextEmpty(editTextFirstName)) {
            Constant.ERROR_MESSAGE = "Please enter first name";
        } else if (checkEditTextEmpty(editTextLastName)) {
            Constant.ERROR_MESSAGE = "Please enter last name";
        } else if (checkEditTextEmpty(editTextPhone)) {
            Constant.ERROR_MESSAGE = "Please enter phone number";
        } else {
            valid = true;
        }
        return valid;
    }

    HashMap<String, String> setEditData() {
        HashMap<String, String> hashMap = new HashMap<>();
        // The user id comes from the stored user, while the names and phone come trimmed from the
        // form.
        hashMap.put(Constant.USER_ID, userData.getId());
        hashMap.put(Constant.FNAME, editTextFirstName.getText().toString().trim());
        hashMap.put(Constant.LNAME, editTextLastName.getText().toString().trim());
        hashMap.put(Constant.PHONE, editTextPhone.getText().toString().trim());
        return hashMap;
    }

    public void callEditAsync() {
        if (NetworkUtil.isConnectingToInternet()) {
            Loader.getInstance().showDialog(getActivity());
            // The stored USER_TOKEN goes with the edit, and photoFile is null unless a photo was
            // picked on this screen.
            TrekImplementation.getInstance().doEdit(setEditData(), photoFile, SharedPreference.getInstance().getSharedPreferenceData(Constant.USER_TOKEN), new SessionCallBackData<GenericResponse>() {
                @Override
                public void onOk(Object response) {
                    UserDataHeader userDataHeader = (UserDataHeader) response;
                    UserData data = userDataHeader.getData();
                    // The returned user replaces the stored JSON, so the next onActivityCreated
                    // and other readers of USER_DATA see the new values.
                    SharedPreference.getInstance().setSharedPreferenceData(Constant.USER_DATA, TrekImplementation.getInstance().getJsonString(data));
                    homeNavigator.setProfileData(data.getFname(), data.getProfileImage());
                    Toast.makeText(TrekApp.getInstance(), userDataHeader.getMessage(), Toast.LENGTH_SHORT).show();
                    // The store and the drawer header are updated even if the view is gone; only
                    // going back needs a live screen.
                    if (getView() == null) {
                        return;
                    }
                    getActivity().onBackPressed();
                }

                @Override
                public void onBadRequest(GenericResponse response) {
                    SnackBarAlert.createSnackBar(getView(), response.getMessage(), getActivity());
                }

                @Override
                public void onSessionExpire(GenericResponse response) {
                    // The login flag is cleared before the view check, so an expired session is
                    // recorded even when this screen is no longer shown.
                    SharedPreference.getInstance().setSharedPreferenceData(Constant.IS_USER_LOGIN, Constant.FALSE);
                    if (getView() == null) {
                        return;
                    }
                    onExpire(getActivity(), response.getMessage());
                }

                @Override
                public void onFailure() {
                    SnackBarRetry.createSnackBar(getView(), Constant.BAD_SERVER_RESPONSE, new SnackBarRetry.SnackBarCallBack() {
                        @Override
                        public void onRetryClick() {
                            // A retry repeats the whole call, re-reading the form and photoFile.
                            callEditAsync();
                        }
                    });
                }
            });
        }
    }
}
