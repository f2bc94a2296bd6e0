/*
 * Connects the refer-and-earn layout to a ReferAndEarnFragment's fields. bind runs from the
 * fragment's onCreateView and attaches one debouncing click listener to each of the back arrow and
 * the three share layouts, all forwarding to the fragment's onClick. unbind runs from
 * onDestroyView and clears the fields again.
 */
package com.midatix.taxiapp.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midatix.taxiapp.R;

public class ReferAndEarnFragment$$ViewBinder<T extends com.midatix.taxiapp.fragment.ReferAndEarnFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each required view is looked up by id and cast to its field's type; the quoted description
   * appears in the error when an id is missing or mistyped.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imageViewBack, "field 'imageViewBack' and method 'onClick'");
    target.imageViewBack = finder.castView(view, R.id.imageViewBack, "field 'imageViewBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.toolBarTitle, "field 'toolBarTitle'");
    target.toolBarTitle = finder.castView(view, R.id.toolBarTitle, "field 'toolBarTitle'");
    view = finder.findRequiredView(source, R.id.gridView, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.gridView, "field 'gridView'");
    // The Facebook, mail and message layouts each get their own forwarding listener, so taps on
    // any of them reach the same onClick with the tapped view.
    view = finder.findRequiredView(source, R.id.linearLayoutFb, "field 'linearLayoutFb' and method 'onClick'");
    target.linearLayoutFb = finder.castView(view, R.id.linearLayoutFb, "field 'linearLayoutFb'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.linearLayoutMail, "field 'linearLayoutMail' and method 'onClick'");
    target.linearLayoutMail = finder.castView(view, R.id.linearLayoutMail, "field 'linearLayoutMail'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.linearLayoutMessage, "field 'linearLayoutMessage' and method 'onClick'");
    target.linearLayoutMessage = finder.castView(view, R.id.linearLayoutMessage, "field 'linearLayoutMessage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears all six fields set in bind.
   */
  @Override public void unbind(T target) {
    target.imageViewBack = null;
    target.toolBarTitle = null;
    target.gridView = null;
    target.linearLayoutFb = null;
    target.linearLayoutMail = null;
    target.linearLayoutMessage = null;
  }
}
