/*
 * Holds typed references to the two image views and two text views of the zanalytics_user_consent
 * layout, together with a bindable UserConsentModel. The inflate and bind overloads route to
 * ViewDataBinding with R.layout.zanalytics_user_consent. Where no component is given, they fill in
 * DataBindingUtil's default component.
 */
package com.zoho.zanalytics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zoho.zanalytics.R;
import com.zoho.zanalytics.UserConsentModel;

/**
 * This class holds all the views and its data binding values.
 * @see UserConsentModel
 */
public abstract class ZanalyticsUserConsentBinding extends ViewDataBinding {

  /**
   * Null until setModel is called; getModel returns it unchanged.
   */
  @Bindable
  protected UserConsentModel mModel;

  @NonNull
  public final ImageView bottomView;

  @NonNull
  public final ImageView callBackSrc;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView switchButton;

  /**
   * The subclass locates the views before calling; _localFieldCount sets how many observable
   * fields the base class can register.
   */
  protected ZanalyticsUserConsentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView bottomView, ImageView callBackSrc, TextView content, TextView switchButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomView = bottomView;
    this.callBackSrc = callBackSrc;
    this.content = content;
    this.switchButton = switchButton;
  }

  /**
   * Implementations store the model and request a rebind, so the images update only on the next
   * executeBindings.
   */
  public abstract void setModel(@Nullable UserConsentModel model);

  @Nullable
  public UserConsentModel getModel() {
    return mModel;
  }

  @NonNull
  public static ZanalyticsUserConsentBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component and no parent, so the inflated root is not attached anywhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ZanalyticsUserConsentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root may be null; attachToRoot decides whether the inflated view is added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ZanalyticsUserConsentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.zanalytics_user_consent, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ZanalyticsUserConsentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the root element's layout parameters are not resolved against
    // any container.
    return ViewDataBinding.inflateInternal(inflater, R.layout.zanalytics_user_consent, null, false, component);
  }

  public static ZanalyticsUserConsentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ZanalyticsUserConsentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of an inflated zanalytics_user_consent layout; the result of bind
    // is cast to this type.
    return (ZanalyticsUserConsentBinding)ViewDataBinding.bind(component, view, R.layout.zanalytics_user_consent);
  }
}
