/*
 * The private constructor adds one column per non-null option list and links them: moving column 1
 * refills columns 2 and 3 at their first entries, and moving column 2 refills column 3. The public
 * constructors set the starting positions after that, then call fill so the later columns match.
 * Every lookup reads the pickers' current values, so the columns are filled in order from first to
 * last.
 */
package com.selrero.main.widget.timerpicker;

import android.app.Activity;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.selrero.base.contrarywind.interfaces.IPickerViewData;
import com.selrero.base.pickerview.view.BasePickerView;

import java.util.ArrayList;
import java.util.List;

/**
 * One to three linked option wheels: the second column shows the list at the first column's
 * position, the third the list at the first two positions. Submit hands the positions to the
 * listener; a column that isn't shown reports 0.
 */
public class SingleOptionsPicker extends BasePickerView {

    public interface OnPickerOptionsClickListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private final List<String> options1;
    /**
     * Indexed by column 1's position: each element is the list for column 2.
     */
    private final List<? extends List<String>> options2;
    /**
     * Indexed by column 1's position, then column 2's.
     */
    private final List<? extends List<? extends List<String>>> options3;
    private final OnPickerOptionsClickListener listener;
    private final NumberPicker picker1;
    private NumberPicker picker2;
    private NumberPicker picker3;

    /**
     * One column; the entry equal to select, else the first that starts with it ("172" for
     * "172cm"), is selected.
     */
    public SingleOptionsPicker(Activity activity, String select, List<String> list, OnPickerOptionsClickListener listener) {
        // With null for the second and third lists, only picker1 is created.
        this(activity, list, null, null, listener);
        setValues(picker1, options1, positionOf(list, select));
    }

    public SingleOptionsPicker(Activity activity, int select1, int select2, List<? extends IPickerViewData> options1Items,
                               List<? extends List<String>> options2Items, OnPickerOptionsClickListener listener) {
        // With null options3 there is no third column, and select3 0 is unused.
        this(activity, select1, select2, 0, options1Items, options2Items, null, listener);
    }

    public SingleOptionsPicker(Activity activity, int select1, int select2, int select3, List<? extends IPickerViewData> options1Items,
                               List<? extends List<String>> options2Items,
                               List<? extends List<? extends List<String>>> options3Items, OnPickerOptionsClickListener listener) {
        this(activity, textsOf(options1Items), options2Items, options3Items, listener);
        setValues(picker1, options1, select1);
        // Runs after picker1 has its value, because fill reads picker1 to choose the lists for
        // columns 2 and 3.
        fill(select2, select3);
    }

    private SingleOptionsPicker(Activity activity, List<String> options1, List<? extends List<String>> options2,
                                List<? extends List<? extends List<String>>> options3, OnPickerOptionsClickListener listener) {
        super(activity, false, false);
        this.options1 = options1;
        this.options2 = options2;
        this.options3 = options3;
        this.listener = listener;
        picker1 = addColumn(null);
        if (options2 != null) {
            picker2 = addColumn(null);
            // Registered only when a second column exists.
            picker1.setOnValueChangedListener((picker, oldVal, newVal) -> fill(0, 0));
        }
        if (options3 != null) {
            picker3 = addColumn(null);
            // Keeps column 2's position and resets column 3 to its first entry.
            picker2.setOnValueChangedListener((picker, oldVal, newVal) -> fill(picker2.getValue(), 0));
        }
    }

    /**
     * Opens a one-column picker on list, selecting the text view's current text, and writes the
     * chosen entry into the text view.
     */
    public static void openOptionsPicker(Activity activity, List<String> list, int type, TextView textView) {
        // Only options1 is used, the single column's position, to look up the text to write.
        new SingleOptionsPicker(activity, textView.getText().toString(), list,
                (options1, options2, options3, v) -> textView.setText(list.get(options1))).show();
    }

    private static List<String> textsOf(List<? extends IPickerViewData> items) {
        List<String> texts = new ArrayList<>();
        for (IPickerViewData item : items) {
            texts.add(item.getPickerViewText());
        }
        return texts;
    }

    private static int positionOf(List<String> list, String select) {
        // With nothing to match, the first entry is selected.
        if (select == null || select.isEmpty()) {
            return 0;
        }
        int index = list.indexOf(select);
        // Runs only while there is no exact match and stops at the first prefix match. With
        // ["170cm", "172cm"], "172" gives 1, and "17" gives 0.
        for (int i = 0; index < 0 && i < list.size(); i++) {
            if (list.get(i) != null && list.get(i).startsWith(select)) {
                index = i;
            }
        }
        // No match at all falls back to 0.
        return Math.max(index, 0);
    }

    private static <T> T itemAt(List<? extends T> list, int position) {
        // Gives null for a null list or a position past its end. fill can therefore pass null on
        // for a position that has no sublist.
        return list != null && position < list.size() ? list.get(position) : null;
    }

    /** Refills the second and third columns for the current first (and second) position. */
    private void fill(int select2, int select3) {
        if (picker2 == null) {
            return;
        }
        // Reads column 1 at call time, so the first column must already be set.
        setValues(picker2, itemAt(options2, picker1.getValue()), select2);
        if (picker3 != null) {
            List<? extends List<String>> areas = itemAt(options3, picker1.getValue());
            setValues(picker3, itemAt(areas, picker2.getValue()), select3);
        }
    }

    @Override
    protected void onSubmit(View v) {
        listener.onOptionsSelect(picker1.getValue(), picker2 != null ? picker2.getValue() : 0,
                picker3 != null ? picker3.getValue() : 0, v);
    }
}
