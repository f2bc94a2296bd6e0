/*
 * Lets a signed-in user change their password. onCreateView inflates and binds the views, and
 * onActivityCreated locks the drawer and reads the stored user JSON into userData. A save click
 * runs validation, which writes any failure reason into the shared Constant.ERROR_MESSAGE; if all
 * checks pass, callChangePasswordAsync sends the old and new passwords with the stored token. The
 * server reply goes to one of four callbacks: success leaves the screen, a bad request or failure
 * shows a snackbar (failure with a retry), and session expiry marks the user logged out.
 * onDestroyView unbinds the views.
 */
package com.midatix.taxiapp.fragment;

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
import com.midatix.taxiapp.activity.HomeActivity;
import com.midatix.taxiapp.application.TrekApp;
import com.midatix.taxiapp.customecontrolclass.CustomEditTextRegular;
import com.midatix.taxiapp.customecontrolclass.CustomTextView;
import com.midatix.taxiapp.dao.CallBackData;
import com.midatix.taxiapp.dao.SessionCallBackData;
import com.midatix.taxiapp.dao.TrekImplementation;
import com.midatix.taxiapp.pojo.GenericResponse;
import com.midatix.taxiapp.pojo.UserData;
import com.midatix.taxiapp.pojo.UserDataHeader;
import com.midatix.taxiapp.snackbar.SnackBarAlert;
import com.midatix.taxiapp.snackbar.SnackBarRetry;
import com.midatix.taxiapp.utils.Constant;
import com.midatix.taxiapp.utils.CustomDialogs;
import com.midatix.taxiapp.utils.Loader;
import com.midatix.taxiapp.utils.NetworkUtil;
import com.midatix.taxiapp.utils.SharedPreference;

import java.util.HashMap;

public class ChangePasswordFragment extends BaseFragment {


    @Bind(R.id.imageViewBack)
    ImageView imageViewBack;

    @Bind(R.id.toolBarTitle)
    CustomTextView toolBarTitle;

    @Bind(R.id.editTextOldPassword)
    CustomEditTextRegular editTextOldPassword;

    @Bind(R.id.editTextNewPassword)
    CustomEditTextRegular editTextNewPassword;

    @Bind(R.id.editTextConfirmPassword)
    CustomEditTextRegular editTextConfirmPassword;


    @Bind(R.id.textViewSave)
    CustomTextView textViewSave;

