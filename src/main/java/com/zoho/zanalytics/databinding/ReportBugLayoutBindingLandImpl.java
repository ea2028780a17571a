/*
 * Holds the same binding logic as ReportBugLayoutBindingImpl, applied to layout e0 through the
 * shared parent class. Icons and click handlers come from a SupportModel. setModel, setVariable
 * and the model's property notifications each mark bits in mDirtyFlags and request a rebind.
 * executeBindings then copies and clears those bits and refreshes only the matching views. The
 * listener wrappers are created once and re-pointed at every new model. The closing flag mapping
 * comment names each bit.
 */
package com.zoho.zanalytics.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;

import com.zoho.zanalytics.BR;
import com.zoho.zanalytics.R;
import com.zoho.zanalytics.SupportModel;
import com.zoho.zanalytics.TouchView;

public class ReportBugLayoutBindingLandImpl extends ReportBugLayoutBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // The TouchView is found by id into slot 6 and the canvas FrameLayout into slot 7; slots 0 to
    // 5 hold the other bound views that mapBindings locates.
    sViewsWithIds.put(R.id.d4, 6);
    sViewsWithIds.put(R.id.a4, 7);
  }

  /**
   * Listener wrappers are cached for the binding's lifetime, so replacing the model reuses these
   * objects instead of allocating new ones.
   */
  private OnClickListenerImpl mModelOnDrawModeOneClickAndroidViewViewOnClickListener;

  private OnClickListenerImpl1 mModelOnDrawModeTwoClickAndroidViewViewOnClickListener;

  private OnClickListenerImpl2 mModelOnShakeClickAndroidViewViewOnClickListener;

  private OnClickListenerImpl3 mModelOnDrawModeZeroClickAndroidViewViewOnClickListener;

  private OnClickListenerImpl4 mModelOnScribbleToggleAndroidViewViewOnClickListener;

  /**
   * -1 means every bit is set at construction. invalidateAll, which the constructor calls, then
   * replaces it with 0x20.
   */
  private long mDirtyFlags = -1L;

  public ReportBugLayoutBindingLandImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private ReportBugLayoutBindingLandImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The observable field count of 1 reserves local id 0 for the model that setModel registers.
    super(bindingComponent, root, 1, (ImageView) bindings[3], (ImageView) bindings[4], (ImageView) bindings[5], (LinearLayout) bindings[0], (ImageView) bindings[1], (ImageView) bindings[2], (FrameLayout) bindings[7], (TouchView) bindings[6]
        );
    // Writes a fixed string tag onto each button after mapping, and clears the tools layout's tag
    // to null.
    this.arrowButton.setTag("arrow");
    this.blurButton.setTag("blur");
    this.scribbleButton.setTag("scribble");
    this.toolsLayout.setTag(null);
    this.deleteButton.setTag("delete");
    this.clearButton.setTag("clear");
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
        // A plain assignment is enough, because every mask in executeBindings contains 0x20.
        mDirtyFlags = 0x20L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Ids other than BR.model return false and are ignored.
    switch (variableId) {
        case BR.model :
          setModel((SupportModel) variable);
          return true;
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onModelChanged((SupportModel) object, fieldId);
    }
    return false;
  }

  private boolean onModelChanged(SupportModel Model, int fieldId) {
    // BR._all marks the model bit and therefore reaches every view. Each icon property marks its
    // own bit. Returning true asks the base class to rebind, and an unknown id returns false.
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == BR.clearIcon) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    else if (fieldId == BR.backIcon) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    else if (fieldId == BR.saveIcon) {
      synchronized(this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    else if (fieldId == BR.attachIcon) {
      synchronized(this) {
        mDirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void setModel(@Nullable SupportModel Model) {
    // The subscription switches from the previous model to this one before the field changes, so
    // only the current model can set dirty bits.
    updateRegistration(0, Model);
    this.mModel = Model;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.model);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // The read and the reset happen under one lock, so a bit set meanwhile is kept either in
      // this copy or for the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    SupportModel model = mModel;
    android.graphics.drawable.Drawable modelDeleteIcon = null;
    OnClickListenerImpl modelOnDrawModeOneClickAndroidViewViewOnClickListener = null;
    OnClickListenerImpl3 modelOnDrawModeZeroClickAndroidViewViewOnClickListener = null;
    OnClickListenerImpl2 modelOnShakeClickAndroidViewViewOnClickListener = null;
    android.graphics.drawable.Drawable modelSaveIcon = null;
    android.graphics.drawable.Drawable modelClearIcon = null;
    OnClickListenerImpl1 modelOnDrawModeTwoClickAndroidViewViewOnClickListener = null;
    OnClickListenerImpl4 modelOnScribbleToggleAndroidViewViewOnClickListener = null;
    android.graphics.drawable.Drawable modelBackIcon = null;
    android.graphics.drawable.Drawable modelAttachIcon = null;

    // Example: a clearIcon change gives 0x2. Then 0x2 & 0x23 is 0x2, so getClearIcon runs, while
    // 0x2 & 0x21 is 0, so the listeners and the delete icon are left alone.
    if ((dirtyFlags & 0x3fL) != 0) {



        if (((dirtyFlags & 0x31L) != 0)) {
          if (model != null) {
            // read model.getAttachIcon()
            modelAttachIcon = model.getAttachIcon();
          }
        }
        // Only a model swap (0x1) or invalidate all (0x20) reaches this block; no property bit
        // refreshes the listeners or the delete icon.
        if (((dirtyFlags & 0x21L) != 0)) {
          // When the model is null nothing is read here, and the null locals later clear the
          // listeners and the delete icon on the views.
          if (model != null) {
            // read model::onDrawModeOneClick
            modelOnDrawModeOneClickAndroidViewViewOnClickListener = (((mModelOnDrawModeOneClickAndroidViewViewOnClickListener == null) ? (mModelOnDrawModeOneClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mModelOnDrawModeOneClickAndroidViewViewOnClickListener).setModel(model));
            // read model::onDrawModeTwoClick
            modelOnDrawModeTwoClickAndroidViewViewOnClickListener = (((mModelOnDrawModeTwoClickAndroidViewViewOnClickListener == null) ? (mModelOnDrawModeTwoClickAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mModelOnDrawModeTwoClickAndroidViewViewOnClickListener).setModel(model));
            // read model::onShakeClick
            modelOnShakeClickAndroidViewViewOnClickListener = (((mModelOnShakeClickAndroidViewViewOnClickListener == null) ? (mModelOnShakeClickAndroidViewViewOnClickListener = new OnClickListenerImpl2()) : mModelOnShakeClickAndroidViewViewOnClickListener).setModel(model));
            // read model::onDrawModeZeroClick
            modelOnDrawModeZeroClickAndroidViewViewOnClickListener = (((mModelOnDrawModeZeroClickAndroidViewViewOnClickListener == null) ? (mModelOnDrawModeZeroClickAndroidViewViewOnClickListener = new OnClickListenerImpl3()) : mModelOnDrawModeZeroClickAndroidViewViewOnClickListener).setModel(model));
            // read model.getDeleteIcon()
            modelDeleteIcon = model.getDeleteIcon();
            // read model::onScribbleToggle
            modelOnScribbleToggleAndroidViewViewOnClickListener = (((mModelOnScribbleToggleAndroidViewViewOnClickListener == null) ? (mModelOnScribbleToggleAndroidViewViewOnClickListener = new OnClickListenerImpl4()) : mModelOnScribbleToggleAndroidViewViewOnClickListener).setModel(model));
          }
        }
        if (((dirtyFlags & 0x29L) != 0)) {
          if (model != null) {
            // read model.getSaveIcon()
            modelSaveIcon = model.getSaveIcon();
          }
        }
        if (((dirtyFlags & 0x23L) != 0)) {
          if (model != null) {
            // read model.getClearIcon()
            modelClearIcon = model.getClearIcon();
          }
        }
        if (((dirtyFlags & 0x25L) != 0)) {
          if (model != null) {
            // read model.getBackIcon()
            modelBackIcon = model.getBackIcon();
          }
        }
    }
    // Clicks on arrow, blur and scribble go to onDrawModeOneClick, onDrawModeTwoClick and
    // onDrawModeZeroClick. Clicks on delete go to onShakeClick, and clicks on clear go to
    // onScribbleToggle.
    if ((dirtyFlags & 0x21L) != 0) {

      this.arrowButton.setOnClickListener(modelOnDrawModeOneClickAndroidViewViewOnClickListener);
      this.blurButton.setOnClickListener(modelOnDrawModeTwoClickAndroidViewViewOnClickListener);
      this.scribbleButton.setOnClickListener(modelOnDrawModeZeroClickAndroidViewViewOnClickListener);
      this.deleteButton.setOnClickListener(modelOnShakeClickAndroidViewViewOnClickListener);
      ImageViewBindingAdapter.setImageDrawable(this.deleteButton, modelDeleteIcon);
      this.clearButton.setOnClickListener(modelOnScribbleToggleAndroidViewViewOnClickListener);
    }
    // An icon is set only when its own bit, 0x1 or 0x20 is present. Arrow takes the back icon,
    // blur the save icon, scribble the attach icon and clear the clear icon.
    if ((dirtyFlags & 0x25L) != 0) {
      ImageViewBindingAdapter.setImageDrawable(this.arrowButton, modelBackIcon);
    }
    if ((dirtyFlags & 0x29L) != 0) {
      ImageViewBindingAdapter.setImageDrawable(this.blurButton, modelSaveIcon);
    }
    if ((dirtyFlags & 0x31L) != 0) {
      ImageViewBindingAdapter.setImageDrawable(this.scribbleButton, modelAttachIcon);
    }
    if ((dirtyFlags & 0x23L) != 0) {
      ImageViewBindingAdapter.setImageDrawable(this.clearButton, modelClearIcon);
    }
  }
  // Listener Stub Implementations
  public static class OnClickListenerImpl implements android.view.View.OnClickListener{
    /**
     * A null model makes setModel return null, which lets the caller clear a view's listener with
     * the same expression.
     */
    private SupportModel value;
    public OnClickListenerImpl setModel(SupportModel value) {
      this.value = value;
      return value == null ? null : this;
    }
    @Override
    public void onClick(android.view.View arg0) {
      this.value.onDrawModeOneClick(arg0); 
    }
  }
  public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
    private SupportModel value;
    public OnClickListenerImpl1 setModel(SupportModel value) {
      this.value = value;
      return value == null ? null : this;
    }
    @Override
    public void onClick(android.view.View arg0) {
      this.value.onDrawModeTwoClick(arg0); 
    }
  }
  public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
    private SupportModel value;
    public OnClickListenerImpl2 setModel(SupportModel value) {
      this.value = value;
      return value == null ? null : this;
    }
    @Override
    public void onClick(android.view.View arg0) {
      this.value.onShakeClick(arg0); 
    }
  }
  public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
    private SupportModel value;
    public OnClickListenerImpl3 setModel(SupportModel value) {
      this.value = value;
      return value == null ? null : this;
    }
    @Override
    public void onClick(android.view.View arg0) {
      this.value.onDrawModeZeroClick(arg0); 
    }
  }
  public static class OnClickListenerImpl4 implements android.view.View.OnClickListener{
    private SupportModel value;
    public OnClickListenerImpl4 setModel(SupportModel value) {
      this.value = value;
      return value == null ? null : this;
    }
    @Override
    public void onClick(android.view.View arg0) {
      this.value.onScribbleToggle(arg0); 
    }
  }
  /*flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): model.clearIcon
        flag 2 (0x4L): model.backIcon
        flag 3 (0x8L): model.saveIcon
        flag 4 (0x10L): model.attachIcon
        flag 5 (0x20L): invalidate all
    flag mapping end*/
}
