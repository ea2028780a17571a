/*
 * Holds nineteen views of a feedback layout as final fields, together with a bindable
 * SupportModel. A subclass pulls the views out of the library's slot array and passes them to the
 * protected constructor, which copies each one into the field of the same name. Every bind and
 * inflate overload resolves to one layout resource. The overloads without a component argument
 * fill in DataBindingUtil's default component before delegating to the deprecated forms.
 */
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

public abstract class FeedbackLayoutBinding extends ViewDataBinding {

  /**
   * getModel reads this field; only a subclass's setModel writes it, and it may be null.
   */
  @Bindable
  protected SupportModel model;

  @NonNull
  public final TextView diagnosticInfoButton;

  @NonNull
  public final TextView diagnosticLabel;

  @NonNull
  public final View diagnosticDivider;

  @NonNull
  public final LinearLayout logsLayout;

  @NonNull
  public final TextView emailLabel;

  @NonNull
  public final LinearLayout diagnosticLayout;

  @NonNull
  public final View divider;

  @NonNull
  public final Spinner emailSpinner;

  @NonNull
  public final EditText feedbackText;

  @NonNull
  public final LinearLayout attachmentLayout;

  @NonNull
  public final LinearLayout feedbackLayout;

  @NonNull
  public final ScrollView feedbackTextContainer;

  /**
   * Subclasses cast their slot to ZAnalyticsSwitch, so the matching layout element must be that
   * class or a subclass; otherwise construction throws ClassCastException.
   */
  @NonNull
  public final ZAnalyticsSwitch diagnosticSwitch;

  @NonNull
  public final ZAnalyticsSwitch logSwitch;

  @NonNull
  public final View logsDivider;

  @NonNull
  public final TextView logsInfoButton;

  @NonNull
  public final TextView attachmentCount;

  @NonNull
  public final RecyclerView attachmentList;

  @NonNull
  public final LinearLayout attachmentSection;

  /**
   * Parameter order differs from field order. For example, logsLayout is declared fourth but is
   * the seventeenth argument. There are five TextViews and five LinearLayouts, so a swapped
   * argument compiles and binds the wrong view.
   */
  protected FeedbackLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView diagnosticInfoButton, TextView diagnosticLabel, View diagnosticDivider, TextView emailLabel,
      LinearLayout diagnosticLayout, View divider, Spinner emailSpinner, EditText feedbackText,
      LinearLayout attachmentLayout, LinearLayout feedbackLayout, ScrollView feedbackTextContainer,
      ZAnalyticsSwitch diagnosticSwitch, ZAnalyticsSwitch logSwitch, View logsDivider,
      TextView logsInfoButton, TextView attachmentCount, LinearLayout logsLayout, RecyclerView attachmentList,
      LinearLayout attachmentSection) {
    // The local field count passes through unchanged; both subclasses shown use 1, one observable
    // slot for the model.
    super(_bindingComponent, _root, _localFieldCount);
    this.diagnosticInfoButton = diagnosticInfoButton;
    this.diagnosticLabel = diagnosticLabel;
    this.diagnosticDivider = diagnosticDivider;
    this.emailLabel = emailLabel;
    this.diagnosticLayout = diagnosticLayout;
    this.divider = divider;
    this.emailSpinner = emailSpinner;
    this.feedbackText = feedbackText;
    this.attachmentLayout = attachmentLayout;
    this.feedbackLayout = feedbackLayout;
    this.feedbackTextContainer = feedbackTextContainer;
    this.diagnosticSwitch = diagnosticSwitch;
    this.logSwitch = logSwitch;
    this.logsDivider = logsDivider;
    this.logsInfoButton = logsInfoButton;
    this.attachmentCount = attachmentCount;
    // This field is assigned after attachmentCount, following parameter order instead of field
    // order. Every field is final, so the constructor must assign each one exactly once.
    this.logsLayout = logsLayout;
    this.attachmentList = attachmentList;
    this.attachmentSection = attachmentSection;
  }

  /**
   * @return the model
   */
  public @Nullable SupportModel getModel() {
    return model;
  }

  /**
   * In both implementations shown this only stores the reference. No view expression reads the
   * model, so nothing is rebound.
   */
  public abstract void setModel(@Nullable SupportModel model);

  @Deprecated
  public static FeedbackLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The result is cast to this type, so the view must have been inflated from this layout.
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
    // Inflates without a parent: the null root and false attachToRoot leave the new view detached,
    // and its root layout parameters are not resolved against any container.
    return (FeedbackLayoutBinding)inflateInternal(inflater, R.layout.G, null, false, component);
  }

  /**
   * This shortcut uses the same detached inflation with the default binding component.
   */
  @NonNull
  public static FeedbackLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FeedbackLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
