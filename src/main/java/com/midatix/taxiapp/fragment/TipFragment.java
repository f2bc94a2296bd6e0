/*
 * Lets the user pick a tip for an order, either one of three preset amounts or a typed amount, and
 * then passes the order on to the receipt screen. onCreateView binds the views and reads the
 * OrderData argument. onActivityCreated shows the driver's photo and name, preselects the first
 * preset and starts watching the text field, so typing clears any preset. The fields tip and
 * selTip are state shared by setSelacted, the watcher, onClick and validation. Done writes the tip
 * into the order and opens ReceiptFragment only when validation passes.
 */
package com.midatix.taxiapp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.midatix.taxiapp.R;
import com.midatix.taxiapp.customecontrolclass.CustomEditTextRegular;
import com.midatix.taxiapp.customecontrolclass.CustomTextView;
import com.midatix.taxiapp.pojo.DriverData;
import com.midatix.taxiapp.pojo.OrderData;
import com.midatix.taxiapp.snackbar.SnackBarAlert;
import com.midatix.taxiapp.utils.CircleTransform;
import com.midatix.taxiapp.utils.Constant;
import com.midatix.taxiapp.utils.DebugLog;
import com.squareup.picasso.Picasso;

public class TipFragment  extends BaseFragment{
    @Bind(R.id.imageViewBack)
    ImageView imageViewBack;
    @Bind(R.id.toolBarTitle)
    CustomTextView toolBarTitle;
    @Bind(R.id.imageViewProfile)
    ImageView imageViewProfile;
    @Bind(R.id.textViewName)
    CustomTextView textViewName;
    @Bind(R.id.textViewTipOne)
    CustomTextView textViewTipOne;
    @Bind(R.id.textViewTipTwo)
    CustomTextView textViewTipTwo;
    @Bind(R.id.textViewTipThree)
    CustomTextView textViewTipThree;
    @Bind(R.id.editTextTip)
     CustomEditTextRegular editTextTip;
    @Bind(R.id.textViewDone)
    CustomTextView textViewDone;
    /**
     * Comes from the ORDER_DATA argument; onActivityCreated reads the driver's image and name
     * through driverData, so the argument must hold an order with driver data.
     */
    OrderData orderData;
    DriverData driverData;
    /**
     * Holds "1", "2" or "5" after a preset is chosen, or the typed text once Done is pressed;
     * onActivityCreated sets it to "1" through the first preset.
     */
    String tip="";
    /**
     * True while a preset label is selected; the text watcher resets it on every change to the
     * field, and validation requires a filled field only when it is false.
     */
    boolean selTip=false;
    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tip_screen, container, false);
        ButterKnife.bind(this, view);
        toolBarTitle.setText("TIP");
        // The fragment needs an arguments bundle carrying the order under Constant.ORDER_DATA.
        orderData = (OrderData) getArguments().getSerializable(Constant.ORDER_DATA);
        if(orderData !=null){
            driverData = orderData.getDriverData();
        }
        // With the back arrow hidden, its case in onClick cannot be triggered from this screen.
        imageViewBack.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Locks the navigation drawer while this screen is shown; drawerLock() below makes the
        // same call.
        homeNavigator.drawerLock(true);
        // Picasso loads the profile image asynchronously, applies CircleTransform and resizes it
        // to 150 by 150 pixels before setting it on imageViewProfile.
        Picasso.with(getActivity())
                .load(driverData.getProfileImage())
                .transform(new CircleTransform())
                .resize(150,150)
                .into(imageViewProfile);
        // ADJUST_RESIZE shrinks the window when the soft keyboard opens, so the tip field and Done
        // stay on screen.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Runs before the watcher is attached, so the setText("") inside setSelacted cannot reach
        // the watcher and undo selTip on this first call.
        setSelacted("one");
        textViewName.setText(driverData.getFname()+" "+driverData.getLname());
        editTextTip.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
               // Any change to the field, including the setText("") made in setSelacted, deselects
               // all three presets and clears selTip.
               setSelacted("");
                editTextTip.setCursorVisible(true);
                selTip=false;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void drawerLock() {
        // Keeps the drawer locked, the same as onActivityCreated.
        homeNavigator.drawerLock(true);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields so they are not used after the view is destroyed.
        ButterKnife.unbind(this);

    }

    /**
     * A non-empty name selects a preset ("one" gives "1", "two" gives "2", "three" gives "5"),
     * empties the field and closes the keyboard. An empty name only deselects the labels and
     * leaves tip as it was.
     */
    public void setSelacted(String tipnumber) {
            if(!tipnumber.equalsIgnoreCase("")) {
                selTip = true;
                // Once the watcher is attached, this fires setSelacted("") through it, which
                // deselects every label and sets selTip false before the branch below selects the
                // chosen label. That is why onClick sets selTip again after each call.
                editTextTip.setText("");
                DebugLog.e("call" + selTip);
                homeNavigator.closeKeyboard(getActivity());
                if (tipnumber.equalsIgnoreCase("one")) {
                    tip = "1";
                    textViewTipOne.setSelected(true);
                    textViewTipTwo.setSelected(false);
                    textViewTipThree.setSelected(false);
                } else if (tipnumber.equalsIgnoreCase("two")) {
                    tip = "2";
                    textViewTipOne.setSelected(false);
                    textViewTipTwo.setSelected(true);
                    textViewTipThree.setSelected(false);
                } else if (tipnumber.equalsIgnoreCase("three")) {
                    tip = "5";
                    textViewTipOne.setSelected(false);
                    textViewTipTwo.setSelected(false);
                    textViewTipThree.setSelected(true);
                }
            }else{
                selTip=false;
                DebugLog.e("call"+selTip);
                textViewTipOne.setSelected(false);
                textViewTipTwo.setSelected(false);
                textViewTipThree.setSelected(false);
            }
    }

    /**
     * On failure, returns false and leaves the message in Constant.ERROR_MESSAGE for the caller's
     * snackbar. It fails when no preset is chosen and the field is empty or holds no number, or
     * when the tip exceeds the order's split amount.
     */
    public boolean validation(){
       // With a preset active the field is not checked, because tip already holds the preset
       // amount.
       if(!selTip) {
           if (checkEditTextEmpty(editTextTip)) {
               Constant.ERROR_MESSAGE = "Please select or enter tip";
               return false;
           }
       }
        try {
            // Both values are parsed as doubles and only a larger tip fails. For example, "5"
            // against a split amount of "4.50" fails, while "3" or "4.5" passes. A non-numeric
            // typed tip such as "abc", or an unparsable split amount, ends in the catch below.
            if (Double.parseDouble(tip) > Double.parseDouble(orderData.getSplitAmount())) {
                Constant.ERROR_MESSAGE = "Tip amount not greater than ride amount";
                return false;
            }
        } catch (NumberFormatException e) {
            Constant.ERROR_MESSAGE = "Please select or enter tip";
            return false;
        }
        return true;
    }

    @OnClick({R.id.textViewDone,R.id.textViewTipOne,R.id.textViewTipTwo,R.id.textViewTipThree,R.id.imageViewBack})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.textViewDone:
                // Typed text wins over a preset: a non-empty field becomes tip before validation.
                // Typing has already cleared selTip, so validation then parses that text.
                if(!checkEditTextEmpty(editTextTip)){
                    tip = editTextTip.getText().toString();
                }
                if(validation()){
                    Bundle bundle = new Bundle();
                    // The tip is stored on the order as text, and that same order object goes to
                    // ReceiptFragment in its arguments.
                    orderData.setDriverTip(tip);
                    bundle.putSerializable(Constant.ORDER_DATA,orderData);
                    ReceiptFragment receiptFragment = new ReceiptFragment();
                    receiptFragment.setArguments(bundle);
                    homeNavigator.openReceiptFragment(receiptFragment);
                }else{
                    // Shows the message that validation left in Constant.ERROR_MESSAGE.
                    SnackBarAlert.createSnackBar(getView(), Constant.ERROR_MESSAGE, getActivity());
                }
                break;
            case R.id.textViewTipOne:
                setSelacted("one");
                // Needed because setSelacted's setText("") fires the watcher, which sets selTip
                // false before setSelacted returns.
                selTip=true;
                break;
            case R.id.textViewTipTwo:
                setSelacted("two");
                selTip=true;
                break;
            case R.id.textViewTipThree:
                setSelacted("three");
                selTip=true;
                break;
            case R.id.imageViewBack:
                homeNavigator.openHomeFragment();
                break;
        }
    }
}
