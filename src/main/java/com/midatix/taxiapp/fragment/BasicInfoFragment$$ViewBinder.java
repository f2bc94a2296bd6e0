/*
 * Connects BasicInfoFragment to its inflated layout. bind looks up each required view by id in
 * source, stores the form views in the fragment's fields, and hooks back, photo and Next to the
 * fragment's single onClick, which tells them apart by view id. unbind clears the stored views and
 * is reached through ButterKnife.unbind in the fragment's onDestroyView, so bind must run again
 * before those fields are used with a new view.
 */
package com.midatix.taxiapp.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midatix.taxiapp.R;

/**
 * Binds the sign-up form; back, photo and Next route clicks to onClick.
 */
public class BasicInfoFragment$$ViewBinder<T extends com.midatix.taxiapp.fragment.BasicInfoFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // view is reused for each lookup. The text after the id only names the field or method in the
    // error findRequiredView raises when the layout lacks that id.
    View view;
    view = finder.findRequiredView(source, R.id.imageViewBack, "method 'onClick'");
    // The debouncing listener lets a quick double tap reach onClick only once.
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
    // The photo view is both a field, which showPhoto draws into, and a click target that opens
    // the image picker.
    view = finder.findRequiredView(source, R.id.imageViewProfile, "field 'imageViewProfile' and method 'onClick'");
    target.imageViewProfile = finder.castView(view, R.id.imageViewProfile, "field 'imageViewProfile'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.editTextFirstName, "field 'editTextFirstName'");
    target.editTextFirstName = finder.castView(view, R.id.editTextFirstName, "field 'editTextFirstName'");
    view = finder.findRequiredView(source, R.id.editTextLastName, "field 'editTextLastName'");
    target.editTextLastName = finder.castView(view, R.id.editTextLastName, "field 'editTextLastName'");
    view = finder.findRequiredView(source, R.id.editTextEmail, "field 'editTextEmail'");
    target.editTextEmail = finder.castView(view, R.id.editTextEmail, "field 'editTextEmail'");
    view = finder.findRequiredView(source, R.id.editTextPassword, "field 'editTextPassword'");
    target.editTextPassword = finder.castView(view, R.id.editTextPassword, "field 'editTextPassword'");
    view = finder.findRequiredView(source, R.id.editTextPhone, "field 'editTextPhone'");
    target.editTextPhone = finder.castView(view, R.id.editTextPhone, "field 'editTextPhone'");
    view = finder.findRequiredView(source, R.id.textViewNext, "method 'onClick'");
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
    // Only the seven views held as fields are cleared; back and Next were never stored, only given
    // listeners.
    target.toolBarTitle = null;
    target.imageViewProfile = null;
    target.editTextFirstName = null;
    target.editTextLastName = null;
    target.editTextEmail = null;
    target.editTextPassword = null;
    target.editTextPhone = null;
  }
}
