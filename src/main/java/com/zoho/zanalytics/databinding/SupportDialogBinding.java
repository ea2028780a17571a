/*
 * Declares the typed handle for the support_dialog layout: four buttons, title and message text
 * views, an icon, the content layout and the bindable SupportDialogModel. The static inflate and
 * bind factories create or attach a binding through ViewDataBinding. The concrete subclass assigns
 * the view fields and implements setModel.
 */
package com.zoho.zanalytics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zoho.zanalytics.R;
import com.zoho.zanalytics.SupportDialogModel;

public abstract class SupportDialogBinding extends ViewDataBinding {

  @NonNull
  public final Button firstButton;

  @NonNull
  public final Button secondButton;

  @NonNull
  public final Button thirdButton;

  @NonNull
  public final Button fourthButton;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView messageView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ImageView iconView;

  /**
   * Current model, assigned by the subclass's setModel and returned by getModel; may be null.
   */
  @Bindable
  protected SupportDialogModel model;

  /**
   * The eight public views are stored as passed. The subclass keeps three further bound layouts in
   * its own private fields.
   */
  protected SupportDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button firstButton, Button secondButton, Button thirdButton, Button fourthButton,
      TextView titleView, TextView messageView, LinearLayout contentLayout, ImageView iconView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.fourthButton = fourthButton;
    this.titleView = titleView;
    this.messageView = messageView;
    this.contentLayout = contentLayout;
    this.iconView = iconView;
  }

  public abstract void setModel(@Nullable SupportDialogModel model);

  @Nullable
  public SupportDialogModel getModel() {
    return model;
  }

  @NonNull
  public static SupportDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Default-component path, equivalent to inflating with no parent and no attach.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SupportDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies DataBindingUtil's default component and otherwise defers to the four-argument
    // overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SupportDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates support_dialog into root, attaching only when attachToRoot is true, and returns the
    // binding for it.
    return ViewDataBinding.inflateInternal(inflater, R.layout.support_dialog, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static SupportDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates support_dialog with no parent ViewGroup and no attach.
    return ViewDataBinding.inflateInternal(inflater, R.layout.support_dialog, null, false, component);
  }

  public static SupportDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SupportDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an existing support_dialog hierarchy. The cast relies on the view having come from
    // that layout.
    return (SupportDialogBinding)ViewDataBinding.bind(component, view, R.layout.support_dialog);
  }
}
