package com.midatix.taxiapp.fragment;

import com.midatix.taxiapp.utils.Constant;

/**
 * Shows the FAQ page of the server, as AboutFragment shows the about page.
 */
public class FaqFragment extends AboutFragment {

    public FaqFragment() {
        title = "FAQ";
        page = Constant.FAQ;
    }
}
