/*
 * Binds a SupportModel to the tool buttons of layout e0: five click listeners that forward to
 * model methods, and five drawables read from model getters. A change can arrive through setModel,
 * through setVariable, or through the model's own property notifications. Each path ORs a bit into
 * mDirtyFlags and requests a rebind. executeBindings later copies and clears the bits and updates
 * only the views whose mask matches. The flag mapping comment at the end of the class lists what
 * each bit means.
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

public class ReportBugLayoutBindingImpl extends ReportBugLayoutBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // The TouchView is found by id into slot 6 and the canvas FrameLayout into slot 7; mapBindings
    // fills slots 0 to 5 with the layout's other bound views.
    sViewsWithIds.put(R.id.d4, 6);
    sViewsWithIds.put(R.id.a4, 7);
  }

  /**
   * One cached wrapper per model handler. Each is created on first need in executeBindings and is
   * then re-pointed at each new model instead of being recreated.
   */
  private OnClickListenerImpl mModelOnDrawModeOneClickAndroidViewViewOnClickListener;

  private OnClickListenerImpl1 mModelOnDrawModeTwoClickAndroidViewViewOnClickListener;

  private OnClickListenerImpl2 mModelOnShakeClickAndroidViewViewOnClickListener;

  private OnClickListenerImpl3 mModelOnDrawModeZeroClickAndroidViewViewOnClickListener;

  private OnClickListenerImpl4 mModelOnScribbleToggleAndroidViewViewOnClickListener;

  /**
   * -1 sets every bit, so a binding is pending from construction onward; the constructor's
   * invalidateAll then narrows the value to 0x20.
   */
  private long mDirtyFlags = -1L;

  public ReportBugLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private ReportBugLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Passes 1 as the observable field count because only the model is observed, under local id 0.
    super(bindingComponent, root, 1, (ImageView) bindings[3], (ImageView) bindings[4], (ImageView) bindings[5], (LinearLayout) bindings[0], (ImageView) bindings[1], (ImageView) bindings[2], (FrameLayout) bindings[7], (TouchView) bindings[6]
        );
    // Overwrites each button's tag with a fixed string once the views are mapped; the tools
    // layout's tag is cleared to null.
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
        // Assigns rather than ORs, because 0x20 alone matches every mask in executeBindings and
        // makes any other pending bit redundant.
        mDirtyFlags = 0x20L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Only BR.model is accepted. Any other id returns false and has no side effect.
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
    // Each recognised property sets its own bit and returns true so that the base class schedules
    // a rebind. BR._all sets the model bit, which every mask includes. An unknown property id
    // returns false and leaves the views unchanged.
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
    // Registering first moves the change subscription from the previous model to the new one, so
    // the old model can no longer mark bits.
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
      // Copying and zeroing inside one lock means that a bit set concurrently either lands in this
      // pass's copy or stays for the next pass.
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

    // Each inner mask combines one property bit with the model bit 0x1 and the invalidate bit
    // 0x20. Example: a saveIcon change alone gives 0x8. Then 0x8 & 0x31 is 0, so the attach icon
    // is not read, while 0x8 & 0x29 is 0x8, so only getSaveIcon runs.
    if ((dirtyFlags & 0x3fL) != 0) {



        if (((dirtyFlags & 0x31L) != 0)) {
          if (model != null) {
            // read model.getAttachIcon()
            modelAttachIcon = model.getAttachIcon();
          }
        }
        // The listeners and the delete icon have no property bit of their own, so they refresh
        // only when the model is replaced or everything is invalidated.
        if (((dirtyFlags & 0x21L) != 0)) {
          // With a null model these locals stay null, and the setters below then clear the
          // listeners and the delete icon.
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
    // The arrow button calls onDrawModeOneClick, blur calls onDrawModeTwoClick, scribble calls
    // onDrawModeZeroClick, delete calls onShakeClick and clear calls onScribbleToggle.
    if ((dirtyFlags & 0x21L) != 0) {

      this.arrowButton.setOnClickListener(modelOnDrawModeOneClickAndroidViewViewOnClickListener);
      this.blurButton.setOnClickListener(modelOnDrawModeTwoClickAndroidViewViewOnClickListener);
      this.scribbleButton.setOnClickListener(modelOnDrawModeZeroClickAndroidViewViewOnClickListener);
      this.deleteButton.setOnClickListener(modelOnShakeClickAndroidViewViewOnClickListener);
      ImageViewBindingAdapter.setImageDrawable(this.deleteButton, modelDeleteIcon);
      this.clearButton.setOnClickListener(modelOnScribbleToggleAndroidViewViewOnClickListener);
    }
    // Each icon is written only when its own bit, the model bit or the invalidate bit is set.
    // Arrow shows the back icon, blur the save icon, scribble the attach icon and clear the clear
    // icon.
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
     * setModel returns null for a null model, so its result can go straight to setOnClickListener
     * and detach the listener.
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
