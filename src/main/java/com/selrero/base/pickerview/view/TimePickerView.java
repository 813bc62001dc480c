/*
 * Keeps the chosen date in one Calendar, selected, which the wheels both read from and write to.
 * The constructor copies the range, clamps the opening date, styles the bar, adds a column per
 * enabled field and fills each from selected. Turning any wheel reads all columns back into
 * selected and rebuilds only the day column, whose length depends on month and year. Submit reads
 * once more and clamps to the range before calling the listener.
 */
package com.selrero.base.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.selrero.R;
import com.selrero.base.pickerview.builder.TimePickerBuilder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Date and time wheels (year, month, day, hour, minute, second, as the builder's type shows them)
 * within the builder's range. Submit hands the chosen date to the builder's OnTimeSelectListener;
 * fields without a column keep the value of the date the picker opened on.
 */
public class TimePickerView extends BasePickerView {

    /**
     * Index i in FIELDS, pickers, type and labels names the same field; index 2 is the day.
     */
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final TimePickerBuilder options;
    private final Calendar start;
    private final Calendar end;
    private final Calendar selected;
    private final NumberPicker[] pickers = new NumberPicker[FIELDS.length];

    public TimePickerView(TimePickerBuilder options) {
        super(options.context, options.dialog, options.cyclic);
        this.options = options;
        // Cloned so the builder's calendars cannot shift the range; the defaults span 1 January
        // 1900 to 31 December 2100, as Calendar months count from 0.
        start = options.startDate != null ? (Calendar) options.startDate.clone() : dayOf(1900, 0, 1);
        end = options.endDate != null ? (Calendar) options.endDate.clone() : dayOf(2100, 11, 31);
        selected = clamp(options.date != null ? options.date : Calendar.getInstance());
        applyStyle();
        for (int i = 0; i < FIELDS.length; i++) {
            if (options.type[i]) {
                pickers[i] = addColumn(options.centerLabel ? options.labels[i] : null);
                // Only the day column is refilled: moving 31 March to February reads day 31, caps
                // it at 28 or 29, and shrinks the day wheel.
                pickers[i].setOnValueChangedListener((picker, oldVal, newVal) -> {
                    read();
                    fill(2);
                });
            }
        }
        for (int i = 0; i < FIELDS.length; i++) {
            fill(i);
        }
        dialog.setCanceledOnTouchOutside(options.outSideCancelable);
    }

    private static Calendar dayOf(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day);
        return calendar;
    }

    private Calendar clamp(Calendar date) {
        if (date.before(start)) {
            return (Calendar) start.clone();
        }
        if (date.after(end)) {
            return (Calendar) end.clone();
        }
        return (Calendar) date.clone();
    }

    /** Column position 0 stands for this value of the field. */
    private int offset(int column) {
        // Months keep offset 0 here because Calendar counts them from 0; only the displayed text
        // adds 1.
        return column == 0 ? start.get(Calendar.YEAR) : column == 2 ? 1 : 0;
    }

    private int count(int column) {
        switch (column) {
            case 0:
                // Inclusive: a range from 2000 to 2010 gives 11 rows.
                return end.get(Calendar.YEAR) - start.get(Calendar.YEAR) + 1;
            case 1:
                return 12;
            case 2:
                return selected.getActualMaximum(Calendar.DAY_OF_MONTH);
            case 3:
                return 24;
            default:
                return 60;
        }
    }

    private void fill(int column) {
        if (pickers[column] == null) {
            return;
        }
        // Months are shown from 1, as the day is.
        int shownOffset = column == 1 ? 1 : offset(column);
        String label = options.centerLabel || options.labels[column] == null ? "" : options.labels[column];
        List<String> values = new ArrayList<>();
        for (int i = 0; i < count(column); i++) {
            values.add((i + shownOffset) + label);
        }
        // Row is field minus offset: year 2024 with a 2000 start selects row 24; setValues keeps
        // it inside the column.
        setValues(pickers[column], values, selected.get(FIELDS[column]) - offset(column));
    }

    /** Copies the wheels into selected; a day past the end of the new month becomes its last day. */
    private void read() {
        int day = pickers[2] != null ? pickers[2].getValue() + 1 : selected.get(Calendar.DAY_OF_MONTH);
        // Day 1 first, so setting a shorter month cannot roll a day like 31 over into the
        // following month.
        selected.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < FIELDS.length; i++) {
            if (pickers[i] != null && i != 2) {
                // Row plus offset: row 5 of a 2000-start year column gives 2005; month row 1 gives
                // Calendar month 1, February.
                selected.set(FIELDS[i], pickers[i].getValue() + offset(i));
            }
        }
        selected.set(Calendar.DAY_OF_MONTH, Math.min(day, selected.getActualMaximum(Calendar.DAY_OF_MONTH)));
    }

    private void applyStyle() {
        TextView cancel = root.findViewById(R.id.tv_picker_cancel);
        TextView submit = root.findViewById(R.id.tv_picker_submit);
        TextView title = root.findViewById(R.id.tv_picker_title);
        if (options.cancelText != null) cancel.setText(options.cancelText);
        if (options.submitText != null) submit.setText(options.submitText);
        if (options.titleText != null) title.setText(options.titleText);
        // Zero, the unset default, keeps the layout's size; setTextSize reads the number as sp.
        if (options.titleSize > 0) title.setTextSize(options.titleSize);
        if (options.cancelColor != null) cancel.setTextColor(options.cancelColor);
        if (options.submitColor != null) submit.setTextColor(options.submitColor);
        if (options.titleColor != null) title.setTextColor(options.titleColor);
        if (options.titleBgColor != null) root.findViewById(R.id.rl_picker_title_bar).setBackgroundColor(options.titleBgColor);
        if (options.bgColor != null) columns.setBackgroundColor(options.bgColor);
    }

    @Override
    protected void onSubmit(View v) {
        read();
        // clamp returns a copy; with an end of 15 June 2024, choosing September 2024 reports 15
        // June 2024.
        options.listener.onTimeSelect(clamp(selected).getTime(), v);
    }
}
