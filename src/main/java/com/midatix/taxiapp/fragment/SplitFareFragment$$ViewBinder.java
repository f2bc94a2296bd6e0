/*
 * Wires the split-fare layout into a SplitFareFragment: bind looks up each required view in
 * source, stores the title and list views in the target's fields, and gives back and Done
 * debounced listeners that forward to target.onClick. unbind clears only the two fields and leaves
 * the listeners on the views.
 */
package com.midatix.taxiapp.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midatix.taxiapp.R;

/**
 * Binds the split-fare screen; back and Done route clicks to onClick.
 */
public class SplitFareFragment$$ViewBinder<T extends com.midatix.taxiapp.fragment.SplitFareFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imageViewBack, "method 'onClick'");
    // The debouncing listener drops a repeat click that comes right after the first, so back or
    // Done is not handled twice for one quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // findRequiredView throws when the layout lacks the id, so the layout must contain all four
    // ids.
    view = finder.findRequiredView(source, R.id.toolBarTitle, "field 'toolBarTitle'");
    target.toolBarTitle = finder.castView(view, R.id.toolBarTitle, "field 'toolBarTitle'");
    view = finder.findRequiredView(source, R.id.recycleView, "field 'recycleView'");
    target.recycleView = finder.castView(view, R.id.recycleView, "field 'recycleView'");
    view = finder.findRequiredView(source, R.id.textViewDone, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls the stored views so the fragment does not keep them once its view is gone.
   */
  @Override
  public void unbind(T target) {
    target.toolBarTitle = null;
    target.recycleView = null;
  }
}
