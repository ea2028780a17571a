package com.zoho.zanalytics;

import androidx.databinding.ViewDataBinding;

/**
 * An activity that gives the shake prompt its own binding in place of the default shake_dialog.
 */
interface ShakeDialogEditor {
    ViewDataBinding getBinding();
}
