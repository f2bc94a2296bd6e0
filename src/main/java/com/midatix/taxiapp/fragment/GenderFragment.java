/*
 * Lets a new user pick male or female and passes the choice on to the next sign-up step. The
 * UserData received in the arguments gets the chosen gender and goes, in a new bundle, to
 * BasicInfoFragment through the authentication navigator. The choice lives in the gender field,
 * which the click handler updates and onActivityCreated shows on the two image views.
 */
package com.midatix.taxiapp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.midatix.taxiapp.R;
import com.midatix.taxiapp.customecontrolclass.CustomTextView;
import com.midatix.taxiapp.pojo.UserData;
import com.midatix.taxiapp.utils.Constant;

/**
 * Implementation of the class GenderFragment
 */
public class GenderFragment extends BaseFragment {
    @Bind(R.id.imageViewBack)
    ImageView imageViewBack;
    @Bind(R.id.toolBarTitle)
    CustomTextView toolBarTitle;

    @Bind(R.id.imageViewMale)
    ImageView imageViewMale;

    @Bind(R.id.imageViewFeMale)
    ImageView imageViewFeMale;

    @Bind(R.id.textViewNext)
    CustomTextView textViewNext;


    /**
     * Chosen gender, either "male" or "female"; it is kept on the fragment, so it survives the
     * view being rebuilt.
     */
    String gender="male";

UserData userData;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_gender_screen, container, false);

        ButterKnife.bind(this, view);

        toolBarTitle.setText("SELECT GENDER");

        // The arguments must hold a UserData under USER_DATA; with no arguments set, this throws a
        // NullPointerException.
        userData=(UserData)getArguments().getSerializable(Constant.USER_DATA);

        return view;
    }
@Override
public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Selects the kept gender (male by default), also when the view comes back from the back stack.
    imageViewMale.setSelected(gender.equals("male"));
    imageViewFeMale.setSelected(gender.equals("female"));

    // Keeps the soft keyboard hidden while this screen is shown.
    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
}


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void drawerLock() {

    }




    /**
     * bind ui click event
     */
    @OnClick({R.id.imageViewBack, R.id.imageViewMale, R.id.imageViewFeMale, R.id.textViewNext})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageViewMale:

                // Male and female stay mutually exclusive: one view is selected and the other
                // cleared.
                imageViewMale.setSelected(true);
                imageViewFeMale.setSelected(false);
                gender="male";
                break;

            case R.id.imageViewFeMale:

                imageViewMale.setSelected(false);
                imageViewFeMale.setSelected(true);
                gender="female";

                break;

            case R.id.textViewNext:

                BasicInfoFragment basicInfoFragment =new BasicInfoFragment();

                // The gender is written into the same UserData object taken from the arguments
                // before it is passed on.
                userData.setGender(gender);

                Bundle bundle =new Bundle();

                bundle.putSerializable(Constant.USER_DATA,userData);

                basicInfoFragment.setArguments(bundle);

                authenticationNavigator.openBasicInfoFragment(basicInfoFragment);

                break;

            case R.id.imageViewBack:
                // Back goes through the activity's back handling, as the system back button would.
                getActivity().onBackPressed();
                break;



        }

    }


}
