/*
 * Shows one exercise's recorded values as a RecyclerView list: position 0 is a header with a line
 * chart and a goal summary, and each later position is one record row. Subclasses supply the data
 * through setData and the chart points through buildEntries. setupChart styles the chart, calls
 * configureLeftAxis when a goal is set, and then calls bindGoalHeader. configureLeftAxis can
 * overwrite the shared goalAbove field that bindGoalHeader reads, so the axis must be configured
 * before the header is bound. startValue, latestValue and bestValue are only read here and must be
 * filled before binding.
 */
package app.progress;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.BranoRa.OneRepMax.R;
import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.card.MaterialCardView;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.core.ChartMarkerView;
import app.core.PreferenceStore;
import app.core.WeightCalculator;
import app.exercise.BodyWeightBase;
import app.exercise.ExerciseRelation;
import app.progress.ui.ProgressDetailFragment;

import chart.AxisBase;
import chart.ChartPoint;
import chart.LimitLine;
import chart.XAxis;
import chart.YAxis;

import chartdata.LineData;
import chartdata.LineDataSet;

import chartutil.ValueFormatter;

import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * T must be an ExerciseRelation, whose getRecords supplies the rows and whose getCategory supplies
 * the goal.
 */
public abstract class ProgressRecordAdapter<T extends ExerciseRelation> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected double startValue;
    protected double latestValue;
    /**
     * A null value hides the best value and its label in the header.
     */
    protected Double bestValue;
    T data;
    protected ProgressDetailFragment callback;
    protected Context context;
    private int exerciseId;
    private boolean isBodyWeight;
    /**
     * Tri-state direction of the goal: true means the goal is reached at or above it, false at or
     * below it, and null means only exact equality counts as reached.
     */
    protected Boolean goalAbove;

    ProgressRecordAdapter(int exerciseId, Context context, boolean isBodyWeight, Boolean goalAbove, ProgressDetailFragment callback) {
        this.context = context;
        this.exerciseId = exerciseId;
        this.isBodyWeight = isBodyWeight;
        this.goalAbove = goalAbove;
        this.callback = callback;

        // Tells RecyclerView not to treat the values from getItemId as stable identities.
        setHasStableIds(false);
    }

    /**
     * Builds the chart points from the data; DateAxisFormatter reads each x value as milliseconds
     * since the epoch.
     */
    public abstract List<ChartPoint> buildEntries(ExerciseRelation data);

    public void setupChart(ProgressRecordAdapter<T>.GoalHeaderHolder holder) {
        // With no data or no records, this returns before the chart is styled or bindGoalHeader
        // runs, so the header keeps whatever it showed before.
        if (data == null || data.getRecords().size() == 0)
            return;

        TypedValue typedValue = new TypedValue();
        TypedArray a = context
                .obtainStyledAttributes(typedValue.data, new int[]{
                        R.attr.colorAccent, android.R.attr.textColorSecondary, R.attr.colorSurface
                });

        // Indexes 0 to 2 follow the order of the attribute array above, and a missing attribute
        // falls back to color 0. The array is recycled once all three colors are read.
        int accentColor = a.getColor(0, 0);
        int textColorSecondary = a.getColor(1, 0);
        int surfaceColor = a.getColor(2, 0);
        a.recycle();

        // Line Data
        List<ChartPoint> bodyWeightPoints = buildEntries(data);

        LineDataSet bodyWeightDataSet = new LineDataSet(bodyWeightPoints, "dataset1");

        bodyWeightDataSet.setColor(accentColor);
        bodyWeightDataSet.setHighlightColor(accentColor);
        bodyWeightDataSet.setValueTextSize(10f);
        bodyWeightDataSet.setDrawValues(false);
        bodyWeightDataSet.setCircleColor(accentColor);
        bodyWeightDataSet.setCircleRadius(3.5f);
        bodyWeightDataSet.setCircleHoleRadius(1.5f);
        bodyWeightDataSet.setLineWidth(2);
        bodyWeightDataSet.setDrawCircles(true);
        bodyWeightDataSet.setDrawCircleHole(true);
        bodyWeightDataSet.setCircleHoleColor(surfaceColor);
        bodyWeightDataSet.setValueTextColor(textColorSecondary);
        bodyWeightDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        bodyWeightDataSet.setCubicIntensity(0.05f);
        bodyWeightDataSet.setHighlightEnabled(true);
        bodyWeightDataSet.setValueFormatter(new ThousandsFormatter());
        // The crosshair lines are turned off, so the marker view set below is what shows a
        // selected point.
        bodyWeightDataSet.setDrawHorizontalHighlightIndicator(false);
        bodyWeightDataSet.setDrawVerticalHighlightIndicator(false);
        bodyWeightDataSet.setDrawFilled(true);


        LineData bodyWeightLineData = new LineData(bodyWeightDataSet);
        bodyWeightDataSet.setDrawFilled(true);
        bodyWeightDataSet.setFillAlpha(70);
        bodyWeightDataSet.setFillColor(accentColor);


        LineChart chart = holder.bodyWeightChart;

        chart.setData(bodyWeightLineData);

        chart.getLegend().setEnabled(false);

        chart.getDescription().setEnabled(false);

        chart.setTouchEnabled(true);

        chart.setDoubleTapToZoomEnabled(false);


        chart.setExtraBottomOffset(10);
        chart.setHighlightPerDragEnabled(true);
        chart.setHighlightPerTapEnabled(true);

        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);
        chart.setPinchZoom(true);

        // Only the left axis is used, and it also carries the goal line.
        chart.getAxisRight().setEnabled(false);

        YAxis leftAxis = chart.getAxisLeft();

        // A null goal means no goal is set.
        Float goalWeight = data.getCategory().getGoal();

        // The holder can be reused, so when no goal is set, any goal line left from an earlier
        // bind is removed.
        if (goalWeight != null)
            configureLeftAxis(chart, goalWeight, bodyWeightPoints, false);
        else
            leftAxis.removeAllLimitLines();

        // White at alpha 10 out of 255 gives a very faint grid.
        int gridColor = Color.argb(10, 255, 255, 255);

        leftAxis.setTextColor(textColorSecondary);
        leftAxis.setTextSize(14f);
        leftAxis.setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL));
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGridColor(gridColor);
        leftAxis.setGridLineWidth(2);

        XAxis x = chart.getXAxis();
        x.setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL));

        x.setValueFormatter(new DateAxisFormatter());
        x.setPosition(XAxis.Position.BOTTOM);
        x.setTextSize(14f);
        x.setDrawGridLines(true);
        x.setLabelCount(5);
        x.setTextColor(textColorSecondary);
        x.setDrawAxisLine(false);
        x.setGridLineWidth(2);
        x.setGridColor(gridColor);

        ChartMarkerView bwMarkerView = new ChartMarkerView(context, R.layout.chart_marker_view);

        chart.setMarker(bwMarkerView);
        chart.invalidate();

        // This runs after configureLeftAxis so that goalAbove already reflects where the goal sits
        // relative to the data.
        bindGoalHeader(holder, goalWeight);
    }

    /**
     * Fits the left axis to the data range, widens it to include the goal, and draws the goal as a
     * limit line. Example: with points 80, 82 and 85 and a goal of 75, the axis runs from 75 to 85
     * and goalAbove becomes false. With a goal of 90, the axis runs from 80 to 90 and goalAbove
     * becomes true. With a goal of 83, the range stays 80 to 85 and goalAbove is left unchanged.
     */
    protected void configureLeftAxis(LineChart chart, float goalWeight, List<ChartPoint> points, boolean animate) {
        AxisBase leftAxis = chart.getAxisLeft();
        // Clearing first keeps repeated calls from stacking goal lines.
        leftAxis.removeAllLimitLines();

        float max = Float.MIN_VALUE, min = Float.MAX_VALUE;

        for (ChartPoint point : points) {
            float p = point.getValue();

            if (p > max)
                max = p;

            if (p < min)
                min = p;
        }

        leftAxis.setAxisMaximum(max);
        leftAxis.setAxisMinimum(min);

        // Starts from the current direction, so a goal inside the data range keeps it.
        Boolean revGoalAbove = goalAbove;

        TypedValue typedValue = new TypedValue();
        TypedArray a = context.obtainStyledAttributes(typedValue.data, new int[]{android.R.attr.textColorSecondary});
        int textColorSecondary = a.getColor(0, 0);
        a.recycle();

        LimitLine line = new LimitLine(goalWeight, context.getString(R.string.goal));
        line.setLineColor(ContextCompat.getColor(context, R.color.accent));
        line.setLineWidth(2f);

        line.setTextColor(textColorSecondary);
        line.setTextSize(14);
        line.setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL));

        leftAxis.setDrawLimitLinesBehindData(false);
        leftAxis.setDrawGridLines(true);

        points.get(points.size() - 1).getValue();

        if (goalWeight < min) {
            leftAxis.setAxisMinimum(goalWeight);
            revGoalAbove = false;
        } else if (goalWeight > max) {
            leftAxis.setAxisMaximum(goalWeight);
            revGoalAbove = true;
            // The line now sits at the axis maximum, so its label is placed below the line.
            line.setLabelPosition(LimitLine.LabelPosition.RIGHT_BOTTOM);
        }

        if (revGoalAbove != goalAbove) {
            // Writes the derived direction back to the shared field that bindGoalHeader reads.
            goalAbove = revGoalAbove;
        }

        leftAxis.addLimitLine(line);


        // Redraws only when the caller asks; setupChart passes false and invalidates the chart
        // itself.
        if (animate) {
            chart.notifyDataSetChanged();
            chart.invalidate();
        }
    }

    /**
     * Shows the size of the change from the previous record, with color and icon giving its sign.
     * Example: previous 80 and current 78.5 give a diff of -1.5, so the row shows 1.5 with the
     * down icon in colorAccent2. The direction is not judged against the goal.
     */
    void bindRecordDiff(ProgressRecordAdapter<T>.RecordHolder holder, Float previousWeight, float exWeight) {
        if (previousWeight != null) {
            double diff = exWeight - previousWeight;
            double absDiff = Math.abs(diff);

            holder.diffText.setText(WeightCalculator.formatWeight(context, absDiff));

            TypedValue typedValue = new TypedValue();
            TypedArray a = context.obtainStyledAttributes(typedValue.data, new int[]{R.attr.colorAccent, R.attr.colorAccent2});
            int colorAccent = a.getColor(0, 0);
            int colorAccent2 = a.getColor(1, 0);
            a.recycle();

            // A zero diff overrides this choice just below.
            int diffColor = diff > 0 ? colorAccent : colorAccent2;

            if (diff == 0) {
                diffColor = ContextCompat.getColor(context, R.color.gray);
                holder.diffImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_trending_flat));
            } else
                holder.diffImage.setImageDrawable(ContextCompat.getDrawable(context, diff < 0 ? R.drawable.ic_trending_down : R.drawable.ic_trending_up_black));

            holder.diffText.setTextColor(diffColor);
            ImageViewCompat.setImageTintList(holder.diffImage, ColorStateList.valueOf(diffColor));
        } else {
            // With no previous value, the row shows a zero change in gray with the flat icon.
            holder.diffText.setText(WeightCalculator.formatWeight(context, 0));
            holder.diffText.setTextColor(ContextCompat.getColor(context, R.color.gray));
            ImageViewCompat.setImageTintList(holder.diffImage, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.gray)));
            holder.diffImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_trending_flat));
        }
    }

    /**
     * Decides whether the goal is reached and toggles the header sections to match. Example: goal
     * 75, goalAbove false and latest 74 count as reached, so the progress card is hidden and the
     * reached message shows.
     */
    void bindGoalHeader(ProgressRecordAdapter<T>.GoalHeaderHolder holder, Float goalWeight) {
        boolean goalReached = goalWeight != null &&
                (goalWeight == latestValue
                        || (goalAbove != null && (goalAbove && latestValue >= goalWeight || !goalAbove && latestValue <= goalWeight)));
        // The progress bar and value rows show only for a goal that is set but not yet reached.
        boolean showGoalCard = goalWeight != null && !goalReached;

        holder.progressBar.setVisibility(showGoalCard ? View.VISIBLE : View.GONE);
        holder.goalValueLayout.setVisibility(showGoalCard ? View.VISIBLE : View.GONE);
        holder.goalLabelsLayout.setVisibility(showGoalCard ? View.VISIBLE : View.GONE);
        holder.goalReachedMessage.setVisibility(goalReached ? View.VISIBLE : View.GONE);

        if (goalReached)
            holder.goalReachedMessage.setText(MessageFormat.format(context.getString(R.string.goal_reached), WeightCalculator.formatWeightExact(context, goalWeight)));

        holder.noGoalText.setVisibility(goalWeight == null ? View.VISIBLE : View.GONE);

        holder.bestText.setText(bestValue != null ? WeightCalculator.formatWeight(context, bestValue) : "");
        holder.bestText.setVisibility(bestValue != null ? View.VISIBLE : View.GONE);
        holder.bestLabelText.setVisibility(bestValue == null ? View.GONE : View.VISIBLE);

        holder.startText.setText(WeightCalculator.formatWeight(context, startValue));
        holder.lastText.setText(WeightCalculator.formatWeight(context, latestValue));

        if (goalWeight != null) {
            // The signs cancel in both directions. Example: start 90, latest 84 and goal 75 give
            // 100 * (-6) / (-15) = 40. Moving away from the goal gives a negative value, which is
            // clamped to 0.
            double progress = 100 * (latestValue - startValue) / ((double) goalWeight - startValue);

            if (progress < 0)
                progress = 0;

            // The cast truncates, so 40.9 fills the bar to 40.
            holder.progressBar.setProgress((int) progress);
            // Remaining is the absolute distance from the goal, for example 84 to 75 shows 9.
            holder.remainingText.setText(WeightCalculator.formatWeight(context, Math.abs((double) goalWeight - latestValue)));

            // The pattern prints a grouped whole number followed by a literal percent sign.
            // DecimalFormat rounds half-even, so 40.6 prints as "41%" while the bar shows 40.
            NumberFormat formatter = new DecimalFormat("#,##0'%'");
            holder.progressText.setText(formatter.format(progress));
            holder.goalLabel.setText(WeightCalculator.formatWeightExact(context, goalWeight));
        }
    }

    @Override
    public int getItemCount() {
        // One header row plus one row per record; with no data only the header is counted.
        return data != null ? 1 + data.getRecords().size() : 1;
    }

    @Override
    public long getItemId(int position) {
        // The header always reports id 0, and record rows report the id of the record at position
        // - 1.
        if (position == 0)
            return 0;

        return data != null && this.data.getRecords().size() != 0 ? this.data.getRecords().get(position - 1).getId() : 0;
    }

    /**
     * Progress record ViewHolder.
     */
    public class RecordHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView recordedWeight;
        ImageView diffImage;
        TextView dateText;
        TextView diffText;
        TextView recordSubtitle;
        ImageView notesIcon;

        RecordHolder(View view) {
            super(view);

            // The holder is stored as the view's tag so it can be looked up from the view.
            view.setTag(this);
            LinearLayout wrapper = view.findViewById(R.id.body_weight_item_wrapper);
            // Only the wrapper layout takes clicks, not the whole item view.
            wrapper.setOnClickListener(this);

            this.recordedWeight = view.findViewById(R.id.recorded_body_weight);
            this.recordSubtitle = view.findViewById(R.id.record_subtitle);
            this.diffText = view.findViewById(R.id.record_diff);
            this.diffImage = view.findViewById(R.id.record_diff_image);
            this.dateText = view.findViewById(R.id.body_weight_date);
            this.notesIcon = view.findViewById(R.id.record_has_notes_icon);
        }

        /**
         * Logs an analytics event named by record type, then asks the fragment to edit the clicked
         * record.
         */
        @Override
        public void onClick(View view) {
            String clickEvent = isBodyWeight ? "CLICK_EXISTING_BODY_WEIGHT" : "CLICK_EXISTING_EXERCISE_RECORD";

            FirebaseAnalytics.getInstance(view.getContext()).logEvent(clickEvent, new Bundle());
            // Subtracts 1 because position 0 is the header.
            BodyWeightBase entry = data.getRecords().get(getAdapterPosition() - 1);

            callback.editEntry(entry, isBodyWeight);
        }
    }

    public class GoalHeaderHolder extends RecyclerView.ViewHolder {
        protected TextView goalLabel;
        protected TextView goalReachedMessage;
        protected TextView remainingText;
        protected TextView startText;
        protected TextView bestText;
        protected TextView bestLabelText;
        protected TextView lastText;
        protected TextView progressText;
        private ProgressBar progressBar;
        private MaterialCardView goalCard;
        LineChart bodyWeightChart;
        LinearLayout goalValueLayout;
        LinearLayout goalLabelsLayout;
        TextView noGoalText;

        GoalHeaderHolder(View view) {
            super(view);

            this.bodyWeightChart = view.findViewById(R.id.body_weight_chart);

            this.goalLabel = view.findViewById(R.id.progress_goal_goal);
            this.goalValueLayout = view.findViewById(R.id.progress_goal_goal_val_layout);
            this.goalLabelsLayout = view.findViewById(R.id.progress_goal_goal_labels_layout);
            this.noGoalText = view.findViewById(R.id.progress_no_goal_set);
            this.goalReachedMessage = view.findViewById(R.id.progress_goal_reached_message);
            this.remainingText = view.findViewById(R.id.progress_goal_remaining);
            this.progressText = view.findViewById(R.id.progress_goal_progress);
            this.startText = view.findViewById(R.id.progress_goal_start);
            this.bestText = view.findViewById(R.id.progress_goal_best);
            this.bestLabelText = view.findViewById(R.id.progress_goal_best_label);
            this.lastText = view.findViewById(R.id.progress_goal_last);
            this.progressBar = view.findViewById(R.id.progress_goal_progress_bar);
            this.goalCard = view.findViewById(R.id.progress_goal_card);

            // Tapping the goal card asks the fragment to open the goal picker.
            this.goalCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callback.showGoalPicker();
                }
            });

            view.setTag(this);
        }
    }

    /**
     * Formats x values as a short month and day in the locale from PreferenceStore. The format is
     * created once per formatter instance, and setupChart makes a new instance on each call.
     */
    public class DateAxisFormatter extends ValueFormatter {
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d", PreferenceStore.getLocale(context));

        @Override
        public String format(float value) {
            return this.dateFormat.format(new Date((long) value));
        }
    }

    /**
     * Formats chart values as whole numbers with grouping, for example 1234.6 becomes "1,235".
     */
    public class ThousandsFormatter extends ValueFormatter {
        private DecimalFormat decimalFormat = new DecimalFormat("#,###");

        @Override
        public String format(float value) {
            return this.decimalFormat.format(value);
        }
    }

    /**
     * Implemented by subclasses; the rest of the adapter reads the records and goal through the
     * data field.
     */
    public abstract void setData(T data);

    @Override
    public int getItemViewType(int position) {
        // Type 0 marks the header and type 1 marks record rows, matching the check in
        // onCreateViewHolder.
        if (position == 0)
            return 0;
        else
            return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Views are inflated with attachToRoot false, because RecyclerView attaches item views
        // itself.
        return viewType == 0 ? new GoalHeaderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.component_progress_detail_header, parent, false)) : new RecordHolder(LayoutInflater.from(parent.getContext()).inflate(this.getRecordLayoutId(), parent, false));
    }

    private int getRecordLayoutId() {
        return R.layout.recycler_view_progress_record_item;
    }
}
