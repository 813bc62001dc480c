/*
 * Maps layout ids and view tags to binding classes for the single layout activity_databinding.
 * getDataBinder turns the resource layout id into an internal id through
 * INTERNAL_LAYOUT_ID_LOOKUP, checks the root view's tag, and builds
 * ActivityDatabindingBindingImpl; getLayoutId goes the other way, from tag string to resource id.
 * collectDependencies adds the mappers of the base adapters and the adapter library so their
 * layouts resolve too.
 */
package com.selrero;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.selrero.databinding.ActivityDatabindingBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Internal id for activity_databinding; it must match the value stored in the static block and
     * the branch in getDataBinder.
     */
    private static final int LAYOUT_ACTIVITYDATABINDING = 1;
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_databinding, 1);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // SparseIntArray.get returns 0 for keys it lacks, so any layout not registered here yields
        // null.
        int internalId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (internalId <= 0) {
            return null;
        }
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        if (internalId == 1) {
            // The tag must be exactly this string; a view tagged otherwise throws instead of being
            // bound.
            if (!"layout/activity_databinding_0".equals(tag)) {
                throw new IllegalArgumentException("The tag for activity_databinding is invalid. Received: " + tag);
            }
            return new ActivityDatabindingBindingImpl(component, view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Returns null for null or empty input, unknown layouts or a tagged first view; an
        // untagged first view of the known layout throws.
        if (views == null || views.length == 0 || INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) <= 0 || views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public int getLayoutId(String tag) {
        Integer tmpVal;
        // Null or unknown tags map to 0.
        if (tag == null || (tmpVal = InnerLayoutIdLookup.sKeys.get(tag)) == null) {
            return 0;
        }
        return tmpVal.intValue();
    }

    @Override
    public String convertBrIdToString(int localId) {
        // SparseArray.get gives null for any id other than 0.
        return InnerBrLookup.sKeys.get(localId);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.chad.library.DataBinderMapperImpl());
        return result;
    }

    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<>(1);

        static {
            sKeys.put(0, "_all");
        }
    }

    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<>(1);

        static {
            sKeys.put("layout/activity_databinding_0", Integer.valueOf(R.layout.activity_databinding));
        }
    }
}
