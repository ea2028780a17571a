/*
 * Binds the shake-for-feedback screen layout to a DefaultFeedbackModel. The constructor takes each
 * view from the inflated hierarchy by its slot index, then calls invalidateAll, which marks
 * everything dirty and requests a rebind. setShakeModel stores the model and sets a dirty bit.
 * executeBindings later reads and clears the bits under the object lock, takes drawables from the
 * model, and attaches six reusable click listeners that each forward to one model method. The
 * static inflate and bind methods are the entry points, and bind rejects a root view whose tag
 * does not match the expected layout tag.
 */
package com.zoho.zanalytics;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

public class ShakeBinding extends ViewDataBinding {

    /**
     * No included layouts exist, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts _sIncludes;
    /**
     * Maps the ids of views that carry no binding expressions to slots 9 to 24 of the array that
     * mapBindings returns; slots 0 to 8 hold the tagged views that do carry bindings.
     */
    @Nullable
    private static final SparseIntArray _sViewsWithIds;

    @NonNull
    public final Switch anonSwitch;
    @NonNull
    public final ImageView arrowView;
    @NonNull
    public final ImageView blurView;
    @NonNull
    private final LinearLayout bottomLayout;
    @NonNull
    public final LinearLayout footerLayout;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final RelativeLayout overlayLayout;
    @NonNull
    public final ImageView scribbleView;
    @NonNull
    public final TouchView touchView;
    @NonNull
    public final TextView emailText;
    @NonNull
    public final EditText feedbackEdit;
    @NonNull
    public final ScrollView feedbackTextScroll;
    @NonNull
    public final FrameLayout rootFrame;
    @NonNull
    public final JpFab helloFab;
    @NonNull
    public final ImageView backButton;
    @NonNull
    public final RelativeLayout cardBackLayout;
    @NonNull
    public final RelativeLayout cardFaceLayout;
    @NonNull
    public final RelativeLayout mailDetailLayout;
    @NonNull
    public final ImageView nextButton;
    @NonNull
    public final ImageView redoButton;
    @NonNull
    public final LinearLayout redoLayout;
    @NonNull
    public final ImageView sendButton;
    @NonNull
    public final LinearLayout headerLayout;
    @NonNull
    public final ImageView undoButton;
    @NonNull
    public final LinearLayout undoLayout;
    /**
     * Each listener is created once by executeBindings and cached here; later rebinds only
     * re-point it at the current model.
     */
    private OnClickListenerImpl mShakeModelA;
    
    private OnClickListenerImpl1 mShakeModelB;
    
    private OnClickListenerImpl2 mShakeModelC;
    
    private OnClickListenerImpl3 mShakeModelD;
    
    private OnClickListenerImpl4 mShakeModelE;
    
    private OnClickListenerImpl5 mShakeModelF;
    /**
     * When this is null, executeBindings clears every drawable and click listener that comes from
     * the model.
     */
    @Nullable
    private DefaultFeedbackModel mShakeModel;
    
    /**
     * Bit 0x1 means the model changed and bit 0x2 means a full invalidate. The constructor's
     * invalidateAll replaces this starting value of -1 with 0x2.
     */
    private long mDirtyFlags = -1L;
    
    static {
        _sIncludes = null;
        _sViewsWithIds = new SparseIntArray();
        // These slot numbers must match the casts in the constructor; for example, slot 13 is cast
        // to Switch for anonSwitch.
        _sViewsWithIds.put(com.zoho.reports.R.id.main_activity_card_face, 9);
        _sViewsWithIds.put(com.zoho.reports.R.id.civ_touchview, 10);
        _sViewsWithIds.put(com.zoho.reports.R.id.main_activity_card_back, 11);
        _sViewsWithIds.put(com.zoho.reports.R.id.mail_detail, 12);
        _sViewsWithIds.put(com.zoho.reports.R.id.anoyn_switch, 13);
        _sViewsWithIds.put(com.zoho.reports.R.id.email, 14);
        _sViewsWithIds.put(com.zoho.reports.R.id.sv_feedback_text, 15);
        _sViewsWithIds.put(com.zoho.reports.R.id.et_feedback, 16);
        _sViewsWithIds.put(com.zoho.reports.R.id.hellofab, 17);
        _sViewsWithIds.put(com.zoho.reports.R.id.ll_undo, 18);
        _sViewsWithIds.put(com.zoho.reports.R.id.iv_undo, 19);
        _sViewsWithIds.put(com.zoho.reports.R.id.ll_redo, 20);
        _sViewsWithIds.put(com.zoho.reports.R.id.iv_redo, 21);
        _sViewsWithIds.put(com.zoho.reports.R.id.iv_send, 22);
        _sViewsWithIds.put(com.zoho.reports.R.id.iv_next, 23);
        _sViewsWithIds.put(com.zoho.reports.R.id.iv_back, 24);
    }
    
