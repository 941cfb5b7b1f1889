// Stand-in for the line chart library's entry that carries a second value next to the plotted one;
// the marker shows that detail value instead of the plotted value.
package chartdata;

import chart.ChartPoint;

public class DetailedChartPoint extends ChartPoint {
    private final float detailValue;

    public DetailedChartPoint(float x, float value, float detailValue) {
        super(x, value);
        this.detailValue = detailValue;
    }

    public float getDetailValue() {
        return detailValue;
    }
}
