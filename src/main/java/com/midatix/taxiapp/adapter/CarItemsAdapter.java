/*
 * Shows a horizontal-style list of nearby car types, each row with the type name and an image that
 * Picasso loads from the item's URL. One row at a time counts as selected: its icon gets one tint
 * and its name is marked selected, while every other row gets another tint. The caller moves the
 * highlight through setSelectedPosition, which redraws all rows.
 */
package com.midatix.taxiapp.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midatix.taxiapp.R;
import com.midatix.taxiapp.pojo.NearFreeData;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CarItemsAdapter extends RecyclerView.Adapter<CarItemsAdapter.ViewHolder> {

    Context context;
    ViewHolder viewHolder;
    List<NearFreeData> arrayList;
    /**
     * Starts at 0, so the first row is highlighted before any selection is set. No bounds check is
     * made against the list size.
     */
    int selectedPosition = 0;
    TextView textViewName;
    LinearLayout linearLayout;

    // data is passed into the constructor
    public CarItemsAdapter(Context context, List<NearFreeData> arrayList) {
        this.arrayList = arrayList;
        this.context = context;
    }

    // inflates the cell layout from xml when needed
    @Override
    public CarItemsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_car_list_item_layout, parent, false);
        return new CarItemsAdapter.ViewHolder(view);
    }

    // binds the data to the views in each cell
    @Override
    public void onBindViewHolder(@NonNull CarItemsAdapter.ViewHolder viewHolder, final int position) {

        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        theme.resolveAttribute(R.attr.colorAccent, typedValue, true);
        @ColorInt
        int color = typedValue.data;
        String s = Integer.toHexString(color);

        viewHolder.carName.setText(arrayList.get(position).getCarType());
        // Picasso loads the image into the recycled ImageView. The tint set below applies to
        // whatever image ends up in it.
        Picasso.with(context).load(arrayList.get(position).getCarImage())
                .into(viewHolder.imgcaricon);

        // Both branches set the tint and the selected state because holders are reused. Without
        // the else branch, a recycled row would keep the previous row's highlight.
        if (selectedPosition == position) {
            viewHolder.imgcaricon.setColorFilter(Color.parseColor("#D90E39"), PorterDuff.Mode.SRC_ATOP);
            viewHolder.carName.setSelected(true);
        } else {
            viewHolder.carName.setSelected(false);
            viewHolder.imgcaricon.setColorFilter(Color.parseColor("#29146F"), PorterDuff.Mode.SRC_ATOP);
        }
    }

    // total number of cells
    @Override
    public int getItemCount() {
        // The list passed to the constructor is read directly on each call, so it must not be
        // null.
        return arrayList.size();
    }


    public void setSelectedPosition(int selectedPos) {
        selectedPosition = selectedPos;
        Log.i("selectedPosAdapter", "" + selectedPosition);
        // A full refresh rebinds every visible row, which clears the old highlight as well as
        // drawing the new one.
        notifyDataSetChanged();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView carName;

        ImageView imgcaricon;

        public ViewHolder(View itemView) {
            super(itemView);
            carName = (TextView) itemView.findViewById(R.id.carName);
            imgcaricon = itemView.findViewById(R.id.imgcaricon);

        }
    }
}
