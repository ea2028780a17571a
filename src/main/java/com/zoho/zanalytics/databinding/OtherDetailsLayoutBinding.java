/*
 * Gives typed access to the RecyclerView, ProgressBar and LinearLayout of layout d0, and provides
 * the static entry points that produce such a binding. Each bind or inflate overload without a
 * component argument fetches DataBindingUtil.getDefaultComponent() and delegates to its twin that
 * takes a component. That twin hands the layout id d0 to ViewDataBinding.bind or inflateInternal
 * and casts the returned binding to this type. A concrete subclass supplies the three views
 * through the protected constructor.
 */
package com.zoho.zanalytics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.zanalytics.R;

public abstract class OtherDetailsLayoutBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout linearLayout;

  /**
   * The subclass has already located the views, so the fields are set once here and never
   * reassigned. _localFieldCount tells the base class how many observable fields it must track.
   */
  protected OtherDetailsLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, ProgressBar progressBar, LinearLayout linearLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.progressBar = progressBar;
    this.linearLayout = linearLayout;
  }

  public static OtherDetailsLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static OtherDetailsLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (OtherDetailsLayoutBinding)ViewDataBinding.bind(component, view, R.layout.d0);
  }

  @NonNull
  public static OtherDetailsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static OtherDetailsLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static OtherDetailsLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return (OtherDetailsLayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.d0, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static OtherDetailsLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes a null parent and false, so the inflated root stays unattached and gets no layout
    // parameters from a parent.
    return (OtherDetailsLayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.d0, null, false, component);
  }
}
