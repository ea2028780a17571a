// Stand-in for the annotator library's colour listener (com.zoho.vtouch.annotator, served by no
// registry, renamed into this package): told of each colour picked.
package unnamed;

public interface ColorSelectionListener {
    void onColorSelected(int color);
}
