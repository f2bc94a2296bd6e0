package com.midatix.taxiapp.utils;

import android.app.Activity;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Date and time pickers for scheduling a ride, and the trip time shown on the receipt.
 */
public class DateTimeClass {

    private static DateTimeClass ourInstance = new DateTimeClass();

    public static DateTimeClass getInstance() {
        return ourInstance;
    }

    private DateTimeClass() {
    }

    /**
     * Server time "yyyy-MM-dd HH:mm" in GMT to the local "hh:mm a".
     */
    public String tripGetTime(String gmtDateTime) {
        return UTC.getLocalTime(gmtDateTime);
    }

    /**
     * Opens a date picker from today on. The callback gets the day of month ("05"), the short
     * month name ("Mar") and the full date "yyyy-MM-dd", which is the value to keep.
     */
    public void onCalenderViewOpen(Activity activity, final DateCallBack dateCallBack) {
        Calendar now = Calendar.getInstance();
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                Calendar selected = Calendar.getInstance();
                selected.set(year, monthOfYear, dayOfMonth);
                String day = new SimpleDateFormat("dd").format(selected.getTime());
                String month = new SimpleDateFormat("MMM").format(selected.getTime());
                String date = new SimpleDateFormat("yyyy-MM-dd").format(selected.getTime());
                dateCallBack.selDate(day, month, date);
            }
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.setMinDate(now);
        datePickerDialog.show(activity.getFragmentManager(), "Datepickerdialog");
    }

    /**
     * Opens a 12-hour time picker. The callback gets the hour ("09") and the minute with AM/PM
     * ("30 PM"), shown one above the other, and the full time "HH:mm" (24-hour, "21:30"), which
     * is the value to keep.
     */
    public void onTimerViewOpen(Activity activity, final TimeCallBack timeCallBack) {
        Calendar now = Calendar.getInstance();
        TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
                Calendar selected = Calendar.getInstance();
                selected.set(Calendar.HOUR_OF_DAY, hourOfDay);
                selected.set(Calendar.MINUTE, minute);
                String hour = new SimpleDateFormat("hh").format(selected.getTime());
                String minuteAmPm = new SimpleDateFormat("mm a").format(selected.getTime());
                String time = new SimpleDateFormat("HH:mm").format(selected.getTime());
                timeCallBack.selTime(hour, minuteAmPm, time);
            }
        }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), false);
        timePickerDialog.show(activity.getFragmentManager(), "Timepickerdialog");
    }

    public interface DateCallBack {
        void selDate(String day, String monthName, String date);
    }

    public interface TimeCallBack {
        void selTime(String hour, String minuteAmPm, String time);
    }
}
