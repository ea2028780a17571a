package unnamed;

import com.zoho.vtouch.annotator.listener.AnimDismissListener;

/** The editor's listener for the end of the brush preview's animation, which needs nothing of it. */
public class PreviewDismissListener implements AnimDismissListener {
    public PreviewDismissListener(HandDrawNoteFragment fragment) {
    }
}
