/*
 * Fills JanalyticsFeedbackDialogBinding from a six-slot array: slot 0 holds the root LinearLayout,
 * kept privately, and slots 1 to 5 hold views found by id. There are no variables and no observed
 * fields, so each rebind pass only clears the dirty flags.
 */
package com.zoho.zanalytics.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zoho.zanalytics.R;

public class JanalyticsFeedbackDialogBindingImpl extends JanalyticsFeedbackDialogBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts includes = null;
  @Nullable
  private static final SparseIntArray viewsWithIds = new SparseIntArray();
  static {
    // Each id maps to the slot that the constructor casts; for example, R.id.F lands in slot 2 and
    // becomes the Switch toggle.
    viewsWithIds.put(R.id.T1, 1);
    viewsWithIds.put(R.id.F, 2);
    viewsWithIds.put(R.id.M0, 3);
    viewsWithIds.put(R.id.L3, 4);
    viewsWithIds.put(R.id.U0, 5);
  }
  // views
  @NonNull
  private final LinearLayout mboundView0;

  public JanalyticsFeedbackDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includes, viewsWithIds));
  }
  private JanalyticsFeedbackDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A local field count of 0 means nothing is registered for change events, which is why
    // onFieldChange has no cases.
    super(bindingComponent, root, 0
      , (Switch) bindings[2]
      , (TextView) bindings[3]
      , (EditText) bindings[5]
      , (RelativeLayout) bindings[1]
      , (ScrollView) bindings[4]
      );
    // The root view is kept here because no public field of the base class exposes it. Its binding
    // tag is cleared before the root is tagged with this binding.
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Only bit 0x1 is used, because this binding has no model bit.
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // No variables are declared, so nothing is stored and the result is true for any id.
    boolean variableSet = true;
    return variableSet;
  }


  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
    }
    return false;
  }


  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
