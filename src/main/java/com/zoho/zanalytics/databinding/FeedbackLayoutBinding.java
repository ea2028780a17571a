package com.zoho.zanalytics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.zanalytics.R;
import com.zoho.zanalytics.SupportModel;
import com.zoho.zanalytics.ZAnalyticsSwitch;

/**
 * View holder for layout R.layout.G, shared by FeedbackLayoutBindingImpl and
 * FeedbackLayoutBindingLandImpl. Both must supply the same nineteen views, and the fields are set
 * once in the constructor.
 */
public abstract class FeedbackLayoutBinding extends ViewDataBinding {

  @Bindable
  protected SupportModel model;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView descriptionView;

  @NonNull
  public final View dividerView;

  @NonNull
  public final LinearLayout optionsLayout;

  @NonNull
  public final TextView labelView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final View separatorView;

  @NonNull
  public final Spinner spinner;

  @NonNull
  public final EditText editText;

  @NonNull
  public final LinearLayout attachmentLayout;

  @NonNull
  public final LinearLayout feedbackLayout;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final ZAnalyticsSwitch screenshotSwitch;

  @NonNull
  public final ZAnalyticsSwitch logSwitch;

  @NonNull
  public final View footerDivider;

  @NonNull
  public final TextView hintView;

  @NonNull
  public final TextView countView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout buttonLayout;

  /**
   * Parameter order differs from field order. For example, optionsLayout is declared fourth but is
   * the seventeenth argument. There are five TextViews and five LinearLayouts, so a swapped
   * argument compiles and binds the wrong view.
   */
  protected FeedbackLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleView, TextView descriptionView, View dividerView, TextView labelView,
      LinearLayout container, View separatorView, Spinner spinner, EditText editText,
      LinearLayout attachmentLayout, LinearLayout feedbackLayout, ScrollView scrollView,
      ZAnalyticsSwitch screenshotSwitch, ZAnalyticsSwitch logSwitch, View footerDivider,
      TextView hintView, TextView countView, LinearLayout optionsLayout, RecyclerView recyclerView,
      LinearLayout buttonLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = titleView;
    this.descriptionView = descriptionView;
    this.dividerView = dividerView;
    this.labelView = labelView;
    this.container = container;
    this.separatorView = separatorView;
    this.spinner = spinner;
    this.editText = editText;
    this.attachmentLayout = attachmentLayout;
    this.feedbackLayout = feedbackLayout;
    this.scrollView = scrollView;
    this.screenshotSwitch = screenshotSwitch;
    this.logSwitch = logSwitch;
    this.footerDivider = footerDivider;
    this.hintView = hintView;
    this.countView = countView;
    this.optionsLayout = optionsLayout;
    this.recyclerView = recyclerView;
    this.buttonLayout = buttonLayout;
  }

  /**
   * @return the model
   */
  public @Nullable SupportModel getModel() {
    return model;
  }

  public abstract void setModel(@Nullable SupportModel model);

  /**
   * Deprecated. The cast assumes the view was inflated from R.layout.G.
   */
  @Deprecated
  public static FeedbackLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (FeedbackLayoutBinding)bind(component, view, R.layout.G);
  }
  public static FeedbackLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  @NonNull
  public static FeedbackLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (FeedbackLayoutBinding)inflateInternal(inflater, R.layout.G, root, attachToRoot, component);
  }
  @Deprecated
  @NonNull
  public static FeedbackLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return (FeedbackLayoutBinding)inflateInternal(inflater, R.layout.G, null, false, component);
  }

  /**
   * No parent and not attached, so the caller adds the returned root.
   */
  @NonNull
  public static FeedbackLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * attachToRoot true adds the view to root. With false, root only supplies layout parameters.
   */
  @NonNull
  public static FeedbackLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
