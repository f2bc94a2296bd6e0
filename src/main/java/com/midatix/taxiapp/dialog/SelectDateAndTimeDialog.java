/*
 * Shows a non-cancelable dialog where the user picks a ride date and time, then hands the choice
 * to HomeFragment through its static fields. createDialog must run first, because it stores the
 * activity, binds the views and wires the listeners that the other methods rely on. Tapping the
 * date opens a date picker limited to the next 90 days and records in IsCurrentDate whether the
 * pick is today. Tapping the time opens a 12-hour time picker that, for today, starts one hour
 * after now. Done joins the shown date with the stored hour and minute, passes it through UTC into
 * HomeFragment.RideLaterDateTime, dismisses the dialog and notifies the listener.
 */
package com.midatix.taxiapp.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentManager;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.midatix.taxiapp.R;
import com.midatix.taxiapp.fragment.HomeFragment;
import com.midatix.taxiapp.utils.CustomDialogs.DialogDismiss;
import com.midatix.taxiapp.utils.UTC;
import com.midatix.taxiapp.utils.UTILS;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.lang.reflect.Field;
import java.sql.Time;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SelectDateAndTimeDialog {

    @Bind(R.id.textViewTitle)
    TextView textViewTitle;
    @Bind(R.id.textSelectDate)
    TextView textSelectDate;
    @Bind(R.id.textSelectTime)
    TextView textSelectTime;
    @Bind(R.id.btnDone)
    TextView btnDone;
    @Bind(R.id.imgClose)
    ImageView imgClose;
    /**
     * Built by createDialog; Done and the close icon both dismiss it.
     */
    Dialog dlg;
    Activity context;
    TextView txtCarType;
    /**
     * Hour (0-23) and minute from the last time pick; Done formats them into the date string, and
     * they only count once textSelectTime is non-empty, which validation checks.
     */
    int hr,min;
    /**
     * Last picked date, with the month zero-based as in Calendar, so the date picker reopens on
     * it; zero fields are filled from today when the picker is built.
     */
    private int year1;
    private int month1;
    private int day1;

    /**
     * 1 when the picked date is today, 0 otherwise; onTimerViewOpen reads it to forbid times less
     * than an hour ahead.
     */
    private int IsCurrentDate = 0;
    private SimpleDateFormat dateFormatter;
    /**
     * Time of the last accepted click on either the date or the time field; because both share it,
     * a click on one blocks both for a second.
     */
    private long mLastClickTime = 0;

    /**
     * Builds and shows the dialog; dialogDismiss may be null and is called only after a successful
     * Done, not when the close icon is used.
     */
    public void createDialog(final Activity context, final DialogDismiss dialogDismiss) {

        this.context = context;
        dlg = new Dialog(context);
        // Back presses and outside touches do not close it; only Done and the close icon do.
        dlg.setCancelable(false);
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.dialog_select_date_time, null);
        ButterKnife.bind(this,view);



        // Formats picked dates as year-month-day with one-based, zero-padded months, e.g. 5 March
        // 2025 becomes 2025-03-05; the Done handler parses this same layout back.
        dateFormatter = new SimpleDateFormat("yyyy-MM-dd");


        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                UTILS.hideKeyBoardFromView(context);
                // Without a connection a network alert is shown and the dialog stays open.
                if (UTILS.isInternetAvailable(context)) {
                    if (isValidatedData()) {

                        try {
                            // E.g. date 2025-03-05 with hr 14 and min 7 gives "2025-03-05
                            // 14:7:00"; the unpadded minute still parses under HH:mm:ss.
                            String dateCurrentStrDate = textSelectDate.getText().toString() + " "+hr+":"+min+":00";

                            SimpleDateFormat fm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date dateNew = fm.parse(dateCurrentStrDate);

                            // The parsed Date is read in the device time zone; its epoch millis
                            // are handed to UTC to build the stored string.
                            String strConverteddateUTC = UTC.getGMTTimeString(dateNew.getTime());

                            HomeFragment.RideLaterDateTime = strConverteddateUTC;

                            Log.e("Final Date==>",strConverteddateUTC  );


                            Date currentDate=new Date();

                            //Comparing dates
                            long difference = dateNew.getTime() - currentDate.getTime();
                            // The difference is split only for logging: e.g. 90,061,000 ms gives 1
                            // day, 1 hour, 1 minute and 1 second. Nothing below uses it, and a
                            // past time gives negative parts.
                            long second = (difference / 1000) % 60;
                            long minute = (difference / (1000 * 60)) % 60;
                            long hour = (difference / (1000 * 60 * 60)) % 24;
                            long day = (difference / (1000 * 60 * 60 * 24));

                            Log.e("diff minutes==>",minute  +"");
                            Log.e("diff hours==>",hour  +"");
                            Log.e("diff days==>",day  +"");




                            // Reached only when parsing succeeded; a ParseException leaves the
                            // dialog open and only prints the stack trace.
                            dlg.dismiss();

                            if(dialogDismiss!=null)
                                dialogDismiss.onDismiss();

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                    }

                } else {
                    UTILS.showNetworkAlertDialog(context);
                }
            }
        });

        textSelectDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores the tap if less than 1000 ms have passed since the last accepted date or
                // time tap, so one quick double tap cannot open two pickers.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                FragmentManager manager = context.getFragmentManager();
                // A new picker is built on each open, so its minimum date reflects the current
                // hour.
                createDialogWithoutDateField().show(manager, "Select Date");

            }
        });
        textSelectTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                onTimerViewOpen(textSelectTime);
            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });

        dlg.setContentView(view);
        dlg.show();


    }


    /**
     * Returns true only when both fields hold non-blank text; otherwise it toasts about the first
     * empty field, checking the date before the time.
     */
    private boolean isValidatedData() {

        boolean flag = false;

        if (TextUtils.isEmpty(textSelectDate.getText().toString().trim())) {
            UTILS.displayToast(context, "Please select date");
        }else if (TextUtils.isEmpty(textSelectTime.getText().toString().trim())) {
            UTILS.displayToast(context, "Please select time");
        }else {
            flag = true;
        }
        return flag;
    }

    private void SetTime() {
    }
    /**
     * Builds a date picker seeded with the last pick or today and bounded from today, or tomorrow
     * from 23:00 on, to 90 days ahead; its listener writes the pick back into the fields and the
     * date text.
     */
    private DatePickerDialog createDialogWithoutDateField() {

        Calendar newCalendar = Calendar.getInstance();
        // Zero means "not picked yet". Calendar months are zero-based, so month 0 (January) reads
        // as unset only while no day is picked either.
        if(year1 == 0)
            year1 = newCalendar.get(Calendar.YEAR);
        if(month1 == 0 && day1 == 0)
            month1 = newCalendar.get(Calendar.MONTH);
        if(day1 == 0)
            day1 = newCalendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dpd = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

                year1 = year;
                month1 = monthOfYear;
                day1 = dayOfMonth;

                Calendar newDate = Calendar.getInstance();

                int yearCurrent = newDate.get(Calendar.YEAR);
                int monthCurrent = newDate.get(Calendar.MONTH);
                int dayCurrent = newDate.get(Calendar.DAY_OF_MONTH);


                // newDate now holds the picked day but keeps the current time of day; only its
                // date part is formatted below.
                newDate.set(year, monthOfYear, dayOfMonth);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    // Both strings are built the same way from Calendar's zero-based months and
                    // parsed at midnight, so the comparison sees only the day, not the time.
                    Date currentDate = sdf.parse(yearCurrent+"-"+monthCurrent+"-"+dayCurrent);
                    Date selectedDate = sdf.parse(year+"-"+monthOfYear+"-"+dayOfMonth);

                    if(currentDate.equals(selectedDate))
                    {
                        //if above statement gives true, it means 2 dates are equal, any operation
                        Log.e("Dates","current date equals selected date");
                        String dateToSet = dateFormatter.format(newDate.getTime()).toString();
                        textSelectDate.setText(dateToSet);
                        HomeFragment.DisplayDate = dateToSet;
                        IsCurrentDate = 1;
                        // Clearing the time forces a new time pick after every date change, so the
                        // one-hour minimum for today applies to the time that is actually
                        // submitted.
                        textSelectTime.setText("");
                    }
                    else if(currentDate.before(selectedDate))
                    {
                        //if above statement gives true, it means currentDate is before selectedDate
                        Log.e("Dates","current date before selected date");
                        String dateToSet = dateFormatter.format(newDate.getTime()).toString();
                        textSelectDate.setText(dateToSet);
                        HomeFragment.DisplayDate = dateToSet;
                        // A later day lifts the time limit; the time is cleared here too, so hr
                        // and min always come from a pick made after this date.
                        IsCurrentDate = 0;
                        textSelectTime.setText("");
                    }
                    else if(currentDate.after(selectedDate))
                    {
                        //if above statement gives true, it means currentDate is after selectedDate
                        Toast.makeText(context, "You can not select previous date.", Toast.LENGTH_LONG).show();
                    }
                }
                catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        },year1,month1,day1);

        dpd.setAccentColor(context.getResources().getColor(R.color.colorPrimaryDark));



        Calendar minDate = Calendar.getInstance();
        // Days before today cannot be picked, nor today from 23:00 on, when no time an hour ahead
        // is left.
        if (minDate.get(Calendar.HOUR_OF_DAY) >= 23) {
            minDate.add(Calendar.DATE, 1);
        }
        dpd.setMinDate(minDate);

        Calendar maxDate = Calendar.getInstance();
        // The last selectable day is 90 days from now.
        maxDate.add(Calendar.DATE, 90);
        dpd.setMaxDate(maxDate);

        try {
            // Looks up by reflection a field named mDatePicker on the picker and, inside that
            // field's type, one named mDaySpinner, then makes that view visible; if either is
            // absent nothing changes, and any reflection error is printed and ignored.
            Field[] datePickerDialogFields = dpd.getClass().getDeclaredFields();
            for (Field datePickerDialogField : datePickerDialogFields) {
                if (datePickerDialogField.getName().equals("mDatePicker")) {
                    datePickerDialogField.setAccessible(true);
                    DatePicker datePicker = (DatePicker) datePickerDialogField.get(dpd);
                    Field[] datePickerFields = datePickerDialogField.getType().getDeclaredFields();
                    for (Field datePickerField : datePickerFields) {
                        Log.i("test", datePickerField.getName());
                        if ("mDaySpinner".equals(datePickerField.getName())) {
                            datePickerField.setAccessible(true);
                            Object dayPicker = datePickerField.get(datePicker);
                            ((View) dayPicker).setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return dpd;
    }

    /**
     * Opens the time picker on the current time in 12-hour mode; the chosen hour and minute go to
     * hr and min, and the text view and HomeFragment.DisplayTime get the same 12-hour text.
     */
    public void onTimerViewOpen(final TextView textView) {
        Calendar now = Calendar.getInstance();
        TimePickerDialog tpd = TimePickerDialog.newInstance(
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(RadialPickerLayout view, int hour, int minute, int second) {

                        hr = hour;
                        min = minute;
                        DateFormat inputFormat = new SimpleDateFormat("hh:mm a");
                        // The java.sql.Time built from hour, minute and second formats as e.g.
                        // "02:07 PM" for 14:07.
                        textView.setText("" + inputFormat.format(new Time(hour, minute, second)));

                        HomeFragment.DisplayTime = "" + inputFormat.format(new Time(hour, minute, second));
                    }
                },
                now.get(Calendar.HOUR_OF_DAY),
                now.get(Calendar.MINUTE),
                false
        );

        //On Current Date
        if (IsCurrentDate == 1) {
            // For today, the earliest time is one hour from now: at 14:20 the minimum becomes
            // 15:20.
            tpd.setMinTime(now.get(Calendar.HOUR_OF_DAY)+1, now.get(Calendar.MINUTE), 0);
        }

        tpd.setAccentColor(context.getResources().getColor(R.color.colorPrimaryDark));
        tpd.show(context.getFragmentManager(), "Timepickerdialog");
    }
}
