/*
 * Declares the typed handle for the report_dialog layout: three buttons, a message text view, the
 * content layout and the bindable ReportDialogModel that drives them. The static inflate and bind
 * factories create or attach a binding through ViewDataBinding. The concrete subclass fills the
 * view fields and implements setModel.
 */
package com.zoho.zanalytics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zoho.zanalytics.R;
import com.zoho.zanalytics.ReportDialogModel;

public abstract class ReportDialogBinding extends ViewDataBinding {

  @NonNull
  public final Button firstButton;

  @NonNull
  public final Button secondButton;

  @NonNull
  public final Button thirdButton;

  @NonNull
  public final TextView messageView;

  @NonNull
  public final LinearLayout contentLayout;

  @Bindable
  protected ReportDialogModel model;

  /**
   * _localFieldCount tells the base class how many observable objects this binding can watch. The
   * view arguments are stored exactly as passed.
   */
  protected ReportDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button firstButton, Button secondButton, Button thirdButton, TextView messageView,
      LinearLayout contentLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.messageView = messageView;
    this.contentLayout = contentLayout;
  }

  public abstract void setModel(@Nullable ReportDialogModel model);

  @Nullable
  public ReportDialogModel getModel() {
    return model;
  }

  /**
   * Supplies DataBindingUtil's default component and defers to the component overload, which
   * inflates with no parent and no attach.
   */
  @NonNull
  public static ReportDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ReportDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ReportDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates report_dialog into root, attaching only when attachToRoot is true,
    // and returns the binding created for that layout.
    return ViewDataBinding.inflateInternal(inflater, R.layout.report_dialog, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ReportDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.report_dialog, null, false, component);
  }

  /**
   * Attaches to a view that already holds the report_dialog hierarchy. The cast relies on the
   * layout id matching.
   */
  public static ReportDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ReportDialogBinding bind(@NonNull View view, @Nullable Object component) {
    return (ReportDialogBinding)ViewDataBinding.bind(component, view, R.layout.report_dialog);
  }
}
