/*
 * Collects a new user's details across several screens and finishes sign-up. One UserData either
 * arrives in the arguments or starts empty, and it may be seeded from a Facebook account. It is
 * filled from the form on Next, and next() picks the step from which of its otp and gender are
 * set. The picked or Facebook photo is copied to a cache file; getPhotoFile turns that path back
 * into the file that callSignUpAsync uploads. Both server calls report through CallBackData: a
 * snackbar with the server message on a bad request, and a retry snackbar on failure.
 */
package com.midatix.taxiapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.midatix.taxiapp.R;
import com.midatix.taxiapp.application.TrekApp;
import com.midatix.taxiapp.customecontrolclass.CustomEditTextRegular;
import com.midatix.taxiapp.customecontrolclass.CustomTextView;
import com.midatix.taxiapp.dao.CallBackData;
import com.midatix.taxiapp.dao.TrekImplementation;
import com.midatix.taxiapp.pojo.FacebookResponse;
import com.midatix.taxiapp.pojo.GenericResponse;
import com.midatix.taxiapp.pojo.UserData;
import com.midatix.taxiapp.pojo.UserDataHeader;
import com.midatix.taxiapp.snackbar.SnackBarAlert;
import com.midatix.taxiapp.snackbar.SnackBarRetry;
import com.midatix.taxiapp.utils.CircleTransform;
import com.midatix.taxiapp.utils.Constant;
import com.midatix.taxiapp.utils.DebugLog;
import com.midatix.taxiapp.utils.Loader;
import com.midatix.taxiapp.utils.LocationHelperService;
import com.midatix.taxiapp.utils.NetworkUtil;
import com.midatix.taxiapp.utils.SharedPreference;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * Sign-up form: name, email, password, phone and photo. Next goes on from what the held UserData
 * has reached: no code yet → verify the phone and open OtpFragment; code but no gender → open
 * GenderFragment; both → sign up. Otp and Gender hand the UserData back in a new
 * BasicInfoFragment under "userData". The photo travels with it as a local file path in
 * profileImage.
 */
public class BasicInfoFragment extends BaseFragment {

    @Bind(R.id.toolBarTitle)
    CustomTextView toolBarTitle;
    @Bind(R.id.imageViewProfile)
    ImageView imageViewProfile;
    @Bind(R.id.editTextFirstName)
    CustomEditTextRegular editTextFirstName;
    @Bind(R.id.editTextLastName)
    CustomEditTextRegular editTextLastName;
    @Bind(R.id.editTextEmail)
    CustomEditTextRegular editTextEmail;
    @Bind(R.id.editTextPassword)
    CustomEditTextRegular editTextPassword;
    @Bind(R.id.editTextPhone)
    CustomEditTextRegular editTextPhone;

    /**
     * Never null after onCreate, because it is read from the arguments or created empty. The
     * methods below read and change this one object in place.
     */
    private UserData userData;

    /**
     * Set by LoginFragment when a Facebook account is not registered yet.
     */
    private FacebookResponse facebookResponse;

    /**
     * Must be called before the fragment reaches onCreate, since that is the only place the
     * Facebook data is copied into userData.
     */
    public void setFacebookResponse(FacebookResponse facebookResponse) {
        this.facebookResponse = facebookResponse;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the arguments, or their USER_DATA entry, are absent, the flow starts from an empty
        // UserData.
        if (getArguments() != null && getArguments().getSerializable(Constant.USER_DATA) != null) {
            userData = (UserData) getArguments().getSerializable(Constant.USER_DATA);
        } else {
            userData = new UserData();
        }
        // The Facebook values overwrite the first name, email, gender and Facebook id on whichever
        // UserData was chosen above, and the last name too when the name has a space.
        if (facebookResponse != null) {
            setFacebookData();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_basic_info_screen, container, false);
        // Binding must come before setData, which writes into the bound edit texts.
        ButterKnife.bind(this, view);
        toolBarTitle.setText("SIGN UP");
        // Refills the form each time the view is built, so it shows what userData holds, including
        // Facebook data set in onCreate.
        setData(userData);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound views are null; callbacks that arrive later find imageViewProfile
        // null, which showPhoto checks for.
        ButterKnife.unbind(this);
    }

    @Override
    public void drawerLock() {
    }

    @OnClick({R.id.imageViewBack, R.id.imageViewProfile, R.id.textViewNext})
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

