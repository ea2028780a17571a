// Stand-in for a listener type of the annotator library (com.zoho.vtouch.annotator, served by no
// registry, its names renamed into this package); the editor implements it and defines no method
// for it, so it has none.
package unnamed;

public interface SwipeDownListener {
}
