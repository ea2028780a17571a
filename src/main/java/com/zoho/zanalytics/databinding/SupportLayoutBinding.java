/*
 * Holds typed references to the views of the support_layout layout (toolbar, title bar and text,
 * three image buttons, progress bar and frame root) together with a bindable SupportModel. Every
 * static inflate and bind overload ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind
 * with R.layout.support_layout, and those calls return the concrete binding. The overloads without
 * a component argument substitute DataBindingUtil's default component. Subclasses implement
 * setModel so that a new model schedules a rebind of the views.
 */
package com.zoho.zanalytics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zoho.zanalytics.R;
import com.zoho.zanalytics.SupportModel;

/**
 * This class holds all the views and its data binding values.
 * @see SupportModel
 */
public abstract class SupportLayoutBinding extends ViewDataBinding {

  /**
   * Written only by a subclass's setModel; it is null until a model is set, and getModel returns
   * it unchanged.
   */
  @Bindable
  protected SupportModel mModel;

  @NonNull
  public final ImageView attachButton;

  @NonNull
  public final ImageView saveButton;

  @NonNull
  public final ImageView sendButton;

  @NonNull
  public final RelativeLayout supportFeedbackTitle;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final ProgressBar supportScribbleProgress;

  @NonNull
  public final FrameLayout supportScribbleRoot;

  @NonNull
  public final Toolbar toolbar;

  /**
   * The subclass finds the view arguments in the inflated hierarchy before passing them in;
   * _localFieldCount tells the base class how many observable fields may be registered for change
   * tracking.
   */
  protected SupportLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView attachButton, ImageView saveButton,
      ImageView sendButton, RelativeLayout supportFeedbackTitle,
      TextView titleView, ProgressBar supportScribbleProgress,
      FrameLayout supportScribbleRoot, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.attachButton = attachButton;
    this.saveButton = saveButton;
    this.sendButton = sendButton;
    this.supportFeedbackTitle = supportFeedbackTitle;
    this.titleView = titleView;
    this.supportScribbleProgress = supportScribbleProgress;
    this.supportScribbleRoot = supportScribbleRoot;
    this.toolbar = toolbar;
  }

  /**
   * Implementations store the model, mark the binding dirty and request a rebind, so the views
   * change only after the next executeBindings.
   */
  public abstract void setModel(@Nullable SupportModel model);

  @Nullable
  public SupportModel getModel() {
    return mModel;
  }

  @NonNull
  public static SupportLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Goes through the component overload with no parent, so the inflated root is attached to
    // nothing.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SupportLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root may be null; attachToRoot decides whether the inflated view is added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SupportLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal is generic over the binding type, so the returned binding for
    // R.layout.support_layout needs no explicit cast here.
    return ViewDataBinding.inflateInternal(inflater, R.layout.support_layout, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static SupportLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.support_layout, null, false, component);
  }

  /**
   * The view must be the root of an already inflated support_layout, because the binding is looked
   * up by that layout id.
   */
  public static SupportLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SupportLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The explicit cast is needed because ViewDataBinding.bind is typed by the layout id, not by
    // this class.
    return (SupportLayoutBinding)ViewDataBinding.bind(component, view, R.layout.support_layout);
  }
}
