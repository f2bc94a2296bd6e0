/*
 * Shows the rider's rides as two swipeable pages, future first and past second, with a tab label
 * above each and a menu button for the home drawer. Tapping a label moves the pager. Selecting a
 * page, by tap or swipe, reloads that page's fragment and repaints both tabs' colours. The order
 * of fragmentList fixes index 0 as future and 1 as past, and both onClick and onPageSelected rely
 * on those indices.
 */
package com.midatix.taxiapp.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.midatix.taxiapp.R;
import com.midatix.taxiapp.adapter.ViewPagerAdapter;
import com.midatix.taxiapp.customecontrolclass.CustomTextView;

import java.util.ArrayList;

public class RidesFragment extends BaseFragment implements ViewPager.OnPageChangeListener{


    @Bind(R.id.toolBarTitle)
    CustomTextView toolBarTitle;
    @Bind(R.id.textViewFuture)
    CustomTextView textViewFuture;
    @Bind(R.id.textViewPast)
    CustomTextView textViewPast;
    @Bind(R.id.viewPager)
    ViewPager viewPager;

    private ArrayList<Fragment> fragmentList;

    private ViewPagerAdapter viewPagerAdapter;

    FutureRideFragment futureRideFragment = new FutureRideFragment();
    PastRideFragment pastRideFragment = new PastRideFragment();

    @Bind(R.id.imageViewMenu)
    ImageView imageViewMenu;
    @Bind(R.id.lrFuture)
    LinearLayout lrFuture;
    @Bind(R.id.lrPast)
    LinearLayout lrPast;



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_rides_screen, container, false);
        ButterKnife.bind(this, v);
        toolBarTitle.setText("RIDES");
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Unlike the ride-details screen, this screen leaves the home drawer unlocked.
        homeNavigator.drawerLock(false);
        // The page listener is added before the adapter is set, so later page changes reach
        // onPageSelected.
        viewPager.addOnPageChangeListener(this);
        // The child fragments are made once with this fragment, so a view made again (back from a
        // ride's details) pages over the same ones. Their order in fragmentList sets the page indices.
        fragmentList = new ArrayList<>();
        fragmentList.add(futureRideFragment);
        fragmentList.add(pastRideFragment);
        // Pages are managed by this fragment's child fragment manager.
        viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager(),fragmentList);
        viewPager.setAdapter(viewPagerAdapter);
    }


    @Override
    public void drawerLock() {
        homeNavigator.drawerLock(false);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.imageViewMenu, R.id.textViewFuture, R.id.textViewPast})
    public void onClick(View v) {
        switch (v.getId())
        {
            // The menu image opens the drawer, and the two labels move the pager to index 0 or 1
            // to match the order of fragmentList.
            case R.id.imageViewMenu:
                homeNavigator.openDrawer();
                break;

            case R.id.textViewFuture:
                // ViewPager calls onPageSelected only when the page actually changes, so tapping
                // the label of the page already shown does not reload it.
                viewPager.setCurrentItem(0);
                break;

            case R.id.textViewPast:
                viewPager.setCurrentItem(1);
                break;
        }
    }

   /*
   *
    pager change callback
   *
   *
   * */

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        // Each selection sets that child's page field to 1 and calls its load method with "1", so
        // coming back to a tab fetches it again. Any position other than 0 or 1 changes nothing.
        if(position == 0)
        {
            futureRideFragment.page = 1;
            futureRideFragment.callGetFutureOrderAsync("1");
            // The chosen tab gets the highlight colour as background with white text, and the
            // other tab gets a white background with highlight-coloured text.
            lrFuture.setBackgroundColor(Color.parseColor("#29146F"));
            lrPast.setBackgroundColor(Color.WHITE);
            textViewFuture.setTextColor(Color.WHITE);
            textViewPast.setTextColor(Color.parseColor("#29146F"));
        }
        else if(position == 1)
        {
            pastRideFragment.page = 1;
            pastRideFragment.callGetPastOrderAsync("1");
            lrFuture.setBackgroundColor(Color.WHITE);
            lrPast.setBackgroundColor(Color.parseColor("#29146F"));
            textViewFuture.setTextColor(Color.parseColor("#29146F"));
            textViewPast.setTextColor(Color.WHITE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
