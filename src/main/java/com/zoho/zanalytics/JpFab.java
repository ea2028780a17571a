package com.zoho.zanalytics;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * The screenshot editor's floating button (hellofab) and its undo and redo rows: a click on the
 * button itself runs the tertiary action (clear), on the redo row the secondary one (redo), on the
 * undo row the primary one (undo).
 */
public class JpFab extends ImageView {

    public JpFab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void handleClick(View view, JpFabClickListener listener) {
        if (view == this) {
            listener.onTertiaryAction();
        } else if (view.getId() == R.id.ll_redo || view.getId() == R.id.iv_redo) {
            listener.onSecondaryAction();
        } else {
            listener.onPrimaryAction();
        }
    }
}
