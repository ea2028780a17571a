/*
 * Data binding class for the sentiment layout: it finds nine views once, holds a SentimentModel,
 * and attaches click listeners that forward to that model. setModel and property changes from the
 * model set dirty bits and request a rebind. executeBindings later takes and clears those bits,
 * and when bit 0x1 or 0x2 is set it wires the three icon buttons to the model's onPickImageClick,
 * showLoadingDialog and onSendClick methods. The static inflate and bind factories create
 * instances, and bind rejects a view whose tag is not this layout's tag.
 */
package com.zoho.zanalytics;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SentimentLayoutBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views with no binding expressions are found by id. The values are their slots in the
     * bindings array, after slots 0 to 3, which hold the root and the three buttons found by tag.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(com.zoho.reports.R.id.sentiment_toolbar, 4);
        sViewsWithIds.put(com.zoho.reports.R.id.main_toolbar_layout, 5);
        sViewsWithIds.put(com.zoho.reports.R.id.main_toolbar_title, 6);
        sViewsWithIds.put(com.zoho.reports.R.id.progressBar, 7);
        sViewsWithIds.put(com.zoho.reports.R.id.sentiment_frame, 8);
    }
    // views
    @NonNull
    public final ImageView likeButton;
    @NonNull
    public final ImageView neutralButton;
    @NonNull
    public final ImageView dislikeButton;
    @NonNull
    public final RelativeLayout contentLayout;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final FrameLayout sentimentFrame;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    private final LinearLayout rootLayout;
    // variables
    @Nullable
    private SentimentModel model;
    // listeners
    private OnClickListenerImpl callbackOne;
    private OnClickListenerImpl1 callbackTwo;
    private OnClickListenerImpl2 callbackThree;

    public SentimentLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 is the number of observed objects, matching the single slot 0 that setModel
        // registers for the model.
        super(bindingComponent, root, 1);
        // Fills 9 slots by walking the root; the casts below assume the layout's view type at each
        // index.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.likeButton = (ImageView) bindings[1];
        this.likeButton.setTag(null);
        this.neutralButton = (ImageView) bindings[2];
        this.neutralButton.setTag(null);
        this.dislikeButton = (ImageView) bindings[3];
        this.dislikeButton.setTag(null);
        this.contentLayout = (RelativeLayout) bindings[5];
        this.titleView = (TextView) bindings[6];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.progressBar = (ProgressBar) bindings[7];
        this.sentimentFrame = (FrameLayout) bindings[8];
        this.toolbar = (Toolbar) bindings[4];
        setRootTag(root);
        // Marks everything dirty so the first pass wires the buttons before any model is set. With
        // no model, their listeners are set to null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of ORing, so a pending 0x1 is replaced by 0x2; executeBindings
            // treats both bits alike through its 0x3 mask.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 5 is handled; any other id returns false so the caller knows nothing
        // was set.
        if (5 == variableId) {
            setModel((SentimentModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable SentimentModel Model) {
        // Registers slot 0 to observe this model, so its changes reach onFieldChange with
        // localFieldId 0.
        updateRegistration(0, Model);
        this.model = Model;
        synchronized(this) {
            // Bit 0x1 marks the model as set or changed.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Nullable
    public SentimentModel getModel() {
        return model;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0, the model, is the only observed object; any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeModel((SentimentModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(SentimentModel Model, int fieldId) {
        // Only field id 0 marks the binding dirty; other ids return false and change nothing.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the flags under the lock, so a change that arrives during binding sets
        // fresh bits for a later pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SentimentModel Model = model;
        OnClickListenerImpl modelOnPickImageClickAndroidViewViewOnClickListener = null;
        OnClickListenerImpl1 modelOnSendClickAndroidViewViewOnClickListener = null;
        OnClickListenerImpl2 modelShowLoadingDialogAndroidViewViewOnClickListener = null;

        // Either bit triggers rebuilding, e.g. flags 0x2 give 0x2 & 0x3 = 0x2, which is nonzero.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model the three locals stay null, so the buttons lose their click
                // listeners below.
                if (Model != null) {
                    // read model::onPickImageClick
                    if (callbackOne == null) {
                        callbackOne = new OnClickListenerImpl();
                    }
                    // Listener objects are created once and reused; each rebind only swaps the
                    // model they point to.
                    modelOnPickImageClickAndroidViewViewOnClickListener = callbackOne.setModel(Model);
                    // read model::onSendClick
                    if (callbackTwo == null) {
                        callbackTwo = new OnClickListenerImpl1();
                    }
                    modelOnSendClickAndroidViewViewOnClickListener = callbackTwo.setModel(Model);
                    // read model::showLoadingDialog
                    if (callbackThree == null) {
                        callbackThree = new OnClickListenerImpl2();
                    }
                    modelShowLoadingDialogAndroidViewViewOnClickListener = callbackThree.setModel(Model);
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // likeButton forwards to onPickImageClick, neutralButton to showLoadingDialog and
            // dislikeButton to onSendClick.
            this.likeButton.setOnClickListener(modelOnPickImageClickAndroidViewViewOnClickListener);
            this.neutralButton.setOnClickListener(modelShowLoadingDialogAndroidViewViewOnClickListener);
            this.dislikeButton.setOnClickListener(modelOnSendClickAndroidViewViewOnClickListener);
        }
    }

    @NonNull
    public static SentimentLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SentimentLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil chooses the binding class for the layout resource; the cast expects it
        // to be this class.
        return (SentimentLayoutBinding) DataBindingUtil.inflate(inflater, com.zoho.reports.R.layout.sentiment_layout, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static SentimentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SentimentLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and goes through bind, so the tag check below applies here
        // too.
        return bind(inflater.inflate(com.zoho.reports.R.layout.sentiment_layout, null, false), bindingComponent);
    }

    @NonNull
    public static SentimentLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SentimentLayoutBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A missing tag or a different tag throws before any views are looked up.
        if (!"layout/sentiment_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SentimentLayoutBinding(bindingComponent, view);
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Forwards clicks to the model's onPickImageClick. onClick expects setModel to have received a
     * non-null model.
     */
    public static class OnClickListenerImpl implements View.OnClickListener{
        private SentimentModel value;
        public OnClickListenerImpl setModel(SentimentModel value) {
            this.value = value;
            // Returning null for a null model lets executeBindings clear the button's listener.
            return this.value == null ? null : this;
        }
        @Override
        public void onClick(View view) {
            this.value.onPickImageClick(view);
        }
    }

    /**
     * Forwards clicks to the model's onSendClick, with the same null handling as the first
     * listener.
     */
    public static class OnClickListenerImpl1 implements View.OnClickListener{
        private SentimentModel value;
        public OnClickListenerImpl1 setModel(SentimentModel value) {
            this.value = value;
            return this.value == null ? null : this;
        }
        @Override
        public void onClick(View view) {
            this.value.onSendClick(view);
        }
    }

    /**
     * Forwards clicks to the model's showLoadingDialog, with the same null handling as the first
     * listener.
     */
    public static class OnClickListenerImpl2 implements View.OnClickListener{
        private SentimentModel value;
        public OnClickListenerImpl2 setModel(SentimentModel value) {
            this.value = value;
            return this.value == null ? null : this;
        }
        @Override
        public void onClick(View view) {
            this.value.showLoadingDialog(view);
        }
    }
}
