/*
 * Adapts a list of GridData to a grid, one row_grid_item cell per entry with its name in
 * textViewName. The constructor keeps the given list itself, so getCount and getItem read that
 * list at each call.
 */
package com.midatix.taxiapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.midatix.taxiapp.R;
import com.midatix.taxiapp.pojo.GridData;

import java.util.List;

/**
 * Grid cells showing each item's name (row_grid_item).
 */
public class GridListAdapter extends BaseAdapter {

    private List<GridData> gridDataList;
    private Context context;

    public GridListAdapter(List<GridData> gridDataList, Context context) {
        this.gridDataList = gridDataList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return gridDataList.size();
    }

    @Override
    public GridData getItem(int position) {
        return gridDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids run from 0 to getCount()-1 and say nothing about
        // the item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused with only its text reset; a new one is inflated with
        // attachToRoot false so the grid adds it itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_grid_item, parent, false);
        }
        TextView textViewName = convertView.findViewById(R.id.textViewName);
        textViewName.setText(getItem(position).getName());
        return convertView;
    }
}
