/*
 * Shows the signed-in user's past rides in a paged vertical list and opens a detail screen for a
 * tapped ride. onActivityCreated reads the stored user and wires the list, a tap listener and a
 * scroll listener. callGetPastOrderAsync fetches one page using the stored token; its callback
 * installs a new adapter for page 1 or appends later pages to the existing one. The loading flag
 * links the scroll listener and the callback: a successful reply sets it, and the listener clears
 * it before asking for the next page, so at most one page request follows each reply.
 */
package com.midatix.taxiapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.midatix.taxiapp.R;
import com.midatix.taxiapp.activity.AuthenticationActivity;
import com.midatix.taxiapp.adapter.PastRideAdapter;
import com.midatix.taxiapp.dao.SessionCallBackData;
import com.midatix.taxiapp.dao.TrekImplementation;
import com.midatix.taxiapp.pojo.OrderData;
import com.midatix.taxiapp.pojo.PastRideHeader;
import com.midatix.taxiapp.pojo.UserData;
import com.midatix.taxiapp.snackbar.SnackBarAlert;
import com.midatix.taxiapp.snackbar.SnackBarRetry;
import com.midatix.taxiapp.utils.Constant;
import com.midatix.taxiapp.utils.Loader;
import com.midatix.taxiapp.utils.NetworkUtil;
import com.midatix.taxiapp.utils.RecyclerItemClickSupport;
import com.midatix.taxiapp.utils.SharedPreference;

import java.util.HashMap;
import java.util.List;

public class PastRideFragment extends BaseFragment {

    @Bind(R.id.recycleView)
    RecyclerView recycleView;


    PastRideAdapter pastRideAdapter;
    private List<OrderData> orderDatas;
    private List<OrderData> updateOrderDatas;
    private UserData userData;


    /**
     * True once a page has loaded successfully and cleared when the next page is requested. A page
     * answered with a non-true status leaves it false, so scrolling requests nothing further after
     * that.
     */
    private boolean loading = false;
    private LinearLayoutManager linearLayoutManager;

