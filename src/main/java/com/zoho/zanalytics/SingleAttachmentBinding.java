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

/**
 * Data-binding base for one attachment row: file name, file size, thumbnail, delete button and
 * container.
 */
public abstract class SingleAttachmentBinding extends ViewDataBinding {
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
     * The int is the number of observed fields, passed straight to ViewDataBinding.
     */
    protected SingleAttachmentBinding(Object obj, View view, int i, TextView textView, TextView textView2, ImageView imageView, RelativeLayout relativeLayout, ImageView imageView2) {
        super(obj, view, i);
        this.fileNameView = textView;
        this.fileSizeView = textView2;
        this.thumbnailView = imageView;
        this.container = relativeLayout;
        this.deleteButton = imageView2;
    }

    /**
     * The view must be the root of the layout this binding was generated for, or the cast fails.
     */
    public static SingleAttachmentBinding bind(@androidx.annotation.NonNull View view) {
        return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Passing null as the component uses no custom binding adapters.
     */
    @Deprecated
    public static SingleAttachmentBinding bindWithComponent(@androidx.annotation.NonNull View view, @Nullable Object obj) {
        return (SingleAttachmentBinding) ViewDataBinding.bind(obj, view, R.layout.j0);
    }

    @androidx.annotation.NonNull
    public static SingleAttachmentBinding inflate(@androidx.annotation.NonNull LayoutInflater layoutInflater) {
        return inflateWithComponent(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @androidx.annotation.NonNull
    public static SingleAttachmentBinding inflateWithComponent(@androidx.annotation.NonNull LayoutInflater layoutInflater, @Nullable Object obj) {
        return (SingleAttachmentBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.j0, null, false, obj);
    }

    /**
     * attachToParent follows LayoutInflater: when true, the root is added to viewGroup.
     */
    @androidx.annotation.NonNull
    public static SingleAttachmentBinding inflate(@androidx.annotation.NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        return inflateWithComponent(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @androidx.annotation.NonNull
    public static SingleAttachmentBinding inflateWithComponent(@androidx.annotation.NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z, @Nullable Object obj) {
        return (SingleAttachmentBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.j0, viewGroup, z, obj);
    }

    /**
     * Null until setAttachment is called.
     */
    @Nullable
    public Attachment getAttachment() {
        return this.attachment;
    }

    public abstract void setAttachment(@Nullable Attachment attachment);
}
