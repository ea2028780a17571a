/*
 * Exposes five views of a feedback dialog layout as final fields, with no data variables: a Switch
 * toggle, a title, an edit box, a RelativeLayout container and a ScrollView. A subclass casts them
 * out of the library's slot array and hands them to the protected constructor. Every static bind
 * and inflate overload resolves to one layout resource, and the default component is filled in
 * when none is given.
 */
package com.zoho.zanalytics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zoho.zanalytics.R;

public abstract class JanalyticsFeedbackDialogBinding extends ViewDataBinding {

  /**
   * Typed as the platform Switch, unlike the ZAnalyticsSwitch fields of the feedback layout
   * binding, so the layout element here must be a Switch or a subclass.
   */
  @NonNull
  public final Switch toggle;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final EditText editText;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final ScrollView scrollView;

  /**
   * Parameters arrive in field order, and each one is stored in the field of the same name.
   */
  protected JanalyticsFeedbackDialogBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Switch toggle, TextView titleView, EditText editText,
      RelativeLayout container, ScrollView scrollView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toggle = toggle;
    this.titleView = titleView;
    this.editText = editText;
    this.container = container;
    this.scrollView = scrollView;
  }

  @Deprecated
  public static JanalyticsFeedbackDialogBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Casts the library's result, so the view must have been inflated from this dialog layout.
    return (JanalyticsFeedbackDialogBinding)bind(component, view, R.layout.I);
  }
  public static JanalyticsFeedbackDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  @NonNull
  public static JanalyticsFeedbackDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return (JanalyticsFeedbackDialogBinding)inflateInternal(inflater, R.layout.I, root, attachToRoot, component);
  }
  @Deprecated
  @NonNull
  public static JanalyticsFeedbackDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (JanalyticsFeedbackDialogBinding)inflateInternal(inflater, R.layout.I, null, false, component);
  }

  @NonNull
  public static JanalyticsFeedbackDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static JanalyticsFeedbackDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
