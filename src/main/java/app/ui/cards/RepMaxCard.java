/*
 * Shows estimated maxes for a fixed list of rep counts plus two rep counts that the user picks.
 * The constructor reads the layout style and calls setupViews, which loads the two custom rep
 * counts from PreferenceStore and binds their views and the settings button. It then fills the
 * grid with "x RM" labels in the order from GridAdapter.computeGridPosition. updateWeight fills
 * the grid and both custom results through WeightCalculator.formatAverageOneRepMax. The settings
 * dialog opens a number picker tagged 3 or 11, and saveCustomReps stores the chosen count and
 * calls setupViews again.
 */
package app.ui.cards;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.BranoRa.OneRepMax.R;
import com.codetroopers.betterpickers.numberpicker.NumberPickerBuilder;

import androidx.appcompat.app.AlertDialog;

import app.core.PreferenceStore;
import app.core.WeightCalculator;
import listeners.GridItemClickListener;
import listeners.ResultClickListener;
import app.progress.GridAdapter;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Each grid entry and custom result passes its rep count as the last argument of
 * formatAverageOneRepMax.
 */
public class RepMaxCard {

	// constants
	// reps to include in the grid layout
	public static final int[] repCounts = {2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 15};

	// classes
	private AppCompatActivity activity;
	private Fragment fragment;

	// widgets
	private GridAdapter adapter;

	// data
	private int reps1 = 1, reps2 = 5;
	/**
	 * Holds the whole fragment view passed to the constructor, so every findViewById here searches
	 * that entire view.
	 */
	private View cardView;
	/**
	 * Reassigned by every setupViews call.
	 */
	private TextView customResult1, customResult2;
	private boolean simple;

