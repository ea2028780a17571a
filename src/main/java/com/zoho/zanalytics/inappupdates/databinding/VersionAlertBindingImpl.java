/*
 * Concrete binding that copies colors from AppUpdateAlertUI onto the version_alert views.
 * setAlertUi and invalidateAll set bits in dirtyFlags and request a rebind. executeBindings later
 * takes and clears those bits under the object lock. If either bit was set, it reads every color
 * from alertUi and pushes them to the text views, the root ScrollView background and the icon
 * filter. Only the single variable alertUi is bound, and no observable fields are watched.
 */
package com.zoho.zanalytics.inappupdates.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.zoho.zanalytics.inappupdates.AppUpdateAlertUI;
import com.zoho.zanalytics.inappupdates.BR;
import com.zoho.zanalytics.inappupdates.R;

public class VersionAlertBindingImpl extends VersionAlertBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    @Nullable
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.scroll_view, 7);
        VIEWS_WITH_IDS.put(R.id.container, 8);
    }
    @androidx.annotation.NonNull
    private final android.widget.ScrollView mainScrollView;

    /**
     * Bit 0x1 means alertUi changed and bit 0x2 means a full invalidation. Starting at -1 sets
     * every bit, so the first executeBindings always applies colors.
     */
    private long dirtyFlags = -1L;
    public VersionAlertBindingImpl(@Nullable DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // 9 is the size of the bindings array, covering slots 0 to 8.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, INCLUDES, VIEWS_WITH_IDS));
    }
    private VersionAlertBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the root ScrollView, which is kept separately as mainScrollView, while the
        // other slots map to the public fields. The 0 passed here means no observable local
        // fields.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.ScrollView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the layout tags that were used to locate these views during mapping.
        this.titleText.setTag(null);
        this.mainScrollView = (android.widget.ScrollView) bindings[0];
        this.mainScrollView.setTag(null);
        this.versionText.setTag(null);
        this.descriptionText.setTag(null);
        this.changelogText.setTag(null);
        this.iconImage.setTag(null);
        this.buttonText.setTag(null);
        setRootTag(root);
        // Schedules the first binding pass.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a rebind is still pending.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Unknown variable ids are ignored and reported by returning false.
        if (BR.alertUi == variableId) {
            setAlertUi((AppUpdateAlertUI) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAlertUi(@Nullable AppUpdateAlertUI Alert_ui) {
        this.alertUi = Alert_ui;
        // Sets bit 0x1 under the same lock executeBindings uses, so a change made during a pass is
        // picked up by the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.alertUi);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and clears the flags together, so bits set after this point trigger another
        // pass rather than being dropped.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        AppUpdateAlertUI alertUi = this.alertUi;
        int descriptionColor = 0;
        int titleColor = 0;
        int alertUiMainBGColor = 0;
        int alertUiIconFilerColor = 0;
        int buttonTextColor = 0;
        int changelogColor = 0;

        // The 0x3 mask covers both the alertUi bit and the invalidation bit. For example, after
        // invalidateAll the flags are 0x2, and 0x2 & 0x3 is nonzero, so the colors are reapplied.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null alertUi every color stays 0. The text views then get color 0, and
                // the background gets a ColorDrawable of color 0.
                if (alertUi != null) {
                    descriptionColor = alertUi.getDescriptionColor();
                    titleColor = alertUi.getTitleColor();
                    alertUiMainBGColor = alertUi.getMainBGColor();
                    alertUiIconFilerColor = alertUi.getIconFilterColor();
                    buttonTextColor = alertUi.getButtonTextColor();
                    changelogColor = alertUi.getChangelogColor();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.titleText.setTextColor(titleColor);
            ViewBindingAdapter.setBackground(this.mainScrollView, Converters.convertColorToDrawable(alertUiMainBGColor));
            this.versionText.setTextColor(titleColor);
            this.descriptionText.setTextColor(descriptionColor);
            this.changelogText.setTextColor(changelogColor);
            // The icon tint goes through the static adapter on AppUpdateAlertUI rather than
            // through a view setter.
            AppUpdateAlertUI.setIconFilter(this.iconImage, alertUiIconFilerColor);
            this.buttonText.setTextColor(buttonTextColor);
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, which drops bit 0x1. No effect is lost, because 0x2
                // alone passes the same 0x3 check in executeBindings.
                dirtyFlags = 0x2l;
        }
        requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a field change never triggers a rebind.
        return false;
    }
}