    public ShakeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 25 is the total slot count: nine tagged views in slots 0 to 8 plus sixteen id-only views
        // in slots 9 to 24. A wrong index or count here makes one of the casts below fail.
        final Object[] bindings = mapBindings(bindingComponent, root, 25, _sIncludes, _sViewsWithIds);
        this.anonSwitch = ((Switch) bindings[13]);
        this.arrowView = ((ImageView) bindings[3]);
        // After mapping, each tagged view's tag is overwritten: the three image views get a fixed
        // label and the layouts get null.
        this.arrowView.setTag("arrow");
        this.blurView = ((ImageView) bindings[4]);
        this.blurView.setTag("blur");
        this.bottomLayout = ((LinearLayout) bindings[2]);
        this.bottomLayout.setTag(null);
        this.footerLayout = ((LinearLayout) bindings[7]);
        this.footerLayout.setTag(null);
        this.contentLayout = ((LinearLayout) bindings[6]);
        this.contentLayout.setTag(null);
        this.overlayLayout = ((RelativeLayout) bindings[1]);
        this.overlayLayout.setTag(null);
        this.scribbleView = ((ImageView) bindings[5]);
        this.scribbleView.setTag("scribble");
        this.touchView = ((TouchView) bindings[10]);
        this.emailText = ((TextView) bindings[14]);
        this.feedbackEdit = ((EditText) bindings[16]);
        this.feedbackTextScroll = ((ScrollView) bindings[15]);
        this.rootFrame = ((FrameLayout) bindings[0]);
        this.rootFrame.setTag(null);
        this.helloFab = ((JpFab) bindings[17]);
        this.backButton = ((ImageView) bindings[24]);
        this.cardBackLayout = ((RelativeLayout) bindings[11]);
        this.cardFaceLayout = ((RelativeLayout) bindings[9]);
        this.mailDetailLayout = ((RelativeLayout) bindings[12]);
        this.nextButton = ((ImageView) bindings[23]);
        this.redoButton = ((ImageView) bindings[21]);
        this.redoLayout = ((LinearLayout) bindings[20]);
        this.sendButton = ((ImageView) bindings[22]);
        this.headerLayout = ((LinearLayout) bindings[8]);
        this.headerLayout.setTag(null);
        this.undoButton = ((ImageView) bindings[19]);
        this.undoLayout = ((LinearLayout) bindings[18]);
        // Links this binding to its root view so DataBindingUtil can look the binding up from that
        // view later.
        setRootTag(root);
        // Schedules the first executeBindings. Views get their drawables and listeners even if
        // setShakeModel is never called; with a null model they are cleared.
        invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This overwrites the flags rather than ORing them. 0x2 falls inside the 0x3 mask that
            // executeBindings tests, so a full rebind runs.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero flag means a rebind is pending. The read is locked because setShakeModel
            // and executeBindings change the flags under the same lock.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only variable id 5 is accepted; any other id returns false to tell the caller it was not
        // taken. A value that is not a DefaultFeedbackModel throws ClassCastException at the cast.
        switch (variableId) {
            // binding id of the shake model variable
            case 5:
                setShakeModel((DefaultFeedbackModel) variable);
                return true;
        }
        return false;
    }
    
    public void setShakeModel(@Nullable DefaultFeedbackModel ShakeModel) {
        // The field is written outside the lock, then bit 0x1 is set. A property change is then
        // notified under the same id 5, and a rebind is requested so executeBindings picks up the
        // new model.
        this.mShakeModel = ShakeModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    
    @Nullable
    public DefaultFeedbackModel getShakeModel() {
        return mShakeModel;
    }
    
    @Override
    protected boolean onFieldChange(
            int localFieldId, Object object, int fieldId) {
        // Nothing observable is tracked, so a field change never triggers a rebind.
        return false;
    }
    
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared in one locked step. A setShakeModel that runs during
        // binding therefore sets a fresh bit and causes another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        
        
        // The model is read once into a local, so every view in this pass binds from the same
        // model.
        DefaultFeedbackModel shakeModel = mShakeModel;
        Drawable overlayViewDrawable = null;
        OnClickListenerImpl shakeModelAInShakeModelA = null;
        OnClickListenerImpl1 shakeModelBInShakeModelB = null;
        OnClickListenerImpl2 shakeModelCInShakeModelC = null;
        Drawable blurViewDrawable = null;
        Drawable bottomLayoutDrawable = null;
        Drawable arrowViewDrawable = null;
        Drawable scribbleViewDrawable = null;
        OnClickListenerImpl3 shakeModelDInShakeModelD = null;
        OnClickListenerImpl4 shakeModelEInShakeModelE = null;
        OnClickListenerImpl5 shakeModelFInShakeModelF = null;
        
        // Either bit, model changed or full invalidate, triggers the whole update. With a null
        // model every local stays null, so the views below are cleared.
        if ((dirtyFlags & 0x3L) != 0) {
            
            
            if (shakeModel != null) {
                scribbleViewDrawable = shakeModel.getScribbleDrawable();
                blurViewDrawable = shakeModel.getBlurDrawable();
                overlayViewDrawable = shakeModel.getOverlayDrawable();
                bottomLayoutDrawable = shakeModel.getBottomLayoutDrawable();
            }
            if (shakeModel != null) {
                // Reuses the cached listener when there is one. setValue returns null for a null
                // model, so a listener is never attached without a model behind it.
                shakeModelAInShakeModelA = (mShakeModelA == null) ? (mShakeModelA = new OnClickListenerImpl()) : mShakeModelA;
                shakeModelAInShakeModelA = shakeModelAInShakeModelA.setValue(shakeModel);
            }
            if (shakeModel != null) {
                arrowViewDrawable = shakeModel.getArrowDrawable();
            }
            if (shakeModel != null) {
                shakeModelBInShakeModelB = (mShakeModelB == null) ? (mShakeModelB = new OnClickListenerImpl1()) : mShakeModelB;
                shakeModelBInShakeModelB = shakeModelBInShakeModelB.setValue(shakeModel);
            }
            if (shakeModel != null) {
                shakeModelCInShakeModelC = (mShakeModelC == null) ? (mShakeModelC = new OnClickListenerImpl2()) : mShakeModelC;
                shakeModelCInShakeModelC = shakeModelCInShakeModelC.setValue(shakeModel);
            }
            if (shakeModel != null) {
                shakeModelDInShakeModelD = (mShakeModelD == null) ? (mShakeModelD = new OnClickListenerImpl3()) : mShakeModelD;
                shakeModelDInShakeModelD = shakeModelDInShakeModelD.setValue(shakeModel);
            }
            if (shakeModel != null) {
                shakeModelEInShakeModelE = (mShakeModelE == null) ? (mShakeModelE = new OnClickListenerImpl4()) : mShakeModelE;
                shakeModelEInShakeModelE = shakeModelEInShakeModelE.setValue(shakeModel);
            }
            if (shakeModel != null) {
                shakeModelFInShakeModelF = (mShakeModelF == null) ? (mShakeModelF = new OnClickListenerImpl5()) : mShakeModelF;
                shakeModelFInShakeModelF = shakeModelFInShakeModelF.setValue(shakeModel);
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            
            // Click wiring: arrowView calls onArrowClicked, blurView onBlurClicked, scribbleView
            // onScribbleClicked, headerLayout onBackClicked, footerLayout onUndoClicked and
            // contentLayout onSendClicked, each on the current model.
            this.arrowView.setOnClickListener(shakeModelEInShakeModelE);
            ImageViewBindingAdapter.setImageDrawable(this.arrowView, arrowViewDrawable);
            this.blurView.setOnClickListener(shakeModelBInShakeModelB);
            ImageViewBindingAdapter.setImageDrawable(this.blurView, blurViewDrawable);
            this.scribbleView.setOnClickListener(shakeModelCInShakeModelC);
            ImageViewBindingAdapter.setImageDrawable(this.scribbleView, scribbleViewDrawable);
            this.headerLayout.setOnClickListener(shakeModelFInShakeModelF);
            this.footerLayout.setOnClickListener(shakeModelDInShakeModelD);
            this.contentLayout.setOnClickListener(shakeModelAInShakeModelA);
            
            // Backgrounds go through ViewBindingAdapter, so a null drawable removes the
            // background.
            ViewBindingAdapter.setBackground(this.overlayLayout, overlayViewDrawable);
            ViewBindingAdapter.setBackground(this.bottomLayout, bottomLayoutDrawable);
        }
    }
    @NonNull
    public static ShakeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ShakeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and returns its binding, attaching it to root only
        // when attachToRoot is true.
        return DataBindingUtil.<ShakeBinding>inflate(inflater, com.zoho.reports.R.layout.shake_for_feedback_activity, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ShakeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ShakeBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, then goes through bind so the root tag check still runs.
        return bind(inflater.inflate(com.zoho.reports.R.layout.shake_for_feedback_activity, null, false), bindingComponent);
    }
    @NonNull
    public static ShakeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ShakeBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root view must carry the expected layout tag. A view from another layout, or one
        // with no tag (shown as null in the message), throws a RuntimeException naming the tag it
        // found.
        if (!"layout/shake_for_feedback_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ShakeBinding(bindingComponent, view);
    }
    

    /**
     * Holds the model and forwards a click to onSendClicked. All six listener classes follow this
     * pattern and differ only in the model method they call.
     */
    public static class OnClickListenerImpl implements View.OnClickListener {
        private DefaultFeedbackModel value;
        public OnClickListenerImpl setValue(DefaultFeedbackModel value) {
            this.value = value;
            // Returning null for a null model lets executeBindings clear the view's listener in
            // the same assignment.
            return value == null ? null : this;
        }
        @Override
        public void onClick(View view) {
            // value is non-null here because executeBindings only attaches a listener whose
            // setValue returned it.
            this.value.onSendClicked(view); 
        }
    }

    /**
     * Forwards to onBlurClicked; executeBindings attaches it to blurView.
     */
    public static class OnClickListenerImpl1 implements View.OnClickListener {
        private DefaultFeedbackModel value;
        public OnClickListenerImpl1 setValue(DefaultFeedbackModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View view) {
            this.value.onBlurClicked(view); 
        }
    }

    /**
     * Forwards to onScribbleClicked; executeBindings attaches it to scribbleView.
     */
    public static class OnClickListenerImpl2 implements View.OnClickListener {
        private DefaultFeedbackModel value;
        public OnClickListenerImpl2 setValue(DefaultFeedbackModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View view) {
            this.value.onScribbleClicked(view); 
        }
    }

    /**
     * Forwards to onUndoClicked; executeBindings attaches it to footerLayout.
     */
    public static class OnClickListenerImpl3 implements View.OnClickListener {
        private DefaultFeedbackModel value;
        public OnClickListenerImpl3 setValue(DefaultFeedbackModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View view) {
            this.value.onUndoClicked(view); 
        }
    }

    /**
     * Forwards to onArrowClicked; executeBindings attaches it to arrowView.
     */
    public static class OnClickListenerImpl4 implements View.OnClickListener {
        private DefaultFeedbackModel value;
        public OnClickListenerImpl4 setValue(DefaultFeedbackModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View view) {
            this.value.onArrowClicked(view); 
        }
    }

    /**
     * Forwards to onBackClicked; executeBindings attaches it to headerLayout.
     */
    public static class OnClickListenerImpl5 implements View.OnClickListener {
        private DefaultFeedbackModel value;
        public OnClickListenerImpl5 setValue(DefaultFeedbackModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View view) {
            this.value.onBackClicked(view); 
        }
    }
}
