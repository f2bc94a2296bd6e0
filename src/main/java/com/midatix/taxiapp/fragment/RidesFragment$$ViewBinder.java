/*
 * Connects the rides fragment to its layout. bind finds seven views by resource id and stores each
 * in the target's field of the same name. Clicks on the future label, the past label and the menu
 * image all go to the target's single onClick, which tells them apart by view id. unbind nulls the
 * same seven fields once the view is gone.
 */
package com.midatix.taxiapp.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midatix.taxiapp.R;
import com.midatix.taxiapp.customecontrolclass.CustomTextView;

public class RidesFragment$$ViewBinder<T extends com.midatix.taxiapp.fragment.RidesFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolBarTitle, "field 'toolBarTitle'");
    target.toolBarTitle = finder.castView(view, R.id.toolBarTitle, "field 'toolBarTitle'");
    // Each clickable view gets its own debouncing listener, so a rapid repeat tap on it is
    // dropped. All three pass the view itself on so onClick can switch on its id.
    view = finder.findRequiredView(source, R.id.textViewFuture, "field 'textViewFuture' and method 'onClick'");
    target.textViewFuture = finder.castView(view, R.id.textViewFuture, "field 'textViewFuture'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.textViewPast, "field 'textViewPast' and method 'onClick'");
    target.textViewPast = finder.castView(view, R.id.textViewPast, "field 'textViewPast'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClick(v);
        }
      });
    // Any of these lookups fails binding with its quoted description if the layout has no view
    // with that id.
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.imageViewMenu, "field 'imageViewMenu' and method 'onClick'");
    target.imageViewMenu = finder.castView(view, R.id.imageViewMenu, "field 'imageViewMenu'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClick(v);
        }
      });
    // The two containers are bound without click handlers, and only their background colours
    // change later.
    view = finder.findRequiredView(source, R.id.lrFuture, "field 'lrFuture'");
    target.lrFuture = finder.castView(view, R.id.lrFuture, "field 'lrFuture'");
    view = finder.findRequiredView(source, R.id.lrPast, "field 'lrPast'");
    target.lrPast = finder.castView(view, R.id.lrPast, "field 'lrPast'");
  }

  @Override public void unbind(T target) {
    target.toolBarTitle = null;
    target.textViewFuture = null;
    target.textViewPast = null;
    target.viewPager = null;
    target.imageViewMenu = null;
    target.lrFuture = null;
    target.lrPast = null;
  }
}