    /**
     * Scroll metrics refreshed on each downward scroll and read only inside onScrolled.
     */
    int visibleItemCount;
    int totalItemCount;
    /**
     * Last page requested. It starts at 1 and only grows: each scroll-triggered request adds one
     * before calling, so the first such request asks for page "2".
     */
    int pastVisiblesItems, page = 1;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_past_ride_layout, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }


    @Override
    public void drawerLock() {
        // intentionally empty
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Parses the user JSON saved in preferences. Its id is sent with every page request, so
        // this must run before any callGetPastOrderAsync.
        userData = TrekImplementation.getInstance().getJsonClass(SharedPreference.getInstance().getSharedPreferenceData(Constant.USER_DATA), UserData.class);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recycleView.setLayoutManager(linearLayoutManager);
        RecyclerItemClickSupport.addTo(recycleView).setOnItemClickListener(new RecyclerItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                Bundle bundle = new Bundle();
                // The tapped position indexes orderDatas, the list taken from the page-1 reply.
                // The chosen OrderData is passed to the detail fragment as a Serializable
                // argument.
                bundle.putSerializable(Constant.ORDER_DATA, orderDatas.get(position));

                PastRideDetailFragment pastRideDetailFragment = new PastRideDetailFragment();
                pastRideDetailFragment.setArguments(bundle);
                homeNavigator.openPastRideDetails(pastRideDetailFragment);
            }
        });

        recycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Only downward scrolls (positive dy) can trigger paging; upward scrolls are
                // ignored.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = linearLayoutManager.getChildCount();
                    totalItemCount = linearLayoutManager.getItemCount();
                    pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition();

                    if (loading) {
                        // Fires when the last item is on screen. For example, first visible
                        // position 12 plus 8 visible children gives 20, which is >= 20 items.
                        // Connectivity is checked here because callGetPastOrderAsync does nothing
                        // offline, and by then loading would already be cleared and page advanced.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount && NetworkUtil.isConnectingToInternet()) {
                            // Cleared before the request so that later scroll events cannot issue
                            // duplicate page requests while this one is pending.
                            loading = false;
                            page++;
                            callGetPastOrderAsync(String.valueOf(page));
                        }
                    }
                }
            }
        });
    }


    /**
     * Builds the request parameters: the user id, the user type fixed to Constant.USER, and the
     * page number as a string.
     */
    HashMap<String, String> setPastOrderData(String page) {
        HashMap<String, String> stringHashMap = new HashMap<>();
        stringHashMap.put(Constant.ID, userData.getId());
        stringHashMap.put(Constant.USER_TYPE, Constant.USER);
        stringHashMap.put(Constant.PAGE, page);
        return stringHashMap;
    }


    /*Get past orders for the given page*/
    public void callGetPastOrderAsync(final String page) {
        // Without connectivity nothing is requested, and no loader or message is shown.
        if (NetworkUtil.isConnectingToInternet()) {
            Loader.getInstance().showDialog(getActivity());

            TrekImplementation.getInstance().doGetPastOrder(setPastOrderData(page), SharedPreference.getInstance().getSharedPreferenceData(Constant.USER_TOKEN), new SessionCallBackData<PastRideHeader>() {
                @Override
                public void onOk(Object returnedData) {
                    // The reply may arrive after the view was destroyed and recycleView was
                    // unbound. Returning here avoids touching those views.
                    if (getView() == null) {
                        return;
                    }
                    PastRideHeader pastRideHeader = (PastRideHeader) returnedData;
                    // The status is compared as text with Constant.TRUE, ignoring case. Only a
                    // match re-arms paging.
                    if (pastRideHeader.getStatus().toString().equalsIgnoreCase(Constant.TRUE)) {
                        loading = true;
                        // Page "1" replaces the list and the adapter entirely. Any other page
                        // hands its rows to the existing adapter, which must already exist from an
                        // earlier page-1 load.
                        if (page.equalsIgnoreCase("1")) {
                            orderDatas = pastRideHeader.getData();
                            pastRideAdapter = new PastRideAdapter(orderDatas, getActivity());
                            recycleView.setAdapter(pastRideAdapter);
                        } else {
                            updateOrderDatas = pastRideHeader.getData();
                            pastRideAdapter.updateData(updateOrderDatas);
                            pastRideAdapter.notifyDataSetChanged();
                        }

                    } else {
                        // A non-true status on a later page is ignored silently; only the first
                        // page's message is shown.
                        if (page.equalsIgnoreCase("1")) {
                            SnackBarAlert.createSnackBar(getActivity().findViewById(R.id.placeHolder), pastRideHeader.getMessage(), getActivity());
                        }
                    }
                }

                @Override
                public void onBadRequest(PastRideHeader pastRideHeader) {
                    if (getView() == null) {
                        return;
                    }
                    SnackBarAlert.createSnackBar(getActivity().findViewById(R.id.placeHolder), pastRideHeader.getMessage(), getActivity());
                }

                @Override
                public void onSessionExpire(PastRideHeader returnedData) {
                    // The logged-out flag is stored before the view check, so the session is
                    // marked ended even if the screen no longer exists.
                    SharedPreference.getInstance().setSharedPreferenceData(Constant.IS_USER_LOGIN, Constant.FALSE);
                    if (getView() == null) {
                        return;
                    }
                    // Opens AuthenticationActivity and finishes the current activity, so back
                    // navigation does not return here.
                    getActivity().startActivity(new Intent(getActivity(), AuthenticationActivity.class));
                    getActivity().finish();
                }

                @Override
                public void onFailure() {
                    if (getView() == null) {
                        return;
                    }
                    SnackBarRetry.createSnackBar(getActivity().findViewById(R.id.placeHolder), Constant.BAD_SERVER_RESPONSE, new SnackBarRetry.SnackBarCallBack() {
                        @Override
                        public void onRetryClick() {
                            // Retry repeats the same page string. The scroll listener already
                            // incremented page, so the page number does not advance again.
                            callGetPastOrderAsync(page);
                        }
                    });
                }
            });
        }
    }

}
