/*
 * Feeds an exercise's progress screen with an estimated one-rep max per session, computed by
 * WeightCalculator.averageOneRepMax from each record's weight and reps. buildEntries turns the
 * records into chart points ordered by ChartPointComparator. setData stores the record list and
 * derives the start, latest and best estimates from its newest-first order, then refreshes the
 * list. onBindViewHolder hands position 0 to the chart header and binds every later position to
 * one session, comparing it with the next older session in the list.
 */
package app.progress;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.core.WeightCalculator;
import app.exercise.BodyWeightBase;
import app.exercise.Calculation;
import app.exercise.ExerciseRelation;
import app.exercise.ExerciseWithWeights;
import app.progress.ui.ProgressDetailFragment;
import chart.ChartPoint;
import sorting.ChartPointComparator;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EpleyChartAdapter extends ProgressRecordAdapter<ExerciseWithWeights> {

    public EpleyChartAdapter(int categoryId, Context context, ProgressDetailFragment callback) {
        super(categoryId, context, false, true, callback);
    }

    @Override
    public List<ChartPoint> buildEntries(ExerciseRelation data) {
        List<ChartPoint> entries = new ArrayList<>();

        for (BodyWeightBase o : data.getRecords()) {
            // Every record must be a Calculation; any other BodyWeightBase subtype here throws
            // ClassCastException.
            Calculation entry = (Calculation) o;
            // The chart plots the estimate, not the lifted weight, so every point is on the same
            // scale as startValue, latestValue and bestValue.
            float oneRepMax = (float) WeightCalculator.averageOneRepMax(context, entry.getWeight(), entry.getReps(), 1);
            entries.add(new ChartPoint(entry.getDate().getTime(), oneRepMax));
        }

        // Sorting makes the chart independent of the newest-first order that setData relies on.
        Collections.sort(entries, new ChartPointComparator());

        return entries;
    }

    @Override
    public void setData(ExerciseWithWeights data) {
        // The data is stored before the empty check so the header and rows bind to the new object
        // even when it has no records.
        this.data = data;

        // nothing more to compute without records
        if (data.getRecords().size() == 0) {
            notifyDataSetChanged();
            return;
        }

        // the list is newest first, so the start value is its last element
        Calculation first = data.records.get(data.records.size() - 1);
        startValue = WeightCalculator.averageOneRepMax(context, first.getWeight(), first.getReps(), 1);

        // latest value is first element in list, because list is reversed
        Calculation last = data.records.get(0);
        latestValue = WeightCalculator.averageOneRepMax(context, last.getWeight(), last.getReps(), 1);

        // just get the largest value
        double tempBestValue = 0;

        for (Calculation entry : data.records) {
            double value = WeightCalculator.averageOneRepMax(context, entry.getWeight(), entry.getReps(), 1);
            if (tempBestValue < value)
                tempBestValue = value;
        }

        bestValue = tempBestValue;

        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Row 0 is the chart header, so record rows are shifted by one and position p shows record
        // p - 1.
        if (position == 0) {
            setupChart((ProgressRecordAdapter.GoalHeaderHolder)holder);
            return;
        }

        RecordHolder recordHolder = (RecordHolder) holder;
        Calculation thisSession = data.getRecords().get(position - 1);

        Float compareValue = null;

        // The older session sits at index position. With three records, position 3 binds index 2,
        // which has no older entry, so compareValue stays null.
        if (position < data.getRecords().size()) {
            Calculation previousSession = data.getRecords().get(position);

            compareValue = (float) WeightCalculator.averageOneRepMax(context,
                    previousSession.getWeight(), previousSession.getReps(),
                    1);
        }

        bindRecordDiff(recordHolder,
                compareValue,
                (float) WeightCalculator.averageOneRepMax(context,
                        thisSession.getWeight(), thisSession.getReps(), 1));

        recordHolder.recordedWeight.setText(WeightCalculator.formatAverageOneRepMax(context,
                thisSession.getWeight(), thisSession.getReps(), 1));
        // The subtitle shows the raw set the estimate came from, such as weight 100 and 5 reps as
        // "100 x 5".
        recordHolder.recordSubtitle.setText(MessageFormat.format("{0} x {1}", thisSession.getWeight(), thisSession.getReps()));
        recordHolder.dateText.setText(DateUtils.getRelativeTimeSpanString(thisSession.getDate().getTime()));

        // INVISIBLE rather than GONE keeps the row layout the same whether or not notes exist.
        recordHolder.notesIcon.setVisibility(TextUtils.isEmpty(thisSession.getNotes()) ? View.INVISIBLE : View.VISIBLE);
    }


}
