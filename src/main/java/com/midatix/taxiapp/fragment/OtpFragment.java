/*
 * Collects a code typed across four boxes and submits it together with the user's phone number.
 * One TextWatcher on all four boxes moves focus forward, and one key listener moves focus back
 * when delete is pressed. Pressing next runs validation, which writes any error into the shared
 * static Constant.ERROR_MESSAGE that onClick then shows. On success, callOtpAsync posts the phone
 * and the joined code. A successful reply stores the code in the UserData taken from the fragment
 * arguments and opens BasicInfoFragment with it.
 */
package com.midatix.taxiapp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.midatix.taxiapp.R;
import com.midatix.taxiapp.customecontrolclass.CustomEditTextRegular;
import com.midatix.taxiapp.customecontrolclass.CustomTextView;
import com.midatix.taxiapp.dao.CallBackData;
import com.midatix.taxiapp.dao.TrekImplementation;
import com.midatix.taxiapp.pojo.GenericResponse;
import com.midatix.taxiapp.pojo.UserData;
import com.midatix.taxiapp.snackbar.SnackBarAlert;
import com.midatix.taxiapp.snackbar.SnackBarRetry;
import com.midatix.taxiapp.utils.Constant;
import com.midatix.taxiapp.utils.Loader;
import com.midatix.taxiapp.utils.NetworkUtil;

import java.util.HashMap;

public class OtpFragment extends BaseFragment implements TextWatcher, View.OnKeyListener {

    @Bind(R.id.editTextOtpFirst)
    CustomEditTextRegular editTextOtpFirst;

    @Bind(R.id.editTextOtpFourth)
    CustomEditTextRegular editTextOtpFourth;

    @Bind(R.id.editTextOtpSecond)
    CustomEditTextRegular editTextOtpSecond;

    @Bind(R.id.editTextOtpThird)
    CustomEditTextRegular editTextOtpThird;

    @Bind(R.id.textViewNext)
    CustomTextView textViewNext;
    @Bind(R.id.imageViewBack)
    ImageView imageViewBack;
    @Bind(R.id.toolBarTitle)
    CustomTextView toolBarTitle;

    String phone = "";


