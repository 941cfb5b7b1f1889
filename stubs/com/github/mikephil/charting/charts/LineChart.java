// Stand-in for the line chart library's LineChart view (not served). It keeps the data it
// is given and draws it simply: grid and labels of the left value axis and the x axis, the limit lines
// (e.g. the goal), each data set as a line with its circles and fill, and on a tap or drag the nearest
// point with its highlight lines and the marker. It does not zoom or pan, and draws no legend or
// description (the app turns both off).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

import chart.AxisBase;
import chart.ChartComponent;
import chart.ChartPoint;
import chart.LimitLine;
import chart.XAxis;
import chart.YAxis;
import chartdata.LineData;
import chartdata.LineDataSet;
import charthighlight.ChartHighlight;
import chartview.ChartMarker;

public class LineChart extends View {
    private final ChartComponent legend = new ChartComponent();
    private final ChartComponent description = new ChartComponent();
    private final YAxis axisLeft = new YAxis();
    /**
     * Kept only for its settings, since this stub never draws a right axis; the library draws the
     * right axis unless it is disabled.
     */
    private final YAxis axisRight = new YAxis();
    private final XAxis xAxis = new XAxis();
    private LineData data;
    private ChartMarker marker;
    private ChartHighlight highlight;
    private boolean touchEnabled = true;
    private boolean highlightPerTapEnabled = true;
    private boolean highlightPerDragEnabled = true;
    private float extraBottomOffset;

    // the value range and the area of the last drawing, to map a touch back to a point
    private float xMin, xMax, yMin, yMax, left, top, right, bottom;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(LineData data) {
        this.data = data;
        this.highlight = null;
        // Redraws at once, whereas the library's setData leaves the refresh to a later
        // invalidate() call.
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    /** The data is read again on every drawing; a highlight of the old data is dropped. */
    public void notifyDataSetChanged() {
        // Only the highlight is dropped and nothing is redrawn, so a highlight already on screen
        // stays until the next invalidate().
        highlight = null;
    }

    public ChartComponent getLegend() {
        return legend;
    }

    public ChartComponent getDescription() {
        return description;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public void setMarker(ChartMarker marker) {
        this.marker = marker;
    }

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        this.highlightPerTapEnabled = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        this.highlightPerDragEnabled = enabled;
    }

    /** Extra space (dp) below the chart. */
    public void setExtraBottomOffset(float offsetDp) {
        this.extraBottomOffset = offsetDp;
    }

    /** The stand-in does not zoom. */
    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    /** The stand-in does not pan. */
    public void setDragEnabled(boolean enabled) {
    }

    /** The stand-in does not zoom. */
    public void setScaleEnabled(boolean enabled) {
    }

    /** The stand-in does not zoom. */
    public void setPinchZoom(boolean enabled) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || !computeRange())
            return;

        float density = getResources().getDisplayMetrics().density;
        float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
        Paint yText = textPaint(axisLeft, scaledDensity);
        Paint xText = textPaint(xAxis, scaledDensity);
        float xLabelHeight = xAxis.isEnabled() ? xText.getFontSpacing() : 0;

        left = getPaddingLeft() + 12 * density;
        if (axisLeft.isEnabled())
            left += Math.max(yText.measureText(axisLeft.formatLabel(yMin)), yText.measureText(axisLeft.formatLabel(yMax)));
        right = getWidth() - getPaddingRight() - 16 * density;
        top = getPaddingTop() + 8 * density + yText.getTextSize() / 2 + (xAxis.getPosition() == XAxis.Position.TOP ? xLabelHeight : 0);
        bottom = getHeight() - getPaddingBottom() - 8 * density - extraBottomOffset * density
                - (xAxis.getPosition() == XAxis.Position.BOTTOM ? xLabelHeight : 0);
        if (right <= left || bottom <= top)
            return;

