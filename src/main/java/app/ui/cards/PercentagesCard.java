/*
 * Fills a card with a grid of fixed percentages plus two custom percentages that the user picks.
 * The constructor wires the settings button, builds the grid labels in the order given by
 * GridAdapter.computeGridPosition, and then calls refreshResults, which reads the custom
 * percentages from PreferenceStore and binds their views. updateWeight recomputes every grid value
 * and both custom results through WeightCalculator.formatPercentOfOneRepMax, using the percentages
 * cached by the last refreshResults. The settings dialog opens a number picker tagged 4 or 5, the
 * same option codes that saveCustomValue stores. percentMode selects both the title and which pair
 * of stored custom percentages is read and written.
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
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class PercentagesCard {

	// constants
	public static final int[] percentages = {95, 90, 85, 80, 75, 70, 65, 60, 55, 50, 45, 40};

	// classes
	private AppCompatActivity activity;
	/**
	 * Target fragment for the number picker.
	 */
	private Fragment fragment;

	// widgets
	private GridAdapter adapter;
	/**
	 * Rebound on every refreshResults, so updateWeight always writes to the current views.
	 */
	private TextView customResult1, customResult2;
	private View cardView;

	// data
	private boolean simple, percentMode;
	/**
	 * Custom percentages in whole-percent units, for example 85 meaning 85%, cached for
	 * updateWeight.
	 */
	private float result1Percent, result2Percent;

	private View.OnClickListener settingsClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Passing percentMode keeps a separate stored pair for each mode.
			float result1 = PreferenceStore.getCustomPercentage1(PercentagesCard.this.activity, percentMode);
			float result2 = PreferenceStore.getCustomPercentage2(PercentagesCard.this.activity, percentMode);
			String format = PercentagesCard.this.activity.getString(R.string.calculation);
			NumberFormat percentFormat = NumberFormat.getPercentInstance();
			percentFormat.setMaximumFractionDigits(2);
			// The percent formatter multiplies by 100, so the stored value is divided by 100
			// first: 82.5 becomes 0.825 and prints as "82.5%" in an English locale, with at most
			// two fraction digits.
			CharSequence[] choices = {MessageFormat.format(format, 1, percentFormat.format(result1 / 100)),
									  MessageFormat.format(format, 2, percentFormat.format(result2 / 100))};
			AlertDialog.Builder builder = new AlertDialog.Builder(PercentagesCard.this.activity);
			builder.setTitle(R.string.custom_settings);
			builder.setItems(choices, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The picker accepts values from 0 to 200 percent.
					BigDecimal min = new BigDecimal(0);
					BigDecimal max = new BigDecimal(200);

					int style = PreferenceStore.getDialogTheme(PercentagesCard.this.activity);
					// Reference 4 marks the first entry and 5 the second; saveCustomValue uses the
					// same codes to choose which preference to write.
					new NumberPickerBuilder()
								.setFragmentManager(PercentagesCard.this.activity.getSupportFragmentManager())
								.setTargetFragment(PercentagesCard.this.fragment)
								.setStyleResId(style)
								.setPlusMinusVisibility(View.INVISIBLE)
								.setLabelText("%")
								.setMaxNumber(max)
								.setMinNumber(min)
								.setReference(which == 0 ? 4 : 5)
								.show();
				}
			});
			builder.show();
		}
	};

	//--------------------------------------------------------------------------------------
	// constructor / getters / setters
	//--------------------------------------------------------------------------------------
	public PercentagesCard(AppCompatActivity activity, Fragment fragment, View fragmentView, boolean percentMode) {
		this.activity = activity;
		this.fragment = fragment;
		this.percentMode = percentMode;

		// layout style flag from preferences
		int cardLayoutStyle = Integer.parseInt(PreferenceStore.getCardLayoutStyle(activity));
		// Any stored style other than 1 selects the simple layout; a non-numeric preference makes
		// parseInt throw.
		simple = cardLayoutStyle != 1;

		// set title
		cardView = fragmentView.findViewById(R.id.percentages_card);
		TextView cardTitle = (TextView) cardView.findViewById(R.id.rep_max_card_title);
		int title = percentMode ? R.string.percentages_title : R.string.percentages_of_1rm_title;
		cardTitle.setText(title);
		ImageButton settingsButton = (ImageButton) cardView.findViewById(R.id.card_settings_button);
		settingsButton.setOnClickListener(settingsClickListener);

		// set up recycler view with apt span count
		RecyclerView result = (RecyclerView) cardView.findViewById(R.id.results_grid);
		int spanCount = GridAdapter.computeSpanCount(activity);
		result.setLayoutManager(new GridLayoutManager(activity, spanCount));
		ViewCompat.setNestedScrollingEnabled(result, false);    // disable nested scrolling
		result.setHasFixedSize(true);

		// set up and populate adapter
		List<String> data = new ArrayList<>(12);
		int adapterSpanCount = GridAdapter.computeSpanCount(activity);
		int size = percentages.length;
		NumberFormat percentFormat = NumberFormat.getInstance();
		for(int i = 0; i < size; i++) {
			// Item i is filled from percentages[index], so the list follows the grid's visual
			// order. updateWeight applies the same mapping, so each label and its value stay in
			// the same cell.
			int index = GridAdapter.computeGridPosition(i, simple, adapterSpanCount);
			data.add(percentFormat.format(percentages[index]) + "%");
		}
		int decimalPlaces = PreferenceStore.getCalculationDecimalPlaces(activity);
		adapter = new GridAdapter(activity, data, data, simple, decimalPlaces);
		adapter.setOnItemClickListener(new GridItemClickListener(activity, true, percentMode));
		adapter.setHasStableIds(true);
		result.setAdapter(adapter);

		// Binds customResult1 and customResult2 before any updateWeight call can reach them.
		refreshResults();
	}

	//--------------------------------------------------------------------------------------
	// public
	//--------------------------------------------------------------------------------------
	public void updateWeight(double weight, int reps) {
		// update adapter values
		List<String> data = new ArrayList<>(12);
		int adapterSpanCount = GridAdapter.computeSpanCount(activity);
		int size = percentages.length;
		for(int i = 0; i < size; i++) {
			int location = GridAdapter.computeGridPosition(i, simple, adapterSpanCount);
			int percent = percentages[location];
			// Each cell's value uses the same remapped percentage as its label.
			data.add(WeightCalculator.formatPercentOfOneRepMax(activity, weight, reps, percent));
		}
		adapter.setValues(data);

		// update custom values
		String resultString1 = WeightCalculator.formatPercentOfOneRepMax(activity, weight, reps, result1Percent);
		customResult1.setText(resultString1);
		String resultString2 = WeightCalculator.formatPercentOfOneRepMax(activity, weight, reps, result2Percent);
		customResult2.setText(resultString2);
	}

	public void refreshResults() {
		NumberFormat percentFormat = NumberFormat.getPercentInstance();
		percentFormat.setMaximumFractionDigits(2);

		result1Percent = PreferenceStore.getCustomPercentage1(activity, percentMode);
		result2Percent = PreferenceStore.getCustomPercentage2(activity, percentMode);

		// set text
		customResult1 = (TextView) cardView.findViewById(R.id.custom_result_1);
		ResultClickListener listener1 = new ResultClickListener(activity, 1, result1Percent, percentMode);
		customResult1.setOnClickListener(listener1);
		customResult2 = (TextView) cardView.findViewById(R.id.custom_result_2);
		ResultClickListener listener2 = new ResultClickListener(activity, 1, result2Percent, percentMode);
		customResult2.setOnClickListener(listener2);
		TextView customInput1 = (TextView) cardView.findViewById(R.id.custom_input_1);
		String percentString1 = percentFormat.format(result1Percent / 100);
		customInput1.setText(percentString1);
		TextView customInput2 = (TextView) cardView.findViewById(R.id.custom_input_2);
		String percentString2 = percentFormat.format(result2Percent / 100);
		customInput2.setText(percentString2);
	}

	/**
	 * Options other than 4 or 5 store nothing but still trigger a refresh.
	 */
	public void saveCustomValue(int option, float value) {
		if(option == 4) {
			PreferenceStore.setCustomPercentage1(activity, value, percentMode);
		} else if(option == 5) {
			PreferenceStore.setCustomPercentage2(activity, value, percentMode);
		}
		// Only the percentage labels and listeners change here; the custom result text keeps its
		// old value until the next updateWeight.
		refreshResults();
	}
}
