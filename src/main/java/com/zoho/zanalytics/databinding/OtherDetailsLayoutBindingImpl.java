/*
 * Locates the views of layout d0 once and binds no data to them. The constructor maps the views
 * into a four-slot array, passes slots 1 to 3 to the parent, keeps slot 0 as the root FrameLayout,
 * and then calls invalidateAll. That call leaves a single dirty bit, which executeBindings clears
 * without touching any view.
 */
package com.zoho.zanalytics.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.zanalytics.R;

public class OtherDetailsLayoutBindingImpl extends OtherDetailsLayoutBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // The values are array slots: slot 1 receives the LinearLayout, slot 2 the RecyclerView and
    // slot 3 the ProgressBar, matching the casts in the private constructor.
    sViewsWithIds.put(R.id.l2, 1);
    sViewsWithIds.put(R.id.x0, 2);
    sViewsWithIds.put(R.id.N1, 3);
  }

  @NonNull
  private final FrameLayout mboundView0;

  /**
   * Starts at -1, so every bit is set and hasPendingBindings returns true even before the
   * constructor reaches invalidateAll.
   */
  private long mDirtyFlags = -1L;

  public OtherDetailsLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private OtherDetailsLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (RecyclerView) bindings[2], (ProgressBar) bindings[3], (LinearLayout) bindings[1]
        );
    this.mboundView0 = (FrameLayout) bindings[0];
    // Clears the root's tag, then setRootTag records this binding on the root view.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        return mDirtyFlags != 0;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // The layout declares no variables, so every id is reported as accepted and nothing is stored.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // nothing is bound in this layout; only the dirty flags are cleared
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }
}
