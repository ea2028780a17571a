package unnamed;

import java.util.TimerTask;

/** The editor's autosave: each run writes the page once it holds changes, unless a save is under way. */
public class AutoSaveTask extends TimerTask {
    private final HandDrawNoteFragment fragment;

    public AutoSaveTask(HandDrawNoteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.hasChanges && !fragment.isSaving && fragment.paintView != null) {
            new SaveBitmapTask(fragment, SaveBitmapTask.AUTOSAVE).run();
        }
    }
}
