/*
 * Keeps the support dialog's views in step with a SupportDialogModel. setModel registers the model
 * as observed field 0. Property callbacks reach onChangeModel, which ORs in one dirty bit, and
 * requestRebind later runs executeBindings. That method snapshots the bits, reads only the getters
 * whose bits are set, and applies click listeners, colors and backgrounds to eleven mapped views,
 * three of them unnamed layouts kept in private fields. Four reusable listener stubs forward
 * button clicks to model methods.
 */
package com.zoho.zanalytics.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.zoho.zanalytics.BR;
import com.zoho.zanalytics.SupportDialogModel;

/**
 * Binds SupportDialogModel to the support dialog. Dirty bits: 0x1 model replaced or all changed,
 * 0x2 backgroundDrawable, 0x4 accentColor, 0x8 secondaryColor, 0x10 primaryColor, 0x20 invalidateAll.
 * Masks join a property bit with 0x1 and 0x20. For example, 0x29 is 0x20 plus 0x8 plus 0x1.
 */
public class SupportDialogBindingImpl extends SupportDialogBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Each stub is allocated on the first bind with a model and reused afterwards; only its target
     * model changes.
     */
    private OnClickListenerImpl mClickListenerOpenFeedbackAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mClickListenerOnDismissClickedAndroidViewViewOnClickListener;
    private OnClickListenerImpl2 mClickListenerOnCloseClickedAndroidViewViewOnClickListener;
    private OnClickListenerImpl3 mClickListenerOpenReportBugAndroidViewViewOnClickListener;
    /**
     * Starts at -1, every bit set, and is overwritten with 0x20 by invalidateAll at the end of
     * construction.
     */
    private long mDirtyFlags = -1L;
    /**
     * These three layouts are bound only for their secondaryColor background and have no public
     * field in the abstract class.
     */
    @NonNull
    private final LinearLayout mboundView4;
    @NonNull
    private final LinearLayout mboundView6;
    @NonNull
    private final LinearLayout mboundView8;
    public SupportDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven binding slots, all found by tag, since there are no includes or id-only views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private SupportDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1, for the model. Slots map out of order: 7 firstButton, 9
        // secondButton, 10 thirdButton, 5 fourthButton, 3 titleView, 2 messageView, 0
        // contentLayout and 1 iconView.
        super(bindingComponent, root, 1
            , (Button) bindings[7]
            , (Button) bindings[9]
            , (Button) bindings[10]
            , (Button) bindings[5]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            , (LinearLayout) bindings[0]
            , (ImageView) bindings[1]
            );
        this.firstButton.setTag(null);
        this.secondButton.setTag(null);
        this.thirdButton.setTag(null);
        this.fourthButton.setTag(null);
        this.titleView.setTag(null);
        this.messageView.setTag(null);
        // Slots 4, 6 and 8 are assigned here because the superclass constructor takes only the
        // public views.
        this.mboundView4 = (LinearLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView6 = (LinearLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView8 = (LinearLayout) bindings[8];
        this.mboundView8.setTag(null);
        this.contentLayout.setTag(null);
        this.iconView.setTag(null);
        // setRootTag ties this binding to the root so a later bind call on that view can find it.
        // invalidateAll then schedules the first full pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings has not yet applied some change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replaces earlier bits. 0x20 lies in every mask, so the next pass rebinds all views.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.model is accepted; other ids return false.
        if (BR.model == variableId) {
            setModel((SupportDialogModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable SupportDialogModel Model) {
        // Observes the new model under local field 0 in place of the old one. With null, nothing
        // stays observed.
        updateRegistration(0, Model);
        this.model = Model;
        synchronized(this) {
            // 0x1 is in every mask, so a new or null model refreshes listeners, colors and
            // backgrounds together.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Id 0 is the model registered in setModel. Any other id returns false and triggers no
        // rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeModel((SupportDialogModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(SupportDialogModel model, int fieldId) {
        // Each recognised property ORs in its bit and returns true so the base class schedules a
        // rebind; an unknown property returns false. For example, a secondaryColor change sets
        // 0x8, so in the next pass only the 0x29 blocks run and only the three layout backgrounds
        // are reset.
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
        else if (fieldId == BR.accentColor) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.secondaryColor) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.primaryColor) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot, then clear, under the lock, so bits set by callbacks during the pass survive
        // for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Fallbacks for a null model: null listeners, a null background and color 0 for every
        // color.
        OnClickListenerImpl3 modelOpenReportBugAndroidViewViewOnClickListener = null;
        android.graphics.drawable.Drawable modelBackgroundDrawable = null;
        int modelAccentColor = 0;
        OnClickListenerImpl modelOpenFeedbackAndroidViewViewOnClickListener = null;
        OnClickListenerImpl2 modelOnCloseClickedAndroidViewViewOnClickListener = null;
        int modelSecondaryColor = 0;
        int modelPrimaryColor = 0;
        OnClickListenerImpl1 modelOnDismissClickedAndroidViewViewOnClickListener = null;
        SupportDialogModel model = this.model;

        // 0x3f is the union of all six bits, so the outer check skips every read when nothing is
        // dirty.
        if ((dirtyFlags & 0x3fL) != 0) {


            // Listeners change only when the model itself changes or everything is invalidated,
            // hence only 0x1 and 0x20. setValue returns null for a null model, which leaves the
            // buttons without listeners.
            if ((dirtyFlags & 0x21L) != 0) {
                    if (model != null) {
                        // read model::openReportBug
                        modelOpenReportBugAndroidViewViewOnClickListener = (((mClickListenerOpenReportBugAndroidViewViewOnClickListener == null) ? (mClickListenerOpenReportBugAndroidViewViewOnClickListener = new OnClickListenerImpl3()) : mClickListenerOpenReportBugAndroidViewViewOnClickListener).setValue(model));
                        // read model::openFeedback
                        modelOpenFeedbackAndroidViewViewOnClickListener = (((mClickListenerOpenFeedbackAndroidViewViewOnClickListener == null) ? (mClickListenerOpenFeedbackAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mClickListenerOpenFeedbackAndroidViewViewOnClickListener).setValue(model));
                        // read model::onDismissClicked
                        modelOnDismissClickedAndroidViewViewOnClickListener = (((mClickListenerOnDismissClickedAndroidViewViewOnClickListener == null) ? (mClickListenerOnDismissClickedAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mClickListenerOnDismissClickedAndroidViewViewOnClickListener).setValue(model));
                        // read model::onCloseClicked
                        modelOnCloseClickedAndroidViewViewOnClickListener = (((mClickListenerOnCloseClickedAndroidViewViewOnClickListener == null) ? (mClickListenerOnCloseClickedAndroidViewViewOnClickListener = new OnClickListenerImpl2()) : mClickListenerOnCloseClickedAndroidViewViewOnClickListener).setValue(model));
                    }
            }
            // The backgroundDrawable mask is 0x23, which is 0x20 plus 0x2 plus 0x1.
            if ((dirtyFlags & 0x23L) != 0) {
                    if (model != null) {
                        // read model.backgroundDrawable
                        modelBackgroundDrawable = model.getBackgroundDrawable();
                    }
            }
            // accentColor is reread under its bit (0x4): the title, message, first and fourth
            // buttons and the icon tint.
            if ((dirtyFlags & 0x25L) != 0) {
                    if (model != null) {
                        // read model.accentColor
                        modelAccentColor = model.getAccentColor();
                    }
            }
            // secondaryColor feeds only the backgrounds of the three private layouts.
            if ((dirtyFlags & 0x29L) != 0) {
                    if (model != null) {
                        // read model.secondaryColor
                        modelSecondaryColor = model.getSecondaryColor();
                    }
            }
            // primaryColor is reread under its bit (0x10): the second and third buttons' text.
            if ((dirtyFlags & 0x31L) != 0) {
                    if (model != null) {
                        // read model.primaryColor
                        modelPrimaryColor = model.getPrimaryColor();
                    }
            }
        }
        // firstButton calls openReportBug, secondButton onDismissClicked, thirdButton
        // onCloseClicked and fourthButton openFeedback.
        if ((dirtyFlags & 0x21L) != 0) {

            this.firstButton.setOnClickListener(modelOpenReportBugAndroidViewViewOnClickListener);
            this.secondButton.setOnClickListener(modelOnDismissClickedAndroidViewViewOnClickListener);
            this.thirdButton.setOnClickListener(modelOnCloseClickedAndroidViewViewOnClickListener);
            this.fourthButton.setOnClickListener(modelOpenFeedbackAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x29L) != 0) {

            // The converter wraps the color in a new ColorDrawable on each call, so the three
            // layouts get separate drawable objects.
            ViewBindingAdapter.setBackground(this.mboundView4, Converters.convertColorToDrawable(modelSecondaryColor));
            ViewBindingAdapter.setBackground(this.mboundView6, Converters.convertColorToDrawable(modelSecondaryColor));
            ViewBindingAdapter.setBackground(this.mboundView8, Converters.convertColorToDrawable(modelSecondaryColor));
        }
        if ((dirtyFlags & 0x31L) != 0) {

            this.secondButton.setTextColor(modelPrimaryColor);
            this.thirdButton.setTextColor(modelPrimaryColor);
        }
        if ((dirtyFlags & 0x25L) != 0) {

            this.firstButton.setTextColor(modelAccentColor);
            this.fourthButton.setTextColor(modelAccentColor);
            this.titleView.setTextColor(modelAccentColor);
            this.messageView.setTextColor(modelAccentColor);
            // setImageTintList exists only from API 21. On older devices the icon stays untinted
            // while the text colors still apply.
            if(getBuildSdkInt() >= 21) {
                this.iconView.setImageTintList(Converters.convertColorToColorStateList(modelAccentColor));
            }
        }
        if ((dirtyFlags & 0x23L) != 0) {

            // With a null model the drawable is null, which clears the content background.
            ViewBindingAdapter.setBackground(this.contentLayout, modelBackgroundDrawable);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements View.OnClickListener{
        private SupportDialogModel value;
        /**
         * Returns null for a null model so that no listener is set. Otherwise it retargets this
         * reused stub and returns it.
         */
        public OnClickListenerImpl setValue(SupportDialogModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Wired to fourthButton; passes the clicked view to the model's openFeedback.
            value.openFeedback(arg0); 
        }
    }
    /**
     * Wired to secondButton; forwards the clicked view to onDismissClicked.
     */
    public static class OnClickListenerImpl1 implements View.OnClickListener{
        private SupportDialogModel value;
        public OnClickListenerImpl1 setValue(SupportDialogModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.onDismissClicked(arg0); 
        }
    }
    /**
     * Wired to thirdButton; forwards the clicked view to onCloseClicked.
     */
    public static class OnClickListenerImpl2 implements View.OnClickListener{
        private SupportDialogModel value;
        public OnClickListenerImpl2 setValue(SupportDialogModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.onCloseClicked(arg0); 
        }
    }
    /**
     * Wired to firstButton; forwards the clicked view to openReportBug.
     */
    public static class OnClickListenerImpl3 implements View.OnClickListener{
        private SupportDialogModel value;
        public OnClickListenerImpl3 setValue(SupportDialogModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.openReportBug(arg0); 
        }
    }
}
