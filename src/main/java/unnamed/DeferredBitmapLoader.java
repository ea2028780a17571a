/*
 * Runs later, on whatever thread is given it: it measures the space the editor page may take at
 * that moment and hands the stored bitmap and size flags to the fragment's setScaledBackground.
 */
package unnamed;

/** Sets the editor's background later, with the area measured at that time. */
public class DeferredBitmapLoader implements Runnable {
    private final HandDrawNoteFragment fragment;
    private final boolean fullSize;
    private final boolean keepOriginalSize;
    private final android.graphics.Bitmap bitmap;

    public DeferredBitmapLoader(HandDrawNoteFragment fragment, boolean fullSize, boolean keepOriginalSize, android.graphics.Bitmap bitmap) {
        this.fragment = fragment;
        this.fullSize = fullSize;
        this.keepOriginalSize = keepOriginalSize;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // A fragment detached before the run has no activity to measure, so the background is left
        // unset.
        if (fragment.getActivity() == null) {
            return;
        }
        int width = DispatcherRunner.computeAvailableWidth(fragment.getActivity(), fragment.getActivity().isInMultiWindowMode());
        // The screen height less two 56 dp toolbars.
        int height = DispatcherRunner.computeAvailableHeight(fragment.getActivity());
        fragment.setScaledBackground(fullSize, keepOriginalSize, bitmap, width, height);
    }
}