    /**
     * Set from the arguments in onCreateView; setOtp and the success callback both read it, so
     * neither may run before the view is created.
     */
    UserData userData;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_otp_screen, container, false);
        ButterKnife.bind(this, view);
        toolBarTitle.setText("ENTER CODE");

        // getArguments() returns null when no arguments were set, so the caller must supply a
        // bundle holding the UserData under Constant.USER_DATA.
        userData = (UserData) getArguments().getSerializable(Constant.USER_DATA);
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void drawerLock() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // One watcher serves all four boxes, so afterTextChanged rechecks every box whichever one
        // changed.
        editTextOtpFirst.addTextChangedListener(this);
        editTextOtpSecond.addTextChangedListener(this);
        editTextOtpThird.addTextChangedListener(this);
        editTextOtpFourth.addTextChangedListener(this);
        // The first box gets no key listener because there is no box before it to step back to.
        editTextOtpThird.setOnKeyListener(this);
        editTextOtpFourth.setOnKeyListener(this);
        editTextOtpSecond.setOnKeyListener(this);
    }


    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * The checks run in order and each may move focus, so the last one that passes decides where
     * focus ends. Example: first and second filled, third empty: focus goes to the second, then to
     * the third, and stays there. With all four filled it ends on the fourth.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        if (editTextOtpFirst.getText().length() > 0 && !checkEditTextEmpty(editTextOtpFirst))
            editTextOtpSecond.requestFocus();
        if (editTextOtpSecond.getText().length() > 0 && !checkEditTextEmpty(editTextOtpSecond))
            editTextOtpThird.requestFocus();
        if (editTextOtpThird.getText().length() > 0 && !checkEditTextEmpty(editTextOtpThird))
            editTextOtpFourth.requestFocus();

    }

    /**
     * validation() must run before Constant.ERROR_MESSAGE is read, since that shared static field
     * holds the message it just set.
     */
    @OnClick({R.id.textViewNext, R.id.imageViewBack})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.textViewNext:
                if (validation()) {
                    callOtpAsync();
                } else {
                    SnackBarAlert.createSnackBar(getView(), Constant.ERROR_MESSAGE, getActivity());
                }
                break;
            case R.id.imageViewBack:
                authenticationNavigator.openSignUpFragment();
        }
    }


    /**
     * Only the key-up of delete is consumed; it moves focus one box back (fourth to third, third
     * to second, second to first). The key-down still returns false, so the box itself handles the
     * deletion. Other keys pass through unconsumed.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean isConsume = true;
        if (v.getId() == R.id.editTextOtpThird && event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_DEL)
            editTextOtpSecond.requestFocus();
        else if (v.getId() == R.id.editTextOtpFourth && event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_DEL)
            editTextOtpThird.requestFocus();
        else if (v.getId() == R.id.editTextOtpSecond && event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_DEL)
            editTextOtpFirst.requestFocus();
        else isConsume = false;
        return isConsume;
    }

    //For Validating The User Text Field.
    public boolean validation() {
        // Closes the keyboard first, then stops at the first box that checkEditTextEmpty reports
        // empty. It returns true only when none of the four is reported empty.
        boolean valid = true;
        authenticationNavigator.closeKeyboard(getActivity());
        if (checkEditTextEmpty(editTextOtpFirst)) {
            Constant.ERROR_MESSAGE = "Please enter code";
            valid = false;
        } else if (checkEditTextEmpty(editTextOtpSecond)) {
            Constant.ERROR_MESSAGE = "Please enter code";
            valid = false;
        } else if (checkEditTextEmpty(editTextOtpThird)) {
            Constant.ERROR_MESSAGE = "Please enter code";
            valid = false;
        } else if (checkEditTextEmpty(editTextOtpFourth)) {
            Constant.ERROR_MESSAGE = "Please enter code";
            valid = false;
        }
        return valid;
    }


    //for set the otp.
    public HashMap<String, String> setOtp() {
        // The code is the four box texts joined in order, so boxes holding 4, 7, 1 and 9 send
        // "4719".
        HashMap<String, String> param = new HashMap<>();
        param.put(Constant.PHONE, userData.getPhone());
        param.put(Constant.OTP, editTextOtpFirst.getText().toString() + editTextOtpSecond.getText().toString() + editTextOtpThird.getText().toString() + editTextOtpFourth.getText().toString());
        return param;
    }

    //For Calling The Async
    public void callOtpAsync() {
        // Nothing is sent when NetworkUtil reports no connection.
        if (NetworkUtil.isConnectingToInternet()) {
            Loader.getInstance().showDialog(getActivity());
            TrekImplementation.getInstance().doOtp(setOtp(), new CallBackData<GenericResponse>() {
                @Override
                public void onOk(Object genericResponse) {
                    // The reply can arrive after the view is destroyed, when unbind has nulled the
                    // box fields, so the handler returns before reading them.
                    if (getView() == null) {
                        return;
                    }
                    BasicInfoFragment basicInfoFragment = new BasicInfoFragment();
                    Bundle bundle = new Bundle();
                    userData.setOtp(editTextOtpFirst.getText().toString() + editTextOtpSecond.getText().toString() + editTextOtpThird.getText().toString() + editTextOtpFourth.getText().toString());
                    bundle.putSerializable(Constant.USER_DATA, userData);
                    bundle.putSerializable(Constant.USER_DATA, userData);
                    basicInfoFragment.setArguments(bundle);
                    authenticationNavigator.openBasicInfoFragment(basicInfoFragment);

                }

                @Override
                public void onBadRequest(GenericResponse genericResponse) {
                    SnackBarAlert.createSnackBar(getView(), genericResponse.getMessage(), getActivity());
                }

                @Override
                public void onFailure() {
                    // Retry calls callOtpAsync again, which rechecks the connection and rebuilds
                    // the request from the current box contents.
                    SnackBarRetry.createSnackBar(getView(), Constant.BAD_SERVER_RESPONSE, new SnackBarRetry.SnackBarCallBack() {
                        @Override
                        public void onRetryClick() {
                            callOtpAsync();
                        }
                    });


                }
            });


        }
    }
}
