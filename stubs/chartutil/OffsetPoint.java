// Stand-in for the line chart library's point class used for offsets: how far (px) a marker is drawn
// from the point it marks.
package chartutil;

public class OffsetPoint {
    public final float x;
    public final float y;

    public OffsetPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
