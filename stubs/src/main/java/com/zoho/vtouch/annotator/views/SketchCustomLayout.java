// Stand-in for the annotator library's page layout (com.zoho.vtouch.annotator, served by no
// registry): the area that holds the drawing canvas.
package com.zoho.vtouch.annotator.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SketchCustomLayout extends RelativeLayout {
    public SketchCustomLayout(Context context, AttributeSet attrs) { super(context, attrs); }
}
