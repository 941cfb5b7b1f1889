// Stand-in for the line chart library's value formatter: turns an axis or point
// value into the text drawn for it.
package chartutil;

public abstract class ValueFormatter {
    public abstract String format(float value);
}
