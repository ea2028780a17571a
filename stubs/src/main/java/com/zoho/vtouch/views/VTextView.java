// Stand-in for the maker's text view (com.zoho.vtouch.views.VTextView, served by no registry): a
// plain TextView, made in code or from a layout.
package com.zoho.vtouch.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class VTextView extends AppCompatTextView {
    public VTextView(Context context) { super(context); }

    public VTextView(Context context, AttributeSet attrs) { super(context, attrs); }
}
