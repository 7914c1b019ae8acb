/*
 * Builds a CalendarView in code as the whole screen and limits it to a window of whole days that
 * starts at midnight. The shared Applic dates are both the input and the place where the answer is
 * written, so the caller reads Applic.lastSyncDate once the result comes back; no intent carries
 * the date.
 */
package com.tordeno.core.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.CalendarView;

import com.tordeno.Applic;

import java.util.Calendar;
import java.util.Date;

import base.BaseActivity;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * Date picker started for result. The first selectable day is Applic.lastUpdateDate (today when
 * unset) and the window lasts "months_period_extra" months from it; Applic.lastSyncDate is shown
 * selected. A tapped day is stored in Applic.lastSyncDate and the screen closes with a positive
 * result code; back closes without one.
 */
public class CalendarPicker extends BaseActivity {

    public CalendarView calendarView;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Twelve months applies when there is no intent, when it has no extras, and when the
        // extras lack the key.
        int months = 12;
        if (getIntent() != null && getIntent().getExtras() != null) {
            months = getIntent().getExtras().getInt("months_period_extra", months);
        }

        Calendar first = Calendar.getInstance();
        if (Applic.lastUpdateDate != null) {
            first.setTime(Applic.lastUpdateDate);
        }
        // Clearing the time of day moves the minimum to the start of that day, so the first day
        // itself can be chosen; for example, 15:40 on a day becomes 00:00 of the same day.
        first.set(Calendar.HOUR_OF_DAY, 0);
        first.set(Calendar.MINUTE, 0);
        first.set(Calendar.SECOND, 0);
        first.set(Calendar.MILLISECOND, 0);
        // The clone keeps the first day unchanged while months are added to the last; with 12
        // months, a day in the third month ends on the same day of the third month a year later.
        Calendar last = (Calendar) first.clone();
        last.add(Calendar.MONTH, months);

        calendarView = new CalendarView(this);
        calendarView.setMinDate(first.getTimeInMillis());
        calendarView.setMaxDate(last.getTimeInMillis());
        Date selected = Applic.lastSyncDate;
        // The saved date is applied only when it falls inside the window; otherwise the view keeps
        // its own starting position.
        if (selected != null && !selected.before(first.getTime()) && !selected.after(last.getTime())) {
            calendarView.setDate(selected.getTime(), false, true);
        }
        calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                Calendar picked = Calendar.getInstance();
                // clear() removes the current time, so the stored date is midnight of the picked
                // day; month arrives zero-based, as Calendar.set expects.
                picked.clear();
                picked.set(year, month, dayOfMonth);
                Applic.lastSyncDate = picked.getTime();
                // No intent is attached, so the picked date reaches the caller only through
                // Applic.lastSyncDate.
                setResult(Activity.RESULT_FIRST_USER);
                finish();
            }
        });
        setContentView(calendarView);
    }
}
