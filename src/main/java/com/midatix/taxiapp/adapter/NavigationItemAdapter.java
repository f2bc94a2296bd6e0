/*
 * Fills navigation list rows with a title and an icon from NavigationItem entries, reusing row
 * views that the ListView passes back. One position counts as selected: its row shows the item's
 * selected icon and a selected title, while the other rows show the normal icon. Callers read and
 * change the selection through the getter and setter, and the setter refreshes the list.
 */
package com.midatix.taxiapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midatix.taxiapp.R;
import com.midatix.taxiapp.pojo.NavigationItem;

import java.util.List;

public class NavigationItemAdapter extends ArrayAdapter {

    Context context;
    ViewHolder viewHolder;
    List<NavigationItem> arrayList;
    /**
     * Defaults to 0, so the first entry is highlighted until a selection is set.
     */
    int selectedPosition = 0;
    TextView textViewName;
    ImageView imageViewIcon;
    LinearLayout linearLayout;

    public NavigationItemAdapter(Context context, List<NavigationItem> arrayList) {
        // Passes resource id 0 because getView inflates its own layout and never relies on the
        // default ArrayAdapter view.
        super(context, 0, arrayList);

        this.arrayList = arrayList;
        this.context = context;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPos) {
        selectedPosition = selectedPos;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {

        // Inflates only when no recycled view is passed in. Otherwise it reuses the given view.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.row_navigation_list_item_layout, parent, false);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // The child views are looked up again on every call and stored in shared fields, so these
        // fields always point at the row bound last.
        imageViewIcon = view.findViewById(R.id.navigationListIcon);
        textViewName = view.findViewById(R.id.navigationListTitle);
        linearLayout = view.findViewById(R.id.linearLayout);

        textViewName.setText(arrayList.get(position).getTitle());
        imageViewIcon.setImageResource(arrayList.get(position).getIcon());

        // Both branches set the icon and the selected state so that a recycled row drops any
        // earlier highlight.
        if (selectedPosition == position) {
            imageViewIcon.setImageResource(arrayList.get(position).getSelIcon());
            textViewName.setSelected(true);
        } else {
            textViewName.setSelected(false);
            imageViewIcon.setImageResource(arrayList.get(position).getIcon());
        }

        return view;
    }

    private class ViewHolder {
        TextView textViewName;
        ImageView imageViewIcon;
        LinearLayout linearLayout;
    }
}
