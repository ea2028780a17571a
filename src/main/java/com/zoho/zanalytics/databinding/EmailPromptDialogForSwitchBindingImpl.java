/*
 * Binds a SupportModel to the prompt's two buttons. setModel records the model and marks it dirty,
 * the library later calls executeBindings, and that method turns the model into cached click
 * listeners and installs them. Bit 0x1 marks a new model reference or a whole-object change
 * notice, and bit 0x2 marks a full invalidation; a binding pass does work only when either bit is
 * set. The model is registered at local field 0, so its notifyChange reaches onFieldChange and
 * then onChangeModel.
 */
package com.zoho.zanalytics.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zoho.zanalytics.BR;
import com.zoho.zanalytics.R;
import com.zoho.zanalytics.SupportModel;

public class EmailPromptDialogForSwitchBindingImpl extends EmailPromptDialogForSwitchBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts includes = null;
  @Nullable
  private static final SparseIntArray viewsWithIds = new SparseIntArray();
  static {
    // Only the message view is found by its id, and it lands in slot 3. The other three views are
    // matched by their binding tags, which is why the constructor clears only those three tags.
    viewsWithIds.put(R.id.R0, 3);
  }
  /**
   * Each listener object is created once and then reused across rebinds; withModel points it at
   * the current model.
   */
  private OnClickListenerImpl mModelOnEmailDialogDismissedAndroidViewViewOnClickListener;
  private OnClickListenerImpl1 mModelOnEmailCancelClickAndroidViewViewOnClickListener;

  public EmailPromptDialogForSwitchBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Four slots: 0 promptContainer, 1 positive button, 2 negative button, 3 message view.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
  }
  private EmailPromptDialogForSwitchBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 1
      , (LinearLayout) bindings[0]
      , (TextView) bindings[3]
      , (Button) bindings[2]
      , (Button) bindings[1]
      );
    this.promptContainer.setTag(null);
    this.negativeButton.setTag(null);
    this.positiveButton.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Assigning the value instead of OR-ing it drops earlier bits, but 0x2 alone still passes
      // the 0x3 mask in executeBindings, so both buttons are rebound.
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
    if (BR.emailPromptModel == variableId) {
      setModel((SupportModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setModel(@Nullable SupportModel Model) {
    // Registration moves the change listener from any previous model to this one, or removes it
    // when the model is null.
    updateRegistration(0, Model);
    this.model = Model;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.emailPromptModel);
    super.requestRebind();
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
    // Only a whole-object change (BR._all) marks the binding dirty. A change to one named property
    // returns false and causes no rebind.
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
    long dirtyFlags = 0;
    // The flags are read and cleared in one locked step. A setModel that runs during the rest of
    // this method therefore sets fresh bits and schedules another pass, and the change is not
    // lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    SupportModel model = this.model;
    OnClickListenerImpl modelOnEmailDialogDismissedAndroidViewViewOnClickListener = null;
    OnClickListenerImpl1 modelOnEmailCancelClickAndroidViewViewOnClickListener = null;

    if ((dirtyFlags & 0x3L) != 0) {



        // With a null model both listener variables stay null, so both buttons below receive null
        // listeners and stop reacting to clicks.
        if (model != null) {
          // read model::onEmailDialogDismissed
          modelOnEmailDialogDismissedAndroidViewViewOnClickListener = ((mModelOnEmailDialogDismissedAndroidViewViewOnClickListener == null) ? (mModelOnEmailDialogDismissedAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mModelOnEmailDialogDismissedAndroidViewViewOnClickListener).withModel(model);
          // read model::onEmailCancelClick
          modelOnEmailCancelClickAndroidViewViewOnClickListener = ((mModelOnEmailCancelClickAndroidViewViewOnClickListener == null) ? (mModelOnEmailCancelClickAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mModelOnEmailCancelClickAndroidViewViewOnClickListener).withModel(model);
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {

      this.negativeButton.setOnClickListener(modelOnEmailDialogDismissedAndroidViewViewOnClickListener);
      this.positiveButton.setOnClickListener(modelOnEmailCancelClickAndroidViewViewOnClickListener);
    }
  }
  // Listener Stub Implementations
  public static class OnClickListenerImpl implements View.OnClickListener{
    private SupportModel model;

    /**
     * Returns null for a null model, so the caller can pass the result straight to
     * setOnClickListener. For a real model it returns this same reused instance.
     */
    public OnClickListenerImpl withModel(SupportModel model) {
      this.model = model;
      return (model == null) ? null : this;
    }

    @Override
    public void onClick(View arg0) {
      model.onEmailDialogDismissed(arg0);
    }
  }
  public static class OnClickListenerImpl1 implements View.OnClickListener{
    private SupportModel model;

    public OnClickListenerImpl1 withModel(SupportModel model) {
      this.model = model;
      return (model == null) ? null : this;
    }

    @Override
    public void onClick(View arg0) {
      model.onEmailCancelClick(arg0);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
