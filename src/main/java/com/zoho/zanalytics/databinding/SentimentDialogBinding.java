/*
 * Binds the sentiment dialog layout to a SentimentDialogModel, wiring four buttons to the model's
 * click methods and styling the texts, backgrounds and icon tint from the model's colors and
 * drawable. The static inflate and bind methods create the binding, the constructor maps eleven
 * views and marks everything dirty, and executeBindings applies the values on a later pass. No
 * listener is registered on the model, so property changes inside it are not picked up on their
 * own; the views change only when setModel or invalidateAll runs again. dirtyFlags is read and
 * written only while holding the instance lock.
 */
package com.zoho.zanalytics.databinding;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zoho.reports.R;
import com.zoho.zanalytics.SentimentDialogModel;

public class SentimentDialogBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = null;
    @NonNull
    public final Button firstButton;
    @NonNull
    public final Button secondButton;
    @NonNull
    public final Button thirdButton;
    @NonNull
    public final Button fourthButton;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView subtitleView;
    @NonNull
    private final LinearLayout backgroundLayout;
    @NonNull
    private final LinearLayout optionLayout1;
    @NonNull
    private final LinearLayout optionLayout2;
    @NonNull
    private final LinearLayout optionLayout3;
    /**
     * Four cached listeners, each forwarding to one model method; they are created on the first
     * bind with a non-null model and reused afterwards.
     */
    private OnClickListenerImpl clickListenerImpl;
    private OnClickListenerImpl1 clickListenerImpl1;
    private OnClickListenerImpl2 clickListenerImpl2;
    private OnClickListenerImpl3 clickListenerImpl3;
    @NonNull
    public final ImageView iconView;
    @Nullable
    private SentimentDialogModel model;
    /**
     * Bit 0x1 marks a new model and bit 0x2 a full rebind; the constructor's invalidateAll
     * overwrites the starting -1 with 0x2.
     */
    private long dirtyFlags = -1;

    public SentimentDialogBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observer slots, which matches onFieldChange never asking for a rebind.
        super(bindingComponent, root, 0);
        // Indices follow the layout's numbering: root at 0, icon at 1, subtitle at 2, title at 3,
        // option rows at 4, 6 and 8, and buttons at 5, 7, 9 and 10; the casts depend on it.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, includedLayouts, viewsWithIds);
        this.firstButton = (Button) bindings[7];
        this.firstButton.setTag(null);
        this.secondButton = (Button) bindings[9];
        this.secondButton.setTag(null);
        this.thirdButton = (Button) bindings[10];
        this.thirdButton.setTag(null);
        this.fourthButton = (Button) bindings[5];
        this.fourthButton.setTag(null);
        this.titleView = (TextView) bindings[3];
        this.titleView.setTag(null);
        this.subtitleView = (TextView) bindings[2];
        this.subtitleView.setTag(null);
        this.backgroundLayout = (LinearLayout) bindings[0];
        this.backgroundLayout.setTag(null);
        this.optionLayout1 = (LinearLayout) bindings[4];
        this.optionLayout1.setTag(null);
        this.optionLayout2 = (LinearLayout) bindings[6];
        this.optionLayout2.setTag(null);
        this.optionLayout3 = (LinearLayout) bindings[8];
        this.optionLayout3.setTag(null);
        this.iconView = (ImageView) bindings[1];
        this.iconView.setTag(null);
        // Stores this binding on the root view so that it can be found again from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        // Only schedules executeBindings, so the views keep their old values until that pass runs.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from any setModel or invalidateAll until executeBindings resets the flags to
            // zero.
            if (dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int localFieldId, @Nullable Object variable) {
        boolean variableSet = true;
        // 12 is the binding variable id of the model
        if (12 == localFieldId) {
            setModel((SentimentDialogModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setModel(@Nullable SentimentDialogModel model) {
        // The model is stored but not observed, so calling setModel again is how new colors or
        // drawables reach the views.
        this.model = model;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Nullable
    public SentimentDialogModel getModel() {
        return model;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and clearing the flags under the lock lets a change made during the view
            // updates set a new bit and cause another pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        SentimentDialogModel model = this.model;
        // These defaults are used when the model is null: color 0 is fully transparent in ARGB and
        // the drawable is null, so the texts become transparent, the root background is cleared
        // and all four click listeners are removed.
        int modelTertiaryColor = 0;
        View.OnClickListener modelOnScreenshotFeedbackClickAndroidViewViewOnClickListener = null;
        View.OnClickListener modelOnTextFeedbackClickAndroidViewViewOnClickListener = null;
        View.OnClickListener modelOnDisableClickAndroidViewViewOnClickListener = null;
        View.OnClickListener modelOnDismissClickAndroidViewViewOnClickListener = null;
        int modelPrimaryColor = 0;
        Drawable modelBackgroundDrawable = null;

        // After the constructor the flags are 0x2 and after setModel they include 0x1; either way
        // 0x3 masks to non-zero and every value below is read again.
        if ((dirtyFlags & 0x3L) != 0) {
            if (model != null) {
                // read model.tertiaryColor
                modelTertiaryColor = model.getTertiaryColor();
                // read model.onScreenshotFeedbackClick(v)
                modelOnScreenshotFeedbackClickAndroidViewViewOnClickListener = (((clickListenerImpl == null) ? (clickListenerImpl = new OnClickListenerImpl()) : clickListenerImpl).setModel(model));
                // read model.onTextFeedbackClick(v)
                modelOnTextFeedbackClickAndroidViewViewOnClickListener = (((clickListenerImpl1 == null) ? (clickListenerImpl1 = new OnClickListenerImpl1()) : clickListenerImpl1).setModel(model));
                // read model.backgroundDrawable
                modelBackgroundDrawable = model.getBackgroundDrawable();
                // read model.primaryColor
                modelPrimaryColor = model.getPrimaryColor();
                // read model.onDisableClick(v)
                modelOnDisableClickAndroidViewViewOnClickListener = (((clickListenerImpl2 == null) ? (clickListenerImpl2 = new OnClickListenerImpl2()) : clickListenerImpl2).setModel(model));
                // read model.onDismissClick(v)
                modelOnDismissClickAndroidViewViewOnClickListener = (((clickListenerImpl3 == null) ? (clickListenerImpl3 = new OnClickListenerImpl3()) : clickListenerImpl3).setModel(model));
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Only the first and fourth buttons, the title and the subtitle take the primary
            // color; the second and third buttons get only listeners and keep the text color the
            // layout gave them.
            this.firstButton.setTextColor(modelPrimaryColor);
            this.firstButton.setOnClickListener(modelOnScreenshotFeedbackClickAndroidViewViewOnClickListener);
            this.secondButton.setOnClickListener(modelOnDisableClickAndroidViewViewOnClickListener);
            this.thirdButton.setOnClickListener(modelOnDismissClickAndroidViewViewOnClickListener);
            this.fourthButton.setOnClickListener(modelOnTextFeedbackClickAndroidViewViewOnClickListener);
            this.fourthButton.setTextColor(modelPrimaryColor);
            this.titleView.setTextColor(modelPrimaryColor);
            this.subtitleView.setTextColor(modelPrimaryColor);
            ViewBindingAdapter.setBackground(backgroundLayout, modelBackgroundDrawable);
            // Each option row gets its own new ColorDrawable built from the tertiary color on
            // every pass.
            ViewBindingAdapter.setBackground(optionLayout1, Converters.convertColorToDrawable(modelTertiaryColor));
            ViewBindingAdapter.setBackground(optionLayout2, Converters.convertColorToDrawable(modelTertiaryColor));
            ViewBindingAdapter.setBackground(optionLayout3, Converters.convertColorToDrawable(modelTertiaryColor));
            // setImageTintList exists only from API 21, so on older devices the icon keeps its
            // untinted image.
            if (getBuildSdkInt() >= 21) {
                iconView.setImageTintList(Converters.convertColorToColorStateList(modelPrimaryColor));
            }
        }
    }

    @NonNull
    public static SentimentDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SentimentDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The cast relies on DataBindingUtil returning this class for the sentiment_dialog layout
        // id.
        return (SentimentDialogBinding) DataBindingUtil.inflate(inflater, R.layout.sentiment_dialog, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static SentimentDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SentimentDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflating with no parent means the root gets no layout parameters from a container.
        return bind(inflater.inflate(R.layout.sentiment_dialog, null, false), bindingComponent);
    }

    @NonNull
    public static SentimentDialogBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SentimentDialogBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only the root of this data binding layout carries this tag; a view with another tag or
        // none causes an exception.
        if (!"layout/sentiment_dialog_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SentimentDialogBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false because nothing is registered with the base class, so no field change
        // triggers a rebind.
        return false;
    }

    public static class OnClickListenerImpl implements View.OnClickListener
    {
        private SentimentDialogModel model;

        public OnClickListenerImpl setModel(SentimentDialogModel model)
        {
            this.model = model;
            // Returning null for a null model lets the binding store null as the listener in one
            // expression.
            if (model == null)
                return null;
            return this;
        }

        @Override
        public void onClick(View view) {
            // The binding attaches this listener only after giving it a non-null model, so the
            // model is set when a click arrives.
            this.model.onScreenshotFeedbackClick(view);
        }
    }

    public static class OnClickListenerImpl1 implements View.OnClickListener
    {
        private SentimentDialogModel model;

        public OnClickListenerImpl1 setModel(SentimentDialogModel model)
        {
            this.model = model;
            if (model == null)
                return null;
            return this;
        }

        @Override
        public void onClick(View view) {
            // Reached from the fourth button, which sits at index 5 of the mapped views.
            this.model.onTextFeedbackClick(view);
        }
    }

    public static class OnClickListenerImpl2 implements View.OnClickListener
    {
        private SentimentDialogModel model;

        public OnClickListenerImpl2 setModel(SentimentDialogModel model)
        {
            this.model = model;
            if (model == null)
                return null;
            return this;
        }

        @Override
        public void onClick(View view) {
            // Reached from the second button, which the binding wires to this listener.
            this.model.onDisableClick(view);
        }
    }

    public static class OnClickListenerImpl3 implements View.OnClickListener
    {
        private SentimentDialogModel model;

        public OnClickListenerImpl3 setModel(SentimentDialogModel model)
        {
            this.model = model;
            if (model == null)
                return null;
            return this;
        }

        @Override
        public void onClick(View view) {
            // Reached from the third button, the last of the mapped views.
            this.model.onDismissClick(view);
        }
    }
}
