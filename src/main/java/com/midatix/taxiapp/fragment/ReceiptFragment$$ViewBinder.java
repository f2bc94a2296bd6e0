/*
 * Connects the receipt screen's layout to the fields of a ReceiptFragment and routes its three
 * clickable views to the fragment's single onClick method. bind runs when
 * ReceiptFragment.onCreateView calls ButterKnife.bind(this, view), and unbind runs when
 * onDestroyView calls ButterKnife.unbind(this). In between, the fragment can read every field
 * without null checks.
 */
package com.midatix.taxiapp.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midatix.taxiapp.R;

public class ReceiptFragment$$ViewBinder<T extends com.midatix.taxiapp.fragment.ReceiptFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * For each id, findRequiredView looks the view up under source, and castView converts it to the
   * target field's type. The quoted description names the field and any method, and appears in the
   * error if the layout lacks that id or the type does not match.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description mentions 'onClick' because this view also gets a click listener just below,
    // reusing the same local view reference before it is reassigned.
    view = finder.findRequiredView(source, R.id.imageViewBack, "field 'imageViewBack' and method 'onClick'");
    target.imageViewBack = finder.castView(view, R.id.imageViewBack, "field 'imageViewBack'");
    // DebouncingOnClickListener suppresses rapid repeat taps, then forwards the tapped view so
    // ReceiptFragment.onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // From here until the next listener, each pair only fills a display field; none of these views
    // react to taps.
    view = finder.findRequiredView(source, R.id.toolBarTitle, "field 'toolBarTitle'");
    target.toolBarTitle = finder.castView(view, R.id.toolBarTitle, "field 'toolBarTitle'");
    view = finder.findRequiredView(source, R.id.textViewTimeFrom, "field 'textViewTimeFrom'");
    target.textViewTimeFrom = finder.castView(view, R.id.textViewTimeFrom, "field 'textViewTimeFrom'");
    view = finder.findRequiredView(source, R.id.textViewTimeTo, "field 'textViewTimeTo'");
    target.textViewTimeTo = finder.castView(view, R.id.textViewTimeTo, "field 'textViewTimeTo'");
    view = finder.findRequiredView(source, R.id.textViewPickup, "field 'textViewPickup'");
    target.textViewPickup = finder.castView(view, R.id.textViewPickup, "field 'textViewPickup'");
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
    view = finder.findRequiredView(source, R.id.textViewTotal, "field 'textViewTotal'");
    target.textViewTotal = finder.castView(view, R.id.textViewTotal, "field 'textViewTotal'");
    view = finder.findRequiredView(source, R.id.textViewSplitPerson, "field 'textViewSplitPerson'");
    target.textViewSplitPerson = finder.castView(view, R.id.textViewSplitPerson, "field 'textViewSplitPerson'");
    view = finder.findRequiredView(source, R.id.textViewSplitPersonName, "field 'textViewSplitPersonName'");
    target.textViewSplitPersonName = finder.castView(view, R.id.textViewSplitPersonName, "field 'textViewSplitPersonName'");
    view = finder.findRequiredView(source, R.id.editTextPromoCode, "field 'editTextPromoCode'");
    target.editTextPromoCode = finder.castView(view, R.id.editTextPromoCode, "field 'editTextPromoCode'");
    // The apply and pay views share the same forwarding pattern as the back arrow, so all three
    // clicks land in one onClick method.
    view = finder.findRequiredView(source, R.id.textViewApply, "field 'textViewApply' and method 'onClick'");
    target.textViewApply = finder.castView(view, R.id.textViewApply, "field 'textViewApply'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.textViewPay, "field 'textViewPay' and method 'onClick'");
    target.textViewPay = finder.castView(view, R.id.textViewPay, "field 'textViewPay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.textViewFrom, "field 'textViewFrom'");
    target.textViewFrom = finder.castView(view, R.id.textViewFrom, "field 'textViewFrom'");
    view = finder.findRequiredView(source, R.id.textViewDate, "field 'textViewDate'");
    target.textViewDate = finder.castView(view, R.id.textViewDate, "field 'textViewDate'");
  }

  /**
   * Clears every field set in bind, so the fragment holds no view references once its view is
   * destroyed; reading a field after this point yields null.
   */
  @Override public void unbind(T target) {
    target.imageViewBack = null;
    target.toolBarTitle = null;
    target.textViewTimeFrom = null;
    target.textViewTimeTo = null;
    target.textViewPickup = null;
    target.textViewDropoff = null;
    target.textViewTime = null;
    target.textViewDistance = null;
    target.textViewFare = null;
    target.textViewTip = null;
    target.textViewTotal = null;
    target.textViewSplitPerson = null;
    target.textViewSplitPersonName = null;
    target.editTextPromoCode = null;
    target.textViewApply = null;
    target.textViewPay = null;
    target.textViewFrom = null;
    target.textViewDate = null;
  }
}
