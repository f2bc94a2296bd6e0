/*
 * Connects a ride-details fragment to its inflated layout. bind looks up seven views in the source
 * by resource id, stores each in the target's field of the same name, and routes clicks on the
 * back image to the target's onClick. The fields must not be read before bind runs, and unbind
 * sets the same seven fields back to null so no view references outlive the layout.
 */
package com.midatix.taxiapp.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midatix.taxiapp.R;
import com.midatix.taxiapp.customecontrolclass.CustomTextView;

public class RideDetailsFragment$$ViewBinder<T extends com.midatix.taxiapp.fragment.RideDetailsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the layout has no view with this id,
    // so a missing view stops binding at once instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.imageViewBack, "field 'imageViewBack' and method 'onClick'");
    target.imageViewBack = finder.castView(view, R.id.imageViewBack, "field 'imageViewBack'");
    // Clicks pass through a debouncing listener, so a quick second tap is dropped before it
    // reaches onClick.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.toolBarTitle, "field 'toolBarTitle'");
    target.toolBarTitle = finder.castView(view, R.id.toolBarTitle, "field 'toolBarTitle'");
    view = finder.findRequiredView(source, R.id.textViewTimeFrom, "field 'textViewTimeFrom'");
    target.textViewTimeFrom = finder.castView(view, R.id.textViewTimeFrom, "field 'textViewTimeFrom'");
    view = finder.findRequiredView(source, R.id.textViewPickup, "field 'textViewPickup'");
    target.textViewPickup = finder.castView(view, R.id.textViewPickup, "field 'textViewPickup'");
    view = finder.findRequiredView(source, R.id.textViewDropoff, "field 'textViewDropoff'");
    target.textViewDropoff = finder.castView(view, R.id.textViewDropoff, "field 'textViewDropoff'");
    view = finder.findRequiredView(source, R.id.textViewDate, "field 'textViewDate'");
    target.textViewDate = finder.castView(view, R.id.textViewDate, "field 'textViewDate'");
    view = finder.findRequiredView(source, R.id.textViewcancelRide, "field 'textViewcancelRide'");
    target.textViewcancelRide = finder.castView(view, R.id.textViewcancelRide, "field 'textViewcancelRide'");
  }

  @Override public void unbind(T target) {
    target.imageViewBack = null;
    target.toolBarTitle = null;
    target.textViewTimeFrom = null;
    target.textViewPickup = null;
    target.textViewDropoff = null;
    target.textViewDate = null;
    target.textViewcancelRide = null;
  }
}
