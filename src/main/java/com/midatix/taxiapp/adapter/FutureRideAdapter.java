/*
 * Lists upcoming rides, each row showing pickup and dropoff addresses, a local date and a local
 * time. Tapping a row's cancel text opens a confirm dialog. Agreeing sends a cancel request with
 * the stored user token, and on success the ride is removed from the list and the list refreshed.
 * Bad-request and failure replies show snackbars anchored to the shared view field. A
 * session-expiry reply only clears the stored login flag. updateData appends rides to the same
 * list the adapter was built with.
 */
package com.midatix.taxiapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.midatix.taxiapp.R;
import com.midatix.taxiapp.application.TrekApp;
import com.midatix.taxiapp.dao.SessionCallBackData;
import com.midatix.taxiapp.dao.TrekImplementation;
import com.midatix.taxiapp.pojo.GenericResponse;
import com.midatix.taxiapp.pojo.OrderData;
import com.midatix.taxiapp.snackbar.SnackBarAlert;
import com.midatix.taxiapp.snackbar.SnackBarRetry;
import com.midatix.taxiapp.utils.Constant;
import com.midatix.taxiapp.utils.CustomDialogs;
import com.midatix.taxiapp.utils.Loader;
import com.midatix.taxiapp.utils.NetworkUtil;
import com.midatix.taxiapp.utils.SharedPreference;
import com.midatix.taxiapp.utils.UTC;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

