/*
 * Wires BankDateDialog's views. bind finds the month and year pickers and the OK button in the
 * inflated layout by id, casts each one into the dialog's fields, and routes button taps to the
 * dialog's onClick. unbind clears the fields again.
 */
package com.midatix.taxiapp.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midatix.taxiapp.R;

public class BankDateDialog$$ViewBinder<T extends BankDateDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup fails with an error that names the field when the layout lacks the id.
    view = finder.findRequiredView(source, R.id.numberPickerMonth, "field 'numberPickerMonth'");
    target.numberPickerMonth = finder.castView(view, R.id.numberPickerMonth, "field 'numberPickerMonth'");
    view = finder.findRequiredView(source, R.id.numberPickerYear, "field 'numberPickerYear'");
    target.numberPickerYear = finder.castView(view, R.id.numberPickerYear, "field 'numberPickerYear'");
    view = finder.findRequiredView(source, R.id.buttonOk, "field 'buttonOk' and method 'onClick'");
    target.buttonOk = finder.castView(view, R.id.buttonOk, "field 'buttonOk'");
    // The debouncing listener collapses rapid repeat taps, so onClick does not fire twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick();
        }
      });
  }

  /**
   * Nulling the fields stops the dialog from holding views that have already been destroyed.
   */
  @Override public void unbind(T target) {
    target.numberPickerMonth = null;
    target.numberPickerYear = null;
    target.buttonOk = null;
  }
}
