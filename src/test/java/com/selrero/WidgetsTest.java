/*
 * Exercises the app's shared wheel pickers and age range bar in a bare Robolectric activity, as a
 * user would: each test builds a widget, turns wheels or touches the bar, then checks what the
 * widget shows and what its listener receives. The column and turn helpers reach the wheels inside
 * a picker dialog's column layout and move them so that change listeners fire, as a scroll would.
 * Each picker is found through ShadowDialog.getLatestDialog, so every test reads the dialog it has
 * just shown.
 */
package com.selrero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.selrero.base.pickerview.builder.TimePickerBuilder;
import com.selrero.main.widget.clock.rangeseekbar.DhdBarCallBack;
import com.selrero.main.widget.clock.rangeseekbar.RangeSeekbar;
import com.selrero.main.widget.timerpicker.Data;
import com.selrero.main.widget.timerpicker.SingleOptionsPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

/** The shared widgets' rules that the profile, register, filter and image jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    /**
     * JUnit makes a new test instance for each test method, so each test gets a fresh activity to
     * host its dialogs and the bar.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** The index-th wheel of the picker dialog (labels stand between the wheels). */
    private static NumberPicker column(Dialog dialog, int index) {
        ViewGroup columns = dialog.findViewById(R.id.ll_picker_columns);
        for (int i = 0; i < columns.getChildCount(); i++) {
            // The index counts down only on NumberPicker children, so label views are skipped;
            // index 1 returns the second wheel. Null comes back when there are fewer wheels.
            if (columns.getChildAt(i) instanceof NumberPicker && index-- == 0) {
                return (NumberPicker) columns.getChildAt(i);
            }
        }
        return null;
    }

    /** Turns a wheel as a scroll does: the value changes and the change listener hears it. */
    private static void turn(NumberPicker picker, int value) {
        // The private setter is called with notify set to true because the public setValue does
        // not notify the change listener, and the dependent wheels would not refresh.
        ReflectionHelpers.callInstanceMethod(picker, "setValueInternal",
                ClassParameter.from(int.class, value), ClassParameter.from(boolean.class, true));
    }

    private static Data province(String name) {
        Data data = new Data();
        data.setName(name);
        return data;
    }

    @Test
    public void locationPickerFollowsProvinceAndHandsChoiceToListener() {
        ArrayList<Data> provinces = new ArrayList<>(Arrays.asList(province("江西省"), province("河南省")));
        ArrayList<ArrayList<String>> cities = new ArrayList<>(Arrays.asList(
                new ArrayList<>(Arrays.asList("南昌", "九江")),
                new ArrayList<>(Arrays.asList("洛阳", "开封", "许昌"))));
        int[] chosen = new int[2];
        // The initial indices 0 and 1 open the dialog on 江西省 and its second city, 九江, which the
        // next assertion checks.
        new SingleOptionsPicker(activity, 0, 1, provinces, cities, (options1, options2, options3, v) -> {
            chosen[0] = options1;
            chosen[1] = options2;
        }).show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("九江", column(dialog, 1).getDisplayedValues()[column(dialog, 1).getValue()]);

        // Moving the province wheel to index 1 must refill the city wheel with that province's
        // three cities.
        turn(column(dialog, 0), 1);
        assertEquals(Arrays.asList("洛阳", "开封", "许昌"), Arrays.asList(column(dialog, 1).getDisplayedValues()));
        turn(column(dialog, 1), 2);
        // Index 2 on the refilled wheel is 许昌, so the submit button reports the indices (1, 2) and
        // then closes the dialog.
        dialog.findViewById(R.id.tv_picker_submit).performClick();

        assertEquals(1, chosen[0]);
        assertEquals(2, chosen[1]);
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void heightPickerOpensOnCurrentValue() {
        ArrayList<String> heights = new ArrayList<>(Arrays.asList("170cm", "171cm", "172cm"));
        int[] chosen = {-1};
        // The current value "172" is matched against the list entry "172cm", so the wheel opens on
        // index 2, and submitting without turning reports 2.
        new SingleOptionsPicker(activity, "172", heights, (options1, options2, options3, v) -> chosen[0] = options1).show();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_picker_submit).performClick();
        assertEquals(2, chosen[0]);
    }

    @Test
    public void birthdayPickerKeepsDayInMonthAndRange() {
        Calendar start = Calendar.getInstance();
        // Calendar months start at zero, so the range runs from 1 February 1940 to 1 February
        // 2000, and the birthday is 31 January 1990.
        start.set(1940, 1, 1);
        Calendar end = Calendar.getInstance();
        end.set(2000, 1, 1);
        Calendar birth = Calendar.getInstance();
        birth.set(1990, 0, 31);
        Date[] chosen = new Date[1];
        new TimePickerBuilder(activity, (date, v) -> chosen[0] = date)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setDate(birth)
                .setRangDate(start, end)
                .setLabel("年", "月", "日", "", "", "")
                .isCenterLabel(false)
                .build()
                .show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("1990年", column(dialog, 0).getDisplayedValues()[column(dialog, 0).getValue()]);

        // Month index 1 is February 1990, which has 28 days, so the day wheel shrinks to 28
        // entries and day 31 is brought down to 28.
        turn(column(dialog, 1), 1);
        assertEquals(28, column(dialog, 2).getMaxValue() + 1);
        dialog.findViewById(R.id.tv_picker_submit).performClick();
        Calendar result = Calendar.getInstance();
        result.setTime(chosen[0]);
        assertEquals(Arrays.asList(1990, 1, 28), Arrays.asList(result.get(Calendar.YEAR), result.get(Calendar.MONTH), result.get(Calendar.DAY_OF_MONTH)));

        new TimePickerBuilder(activity, (date, v) -> chosen[0] = date).setDate(birth).setRangDate(start, end).build().show();
        dialog = ShadowDialog.getLatestDialog();
        // Year index 60 counts from 1940 and gives 2000. December is then past the range's end, so
        // the submitted date is held to 1 February 2000.
        turn(column(dialog, 0), 60);
        turn(column(dialog, 1), 11);
        dialog.findViewById(R.id.tv_picker_submit).performClick();
        result.setTime(chosen[0]);
        assertEquals(Arrays.asList(2000, 1, 1), Arrays.asList(result.get(Calendar.YEAR), result.get(Calendar.MONTH), result.get(Calendar.DAY_OF_MONTH)));
    }

    @Test
    public void ageRangeReportsThumbPercentages() {
        RangeSeekbar bar = new RangeSeekbar(activity);
        LinearLayout host = new LinearLayout(activity);
        host.addView(bar);
        // A layout 1000 px wide puts x = 750 three quarters of the way along a 0 to 100 bar.
        bar.layout(0, 0, 1000, 100);
        bar.setMinValue(0);
        bar.setMaxValue(100);
        float[] reported = new float[2];
        bar.setCallBack(new DhdBarCallBack() {
            @Override
            public void onEndTouch(float minPercentage, float maxPercentage) {
                reported[0] = minPercentage;
                reported[1] = maxPercentage;
            }
        });
        // Three quarters along the bar: nearer the high thumb, which follows the finger.
        float x = 750;
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 10, 0));
        // The low thumb is never touched, so it still reports 0.
        assertEquals(0f, reported[0], 0.01f);
        assertTrue(reported[1] > 60 && reported[1] < 90);
        // Only a band around 75 is checked for the high thumb. Its rounded percentage must also
        // equal the bar's new maximum.
        assertEquals(Math.round(reported[1]), bar.getMaxValue());
    }
}