    /**
     * Restored from shared preferences in onActivityCreated; setChangePassword and
     * callChangePasswordAsync read its id and token, so they depend on that step having run first.
     */
    private UserData userData;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_change_password_screen, container, false);
        // Must come before setText below, because toolBarTitle is only assigned by this bind.
        ButterKnife.bind(this, view); // binding using ButterKnife
        toolBarTitle.setText("CHANGE PASSWORD");
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        homeNavigator.drawerLock(true);
        userData = TrekImplementation.getInstance().
                getJsonClass(SharedPreference.getInstance().getSharedPreferenceData(Constant.USER_DATA),
                        UserData.class);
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

    @OnClick({R.id.textViewSave, R.id.imageViewBack})
    public void onClick(View view){
        switch(view.getId()){
            case R.id.textViewSave:

                // When validation fails it has already stored the reason in
                // Constant.ERROR_MESSAGE, which the snackbar then shows.
                if(validation()) {
                    callChangePasswordAsync();
                }else{
                    SnackBarAlert.createSnackBar(getView(), Constant.ERROR_MESSAGE,getActivity());
                }
                break;

            case R.id.imageViewBack:
                getActivity().onBackPressed();
                break;
        }
    }

    /**
     * Closes the keyboard, then runs the checks in order; only the first failing check sets
     * Constant.ERROR_MESSAGE. Example: old "abc", new "ab", confirm empty stops at the length
     * check with the 3-character message, so the empty-confirm check is never reached. Returns
     * true only when every check passes.
     */
    public boolean validation(){
        boolean valid = false;
        homeNavigator.closeKeyboard(getActivity());
        if(checkEditTextEmpty(editTextOldPassword)){
            Constant.ERROR_MESSAGE =  "Please enter old password";
        }else if(checkEditTextEmpty(editTextNewPassword)){
            Constant.ERROR_MESSAGE =  "Please enter new password";
        }else if(editTextNewPassword.length() < 3){
            Constant.ERROR_MESSAGE =  "Minimum 3 characters are required for password";
        }else if(checkEditTextEmpty(editTextConfirmPassword)){
            Constant.ERROR_MESSAGE =  "Please enter confirm password";
        } else if(!editTextNewPassword.getText().toString().equals(editTextConfirmPassword.getText().toString())){
            Constant.ERROR_MESSAGE =  "Password mismatch";
        }else{
            valid = true;
        }

        return  valid;
    }

    /**
     * Builds a new empty map on each call; callLoginAsync sends it as the request body.
     */
    public HashMap<String,String> setLoginData(){
        HashMap<String,String> stringHashMap = new HashMap<>();
        return stringHashMap;
    }

    /**
     * Does nothing when offline; otherwise it shows the loader and sends the login request.
     */
    public void callLoginAsync(){
        if(NetworkUtil.isConnectingToInternet()) {
            Loader.getInstance().showDialog(getActivity());
            TrekImplementation.getInstance().doLogin(setLoginData(), new CallBackData<GenericResponse>() {
                @Override
                public void onOk(Object response) {
                    // If the fragment's view is gone when the reply arrives, the result is dropped
                    // and nothing is saved.
                    if (getView() == null) {
                        return;
                    }
                    UserDataHeader userDataHeader = (UserDataHeader) response;
                    UserData userData = userDataHeader.getData();
                    Toast.makeText(getActivity(), userDataHeader.getMessage(), Toast.LENGTH_SHORT).show();
                    // Saves the login flag, the token and the user object as JSON under the same
                    // key onActivityCreated reads. It then opens HomeActivity and finishes the
                    // current activity, so pressing back does not return here.
                    SharedPreference.getInstance().setSharedPreferenceData(Constant.IS_USER_LOGIN, Constant.TRUE);
                    SharedPreference.getInstance().setSharedPreferenceData(Constant.USER_TOKEN, userData.getToken());
                    SharedPreference.getInstance().setSharedPreferenceData(Constant.USER_DATA, TrekImplementation.getInstance().getJsonString(userDataHeader.getData()));
                    getActivity().startActivity(new Intent(getActivity(), HomeActivity.class));
                    getActivity().finish();
                }

                @Override
                public void onBadRequest(GenericResponse response) {
                    SnackBarAlert.createSnackBar(getView(), response.getMessage(),getActivity());
                }

                @Override
                public void onFailure() {
                    SnackBarRetry.createSnackBar(getView(), Constant.BAD_SERVER_RESPONSE, new SnackBarRetry.SnackBarCallBack() {
                        @Override
                        public void onRetryClick() {
                            // Retry resends the whole request, and the loader is shown again.
                            callLoginAsync();
                        }
                    });
                }
            });
        }
    }


    public void callChangePasswordAsync(){
        // When offline, the method returns without showing a message or the loader.
        if(NetworkUtil.isConnectingToInternet()) {
            Loader.getInstance().showDialog(getActivity());
            // Sends the map from setChangePassword with the stored token; SessionCallBackData adds
            // onSessionExpire to the usual callbacks.
            TrekImplementation.getInstance().doChangePassword(setChangePassword(),userData.getToken(), new SessionCallBackData<GenericResponse>() {
                @Override
                public void onOk(Object response) {
                    GenericResponse genericResponse = (GenericResponse) response;
                    // Uses the application instance as the toast's context, so the message can
                    // show even if the fragment has detached. The dialog dismissal also runs
                    // before the view check.
                    Toast.makeText(TrekApp.getInstance(), genericResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    CustomDialogs.getInstance().onDismiss();
                    if (getView() == null) {
                        return;
                    }
                    // After a successful change, leaves the screen through the activity's back
                    // handling.
                    getActivity().onBackPressed();
                }

                @Override
                public void onBadRequest(GenericResponse response) {
                   SnackBarAlert.createSnackBar(getView(), response.getMessage(),getActivity());
                }

                @Override
                public void onSessionExpire(GenericResponse response) {
                    // Written before the view check, so the user is marked logged out even if this
                    // screen is gone; onExpire runs only while the view exists.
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
                            callChangePasswordAsync();
                        }
                    });
                }
            });
        }
    }

    /**
     * The request body holds the user id from the stored userData, the old password under
     * Constant.OLD_PASSWORD and the new one under the literal key "new_password". The confirm
     * field is not sent, because validation has already checked that it matches.
     */
    public HashMap<String,String> setChangePassword(){
        HashMap<String,String> stringHashMap = new HashMap<>();
        stringHashMap.put(Constant.USER_ID, userData.getId());
        stringHashMap.put(Constant.OLD_PASSWORD, editTextOldPassword.getText().toString());
        stringHashMap.put("new_password", editTextNewPassword.getText().toString());
        return stringHashMap;
    }
}
