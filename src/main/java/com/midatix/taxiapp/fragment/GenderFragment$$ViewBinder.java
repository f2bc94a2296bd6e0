/*
 * Wires GenderFragment's bound fields to their views by id and sends clicks on the back, male,
 * female and next views to the fragment's onClick. Each listener is a DebouncingOnClickListener,
 * so a second click that arrives while another is still being handled in the same frame is
 * dropped. unbind clears the fields but leaves the listeners attached to the views.
 */
package com.midatix.taxiapp.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midatix.taxiapp.R;

public class GenderFragment$$ViewBinder<T extends GenderFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an IllegalStateException quoting this description if the layout
    // lacks the id, so a missing view fails at bind time.
    view = finder.findRequiredView(source, R.id.imageViewBack, "field 'imageViewBack' and method 'onClick'");
    target.imageViewBack = finder.castView(view, R.id.imageViewBack, "field 'imageViewBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // The title view is bound only as a field and gets no click listener.
    view = finder.findRequiredView(source, R.id.toolBarTitle, "field 'toolBarTitle'");
    target.toolBarTitle = finder.castView(view, R.id.toolBarTitle, "field 'toolBarTitle'");
    view = finder.findRequiredView(source, R.id.imageViewMale, "field 'imageViewMale' and method 'onClick'");
    target.imageViewMale = finder.castView(view, R.id.imageViewMale, "field 'imageViewMale'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.imageViewFeMale, "field 'imageViewFeMale' and method 'onClick'");
    target.imageViewFeMale = finder.castView(view, R.id.imageViewFeMale, "field 'imageViewFeMale'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.textViewNext, "field 'textViewNext' and method 'onClick'");
    target.textViewNext = finder.castView(view, R.id.textViewNext, "field 'textViewNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.imageViewBack = null;
    target.toolBarTitle = null;
    target.imageViewMale = null;
    target.imageViewFeMale = null;
    target.textViewNext = null;
  }
}
