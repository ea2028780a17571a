package com.zoho.zanalytics;

/**
 * The three actions of the editor's floating button (JpFab): undo, redo and clear.
 */
interface JpFabClickListener {
    void onPrimaryAction();

    void onSecondaryAction();

    void onTertiaryAction();
}
