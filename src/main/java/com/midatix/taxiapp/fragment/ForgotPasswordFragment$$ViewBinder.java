/*
 * Binds the forgot-password screen's views into a ForgotPasswordFragment's fields. bind casts each
 * required view into its field and sends clicks on the back and submit views to the fragment's
 * onClick through debouncing listeners. unbind nulls the same four fields.
 */
package com.midatix.taxiapp.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midatix.taxiapp.R;

public class ForgotPasswordFragment$$ViewBinder<T extends com.midatix.taxiapp.fragment.ForgotPasswordFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imageViewBack, "field 'imageViewBack' and method 'onClick'");
    target.imageViewBack = finder.castView(view, R.id.imageViewBack, "field 'imageViewBack'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.toolBarTitle, "field 'toolBarTitle'");
    target.toolBarTitle = finder.castView(view, R.id.toolBarTitle, "field 'toolBarTitle'");
    view = finder.findRequiredView(source, R.id.editTextEmail, "field 'editTextEmail'");
    target.editTextEmail = finder.castView(view, R.id.editTextEmail, "field 'editTextEmail'");
    // Submit shares onClick with the back button, and the fragment switches on the view id to tell
    // them apart.
    view = finder.findRequiredView(source, R.id.textViewSubmit, "field 'textViewSubmit' and method 'onClick'");
    target.textViewSubmit = finder.castView(view, R.id.textViewSubmit, "field 'textViewSubmit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Clears exactly the fields set in bind; the listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.imageViewBack = null;
    target.toolBarTitle = null;
    target.editTextEmail = null;
    target.textViewSubmit = null;
  }
}
