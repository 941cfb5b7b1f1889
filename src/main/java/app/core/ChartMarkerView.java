/*
 * Custom chart marker that writes the highlighted point's value into its text view with zero
 * decimal places. When the point is a DetailedChartPoint it shows the detail value, otherwise the
 * plain value. The marker is then drawn shifted left by half its width and up by its full height.
 */
package app.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import chart.ChartPoint;
import chartdata.DetailedChartPoint;
import charthighlight.ChartHighlight;
import chartutil.ChartNumberFormatter;
import chartutil.OffsetPoint;
import chartview.ChartMarker;

import com.BranoRa.OneRepMax.R;

@SuppressLint("ViewConstructor")
public class ChartMarkerView extends ChartMarker
{
    private final TextView contentView;

    public ChartMarkerView(Context context, int layoutResource)
    {
        super(context, layoutResource);

        contentView = findViewById(R.id.tvContent);
    }

    @Override
    public void updateContent(ChartPoint point, ChartHighlight highlight)
    {
        if (point instanceof DetailedChartPoint)
        {
            DetailedChartPoint detailedPoint = (DetailedChartPoint) point;
            // The detail value replaces the plotted value in the label, so the marker can show a
            // number other than the point's height.
            contentView.setText(ChartNumberFormatter.format(detailedPoint.getDetailValue(), 0, true));
        }
        else
        {
            contentView.setText(ChartNumberFormatter.format(point.getValue(), 0, true));
        }

        super.updateContent(point, highlight);
    }

    @Override
    public OffsetPoint getOffset()
    {
        // Integer division halves the width, so a 120×40 marker gets offset (-60, -40), which
        // centres its bottom edge on the point; a width of 121 also gives -60.
        return new OffsetPoint(-(getWidth() / 2), -getHeight());
    }
}
