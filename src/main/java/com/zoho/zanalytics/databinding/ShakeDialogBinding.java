/*
 * Binds the shake dialog layout to a ShakeDialogModel, wiring four buttons to the model's actions
 * and coloring texts, backgrounds and the icon from the model's values. The static inflate and
 * bind methods produce the binding, the constructor maps eleven views and requests a full rebind,
 * and executeBindings applies the current model on a later pass. The model is stored but never
 * observed, so changes inside it appear only after setModel or invalidateAll is called again.
 * dirtyFlags is shared between the setters and executeBindings and is only touched while holding
 * the instance lock.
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
import com.zoho.zanalytics.ShakeDialogModel;

public class ShakeDialogBinding extends ViewDataBinding {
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
     * One cached listener per model action; each is created on the first bind with a non-null
     * model and only has its model replaced afterwards.
     */
    private OnClickListenerImpl clickListenerImpl;
    private OnClickListenerImpl1 clickListenerImpl1;
    private OnClickListenerImpl2 clickListenerImpl2;
    private OnClickListenerImpl3 clickListenerImpl3;
    @NonNull
    public final ImageView iconView;
    @Nullable
    private ShakeDialogModel model;
    /**
     * Bit 0x1 marks a new model and bit 0x2 a full rebind; the constructor's invalidateAll sets it
     * to exactly 0x2.
     */
    private long dirtyFlags = -1;

    public ShakeDialogBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // No observer slots are reserved, consistent with setModel never registering the model.
        super(bindingComponent, root, 0);
        // Indices follow the layout's numbering: root at 0, icon at 1, subtitle at 2, title at 3,
        // option rows at 4, 6 and 8, and buttons at 5, 7, 9 and 10.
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
        // Only schedules executeBindings; nothing on screen changes until that pass runs.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from any setModel or invalidateAll until executeBindings resets the flags.
            if (dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int localFieldId, @Nullable Object variable) {
        // Returns false for any other id so the caller can tell this binding has no such variable.
        boolean variableSet = true;
        // 1 is the binding variable id of the model
        if (1 == localFieldId) {
            setModel((ShakeDialogModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setModel(@Nullable ShakeDialogModel model) {
        // Unlike a registered model, later property changes in this object do not mark the binding
        // dirty.
        this.model = model;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // Reports the change under variable id 1, the same id setVariable accepts.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Nullable
    public ShakeDialogModel getModel() {
        return model;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Clearing under the lock means a setModel made while the views update sets a fresh
            // bit and triggers another pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ShakeDialogModel model = this.model;
        // Defaults for a null model: color 0 is fully transparent in ARGB and the drawable is
        // null, so texts turn transparent, the root background is cleared and every click listener
        // is removed.
        int modelDividerColor = 0;
        int modelTitleColor = 0;
        int modelButtonColor = 0;
        View.OnClickListener modelShowFeedbackDialogAndroidViewViewOnClickListener = null;
        View.OnClickListener modelDisableShakeAndroidViewViewOnClickListener = null;
        View.OnClickListener modelOpenScreenshotEditorAndroidViewViewOnClickListener = null;
        View.OnClickListener modelDismissDialogAndroidViewViewOnClickListener = null;
        Drawable modelAccentDrawable = null;
        // Either bit passes the 0x3 mask; for example flags of 0x2 after construction give 0x2 and
        // the whole block runs.
        if ((dirtyFlags & 0x3L) != 0) {
            if (model != null) {
                // read model.showFeedbackDialog(v)
                modelShowFeedbackDialogAndroidViewViewOnClickListener = (((clickListenerImpl == null) ? (clickListenerImpl =
                        new OnClickListenerImpl()) : clickListenerImpl).setModel(model));

                modelDividerColor = model.getDividerColor();

                // read model.accentDrawable
                modelAccentDrawable = model.getAccentDrawable();

                modelButtonColor = model.getButtonColor();

                // read model.disableShake(v)
                modelDisableShakeAndroidViewViewOnClickListener = (((clickListenerImpl1 == null) ? (clickListenerImpl1 =
                        new OnClickListenerImpl1()) : clickListenerImpl1).setModel(model));

                // read model.openScreenshotEditor(v)
                modelOpenScreenshotEditorAndroidViewViewOnClickListener = (((clickListenerImpl2 == null) ? (clickListenerImpl2 =
                        new OnClickListenerImpl2()) : clickListenerImpl2).setModel(model));

                // read model.dismissDialog(v)
                modelDismissDialogAndroidViewViewOnClickListener = (((clickListenerImpl3 == null) ? (clickListenerImpl3 =
                        new OnClickListenerImpl3()) : clickListenerImpl3).setModel(model));

                // read model.titleColor
                modelTitleColor = model.getTitleColor();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The first and fourth buttons, the title, the subtitle and the icon tint use the
            // title color, while the second and third buttons use the divider color for their
            // text.
            this.firstButton.setTextColor(modelTitleColor);
            this.firstButton.setOnClickListener(modelOpenScreenshotEditorAndroidViewViewOnClickListener);
            this.secondButton.setOnClickListener(modelDisableShakeAndroidViewViewOnClickListener);
            this.secondButton.setTextColor(modelDividerColor);
            this.thirdButton.setOnClickListener(modelDismissDialogAndroidViewViewOnClickListener);
            this.thirdButton.setTextColor(modelDividerColor);
            this.fourthButton.setOnClickListener(modelShowFeedbackDialogAndroidViewViewOnClickListener);
            this.fourthButton.setTextColor(modelTitleColor);
            this.titleView.setTextColor(modelTitleColor);
            this.subtitleView.setTextColor(modelTitleColor);
            // The root takes the model's drawable, and each option row gets a new ColorDrawable
            // made from the button color on every pass.
            ViewBindingAdapter.setBackground(backgroundLayout, modelAccentDrawable);
            ViewBindingAdapter.setBackground(optionLayout1, Converters.convertColorToDrawable(modelButtonColor));
            ViewBindingAdapter.setBackground(optionLayout2, Converters.convertColorToDrawable(modelButtonColor));
            ViewBindingAdapter.setBackground(optionLayout3, Converters.convertColorToDrawable(modelButtonColor));
            // setImageTintList exists only from API 21, so older devices show the icon without the
            // tint.
            if (getBuildSdkInt() >= 21) {
                iconView.setImageTintList(Converters.convertColorToColorStateList(modelTitleColor));
            }
        }
    }

    @NonNull
    public static ShakeDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ShakeDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The cast relies on DataBindingUtil returning this class for the shake_dialog layout id.
        return (ShakeDialogBinding) DataBindingUtil.inflate(inflater, R.layout.shake_dialog, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ShakeDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ShakeDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflating with no parent means the root gets no layout parameters from a container.
        return bind(inflater.inflate(R.layout.shake_dialog, null, false), bindingComponent);
    }

    @NonNull
    public static ShakeDialogBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ShakeDialogBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only the root of this data binding layout carries this tag; any other view, including an
        // untagged one, causes an exception.
        if (!"layout/shake_dialog_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ShakeDialogBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false since no object is registered for observation, so field changes never cause
        // a rebind.
        return false;
    }

    public static class OnClickListenerImpl implements View.OnClickListener
    {
        private ShakeDialogModel model;

        public OnClickListenerImpl setModel(ShakeDialogModel model)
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
            // Reached from the fourth button; the binding only attaches it after giving it a
            // non-null model.
            this.model.showFeedbackDialog(view);
        }
    }

    public static class OnClickListenerImpl1 implements View.OnClickListener
    {
        private ShakeDialogModel model;

        public OnClickListenerImpl1 setModel(ShakeDialogModel model)
        {
            this.model = model;
            if (model == null)
                return null;
            return this;
        }

        @Override
        public void onClick(View view) {
            // Reached from the second button, which shows the divider color.
            this.model.disableShake(view);
        }
    }

    public static class OnClickListenerImpl2 implements View.OnClickListener
    {
        private ShakeDialogModel model;

        public OnClickListenerImpl2 setModel(ShakeDialogModel model)
        {
            this.model = model;
            if (model == null)
                return null;
            return this;
        }

        @Override
        public void onClick(View view) {
            // Reached from the first button, which shows the title color.
            this.model.openScreenshotEditor(view);
        }
    }

    public static class OnClickListenerImpl3 implements View.OnClickListener
    {
        private ShakeDialogModel model;

        public OnClickListenerImpl3 setModel(ShakeDialogModel model)
        {
            this.model = model;
            if (model == null)
                return null;
            return this;
        }

        @Override
        public void onClick(View view) {
            // Reached from the third button, which shows the divider color.
            this.model.dismissDialog(view);
        }
    }
}
