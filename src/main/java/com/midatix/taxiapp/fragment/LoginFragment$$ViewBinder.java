/*
 * Wires the login screen's views into a LoginFragment. bind finds each view by id in the given
 * source and casts it into the fragment's matching field. For four of those views it also attaches
 * a click listener that forwards to the fragment's single onClick. unbind clears the same eight
 * fields, so bind must run before the fragment uses them, and they are null again after unbind.
 */
package com.midatix.taxiapp.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midatix.taxiapp.R;

/**
 * T is bounded to LoginFragment so its package-private fields and onClick can be set and called
 * directly, which is also why this class sits in the same package.
 */
public class LoginFragment$$ViewBinder<T extends com.midatix.taxiapp.fragment.LoginFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails at bind time with the given description when the id is missing from
    // the layout, instead of leaving a null field to fail later.
    view = finder.findRequiredView(source, R.id.textViewLoginLabel, "field 'textViewLoginLabel'");
    // castView converts the found View to the field's declared type, here CustomTextView.
    target.textViewLoginLabel = finder.castView(view, R.id.textViewLoginLabel, "field 'textViewLoginLabel'");
    view = finder.findRequiredView(source, R.id.textViewSignup, "field 'textViewSignup'");
    target.textViewSignup = finder.castView(view, R.id.textViewSignup, "field 'textViewSignup'");
    view = finder.findRequiredView(source, R.id.editTextEmail, "field 'editTextEmail'");
    target.editTextEmail = finder.castView(view, R.id.editTextEmail, "field 'editTextEmail'");
    view = finder.findRequiredView(source, R.id.editTextPassword, "field 'editTextPassword'");
    target.editTextPassword = finder.castView(view, R.id.editTextPassword, "field 'editTextPassword'");
    view = finder.findRequiredView(source, R.id.textViewLogin, "field 'textViewLogin' and method 'onClick'");
    target.textViewLogin = finder.castView(view, R.id.textViewLogin, "field 'textViewLogin'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap does
    // not run the handler twice. All four listeners call the same onClick, which tells them apart
    // by view id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.textViewForgotPassword, "field 'textViewForgotPassword' and method 'onClick'");
    target.textViewForgotPassword = finder.castView(view, R.id.textViewForgotPassword, "field 'textViewForgotPassword'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.textViewLofinFb, "field 'textViewLofinFb' and method 'onClick'");
    target.textViewLofinFb = finder.castView(view, R.id.textViewLofinFb, "field 'textViewLofinFb'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.textViewSignUp, "field 'textViewSignUp' and method 'onClick'");
    target.textViewSignUp = finder.castView(view, R.id.textViewSignUp, "field 'textViewSignUp'");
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
   * Reached through ButterKnife.unbind in the fragment's onDestroyView. Nulling the fields lets
   * the old view tree be released.
   */
  @Override
  public void unbind(T target) {
    target.textViewLoginLabel = null;
    target.textViewSignup = null;
    target.editTextEmail = null;
    target.editTextPassword = null;
    target.textViewLogin = null;
    target.textViewForgotPassword = null;
    target.textViewLofinFb = null;
    target.textViewSignUp = null;
  }
}
