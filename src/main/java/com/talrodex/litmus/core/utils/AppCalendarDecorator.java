package com.talrodex.litmus.core.utils;

import android.graphics.Typeface;
import android.widget.TextView;

import com.squareup.timessquare.CalendarCellDecorator;
import com.squareup.timessquare.CalendarCellView;

/**
 * Calendar cell decorator for the date-range picker: today's date is shown in bold. Cells are
 * reused between months, so every other cell is set back to normal.
 */
public class AppCalendarDecorator implements CalendarCellDecorator {

    @Override
    public void decorate(CalendarCellView cellView, java.util.Date date) {
        TextView oDayText = cellView.getDayOfMonthTextView();
        if (oDayText == null)
            return;
        oDayText.setTypeface(null, cellView.isToday() ? Typeface.BOLD : Typeface.NORMAL);
    }
}
