/*
 * Shows the refer-and-earn screen, with a locked navigation drawer and a grid of numbered cells.
 * Views are bound in onCreateView, the grid is filled in onActivityCreated once the views exist,
 * and the bindings are released in onDestroyView. Taps are routed through one onClick that
 * switches on the view id.
 */
package com.midatix.taxiapp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.midatix.taxiapp.R;
import com.midatix.taxiapp.adapter.GridListAdapter;
import com.midatix.taxiapp.customecontrolclass.CustomTextView;
import com.midatix.taxiapp.pojo.GridData;
import com.midatix.taxiapp.utils.NonScrollbleGridView;

import java.util.ArrayList;
import java.util.List;

public class ReferAndEarnFragment extends BaseFragment {
    @Bind(R.id.imageViewBack)
    ImageView imageViewBack;
    @Bind(R.id.toolBarTitle)
    CustomTextView toolBarTitle;
    @Bind(R.id.gridView)
    NonScrollbleGridView gridView;
    @Bind(R.id.linearLayoutFb)
    LinearLayout linearLayoutFb;
    @Bind(R.id.linearLayoutMail)
    LinearLayout linearLayoutMail;
    @Bind(R.id.linearLayoutMessage)
    LinearLayout linearLayoutMessage;
    GridListAdapter gridListAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_refer_earn_screen, container, false);
        ButterKnife.bind(this, view);
        toolBarTitle.setText("REFER & EARN");
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        homeNavigator.drawerLock(true);
        List<GridData> gridDatas = new ArrayList<>();
        // Fills the grid with ten entries named "1" through "10"; the loop starts at 1 and stops
        // before 11.
        for (int i = 1; i < 11; i++) {
            GridData gridData = new GridData();
            gridData.setName(String.valueOf(i));
            gridDatas.add(gridData);
        }
        gridListAdapter = new GridListAdapter(gridDatas, getActivity());
        // The adapter is attached only after onCreateView has bound gridView, so this runs in
        // onActivityCreated.
        this.gridView.setAdapter(gridListAdapter);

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

    @OnClick({R.id.imageViewBack, R.id.linearLayoutFb, R.id.linearLayoutMail, R.id.linearLayoutMessage})
    public void onClick(View view) {
        // The switch matches on the view id; the back arrow delegates to the activity's back
        // handling.
        switch (view.getId()) {

            case R.id.imageViewBack:
                getActivity().onBackPressed();
                break;


        }
    }


}
