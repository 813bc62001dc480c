/*
 * setAdapter stores the adapter, removes every child and adds one view per item, in order. Nothing
 * watches the adapter's list, so the tags change only when setAdapter is called again.
 */
package com.selrero.main.widget.flowlayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A FlowLayout filled from a TagAdapter: setting the adapter replaces the shown tags.
 */
public class TagFlowLayout extends FlowLayout {

    private TagAdapter<?> tagAdapter;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagAdapter<?> getAdapter() {
        return tagAdapter;
    }

    public void setAdapter(TagAdapter<?> adapter) {
        tagAdapter = adapter;
        removeAllViews();
        addTags(adapter);
    }

    /**
     * The type parameter ties the wildcard adapter to one T, so getItem's result fits the
     * parameter of getView.
     */
    private <T> void addTags(TagAdapter<T> adapter) {
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(this, i, adapter.getItem(i)));
        }
    }
}
