// Stand-in for the annotator library's size pair (com.zoho.vtouch.annotator, served by no registry,
// renamed into this package), which PaintView.f gives back.
package unnamed;

public class ScaledSize {
    public final float width;
    public final float height;

    public ScaledSize(float width, float height) {
        this.width = width;
        this.height = height;
    }
}
