/*
 * Computes and shows two strength scores from a one-rep-max estimate, body weight, unit settings
 * and a sex flag. Body weight starts from PreferenceStore and is replaced by the last record
 * emitted by BodyWeightRepository. Tapping the body weight opens a number picker tagged 2, whose
 * value setBodyWeight stores. Tapping the gender icon flips and stores the flag. Every change goes
 * through recalculate, which reruns updateWilks with the weight and reps cached by its last call;
 * both are zero until updateWilks is first called.
 */
package app.ui.cards;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageSwitcher;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import com.BranoRa.OneRepMax.R;
import com.codetroopers.betterpickers.numberpicker.NumberPickerBuilder;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import app.core.PreferenceStore;
import app.core.WeightCalculator;
import app.exercise.BodyWeightHistory;
import app.exercise.BodyWeightRepository;

public class WilksCard {

	// classes
	final private DecimalFormat decimalFormat = new DecimalFormat("##,###.##");
	/**
	 * Always shows two decimals, for example 312.4 as "312.40".
	 */
	final private DecimalFormat twoDecimalFormat = new DecimalFormat("##,###.00");
	private FragmentManager fragmentManager;
	private Fragment fragment;
	private Context context;

	// widgets
	private ImageSwitcher genderImage; // switches female icon for a male one, and vice-versa
	private TextView bodyWeightText;
	private TextSwitcher wilksTotalText, wilksTotal2020Text; // two text fields respectively for the WILKS and WILKS 2020 scores

	// data
	private double weight;
	/**
	 * Cached by updateWilks so that recalculate can rerun the scores after body weight, sex or
	 * units change.
	 */
	private int reps;
	private float bodyWeight;
	/**
	 * useKg describes body weight only; the lift's units are read from preferences again on every
	 * updateWilks call.
	 */
	private boolean useKg, isFemale; // bodyWeight uses either kg or lbs depending on this value

	private View.OnClickListener bodyWeightClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String units = WilksCard.this.context.getString(WilksCard.this.useKg ? R.string.kg : R.string.lbs);
			// The picker accepts 0 to 1000 in the current body-weight unit, with decimals allowed.
			BigDecimal min = new BigDecimal("0");
			BigDecimal max = new BigDecimal("1000");

