/*
 * Runs the login screen in two ways. The first is an email and password form that validation
 * checks before TrekImplementation.doLogin sends it. The second is a Facebook login: a Graph
 * request fetches the profile and doSocialLogin sends it. On success, both paths store the login
 * flag, token and user data in SharedPreference, then start HomeActivity and finish the current
 * activity. The Facebook path depends on callbackmanager, which onActivityCreated creates and
 * onActivityResult feeds. It also depends on facebookResponse, which the Graph callback fills
 * before the social request reads it.
 */
package com.midatix.taxiapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.firebase.iid.FirebaseInstanceId;
import com.midatix.taxiapp.R;
import com.midatix.taxiapp.activity.HomeActivity;
import com.midatix.taxiapp.customecontrolclass.CustomEditTextRegular;
import com.midatix.taxiapp.customecontrolclass.CustomTextView;
import com.midatix.taxiapp.dao.CallBackData;
import com.midatix.taxiapp.dao.SocialCallBackData;
import com.midatix.taxiapp.dao.TrekImplementation;
import com.midatix.taxiapp.pojo.FacebookResponse;
import com.midatix.taxiapp.pojo.GenericResponse;
import com.midatix.taxiapp.pojo.UserData;
import com.midatix.taxiapp.pojo.UserDataHeader;
import com.midatix.taxiapp.snackbar.SnackBarAlert;
import com.midatix.taxiapp.snackbar.SnackBarRetry;
import com.midatix.taxiapp.utils.Constant;
import com.midatix.taxiapp.utils.DebugLog;
import com.midatix.taxiapp.utils.Loader;
import com.midatix.taxiapp.utils.LocationHelperService;
import com.midatix.taxiapp.utils.NetworkUtil;
import com.midatix.taxiapp.utils.SharedPreference;

