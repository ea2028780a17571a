// Stand-in for the annotator library's pager (com.zoho.vtouch.annotator, served by no registry): a
// ViewPager that holds the brush toolbar and the colour grid.
package com.zoho.vtouch.annotator.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import unnamed.SwipeDownListener;

public class AnnotatorCustomViewPager extends ViewPager {
    public AnnotatorCustomViewPager(Context context) { super(context); }

    public AnnotatorCustomViewPager(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setSwipeDownListener(SwipeDownListener listener) { }
}
