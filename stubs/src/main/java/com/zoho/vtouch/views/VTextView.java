// Stand-in for the vtouch views library's text view (not served by any registry): a TextView
// whose typeface the app sets.
package com.zoho.vtouch.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class VTextView extends AppCompatTextView {

    public VTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
