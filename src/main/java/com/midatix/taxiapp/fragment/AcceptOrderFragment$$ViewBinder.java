/*
 * Connects the views of an inflated AcceptOrderFragment layout to the fragment's fields and sends
 * taps on four of them to its onClick method. bind looks up each view by id through the Finder and
 * casts it into the matching field. For the menu, call, message and cancel views it also installs
 * a debouncing click listener. unbind clears the same eleven fields so the fragment stops holding
 * views from a torn-down layout.
 */
package com.midatix.taxiapp.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.midatix.taxiapp.R;

public class AcceptOrderFragment$$ViewBinder<T extends com.midatix.taxiapp.fragment.AcceptOrderFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. Each listener is attached right after its cast,
        // while view still refers to that clickable view.
        View view;
        view = (View) finder.findRequiredView(source, R.id.imageViewMenu, "field 'imageViewMenu' and method 'onClick'");
        target.imageViewMenu = finder.castView(view, R.id.imageViewMenu, "field 'imageViewMenu'");
        // DebouncingOnClickListener forwards a tap to doClick and drops repeat taps that arrive
        // before it re-enables. A quick double tap therefore reaches the fragment once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                // All four clickable views share the fragment's single onClick, which tells them
                // apart by view id.
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.toolBarTitle, "field 'toolBarTitle'");
        target.toolBarTitle = finder.castView(view, R.id.toolBarTitle, "field 'toolBarTitle'");
        view = (View) finder.findRequiredView(source, R.id.imageViewProfile, "field 'imageViewProfile'");
        target.imageViewProfile = finder.castView(view, R.id.imageViewProfile, "field 'imageViewProfile'");
        view = (View) finder.findRequiredView(source, R.id.textViewName, "field 'textViewName'");
        target.textViewName = finder.castView(view, R.id.textViewName, "field 'textViewName'");
        view = (View) finder.findRequiredView(source, R.id.ratingBar, "field 'ratingBar'");
        target.ratingBar = finder.castView(view, R.id.ratingBar, "field 'ratingBar'");
        view = (View) finder.findRequiredView(source, R.id.textViewCarType, "field 'textViewCarType'");
        target.textViewCarType = finder.castView(view, R.id.textViewCarType, "field 'textViewCarType'");
        view = (View) finder.findRequiredView(source, R.id.textViewCarNo, "field 'textViewCarNo'");
        target.textViewCarNo = finder.castView(view, R.id.textViewCarNo, "field 'textViewCarNo'");
        view = (View) finder.findRequiredView(source, R.id.imageViewCall, "field 'imageViewCall' and method 'onClick'");
        target.imageViewCall = finder.castView(view, R.id.imageViewCall, "field 'imageViewCall'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.imageViewMsg, "field 'imageViewMsg' and method 'onClick'");
        target.imageViewMsg = finder.castView(view, R.id.imageViewMsg, "field 'imageViewMsg'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.textViewStatus, "field 'textViewStatus'");
        target.textViewStatus = finder.castView(view, R.id.textViewStatus, "field 'textViewStatus'");
        view = (View) finder.findRequiredView(source, R.id.textViewCancel, "field 'textViewCancel' and method 'onClick'");
        target.textViewCancel = finder.castView(view, R.id.textViewCancel, "field 'textViewCancel'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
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
