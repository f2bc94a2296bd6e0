/*
 * Looks up each TipFragment widget in the inflated view by resource id, casts it to the field's
 * declared type and stores it on the fragment. It also sends clicks on the back image, the three
 * preset tip labels and the done label to the fragment's single onClick. bind must run before any
 * of these fields is read. unbind nulls the same nine fields, so the fragment keeps no view
 * references after its view is torn down. The description strings name the field and method, so a
 * missing or wrongly typed view is reported by name.
 */
package com.midatix.taxiapp.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midatix.taxiapp.R;
import com.midatix.taxiapp.customecontrolclass.CustomEditTextRegular;
import com.midatix.taxiapp.customecontrolclass.CustomTextView;

public class TipFragment$$ViewBinder<T extends TipFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; after each find and cast it still refers to the view
    // that the following listener is attached to.
    View view;
    view = (View) finder.findRequiredView(source, R.id.imageViewBack, "field 'imageViewBack' and method 'onClick'");
    target.imageViewBack = (ImageView) finder.castView(view, R.id.imageViewBack, "field 'imageViewBack'");
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // dispatched, so a quick double tap produces one onClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five click listeners forward to the same onClick, which tells the sources apart by
        // view id.
        target.onClick(p0);
      }
    });
    // toolBarTitle, imageViewProfile and textViewName get no listener; the fragment only sets
    // their content.
    view = (View) finder.findRequiredView(source, R.id.toolBarTitle, "field 'toolBarTitle'");
    target.toolBarTitle = (CustomTextView) finder.castView(view, R.id.toolBarTitle, "field 'toolBarTitle'");
    view = (View) finder.findRequiredView(source, R.id.imageViewProfile, "field 'imageViewProfile'");
    target.imageViewProfile = (ImageView) finder.castView(view, R.id.imageViewProfile, "field 'imageViewProfile'");
    view = (View) finder.findRequiredView(source, R.id.textViewName, "field 'textViewName'");
    target.textViewName = (CustomTextView) finder.castView(view, R.id.textViewName, "field 'textViewName'");
    view = (View) finder.findRequiredView(source, R.id.textViewTipOne, "field 'textViewTipOne' and method 'onClick'");
    target.textViewTipOne = (CustomTextView) finder.castView(view, R.id.textViewTipOne, "field 'textViewTipOne'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.textViewTipTwo, "field 'textViewTipTwo' and method 'onClick'");
    target.textViewTipTwo = (CustomTextView) finder.castView(view, R.id.textViewTipTwo, "field 'textViewTipTwo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.textViewTipThree, "field 'textViewTipThree' and method 'onClick'");
    target.textViewTipThree = (CustomTextView) finder.castView(view, R.id.textViewTipThree, "field 'textViewTipThree'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // editTextTip gets no click listener here; the fragment attaches a text watcher to it instead.
    view = (View) finder.findRequiredView(source, R.id.editTextTip, "field 'editTextTip'");
    target.editTextTip = (CustomEditTextRegular) finder.castView(view, R.id.editTextTip, "field 'editTextTip'");
    view = (View) finder.findRequiredView(source, R.id.textViewDone, "field 'textViewDone' and method 'onClick'");
    target.textViewDone = (CustomTextView) finder.castView(view, R.id.textViewDone, "field 'textViewDone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listeners set in bind stay attached to the views.
    target.imageViewBack = null;
    target.toolBarTitle = null;
    target.imageViewProfile = null;
    target.textViewName = null;
    target.textViewTipOne = null;
    target.textViewTipTwo = null;
    target.textViewTipThree = null;
    target.editTextTip = null;
    target.textViewDone = null;
  }
}
