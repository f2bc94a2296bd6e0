/*
 * Shows the signed-in user's future rides as a paged list and opens a ride's details when a row is
 * tapped. Once the activity exists, the fragment reads the stored user, requests page 1, and
 * registers a click handler and a scroll listener on the list. The scroll listener asks
 * callGetFutureOrderAsync for the next page when the last row comes into view, and the loading
 * flag limits that to one request at a time. Each successful response either builds a new adapter
 * for page 1 or hands its rows to the existing adapter, and an expired session sends the user back
 * to authentication.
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
import com.midatix.taxiapp.adapter.FutureRideAdapter;
import com.midatix.taxiapp.dao.SessionCallBackData;
import com.midatix.taxiapp.dao.TrekImplementation;
import com.midatix.taxiapp.pojo.OrderData;
import com.midatix.taxiapp.pojo.PastRideHeader;
import com.midatix.taxiapp.pojo.UserData;
import com.midatix.taxiapp.snackbar.SnackBarAlert;
import com.midatix.taxiapp.snackbar.SnackBarRetry;
import com.midatix.taxiapp.utils.Constant;
import com.midatix.taxiapp.utils.NetworkUtil;
import com.midatix.taxiapp.utils.RecyclerItemClickSupport;
import com.midatix.taxiapp.utils.SharedPreference;

import java.util.HashMap;
import java.util.List;

/**
 * Implementation of the class FutureRideFragment
 */
public class FutureRideFragment extends BaseFragment {

    @Bind(R.id.recycleView)
    RecyclerView recycleView;

    /**
     * Set true only when a response succeeds, and cleared by the scroll listener just before it
     * requests the next page, so a page is requested only after the previous one has arrived;
     * after a failed or rejected response it stays false until a later request succeeds.
     */
    private boolean loading = false;
    /**
     * Last measurements taken by the scroll listener: rows on screen, total rows in the adapter,
     * and the position of the first visible row.
     */
    int pastVisiblesItems, visibleItemCount, totalItemCount;

