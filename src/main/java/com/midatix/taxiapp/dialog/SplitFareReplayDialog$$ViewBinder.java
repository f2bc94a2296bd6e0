/*
 * Binds the message view and both answer views of SplitFareReplayDialog, and routes clicks on the
 * two answer views to its onClick, which tells them apart by view id.
 */
package com.midatix.taxiapp.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midatix.taxiapp.R;
import com.midatix.taxiapp.customecontrolclass.CustomTextView;

public class SplitFareReplayDialog$$ViewBinder<T extends SplitFareReplayDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textViewMsg, "field 'textViewMsg'");
    target.textViewMsg = finder.castView(view, R.id.textViewMsg, "field 'textViewMsg'");
    view = finder.findRequiredView(source, R.id.textViewReject, "field 'textViewReject' and method 'onClick'");
    target.textViewReject = finder.castView(view, R.id.textViewReject, "field 'textViewReject'");
    // Wrapped in ButterKnife's debouncing listener, which ignores a click that follows another too
    // closely, then forwards it to target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.textViewAccept, "field 'textViewAccept' and method 'onClick'");
    target.textViewAccept = finder.castView(view, R.id.textViewAccept, "field 'textViewAccept'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners stay on the views.
   */
  @Override
  public void unbind(T target) {
    target.textViewMsg = null;
    target.textViewReject = null;
    target.textViewAccept = null;
  }
}