			int style = PreferenceStore.getDialogTheme(WilksCard.this.context);
			// Reference 2 identifies this picker's result.
			new NumberPickerBuilder()
						.setFragmentManager(WilksCard.this.fragmentManager)
						.setTargetFragment(WilksCard.this.fragment)
						.setStyleResId(style)
						.setPlusMinusVisibility(View.INVISIBLE)
						.setDecimalVisibility(View.VISIBLE)
						.setLabelText(units)
						.setMaxNumber(max)
						.setMinNumber(min)
						.setReference(2)
						.show();
		}
	};

	private View.OnClickListener genderClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The new flag is stored before the icon and scores update, so both read the new
			// value.
			WilksCard.this.isFemale = !WilksCard.this.isFemale;
			PreferenceStore.setFemale(WilksCard.this.context, WilksCard.this.isFemale);
			WilksCard.this.updateGenderIcon();
			WilksCard.this.recalculate();
		}
	};

	//--------------------------------------------------------------------------------------
	// constructors / getters / setters
	//--------------------------------------------------------------------------------------
	public WilksCard(@NonNull AppCompatActivity activity, View fragmentView,
					 @NonNull FragmentManager fragmentManager, @NonNull Fragment fragment) {
		// enable vector icons for backwards compatibility
		AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

		context = activity;
		this.fragmentManager = fragmentManager;
		this.fragment = fragment;
		bodyWeightText = (TextView) fragmentView.findViewById(R.id.wilksBodyWeight);
		genderImage = (ImageSwitcher) fragmentView.findViewById(R.id.wilksGender);
		wilksTotalText = (TextSwitcher) fragmentView.findViewById(R.id.wilksTotal);
		wilksTotal2020Text = (TextSwitcher) fragmentView.findViewById(R.id.wilksTotal2020);

		bodyWeightText.setOnClickListener(bodyWeightClickListener);
		genderImage.setOnClickListener(genderClickListener);

		// load stored preference values
		bodyWeight = PreferenceStore.getBodyWeight(context);
		useKg = PreferenceStore.isUnitsMetric(context);
		isFemale = PreferenceStore.isFemale(context);

		// use last saved body weight
		BodyWeightRepository repository = new BodyWeightRepository(activity.getApplication());
		// The observer is tied to the fragment's view lifecycle.
		repository.getCategory().observe(fragment.getViewLifecycleOwner(), new Observer<BodyWeightHistory>() {
			@Override
			public void onChanged(@Nullable final BodyWeightHistory history) {
				// A null or empty history keeps the body weight loaded from preferences.
				if(history == null) return;
				if(history.records.size() > 0) {
					// The last list entry is taken as the current weight. Unlike setBodyWeight,
					// this value is not written back to PreferenceStore.
					bodyWeight = history.records.get(history.records.size() - 1).getWeight();
					updateBodyWeightText();
					recalculate();
				}
			}
		});

		// Shows the preference body weight and icon immediately, before the repository emits.
		updateBodyWeightText();
		updateGenderIcon();
		setupAnimations();
	}

	//--------------------------------------------------------------------------------------
	// public
	//--------------------------------------------------------------------------------------
	/**
	 * Updates the score for the WILKS and 2020 WILKS categories
	 *
	 * @param weight The weight used.
	 * @param reps   The number of reps performed.
	 */
	public void updateWilks(double weight, int reps) {
		// Lift units come from the current preference each call, independently of the useKg field.
		boolean liftKgs = PreferenceStore.isUnitsMetric(context);
		this.weight = weight;
		this.reps = reps;

		// calculate 1RM, then the score based on the result
		final double result_1RM = WeightCalculator.averageOneRepMax(context, weight, reps, 1);
		final double resultWilks = WeightCalculator.wilksScore(result_1RM, liftKgs, bodyWeight, useKg, isFemale);
		final double result2020Wilks = WeightCalculator.wilks2020Score(result_1RM, liftKgs, bodyWeight, useKg, isFemale);

		// update widgets
		wilksTotalText.setText(twoDecimalFormat.format(resultWilks));
		wilksTotal2020Text.setText(twoDecimalFormat.format(result2020Wilks));
	}

	/**
	 * Stores the value, then refreshes the text and scores in that order.
	 */
	public void setBodyWeight(float value) {
		bodyWeight = value;
		PreferenceStore.setBodyWeight(context, bodyWeight);
		updateBodyWeightText();
		recalculate();
	}

	/**
	 * Neither the text nor the scores are refreshed here; the new unit applies from the next
	 * recalculation.
	 */
	public void setUseKg(boolean useKg) {
		this.useKg = useKg;
	}

	//--------------------------------------------------------------------------------------
	// private
	//--------------------------------------------------------------------------------------
	// updates the wilks scores using the current values
	private void recalculate() {
		updateWilks(weight, reps);
	}

	/**
	 * Sets the bodyweight text for the WILKS calculator.
	 */
	private void updateBodyWeightText() {
		bodyWeightText.setText(decimalFormat.format(bodyWeight));
	}

	/**
	 * Updates the Male/Female icon.
	 */
	private void updateGenderIcon() {
		// set color to theme color
		int[] attrs = {android.R.attr.textColorPrimary};
		TypedValue typedValue = new TypedValue();
		TypedArray typedArray = context.obtainStyledAttributes(typedValue.data, attrs);
		// Falls back to color 0 if the attribute does not resolve; recycle returns the array for
		// reuse.
		int color = typedArray.getColor(0, 0);
		typedArray.recycle();

		int drawableId = isFemale ? R.drawable.female : R.drawable.male;
		Drawable drawable = ContextCompat.getDrawable(context, drawableId);
		// SRC_IN keeps the icon's shape and paints its visible pixels in the theme text color.
		drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
		genderImage.setImageDrawable(drawable);
	}

	private void setupAnimations() {
		Animation fadeIn = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
		Animation fadeOut = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);

		// The fade-in lasts 300 ms and the fade-out 150 ms. All three switchers share these same
		// two Animation objects.
		fadeIn.setDuration(300);
		fadeOut.setDuration(150);
		genderImage.setInAnimation(fadeIn);
		genderImage.setOutAnimation(fadeOut);
		wilksTotalText.setInAnimation(fadeIn);
		wilksTotalText.setOutAnimation(fadeOut);
		wilksTotal2020Text.setInAnimation(fadeIn);
		wilksTotal2020Text.setOutAnimation(fadeOut);
	}
}
