// Stand-in for the annotator library's host activity (com.zoho.vtouch.annotator, served by no
// registry): shows the hand-draw editor fragment, with the intent's extras as its arguments, and
// ends with the result the editor sets.
package com.zoho.vtouch.annotator;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

public class AnnotatorActivity extends AppCompatActivity {
    /** The editor fragment; it lives in the app's sources, so it is named, not linked. */
    public static final String EDITOR_FRAGMENT = "unnamed.HandDrawNoteFragment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(android.R.id.widget_frame);
        setContentView(container);
        if (savedInstanceState == null) {
            Fragment editor = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), EDITOR_FRAGMENT);
            editor.setArguments(getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle());
            getSupportFragmentManager().beginTransaction().add(container.getId(), editor).commitNow();
        }
    }
}
