/*
 * Pages a month grid for every month from the earliest study record up to the current month,
 * marking the days that have a record. setItems indexes the records by a packed year-month-day key
 * and sets the first month and the page count. onBindViewHolder turns a page position back into a
 * year and month, fills the title and the weekday header in the locale's order, and lays the days
 * out in a 6 by 7 grid. Tapping a day passes its 0-based month, its day and its record (null when
 * there is none) to the listener, without the year.
 */
package jp.co.garnorio.nihongo.tango.screen.home;

import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import base.BaseActivity;

import app.startup.AppLocale;
import app.study.ScoreRecord;

import jp.co.garnorio.nihongo.tango.R;

/**
 * ホーム画面の学習カレンダー。1ページが1か月で、最初に学習した月から今月まで並ぶ。
 * 学習した日は activated で示し、日付をタップすると（月は0始まり）その日の記録をリスナーへ渡す。
 */
public class CalendarAdapter extends RecyclerView.Adapter<CalendarAdapter.MonthViewHolder> {

    public interface Listener {
        void onDayClick(int month, int day, ScoreRecord studyHistory);
    }

    /**
     * Six weeks of seven days fit any month: at most 6 leading blanks plus 31 days is 37 cells.
     */
    private static final int CELLS = 6 * 7;

    private final BaseActivity activity;
    private final Listener listener;
    // 学習記録（キーは year * 10000 + month(0始まり) * 100 + day）
    private final Map<Integer, ScoreRecord> records = new HashMap<>();
    /**
     * Months are counted as year * 12 + month with the month 0-based, so December of one year and
     * January of the next are consecutive numbers.
     */
    private int firstMonth;
    /**
     * Page count; firstMonth never passes the current month, so this is at least 1, and records
     * later than this month add no pages.
     */
    private int monthCount;

    CalendarAdapter(BaseActivity activity, Listener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Packs a date into one int; with month and day both below 100, distinct dates never collide,
     * e.g. year 1, month 2, day 3 gives 10000 + 200 + 3 = 10203.
     */
    private static int key(int year, int month, int day) {
        return year * 10000 + month * 100 + day;
    }

    /**
     * Replaces all records; a null list leaves only the current month, and two records on the same
     * day keep the later one in the list. notifyDataSetChanged is needed because the page count
     * and every page may change.
     */
    void setItems(List<ScoreRecord> entries) {
        records.clear();
        Calendar today = Calendar.getInstance();
        int thisMonth = today.get(Calendar.YEAR) * 12 + today.get(Calendar.MONTH);
        firstMonth = thisMonth;
        if (entries != null) {
            // 月は0始まり: 履歴の日付キーは Calendar.MONTH のまま
            for (ScoreRecord record : entries) {
                int month = record.getMonth();
                records.put(key(record.getYear(), month, record.getDay()), record);
                firstMonth = Math.min(firstMonth, record.getYear() * 12 + month);
            }
        }
        monthCount = thisMonth - firstMonth + 1;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return monthCount;
    }

    @Override
    public MonthViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.calendar_month, parent, false);
        return new MonthViewHolder(activity, view);
    }

    @Override
    public void onBindViewHolder(MonthViewHolder holder, int position) {
        // Reverses the month count: position 0 is the earliest month, dividing by 12 gives the
        // year and the remainder the 0-based month.
        int year = (firstMonth + position) / 12;
        int month = (firstMonth + position) % 12;
        Locale locale = AppLocale.getLocale();
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time fields so the calendar holds exactly the 1st of the
        // month; the weekday read below relies on it being day 1.
        calendar.clear();
        calendar.set(year, month, 1);
        // The best pattern for the skeleton yyyyMMMM orders the year and the full month name as
        // the locale expects.
        holder.titleText.setText(new SimpleDateFormat(
                DateFormat.getBestDateTimePattern(locale, "yyyyMMMM"), locale).format(calendar.getTime()));

        int firstDayOfWeek = calendar.getFirstDayOfWeek();
        String[] weekdays = DateFormatSymbols.getInstance(locale).getShortWeekdays();
        for (int i = 0; i < 7; i++) {
            // getShortWeekdays is indexed 1 (Sunday) to 7 (Saturday), so the weekday i places
            // after the first one is (first - 1 + i) % 7 + 1; with Monday (2) first, i = 6 gives
            // (1 + 6) % 7 + 1 = 1, Sunday.
            holder.weekdayTexts[i].setText(weekdays[(firstDayOfWeek - 1 + i) % 7 + 1]);
        }

        // Blank cells before the 1st: the distance from the week's first day to the 1st's weekday,
        // kept non-negative by adding 7; a month starting on Sunday with Monday first gives (1 - 2
        // + 7) % 7 = 6.
        int offset = (calendar.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7;
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < CELLS; i++) {
            TextView cell = holder.dayTexts[i];
            // Cell i holds day i - offset + 1; cells outside 1..days are made invisible but keep
            // their place in the grid.
            int day = i - offset + 1;
            if (day >= 1 && day <= days) {
                ScoreRecord record = records.get(key(year, month, day));
                cell.setText(String.valueOf(day));
                cell.setActivated(record != null);
                // month, day and record are captured per cell, and record is null for a day
                // without study.
                cell.setOnClickListener(v -> listener.onDayClick(month, day, record));
                cell.setVisibility(View.VISIBLE);
            } else {
                // Clears the listener so a recycled blank cell cannot report a day from a month
                // bound earlier.
                cell.setOnClickListener(null);
                cell.setVisibility(View.INVISIBLE);
            }
        }
    }

    static class MonthViewHolder extends RecyclerView.ViewHolder {
        final TextView titleText;
        final TextView[] weekdayTexts = new TextView[7];
        final TextView[] dayTexts = new TextView[CELLS];

        /**
         * Builds the grid once per holder: cells 0-6 form the weekday row and the rest the six
         * week rows, each at row i / 7 and column i % 7 with weight 1 and zero width, so the seven
         * columns share the width equally.
         */
        MonthViewHolder(BaseActivity activity, View view) {
            super(view);
            titleText = view.findViewById(R.id.calendarTitle);
            GridLayout grid = view.findViewById(R.id.calendarGrid);
            LayoutInflater inflater = LayoutInflater.from(activity);
            for (int i = 0; i < 7 + CELLS; i++) {
                TextView cell = (TextView) inflater.inflate(R.layout.calendar_day, grid, false);
                GridLayout.LayoutParams params = new GridLayout.LayoutParams(
                        GridLayout.spec(i / 7), GridLayout.spec(i % 7, 1f));
                params.width = 0;
                grid.addView(cell, params);
                if (i < 7) {
                    weekdayTexts[i] = cell;
                } else {
                    dayTexts[i - 7] = cell;
                }
            }
        }
    }
}
