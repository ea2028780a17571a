/*
 * Shows the two drawables of a UserConsentModel in the layout's image views. setModel and
 * invalidateAll set bits in dirtyFlags under the object's lock and request a rebind.
 * executeBindings takes and clears those bits, and for either bit it puts firstImage into
 * callBackSrc and secondImage into bottomView. The model is never registered for observation, so
 * only a new setModel or invalidateAll refreshes the images.
 */
package com.zoho.zanalytics.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;

import com.zoho.zanalytics.BR;
import com.zoho.zanalytics.R;
import com.zoho.zanalytics.UserConsentModel;

public class ZanalyticsUserConsentBindingImpl extends ZanalyticsUserConsentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * switch_button and content are found by id in slots 3 and 4; the root and the two image views
     * in slots 0 to 2 are found by tags that the constructor clears.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.switch_button, 3);
        sViewsWithIds.put(R.id.content, 4);
    }
    // views
    @NonNull
    private final ScrollView mboundView0;

    public ZanalyticsUserConsentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 5 slots, one more than the largest index, 4.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ZanalyticsUserConsentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observable fields: setModel never calls updateRegistration, and onFieldChange always
        // returns false. Slot 2 is bottomView, 1 callBackSrc, 4 content and 3 switchButton.
        super(bindingComponent, root, 0
            , (ImageView) bindings[2]
            , (ImageView) bindings[1]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            );
        this.bottomView.setTag(null);
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.callBackSrc.setTag(null);
        setRootTag(root);
        // Forces a first pass; with no model yet, both image views are set to null drawables.
        invalidateAll();
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Accepts only BR.model; any other id returns false and changes nothing.
        if (BR.model == variableId) {
            setModel((UserConsentModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setModel(@Nullable UserConsentModel Model) {
        // Without any registration, property changes inside the model do not trigger a rebind;
        // only calling setModel again does.
        this.mModel = Model;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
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
            // 0x2 means full invalidate; it replaces the mask rather than adding to it.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the mask under the lock leaves bits set during this pass for the
        // next one.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        UserConsentModel Model = mModel;
        Drawable secondImage = null;
        Drawable firstImage = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // A null model leaves both drawables null, so the images are cleared.
                if (Model != null) {
                    // read model.firstImage
                    firstImage = Model.getFirstImage();
                    // read model.secondImage
                    secondImage = Model.getSecondImage();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Example: after setModel the mask is 0x1, and 0x1 & 0x3 is nonzero, so both drawables
            // are applied.
            ImageViewBindingAdapter.setImageDrawable(this.bottomView, secondImage);
            ImageViewBindingAdapter.setImageDrawable(this.callBackSrc, firstImage);
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
