/*
 * Wires RateDriverDialog's profile image, name, submit button, rating bar and comment field into
 * the dialog's fields by id. It sends submit taps to the dialog's onClick and clears all five
 * fields on unbind.
 */
package com.midatix.taxiapp.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midatix.taxiapp.R;

public class RateDriverDialog$$ViewBinder<T extends RateDriverDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required and fails with an error naming its field when the layout lacks the
    // id.
    view = finder.findRequiredView(source, R.id.imageViewProfile, "field 'imageViewProfile'");
    target.imageViewProfile = finder.castView(view, R.id.imageViewProfile, "field 'imageViewProfile'");
    view = finder.findRequiredView(source, R.id.textViewName, "field 'textViewName'");
    target.textViewName = finder.castView(view, R.id.textViewName, "field 'textViewName'");
    view = finder.findRequiredView(source, R.id.textViewSubmit, "field 'textViewSubmit' and method 'onClick'");
    target.textViewSubmit = finder.castView(view, R.id.textViewSubmit, "field 'textViewSubmit'");
    // The listener is attached right after this lookup because the shared view variable is reused
    // for the lookups that follow.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick();
        }
      });
    view = finder.findRequiredView(source, R.id.ratingBar, "field 'ratingBar'");
    target.ratingBar = finder.castView(view, R.id.ratingBar, "field 'ratingBar'");
    view = finder.findRequiredView(source, R.id.editTextComment, "field 'editTextComment'");
    target.editTextComment = finder.castView(view, R.id.editTextComment, "field 'editTextComment'");
  }

  @Override public void unbind(T target) {
    target.imageViewProfile = null;
    target.textViewName = null;
    target.textViewSubmit = null;
    target.ratingBar = null;
    target.editTextComment = null;
  }
}
