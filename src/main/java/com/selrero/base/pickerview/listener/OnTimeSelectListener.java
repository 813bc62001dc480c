package com.selrero.base.pickerview.listener;

import android.view.View;

import java.util.Date;

/**
 * Receives the date confirmed in a TimePickerView and the submit view that confirmed it.
 */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
