/*
 * Connects an OtpFragment to its inflated layout. bind looks up the back arrow, title, four code
 * boxes and next button by id, stores each in the fragment's matching field, and routes clicks on
 * the back arrow and next button to the fragment's onClick. unbind clears the same seven fields so
 * the fragment stops holding views once its view is gone.
 */
package com.midatix.taxiapp.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midatix.taxiapp.R;

/**
 * OtpFragment$$ViewBinder
 */
@SuppressWarnings("ALL")
public class OtpFragment$$ViewBinder<T extends OtpFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the given description if the id is absent from the layout, so a
    // renamed or removed id fails at bind time rather than later.
    view = finder.findRequiredView(source, R.id.imageViewBack, "field 'imageViewBack' and method 'onClick'");
    target.imageViewBack = finder.castView(view, R.id.imageViewBack, "field 'imageViewBack'");
    // The listener is attached here because view is reassigned by the next lookup.
    // DebouncingOnClickListener ignores further clicks until it re-enables itself, so a quick
    // double tap calls onClick once.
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
    view = finder.findRequiredView(source, R.id.editTextOtpFirst, "field 'editTextOtpFirst'");
    target.editTextOtpFirst = finder.castView(view, R.id.editTextOtpFirst, "field 'editTextOtpFirst'");
    view = finder.findRequiredView(source, R.id.editTextOtpSecond, "field 'editTextOtpSecond'");
    target.editTextOtpSecond = finder.castView(view, R.id.editTextOtpSecond, "field 'editTextOtpSecond'");
    view = finder.findRequiredView(source, R.id.editTextOtpThird, "field 'editTextOtpThird'");
    target.editTextOtpThird = finder.castView(view, R.id.editTextOtpThird, "field 'editTextOtpThird'");
    view = finder.findRequiredView(source, R.id.editTextOtpFourth, "field 'editTextOtpFourth'");
    target.editTextOtpFourth = finder.castView(view, R.id.editTextOtpFourth, "field 'editTextOtpFourth'");
    view = finder.findRequiredView(source, R.id.textViewNext, "field 'textViewNext' and method 'onClick'");
    target.textViewNext = finder.castView(view, R.id.textViewNext, "field 'textViewNext'");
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
   * Must clear every field set in bind; a field left out would keep its view referenced after the
   * fragment's view is destroyed.
   */
  @Override
  public void unbind(final T target) {
    target.imageViewBack = null;
    target.toolBarTitle = null;
    target.editTextOtpFirst = null;
    target.editTextOtpSecond = null;
    target.editTextOtpThird = null;
    target.editTextOtpFourth = null;
    target.textViewNext = null;
  }
}
