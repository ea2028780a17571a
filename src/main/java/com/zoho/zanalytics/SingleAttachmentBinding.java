/*
 * Data-binding base class for a single attachment row. It holds the row's container, thumbnail,
 * name and size text views, delete button, and one bindable Attachment variable. Every bind and
 * inflate factory ends in ViewDataBinding with layout R.layout.j0 and, unless a component is
 * given, the default binding component. The concrete subclass fills the views and implements
 * setAttachment.
 */
package com.zoho.zanalytics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class SingleAttachmentBinding extends ViewDataBinding {
    /**
     * Written by the subclass's setAttachment and read through getAttachment.
     */
    @Bindable
    protected Attachment attachment;
    @androidx.annotation.NonNull
    public final RelativeLayout container;
    @androidx.annotation.NonNull
    public final ImageView deleteButton;
    @androidx.annotation.NonNull
    public final TextView fileNameView;
    @androidx.annotation.NonNull
    public final TextView fileSizeView;
    @androidx.annotation.NonNull
    public final ImageView thumbnailView;

    /**
     * The views arrive already located by the subclass; localFieldCount is the number of
     * observable fields the base tracks.
     */
    protected SingleAttachmentBinding(Object bindingComponent, View view, int localFieldCount, TextView fileNameView, TextView fileSizeView, ImageView thumbnailView, RelativeLayout container, ImageView deleteButton) {
        super(bindingComponent, view, localFieldCount);
        this.fileNameView = fileNameView;
        this.fileSizeView = fileSizeView;
        this.thumbnailView = thumbnailView;
        this.container = container;
        this.deleteButton = deleteButton;
    }

    public static SingleAttachmentBinding bind(@androidx.annotation.NonNull View view) {
        return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static SingleAttachmentBinding bindWithComponent(@androidx.annotation.NonNull View view, @Nullable Object component) {
        // The cast assumes the view comes from R.layout.j0.
        return (SingleAttachmentBinding) ViewDataBinding.bind(component, view, R.layout.j0);
    }

    @androidx.annotation.NonNull
    public static SingleAttachmentBinding inflate(@androidx.annotation.NonNull LayoutInflater layoutInflater) {
        return inflateWithComponent(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @androidx.annotation.NonNull
    public static SingleAttachmentBinding inflateWithComponent(@androidx.annotation.NonNull LayoutInflater layoutInflater, @Nullable Object component) {
        // No parent and no attach, so the root view is returned detached.
        return (SingleAttachmentBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.j0, null, false, component);
    }

    @androidx.annotation.NonNull
    public static SingleAttachmentBinding inflate(@androidx.annotation.NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        return inflateWithComponent(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @androidx.annotation.NonNull
    public static SingleAttachmentBinding inflateWithComponent(@androidx.annotation.NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent, @Nullable Object component) {
        return (SingleAttachmentBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.j0, viewGroup, attachToParent, component);
    }

    @Nullable
    public Attachment getAttachment() {
        return this.attachment;
    }

    /**
     * Implementations start observing the new attachment and schedule a rebind.
     */
    public abstract void setAttachment(@Nullable Attachment attachment);
}
