/*
 * Pushes a SpannableString into a diagnostic row's text view. setText stores the value and sets
 * dirty bit 0x1, and invalidateAll sets 0x2. executeBindings, scheduled by requestRebind, applies
 * the text when either bit is set. No observable object is registered, so only direct setText or
 * setVariable calls cause updates.
 */
package com.zoho.zanalytics.databinding;

import android.text.SpannableString;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.zoho.zanalytics.BR;
import com.zoho.zanalytics.R;

public class SingleDiagnosticInfoBindingImpl extends SingleDiagnosticInfoBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Lists the divider by its view id so that mapBindings puts it at slot 2 even though it
        // has no binding tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.divider_view, 2);
    }

    private  long mDirtyFlags = -1L;
    public SingleDiagnosticInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: 0 becomes rootLayout, 1 textView and 2 the divider found by id.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private SingleDiagnosticInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0 means no observed objects, which is why onFieldChange always returns
        // false.
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            , (RelativeLayout) bindings[0]
            , (View) bindings[2]
            );
        // The divider's tag is left alone because it was located by id, not by a binding tag.
        this.textView.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x2 alone suffices because it lies inside the 0x3 mask, so the next pass re-sets the
            // text.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The variable id is diagnosticText even though the field is named text. Any other id
        // returns false.
        if (BR.diagnosticText == variableId) {
            setText((SpannableString) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setText(@Nullable SpannableString Text) {
        this.text = Text;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.diagnosticText);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SpannableString text = this.text;
        // 0x3 covers both setText (0x1) and invalidateAll (0x2). The current text, null included,
        // goes to the adapter.
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.textView, text);
        }
    }
}
