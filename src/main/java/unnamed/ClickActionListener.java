package unnamed;

import android.view.View;

/**
 * A tap on the shade around the open picker closes it as the done button does. The id is the one
 * the editor gives this listener; it has only this one.
 */
public class ClickActionListener implements View.OnClickListener {
    private final HandDrawNoteFragment fragment;

    public ClickActionListener(HandDrawNoteFragment fragment, int id) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.blackShadow.setVisibility(View.GONE);
        fragment.hideColorPicker(true);
    }
}
