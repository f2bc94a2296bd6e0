/*
 * Attaches ProfileFragment's nine view fields to their views by id in the inflated layout,
 * throwing if any required view is missing. Taps on the edit and menu icons are routed to the
 * fragment's single onClick method. unbind nulls all nine fields, so the fragment holds no views
 * once its view is destroyed.
 */
package com.midatix.taxiapp.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midatix.taxiapp.R;
import com.midatix.taxiapp.customecontrolclass.CustomTextView;

public class ProfileFragment$$ViewBinder<T extends com.midatix.taxiapp.fragment.ProfileFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolBarTitle, "field 'toolBarTitle'");
    target.toolBarTitle = finder.castView(view, R.id.toolBarTitle, "field 'toolBarTitle'");
    // The description names both the field and the method, so the error for a missing view also
    // mentions the click handler that depends on it.
    view = finder.findRequiredView(source, R.id.imageViewEdit, "field 'imageViewEdit' and method 'onClick'");
    target.imageViewEdit = finder.castView(view, R.id.imageViewEdit, "field 'imageViewEdit'");
    // The debouncing listener drops repeated taps that arrive before the first one is handled.
    // Both icons share target.onClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.imageViewProfile, "field 'imageViewProfile'");
    target.imageViewProfile = finder.castView(view, R.id.imageViewProfile, "field 'imageViewProfile'");
    view = finder.findRequiredView(source, R.id.textViewEmail, "field 'textViewEmail'");
    target.textViewEmail = finder.castView(view, R.id.textViewEmail, "field 'textViewEmail'");
    view = finder.findRequiredView(source, R.id.textViewPhone, "field 'textViewPhone'");
    target.textViewPhone = finder.castView(view, R.id.textViewPhone, "field 'textViewPhone'");
    view = finder.findRequiredView(source, R.id.imageViewGender, "field 'imageViewGender'");
    target.imageViewGender = finder.castView(view, R.id.imageViewGender, "field 'imageViewGender'");
    view = finder.findRequiredView(source, R.id.textViewGender, "field 'textViewGender'");
    target.textViewGender = finder.castView(view, R.id.textViewGender, "field 'textViewGender'");
    view = finder.findRequiredView(source, R.id.imageViewMenu, "field 'imageViewMenu' and method 'onClick'");
    target.imageViewMenu = finder.castView(view, R.id.imageViewMenu, "field 'imageViewMenu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.ratingBar, "field 'ratingBar'");
    target.ratingBar = finder.castView(view, R.id.ratingBar, "field 'ratingBar'");
  }

  /**
   * Reached through ButterKnife.unbind in the fragment's onDestroyView. Only the fields are
   * cleared; the click listeners stay set on the views.
   */
  @Override
  public void unbind(T target) {
    target.toolBarTitle = null;
    target.imageViewEdit = null;
    target.imageViewProfile = null;
    target.textViewEmail = null;
    target.textViewPhone = null;
    target.imageViewGender = null;
    target.textViewGender = null;
    target.imageViewMenu = null;
    target.ratingBar = null;
  }
}
