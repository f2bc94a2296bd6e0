/*
 * Attaches a PastRideDetailFragment to its inflated ride-details layout. bind resolves twenty-two
 * views by id, one for each bound field, and casts each to the type of its field. Only the back
 * arrow and the pay button get click listeners, and both forward to the fragment's onClick. unbind
 * nulls all twenty-two fields once the fragment's view is torn down.
 */
package com.midatix.taxiapp.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midatix.taxiapp.R;

/**
 * PastRideDetailFragment$$ViewBinder
 */
@SuppressWarnings("ALL")
public class PastRideDetailFragment$$ViewBinder<T extends PastRideDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Lookups run in sequence through the one view variable. A missing id makes findRequiredView
    // throw with the given description, so binding stops at the first absent view.
    view = finder.findRequiredView(source, R.id.imageViewBack, "field 'imageViewBack' and method 'onClick'");
    target.imageViewBack = finder.castView(view, R.id.imageViewBack, "field 'imageViewBack'");
    // The listener is set before view is reassigned, so it lands on the back arrow. The debouncing
    // wrapper turns a rapid double tap into a single onClick call.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.toolBarTitle, "field 'toolBarTitle'");
    target.toolBarTitle = finder.castView(view, R.id.toolBarTitle, "field 'toolBarTitle'");
    // castView casts to the type of the target field, so each id must name a view of that type in
    // the layout. relativeLayoutTop must be a RelativeLayout, imageView and line ImageViews, and
    // linerPickup and linearLayout2 LinearLayouts.
    view = finder.findRequiredView(source, R.id.relativeLayoutTop, "field 'relativeLayoutTop'");
    target.relativeLayoutTop = finder.castView(view, R.id.relativeLayoutTop, "field 'relativeLayoutTop'");
    view = finder.findRequiredView(source, R.id.textViewTimeFrom, "field 'textViewTimeFrom'");
    target.textViewTimeFrom = finder.castView(view, R.id.textViewTimeFrom, "field 'textViewTimeFrom'");
    view = finder.findRequiredView(source, R.id.textViewTimeTo, "field 'textViewTimeTo'");
    target.textViewTimeTo = finder.castView(view, R.id.textViewTimeTo, "field 'textViewTimeTo'");
    view = finder.findRequiredView(source, R.id.textViewFrom, "field 'textViewFrom'");
    target.textViewFrom = finder.castView(view, R.id.textViewFrom, "field 'textViewFrom'");
    view = finder.findRequiredView(source, R.id.imageView, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.imageView, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.textViewPickup, "field 'textViewPickup'");
    target.textViewPickup = finder.castView(view, R.id.textViewPickup, "field 'textViewPickup'");
    view = finder.findRequiredView(source, R.id.linerPickup, "field 'linerPickup'");
    target.linerPickup = finder.castView(view, R.id.linerPickup, "field 'linerPickup'");
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    target.line = finder.castView(view, R.id.line, "field 'line'");
    view = finder.findRequiredView(source, R.id.linearLayout2, "field 'linearLayout2'");
    target.linearLayout2 = finder.castView(view, R.id.linearLayout2, "field 'linearLayout2'");
    view = finder.findRequiredView(source, R.id.textViewTo, "field 'textViewTo'");
    target.textViewTo = finder.castView(view, R.id.textViewTo, "field 'textViewTo'");
    view = finder.findRequiredView(source, R.id.textViewDropoff, "field 'textViewDropoff'");
    target.textViewDropoff = finder.castView(view, R.id.textViewDropoff, "field 'textViewDropoff'");
    view = finder.findRequiredView(source, R.id.textViewTime, "field 'textViewTime'");
    target.textViewTime = finder.castView(view, R.id.textViewTime, "field 'textViewTime'");
    view = finder.findRequiredView(source, R.id.textViewDistance, "field 'textViewDistance'");
    target.textViewDistance = finder.castView(view, R.id.textViewDistance, "field 'textViewDistance'");
    view = finder.findRequiredView(source, R.id.textViewFare, "field 'textViewFare'");
    target.textViewFare = finder.castView(view, R.id.textViewFare, "field 'textViewFare'");
    view = finder.findRequiredView(source, R.id.textViewTip, "field 'textViewTip'");
    target.textViewTip = finder.castView(view, R.id.textViewTip, "field 'textViewTip'");
    view = finder.findRequiredView(source, R.id.textViewDate, "field 'textViewDate'");
    target.textViewDate = finder.castView(view, R.id.textViewDate, "field 'textViewDate'");
    view = finder.findRequiredView(source, R.id.textViewTotal, "field 'textViewTotal'");
    target.textViewTotal = finder.castView(view, R.id.textViewTotal, "field 'textViewTotal'");
    view = finder.findRequiredView(source, R.id.textViewSplitPerson, "field 'textViewSplitPerson'");
    target.textViewSplitPerson = finder.castView(view, R.id.textViewSplitPerson, "field 'textViewSplitPerson'");
    view = finder.findRequiredView(source, R.id.textViewSplitPersonName, "field 'textViewSplitPersonName'");
    target.textViewSplitPersonName = finder.castView(view, R.id.textViewSplitPersonName, "field 'textViewSplitPersonName'");
    // The pay button is the last lookup. It shares the back arrow's onClick, where the fragment
    // tells the two apart by view id.
    view = finder.findRequiredView(source, R.id.textViewPay, "field 'textViewPay' and method 'onClick'");
    target.textViewPay = finder.castView(view, R.id.textViewPay, "field 'textViewPay'");
    // As with the back arrow, this listener must be set while view still refers to the pay button.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Clears each field that bind filled, twenty-two in all, so no view is held after the fragment's
   * layout is gone. The click listeners are not removed here; they stay on the views.
   */
  @Override
  public void unbind(final T target) {
    target.imageViewBack = null;
    target.toolBarTitle = null;
    target.relativeLayoutTop = null;
    target.textViewTimeFrom = null;
    target.textViewTimeTo = null;
    target.textViewFrom = null;
    target.imageView = null;
    target.textViewPickup = null;
    target.linerPickup = null;
    target.line = null;
    target.linearLayout2 = null;
    target.textViewTo = null;
    target.textViewDropoff = null;
    target.textViewTime = null;
    target.textViewDistance = null;
    target.textViewFare = null;
    target.textViewTip = null;
    target.textViewDate = null;
    target.textViewTotal = null;
    target.textViewSplitPerson = null;
    target.textViewSplitPersonName = null;
    target.textViewPay = null;
  }
}
