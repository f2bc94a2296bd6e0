/*
 * Binds AboutFragment's views: a debounced click on imageViewBack calls target.onClick, and
 * toolBarTitle and webView are found and cast into the fragment's fields. unbind clears those two
 * fields but leaves the click listener on its view.
 */
package com.midatix.taxiapp.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midatix.taxiapp.R;

/**
 * Binds the about page; back routes clicks to onClick.
 */
public class AboutFragment$$ViewBinder<T extends com.midatix.taxiapp.fragment.AboutFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The text names what needs this id in the error raised when the layout lacks it.
    view = finder.findRequiredView(source, R.id.imageViewBack, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.toolBarTitle, "field 'toolBarTitle'");
    target.toolBarTitle = finder.castView(view, R.id.toolBarTitle, "field 'toolBarTitle'");
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
  }

  @Override
  public void unbind(T target) {
    target.toolBarTitle = null;
    target.webView = null;
  }
}
