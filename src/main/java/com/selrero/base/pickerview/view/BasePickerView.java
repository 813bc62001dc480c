package com.selrero.base.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.selrero.R;

import java.util.List;

/**
 * A dialog with a cancel / title / submit bar over a row of wheel columns. Submit hands the
 * columns' values to onSubmit and closes the dialog; cancel only closes it.
 */
public abstract class BasePickerView {

    protected final Context context;
    protected final Dialog dialog;
    protected final View root;
    protected final LinearLayout columns;
    private final boolean cyclic;

    protected BasePickerView(Context context, boolean centerDialog, boolean cyclic) {
        this.context = context;
        this.cyclic = cyclic;
        root = LayoutInflater.from(context).inflate(R.layout.layout_picker_view, null);
        columns = root.findViewById(R.id.ll_picker_columns);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null && !centerDialog) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        root.findViewById(R.id.tv_picker_cancel).setOnClickListener(v -> dialog.dismiss());
        root.findViewById(R.id.tv_picker_submit).setOnClickListener(v -> {
            onSubmit(v);
            dialog.dismiss();
        });
    }

    /**
     * Called with the submit view when the user confirms.
     */
    protected abstract void onSubmit(View v);

    /**
     * Adds a wheel column, with a label beside it when label is not empty.
     */
    protected NumberPicker addColumn(String label) {
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        columns.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        if (label != null && !label.isEmpty()) {
            TextView labelView = new TextView(context);
            labelView.setText(label);
            columns.addView(labelView);
        }
        return picker;
    }

    /**
     * Shows values in the column and selects the given position, kept inside the list. An empty
     * list shows one empty row, so the column always has a position 0.
     */
    protected void setValues(NumberPicker picker, List<String> values, int selected) {
        String[] shown = values == null || values.isEmpty() ? new String[]{""} : values.toArray(new String[0]);
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(shown.length - 1);
        picker.setDisplayedValues(shown);
        picker.setValue(Math.max(0, Math.min(selected, shown.length - 1)));
        picker.setWrapSelectorWheel(cyclic);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