    private LinearLayoutManager linearLayoutManager;
    /**
     * Number of the last page requested; it is sent to the server as a string.
     */
    int page = 1;
    private UserData userData;
    public FutureRideAdapter futureRideAdapter;
    /**
     * Rows of page 1; the item click handler looks up the tapped row here by its adapter position.
     */
    private List<OrderData> orderDatas;
    private List<OrderData> updateOrderDatas;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fututre_ride_layout, container, false);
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

    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The user is read from the JSON kept in shared preferences; setFutureData needs it, so
        // this must run before the first request.
        userData = TrekImplementation.getInstance().getJsonClass(SharedPreference.getInstance().getSharedPreferenceData(Constant.USER_DATA), UserData.class);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recycleView.setLayoutManager(linearLayoutManager);
        // The first page is requested each time the view is made; later pages come only from the
        // scroll listener.
        page = 1;
        callGetFutureOrderAsync(String.valueOf(page));
        // The tapped row is handed to RideDetailsFragment as a serializable argument under
        // ORDER_DATA.
        RecyclerItemClickSupport.addTo(recycleView).setOnItemClickListener(new RecyclerItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                Bundle bundle=new Bundle();
                bundle.putSerializable(Constant.ORDER_DATA,orderDatas.get(position));
                RideDetailsFragment rideDetailsFragment= new RideDetailsFragment();
                rideDetailsFragment.setArguments(bundle);
                homeNavigator.openRideDetailsFragment(rideDetailsFragment);
            }
        });
        recycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls can trigger paging. Example: 5 rows on screen, first
                // visible position 15 and 20 rows in total gives 5 + 15 = 20 >= 20, so page is
                // raised and the next page is requested.
                if (dy > 0) {
                    visibleItemCount = linearLayoutManager.getChildCount();
                    totalItemCount = linearLayoutManager.getItemCount();
                    pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition();
                    if (loading) {
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount && NetworkUtil.isConnectingToInternet()) {
                            // Cleared before the call so that further scroll events do not request
                            // the same page again while it is still loading.
                            loading = false;
                            page++;
                            callGetFutureOrderAsync(String.valueOf(page));
                        }
                    }
                }
            }
        });

    }

    /**
     * Builds the request parameters: the user's id, the user type constant and the page number;
     * userData must already be set, or getId throws a NullPointerException.
     */
    HashMap<String, String> setFutureData(String pageNo) {
        HashMap<String, String> stringHashMap = new HashMap<>();
        stringHashMap.put(Constant.ID,userData.getId());
        stringHashMap.put(Constant.USER_TYPE,Constant.USER);
        stringHashMap.put(Constant.PAGE,pageNo);
        return stringHashMap;
    }



    /**
     * call future order api and checks session expire or not if session expires then open authentication activity.
     */
    public void callGetFutureOrderAsync(String pageNo) {
        // Without a connection nothing is requested and no message is shown.
        if (NetworkUtil.isConnectingToInternet()) {
            TrekImplementation.getInstance().doGetFutureOrder(setFutureData(pageNo),SharedPreference.getInstance().getSharedPreferenceData(Constant.USER_TOKEN), new SessionCallBackData<PastRideHeader>() {
                @Override
                public void onOk(Object o) {
                    // The response can arrive after the view is destroyed, when recycleView has
                    // been unbound to null, so the result is dropped in that case.
                    if (getView() == null) {
                        return;
                    }
                    PastRideHeader pastRideHeader = (PastRideHeader) o;
                    if (pastRideHeader.getStatus().toString().equalsIgnoreCase(Constant.TRUE)) {
                        loading = true;
                        // Page numbers are compared as strings, so only "1" starts a fresh list
                        // and adapter; any other page passes its rows to the current adapter.
                        if(pageNo.equalsIgnoreCase("1")){
                            orderDatas=pastRideHeader.getData();
                            futureRideAdapter = new FutureRideAdapter(orderDatas,getActivity());
                            recycleView.setAdapter(futureRideAdapter);
                        }else {
                            updateOrderDatas =pastRideHeader.getData();
                            futureRideAdapter.updateData(updateOrderDatas);
                            futureRideAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // A rejected later page is ignored without a message; only page 1 shows
                        // the server's message.
                        if (pageNo.equalsIgnoreCase("1")) {
                            SnackBarAlert.createSnackBar(getActivity().findViewById(R.id.placeHolder), pastRideHeader.getMessage(), getActivity());
                        }
                    }

                }

                @Override
                public void onBadRequest(PastRideHeader pastRideHeader) {
                    if (getView() == null) {
                        return;
                    }
                    SnackBarAlert.createSnackBar(getActivity().findViewById(R.id.placeHolder),pastRideHeader.getMessage(), getActivity());
                }

                @Override
                public void onSessionExpire(PastRideHeader pastRideHeader) {
                    // The login flag is cleared before the view check, so the stored session ends
                    // even if the view is already gone.
                    SharedPreference.getInstance().setSharedPreferenceData(Constant.IS_USER_LOGIN, Constant.FALSE);
                    if (getView() == null) {
                        return;
                    }
                    // The authentication screen is started and this activity finished, so pressing
                    // back does not return to the ride list.
                    getActivity().startActivity(new Intent(getActivity(), AuthenticationActivity.class));
                    getActivity().finish();

                }

                @Override
                public void onFailure() {
                    if (getView() == null) {
                        return;
                    }
                    // Retry repeats the request for the same page number.
                    SnackBarRetry.createSnackBar(getActivity().findViewById(R.id.placeHolder), Constant.BAD_SERVER_RESPONSE, new SnackBarRetry.SnackBarCallBack() {
                        @Override
                        public void onRetryClick() {
                            callGetFutureOrderAsync(pageNo);
                        }
                    });
                }
            });

        }
    }
}
