/*
 * Concrete binding for the settings layout. mapBindings collects the root and the eleven id-mapped
 * views into a 12-slot array, and the private constructor hands those slots to the base-class
 * fields. There are no variables and no observed fields, so the dirty-flag methods only track
 * whether a pass is pending, and executeBindings just clears the flag.
 */
package com.zoho.zanalytics.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zoho.zanalytics.R;

/**
 * This class provides binding implementation for the variables in the associated
 * layout file.
 */
public class ActivityZanalyticsSettingsBindingImpl extends ActivityZanalyticsSettingsBinding {
    //creating views map.
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        SparseIntArray ids;
        ids = new SparseIntArray();
        // Each view id maps to a slot, and slot 0 is the root. Example: R.id.o3 goes to slot 1,
        // which the constructor passes as sixthLabel, and R.id.l0 goes to slot 4, which becomes
        // firstLayout.
        ids.put(R.id.o3, 1);
        ids.put(R.id.n3, 2);
        ids.put(R.id.m3, 3);
        ids.put(R.id.l0, 4);
        ids.put(R.id.i3, 5);
        ids.put(R.id.h3, 6);
        ids.put(R.id.g3, 7);
        ids.put(R.id.n1, 8);
        ids.put(R.id.l3, 9);
        ids.put(R.id.k3, 10);
        ids.put(R.id.j3, 11);
        viewsWithIds = ids;
    }

    public ActivityZanalyticsSettingsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, includedLayouts, viewsWithIds));
    }

  @NonNull
  private final RelativeLayout mboundView0;

  	/**
  	 * Starts at -1, with every bit set, so hasPendingBindings is true until the first
  	 * executeBindings.
  	 */
  	private long dirtyFlags = -1;
  	
	@Override
	public boolean hasPendingBindings() {
		synchronized(this) {if(dirtyFlags !=0) return true;
			return false;
		}
	}

	@Override
	protected void executeBindings() {
		
		synchronized(this) {
    		dirtyFlags = 0;
		}
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
    			// Any nonzero value marks a pending pass.
    			dirtyFlags = 1;
		}
  		requestRebind();
	}

	private ActivityZanalyticsSettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// A local field count of 0 means no observable fields. The slot order passed here, not the
		// id order above, decides which view lands in which field.
		super(bindingComponent, root, 0 
			, (RelativeLayout) bindings[4], (RelativeLayout) bindings[8], (TextView) bindings[7]
			, (Switch) bindings[6], (TextView) bindings[5], (TextView) bindings[11]
			, (CheckBox) bindings[10], (TextView) bindings[9], (TextView) bindings[3]
			, (Switch) bindings[2], (TextView) bindings[1]
			);

        //initializing and setting bindings.
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the tag mapBindings used to find the root view, then setRootTag stores this
        // binding on the root.
        this.mboundView0.setTag(null);
      setRootTag(root);

      invalidateAll();
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable) {
	  // Reports success for any id and stores nothing, since the layout declares no variables.
	  boolean variableSet = true;
	  return variableSet;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
	  return false;
	}

}
