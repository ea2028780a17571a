/*
 * Declares the typed handle for the single_diagnostic_info layout: a text view, its RelativeLayout
 * container and a divider view, plus a bindable SpannableString shown in the text view. The static
 * inflate and bind factories create or attach a binding through ViewDataBinding, and the concrete
 * subclass implements setText.
 */
package com.zoho.zanalytics.databinding;

import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zoho.zanalytics.R;

public abstract class SingleDiagnosticInfoBinding extends ViewDataBinding {

  /**
   * Styled text shown in textView. The subclass's setText assigns it, getText returns it, and it
   * may be null.
   */
  @Bindable
  protected SpannableString text;

  @NonNull
  public final TextView textView;

  @NonNull
  public final RelativeLayout rootLayout;

  /**
   * Exposed for direct access only. The subclass finds it by view id and binds no value to it.
   */
  @NonNull
  public final View dividerView;

  /**
   * _localFieldCount is the number of observable objects the base class tracks. The three views
   * are stored as passed.
   */
  protected SingleDiagnosticInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView textView, RelativeLayout rootLayout, View dividerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textView = textView;
    this.rootLayout = rootLayout;
    this.dividerView = dividerView;
  }

  public abstract void setText(@Nullable SpannableString text);

  @Nullable
  public SpannableString getText() {
    return text;
  }

  @NonNull
  public static SingleDiagnosticInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses DataBindingUtil's default component, then the component overload, which inflates with
    // no parent and no attach.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SingleDiagnosticInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SingleDiagnosticInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates single_diagnostic_info into root, attaching only when attachToRoot is true, and
    // returns its binding.
    return ViewDataBinding.inflateInternal(inflater, R.layout.single_diagnostic_info, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static SingleDiagnosticInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.single_diagnostic_info, null, false, component);
  }

  public static SingleDiagnosticInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SingleDiagnosticInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view already inflated from single_diagnostic_info. The cast relies on that layout
    // id.
    return (SingleDiagnosticInfoBinding)ViewDataBinding.bind(component, view, R.layout.single_diagnostic_info);
  }
}
