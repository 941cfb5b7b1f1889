// Stand-in for the line chart library's entry:
// one point of a chart, x = date in epoch milliseconds as a float, y = the value.
package chart;

public class ChartPoint {
    private final float x;
    private final float value;

    public ChartPoint(float x, float value) {
        this.x = x;
        this.value = value;
    }

    public float getX() {
        return x;
    }

    public float getValue() {
        return value;
    }
}
