/*
 * Exposes the four views of a prompt layout (a container, a message text and two buttons) as final
 * fields, together with a bindable SupportModel that a subclass stores through setModel. Every
 * static bind and inflate overload resolves to the same layout resource and casts the library's
 * result to this type. The overloads without a component argument fill in DataBindingUtil's
 * default component and delegate to the deprecated forms.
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
import com.zoho.zanalytics.SupportModel;

public abstract class EmailPromptDialogForSwitchBinding extends ViewDataBinding {

  /**
   * Held here so that getModel can return it; only a subclass's setModel writes it, and it may be
   * null.
   */
  @Bindable
  protected SupportModel model;

  @NonNull
  public final LinearLayout promptContainer;

  @NonNull
  public final TextView promptMessage;

  @NonNull
  public final Button negativeButton;

  @NonNull
  public final Button positiveButton;

  /**
   * Arguments arrive in field order and are stored unchanged; the local field count goes straight
   * to ViewDataBinding.
   */
  protected EmailPromptDialogForSwitchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout promptContainer, TextView promptMessage, Button negativeButton, Button positiveButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.promptContainer = promptContainer;
    this.promptMessage = promptMessage;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
  }

  /**
   * @return the model
   */
  public @Nullable SupportModel getModel() {
    return model;
  }

  /**
   * Implementations decide how a new model reaches the views; the implementation shown registers
   * the model for change events and schedules a rebind.
   */
  public abstract void setModel(@Nullable SupportModel model);

  @Deprecated
  public static EmailPromptDialogForSwitchBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (EmailPromptDialogForSwitchBinding)bind(component, view, R.layout.F);
  }
  /**
   * This is the entry point for a view that is already inflated; it delegates to the two-argument
   * form with the default component.
   */
  public static EmailPromptDialogForSwitchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  @NonNull
  public static EmailPromptDialogForSwitchBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return (EmailPromptDialogForSwitchBinding)inflateInternal(inflater, R.layout.F, root, attachToRoot, component);
  }
  @Deprecated
  @NonNull
  public static EmailPromptDialogForSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (EmailPromptDialogForSwitchBinding)inflateInternal(inflater, R.layout.F, null, false, component);
  }

  /**
   * Passes a null parent and false for attachToRoot, so the inflated view comes back detached.
   */
  @NonNull
  public static EmailPromptDialogForSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static EmailPromptDialogForSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