public class FutureRideAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    static int mSelectedItem = -1;
    Context context;
    List<OrderData> orderDatas;
    private boolean checked;
    /**
     * Overwritten by each call to onCreateViewHolder, so it holds the most recently inflated row.
     * The cancel callbacks anchor their snackbars to this view.
     */
    View view;
    /**
     * Set only by the three-argument constructor; the two-argument one leaves it null.
     */
    ClickCallBack clickCallBack;

    public FutureRideAdapter(List<OrderData> orderDatas, Context context, ClickCallBack clickCallBack) {
        this.orderDatas = orderDatas;
        this.context = context;
        this.clickCallBack = clickCallBack;
    }

    public FutureRideAdapter(List<OrderData> orderDatas, Context context) {
        this.orderDatas = orderDatas;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_future_ride_screen, parent, false);
        ViewHolderItem viewHolder = new ViewHolderItem(view);
        return viewHolder;
    }


    private OrderData getItem(int position) {
        return orderDatas.get(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        ViewHolderItem holder = (ViewHolderItem) viewHolder;

        final OrderData orderData = getItem(position);

        holder.textViewDropoff.setText(orderData.getDropoffAddress());
        holder.textViewPickup.setText(orderData.getPickupAddress());
        // The date comes from utcToLocal below and the time from UTC.getLocalTime, both reading
        // the same tripdatetime string.
        holder.textViewDate.setText(utcToLocal(orderData.getTripdatetime()));
        holder.textViewTimeFrom.setText(UTC.getLocalTime(orderData.getTripdatetime()));

        // The listener closes over this row's OrderData and its bind-time position, and both are
        // used later when the cancel succeeds.
        holder.textViewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomDialogs.getInstance().createDialogAcceptReject(context, "Are you sure you want to cancel this ride?", new CustomDialogs.DialogCallBack() {

                    @Override
                    public void onAgree() {
                        // The dialog is dismissed before the network call starts, so the loader
                        // shown next is not hidden behind it.
                        CustomDialogs.getInstance().onDismiss();
                        callCancelOrderAsync(orderData.getId(), orderData.getUserId(), position);
                    }

                    @Override
                    public void onDismiss() {
                        CustomDialogs.getInstance().onDismiss();
                    }
                });
            }
        });

    }

    /**
     * Each position reports its own view type, so the RecyclerView only reuses a holder for the
     * same position. onCreateViewHolder ignores the value and always inflates the same layout.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    public void updateData(List<OrderData> datas) {
        // Adds to the existing list rather than replacing it. Because the list object is the one
        // passed to the constructor, the caller's list grows too.
        orderDatas.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return orderDatas.size();
    }

    class ViewHolderItem extends RecyclerView.ViewHolder {

        TextView textViewDropoff, textViewPickup, textViewCancel, textViewDate, textViewTimeFrom;

        public ViewHolderItem(View itemView) {
            super(itemView);
            textViewPickup = (TextView) itemView.findViewById(R.id.textViewPickup);
            textViewDropoff = (TextView) itemView.findViewById(R.id.textViewDropoff);
            textViewCancel = (TextView) itemView.findViewById(R.id.textViewCancel);
            textViewDate = (TextView) itemView.findViewById(R.id.textViewDate);
            textViewTimeFrom = (TextView) itemView.findViewById(R.id.textViewTimeFrom);
        }
    }


    /**
     * Builds the request fields: the order id, the user id, and a user type that is always
     * Constant.USER.
     */
    HashMap<String, String> setCancelOrder(String orderId, String UserId) {
        HashMap<String, String> stringHashMap = new HashMap<>();
        stringHashMap.put(Constant.ORDER_ID, orderId);
        stringHashMap.put(Constant.ID, UserId);
        stringHashMap.put(Constant.USER_TYPE, Constant.USER);
        return stringHashMap;
    }

    public void callCancelOrderAsync(String orderId, String UserId, final int position) {
        // When the device reports no connection, nothing happens at all: no loader is shown and no
        // message appears.
        if (NetworkUtil.isConnectingToInternet()) {
            Loader.getInstance().showDialog(context);
            // Sends the built fields with the token read from shared preferences. The reply
            // arrives through one of the four callbacks below.
            TrekImplementation.getInstance().doCancelOrder(setCancelOrder(orderId, UserId),
                    SharedPreference.getInstance().getSharedPreferenceData(Constant.USER_TOKEN),
                    new SessionCallBackData<GenericResponse>() {
                        @Override
                        public void onOk(Object data) {
                            // The success payload is cast to GenericResponse, and its message is
                            // shown as a long toast on the application context.
                            GenericResponse genericResponse = (GenericResponse) data;
                            Toast.makeText(TrekApp.getInstance(), genericResponse.getMessage(), Toast.LENGTH_LONG).show();
                            // Removes the item at the position captured when the row was bound,
                            // then refreshes every row. For example, cancelling the ride bound at
                            // position 2 drops the third item.
                            orderDatas.remove(position);
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onBadRequest(GenericResponse data) {
                            SnackBarAlert.createSnackBar(view, data.getMessage(), context);
                        }

                        @Override
                        public void onSessionExpire(GenericResponse data) {
                            // Session expiry only sets the login flag to false; the list is left
                            // unchanged.
                            SharedPreference.getInstance().setSharedPreferenceData(Constant.IS_USER_LOGIN, Constant.FALSE);
                        }

                        @Override
                        public void onFailure() {
                            // Shows a snackbar with Constant.BAD_SERVER_RESPONSE and a retry
                            // action.
                            SnackBarRetry.createSnackBar(view, Constant.BAD_SERVER_RESPONSE, new SnackBarRetry.SnackBarCallBack() {

                                @Override
                                public void onRetryClick() {
                                }
                            });
                        }
                    });

        }
    }


    /**
     * Parses "yyyy-MM-dd HH:mm" as GMT and formats it as MM/dd/yyyy in the device zone. A time
     * just after midnight GMT therefore shows the previous day west of GMT. Returns null when
     * parsing fails or the input is null.
     */
    public String utcToLocal(String dateString) {
        String finalString = null;
        if (dateString == null) {
            return null;
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            Date date = simpleDateFormat.parse(dateString);
            SimpleDateFormat simple = new SimpleDateFormat("MM/dd/yyyy");
            simple.setTimeZone(TimeZone.getDefault());
            finalString = simple.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return finalString;
    }

    public interface ClickCallBack {
        void onIsClick(boolean isClick, String id);
    }

}
