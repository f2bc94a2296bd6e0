/*
 * Lets the user request a password reset by email. Pressing submit validates the field first.
 * Validation closes the keyboard and writes the failure reason into the static
 * Constant.ERROR_MESSAGE, which onClick shows right away. A valid address is sent through
 * doForgotPassword without a user token. On success the server's message is shown and the screen
 * goes back.
 */
package com.midatix.taxiapp.fragment;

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
import com.midatix.taxiapp.customecontrolclass.CustomEditTextRegular;
import com.midatix.taxiapp.customecontrolclass.CustomTextView;
import com.midatix.taxiapp.dao.CallBackData;
import com.midatix.taxiapp.dao.TrekImplementation;
import com.midatix.taxiapp.pojo.GenericResponse;
import com.midatix.taxiapp.snackbar.SnackBarAlert;
import com.midatix.taxiapp.snackbar.SnackBarRetry;
import com.midatix.taxiapp.utils.Constant;
import com.midatix.taxiapp.utils.Loader;
import com.midatix.taxiapp.utils.NetworkUtil;

import java.util.HashMap;
import java.util.regex.Pattern;

public class ForgotPasswordFragment extends BaseFragment
{
    @Bind(R.id.imageViewBack)
    ImageView imageViewBack;
    @Bind(R.id.toolBarTitle)
    CustomTextView toolBarTitle;
    @Bind(R.id.editTextEmail)
    CustomEditTextRegular editTextEmail;
    @Bind(R.id.textViewSubmit)
    CustomTextView textViewSubmit;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_forgot_password_screen, container, false);
        ButterKnife.bind(this, view);
        toolBarTitle.setText("FORGOT PASSWORD");
        return view;
    }

    /**
     * Leaves the drawer state unchanged for this screen.
     */
    @Override
    public void drawerLock()
    {

    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.textViewSubmit, R.id.imageViewBack})
    public void onClick(View v)
    {
        switch (v.getId()) {
            case R.id.textViewSubmit:
                if (validation()) {
                    callForgotAsync();
                } else {
                    SnackBarAlert.createSnackBar(getView(), Constant.ERROR_MESSAGE, getActivity());
                }
                break;

            case R.id.imageViewBack:
                getActivity().onBackPressed();
                break;
        }
    }

    /**
     * Emptiness is checked first, so only one message is set. For example, an empty field gives
     * "Please enter email", while text that does not wholly match EMAIL_PATTERN gives "Please
     * enter valid email". The message stays in the shared static field after this call.
     */
    public boolean validation()
    {
        authenticationNavigator.closeKeyboard(getActivity());
        boolean valid = true;
        if (checkEditTextEmpty(editTextEmail)) {
            Constant.ERROR_MESSAGE = "Please enter email";
            valid = false;
        } else if (!Pattern.matches(Constant.EMAIL_PATTERN, editTextEmail.getText().toString())) {
            Constant.ERROR_MESSAGE = "Please enter valid email";
            valid = false;
        }
        return valid;
    }

    HashMap<String, String> setForgotData()
    {
        HashMap<String, String> hashMap = new HashMap<>();
        // The email is sent exactly as typed, without trimming.
        hashMap.put(Constant.EMAIL, editTextEmail.getText().toString());
        return hashMap;
    }

    public void callForgotAsync()
    {
        // With no connection the method returns silently, without showing the loader or any
        // message.
        if (NetworkUtil.isConnectingToInternet()) {
            Loader.getInstance().showDialog(getActivity());
            TrekImplementation.getInstance().doForgotPassword(setForgotData(), new CallBackData<GenericResponse>()
            {
                @Override
                public void onOk(Object result)
                {
                    // Returns early when the view is gone, so no toast or back navigation happens
                    // after the user has left the screen. The bad-request and failure handlers do
                    // not make this check.
                    if (getView() == null) {
                        return;
                    }
                    GenericResponse genericResponse = (GenericResponse) result;
                    Toast.makeText(getActivity(), genericResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    getActivity().onBackPressed();
                }

                @Override
                public void onBadRequest(GenericResponse response)
                {
                    SnackBarAlert.createSnackBar(getView(), response.getMessage(), getActivity());
                }

                @Override
                public void onFailure()
                {
                    SnackBarRetry.createSnackBar(getView(), Constant.BAD_SERVER_RESPONSE, new SnackBarRetry.SnackBarCallBack()
                    {
                        @Override
                        public void onRetryClick()
                        {
                            // Retrying re-reads the current contents of the email field but does
                            // not run validation again.
                            callForgotAsync();
                        }
                    });
                }
            });
        }
    }
}
