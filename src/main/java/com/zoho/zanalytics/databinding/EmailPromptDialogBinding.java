/*
 * Binds the email prompt dialog layout to a SentimentModel so that its two buttons forward clicks
 * to that model. The static inflate and bind methods build an instance, and the constructor maps
 * the root and both buttons and then marks everything dirty. setModel, or a property change
 * reported by the observed model, sets a dirty bit and asks for a rebind. executeBindings later
 * reads and clears those bits and installs click listeners that wrap the current model. dirtyFlags
 * is only touched inside blocks synchronized on the instance.
 */
package com.zoho.zanalytics.databinding;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zoho.reports.R;
import com.zoho.zanalytics.SentimentModel;

public class EmailPromptDialogBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = null;
    @NonNull
    public final Button firstButton;
    /**
     * Both listener objects are created on the first bind with a non-null model and then reused,
     * with only their model reference replaced.
     */
    private OnClickListenerImpl clickListenerImpl;
    private OnClickListenerImpl1 clickListenerImpl1;
    @NonNull
    public final Button secondButton;
    @Nullable
    private SentimentModel model;
    /**
     * Bit 0x1 means the model reference or one of its properties changed, and bit 0x2 means a full
     * rebind; the constructor's invalidateAll replaces the starting -1 with 0x2.
     */
    private long dirtyFlags = -1;
    @NonNull
    private final LinearLayout container;

    public EmailPromptDialogBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The last argument reserves one observer slot in the base class, which setModel fills as
        // slot 0.
        super(bindingComponent, root, 1);
        // The three collected views are indexed by the layout's numbering, so the casts below need
        // the root LinearLayout at 0 and buttons at 1 and 2.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, includedLayouts, viewsWithIds);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.firstButton = (Button) bindings[2];
        this.firstButton.setTag(null);
        this.secondButton = (Button) bindings[1];
        this.secondButton.setTag(null);
        // Stores this binding on the root view so that it can be found again from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        // The rebind is only scheduled, so the views are updated later unless a caller forces
        // pending bindings to run.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from any setModel or invalidateAll until executeBindings clears the
            // flags.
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
            setModel((SentimentModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setModel(@Nullable SentimentModel model) {
        // Moves slot 0 onto the new model so that its later property changes reach onFieldChange;
        // a null model just drops the old registration.
        updateRegistration(0, model);
        this.model = model;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Nullable
    public SentimentModel getModel() {
        return model;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onModelChanged((SentimentModel) object, fieldId);
        }
        return false;
    }

    private boolean onModelChanged(SentimentModel model, int fieldId) {
        // field id 0 stands for any change of the model
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
                // Returning true makes the base class schedule a rebind; specific field ids are
                // ignored because executeBindings reads no model properties.
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags under the lock means a change arriving during the view
            // updates sets a fresh bit and causes another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        SentimentModel model = this.model;
        View.OnClickListener modelOnDismissDialogClickAndroidViewViewOnClickListener = null;
        View.OnClickListener modelOnConfirmCheckClickAndroidViewViewOnClickListener = null;

        // The 0x3 mask matches both bits, so after the constructor (0x2) or setModel (0x1) this
        // runs; with a null model both listeners stay null.
        if ((dirtyFlags & 0x3L) != 0) {
            if (model != null) {
                // read model.onDismissDialogClick(v)
                modelOnDismissDialogClickAndroidViewViewOnClickListener = (((clickListenerImpl == null) ? (clickListenerImpl = new OnClickListenerImpl()) : clickListenerImpl).setModel(model));
                // read model.onConfirmCheckClick(v)
                modelOnConfirmCheckClickAndroidViewViewOnClickListener = (((clickListenerImpl1 == null) ? (clickListenerImpl1 = new OnClickListenerImpl1()) : clickListenerImpl1).setModel(model));
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // A null listener removes any earlier one, so with no model the buttons do nothing on
            // click.
            this.firstButton.setOnClickListener(modelOnConfirmCheckClickAndroidViewViewOnClickListener);
            this.secondButton.setOnClickListener(modelOnDismissDialogClickAndroidViewViewOnClickListener);
        }
    }

    @NonNull
    public static EmailPromptDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static EmailPromptDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (EmailPromptDialogBinding) DataBindingUtil.inflate(inflater, R.layout.email_prompt_dialog, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static EmailPromptDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static EmailPromptDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.email_prompt_dialog, null, false), bindingComponent);
    }

    @NonNull
    public static EmailPromptDialogBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static EmailPromptDialogBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only the root of this data binding layout carries this tag; any other view, including
        // one with no tag, causes an exception.
        if (!"layout/email_prompt_dialog_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new EmailPromptDialogBinding(bindingComponent, view);
    }

    public static class OnClickListenerImpl implements View.OnClickListener
    {
        private SentimentModel model;

        public OnClickListenerImpl setModel(SentimentModel model)
        {
            this.model = model;
            // Returning null for a null model lets the caller store null as the listener in the
            // same expression.
            if (model == null)
                return null;
            return this;
        }

        @Override
        public void onClick(View view) {
            // The binding attaches this listener only when the model is non-null, so the stored
            // model is set whenever a click arrives.
            this.model.onDismissDialogClick(view);
        }
    }

    public static class OnClickListenerImpl1 implements View.OnClickListener
    {
        private SentimentModel model;

        public OnClickListenerImpl1 setModel(SentimentModel model)
        {
            this.model = model;
            if (model == null)
                return null;
            return this;
        }

        @Override
        public void onClick(View view) {
            this.model.onConfirmCheckClick(view);
        }
    }
}
