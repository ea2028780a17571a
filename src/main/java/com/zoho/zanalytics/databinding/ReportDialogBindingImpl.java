/*
 * Keeps the report dialog's views in step with a ReportDialogModel by recording which model
 * properties changed in the bit set mDirtyFlags and applying only those in executeBindings.
 * setModel registers the model as observed field 0, so property notifications arrive through
 * onFieldChange and onChangeModel, and each sets one bit. requestRebind schedules executeBindings.
 * That method snapshots and clears the flags, reads the needed getters and pushes colors, the
 * background drawable and click listeners to the views. Three reusable listener stubs forward
 * clicks from the three buttons to model methods.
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
import androidx.databinding.adapters.ViewBindingAdapter;

import com.zoho.zanalytics.BR;
import com.zoho.zanalytics.ReportDialogModel;

public class ReportDialogBindingImpl extends ReportDialogBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Each listener stub is created on the first bind with a model and then reused; a rebind only
     * changes which model it points at.
     */
    private OnClickListenerImpl mClickListenerSubmitReportAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mClickListenerOnCloseClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl2 mClickListenerShareImageAndroidViewViewOnClickListener;
    /**
     * Bits: 0x1 model replaced or all properties changed, 0x2 backgroundDrawable, 0x4 textColor,
     * 0x8 tintColor, 0x10 invalidateAll. It starts at -1, every bit set, until the constructor's
     * invalidateAll replaces it with 0x10.
     */
    private long mDirtyFlags = -1L;
    public ReportDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and collects five tagged views into an array indexed by
        // binding number. With no includes and no id-only views, every slot is found by tag.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ReportDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count, because only the model is observed. Slots map to fields
        // out of order: bindings[3] becomes firstButton, 4 secondButton, 2 thirdButton, 1
        // messageView and 0 contentLayout.
        super(bindingComponent, root, 1
            , (Button) bindings[3]
            , (Button) bindings[4]
            , (Button) bindings[2]
            , (TextView) bindings[1]
            , (LinearLayout) bindings[0]
            );
        // Clearing the binding tags after mapping frees the views' tags. setRootTag then records
        // this binding on the root so a later bind call on the same view can find it.
        this.firstButton.setTag(null);
        this.secondButton.setTag(null);
        this.thirdButton.setTag(null);
        this.messageView.setTag(null);
        this.contentLayout.setTag(null);
        setRootTag(root);
        // Marks everything dirty and schedules the first executeBindings, so the views get values
        // even before any model is set.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including a pending invalidateAll, means executeBindings still has work
            // to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs. 0x10 is inside every mask, so the next pass rebinds all
            // views whatever bits came before.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the model variable is recognised; any other id returns false so the caller knows it
        // was ignored.
        if (BR.model == variableId) {
            setModel((ReportDialogModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable ReportDialogModel Model) {
        // Moves observation from the previous model to this one under local field id 0, which
        // onFieldChange later uses to route callbacks. With null, no model is observed.
        updateRegistration(0, Model);
        this.model = Model;
        synchronized(this) {
            // 0x1 is part of every mask, so a new model refreshes every view in the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Id 0 is the model registered in setModel. Any other id is not watched and returns false,
        // which means no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeModel((ReportDialogModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(ReportDialogModel model, int fieldId) {
        // Returning true for a recognised property asks the base class to schedule a rebind; an
        // unknown property id returns false and changes nothing. _all sets 0x1, the same bit as a
        // new model, so every view refreshes.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.backgroundDrawable) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.textColor) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.tintColor) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copy and clear under the lock so that changes arriving while views are updated set fresh
        // bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Fallbacks for a null model: a null drawable, color 0 and null listeners. Those views are
        // then reset instead of keeping old values.
        android.graphics.drawable.Drawable modelBackgroundDrawable = null;
        OnClickListenerImpl modelSubmitReportAndroidViewViewOnClickListener = null;
        int modelTextColor = 0;
        OnClickListenerImpl1 modelOnCloseClickAndroidViewViewOnClickListener = null;
        ReportDialogModel model = this.model;
        int modelTintColor = 0;
        OnClickListenerImpl2 modelShareImageAndroidViewViewOnClickListener = null;

        // 0x1f is the union of all five bits. Each inner mask joins one property bit with 0x1 and
        // 0x10; for example, 0x13 is 0x10 plus 0x2 plus 0x1 for backgroundDrawable.
        if ((dirtyFlags & 0x1fL) != 0) {


            if ((dirtyFlags & 0x13L) != 0) {
                    if (model != null) {
                        // read model.backgroundDrawable
                        modelBackgroundDrawable = model.getBackgroundDrawable();
                    }
            }
            if ((dirtyFlags & 0x15L) != 0) {
                    if (model != null) {
                        // read model.textColor
                        modelTextColor = model.getTextColor();
                    }
            }
            if ((dirtyFlags & 0x19L) != 0) {
                    if (model != null) {
                        // read model.tintColor
                        modelTintColor = model.getTintColor();
                    }
            }
            // Listeners depend only on which model is bound, so only 0x1 or 0x10 rebinds them.
            // setValue returns the stub for a model and null for none.
            if ((dirtyFlags & 0x11L) != 0) {
                    if (model != null) {
                        // read model::submitReport
                        modelSubmitReportAndroidViewViewOnClickListener = (((mClickListenerSubmitReportAndroidViewViewOnClickListener == null) ? (mClickListenerSubmitReportAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mClickListenerSubmitReportAndroidViewViewOnClickListener).setValue(model));
                        // read model::onCloseClick
                        modelOnCloseClickAndroidViewViewOnClickListener = (((mClickListenerOnCloseClickAndroidViewViewOnClickListener == null) ? (mClickListenerOnCloseClickAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mClickListenerOnCloseClickAndroidViewViewOnClickListener).setValue(model));
                        // read model::shareImage
                        modelShareImageAndroidViewViewOnClickListener = (((mClickListenerShareImageAndroidViewViewOnClickListener == null) ? (mClickListenerShareImageAndroidViewViewOnClickListener = new OnClickListenerImpl2()) : mClickListenerShareImageAndroidViewViewOnClickListener).setValue(model));
                    }
            }
        }
        if ((dirtyFlags & 0x11L) != 0) {

            this.firstButton.setOnClickListener(modelSubmitReportAndroidViewViewOnClickListener);
            this.secondButton.setOnClickListener(modelOnCloseClickAndroidViewViewOnClickListener);
            this.thirdButton.setOnClickListener(modelShareImageAndroidViewViewOnClickListener);
        }
        // tintColor colors all three button labels, while textColor colors only the message. A
        // lone tintColor notification (0x8) runs just these three calls.
        if ((dirtyFlags & 0x19L) != 0) {

            this.firstButton.setTextColor(modelTintColor);
            this.secondButton.setTextColor(modelTintColor);
            this.thirdButton.setTextColor(modelTintColor);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            this.messageView.setTextColor(modelTextColor);
        }
        if ((dirtyFlags & 0x13L) != 0) {

            // The adapter sets contentLayout's background; a null drawable clears it.
            ViewBindingAdapter.setBackground(this.contentLayout, modelBackgroundDrawable);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements View.OnClickListener{
        /**
         * The stub wired to firstButton, forwarding to submitReport on whichever model the last
         * rebind gave it.
         */
        private ReportDialogModel value;
        /**
         * Returns null when given null, so the button ends up with no listener instead of a stub
         * with no model.
         */
        public OnClickListenerImpl setValue(ReportDialogModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.submitReport(arg0); 
        }
    }
    /**
     * Same pattern, wired to secondButton and forwarding to onCloseClick.
     */
    public static class OnClickListenerImpl1 implements View.OnClickListener{
        private ReportDialogModel value;
        public OnClickListenerImpl1 setValue(ReportDialogModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.onCloseClick(arg0); 
        }
    }
    /**
     * Same pattern, wired to thirdButton and forwarding to shareImage.
     */
    public static class OnClickListenerImpl2 implements View.OnClickListener{
        private ReportDialogModel value;
        public OnClickListenerImpl2 setValue(ReportDialogModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.shareImage(arg0); 
        }
    }
}
