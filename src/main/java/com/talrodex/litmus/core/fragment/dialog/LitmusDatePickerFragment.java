/*
 * Lets a user pick a date range on a calendar that runs from 1 January 2000 through today, by
 * tapping days or by pressing one of seven preset buttons. onAttach finds the callback, and
 * onCreateView reads the arguments, builds the calendar and wires every button to one shared click
 * listener. Presets and manual taps both change the calendar selection, and fnUpdateDateRangeText
 * turns it into the title text. On Apply it also stores the filter label and reports the first and
 * last selected dates. strDateFilter and isCustomSelected are shared by the click listener, the
 * date-selection callback and fnUpdateDateRangeText, and together they decide which label is
 * saved.
 */
package com.talrodex.litmus.core.fragment.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.talrodex.litmus.core.R;
import com.talrodex.litmus.core.databases.LitmusApplicationSharedPreferences;
import com.talrodex.litmus.core.utils.AppCalendarDecorator;
import com.talrodex.litmus.core.utils.LitmusUtilities;
import com.squareup.timessquare.CalendarCellDecorator;
import com.squareup.timessquare.CalendarPickerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Date-range picker built on a CalendarPickerView in RANGE mode. Preset buttons and manual taps
 * both fill the range, and Apply reports it to the host. It is either embedded in a container or
 * shown as a dialog; a dialog is dismissed once the range is applied.
 */
public class LitmusDatePickerFragment extends DialogFragment {
    private static final String TAG = "LitmusDatePickerFragmen";

    /**
     * True after the user taps a day and false after any preset or an unselect. While true,
     * fnUpdateDateRangeText replaces strDateFilter with the formatted range text instead of a
     * preset name.
     */
    boolean isCustomSelected = false;
    /**
     * Set in onAttach and cleared in onDetach. Apply saves and reports the range only while it is
     * non-null.
     */
    private OnDateRangeAppliedListener oDateRangeAppliedListener;
    /**
     * Bundle keys shared by newInstance, which writes the arguments, and onCreateView, which reads
     * them back.
     */
    private static String START_DATE = "start_date";
    private static String END_DATE = "end_date";
    private static String SELECTED_DATE_FILTER = "selected_date_filter";
    private Context mContext;
    /**
     * Label saved on Apply: one of the seven preset names, the incoming filter passed as an
     * argument, or the formatted custom range text.
     */
    private String strDateFilter = "";
    /**
     * Start with empty strings so that, with no arguments, the empty-string check in onCreateView
     * skips the preselection.
     */
    private String strStartDate = "", strEndDate = "", selected_date_filter;

    private TextView text_title, button_today, button_one_week, button_one_month, button_last_month, button_three_months, button_six_months, button_one_year;
    private CalendarPickerView calendar;
    /** The first and last dates the calendar shows, kept so that it can be set up again. */
    private Date dateFirst, dateLast;

