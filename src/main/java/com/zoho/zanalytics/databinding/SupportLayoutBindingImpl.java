/*
 * Connects the three image buttons of support_layout to a SupportModel. setModel and invalidateAll
 * set bits in a shared dirtyFlags mask under the object's lock and request a rebind.
 * executeBindings later snapshots and clears that mask. If bit 0x1 (model changed) or bit 0x2
 * (full invalidate) is set, it attaches cached click listeners bound to the current model. The
 * three static listener classes forward clicks to pickImage, showScribbleDialog and sendFeedback,
 * and none is handed to a button while the model is null.
 */
package com.zoho.zanalytics.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zoho.zanalytics.BR;
import com.zoho.zanalytics.R;
import com.zoho.zanalytics.SupportModel;

public class SupportLayoutBindingImpl extends SupportLayoutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots in the bindings array: slots 4 to 8 are found by id. Slots 0 to 3
     * (root and the three buttons) are not in this map; they are found by tags that the
     * constructor later clears.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.support_feedback_title, 5);
        sViewsWithIds.put(R.id.support_feedback_title_text, 6);
        sViewsWithIds.put(R.id.support_scribble_progress, 7);
        sViewsWithIds.put(R.id.support_scribble_root, 8);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    // click listeners, cached between bindings
    private OnClickListenerImpl mModelShowScribbleDialogAndroidViewViewOnClickListener;
    /**
     * Listeners are cached in fields so each rebind reuses the same instance and only replaces the
     * model it holds.
     */
    private OnClickListenerImpl1 mModelSendFeedbackAndroidViewViewOnClickListener;
    private OnClickListenerImpl2 mModelPickImageAndroidViewViewOnClickListener;

    public SupportLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and fills an array of 9 slots; the size must exceed the largest
        // slot index, 8.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private SupportLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable local fields; only field 0, the model, is registered.
        // Slot 1 is the attach button, 2 save, 3 send, 4 toolbar, and 5 to 8 are title bar, title
        // text, progress bar and scribble root.
        super(bindingComponent, root, 1
            , (ImageView) bindings[1]
            , (ImageView) bindings[2]
            , (ImageView) bindings[3]
            , (RelativeLayout) bindings[5]
            , (TextView) bindings[6]
            , (ProgressBar) bindings[7]
            , (FrameLayout) bindings[8]
            , (Toolbar) bindings[4]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clearing the tags removes the lookup markers from the bound views after mapping; the
        // root gets the binding's own tag from setRootTag.
        this.mboundView0.setTag(null);
        this.attachButton.setTag(null);
        this.saveButton.setTag(null);
        this.sendButton.setTag(null);
        setRootTag(root);
        // Ensures the first executeBindings runs even if no model is ever set, in which case the
        // buttons get null listeners.
        invalidateAll();
    }
    /**
     * Runs when the registered model reports a change; only a whole-object change (BR._all) sets
     * bit 0x1 and returns true, and any other property id is ignored.
     */
    private boolean onModelChanged(SupportModel Model, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.supportModel == variableId) {
            setModel((SupportModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setModel(@Nullable SupportModel Model) {
        // Moves observation of local field 0 to the new model, so its later notifications arrive
        // at onFieldChange with id 0.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.supportModel);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // The initial all-ones mask counts as pending until the first executeBindings clears it.
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Overwrites rather than ORs the mask; executeBindings treats 0x2 like a model change
            // because both fall under mask 0x3.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0, the SupportModel, is the only observed field, so every other id returns
        // false.
        switch (localFieldId) {
            case 0 :
                return onModelChanged((SupportModel) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshotting and clearing under the lock means a change made during this pass sets fresh
        // bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        SupportModel Model = mModel;
        OnClickListenerImpl mModelShowScribbleDialogAndroidViewViewOnClickListener = null;
        OnClickListenerImpl1 mModelSendFeedbackAndroidViewViewOnClickListener = null;
        OnClickListenerImpl2 mModelPickImageAndroidViewViewOnClickListener = null;

        // Example: after setModel the mask is 0x1 and after invalidateAll it is 0x2; 0x1 & 0x3 and
        // 0x2 & 0x3 are both nonzero, so the listeners are rebuilt.
        if ((dirtyFlags & 0x3L) != 0) {

                // With a null model the local listener variables stay null, so the block below
                // removes click listeners from all three buttons.
                if (Model != null) {
                    // read model::showScribbleDialog
                    mModelShowScribbleDialogAndroidViewViewOnClickListener = (this.mModelShowScribbleDialogAndroidViewViewOnClickListener == null) ? (this.mModelShowScribbleDialogAndroidViewViewOnClickListener = new OnClickListenerImpl()) : this.mModelShowScribbleDialogAndroidViewViewOnClickListener;
                    // withModel stores the model in the cached instance and returns that same
                    // instance.
                    mModelShowScribbleDialogAndroidViewViewOnClickListener = mModelShowScribbleDialogAndroidViewViewOnClickListener.withModel(Model);
                    // read model::sendFeedback
                    mModelSendFeedbackAndroidViewViewOnClickListener = (this.mModelSendFeedbackAndroidViewViewOnClickListener == null) ? (this.mModelSendFeedbackAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : this.mModelSendFeedbackAndroidViewViewOnClickListener;
                    mModelSendFeedbackAndroidViewViewOnClickListener = mModelSendFeedbackAndroidViewViewOnClickListener.withModel(Model);
                    // read model::pickImage
                    mModelPickImageAndroidViewViewOnClickListener = (this.mModelPickImageAndroidViewViewOnClickListener == null) ? (this.mModelPickImageAndroidViewViewOnClickListener = new OnClickListenerImpl2()) : this.mModelPickImageAndroidViewViewOnClickListener;
                    mModelPickImageAndroidViewViewOnClickListener = mModelPickImageAndroidViewViewOnClickListener.withModel(Model);
                }

        }
        // The save button opens the scribble dialog, the send button sends feedback and the attach
        // button picks an image.
        if ((dirtyFlags & 0x3L) != 0) {

            this.attachButton.setOnClickListener(mModelPickImageAndroidViewViewOnClickListener);
            this.saveButton.setOnClickListener(mModelShowScribbleDialogAndroidViewViewOnClickListener);
            this.sendButton.setOnClickListener(mModelSendFeedbackAndroidViewViewOnClickListener);
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
    /**
     * onClick dereferences value directly, so the listener is attached only after withModel
     * received a non-null model.
     */
    public static class OnClickListenerImpl implements View.OnClickListener{
        private SupportModel value;
        public OnClickListenerImpl withModel(SupportModel value) {
            this.value = value;
            // Returning null for a null model lets executeBindings pass the result straight to
            // setOnClickListener and clear the button's listener.
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.showScribbleDialog(arg0);
        }
    }
    public static class OnClickListenerImpl1 implements View.OnClickListener{
        private SupportModel value;
        public OnClickListenerImpl1 withModel(SupportModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.sendFeedback(arg0);
        }
    }
    public static class OnClickListenerImpl2 implements View.OnClickListener{
        private SupportModel value;
        public OnClickListenerImpl2 withModel(SupportModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.pickImage(arg0);
        }
    }

}
