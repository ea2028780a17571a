/*
 * Abstract data binding for layout R.layout.E that exposes a container, a message label and two
 * buttons, plus one SupportModel variable. The static bind and inflate methods obtain the concrete
 * binding for that layout from ViewDataBinding. The subclass implements setModel, so the model is
 * observed and its click handlers are wired to the buttons. getModel returns whatever setModel
 * last stored, which is null before the first call.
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

/**
 * This class provides access to the instance variable in the associated layout
 * file.
 */
public abstract class EmailPromptDialogForSendBinding extends ViewDataBinding{

  	/**
  	 * The views arrive in field order; _localFieldCount tells the base class how many observable
  	 * fields the subclass tracks.
  	 */
  	protected EmailPromptDialogForSendBinding(Object _bindingComponent, View _root, int _localFieldCount
    	, LinearLayout promptContainer, TextView promptMessage, Button negativeButton, Button positiveButton) {
	    super(_bindingComponent, _root, _localFieldCount);
	      	this.promptContainer = promptContainer;
	      	this.promptMessage = promptMessage;
	      	this.negativeButton = negativeButton;
	      	this.positiveButton = positiveButton;
  	}

  /**
   * Written only by the subclass's setModel, which also registers it for change tracking.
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

  
	public static EmailPromptDialogForSendBinding bind(@NonNull View view) {
		return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
	}

	/**
	* This method receives DataBindingComponent instance as type Object.
	*/
	@Deprecated
	public static EmailPromptDialogForSendBinding bindWithComponent(@NonNull View view, @Nullable Object _bindingComponent) {
		// Looks up the binding for R.layout.E on an inflated view and casts it.
		return (EmailPromptDialogForSendBinding)ViewDataBinding.bind(_bindingComponent, view, R.layout.E);
	}


  @NonNull
  public static EmailPromptDialogForSendBinding inflate(@NonNull LayoutInflater inflater) {
		// Uses the default component, no parent and no attachment.
		return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
	}
  
	@NonNull
	public static EmailPromptDialogForSendBinding inflateWithParent(@NonNull LayoutInflater	inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		return inflateWithParentAndComponent(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
	}

	/**
	* This method receives DataBindingComponent instance as type Object.
	*/
	@Deprecated
	@NonNull
	public static EmailPromptDialogForSendBinding inflateWithParentAndComponent(@NonNull LayoutInflater	inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object _bindingComponent) {
		// With a parent, the root takes layout params from it; attachToParent decides whether the
		// root is also added.
		return (EmailPromptDialogForSendBinding)ViewDataBinding.inflateInternal(inflater, R.layout.E, parent, attachToParent, _bindingComponent);
	}
  

	/**
	* This method receives DataBindingComponent instance as type Object.
	*/
  @Deprecated
  @NonNull
	public static EmailPromptDialogForSendBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable Object _bindingComponent) {
		return (EmailPromptDialogForSendBinding)ViewDataBinding.inflateInternal(inflater, R.layout.E, null, false, _bindingComponent);
	}
  

  public @Nullable SupportModel getModel() {
  	return model;
  }

  /**
   * Abstract so the concrete subclass can register the model for change tracking and schedule a
   * rebind.
   */
  public abstract void setModel(@Nullable SupportModel SupportModel);

}