    /**
     * The filter must equal one of the seven preset names exactly for its button to be
     * highlighted. The dates are expected as yyyyMMdd followed by six more characters, or as empty
     * strings to skip the preselection.
     */
    public static LitmusDatePickerFragment newInstance(String startDate, String endDate, String selectedFilter) {
        Bundle args = new Bundle();
        args.putString(START_DATE, startDate);
        args.putString(END_DATE, endDate);
        args.putString(SELECTED_DATE_FILTER, selectedFilter);
        LitmusDatePickerFragment fragment = new LitmusDatePickerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns whatever label the last preset, custom tap or incoming argument left, even if Apply
     * was never pressed.
     */
    public String getStrDateFilter() {
        return strDateFilter;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // The listener is the target fragment when it implements the interface, otherwise the host
        // activity when it does. Without one, Apply still updates the title but neither saves the
        // filter nor notifies anyone.
        if (getTargetFragment() instanceof OnDateRangeAppliedListener) {
            oDateRangeAppliedListener = (OnDateRangeAppliedListener) getTargetFragment();
        } else if (context instanceof OnDateRangeAppliedListener) {
            oDateRangeAppliedListener = (OnDateRangeAppliedListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        oDateRangeAppliedListener = null;
    }

    /**
     * Each string needs at least six characters, or substring throws. If calendar is still null
     * because the view has not been built, the dates are parsed but nothing is selected. The title
     * is updated, but strDateFilter and isCustomSelected are left unchanged.
     */
    public void fnSetPreSelectedDate(String startDate, String endDate) {
        endDate = endDate.substring(0, endDate.length() - 6); // Drop the last six characters, keeping yyyyMMdd
        startDate = startDate.substring(0, startDate.length() - 6); // Drop the last six characters, keeping yyyyMMdd

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        // A string that does not parse as yyyyMMdd is ignored, so the calendar keeps its empty
        // selection and the default title.
        try {
            Date sDate = dateFormat.parse(startDate);
            Date eDate = dateFormat.parse(endDate);
            if (calendar != null) {
                calendar.selectDate(sDate, true);
                calendar.selectDate(eDate, true);

                String customDate = strCustomSelectedDate(sDate, eDate);
                text_title.setText(customDate);
            }

        } catch (ParseException ignored) {

        }
    }

    /**
     * This times-square version (1.6.5) has no clearSelectedDates(); init() is what drops every
     * selection, so the picker is set up again over the same range as in onCreateView.
     */
    private void fnClearSelectedDates() {
        calendar.init(dateFirst, dateLast)
                .inMode(CalendarPickerView.SelectionMode.RANGE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are read here rather than in onCreate, so they are applied each time the view
        // is rebuilt. The preselection runs only after init, because init wipes any selection made
        // before it.
        View view = inflater.inflate(R.layout.litmus_dialog_calendar_date_range, container, false);

        if (getArguments() != null) {
            strStartDate = getArguments().getString(START_DATE);
            strEndDate = getArguments().getString(END_DATE);
            selected_date_filter = getArguments().getString(SELECTED_DATE_FILTER);
        }
        calendar = view.findViewById(R.id.calendar_view);
        text_title = view.findViewById(R.id.text_title);
        button_today = view.findViewById(R.id.button_today);
        button_one_week = view.findViewById(R.id.button_one_week);
        button_one_month = view.findViewById(R.id.button_one_month);
        button_last_month = view.findViewById(R.id.button_last_month);
        button_three_months = view.findViewById(R.id.button_three_months);
        button_six_months = view.findViewById(R.id.button_six_months);
        button_one_year = view.findViewById(R.id.button_one_year);
        Button button_apply = view.findViewById(R.id.button_apply);

        // A filter that matches no preset is still copied into strDateFilter, so an Apply without
        // changes saves it back as it came.
        if (selected_date_filter != null && !selected_date_filter.isEmpty()) {
            strDateFilter = selected_date_filter;
            if (selected_date_filter.equals("Today")) {
                button_today.setBackgroundColor(getResources().getColor(R.color.turtle_green));
            } else if (selected_date_filter.equals("This Week")) {
                button_one_week.setBackgroundColor(getResources().getColor(R.color.turtle_green));
            } else if (selected_date_filter.equals("This Month")) {
                button_one_month.setBackgroundColor(getResources().getColor(R.color.turtle_green));
            } else if (selected_date_filter.equals("Last Month")) {
                button_last_month.setBackgroundColor(getResources().getColor(R.color.turtle_green));
            } else if (selected_date_filter.equals("This Quarter")) {
                button_three_months.setBackgroundColor(getResources().getColor(R.color.turtle_green));
            } else if (selected_date_filter.equals("Last Six Months")) {
                button_six_months.setBackgroundColor(getResources().getColor(R.color.turtle_green));
            } else if (selected_date_filter.equals("This Year")) {
                button_one_year.setBackgroundColor(getResources().getColor(R.color.turtle_green));
            }
        }

        // Taken once and used only to scroll the calendar, so the view opens on the current month
        // rather than on 2000.
        Date today = new Date();

        // 1 January 2000, the earliest date shown.
        Calendar calendarFirstDate = Calendar.getInstance();
        calendarFirstDate.set(Calendar.YEAR, 2000);
        calendarFirstDate.set(Calendar.MONTH, 0);
        calendarFirstDate.set(Calendar.DAY_OF_MONTH, 1);

        // Using tomorrow as the upper bound leaves today as the last selectable day, because
        // times-square treats the max date passed to init as exclusive.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);

        // Stored in fields so that fnClearSelectedDates can call init again with exactly the same
        // bounds.
        dateFirst = calendarFirstDate.getTime();
        dateLast = tomorrow.getTime();
        calendar.init(dateFirst, dateLast)
                .inMode(CalendarPickerView.SelectionMode.RANGE);

        calendar.scrollToDate(today);
        // This callback fires for days the user taps on the calendar. The preset buttons set the
        // flag themselves instead.
        calendar.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {

            @Override
            public void onDateSelected(Date date) {
                // Marks the range as custom before the title is refreshed, so strDateFilter
                // becomes the range text such as "01.04.yyyy - Today". Apply is not triggered
                // here.
                isCustomSelected = true;
                fnUpdateDateRangeText(false);
            }

            @Override
            public void onDateUnselected(Date date) {
                // Only the flag is reset here; strDateFilter keeps whatever label it last held.
                isCustomSelected = false;
            }
        });

        // All eight buttons share one listener, which branches on the view id.
        button_today.setOnClickListener(listener);
        button_one_week.setOnClickListener(listener);
        button_one_month.setOnClickListener(listener);
        button_last_month.setOnClickListener(listener);
        button_three_months.setOnClickListener(listener);
        button_six_months.setOnClickListener(listener);
        button_one_year.setOnClickListener(listener);
        button_apply.setOnClickListener(listener);

        // Setting pre-selected date
        if (!strStartDate.equals("") && !strEndDate.equals(""))
            fnSetPreSelectedDate(strStartDate, strEndDate);


        // getDecorators can return null, so a fresh list is made in that case. Any existing
        // decorators are kept, and AppCalendarDecorator is added after them.
        List<CalendarCellDecorator> decorators = calendar.getDecorators();
        if (decorators == null) {
            decorators = new ArrayList<>();
        }
        decorators.add(new AppCalendarDecorator());
        calendar.setDecorators(decorators);
        return view;
    }

    /**
     * Every preset follows the same order: clear the calendar by re-initialising it, select a
     * start and an end date, clear isCustomSelected, then refresh the title. Without the clear
     * step, a new preset would be combined with the previous range selection.
     */
    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Date fields are read once from the current time. Each branch then builds its own
            // Calendar from now and shifts it by these values.
            Calendar calendarNow = Calendar.getInstance();
            int dayOfWeek = calendarNow.get(Calendar.DAY_OF_WEEK);
            int dayOfMonth = calendarNow.get(Calendar.DAY_OF_MONTH);
            int month = calendarNow.get(Calendar.MONTH);
            int nQuarterFirstMonth = 0;
            int dayOfYear = calendarNow.get(Calendar.DAY_OF_YEAR);

            // Runs on every click, including Apply, so at most one preset stays highlighted. Apply
            // itself leaves all seven unhighlighted.
            button_today.setBackground(ContextCompat.getDrawable(mContext, R.drawable.selector_textview_date_filter));
            button_one_week.setBackground(ContextCompat.getDrawable(mContext, R.drawable.selector_textview_date_filter));
            button_one_month.setBackground(ContextCompat.getDrawable(mContext, R.drawable.selector_textview_date_filter));
            button_last_month.setBackground(ContextCompat.getDrawable(mContext, R.drawable.selector_textview_date_filter));
            button_one_year.setBackground(ContextCompat.getDrawable(mContext, R.drawable.selector_textview_date_filter));
            button_three_months.setBackground(ContextCompat.getDrawable(mContext, R.drawable.selector_textview_date_filter));
            button_six_months.setBackground(ContextCompat.getDrawable(mContext, R.drawable.selector_textview_date_filter));

            int viewId = view.getId();
            // Only one date is selected here, so fnUpdateDateRangeText uses it as both start and
            // end and the title reads "Today". The flag is cleared after the refresh, but a custom
            // label for a range of just today is also "Today".
            if (viewId == R.id.button_today) {
                strDateFilter = "Today";
                button_today.setBackgroundColor(getResources().getColor(R.color.turtle_green));
                fnClearSelectedDates();
                calendar.selectDate(new Date());
                fnUpdateDateRangeText(false);
                isCustomSelected = false;
            } else if (viewId == R.id.button_one_week) {
                button_one_week.setBackgroundColor(getResources().getColor(R.color.turtle_green));
                strDateFilter = "This Week";
                // Goes back to the Sunday of this week: on a Wednesday DAY_OF_WEEK is 4, so the
                // shift is -4 + 1 = -3 days.
                Calendar calendarWeekStart = Calendar.getInstance();
                if (dayOfWeek == 0)
                    calendarWeekStart.add(Calendar.DAY_OF_MONTH, -7);
                else
                    calendarWeekStart.add(Calendar.DAY_OF_MONTH, -dayOfWeek + 1);

                Calendar calendarToday = Calendar.getInstance();
                calendarToday.add(Calendar.DAY_OF_MONTH, 0);

                fnClearSelectedDates();
                // In RANGE mode the second selectDate completes the range begun by the first, so
                // the two calls must stay in start-then-end order after the clear.
                LitmusDatePickerFragment.this.calendar.selectDate(calendarWeekStart.getTime(), true);
                LitmusDatePickerFragment.this.calendar.selectDate(calendarToday.getTime(), true);
                isCustomSelected = false;
                fnUpdateDateRangeText(false);
            } else if (viewId == R.id.button_one_month) {
                button_one_month.setBackgroundColor(getResources().getColor(R.color.turtle_green));
                strDateFilter = "This Month";
                Calendar calendarMonthStart = Calendar.getInstance();
                // On the 17th this shifts by -17 + 1 = -16 days, landing on the 1st of this month.
                calendarMonthStart.add(Calendar.DAY_OF_MONTH, -dayOfMonth + 1);

                Calendar calendarToday = Calendar.getInstance();
                calendarToday.add(Calendar.DAY_OF_MONTH, 0);

                fnClearSelectedDates();
                LitmusDatePickerFragment.this.calendar.selectDate(calendarMonthStart.getTime(), true);
                LitmusDatePickerFragment.this.calendar.selectDate(calendarToday.getTime(), true);
                isCustomSelected = false;
                fnUpdateDateRangeText(false);
            } else if (viewId == R.id.button_last_month) {
                button_last_month.setBackgroundColor(getResources().getColor(R.color.turtle_green));
                strDateFilter = "Last Month";
                // From the 1st of last month to its last day, the day before the 1st of this one.
                Calendar calendarLastMonthStart = Calendar.getInstance();
                // On 17 May this goes back 16 days to 1 May, then back one month to 1 April.
                calendarLastMonthStart.add(Calendar.DAY_OF_MONTH, -dayOfMonth + 1);
                calendarLastMonthStart.add(Calendar.MONTH, -1);

                Calendar calendarLastMonthEnd = Calendar.getInstance();
                // On 17 May this goes back 17 days to 30 April, the last day of the previous
                // month.
                calendarLastMonthEnd.add(Calendar.DAY_OF_MONTH, -dayOfMonth);

                fnClearSelectedDates();
                LitmusDatePickerFragment.this.calendar.selectDate(calendarLastMonthStart.getTime(), true);
                LitmusDatePickerFragment.this.calendar.selectDate(calendarLastMonthEnd.getTime(), true);
                isCustomSelected = false;
                fnUpdateDateRangeText(false);
            } else if (viewId == R.id.button_three_months) {
                button_three_months.setBackgroundColor(getResources().getColor(R.color.turtle_green));

                // Maps the zero-based month to the first month of its quarter, so months 0–2 give
                // 0, 3–5 give 3, 6–8 give 6 and 9–11 give 9.
                if (month == 0 || month == 1 || month == 2)
                    nQuarterFirstMonth = 0;
                else if (month == 3 || month == 4 || month == 5)
                    nQuarterFirstMonth = 3;
                else if (month == 6 || month == 7 || month == 8)
                    nQuarterFirstMonth = 6;
                else if (month == 9 || month == 10 || month == 11)
                    nQuarterFirstMonth = 9;
                else
                    nQuarterFirstMonth = 0;

                strDateFilter = "This Quarter";
                Calendar calendarQuarterStart = Calendar.getInstance();
                // For May (month 4) on day 17 this goes back 16 days, then 1 month, giving 1
                // April.
                calendarQuarterStart.add(Calendar.DAY_OF_MONTH, -dayOfMonth + 1);
                calendarQuarterStart.add(Calendar.MONTH, -month + nQuarterFirstMonth);

                Calendar calendarToday = Calendar.getInstance();
                calendarToday.add(Calendar.DAY_OF_MONTH, 0);

                fnClearSelectedDates();
                LitmusDatePickerFragment.this.calendar.selectDate(calendarQuarterStart.getTime(), true);
                LitmusDatePickerFragment.this.calendar.selectDate(calendarToday.getTime(), true);
                isCustomSelected = false;
                fnUpdateDateRangeText(false);
            } else if (viewId == R.id.button_six_months) {
                button_six_months.setBackgroundColor(getResources().getColor(R.color.turtle_green));
                strDateFilter = "Last Six Months";
                Calendar calendarSixMonthsStart = Calendar.getInstance();
                // Keeps today's day of the month six months back, for example 17 May gives 17
                // November of the year before. Calendar clamps the day when the target month is
                // shorter.
                calendarSixMonthsStart.add(Calendar.MONTH, -6);

                Calendar calendarToday = Calendar.getInstance();
                calendarToday.add(Calendar.DAY_OF_MONTH, 0);

                fnClearSelectedDates();
                LitmusDatePickerFragment.this.calendar.selectDate(calendarSixMonthsStart.getTime(), true);
                LitmusDatePickerFragment.this.calendar.selectDate(calendarToday.getTime(), true);
                isCustomSelected = false;
                fnUpdateDateRangeText(false);
            } else if (viewId == R.id.button_one_year) {
                button_one_year.setBackgroundColor(getResources().getColor(R.color.turtle_green));

                Calendar calendarYearStart = Calendar.getInstance();
                // On 14 February DAY_OF_YEAR is 45, so this goes back 44 days to 1 January.
                calendarYearStart.add(Calendar.DAY_OF_YEAR, -dayOfYear + 1);
                strDateFilter = "This Year";
                Calendar calendarToday = Calendar.getInstance();
                calendarToday.add(Calendar.DAY_OF_MONTH, 0);

                fnClearSelectedDates();
                LitmusDatePickerFragment.this.calendar.selectDate(calendarYearStart.getTime(), true);
                LitmusDatePickerFragment.this.calendar.selectDate(calendarToday.getTime(), true);
                isCustomSelected = false;
                fnUpdateDateRangeText(false);
            } else if (viewId == R.id.button_apply) {
                // If nothing is selected, fnUpdateDateRangeText returns false and a toast is shown
                // instead. Otherwise it saves the filter, reports the range and closes the dialog.
                calendar.getSelectedDates();
                if (!fnUpdateDateRangeText(true))
                    LitmusUtilities.fnShowToast("No Dates selected, please select atleast one date", getActivity());
            }
        }
    };

    /**
     * Works from the calendar's own selection list, so presets and manual taps are handled the
     * same way. The title is always refreshed when the selection is non-empty. The return value
     * tells Apply whether there was anything to report.
     */
    private boolean fnUpdateDateRangeText(boolean setSelectedDatesToHomeFragment) {
        List<Date> selectedDates = calendar.getSelectedDates();
        if (selectedDates.size() > 0) {
            Date startDate = selectedDates.get(0);
            // The first and last list entries bound the range. A single tapped day is both start
            // and end, so a half-finished range is still accepted.
            Date endDate = selectedDates.size() > 1 ? selectedDates.get(selectedDates.size() - 1) : startDate;
            String customDate = strCustomSelectedDate(startDate, endDate);
            text_title.setText(customDate);

            // Runs before saving, so Apply after a manual tap stores the range text rather than
            // the last preset name.
            if (isCustomSelected)
                strDateFilter = customDate;

            // The label is saved before the listener is called. Without a listener nothing is
            // saved, but the method still returns true, so no toast appears.
            if (setSelectedDatesToHomeFragment && oDateRangeAppliedListener != null) {
                LitmusApplicationSharedPreferences.getInstance(getActivity()).fnSaveDateFilter(strDateFilter);
                oDateRangeAppliedListener.onDateFilterApplied(startDate, endDate);
                // The dismiss only happens when the fragment is shown as a dialog; an embedded
                // picker stays on screen after Apply.
                if (getShowsDialog()) dismiss();
            }
            return true;
        } else return false;
    }

    /**
     * Compares dates at day level by zeroing the hour, minute, second and millisecond of both
     * sides, so any time on the current day counts as today.
     */
    private boolean isToday(Date dateToCheck) {
        Calendar today = Calendar.getInstance();
        today.setTime(today.getTime());
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);

        Calendar otherDay = Calendar.getInstance();
        otherDay.setTime(dateToCheck);
        otherDay.set(Calendar.HOUR_OF_DAY, 0);
        otherDay.set(Calendar.MINUTE, 0);
        otherDay.set(Calendar.SECOND, 0);
        otherDay.set(Calendar.MILLISECOND, 0);

        return today.getTimeInMillis() == otherDay.getTimeInMillis();
    }

