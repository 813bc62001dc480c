/*
 * The public constructor collects the inflated views into an array; the private one passes the
 * button to the superclass, clears the root's tag and marks the binding for a pass in which each
 * hook reports or does nothing.
 */
package com.selrero.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;

import com.selrero.R;

/**
 * The binding the data binding compiler would write for R.layout.activity_databinding (here by
 * hand): its one view, tv_button, and no variables.
 */
public class ActivityDatabindingBindingImpl extends ActivityDatabindingBinding {

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // tv_button goes to slot 1 of the bindings array; slot 0 holds the root.
        sViewsWithIds.put(R.id.tv_button, 1);
    }

    public ActivityDatabindingBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        // Array size 2 for root plus button; null because the layout has no includes.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private ActivityDatabindingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[1]);
        ((View) bindings[0]).setTag(null);
        // Ties the binding to root so DataBindingUtil.getBinding finds it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
