/*
 * Sets the fragment's recycleView field from the view with id recycleView, failing at bind time if
 * the layout lacks it, and clears the field on unbind so no destroyed view is kept.
 */
package com.midatix.taxiapp.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.midatix.taxiapp.R;

public class FutureRideFragment$$ViewBinder<T extends FutureRideFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycleView, "field 'recycleView'");
    target.recycleView = finder.castView(view, R.id.recycleView, "field 'recycleView'");
  }

  @Override
  public void unbind(T target) {
    target.recycleView = null;
  }
}
