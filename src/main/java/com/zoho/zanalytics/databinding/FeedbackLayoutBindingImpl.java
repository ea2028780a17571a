/*
 * Wires the feedback layout's views into FeedbackLayoutBinding without binding any data to them.
 * The public constructor asks the library to collect nineteen views into a slot array, with slot 0
 * found by its binding tag and slots 1 to 18 by view id. The private constructor then casts each
 * slot into the base constructor. The model is stored, but no expression reads it, so
 * executeBindings only clears the dirty flags.
 */
package com.zoho.zanalytics.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.zanalytics.BR;
import com.zoho.zanalytics.R;
import com.zoho.zanalytics.SupportModel;
import com.zoho.zanalytics.ZAnalyticsSwitch;

public class FeedbackLayoutBindingImpl extends FeedbackLayoutBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts includes = null;
  @Nullable
  private static final SparseIntArray viewsWithIds = new SparseIntArray();
  static {
    // The values 1 to 18 are slot indexes into the bindings array, and each must match the cast
    // position below. A repeated id would overwrite its earlier entry in the SparseIntArray.
    viewsWithIds.put(R.id.O0, 1);
    viewsWithIds.put(R.id.N0, 2);
    viewsWithIds.put(R.id.Z0, 3);
    viewsWithIds.put(R.id.a1, 4);
    viewsWithIds.put(R.id.X0, 5);
    viewsWithIds.put(R.id.E2, 6);
    viewsWithIds.put(R.id.Q, 7);
    viewsWithIds.put(R.id.D2, 8);
    viewsWithIds.put(R.id.v0, 9);
    viewsWithIds.put(R.id.A0, 10);
    viewsWithIds.put(R.id.z0, 11);
    viewsWithIds.put(R.id.m1, 12);
    viewsWithIds.put(R.id.u0, 13);
    viewsWithIds.put(R.id.O1, 14);
    viewsWithIds.put(R.id.R1, 15);
    viewsWithIds.put(R.id.Q1, 16);
    viewsWithIds.put(R.id.o1, 17);
    viewsWithIds.put(R.id.P1, 18);
  }

  public FeedbackLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 19 is the slot count: slot 0 from its binding tag plus the eighteen id-mapped views. An
    // index at or above 19 would be out of range.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 19, includes, viewsWithIds));
  }
  private FeedbackLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Each cast must follow the base constructor's parameter order. For example, slot 10 is
    // diagnosticLayout and slot 15 is logsLayout.
    super(bindingComponent, root, 1
      , (TextView) bindings[7]
      , (TextView) bindings[13]
      , (View) bindings[9]
      , (TextView) bindings[11]
      , (LinearLayout) bindings[10]
      , (View) bindings[2]
      , (Spinner) bindings[1]
      , (EditText) bindings[5]
      , (LinearLayout) bindings[0]
      , (LinearLayout) bindings[3]
      , (ScrollView) bindings[4]
      , (ZAnalyticsSwitch) bindings[12]
      , (ZAnalyticsSwitch) bindings[17]
      , (View) bindings[14]
      , (TextView) bindings[18]
      , (TextView) bindings[16]
      , (LinearLayout) bindings[15]
      , (RecyclerView) bindings[8]
      , (LinearLayout) bindings[6]
      );
    // Slot 0 was found through its binding tag, and clearing that tag frees it for other use.
    // setRootTag then links the root view back to this binding.
    this.attachmentLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x2 is the full-invalidation bit; in this class only onChangeModel sets the model bit 0x1.
      mDirtyFlags = 0x2L;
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
    boolean variableSet = true;
    if (BR.feedbackModel == variableId) {
      setModel((SupportModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setModel(@Nullable SupportModel Model) {
    // Only the field changes: no dirty bit is set and no rebind is requested, because no view
    // expression reads the model.
    this.model = Model;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeModel((SupportModel) object, fieldId);
    }
    return false;
  }
  private boolean onChangeModel(SupportModel Model, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // Nothing is bound, so a pass only clears every pending bit, after which hasPendingBindings
    // returns false.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
