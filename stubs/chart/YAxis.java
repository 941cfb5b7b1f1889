// Stand-in for the line chart library's value axis (obfuscated e2.j_2): the left or right axis of values.
package chart;

public class YAxis extends AxisBase {
}
