/*
 * Exposes the eight views of layout e0 together with a bindable SupportModel that supplies their
 * icons and click handlers. Each factory overload without a component fetches the default
 * component and delegates to its twin, ending in ViewDataBinding.bind or inflateInternal with e0
 * and a cast to this type. Concrete subclasses fill the view fields through the protected
 * constructor and implement setModel. getModel only reads mModel back.
 */
package com.zoho.zanalytics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zoho.zanalytics.R;
import com.zoho.zanalytics.SupportModel;
import com.zoho.zanalytics.TouchView;

public abstract class ReportBugLayoutBinding extends ViewDataBinding {
  @Bindable
  protected SupportModel mModel;

  @NonNull
  public final ImageView arrowButton;

  @NonNull
  public final ImageView blurButton;

  @NonNull
  public final ImageView scribbleButton;

  @NonNull
  public final LinearLayout toolsLayout;

  @NonNull
  public final ImageView deleteButton;

  @NonNull
  public final ImageView clearButton;

  @NonNull
  public final FrameLayout canvasContainer;

  @NonNull
  public final TouchView touchView;

  /**
   * Views are taken by position in exactly this order, so a subclass must pass them in this
   * sequence regardless of the slot order in its own binding array.
   */
  protected ReportBugLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView arrowButton, ImageView blurButton, ImageView scribbleButton,
      LinearLayout toolsLayout, ImageView deleteButton, ImageView clearButton,
      FrameLayout canvasContainer, TouchView touchView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.arrowButton = arrowButton;
    this.blurButton = blurButton;
    this.scribbleButton = scribbleButton;
    this.toolsLayout = toolsLayout;
    this.deleteButton = deleteButton;
    this.clearButton = clearButton;
    this.canvasContainer = canvasContainer;
    this.touchView = touchView;
  }

  public static ReportBugLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ReportBugLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (ReportBugLayoutBinding)ViewDataBinding.bind(component, view, R.layout.e0);
  }

  @NonNull
  public static ReportBugLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ReportBugLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ReportBugLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return (ReportBugLayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.e0, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ReportBugLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return (ReportBugLayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.e0, null, false, component);
  }

  @Nullable
  public SupportModel getModel() {
    return mModel;
  }

  /**
   * Both shown implementations store the model in mModel, subscribe to its property changes under
   * local id 0, and schedule a rebind.
   */
  public abstract void setModel(@Nullable SupportModel model);
}
