/*
 * Single shared dialog for choosing a card expiry month and year. openDialog stores the caller's
 * callback and shows the shared instance. Once the activity exists, setPickers sets the picker
 * ranges, and it reruns on every picker change so the month floor follows the chosen year. Tapping
 * OK passes "month/year" to the callback and closes the dialog.
 */
package com.midatix.taxiapp.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.midatix.taxiapp.R;
import com.midatix.taxiapp.customecontrolclass.CustomTextView;

import java.util.Calendar;

/**
 * Dialog for picking the expiry date of a debit or credit card
 */
public class BankDateDialog extends BaseDialog implements NumberPicker.OnValueChangeListener{

    @Bind(R.id.buttonOk)
    CustomTextView buttonOk;

    @Bind(R.id.numberPickerMonth)
    NumberPicker numberPickerMonth;

    @Bind(R.id.numberPickerYear)
    NumberPicker numberPickerYear;

    /**
     * openDialog, onClick and onDismiss all act on this shared instance.
     */
    public static BankDateDialog bankDateDialog=new BankDateDialog();

    public static BankDateDialog getInstance() {
        return bankDateDialog;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_bank_date_picker_screen, container, false);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        setCancelable(false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Calendar.MONTH is zero-based, so in May it yields 4, and the month minimum is 5 while the
     * current year is chosen; for any other year it is 1. Years run from the current year to 20
     * years after it. getActualMaximum(MONTH) is 11 for the Gregorian calendar, which caps months
     * at 12.
     */
    private void setPickers(){
        numberPickerMonth.setOnValueChangedListener(this);
        numberPickerYear.setOnValueChangedListener(this);

        numberPickerYear.setMinValue(Calendar.getInstance().get(Calendar.YEAR));
        numberPickerYear.setMaxValue(Calendar.getInstance().get(Calendar.YEAR)+20);

        if(numberPickerYear.getValue()== Calendar.getInstance().get(Calendar.YEAR)) {
            numberPickerMonth.setMinValue(Calendar.getInstance().get(Calendar.MONTH)+1);
        }else{
            numberPickerMonth.setMinValue(1);
        }
        numberPickerMonth.setMaxValue(Calendar.getInstance().getActualMaximum(Calendar.MONTH)+1);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setPickers();
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Rerunning setPickers on each change keeps the month floor in step with the chosen year.
        setPickers();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.buttonOk)
    public void onClick() {
        // Months are not zero-padded: month 5 of year Y gives "5/Y".
        expiryDateCallBack.getDate(numberPickerMonth.getValue()+"/"+numberPickerYear.getValue());
        getInstance().onDismiss();
    }

    public interface ExpiryDateCallBack{
        void getDate(String date);
    }

    ExpiryDateCallBack expiryDateCallBack;

    /**
     * The callback is stored on the receiver, but getInstance() is what gets shown, and onClick
     * reads the field of the shown instance, so call this on the shared instance. Exceptions from
     * show are printed and swallowed.
     */
    public void openDialog(Activity activity, ExpiryDateCallBack callBack) {
        try {
            expiryDateCallBack=callBack;
            getInstance().show(activity.getFragmentManager(), getDialogName(getInstance()));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onDismiss() {
        try {
            if (getInstance() != null) {
                if (getInstance().isVisible()) {
                    getInstance().dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
