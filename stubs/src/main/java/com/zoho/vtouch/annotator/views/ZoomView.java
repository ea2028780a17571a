// Stand-in for the annotator library's zoom container (com.zoho.vtouch.annotator, served by no
// registry): holds the page; pinch zoom is not reproduced.
package com.zoho.vtouch.annotator.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import unnamed.ZoomScaleListener;

public class ZoomView extends FrameLayout {
    public ZoomView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setScaleListener(ZoomScaleListener listener) { }
}
