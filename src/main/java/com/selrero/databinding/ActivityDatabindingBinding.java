package com.selrero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.selrero.R;

/**
 * Binding for R.layout.activity_databinding. tvButton is the layout's TextView, set once in the
 * constructor and never null.
 */
public abstract class ActivityDatabindingBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvButton;

  protected ActivityDatabindingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvButton = tvButton;
  }

  @NonNull
  public static ActivityDatabindingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses whatever default component DataBindingUtil holds, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(LayoutInflater, int, ViewGroup, boolean, DataBindingComponent)
   */
  @NonNull
  @Deprecated
  public static ActivityDatabindingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id fixes which XML this binding inflates; it must stay activity_databinding for
    // tvButton to exist.
    return ViewDataBinding.<ActivityDatabindingBinding>inflateInternal(inflater, R.layout.activity_databinding, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityDatabindingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(LayoutInflater, int, ViewGroup, boolean, DataBindingComponent)
   */
  @NonNull
  @Deprecated
  public static ActivityDatabindingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the root's layout params from XML are not
    // applied.
    return ViewDataBinding.<ActivityDatabindingBinding>inflateInternal(inflater, R.layout.activity_databinding, null, false, component);
  }

  public static ActivityDatabindingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(View, DataBindingComponent)
   */
  @Deprecated
  public static ActivityDatabindingBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from an activity_databinding layout, or the binding cannot be matched to
    // it.
    return (ActivityDatabindingBinding)bind(component, view, R.layout.activity_databinding);
  }
}
