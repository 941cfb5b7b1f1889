package app.progress;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.core.WeightCalculator;
import app.exercise.BodyWeight;
import app.exercise.BodyWeightBase;
import app.exercise.BodyWeightHistory;
import app.exercise.ExerciseRelation;
import app.progress.ui.ProgressDetailFragment;
import chart.ChartPoint;
import sorting.ChartPointComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Progress list for body weight records, with the chart at position 0 and one row per record after
 * it, newest first.
 */
public class LinearChartAdapter extends ProgressRecordAdapter<BodyWeightHistory> {

    public LinearChartAdapter(int categoryId, Context context, Boolean initiallyAboveGoal, ProgressDetailFragment callback) {
        super(categoryId, context, true, initiallyAboveGoal, callback);
    }

    @Override
    public List<ChartPoint> buildEntries(ExerciseRelation data) {
        List<ChartPoint> entries = new ArrayList<>();

        for (BodyWeightBase entry: data.getRecords()){
            entries.add(new ChartPoint(entry.getDate().getTime(), entry.getWeight()));
        }

        // Points are sorted with ChartPointComparator, so the chart never depends on the order
        // that getRecords() returns.
        Collections.sort(entries, new ChartPointComparator());

        return entries;
    }

    @Override
    public void setData(BodyWeightHistory data) {
        this.data = data;

        // nothing more to compute without records
        if (data.getRecords().size() == 0) {
            notifyDataSetChanged();
            return;
        }

        // the list is newest first, so the start value is its last element
        startValue = data.records.get(data.records.size() - 1).getWeight();

        // latest value is first element in list, because list is reversed
        latestValue = data.records.get(0).getWeight();

        // the best value depends on the goal direction
        // if goal is above, best value is the largest value
        // if below, then best value is the smallest
        if (data.category.goal != null) {

            // The direction is fixed by the goal against the first recorded value, so a goal equal
            // to the start counts as below.
            goalAbove = data.category.goal > startValue;

            // The search starts from the start value, so bestValue is never worse than where the
            // user began.
            double tempBestValue = startValue;

            for (BodyWeight entry : data.records) {
                float value = entry.getWeight();
                if (goalAbove && tempBestValue < value)
                    tempBestValue = value;

                if (!goalAbove && tempBestValue > value)
                    tempBestValue = value;
            }

            bestValue = tempBestValue;

        } else {
            // Without a goal there is no direction, so both are cleared rather than left over from
            // earlier data.
            bestValue = null;
            goalAbove = null;
        }

        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (position == 0) {
            setupChart((ProgressRecordAdapter.GoalHeaderHolder)holder);
            return;
        }

        RecordHolder recordHolder = (RecordHolder) holder;
        // Row positions are offset by one for the chart header, so row 1 maps to record 0.
        BodyWeightBase thisWeight = data.getRecords().get(position - 1);

        Float compareWeight = null;

        // The next record in the list is the older one. The last row has none, so it gets a null
        // compare value.
        if (position < data.getRecords().size())
            compareWeight = data.getRecords().get(position).getWeight();

        bindRecordDiff(recordHolder,
                compareWeight,
                thisWeight.getWeight());

        recordHolder.recordSubtitle.setText(null);

        recordHolder.recordedWeight.setText(WeightCalculator.formatWeightExact(context, thisWeight.getWeight()));
        recordHolder.dateText.setText(DateUtils.getRelativeTimeSpanString(thisWeight.getDate().getTime()));

        recordHolder.notesIcon.setVisibility(TextUtils.isEmpty(thisWeight.getNotes()) ? View.INVISIBLE : View.VISIBLE);
    }
}
