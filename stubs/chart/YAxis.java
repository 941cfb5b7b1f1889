// Stand-in for the line chart library's value axis: the left or right axis of values.
package chart;

public class YAxis extends AxisBase {
}
