// Stand-in for the line chart library's line data set: the points of one line and
// how the line, its circles, its fill, its values and its highlight are drawn.
package chartdata;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.List;

import chart.ChartPoint;
import chartutil.ValueFormatter;

public class LineDataSet {
    /** How the points are joined. */
    public enum Mode { LINEAR, CUBIC_BEZIER }

    private final List<ChartPoint> points;
    private final String label;

    int color = Color.rgb(140, 234, 255);
    int highlightColor = Color.rgb(255, 187, 115);
    boolean highlightEnabled = true;
    boolean drawHorizontalHighlightIndicator = true;
    boolean drawVerticalHighlightIndicator = true;
    boolean drawValues = true;
    float valueTextSize = 9f;
    int valueTextColor = Color.BLACK;
    ValueFormatter valueFormatter;
    int circleColor = Color.rgb(140, 234, 255);
    float circleRadius = 4f;
    int circleHoleColor = Color.WHITE;
    float circleHoleRadius = 2f;
    boolean drawCircles = true;
    boolean drawCircleHole = true;
    Mode mode = Mode.LINEAR;
    float cubicIntensity = 0.2f;
    float lineWidth = 2.5f;
    boolean drawFilled = false;
    int fillAlpha = 85;
    int fillColor = Color.rgb(140, 234, 255);

    public LineDataSet(List<ChartPoint> points, String label) {
        this.points = points;
        this.label = label;
    }

    public List<ChartPoint> getPoints() {
        return points;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setHighlightColor(int color) {
        this.highlightColor = color;
    }

    public void setHighlightEnabled(boolean enabled) {
        this.highlightEnabled = enabled;
    }

    public void setDrawHorizontalHighlightIndicator(boolean draw) {
        this.drawHorizontalHighlightIndicator = draw;
    }

    public void setDrawVerticalHighlightIndicator(boolean draw) {
        this.drawVerticalHighlightIndicator = draw;
    }

    public void setDrawValues(boolean draw) {
        this.drawValues = draw;
    }

    public void setValueTextSize(float sizeSp) {
        this.valueTextSize = sizeSp;
    }

    public void setValueTextColor(int color) {
        this.valueTextColor = color;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        this.valueFormatter = formatter;
    }

    public void setCircleColor(int color) {
        this.circleColor = color;
    }

    /**
     * Kept in dp and turned into px only when drawing; the library turns the radius into px when
     * it is set and ignores a radius below 1.
     */
    public void setCircleRadius(float radiusDp) {
        this.circleRadius = radiusDp;
    }

    public void setCircleHoleColor(int color) {
        this.circleHoleColor = color;
    }

    public void setCircleHoleRadius(float radiusDp) {
        this.circleHoleRadius = radiusDp;
    }

    public void setDrawCircles(boolean draw) {
        this.drawCircles = draw;
    }

    public void setDrawCircleHole(boolean draw) {
        this.drawCircleHole = draw;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    /**
     * Stored as given; the library clamps the intensity to 0.05..1.
     */
    public void setCubicIntensity(float intensity) {
        this.cubicIntensity = intensity;
    }

    /**
     * Kept in dp as given; the library clamps the width to 0..10 dp and turns it into px when it
     * is set.
     */
    public void setLineWidth(float widthDp) {
        this.lineWidth = widthDp;
    }

    public void setDrawFilled(boolean filled) {
        this.drawFilled = filled;
    }

    public void setFillAlpha(int alpha) {
        this.fillAlpha = alpha;
    }

    public void setFillColor(int color) {
        this.fillColor = color;
    }

    /**
     * Draws the line through the points at the given pixel positions (sorted by x): fill down to
     * fillBottom, the line, the circles and the values. density turns dp into px, scaledDensity sp.
     */
    public void draw(Canvas canvas, float[] xs, float[] ys, float fillBottom, float density, float scaledDensity) {
        if (xs.length == 0)
            return;
        Path line = new Path();
        line.moveTo(xs[0], ys[0]);
        for (int i = 1; i < xs.length; i++) {
            if (mode == Mode.CUBIC_BEZIER) {
                // control points follow the slope through the neighbouring points, scaled by the intensity
                int prev = Math.max(i - 2, 0), next = Math.min(i + 1, xs.length - 1);
                line.cubicTo(xs[i - 1] + (xs[i] - xs[prev]) * cubicIntensity, ys[i - 1] + (ys[i] - ys[prev]) * cubicIntensity,
                        xs[i] - (xs[next] - xs[i - 1]) * cubicIntensity, ys[i] - (ys[next] - ys[i - 1]) * cubicIntensity,
                        xs[i], ys[i]);
            } else {
                line.lineTo(xs[i], ys[i]);
            }
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (drawFilled) {
            Path fill = new Path(line);
            fill.lineTo(xs[xs.length - 1], fillBottom);
            fill.lineTo(xs[0], fillBottom);
            fill.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(fillColor);
            paint.setAlpha(fillAlpha);
            canvas.drawPath(fill, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(lineWidth * density);
        canvas.drawPath(line, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(valueTextSize * scaledDensity);
        for (int i = 0; i < xs.length; i++) {
            if (drawCircles) {
                paint.setColor(circleColor);
                canvas.drawCircle(xs[i], ys[i], circleRadius * density, paint);
                if (drawCircleHole) {
                    paint.setColor(circleHoleColor);
                    canvas.drawCircle(xs[i], ys[i], circleHoleRadius * density, paint);
                }
            }
            if (drawValues) {
                float value = points.get(i).getValue();
                paint.setColor(valueTextColor);
                canvas.drawText(valueFormatter != null ? valueFormatter.format(value) : String.valueOf(value),
                        xs[i], ys[i] - (circleRadius + 4) * density, paint);
            }
        }
    }

    public boolean isHighlightEnabled() {
        return highlightEnabled;
    }

    /** Draws the highlight lines through the picked point at (x, y) across the given area. */
    public void drawHighlight(Canvas canvas, float x, float y, float left, float top, float right, float bottom, float density) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(highlightColor);
        paint.setStrokeWidth(density);
        if (drawVerticalHighlightIndicator)
            canvas.drawLine(x, top, x, bottom, paint);
        if (drawHorizontalHighlightIndicator)
            canvas.drawLine(left, y, right, y, paint);
    }
}
