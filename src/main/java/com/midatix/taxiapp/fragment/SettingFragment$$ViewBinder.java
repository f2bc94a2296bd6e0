/*
 * Connects the settings fragment to its layout. bind finds eight views by resource id and stores
 * each in the target's field of the same name, and unbind nulls all eight. Six of them get click
 * listeners that forward to the target's onClick: the about, FAQ, notification, privacy and
 * accessibility rows and the menu image. The title and the checkbox get none.
 */
package com.midatix.taxiapp.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midatix.taxiapp.R;
import com.midatix.taxiapp.customecontrolclass.CustomTextView;

public class SettingFragment$$ViewBinder<T extends com.midatix.taxiapp.fragment.SettingFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView call fails binding with its quoted description when the layout has no
    // view with that id. Because the first failure stops binding, the order of these steps decides
    // which missing view is reported.
    view = finder.findRequiredView(source, R.id.toolBarTitle, "field 'toolBarTitle'");
    target.toolBarTitle = finder.castView(view, R.id.toolBarTitle, "field 'toolBarTitle'");
    view = finder.findRequiredView(source, R.id.textViewAbout, "field 'textViewAbout' and method 'onClick'");
    target.textViewAbout = finder.castView(view, R.id.textViewAbout, "field 'textViewAbout'");
    // Each listener is a separate debouncing instance that passes the clicked view on, so onClick
    // must tell the rows apart by view id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.textViewFaq, "field 'textViewFaq' and method 'onClick'");
    target.textViewFaq = finder.castView(view, R.id.textViewFaq, "field 'textViewFaq'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.textViewNotification, "field 'textViewNotification' and method 'onClick'");
    target.textViewNotification = finder.castView(view, R.id.textViewNotification, "field 'textViewNotification'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClick(v);
        }
      });
    // The checkbox is bound as a field only, and no listener is attached to it here.
    view = finder.findRequiredView(source, R.id.switchOn, "field 'switchOn'");
    target.switchOn = finder.castView(view, R.id.switchOn, "field 'switchOn'");
    view = finder.findRequiredView(source, R.id.textViewPrivacy, "field 'textViewPrivacy' and method 'onClick'");
    target.textViewPrivacy = finder.castView(view, R.id.textViewPrivacy, "field 'textViewPrivacy'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.textViewAccessibility, "field 'textViewAccessibility' and method 'onClick'");
    target.textViewAccessibility = finder.castView(view, R.id.textViewAccessibility, "field 'textViewAccessibility'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.imageViewMenu, "field 'imageViewMenu' and method 'onClick'");
    target.imageViewMenu = finder.castView(view, R.id.imageViewMenu, "field 'imageViewMenu'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClick(v);
        }
      });
  }

  /**
   * Nulling these fields after the view is destroyed stops the fragment from holding references to
   * the old layout.
   */
  @Override public void unbind(T target) {
    target.toolBarTitle = null;
    target.textViewAbout = null;
    target.textViewFaq = null;
    target.textViewNotification = null;
    target.switchOn = null;
    target.textViewPrivacy = null;
    target.textViewAccessibility = null;
    target.imageViewMenu = null;
  }
}
