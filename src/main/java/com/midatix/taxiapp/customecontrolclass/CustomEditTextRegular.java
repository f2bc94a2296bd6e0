package com.midatix.taxiapp.customecontrolclass;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * The app's text field, used in layouts and bound by ButterKnife.
 */
public class CustomEditTextRegular extends AppCompatEditText {

    public CustomEditTextRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
