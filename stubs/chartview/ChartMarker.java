// Stand-in for the line chart library's marker view: a layout inflated from a resource, refreshed with
// the touched point and drawn by the chart next to it, moved by getOffset().
package chartview;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import chart.ChartPoint;
import charthighlight.ChartHighlight;
import chartutil.OffsetPoint;

public class ChartMarker extends RelativeLayout {

    public ChartMarker(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** Called with the touched point before the marker is drawn; subclasses set their texts first. */
    public void updateContent(ChartPoint point, ChartHighlight highlight) {
        measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    public OffsetPoint getOffset() {
        return new OffsetPoint(0, 0);
    }

    /** Draws the marker for the point at (posX, posY) of the chart's canvas, moved by getOffset(). */
    public void drawAt(Canvas canvas, float posX, float posY) {
        OffsetPoint offset = getOffset();
        int saveId = canvas.save();
        // The offset is applied as given. The library's marker view shifts it so that the marker
        // stays inside the chart.
        canvas.translate(posX + offset.x, posY + offset.y);
        draw(canvas);
        canvas.restoreToCount(saveId);
    }
}
