// Stand-in for the line chart library's x axis (obfuscated e2.i_2): an axis drawn at the top or bottom.
package chart;

public class XAxis extends AxisBase {
    /** Where the x axis labels are drawn (obfuscated e2.i_2.a_2). */
    public enum Position { TOP, BOTTOM }

    private Position position = Position.TOP;

    public void setPosition(Position position) {
        this.position = position;
    }

    public Position getPosition() {
        return position;
    }
}
