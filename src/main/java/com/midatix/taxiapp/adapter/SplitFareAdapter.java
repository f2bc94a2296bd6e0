/*
 * Shows contacts for splitting a fare, each row with a name, a checkbox and a circular profile
 * picture. Tapping anywhere on a row flips both the checkbox and the contact's checked flag, then
 * passes the whole contact list to the callback. Checkbox state is read back from the contacts on
 * every bind, so the model is what survives recycling. updateData resets the static selection
 * index and redraws all rows.
 */
package com.midatix.taxiapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.midatix.taxiapp.R;
import com.midatix.taxiapp.pojo.SplitFareContact;
import com.midatix.taxiapp.utils.CircleTransform;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SplitFareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Static, so the value is shared by every SplitFareAdapter instance. Only updateData writes
     * it.
     */
    static int mSelectedItem = -1;
    Context context;
    List<SplitFareContact> splitFareContacts;
    private boolean checked;
    /**
     * Set only by the three-argument constructor, but every row tap calls it.
     */
    ClickCallBack clickCallBack;

    public SplitFareAdapter(List<SplitFareContact> splitFareContacts, Context context, ClickCallBack clickCallBack) {
        this.splitFareContacts = splitFareContacts;
        this.context = context;
        this.clickCallBack = clickCallBack;
    }

    public SplitFareAdapter(List<SplitFareContact> splitFareContacts, Context context) {
        this.splitFareContacts = splitFareContacts;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_split_fare_layout, parent, false);
        ViewHolderItem viewHolder = new ViewHolderItem(view);
        return viewHolder;
    }


    private SplitFareContact getItem(int position) {
        return splitFareContacts.get(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        ViewHolderItem holder = (ViewHolderItem) viewHolder;

        SplitFareContact splitFareContact = getItem(position);

        holder.textViewName.setText(splitFareContact.getName());
        // Restores the checkbox from the model on each bind, so a recycled row does not show
        // another contact's tick.
        holder.checkBox.setChecked(splitFareContact.isChecked());

        // A contact without an image gets the bundled profile placeholder. Both paths are cropped
        // to a circle and resized to 150 by 150.
        if (splitFareContact.getImage() == null) {
            Picasso.with(context).load(R.drawable.profile_image).transform(new CircleTransform()).resize(150, 150).into(holder.imageViewProfile);
        } else {
            Picasso.with(context).load(splitFareContact.getImage()).transform(new CircleTransform()).resize(150, 150).into(holder.imageViewProfile);
        }

    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }


    /**
     * Does not change any contact's checked flag. It only resets the static index and rebinds the
     * rows.
     */
    public void updateData() {
        mSelectedItem = -1;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return splitFareContacts.size();
    }

    class ViewHolderItem extends RecyclerView.ViewHolder {

        TextView textViewName;
        ImageView imageViewProfile;
        CheckBox checkBox;

        public ViewHolderItem(View itemView) {
            super(itemView);
            textViewName = itemView.findViewById(R.id.textViewName);
            imageViewProfile = itemView.findViewById(R.id.imageViewProfile);
            checkBox = itemView.findViewById(R.id.checkBox);

            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggles from the checkbox's current state and writes the same value into the
                    // model, keeping the two in step.
                    if (checkBox.isChecked()) {
                        checkBox.setChecked(false);
                        // Uses the holder's current adapter position rather than the position it
                        // was bound at, so the right contact is updated even if rows have moved
                        // since binding.
                        splitFareContacts.get(getAdapterPosition()).setChecked(false);
                    }else {
                        checkBox.setChecked(true);
                        splitFareContacts.get(getAdapterPosition()).setChecked(true);
                    }
                    // Passes the whole list, not just the tapped contact, so the listener can
                    // collect every checked contact.
                    clickCallBack.onIsClick(splitFareContacts);
                }
            };
            itemView.setOnClickListener(onClickListener);
        }
    }


    public interface ClickCallBack {
        void onIsClick(List<SplitFareContact> splitFareContacts);
    }
}
