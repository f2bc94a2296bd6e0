/*
 * Connects a PickupOrderFragment to its inflated layout for ButterKnife. bind looks up each
 * required view by id and casts it into the matching target field. Four of the views (menu, call,
 * message and cancel) also get a click listener that forwards to target.onClick. unbind clears the
 * same eleven fields so the fragment holds no views once its layout is gone.
 */
package com.midatix.taxiapp.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midatix.taxiapp.R;
import com.midatix.taxiapp.customecontrolclass.CustomTextView;

public class PickupOrderFragment$$ViewBinder<T extends PickupOrderFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root passed to ButterKnife.bind. findRequiredView throws with the quoted
   * description when an id is absent, so every id here must exist in that layout. castView then
   * casts to the target field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imageViewMenu, "field 'imageViewMenu' and method 'onClick'");
    target.imageViewMenu = finder.castView(view, R.id.imageViewMenu, "field 'imageViewMenu'");
    // DebouncingOnClickListener ignores further taps until the current one has been handled. All
    // four listeners call the same target.onClick, which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views with no click handler are only looked up and cast.
    view = finder.findRequiredView(source, R.id.toolBarTitle, "field 'toolBarTitle'");
    target.toolBarTitle = finder.castView(view, R.id.toolBarTitle, "field 'toolBarTitle'");
    view = finder.findRequiredView(source, R.id.imageViewProfile, "field 'imageViewProfile'");
    target.imageViewProfile = finder.castView(view, R.id.imageViewProfile, "field 'imageViewProfile'");
    view = finder.findRequiredView(source, R.id.textViewName, "field 'textViewName'");
    target.textViewName = finder.castView(view, R.id.textViewName, "field 'textViewName'");
    view = finder.findRequiredView(source, R.id.ratingBar, "field 'ratingBar'");
    target.ratingBar = finder.castView(view, R.id.ratingBar, "field 'ratingBar'");
    view = finder.findRequiredView(source, R.id.textViewCarType, "field 'textViewCarType'");
    target.textViewCarType = finder.castView(view, R.id.textViewCarType, "field 'textViewCarType'");
    view = finder.findRequiredView(source, R.id.textViewCarNo, "field 'textViewCarNo'");
    target.textViewCarNo = finder.castView(view, R.id.textViewCarNo, "field 'textViewCarNo'");
    view = finder.findRequiredView(source, R.id.imageViewCall, "field 'imageViewCall' and method 'onClick'");
    target.imageViewCall = finder.castView(view, R.id.imageViewCall, "field 'imageViewCall'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.imageViewMsg, "field 'imageViewMsg' and method 'onClick'");
    target.imageViewMsg = finder.castView(view, R.id.imageViewMsg, "field 'imageViewMsg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.textViewStatus, "field 'textViewStatus'");
    target.textViewStatus = finder.castView(view, R.id.textViewStatus, "field 'textViewStatus'");
    view = finder.findRequiredView(source, R.id.textViewCancel, "field 'textViewCancel' and method 'onClick'");
    target.textViewCancel = finder.castView(view, R.id.textViewCancel, "field 'textViewCancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls the same eleven fields that bind set; PickupOrderFragment calls this through
   * ButterKnife.unbind in onDestroyView. The listeners stay on the views and are dropped with
   * them.
   */
  @Override public void unbind(T target) {
    target.imageViewMenu = null;
    target.toolBarTitle = null;
    target.imageViewProfile = null;
    target.textViewName = null;
    target.ratingBar = null;
    target.textViewCarType = null;
    target.textViewCarNo = null;
    target.imageViewCall = null;
    target.imageViewMsg = null;
    target.textViewStatus = null;
    target.textViewCancel = null;
  }
}
