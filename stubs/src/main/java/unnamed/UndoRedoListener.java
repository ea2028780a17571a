// Stand-in for the annotator library's undo listener (com.zoho.vtouch.annotator, served by no
// registry, renamed into this package): the canvas says whether it holds strokes to undo.
package unnamed;

public interface UndoRedoListener {
    void setActionsEnabled(boolean shouldEnable);
}