        if (axisLeft.isEnabled())
            drawYAxis(canvas, yText, density);
        if (xAxis.isEnabled())
            drawXAxis(canvas, xText, density);
        if (axisLeft.isEnabled() && axisLeft.isDrawLimitLinesBehindData())
            drawLimitLines(canvas, density, scaledDensity);

        for (LineDataSet set : data.getDataSets()) {
            List<ChartPoint> points = set.getPoints();
            float[] xs = new float[points.size()];
            float[] ys = new float[points.size()];
            for (int i = 0; i < xs.length; i++) {
                xs[i] = pixelX(points.get(i).getX());
                ys[i] = pixelY(points.get(i).getValue());
            }
            set.draw(canvas, xs, ys, bottom, density, scaledDensity);
        }

        if (axisLeft.isEnabled() && !axisLeft.isDrawLimitLinesBehindData())
            drawLimitLines(canvas, density, scaledDensity);

        drawHighlight(canvas, density);
    }

    /** Value range of the data, or of the axes where they set one; false without any point. */
    private boolean computeRange() {
        xMin = Float.MAX_VALUE;
        xMax = -Float.MAX_VALUE;
        yMin = Float.MAX_VALUE;
        yMax = -Float.MAX_VALUE;
        boolean any = false;
        for (LineDataSet set : data.getDataSets()) {
            for (ChartPoint point : set.getPoints()) {
                any = true;
                xMin = Math.min(xMin, point.getX());
                xMax = Math.max(xMax, point.getX());
                yMin = Math.min(yMin, point.getValue());
                yMax = Math.max(yMax, point.getValue());
            }
        }
        if (!any)
            return false;
        if (xAxis.getAxisMinimum() != null) xMin = xAxis.getAxisMinimum();
        if (xAxis.getAxisMaximum() != null) xMax = xAxis.getAxisMaximum();
        // No space is added around the data, so the lowest and highest points lie on the bottom
        // and top edges; the library's y axis leaves 10% above and below by default.
        if (axisLeft.getAxisMinimum() != null) yMin = axisLeft.getAxisMinimum();
        if (axisLeft.getAxisMaximum() != null) yMax = axisLeft.getAxisMaximum();
        // a single value (or an inverted range) is drawn in the middle of a range of 2
        if (xMax <= xMin) {
            float middle = (xMin + xMax) / 2;
            xMin = middle - 1;
            xMax = middle + 1;
        }
        if (yMax <= yMin) {
            float middle = (yMin + yMax) / 2;
            yMin = middle - 1;
            yMax = middle + 1;
        }
        return true;
    }

    private float pixelX(float x) {
        return left + (x - xMin) / (xMax - xMin) * (right - left);
    }

    private float pixelY(float y) {
        return bottom - (y - yMin) / (yMax - yMin) * (bottom - top);
    }

    private static Paint textPaint(ChartComponent component, float scaledDensity) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(component.getTextColor());
        paint.setTextSize(component.getTextSize() * scaledDensity);
        paint.setTypeface(component.getTypeface());
        return paint;
    }

    private static Paint linePaint(int color, float width) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStrokeWidth(width);
        return paint;
    }

    /** Grid lines and labels at labelCount evenly spaced values; the axis line on the left. */
    private void drawYAxis(Canvas canvas, Paint text, float density) {
        Paint grid = linePaint(axisLeft.getGridColor(), axisLeft.getGridLineWidth() * density);
        text.setTextAlign(Paint.Align.RIGHT);
        int count = Math.max(axisLeft.getLabelCount(), 2);
        for (int i = 0; i < count; i++) {
            // Labels sit at exact fractions of the range: for 40..100 with a count of 4, i = 0..3
            // gives 40, 60, 80 and 100; the library rounds its steps to readable intervals
            // instead.
            float value = yMin + (yMax - yMin) * i / (count - 1);
            float y = pixelY(value);
            if (axisLeft.isDrawGridLines())
                canvas.drawLine(left, y, right, y, grid);
            canvas.drawText(axisLeft.formatLabel(value), left - 4 * density, y + text.getTextSize() / 3, text);
        }
        if (axisLeft.isDrawAxisLine())
            canvas.drawLine(left, top, left, bottom, linePaint(axisLeft.getTextColor(), density));
    }

    private void drawXAxis(Canvas canvas, Paint text, float density) {
        Paint grid = linePaint(xAxis.getGridColor(), xAxis.getGridLineWidth() * density);
        text.setTextAlign(Paint.Align.CENTER);
        boolean atBottom = xAxis.getPosition() == XAxis.Position.BOTTOM;
        float labelY = atBottom ? bottom + text.getFontSpacing() : top - text.getFontMetrics().descent - 2 * density;
        int count = Math.max(xAxis.getLabelCount(), 2);
        for (int i = 0; i < count; i++) {
            float value = xMin + (xMax - xMin) * i / (count - 1);
            float x = pixelX(value);
            if (xAxis.isDrawGridLines())
                canvas.drawLine(x, top, x, bottom, grid);
            // labels at the ends are moved inwards to stay inside the view
            String label = xAxis.formatLabel(value);
            float half = text.measureText(label) / 2;
            canvas.drawText(label, Math.max(half, Math.min(x, getWidth() - half)), labelY, text);
        }
        if (xAxis.isDrawAxisLine()) {
            float y = atBottom ? bottom : top;
            canvas.drawLine(left, y, right, y, linePaint(xAxis.getTextColor(), density));
        }
    }

    private void drawLimitLines(Canvas canvas, float density, float scaledDensity) {
        for (LimitLine line : axisLeft.getLimitLines()) {
            float y = pixelY(line.getLimit());
            canvas.drawLine(left, y, right, y, linePaint(line.getLineColor(), line.getLineWidth() * density));
            if (line.getLabel() == null)
                continue;
            Paint text = textPaint(line, scaledDensity);
            text.setTextAlign(Paint.Align.RIGHT);
            float labelY = line.getLabelPosition() == LimitLine.LabelPosition.RIGHT_BOTTOM
                    ? y + text.getFontSpacing() : y - 4 * density;
            canvas.drawText(line.getLabel(), right, labelY, text);
        }
    }

    private void drawHighlight(Canvas canvas, float density) {
        if (highlight == null)
            return;
        float x = pixelX(highlight.getX());
        float y = pixelY(highlight.getY());
        for (LineDataSet set : data.getDataSets()) {
            for (ChartPoint point : set.getPoints()) {
                if (point.getX() == highlight.getX() && point.getValue() == highlight.getY()) {
                    set.drawHighlight(canvas, x, y, left, top, right, bottom, density);
                    if (marker != null) {
                        marker.updateContent(point, highlight);
                        marker.drawAt(canvas, x, y);
                    }
                    return;
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || data == null)
            return false;
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE && highlightPerDragEnabled
                || action == MotionEvent.ACTION_UP && highlightPerTapEnabled) {
            // A tap on the point already highlighted keeps it highlighted, while a tap in the
            // library clears it.
            highlight = nearestPoint(event.getX());
            invalidate();
        }
        return true;
    }

    /** The highlightable point nearest to the touched pixel column, or null. */
    private ChartHighlight nearestPoint(float touchX) {
        ChartPoint nearest = null;
        float distance = Float.MAX_VALUE;
        for (LineDataSet set : data.getDataSets()) {
            if (!set.isHighlightEnabled())
                continue;
            for (ChartPoint point : set.getPoints()) {
                // Only the horizontal distance counts, and a tie keeps the first point found
                // (strict <), so an earlier data set wins; the library also weighs the vertical
                // distance to the touch.
                float d = Math.abs(pixelX(point.getX()) - touchX);
                if (d < distance) {
                    distance = d;
                    nearest = point;
                }
            }
        }
        return nearest == null ? null : new ChartHighlight(nearest.getX(), nearest.getValue());
    }
}