            case R.id.textViewNext:
                // When validation fails it sets the shared Constant.ERROR_MESSAGE, and that is
                // what the snackbar shows. getUserData must run before next because next decides
                // from userData, not from the form.
                if (validation()) {
                    getUserData();
                    next();
                } else {
                    SnackBarAlert.createSnackBar(getView(), Constant.ERROR_MESSAGE, getActivity());
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one with no content URI, leaves the current photo as it is.
        if (requestCode == Constant.PICK_IMAGE_REQUEST && resultCode == Activity.RESULT_OK
                && data != null && data.getData() != null) {
            try {
                // The picked URI is copied because profileImage must hold a path that
                // getPhotoFile's exists check can pass.
                File file = copyToCache(getActivity(), data.getData());
                userData.setProfileImage(file.getAbsolutePath());
                showPhoto();
            } catch (IOException e) {
                DebugLog.e("pick image " + e);
            }
        }
    }

    /**
     * Copies the picked image into a new file in the app's cache, the file sent with sign-up.
     */
    static File copyToCache(Context context, Uri uri) throws IOException {
        // createTempFile gives each pick a new, unique file in the cache dir, so an earlier pick
        // is not overwritten.
        File file = File.createTempFile("photo", ".jpg", context.getCacheDir());
        InputStream inputStream = context.getContentResolver().openInputStream(uri);
        // Turning a null stream into an IOException sends it to the caller's catch, which logs it
        // and leaves profileImage unchanged.
        if (inputStream == null) {
            throw new IOException("no stream for " + uri);
        }
        OutputStream outputStream = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 at the end of the stream. Only the bytes read each time are written,
            // so a short last chunk is copied exactly: 20000 bytes go as 8192, 8192 and 3616.
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
        } finally {
            inputStream.close();
            outputStream.close();
        }
        return file;
    }

    /**
     * The chosen photo, when profileImage holds a local file; null otherwise.
     */
    private File getPhotoFile() {
        // A path that no longer exists, such as a removed cache file, gives null, so doSignUp is
        // then handed no photo file.
        if (userData.getProfileImage() != null) {
            File file = new File(userData.getProfileImage());
            if (file.exists()) {
                return file;
            }
        }
        return null;
    }

    private void showPhoto() {
        File file = getPhotoFile();
        // imageViewProfile is null before onCreateView and after unbind, for example when the
        // Facebook picture arrives after the view is gone. setData shows the photo once a view is
        // built again.
        if (file != null && imageViewProfile != null) {
            // Scales the photo to 150 by 150, crops from the centre and rounds it with
            // CircleTransform before drawing.
            Picasso.with(getActivity()).load(file).resize(150, 150).centerCrop().transform(new CircleTransform()).into(imageViewProfile);
        }
    }

    /**
     * Puts the Facebook account into userData: the name is split at its first space, and the
     * picture is fetched and kept as the photo.
     */
    private void setFacebookData() {
        // Trimming first means a leading space cannot be the split point. For example, "Ann Marie
        // Lee" gives first name Ann and last name Marie Lee, while "Cher" sets only the first name
        // and keeps any last name already held.
        String name = facebookResponse.getName() == null ? "" : facebookResponse.getName().trim();
        int space = name.indexOf(' ');
        if (space > 0) {
            userData.setFname(name.substring(0, space));
            userData.setLname(name.substring(space + 1).trim());
        } else {
            userData.setFname(name);
        }
        userData.setEmail(facebookResponse.getEmail());
        userData.setGender(facebookResponse.getGender());
        userData.setFbId(facebookResponse.getId());

        // The picture comes back as a Bitmap in onOk and is saved to a cache file, so it becomes a
        // local path like a picked photo.
        if (facebookResponse.getProfileImage() != null) {
            TrekImplementation.getInstance().getImage(TrekApp.getInstance(), facebookResponse.getProfileImage(), new CallBackData<GenericResponse>() {
                @Override
                public void onOk(Object response) {
                    if (response == null) {
                        return;
                    }
                    try {
                        // Compressed as JPEG at quality 90 into a new cache file; on IOException
                        // profileImage keeps its earlier value.
                        File file = File.createTempFile("photo", ".jpg", TrekApp.getInstance().getCacheDir());
                        OutputStream outputStream = new FileOutputStream(file);
                        try {
                            ((Bitmap) response).compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                        } finally {
                            outputStream.close();
                        }
                        userData.setProfileImage(file.getAbsolutePath());
                        showPhoto();
                    } catch (IOException e) {
                        DebugLog.e("facebook image " + e);
                    }
                }

                // A failed picture fetch is ignored, so sign-up goes without a photo unless one is
                // picked.
                @Override
                public void onBadRequest(GenericResponse response) {
                }

                @Override
                public void onFailure() {
                }
            });
        }
    }

    /**
     * Fills the form from userData.
     */
    void setData(UserData data) {
        editTextFirstName.setText(data.getFname());
        editTextLastName.setText(data.getLname());
        editTextEmail.setText(data.getEmail());
        editTextPassword.setText(data.getPassword());
        editTextPhone.setText(data.getPhone());
        // Redraws a photo kept from an earlier step or from Facebook.
        showPhoto();
    }

    /**
     * Copies the form into userData.
     */
    void getUserData() {
        // Names and email are trimmed, but the password is kept exactly as typed.
        userData.setFname(editTextFirstName.getText().toString().trim());
        userData.setLname(editTextLastName.getText().toString().trim());
        userData.setEmail(editTextEmail.getText().toString().trim());
        userData.setPassword(editTextPassword.getText().toString());
        String phone = editTextPhone.getText().toString().trim();
        // Example: userData held phone 5551 with code 1234 and the user types 5552, so otp becomes
        // null and next asks for a new code. A first entry, with a null phone, leaves otp alone.
        if (userData.getPhone() != null && !userData.getPhone().equals(phone)) {
            // A changed phone has not been verified yet.
            userData.setOtp(null);
        }
        userData.setPhone(phone);
    }

    public boolean validation() {
        boolean isValidate = false;
        // Needs a host that implements AuthenticationNavigator; otherwise authenticationNavigator
        // is null here.
        authenticationNavigator.closeKeyboard(getActivity());
        // Checks run in order and only the first failure's message is kept: an empty first name is
        // reported even when the email is also bad.
        if (checkEditTextEmpty(editTextFirstName)) {
            Constant.ERROR_MESSAGE = "Please enter first name";
        } else if (checkEditTextEmpty(editTextLastName)) {
            Constant.ERROR_MESSAGE = "Please enter last name";
        } else if (checkEditTextEmpty(editTextEmail)) {
            Constant.ERROR_MESSAGE = "Please enter email";
        } else if (!Pattern.matches(Constant.EMAIL_PATTERN, editTextEmail.getText().toString().trim())) {
            Constant.ERROR_MESSAGE = "Please enter valid email";
        } else if (checkEditTextEmpty(editTextPassword)) {
            Constant.ERROR_MESSAGE = "Please enter password";
        } else if (editTextPassword.length() < 3) {
            Constant.ERROR_MESSAGE = "Minimum 3 characters are required for password";
        } else if (checkEditTextEmpty(editTextPhone)) {
            Constant.ERROR_MESSAGE = "Please enter phone number";
        } else {
            isValidate = true;
        }
        return isValidate;
    }

    /**
     * Goes on from what userData has reached.
     */
    void next() {
        // Example: a fresh user has no code, so the phone is verified first. A user who already
        // has a code and got a gender from Facebook goes straight to sign-up without
        // GenderFragment.
        if (isEmpty(userData.getOtp())) {
            callPhoneAsync();
        } else if (isEmpty(userData.getGender())) {
            GenderFragment genderFragment = new GenderFragment();
            genderFragment.setArguments(userDataBundle());
            authenticationNavigator.openGenderFragment(genderFragment);
        } else {
            callSignUpAsync();
        }
    }

    private static boolean isEmpty(String value) {
        // Null and blank strings both count as missing, so an otp made only of spaces still leads
        // to the phone step.
        return value == null || value.trim().length() == 0;
    }

    private Bundle userDataBundle() {
        Bundle bundle = new Bundle();
        bundle.putSerializable(Constant.USER_DATA, userData);
        return bundle;
    }

    HashMap<String, String> setPhoneData() {
        HashMap<String, String> hashMap = new HashMap<>();
        // Only the phone number is sent for the code request.
        hashMap.put(Constant.PHONE, userData.getPhone());
        return hashMap;
    }

    /**
     * Asks the server to send a code to the phone, then opens OtpFragment.
     */
    public void callPhoneAsync() {
        // When offline, nothing is sent and no message is shown from here.
        if (NetworkUtil.isConnectingToInternet()) {
            Loader.getInstance().showDialog(getActivity());
            TrekImplementation.getInstance().doPhone(setPhoneData(), new CallBackData<GenericResponse>() {
                @Override
                public void onOk(Object response) {
                    // If the view is gone by the time the reply comes, no OtpFragment is opened.
                    if (getView() == null) {
                        return;
                    }
                    OtpFragment otpFragment = new OtpFragment();
                    otpFragment.setArguments(userDataBundle());
                    authenticationNavigator.openOtpFragment(otpFragment);
                }

                @Override
                public void onBadRequest(GenericResponse response) {
                    SnackBarAlert.createSnackBar(getView(), response.getMessage(), getActivity());
                }

                @Override
                public void onFailure() {
                    SnackBarRetry.createSnackBar(getView(), Constant.BAD_SERVER_RESPONSE, new SnackBarRetry.SnackBarCallBack() {
                        @Override
                        public void onRetryClick() {
                            // A retry runs the whole method again, re-checking the connection and
                            // rebuilding the request from the current userData.
                            callPhoneAsync();
                        }
                    });
                }
            });
        }
    }

    /**
     * Sign-up fields. Values still unknown (device token, location before a fix) are null, and
     * the request leaves them out.
     */
    HashMap<String, String> setSignUpData() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(Constant.FNAME, userData.getFname());
        hashMap.put(Constant.LNAME, userData.getLname());
        hashMap.put(Constant.EMAIL, userData.getEmail());
        hashMap.put(Constant.PASSWORD, userData.getPassword());
        hashMap.put(Constant.PHONE, userData.getPhone());
        hashMap.put(Constant.OTP, userData.getOtp());
        hashMap.put(Constant.GENDER, userData.getGender());
        // The device id is the DEVICE_TOKEN stored in SharedPreference.
        hashMap.put(Constant.DEVICE_ID, SharedPreference.getInstance().getSharedPreferenceData(Constant.DEVICE_TOKEN));
        hashMap.put(Constant.DEVICE_TYPE, Constant.A);
        hashMap.put(Constant.LATITUDE, LocationHelperService.latitude);
        hashMap.put(Constant.LONGITUDE, LocationHelperService.longitude);
        // FB_ID is added only for a non-blank Facebook id, so a plain form sign-up sends no such
        // key.
        if (!isEmpty(userData.getFbId())) {
            hashMap.put(Constant.FB_ID, userData.getFbId());
        }
        return hashMap;
    }

    /**
     * Signs up with the photo; on success the user is saved as after a login and home opens.
     */
    public void callSignUpAsync() {
        if (NetworkUtil.isConnectingToInternet()) {
            Loader.getInstance().showDialog(getActivity());
            // getPhotoFile is read at call time; null means no photo file is passed.
            TrekImplementation.getInstance().doSignUp(setSignUpData(), getPhotoFile(), new CallBackData<GenericResponse>() {
                @Override
                public void onOk(Object response) {
                    UserDataHeader userDataHeader = (UserDataHeader) response;
                    UserData data = userDataHeader.getData();
                    // Stores the login flag, token and user JSON before opening home.
                    // EditProfileFragment later reads USER_DATA to fill its form and USER_TOKEN
                    // for its requests.
                    SharedPreference.getInstance().setSharedPreferenceData(Constant.IS_USER_LOGIN, Constant.TRUE);
                    SharedPreference.getInstance().setSharedPreferenceData(Constant.USER_TOKEN, data.getToken());
                    SharedPreference.getInstance().setSharedPreferenceData(Constant.USER_DATA, TrekImplementation.getInstance().getJsonString(data));
                    authenticationNavigator.openHomeActivity();
                }

                @Override
                public void onBadRequest(GenericResponse response) {
                    SnackBarAlert.createSnackBar(getView(), response.getMessage(), getActivity());
                }

                @Override
                public void onFailure() {
                    SnackBarRetry.createSnackBar(getView(), Constant.BAD_SERVER_RESPONSE, new SnackBarRetry.SnackBarCallBack() {
                        @Override
                        public void onRetryClick() {
                            // A retry re-reads userData and the current device token and location.
                            callSignUpAsync();
                        }
                    });
                }
            });
        }
    }
}
