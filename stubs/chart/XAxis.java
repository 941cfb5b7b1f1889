// Stand-in for the line chart library's x axis: an axis drawn at the top or bottom.
package chart;

public class XAxis extends AxisBase {
    /** Where the x axis labels are drawn. */
    public enum Position { TOP, BOTTOM }

    private Position position = Position.TOP;

    public void setPosition(Position position) {
        this.position = position;
    }

    public Position getPosition() {
        return position;
    }
}