	private View.OnClickListener settingsClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The first entry shows getCustomRepMax2 and the second shows getCustomRepMax,
			// matching how setupViews assigns reps1 and reps2.
			String reps1String = MessageFormat.format(activity.getString(R.string.x_rep_max),
				PreferenceStore.getCustomRepMax2(activity));
			String reps2String = MessageFormat.format(activity.getString(R.string.x_rep_max),
				PreferenceStore.getCustomRepMax(activity));
			String format = activity.getString(R.string.calculation);
			CharSequence[] choices = {MessageFormat.format(format, 1, reps1String),
				MessageFormat.format(format, 2, reps2String)};
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(R.string.custom_settings);
			builder.setItems(choices, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// With the decimal key hidden, the picker accepts whole rep counts from 1 to
					// 20.
					BigDecimal min = new BigDecimal(1);
					BigDecimal max = new BigDecimal(20);

					int style = PreferenceStore.getDialogTheme(activity);
					// Reference 3 marks the first entry and 11 the second; saveCustomReps treats 3
					// as the first and any other code as the second.
					new NumberPickerBuilder()
						.setFragmentManager(activity.getSupportFragmentManager())
						.setTargetFragment(fragment)
						.setStyleResId(style)
						.setPlusMinusVisibility(View.INVISIBLE)
						.setDecimalVisibility(View.INVISIBLE)
						.setLabelText(activity.getResources().getString(R.string.reps))
						.setMaxNumber(max)
						.setMinNumber(min)
						.setReference(which == 0 ? 3 : 11)
						.show();
				}
			});
			builder.show();
		}
	};

	//--------------------------------------------------------------------------------------
	// constructor / getters / setters
	//--------------------------------------------------------------------------------------
	public RepMaxCard(AppCompatActivity activity, Fragment fragment, View fragmentView) {
		this.activity = activity;
		this.fragment = fragment;
		cardView = fragmentView;

		// layout style flag from preferences
		int cardLayoutStyle = Integer.parseInt(PreferenceStore.getCardLayoutStyle(activity));
		simple = cardLayoutStyle != 1;

		// Runs before the grid is built, so the custom result fields are set before updateWeight
		// can use them.
		setupViews();

		// set up recycler view with apt span count
		RecyclerView result = (RecyclerView) cardView.findViewById(R.id.results_grid);
		int spanCount = GridAdapter.computeSpanCount(this.activity);
		result.setLayoutManager(new GridLayoutManager(this.activity, spanCount));
		ViewCompat.setNestedScrollingEnabled(result, false);    // disable nested scrolling
		result.setHasFixedSize(true);

		// set up adapter
		List<String> data = new ArrayList<>(12);
		int adapterSpanCount = GridAdapter.computeSpanCount(this.activity);
		int size = repCounts.length;
		for(int i = 0; i < size; i++) {
			// Uses the same position mapping as updateWeight, so labels and values line up.
			int location = GridAdapter.computeGridPosition(i, simple, adapterSpanCount);
			int reps = repCounts[location];
			// The rep count is inserted into the x_rm pattern, for example 8 giving an "8 RM"
			// style label.
			data.add(MessageFormat.format(activity.getString(R.string.x_rm), reps));
		}
		int decimalPlaces = PreferenceStore.getCalculationDecimalPlaces(activity);
		adapter = new GridAdapter(this.activity, data, data, simple, decimalPlaces);
		adapter.setHasStableIds(true);
		adapter.setOnItemClickListener(new GridItemClickListener(this.activity, false, false));
		result.setAdapter(adapter);
	}

	//--------------------------------------------------------------------------------------
	// public
	//--------------------------------------------------------------------------------------
	public void updateWeight(double weight, int reps) {
		// Both custom results are written directly; the grid values are collected first and pushed
		// to the adapter at the end.
		List<String> data = new ArrayList<>(12);

		// set text
		String resultString1 = WeightCalculator.formatAverageOneRepMax(activity, weight, reps, this.reps1);
		customResult1.setText(resultString1);

		// update adapter values
		int adapterSpanCount = GridAdapter.computeSpanCount(activity);
		int size = repCounts.length;
		for(int i = 0; i < size; i++) {
			int location = GridAdapter.computeGridPosition(i, simple, adapterSpanCount);
			int repCount = repCounts[location];
			// The user's weight and reps are combined with each grid cell's target rep count.
			data.add(WeightCalculator.formatAverageOneRepMax(activity, weight, reps, repCount));
		}

		String resultString2 = WeightCalculator.formatAverageOneRepMax(activity, weight, reps, this.reps2);
		customResult2.setText(resultString2);

		adapter.setValues(data);
	}

	/**
	 * Option 3 writes the first custom count and any other option writes the second.
	 */
	public void saveCustomReps(int option, int value) {
		if(option == 3) {
			PreferenceStore.setCustomRepMax2(activity, value);
		} else {
			PreferenceStore.setCustomRepMax(activity, value);
		}
		// Rebinds the labels and listeners only; the custom result text is recalculated on the
		// next updateWeight.
		setupViews();
	}

	//--------------------------------------------------------------------------------------
	// private
	//--------------------------------------------------------------------------------------
	private void setupViews() {
		// set rep texts
		this.reps1 = PreferenceStore.getCustomRepMax2(activity);
		// reps1 comes from getCustomRepMax2 and reps2 from getCustomRepMax. The dialog and
		// saveCustomReps keep this same pairing.
		this.reps2 = PreferenceStore.getCustomRepMax(activity);

		// set text
		customResult1 = (TextView) cardView.findViewById(R.id.custom_result_1);
		// Each custom result click listener receives its rep count and 100f.
		ResultClickListener listener1 = new ResultClickListener(activity, this.reps1, 100f, false);
		customResult1.setOnClickListener(listener1);
		customResult2 = (TextView) cardView.findViewById(R.id.custom_result_2);
		ResultClickListener listener2 = new ResultClickListener(activity, this.reps2, 100f, false);
		customResult2.setOnClickListener(listener2);

		TextView customInput1 = (TextView) cardView.findViewById(R.id.custom_input_1);
		String input1 = MessageFormat.format(activity.getString(R.string.x_rep_max), this.reps1);
		customInput1.setText(input1);
		TextView customInput2 = (TextView) cardView.findViewById(R.id.custom_input_2);
		String input2 = MessageFormat.format(activity.getString(R.string.x_rep_max), this.reps2);
		customInput2.setText(input2);

		ImageButton settingsButton = (ImageButton) cardView.findViewById(R.id.card_settings_button);
		// Rebinding on each setupViews call replaces the previous listener with the same one.
		settingsButton.setOnClickListener(settingsClickListener);
	}
}
