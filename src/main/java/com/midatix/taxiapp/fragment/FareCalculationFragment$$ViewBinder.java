/*
 * Binds the fare calculation screen's views into the fields of a FareCalculationFragment and
 * routes its clickable views to that fragment's onClick. bind looks up each view id in the
 * inflated source and casts it into the matching field. It also attaches click listeners to the
 * back, ride and cancel views. unbind nulls the same fields, so the fragment stops referencing the
 * views once its view is gone.
 */
package com.midatix.taxiapp.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midatix.taxiapp.R;

public class FareCalculationFragment$$ViewBinder<T extends com.midatix.taxiapp.fragment.FareCalculationFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call insists the id exists in the source, and its description string
   * names the field, plus the method when a listener is attached, for the error reported when the
   * id is missing.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imageViewBack, "field 'imageViewBack' and method 'onClick'");
    target.imageViewBack = finder.castView(view, R.id.imageViewBack, "field 'imageViewBack'");
    // The debouncing listener filters rapid repeat clicks before forwarding the view to
    // target.onClick, which tells the buttons apart by view id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.toolBarTitle, "field 'toolBarTitle'");
    target.toolBarTitle = finder.castView(view, R.id.toolBarTitle, "field 'toolBarTitle'");
    view = finder.findRequiredView(source, R.id.relativeLayoutTop, "field 'relativeLayoutTop'");
    target.relativeLayoutTop = finder.castView(view, R.id.relativeLayoutTop, "field 'relativeLayoutTop'");
    // The field textViewTime is filled from the view with id textViewTimeFrom; the description
    // text names the field rather than the id.
    view = finder.findRequiredView(source, R.id.textViewTimeFrom, "field 'textViewTime'");
    target.textViewTime = finder.castView(view, R.id.textViewTimeFrom, "field 'textViewTime'");
    view = finder.findRequiredView(source, R.id.textViewPickup, "field 'textViewPickup'");
    target.textViewPickup = finder.castView(view, R.id.textViewPickup, "field 'textViewPickup'");
    view = finder.findRequiredView(source, R.id.textViewDropoff, "field 'textViewDropoff'");
    target.textViewDropoff = finder.castView(view, R.id.textViewDropoff, "field 'textViewDropoff'");
    view = finder.findRequiredView(source, R.id.textViewDistance, "field 'textViewDistance'");
    target.textViewDistance = finder.castView(view, R.id.textViewDistance, "field 'textViewDistance'");
    view = finder.findRequiredView(source, R.id.textViewSplitPerson, "field 'textViewSplitPerson'");
    target.textViewSplitPerson = finder.castView(view, R.id.textViewSplitPerson, "field 'textViewSplitPerson'");
    view = finder.findRequiredView(source, R.id.textViewSplitPersonName, "field 'textViewSplitPersonName'");
    target.textViewSplitPersonName = finder.castView(view, R.id.textViewSplitPersonName, "field 'textViewSplitPersonName'");
    // The ride and cancel buttons share the back button's single onClick handler, so adding a
    // clickable id here also needs a matching case in the fragment's switch.
    view = finder.findRequiredView(source, R.id.textViewRide, "field 'textViewRide' and method 'onClick'");
    target.textViewRide = finder.castView(view, R.id.textViewRide, "field 'textViewRide'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.textViewCancel, "field 'textViewCancel' and method 'onClick'");
    target.textViewCancel = finder.castView(view, R.id.textViewCancel, "field 'textViewCancel'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.textViewApproxFare, "field 'textViewApproxFare'");
    target.textViewApproxFare = finder.castView(view, R.id.textViewApproxFare, "field 'textViewApproxFare'");
    view = finder.findRequiredView(source, R.id.texlaterDate, "field 'texlaterDate'");
    target.texlaterDate = finder.castView(view, R.id.texlaterDate, "field 'texlaterDate'");
    view = finder.findRequiredView(source, R.id.LNDate, "field 'LNDate'");
    target.LNDate = finder.castView(view, R.id.LNDate, "field 'LNDate'");
  }

  /**
   * unbind clears exactly the fields set in bind; the click listeners stay attached to the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.imageViewBack = null;
    target.toolBarTitle = null;
    target.relativeLayoutTop = null;
    target.textViewTime = null;
    target.textViewPickup = null;
    target.textViewDropoff = null;
    target.textViewDistance = null;
    target.textViewSplitPerson = null;
    target.textViewSplitPersonName = null;
    target.textViewRide = null;
    target.textViewCancel = null;
    target.textViewApproxFare = null;
    target.texlaterDate = null;
    target.LNDate = null;
  }
}
