/*
 * Abstract data binding for layout R.layout.D that exposes eleven of its views as final fields:
 * two RelativeLayouts, six TextViews, two Switches and one CheckBox. The static bind and inflate
 * methods go through ViewDataBinding with a binding component. The library returns the concrete
 * subclass, which fills these fields through the protected constructor. No variables are declared,
 * so the binding serves only as direct access to the views.
 */
package com.zoho.zanalytics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zoho.zanalytics.R;

/**
 * This class provides access to the instance variable in the associated layout
 * file.
 */
public abstract class ActivityZanalyticsSettingsBinding extends ViewDataBinding{

  	/**
  	 * _localFieldCount is the number of observable fields the subclass tracks; the view arguments
  	 * arrive in the same order as the fields below.
  	 */
  	protected ActivityZanalyticsSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount
    	, RelativeLayout firstLayout, RelativeLayout secondLayout, TextView firstLabel, Switch firstSwitch
    	, TextView secondLabel, TextView thirdLabel, CheckBox checkBox, TextView fourthLabel, TextView fifthLabel
    	, Switch secondSwitch, TextView sixthLabel) {
	    super(_bindingComponent, _root, _localFieldCount);
	      	this.firstLayout = firstLayout;
	      	this.secondLayout = secondLayout;
	      	this.firstLabel = firstLabel;
	      	this.firstSwitch = firstSwitch;
	      	this.secondLabel = secondLabel;
	      	this.thirdLabel = thirdLabel;
	      	this.checkBox = checkBox;
	      	this.fourthLabel = fourthLabel;
	      	this.fifthLabel = fifthLabel;
	      	this.secondSwitch = secondSwitch;
	      	this.sixthLabel = sixthLabel;
  	}

  @NonNull
  public final RelativeLayout firstLayout;
  @NonNull
  public final RelativeLayout secondLayout;
  @NonNull
  public final TextView firstLabel;
  @NonNull
  public final Switch firstSwitch;
  @NonNull
  public final TextView secondLabel;
  @NonNull
  public final TextView thirdLabel;
  @NonNull
  public final CheckBox checkBox;
  @NonNull
  public final TextView fourthLabel;
  @NonNull
  public final TextView fifthLabel;
  @NonNull
  public final Switch secondSwitch;
  @NonNull
  public final TextView sixthLabel;

  
	/**
	 * Binds a view that is already inflated, using the default component.
	 */
	public static ActivityZanalyticsSettingsBinding bind(@NonNull View view) {
		return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
	}

	/**
	* This method receives DataBindingComponent instance as type Object.
	*/
	@Deprecated
	public static ActivityZanalyticsSettingsBinding bindWithComponent(@NonNull View view, @Nullable Object _bindingComponent) {
		// ViewDataBinding.bind looks up the binding for R.layout.D on this view, and the result is
		// cast to this type.
		return (ActivityZanalyticsSettingsBinding)ViewDataBinding.bind(_bindingComponent, view, R.layout.D);
	}


  /**
   * Inflates with the default component, no parent and no attachment.
   */
  @NonNull
  public static ActivityZanalyticsSettingsBinding inflate(@NonNull LayoutInflater inflater) {
		return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
	}
  
	@NonNull
	public static ActivityZanalyticsSettingsBinding inflateWithParent(@NonNull LayoutInflater	inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		// A parent lets the inflated root take its layout params from it; attachToParent decides
		// whether the root is also added to it.
		return inflateWithParentAndComponent(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
	}

	/**
	* This method receives DataBindingComponent instance as type Object.
	*/
	@Deprecated
	@NonNull
	public static ActivityZanalyticsSettingsBinding inflateWithParentAndComponent(@NonNull LayoutInflater	inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object _bindingComponent) {
		return (ActivityZanalyticsSettingsBinding)ViewDataBinding.inflateInternal(inflater, R.layout.D, parent, attachToParent, _bindingComponent);
	}
  

	/**
	* This method receives DataBindingComponent instance as type Object.
	*/
  @Deprecated
  @NonNull
	public static ActivityZanalyticsSettingsBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable Object _bindingComponent) {
		// With a null parent and no attach, the root gets no layout params from a parent until the
		// caller adds it somewhere.
		return (ActivityZanalyticsSettingsBinding)ViewDataBinding.inflateInternal(inflater, R.layout.D, null, false, _bindingComponent);
	}
  
}
