/*
 * Wires the views of HomeFragment's layout into the fragment for ButterKnife: bind finds fifteen
 * views in source by id, stores each in the same-named field of target, and gives seven of them a
 * click listener that forwards to target.onClick; unbind nulls those fifteen fields. bind has to
 * run before any of the fields are read, and after unbind they stay null until the next bind.
 */
package com.midatix.taxiapp.fragment;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midatix.taxiapp.R;
import com.midatix.taxiapp.customecontrolclass.CustomTextView;

/**
 * T is bounded by HomeFragment so the fields can be assigned directly; they are package-private,
 * so this class must stay in the fragment's package.
 */
public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root of the inflated layout and finder resolves ids against it. findRequiredView
   * throws when an id is missing, and castView throws when the view's class does not fit the
   * field; each quotes the description string, so the layout and the field types must stay in
   * step.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The one local is reused for every lookup, and each setOnClickListener acts on the view found
    // just before it, so a find must never be moved between another find and its listener.
    view = finder.findRequiredView(source, R.id.imageViewMenu, "field 'imageViewMenu' and method 'onClick'");
    target.imageViewMenu = finder.castView(view, R.id.imageViewMenu, "field 'imageViewMenu'");
    // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
    // still pending; doClick passes the clicked view on so onClick can tell the seven views apart
    // by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.toolBarTitle, "field 'toolBarTitle'");
    target.toolBarTitle = finder.castView(view, R.id.toolBarTitle, "field 'toolBarTitle'");
    view = finder.findRequiredView(source, R.id.toolBar, "field 'toolBar'");
    target.toolBar = finder.castView(view, R.id.toolBar, "field 'toolBar'");
    view = finder.findRequiredView(source, R.id.titleTrek, "field 'titleTrek'");
    target.titleTrek = finder.castView(view, R.id.titleTrek, "field 'titleTrek'");
    view = finder.findRequiredView(source, R.id.switchOn, "field 'switchOn'");
    target.switchOn = finder.castView(view, R.id.switchOn, "field 'switchOn'");
    view = finder.findRequiredView(source, R.id.textViewOnOff, "field 'textViewOnOff'");
    target.textViewOnOff = finder.castView(view, R.id.textViewOnOff, "field 'textViewOnOff'");
    view = finder.findRequiredView(source, R.id.recycleViewTrekForHer, "field 'recycleViewTrekForHer'");
    target.recycleViewTrekForHer = finder.castView(view, R.id.recycleViewTrekForHer, "field 'recycleViewTrekForHer'");
    view = finder.findRequiredView(source, R.id.imageView1, "field 'imageView1'");
    target.imageView1 = finder.castView(view, R.id.imageView1, "field 'imageView1'");
    view = finder.findRequiredView(source, R.id.txtPickup, "field 'txtPickup' and method 'onClick'");
    target.txtPickup = finder.castView(view, R.id.txtPickup, "field 'txtPickup'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txtDropoff, "field 'txtDropoff' and method 'onClick'");
    target.txtDropoff = finder.castView(view, R.id.txtDropoff, "field 'txtDropoff'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.imageViewLocation, "field 'imageViewLocation' and method 'onClick'");
    target.imageViewLocation = finder.castView(view, R.id.imageViewLocation, "field 'imageViewLocation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txtRideNow, "field 'txtRideNow' and method 'onClick'");
    target.txtRideNow = finder.castView(view, R.id.txtRideNow, "field 'txtRideNow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txtRideLater, "field 'txtRideLater' and method 'onClick'");
    target.txtRideLater = finder.castView(view, R.id.txtRideLater, "field 'txtRideLater'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bottombackground, "field 'bottombackground'");
    target.bottombackground = finder.castView(view, R.id.bottombackground, "field 'bottombackground'");
    view = finder.findRequiredView(source, R.id.txtFareCalculator, "field 'txtFareCalculator' and method 'onClick'");
    target.txtFareCalculator = finder.castView(view, R.id.txtFareCalculator, "field 'txtFareCalculator'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears exactly the fields bind set, so the fragment keeps no views once its view is gone; the
   * click listeners stay on the views themselves.
   */
  @Override
  public void unbind(T target) {
    target.imageViewMenu = null;
    target.toolBarTitle = null;
    target.toolBar = null;
    target.titleTrek = null;
    target.switchOn = null;
    target.textViewOnOff = null;
    target.recycleViewTrekForHer = null;
    target.imageView1 = null;
    target.txtPickup = null;
    target.txtDropoff = null;
    target.imageViewLocation = null;
    target.txtRideNow = null;
    target.txtRideLater = null;
    target.bottombackground = null;
    target.txtFareCalculator = null;
  }
}
