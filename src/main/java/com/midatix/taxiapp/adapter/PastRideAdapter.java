/*
 * Lists past rides. Each row shows the total amount, the distance in miles, the pickup and dropoff
 * addresses, start and end times, an uppercased status and a local date. Rows have no click
 * handling here. updateData appends more rides to the list given to the constructor and refreshes.
 */
package com.midatix.taxiapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.midatix.taxiapp.R;
import com.midatix.taxiapp.pojo.OrderData;
import com.midatix.taxiapp.utils.UTC;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class PastRideAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    static int mSelectedItem = -1;
    Context context;
    List<OrderData> orderDatas;
    private boolean checked;
    ClickCallBack clickCallBack;

    public PastRideAdapter(List<OrderData> orderDatas, Context context, ClickCallBack clickCallBack) {
        this.orderDatas = orderDatas;
        this.context = context;
        this.clickCallBack = clickCallBack;
    }

    public PastRideAdapter(List<OrderData> orderDatas, Context context) {
        this.orderDatas = orderDatas;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_past_ride_screen, parent, false);
        ViewHolderItem viewHolder = new ViewHolderItem(view);
        return viewHolder;
    }


    private OrderData getItem(int position) {
        return orderDatas.get(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        ViewHolderItem holder = (ViewHolderItem) viewHolder;

        OrderData orderData = getItem(position);

        // Shows tip plus split amount with two decimals. For example, a tip of "2.5" and a split of "10"
        // give "$12.50". Both must be numeric strings or the bind throws. String.format uses the
        // default locale, so the decimal separator can be a comma.
        holder.textViewAmount.setText("$" + String.format("%.2f", (Double.parseDouble(orderData.getDriverTip())
                + Double.parseDouble(orderData.getSplitAmount()))));

        // The distance string is shown as-is with " miles" appended, with no unit conversion or
        // rounding.
        holder.textViewDistance.setText(orderData.getDistance() + " miles");
        holder.textViewDropoff.setText(orderData.getDropoffAddress());
        holder.textViewPickup.setText(orderData.getPickupAddress());

        holder.textViewTimeFrom.setText(UTC.getLocalTime(orderData.getStartDatetime()));
        holder.textViewTimeTo.setText(UTC.getLocalTime(orderData.getEndDatetime()));
        // getStatus must not be null. The uppercase conversion uses the device's default locale.
        holder.textViewStatus.setText(orderData.getStatus().toUpperCase());
        holder.textViewDate.setText(utcToLocal(orderData.getTripdatetime()));

    }

    /**
     * Gives every position its own view type, so a holder is only reused for the same position.
     * The layout inflated is the same for every type.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return orderDatas.size();
    }

    class ViewHolderItem extends RecyclerView.ViewHolder {

        TextView textViewStatus, textViewPickup, textViewDropoff, textViewAmount, textViewTimeFrom, textViewTimeTo, textViewDistance, textViewDate;

        public ViewHolderItem(View itemView) {
            super(itemView);
            textViewPickup = (TextView) itemView.findViewById(R.id.textViewPickup);
            textViewDropoff = (TextView) itemView.findViewById(R.id.textViewDropoff);
            textViewStatus = (TextView) itemView.findViewById(R.id.textViewStatus);
            textViewAmount = (TextView) itemView.findViewById(R.id.textViewAmount);
            textViewDistance = (TextView) itemView.findViewById(R.id.textViewDistance);
            textViewTimeFrom = (TextView) itemView.findViewById(R.id.textViewTimeFrom);
            textViewTimeTo = (TextView) itemView.findViewById(R.id.textViewTimeTo);
            textViewDate = (TextView) itemView.findViewById(R.id.textViewDate);

        }
    }


    /**
     * Appends to the existing list, which is the same object the caller passed in, so the caller's
     * list grows too.
     */
    public void updateData(List<OrderData> datas) {
        orderDatas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Parses "yyyy-MM-dd HH:mm" as GMT and formats it as MM/dd/yyyy in the device zone. For
     * example, 23:30 GMT shows the next day in a zone one hour ahead of GMT. A ParseException
     * returns null. Null input is not checked here and is not covered by that catch.
     */
    public String utcToLocal(String dateString){
        String finalString = null;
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
