/*
 * Concrete binding for the attachment row. Changes to the bound Attachment set bits in dirtyFlags
 * under the object's lock. executeBindings takes and clears those bits, then writes only the
 * file-name or file-size text that a set bit calls for. Views are found once in the constructor:
 * the thumbnail and delete button by id, the rest by tag.
 */
package com.zoho.zanalytics;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class SingleAttachmentBindingImpl extends SingleAttachmentBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private long dirtyFlags;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.O, 3);
        sViewsWithIds.put(R.id.F2, 4);
    }

    public SingleAttachmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @androidx.annotation.NonNull View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, includedLayouts, sViewsWithIds));
    }

    /**
     * Maps an observed field id to its dirty bit: the whole object sets 1, fileName 2 and fileSize
     * 4. Other ids are ignored and return false.
     */
    private boolean onAttachmentChanged(Attachment attachment, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        } else if (fieldId == BR.fileName) {
            synchronized (this) {
                this.dirtyFlags |= 2;
            }
            return true;
        } else if (fieldId != BR.fileSize) {
            return false;
        } else {
            synchronized (this) {
                this.dirtyFlags |= 4;
            }
            return true;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.attachment != variableId) {
            return false;
        }
        setAttachment((Attachment) variable);
        return true;
    }

    @Override
    public void setAttachment(@Nullable Attachment attachment) {
        // Slot 0 puts the attachment under observation, so its property changes come back through
        // onFieldChange with localFieldId 0.
        updateRegistration(0, attachment);
        this.attachment = attachment;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.attachment);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        String fileSize;
        String attachmentFileName;
        synchronized (this) {
            // Flags are read and cleared under the lock, so a change that arrives during binding
            // sets a new bit for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Attachment attachment = this.attachment;
        String fileName = null;
        // Dirty bits: 1 attachment, 2 file name, 4 file size, 8 full invalidation
        if ((15 & dirtyFlags) != 0) {
            // 11 is 1|2|8 and 13 is 1|4|8. Example: a fileSize change sets only 4, so 4 & 11 is 0
            // and the name view is left as it is, while 4 & 13 is 4, so the size is re-read and
            // set.
            if ((dirtyFlags & 11) == 0 || attachment == null) {
                attachmentFileName = null;
            } else {
                attachmentFileName = attachment.getFileName();
            }
            if ((dirtyFlags & 13) == 0 || attachment == null) {
                fileSize = null;
            } else {
                fileSize = attachment.getFileSize();
            }
            fileName = attachmentFileName;
        } else {
            fileSize = null;
        }
        if ((dirtyFlags & 11) != 0) {
            TextViewBindingAdapter.setText(this.fileNameView, fileName);
        }
        if ((dirtyFlags & 13) != 0) {
            TextViewBindingAdapter.setText(this.fileSizeView, fileSize);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so all pending bits are replaced by the full-invalidation
            // bit.
            this.dirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        return onAttachmentChanged((Attachment) object, fieldId);
    }

    private SingleAttachmentBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 1, (TextView) bindings[1], (TextView) bindings[2], (ImageView) bindings[3], (RelativeLayout) bindings[0], (ImageView) bindings[4]);
        // -1 sets every bit until invalidateAll narrows it to 8 for the first full bind.
        this.dirtyFlags = -1;
        // The tags used to find these views are cleared once the views are mapped.
        this.fileNameView.setTag(null);
        this.fileSizeView.setTag(null);
        this.container.setTag(null);
        setRootTag(view);
        invalidateAll();
    }
}