import java.util.Arrays;
import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginFragment extends BaseFragment {

    @Bind(R.id.textViewLoginLabel)
    CustomTextView textViewLoginLabel;

    @Bind(R.id.textViewSignup)
    CustomTextView textViewSignup;

    @Bind(R.id.editTextEmail)
    CustomEditTextRegular editTextEmail;

    @Bind(R.id.editTextPassword)
    CustomEditTextRegular editTextPassword;

    @Bind(R.id.textViewLogin)
    CustomTextView textViewLogin;

    @Bind(R.id.textViewForgotPassword)
    CustomTextView textViewForgotPassword;

    @Bind(R.id.textViewLofinFb)
    CustomTextView textViewLofinFb;

    @Bind(R.id.textViewSignUp)
    CustomTextView textViewSignUp;

    /**
     * Created in onActivityCreated and used by onActivityResult, so it is null until the activity
     * has been created.
     */
    CallbackManager callbackmanager;

    /**
     * Holds the last fetched Facebook profile. setSocialLoginData and onNotRegister both read it,
     * so it must be set before callSocialLoginAsync runs.
     */
    private FacebookResponse facebookResponse;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView;
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_login_screen, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The SDK is initialised before the callback manager is created and fbOnCreate registers
        // the login callback on it.
        FacebookSdk.sdkInitialize(getActivity());
        callbackmanager = CallbackManager.Factory.create();
        fbOnCreate();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forward, the Facebook login result never reaches the callback registered in
        // fbOnCreate, and none of onSuccess, onCancel or onError would run.
        callbackmanager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.textViewLogin, R.id.textViewForgotPassword, R.id.textViewLofinFb, R.id.textViewSignUp})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.textViewLogin:
                // On failure, validation leaves its reason in the shared Constant.ERROR_MESSAGE,
                // which the snack bar then shows.
                if (validation()) {
                    callLoginAsync();
                } else {
                    SnackBarAlert.createSnackBar(getView(), Constant.ERROR_MESSAGE, getActivity());
                }
                break;

            case R.id.textViewForgotPassword:
                authenticationNavigator.openForgotPasswordFragment();
                break;

            case R.id.textViewLofinFb:
                // Any existing Facebook token is logged out first, so each tap goes through the
                // Facebook login again.
                AccessToken accessToken = AccessToken.getCurrentAccessToken();
                if (accessToken != null) {
                    LoginManager.getInstance().logOut();
                }

                // With no connection the tap does nothing and shows no message.
                if (NetworkUtil.isConnectingToInternet()) {
                    LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
                }
                break;

            case R.id.textViewSignUp:
                BasicInfoFragment basicInfoFragment = new BasicInfoFragment();
                authenticationNavigator.openBasicInfoFragment(basicInfoFragment);
                break;
        }
    }


    public void fbOnCreate() {
        DebugLog.e("call + fbOnCreate()");
        // The outcome of logInWithReadPermissions arrives here through callbackmanager, once the
        // result is forwarded in onActivityResult.
        LoginManager.getInstance().registerCallback(callbackmanager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        Log.e("Success::::::::::::", "callbackmanager");
                        // The login result carries only an access token, so a second asynchronous
                        // request fetches the profile for it.
                        GraphRequest request = GraphRequest.newMeRequest(
                                loginResult.getAccessToken(),
                                new GraphRequest.GraphJSONObjectCallback() {
                                    @Override
                                    public void onCompleted(JSONObject object, GraphResponse response) {
                                        try {

                                            // getString and getJSONObject throw JSONException for
                                            // a missing key. An account that withholds email,
                                            // gender or picture therefore ends in the catch, and
                                            // no social login is sent.
                                            DebugLog.e("Json ::" + object.toString());
                                            DebugLog.e("Json id ::" + object.getString("gender"));
                                            DebugLog.e("Json name ::" + object.getString("name"));
                                            DebugLog.e("Json email ::" + object.getString("email"));
                                            DebugLog.e("Json Picture ::" + object.getJSONObject("picture").getJSONObject("data").getString("url"));

                                            // A new FacebookResponse replaces any earlier one, and
                                            // callSocialLoginAsync is reached only after every
                                            // field has been read.
                                            facebookResponse = new FacebookResponse();
                                            facebookResponse.setId(object.getString("id"));
                                            facebookResponse.setName(object.getString("name"));
                                            facebookResponse.setEmail(object.getString("email"));
                                            facebookResponse.setGender(object.getString("gender"));
                                            facebookResponse.setProfileImage(object.getJSONObject("picture").getJSONObject("data").getString("url"));
                                            callSocialLoginAsync();

                                        } catch (JSONException e) {
                                            Toast.makeText(getActivity(), "Please change facebook account settings this account is private", Toast.LENGTH_SHORT).show();
                                            e.printStackTrace();
                                        }
                                    }
                                });
                        Bundle parameters = new Bundle();
                        // These fields must match the keys read in onCompleted.
                        // picture.type(large) makes the response nest the address under
                        // picture.data.url.
                        parameters.putString("fields", "id,name,email,picture.type(large),gender");
                        request.setParameters(parameters);
                        // executeAsync returns at once and onCompleted runs later, so nothing
                        // after this call can rely on facebookResponse.
                        request.executeAsync();
                    }

                    @Override
                    public void onCancel() {
                        DebugLog.e("Facebook onCancel ::");
                    }

                    @Override
                    public void onError(FacebookException e) {
                        DebugLog.e("Facebook error ::" + e);
                    }
                });

    }


    /**
     * Left empty, so this screen does nothing when drawerLock is called.
     */
    @Override
    public void drawerLock() {
    }


    /****
     * validation
     *****/
    public boolean validation() {
        // Checks run in order and stop at the first failure, so only one message is set. For
        // example, an empty email with an empty password reports only "Please enter email".
        boolean isValidate = false;

        // The keyboard is closed first so it does not cover the snack bar that follows a failed
        // check.
        authenticationNavigator.closeKeyboard(getActivity());
        if (checkEditTextEmpty(editTextEmail)) {
            Constant.ERROR_MESSAGE = "Please enter email";
        } else if (!Pattern.matches(Constant.EMAIL_PATTERN, editTextEmail.getText().toString())) {
            Constant.ERROR_MESSAGE = "Please enter valid email";
        } else if (checkEditTextEmpty(editTextPassword)) {
            Constant.ERROR_MESSAGE = "Please enter password";
        } else if (LocationHelperService.latitude == null || LocationHelperService.longitude == null) {
            Constant.ERROR_MESSAGE = "Please enable gps";
        } else {
            isValidate = true;
        }
        return isValidate;
    }

    /****
     * set login data to pass on server
     *****/
    HashMap<String, String> setLoginData() {

        // DEVICE TOKEN
        String DeviceId = FirebaseInstanceId.getInstance().getToken();

        // The map is rebuilt on each call, including from a retry, so it always carries the
        // current form text, Firebase token and location.
        HashMap<String, String> loginData = new HashMap<>();
        loginData.put(Constant.EMAIL, editTextEmail.getText().toString());
        loginData.put(Constant.DEVICE_ID, DeviceId);
        loginData.put(Constant.DEVICE_TYPE, Constant.A);
        loginData.put(Constant.LATITUDE, LocationHelperService.latitude);
        loginData.put(Constant.LONGITUDE, LocationHelperService.longitude);
        loginData.put(Constant.PASSWORD, editTextPassword.getText().toString());
        return loginData;
    }

    /****
     * method for http call to do normal login
     *****/
    public void callLoginAsync() {
        if (NetworkUtil.isConnectingToInternet()) {
            Loader.getInstance().showDialog(getActivity());
            TrekImplementation.getInstance().doLogin(setLoginData(), new CallBackData<GenericResponse>() {
                @Override
                public void onOk(Object response) {
                    if (getView() == null) {
                        return;
                    }
                    // onOk receives an Object, which is cast to UserDataHeader, so doLogin must
                    // deliver that type here.
                    UserDataHeader userDataHeader = (UserDataHeader) response;
                    UserData userData = userDataHeader.getData();
                    // These three preferences together mark the session as logged in. USER_DATA
                    // stores the user as the JSON string from getJsonString.
                    SharedPreference.getInstance().setSharedPreferenceData(Constant.IS_USER_LOGIN, Constant.TRUE);
                    SharedPreference.getInstance().setSharedPreferenceData(Constant.USER_TOKEN, userData.getToken());
                    SharedPreference.getInstance().setSharedPreferenceData(Constant.USER_DATA, TrekImplementation.getInstance().getJsonString(userDataHeader.getData()));
                    getActivity().startActivity(new Intent(getActivity(), HomeActivity.class));
                    // Finishing the hosting activity keeps Back in HomeActivity from returning to
                    // this screen.
                    getActivity().finish();
                }

                @Override
                public void onBadRequest(GenericResponse genericResponse) {
                    // The server's own message is shown unchanged.
                    SnackBarAlert.createSnackBar(getView(), genericResponse.getMessage(), getActivity());
                }

                @Override
                public void onFailure() {
                    // Retry calls callLoginAsync again, which rebuilds the request from the
                    // current fields and location.
                    SnackBarRetry.createSnackBar(getView(), Constant.BAD_SERVER_RESPONSE, new SnackBarRetry.SnackBarCallBack() {
                        @Override
                        public void onRetryClick() {
                            callLoginAsync();
                        }
                    });
                }
            });
        }
    }


    /****
     * set social login data to pass on server
     *****/
    HashMap<String, String> setSocialLoginData() {
        // Built like setLoginData, but sends the Facebook id in place of a password. The device id
        // comes from the stored DEVICE_TOKEN preference rather than from Firebase directly.
        HashMap<String, String> loginData = new HashMap<>();
        loginData.put(Constant.EMAIL, facebookResponse.getEmail());
        loginData.put(Constant.DEVICE_ID, SharedPreference.getInstance().getSharedPreferenceData(Constant.DEVICE_TOKEN));
        loginData.put(Constant.DEVICE_TYPE, Constant.A);
        loginData.put(Constant.LATITUDE, LocationHelperService.latitude);
        loginData.put(Constant.LONGITUDE, LocationHelperService.longitude);
        loginData.put(Constant.FB_ID, facebookResponse.getId());
        return loginData;
    }


    /****
     * method for http call to do social login
     *****/
    public void callSocialLoginAsync() {
        // As in callLoginAsync, a missing connection returns silently without showing the loader.
        if (NetworkUtil.isConnectingToInternet()) {
            Loader.getInstance().showDialog(getActivity());
            TrekImplementation.getInstance().doSocialLogin(setSocialLoginData(), new SocialCallBackData<GenericResponse>() {
                @Override
                public void onOk(Object response) {
                    // Skips the response if the view was destroyed before it arrived.
                    if (getView() == null) {
                        return;
                    }
                    UserDataHeader userDataHeader = (UserDataHeader) response;
                    UserData userData = userDataHeader.getData();
                    SharedPreference.getInstance().setSharedPreferenceData(Constant.IS_USER_LOGIN, Constant.TRUE);
                    SharedPreference.getInstance().setSharedPreferenceData(Constant.USER_TOKEN, userData.getToken());
                    SharedPreference.getInstance().setSharedPreferenceData(Constant.USER_DATA, TrekImplementation.getInstance().getJsonString(userDataHeader.getData()));
                    getActivity().startActivity(new Intent(getActivity(), HomeActivity.class));
                    getActivity().finish();
                }

                @Override
                public void onBadRequest(GenericResponse genericResponse) {
                    SnackBarAlert.createSnackBar(getView(), genericResponse.getMessage(), getActivity());
                }

                @Override
                public void onNotRegister(Object response) {
                    if (getView() == null) {
                        return;
                    }
                    BasicInfoFragment basicInfoFragment = new BasicInfoFragment();
                    basicInfoFragment.setFacebookResponse(facebookResponse);
                    authenticationNavigator.openSignUpFragment(basicInfoFragment);
                }

                @Override
                public void onFailure() {
                    SnackBarRetry.createSnackBar(getView(), Constant.BAD_SERVER_RESPONSE, new SnackBarRetry.SnackBarCallBack() {
                        @Override
                        public void onRetryClick() {
                            // Retry resends the stored facebookResponse without running a new
                            // Graph request.
                            callSocialLoginAsync();
                        }
                    });
                }
            });
        }
    }


}
