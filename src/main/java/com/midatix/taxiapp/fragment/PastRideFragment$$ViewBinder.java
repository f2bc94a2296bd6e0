/*
 * Connects PastRideFragment's recycleView field to the R.id.recycleView view of the inflated
 * layout on bind, failing if that view is absent, and clears the field again on unbind.
 */
package com.midatix.taxiapp.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.midatix.taxiapp.R;

public class PastRideFragment$$ViewBinder<T extends com.midatix.taxiapp.fragment.PastRideFragment> implements ButterKnife.ViewBinder<T> {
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
