/*
 * Binds the five views of SelectDateAndTimeDialog from its inflated layout into the dialog's
 * fields, and clears those fields again on unbind. Each view is looked up as required and then
 * cast to the field's type, so a missing id or a wrong view type fails at bind time with the field
 * named in the message.
 */
package com.midatix.taxiapp.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midatix.taxiapp.R;

public class SelectDateAndTimeDialog$$ViewBinder<T extends SelectDateAndTimeDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textViewTitle, "field 'textViewTitle'");
    target.textViewTitle = finder.castView(view, R.id.textViewTitle, "field 'textViewTitle'");
    view = finder.findRequiredView(source, R.id.textSelectDate, "field 'textSelectDate'");
    target.textSelectDate = finder.castView(view, R.id.textSelectDate, "field 'textSelectDate'");
    view = finder.findRequiredView(source, R.id.textSelectTime, "field 'textSelectTime'");
    target.textSelectTime = finder.castView(view, R.id.textSelectTime, "field 'textSelectTime'");
    view = finder.findRequiredView(source, R.id.btnDone, "field 'btnDone'");
    target.btnDone = finder.castView(view, R.id.btnDone, "field 'btnDone'");
    view = finder.findRequiredView(source, R.id.imgClose, "field 'imgClose'");
    target.imgClose = finder.castView(view, R.id.imgClose, "field 'imgClose'");
  }

  /**
   * Sets each bound field to null so the dialog no longer holds the views; listeners attached to
   * the views elsewhere are not touched.
   */
  @Override
  public void unbind(T target) {
    target.textViewTitle = null;
    target.textSelectDate = null;
    target.textSelectTime = null;
    target.btnDone = null;
    target.imgClose = null;
  }
}
