/*
 * Connects the fragment's view fields and click handling to an inflated layout. bind() looks up
 * each view in the source by resource id, casts it to the field's declared type and stores it on
 * the target. Clickable views also get a debounced listener, and every one of those listeners
 * forwards to the target's single onClick(View), which switches on the view id. unbind() later
 * clears each field that bind() set, so the fragment holds no views between onDestroyView and the
 * next bind.
 */
package com.midatix.taxiapp.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midatix.taxiapp.R;

public class RideLaterFragment$$ViewBinder<T extends com.midatix.taxiapp.fragment.RideLaterFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs once per inflated view tree. The fragment's onCreateView reaches it through
   * ButterKnife.bind(this, view), so every field below is null until that call returns.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // "Required" means a missing id stops binding with an exception instead of leaving the field
    // null. The quoted description names the field, and for clickable views the method too, so
    // that the error message points at what failed.
    view = finder.findRequiredView(source, R.id.imageViewMenu, "field 'imageViewMenu' and method 'onClick'");
    // castView checks that the found view matches the field's declared type (here ImageView). A
    // layout that uses a different widget class for this id fails here, again with the description
    // in the message.
    target.imageViewMenu = finder.castView(view, R.id.imageViewMenu, "field 'imageViewMenu'");
    // DebouncingOnClickListener drops further clicks until it re-enables itself on a later
    // main-thread pass. A quick double tap therefore reaches onClick once, which matters for
    // actions such as opening a dialog or sending a request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All clickable views share one handler. The view passed in carries the id that onClick's
        // switch uses to choose the action.
        target.onClick(p0);
      }
    });
    // Display-only views such as this title are looked up and cast but get no listener.
    view = finder.findRequiredView(source, R.id.toolBarTitle, "field 'toolBarTitle'");
    target.toolBarTitle = finder.castView(view, R.id.toolBarTitle, "field 'toolBarTitle'");
    view = finder.findRequiredView(source, R.id.switchOn, "field 'switchOn'");
    target.switchOn = finder.castView(view, R.id.switchOn, "field 'switchOn'");
    view = finder.findRequiredView(source, R.id.textViewOnOff, "field 'textViewOnOff'");
    target.textViewOnOff = finder.castView(view, R.id.textViewOnOff, "field 'textViewOnOff'");
    view = finder.findRequiredView(source, R.id.recycleViewTrekForHer, "field 'recycleViewTrekForHer'");
    target.recycleViewTrekForHer = finder.castView(view, R.id.recycleViewTrekForHer, "field 'recycleViewTrekForHer'");
    // The two ride-mode buttons are both bound here. onClick flips their selected states against
    // each other, so both fields must be non-null for either click to work.
    view = finder.findRequiredView(source, R.id.imageViewRideNow, "field 'imageViewRideNow' and method 'onClick'");
    target.imageViewRideNow = finder.castView(view, R.id.imageViewRideNow, "field 'imageViewRideNow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.imageViewRideLater, "field 'imageViewRideLater' and method 'onClick'");
    target.imageViewRideLater = finder.castView(view, R.id.imageViewRideLater, "field 'imageViewRideLater'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.imageViewPickup, "field 'imageViewPickup' and method 'onClick'");
    target.imageViewPickup = finder.castView(view, R.id.imageViewPickup, "field 'imageViewPickup'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.imageViewDate, "field 'imageViewDate' and method 'onClick'");
    target.imageViewDate = finder.castView(view, R.id.imageViewDate, "field 'imageViewDate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.textViewDay, "field 'textViewDay'");
    target.textViewDay = finder.castView(view, R.id.textViewDay, "field 'textViewDay'");
    view = finder.findRequiredView(source, R.id.textViewMonth, "field 'textViewMonth'");
    target.textViewMonth = finder.castView(view, R.id.textViewMonth, "field 'textViewMonth'");
    // The date row and the date icon both route to onClick, which opens the same date dialog for
    // either id.
    view = finder.findRequiredView(source, R.id.linearLayoutDate, "field 'linearLayoutDate' and method 'onClick'");
    target.linearLayoutDate = finder.castView(view, R.id.linearLayoutDate, "field 'linearLayoutDate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.imageViewTime, "field 'imageViewTime' and method 'onClick'");
    target.imageViewTime = finder.castView(view, R.id.imageViewTime, "field 'imageViewTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The layout id textViewTimeFrom fills the field named textViewTime. A rename on either side
    // has to update both the lookup and the cast on these two lines.
    view = finder.findRequiredView(source, R.id.textViewTimeFrom, "field 'textViewTime'");
    target.textViewTime = finder.castView(view, R.id.textViewTimeFrom, "field 'textViewTime'");
    view = finder.findRequiredView(source, R.id.textViewPm, "field 'textViewPm'");
    target.textViewPm = finder.castView(view, R.id.textViewPm, "field 'textViewPm'");
    view = finder.findRequiredView(source, R.id.linearLayoutTime, "field 'linearLayoutTime' and method 'onClick'");
    target.linearLayoutTime = finder.castView(view, R.id.linearLayoutTime, "field 'linearLayoutTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.textViewPickup, "field 'textViewPickup' and method 'onClick'");
    target.textViewPickup = finder.castView(view, R.id.textViewPickup, "field 'textViewPickup'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.textViewDropoff, "field 'textViewDropoff' and method 'onClick'");
    target.textViewDropoff = finder.castView(view, R.id.textViewDropoff, "field 'textViewDropoff'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The Done label is clickable. Its click starts validation and, if that passes, the
    // fare-estimation request.
    view = finder.findRequiredView(source, R.id.textViewDone, "field 'textViewDone' and method 'onClick'");
    target.textViewDone = finder.castView(view, R.id.textViewDone, "field 'textViewDone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.textViewSplitFare, "field 'textViewSplitFare'");
    target.textViewSplitFare = finder.castView(view, R.id.textViewSplitFare, "field 'textViewSplitFare'");
    // Only the split-fare row is clickable; the textViewSplitFare label inside it is bound as a
    // plain field above.
    view = finder.findRequiredView(source, R.id.linearLayoutSplitFare, "field 'linearLayoutSplitFare' and method 'onClick'");
    target.linearLayoutSplitFare = finder.castView(view, R.id.linearLayoutSplitFare, "field 'linearLayoutSplitFare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Called through ButterKnife.unbind from the fragment's onDestroyView. Nulling all 21 fields
   * releases the destroyed view tree. Listeners are not removed here, so they stay on the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.imageViewMenu = null;
    target.toolBarTitle = null;
    target.switchOn = null;
    target.textViewOnOff = null;
    target.recycleViewTrekForHer = null;
    target.imageViewRideNow = null;
    target.imageViewRideLater = null;
    target.imageViewPickup = null;
    target.imageViewDate = null;
    target.textViewDay = null;
    target.textViewMonth = null;
    target.linearLayoutDate = null;
    target.imageViewTime = null;
    target.textViewTime = null;
    target.textViewPm = null;
    target.linearLayoutTime = null;
    target.textViewPickup = null;
    target.textViewDropoff = null;
    target.textViewDone = null;
    target.textViewSplitFare = null;
    target.linearLayoutSplitFare = null;
  }
}
