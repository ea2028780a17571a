/*
 * Binds an update-alert view tree to an AppUpdateAlertUI object, copying its colors and icon onto
 * the title, message, button, icon and root views. The constructor maps the inflated hierarchy
 * into an array indexed by view slot, keeps typed references, then marks everything dirty so the
 * first binding pass applies current values. Setting the alert UI sets a dirty bit and requests a
 * rebind; executeBindings later reads and clears the flags under the object lock and pushes values
 * to the views. Factory methods either inflate the layout or bind an existing view, which must
 * carry the expected layout tag.
 */
package com.zoho.zanalytics.databinding;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zoho.reports.R;
import com.zoho.zanalytics.AppUpdateAlertUI;

public class VersionAlertBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts includes = null;

    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        // Maps view ids to binding slots for views found by id rather than by tag: slot 8 is the
        // description scroll and slot 9 the actions row.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.alert_desc, 8);
        viewsWithIds.put(R.id.actions, 9);
    }


    @Nullable
    private AppUpdateAlertUI alertUI;

    @NonNull
    public final LinearLayout actionsLayout;


    @NonNull
    public final TextView confirmButton;


    @NonNull
    public final TextView dismissButton;


    @NonNull
    public final ScrollView descScroll;


    @NonNull
    public final ImageView iconView;


    @NonNull
    public final TextView laterButton;


    @NonNull
    public final TextView titleView;


    @NonNull
    public final TextView updateMessage;


    @NonNull
    public final TextView updateTitle;

    @NonNull
    private final RelativeLayout root;
    /**
     * Bit value 1 means the alert UI changed and bit value 2 means full invalidation; starting at
     * -1 sets every bit until the constructor's invalidateAll overwrites it.
     */
    private long dirtyFlags = -1L;


    public VersionAlertBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Produces 10 slots, indices 0 to 9, with the root at 0; views located by tag have that
        // tag cleared below, while slots 8 and 9, found by id, keep theirs.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, includes, viewsWithIds);
        this.actionsLayout = (LinearLayout) bindings[9];
        this.confirmButton = (TextView) bindings[3];
        this.confirmButton.setTag(null);
        this.dismissButton = (TextView) bindings[4];
        this.dismissButton.setTag(null);
        this.descScroll = (ScrollView) bindings[8];
        this.iconView = (ImageView) bindings[1];
        this.iconView.setTag(null);
        this.laterButton = (TextView) bindings[2];
        this.laterButton.setTag(null);
        this.titleView = (TextView) bindings[7];
        this.titleView.setTag(null);
        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);
        this.updateMessage = (TextView) bindings[5];
        this.updateMessage.setTag(null);
        this.updateTitle = (TextView) bindings[6];
        this.updateTitle.setTag(null);
        // Records this binding on the root view so DataBindingUtil can later return it for that
        // view.
        this.setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs; the value 2 still falls inside the 0x3 mask tested in
            // executeBindings, so every view is refreshed.
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including the invalidate bit, counts as a pending binding.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // 11 is the binding id of the alert UI variable
        if (11 == variableId) {
            setAlertUI((AppUpdateAlertUI) variable);
            return true;
        }
        // Returning false tells the caller the variable does not belong to this layout.
        return false;
    }

    public void setAlertUI(@Nullable AppUpdateAlertUI alertUI) {
        // Only the flag update below is synchronized; the field itself is written outside the
        // lock.
        this.alertUI = alertUI;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(11);
        // Schedules executeBindings instead of running it at once, so several setter calls can
        // collapse into one pass.
        super.requestRebind();
    }

    @Nullable
    public AppUpdateAlertUI getAlertUI() {
        return alertUI;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and zeroing under the lock means a setAlertUI arriving during this pass sets
            // a fresh bit and triggers another pass rather than being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Drawable alertUIIcon = null;
        AppUpdateAlertUI alertUI = this.alertUI;
        int alertUIPrimaryButtonColor = 0;
        // Example: flags 1 after setAlertUI gives changed 1, flags 2 after invalidateAll gives 2;
        // both are non-zero and refresh the views.
        long changed = dirtyFlags & 0x3L;
        int alertUIMessageColor;
        int alertUISecondaryButtonColor;
        int alertUITitleColor;
        int alertUIBgColor;
        // If a change is pending but the alert UI is null, the else branch leaves every color 0
        // and the icon null, so text becomes fully transparent and the icon is cleared.
        if (changed != 0 && alertUI != null) {
            alertUIPrimaryButtonColor = alertUI.getPrimaryButtonTextColor();
            alertUIMessageColor = alertUI.getMessageTextColor();
            alertUISecondaryButtonColor = alertUI.getSecondaryButtonTextColor();
            alertUIIcon = alertUI.getIcon();
            alertUITitleColor = alertUI.getTitleTextColor();
            alertUIBgColor = alertUI.getBackgroundColor();
        } else {
            alertUIMessageColor = 0;
            alertUISecondaryButtonColor = 0;
            alertUITitleColor = 0;
            alertUIBgColor = 0;
        }
        if (changed != 0) {
            this.titleView.setTextColor(alertUITitleColor);
            // The integer background color is wrapped in a drawable before being set on the root
            // layout.
            ViewBindingAdapter.setBackground(this.root, Converters.convertColorToDrawable(alertUIBgColor));
            this.updateTitle.setTextColor(alertUITitleColor);
            this.updateMessage.setTextColor(alertUIMessageColor);
            // The dismiss and later buttons share the secondary color, while the confirm button
            // uses the primary one.
            this.dismissButton.setTextColor(alertUISecondaryButtonColor);
            ImageViewBindingAdapter.setImageDrawable(this.iconView, alertUIIcon);
            this.confirmButton.setTextColor(alertUIPrimaryButtonColor);
            this.laterButton.setTextColor(alertUISecondaryButtonColor);
        }
    }

    @NonNull
    public static VersionAlertBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static VersionAlertBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (VersionAlertBinding) DataBindingUtil.inflate(inflater, R.layout.version_alert, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static VersionAlertBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static VersionAlertBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then routes through bind so the layout tag is checked.
        return bind(inflater.inflate(R.layout.version_alert, null, false), bindingComponent);
    }

    @NonNull
    public static VersionAlertBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static VersionAlertBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any view not inflated from the version_alert layout, including a view whose tag
        // is null.
        if (!"layout/version_alert_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new VersionAlertBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so field change callbacks never request a rebind.
        return false;
    }

}
