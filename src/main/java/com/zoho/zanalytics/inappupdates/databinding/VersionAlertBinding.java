/*
 * Data-binding base for the version_alert layout. It holds the typed views of that layout and an
 * AppUpdateAlertUI variable whose colors the concrete binding applies to them. The inflate methods
 * inflate the layout, and the bind methods wrap a view that is already inflated. Each passes the
 * default binding component unless one is given, and each ends in ViewDataBinding, which returns
 * the result as this type. Callers assign alertUi through setAlertUi, and the views update on the
 * next rebind.
 */
package com.zoho.zanalytics.inappupdates.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zoho.zanalytics.inappupdates.AppUpdateAlertUI;
import com.zoho.zanalytics.inappupdates.R;

public abstract class VersionAlertBinding extends ViewDataBinding {
  /**
   * Source of the colors applied to the views. getAlertUi reads it directly, but writes go through
   * the subclass's setAlertUi so that a rebind gets scheduled.
   */
  @Bindable
  protected AppUpdateAlertUI alertUi;

  @androidx.annotation.NonNull
  public final LinearLayout container;

  @androidx.annotation.NonNull
  public final ScrollView scrollView;

  @androidx.annotation.NonNull
  public final TextView titleText;

  @androidx.annotation.NonNull
  public final TextView versionText;

  @androidx.annotation.NonNull
  public final TextView descriptionText;

  @androidx.annotation.NonNull
  public final TextView changelogText;

  @androidx.annotation.NonNull
  public final ImageView iconImage;

  @androidx.annotation.NonNull
  public final TextView buttonText;

  /**
   * _localFieldCount is the number of observable fields the binding watches. The view arguments
   * are stored unchanged so callers can reach them directly.
   */
  protected VersionAlertBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout container, ScrollView scrollView, TextView titleText, TextView versionText,
      TextView descriptionText, TextView changelogText, ImageView iconImage, TextView buttonText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.scrollView = scrollView;
    this.titleText = titleText;
    this.versionText = versionText;
    this.descriptionText = descriptionText;
    this.changelogText = changelogText;
    this.iconImage = iconImage;
    this.buttonText = buttonText;
  }

  /**
   * Implementations store the value and request a rebind. Null is accepted.
   */
  public abstract void setAlertUi(@Nullable AppUpdateAlertUI aUi);

  @Nullable
  public AppUpdateAlertUI getAlertUi() {
    return alertUi;
  }

  @androidx.annotation.NonNull
  public static VersionAlertBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot true, the inflated view is added to root. With false, root only supplies
   * layout params.
   */
  @androidx.annotation.NonNull
  public static VersionAlertBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @androidx.annotation.NonNull
  public static VersionAlertBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.version_alert, root, attachToRoot, component);
  }

  @Deprecated
  @androidx.annotation.NonNull
  public static VersionAlertBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Equivalent to passing a null root with attachToRoot false.
    return ViewDataBinding.inflateInternal(inflater, R.layout.version_alert, null, false, component);
  }

  public static VersionAlertBinding bind(@androidx.annotation.NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VersionAlertBinding bind(@androidx.annotation.NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from version_alert.
    return (VersionAlertBinding)ViewDataBinding.bind(component, view, R.layout.version_alert);
  }
}