    /**
     * True when both dates fall on the same calendar day; their times of day are ignored.
     */
    private boolean isOneDay(Date startDate, Date endDate) {
        Calendar startCal = Calendar.getInstance();
        startCal.setTime(startDate);
        startCal.set(Calendar.HOUR_OF_DAY, 0);
        startCal.set(Calendar.MINUTE, 0);
        startCal.set(Calendar.SECOND, 0);
        startCal.set(Calendar.MILLISECOND, 0);

        Calendar endCal = Calendar.getInstance();
        endCal.setTime(endDate);
        endCal.set(Calendar.HOUR_OF_DAY, 0);
        endCal.set(Calendar.MINUTE, 0);
        endCal.set(Calendar.SECOND, 0);
        endCal.set(Calendar.MILLISECOND, 0);

        return startCal.getTimeInMillis() == endCal.getTimeInMillis();
    }

    /**
     * Builds the title text and custom filter label. A single day reads "Today" or dd.MM.yyyy, and
     * a longer range reads "start - Today" or "start - end", all in dd.MM.yyyy form.
     */
    private String strCustomSelectedDate(Date startDate, Date endDate) {
        boolean today = isToday(endDate);
        String startDateStr = new SimpleDateFormat("dd.MM.yyyy").format(startDate);
        String endDateStr = new SimpleDateFormat("dd.MM.yyyy").format(endDate);
        if (isOneDay(startDate, endDate)) {
            if (today) {
                return "Today";
            } else {
                return endDateStr;
            }
        } else {
            if (today) {
                return startDateStr + " - Today";
            } else {
                return startDateStr + " - " + endDateStr;
            }
        }
    }

    /**
     * Implemented by the target fragment or the host activity. It receives the first and last
     * selected dates when Apply succeeds; both are the same date when a single day is picked.
     */
    public interface OnDateRangeAppliedListener {
        void onDateFilterApplied(Date start, Date end);
    }
}
