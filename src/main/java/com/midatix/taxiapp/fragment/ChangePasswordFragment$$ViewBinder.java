/*
 * Connects the change-password fragment to its inflated layout. bind finds each required view by
 * ID, casts it to the field's type and stores it on the target. The back and save views also get
 * click listeners that forward to the fragment's onClick. unbind clears those same six fields, so
 * it pairs with an earlier bind on the same target.
 */
package com.midatix.taxiapp.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.midatix.taxiapp.R;
import com.midatix.taxiapp.customecontrolclass.CustomEditTextRegular;
import com.midatix.taxiapp.customecontrolclass.CustomTextView;

public class ChangePasswordFragment$$ViewBinder<T extends ChangePasswordFragment>
  implements ButterKnife.ViewBinder<T>
{

  public void bind(final ButterKnife.Finder finder, final T target, Object source)
  {
    // The description string names both the field and the onClick method, so an error about a
    // missing view points at both; this view is kept for the listener set below.
    View backView = (View)finder.findRequiredView(source, R.id.imageViewBack, "field 'imageViewBack' and method 'onClick'");
    target.imageViewBack = ((ImageView)finder.castView(backView, R.id.imageViewBack, "field 'imageViewBack'"));
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double tap
    // does not run onClick twice.
    backView.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View view)
      {
        target.onClick(view);
      }
    });
    target.toolBarTitle = ((CustomTextView)finder.castView((View)finder.findRequiredView(source, R.id.toolBarTitle, "field 'toolBarTitle'"), R.id.toolBarTitle, "field 'toolBarTitle'"));
    target.editTextOldPassword = ((CustomEditTextRegular)finder.castView((View)finder.findRequiredView(source, R.id.editTextOldPassword, "field 'editTextOldPassword'"), R.id.editTextOldPassword, "field 'editTextOldPassword'"));
    target.editTextNewPassword = ((CustomEditTextRegular)finder.castView((View)finder.findRequiredView(source, R.id.editTextNewPassword, "field 'editTextNewPassword'"), R.id.editTextNewPassword, "field 'editTextNewPassword'"));
    target.editTextConfirmPassword = ((CustomEditTextRegular)finder.castView((View)finder.findRequiredView(source, R.id.editTextConfirmPassword, "field 'editTextConfirmPassword'"), R.id.editTextConfirmPassword, "field 'editTextConfirmPassword'"));
    View saveView = (View)finder.findRequiredView(source, R.id.textViewSave, "field 'textViewSave' and method 'onClick'");
    target.textViewSave = ((CustomTextView)finder.castView(saveView, R.id.textViewSave, "field 'textViewSave'"));
    saveView.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View view)
      {
        target.onClick(view);
      }
    });
  }

  /**
   * Only the fields are nulled here; the click listeners set in bind stay on the views.
   */
  public void unbind(T target)
  {
    target.imageViewBack = null;
    target.toolBarTitle = null;
    target.editTextOldPassword = null;
    target.editTextNewPassword = null;
    target.editTextConfirmPassword = null;
    target.textViewSave = null;
  }
}
