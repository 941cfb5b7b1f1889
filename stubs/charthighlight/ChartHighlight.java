// Stand-in for the line chart library's highlight: the point picked by a touch on the chart.
package charthighlight;

public class ChartHighlight {
    private final float x;
    private final float y;

    public ChartHighlight(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
