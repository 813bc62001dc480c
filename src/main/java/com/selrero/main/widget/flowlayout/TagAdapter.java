package com.selrero.main.widget.flowlayout;

import android.view.View;

import java.util.List;

/**
 * Supplies the tags of a TagFlowLayout: one view per item of the list.
 */
public abstract class TagAdapter<T> {

    private final List<T> tagData;

    public TagAdapter(List<T> data) {
        tagData = data;
    }

    public int getCount() {
        return tagData == null ? 0 : tagData.size();
    }

    public T getItem(int position) {
        return tagData.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
