/*
 * Shows a bottom sheet that, for a target weight passed in through setPercentage, works out which
 * of the user's enabled plates to load on each side of a bar and how far the loaded total falls
 * short of the target. The unit switch, the plate checkboxes, the bar weight spinner and the
 * number picker each write to PreferenceStore and then call refreshPlateCheckboxes. That method
 * rereads the plate scheme and the plate bitmask, rebuilds the checkbox array and recomputes the
 * summary through updateLoadSummary. rootView is set in onViewCreated, and every refresh looks its
 * views up through it, so no refresh can run before the view exists.
 */
package app.pelroza;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.BranoRa.OneRepMax.R;
import com.codetroopers.betterpickers.numberpicker.NumberPickerBuilder;
import com.codetroopers.betterpickers.numberpicker.NumberPickerDialogFragment;
import com.branora.onerepmax.MainActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.core.PreferenceStore;
import app.core.WeightCalculator;

/**
 * Acts as its own number picker handler, so the bar weight picker reports the chosen value back to
 * onDialogNumberSet on this instance.
 */
public class PelroZaSheet extends BottomSheetDialogFragment implements NumberPickerDialogFragment.NumberPickerDialogHandlerV2 {

    /**
     * Set in onAttach only when the context is an AppCompatActivity. It is the Context for every
     * PreferenceStore and analytics call and the target of the percentages link.
     */
    private AppCompatActivity host;

    /**
     * Groups thousands and keeps at most two decimals with no trailing zeros, so a custom bar
     * weight of 17.5 is shown as 17.5 and 15 as 15. It is used only for the custom spinner entry.
     */
    private final DecimalFormat weightFormat = new DecimalFormat("##,###.##");

    /**
     * Assigned this in onViewCreated and handed to the picker builder when the last spinner item
     * is chosen.
     */
    private NumberPickerDialogFragment.NumberPickerDialogHandlerV2 numberPickerListener;
    private View rootView;
    /**
     * The plate scheme, metric or imperial, reloaded from preferences on every refresh. It is
     * separate from PreferenceStore.isUnitsMetric, which gives the unit that percentage is entered
     * in.
     */
    private boolean useMetric;
    private SwitchMaterial metricSwitch;
    /**
     * Rebuilt on each refresh for the current scheme. Index i matches bit i of the saved plate
     * mask.
     */
    private CheckBox[] plateCheckboxes;
    /**
     * The target weight in the entered unit. It stays 0 unless setPercentage is called before the
     * view is created.
     */
    private double percentage = 0D;

    // Each imperial plate entry is the ID for the plate checkbox and its count
    private static final int[] imperialCheckboxIds = new int[] { R.id.imperial_weight_45_checkbox,
            R.id.imperial_weight_35_checkbox, R.id.imperial_weight_25_checkbox, R.id.imperial_weight_10_checkbox,
            R.id.imperial_weight_5_checkbox, R.id.imperial_weight_2_5_checkbox };
    private static final int[] imperialValueIds = new int[] { R.id.imperial_weight_45_value,
            R.id.imperial_weight_35_value, R.id.imperial_weight_25_value, R.id.imperial_weight_10_value,
            R.id.imperial_weight_5_value, R.id.imperial_weight_2_5_value };
    // Same values for metric plates
    private static final int[] metricCheckboxIds = new int[] { R.id.metric_weight_25_checkbox,
            R.id.metric_weight_20_checkbox, R.id.metric_weight_15_checkbox, R.id.metric_weight_10_checkbox,
            R.id.metric_weight_5_checkbox, R.id.metric_weight_2_5_checkbox, R.id.metric_weight_2_checkbox,
            R.id.metric_weight_1_25_checkbox, R.id.metric_weight_1_checkbox, R.id.metric_weight_0_5_checkbox };
    private static final int[] metricValueIds = new int[] { R.id.metric_weight_25_value, R.id.metric_weight_20_value,
            R.id.metric_weight_15_value, R.id.metric_weight_10_value, R.id.metric_weight_5_value,
            R.id.metric_weight_2_5_value, R.id.metric_weight_2_value, R.id.metric_weight_1_25_value,
            R.id.metric_weight_1_value, R.id.metric_weight_0_5_value };
    // Preset bar weights for the bar weight spinner
    private static final int[] imperialPresetWeights = new int[] { 45, 35 };
    /**
     * Spinner positions 0 and 1 index straight into these arrays, so the preset entries of the bar
     * weight string arrays must be listed in this order.
     */
    private static final int[] metricPresetWeights = new int[] { 20, 15 };
    // These need to be in the same order as their *CheckboxIds and *ValueIds counterparts
    private static final double[] imperialPlateWeights = new double[] { 45, 35, 25, 10, 5, 2.5 };
    /**
     * Index i is bit i of the saved mask, so reordering these entries would change which plates an
     * already saved mask enables.
     */
    private static final double[] metricPlateWeights = new double[] { 25, 20, 15, 10, 5, 2.5, 2, 1.25, 1, 0.5 };

    private View.OnClickListener percentagesLinkListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Open the percentage chart when the percentages link is clicked
            FirebaseAnalytics.getInstance(host).logEvent("HIT_PERCENTAGES_SHORTCUT", new Bundle());

            // Rounds to a whole number, for example 102.6 becomes 103.
            float displayedWeight = Math.round(percentage);
            if (host instanceof MainActivity) {
                ((MainActivity) host).showPercentages(displayedWeight);
            } else {
                // Outside MainActivity, the weight goes back to the launching activity as the
                // "viewPercentages" result extra, and the host is finished.
                Intent i = new Intent();
                i.putExtra("viewPercentages", displayedWeight);
                host.setResult(Activity.RESULT_OK, i);
                host.finish();
            }
            // The sheet is dismissed in both branches.
            dismiss();
        }
    };

    private AdapterView.OnItemSelectedListener barWeightListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // "Set bar weight" action
            if (position == parent.getCount() - 1) {
                // Picker bounds in the current plate unit.
                BigDecimal minNumberVal = new BigDecimal(0);
                BigDecimal maxNumberVal = new BigDecimal(1000);
                // The picker's reference. Metric and imperial get
                // different values.
                int pickerReference = useMetric ? 7 : 6;
                int dialogTheme = PreferenceStore.getDialogTheme(host);

                // Show a number picker dialog for the user to choose their preferred bar weight
                NumberPickerBuilder builder = new NumberPickerBuilder().setFragmentManager(getChildFragmentManager()).setStyleResId(dialogTheme).setPlusMinusVisibility(View.INVISIBLE);
                builder.setLabelText(getString(useMetric ? R.string.kg : R.string.lbs)).setMaxNumber(maxNumberVal).setMinNumber(minNumberVal).addNumberPickerDialogHandler(numberPickerListener)
                        .setReference(pickerReference).show();
                // Skips the refresh and logging below, because the value is not known yet.
                // onDialogNumberSet does both once the user confirms.
                return;
                // Custom bar weight entry
            } else if (position == parent.getCount() - 2) {
                if (useMetric) {
                    // Reselecting the custom entry reuses the last custom weight saved by
                    // onDialogNumberSet.
                    float customWeight = PreferenceStore.getCustomBarWeightMetric(host);
                    PreferenceStore.setSelectedBarWeightMetric(host, customWeight);
                } else {
                    float customWeight = PreferenceStore.getCustomBarWeightImperial(host);
                    PreferenceStore.setSelectedBarWeightImperial(host, customWeight);
                }
            } else {
                if (useMetric) {
                    PreferenceStore.setSelectedBarWeightMetric(host, metricPresetWeights[position]);
                } else
                    PreferenceStore.setSelectedBarWeightImperial(host, imperialPresetWeights[position]);
            }

            // Recomputes the plate load against the newly selected bar weight.
            refreshPlateCheckboxes();

            // Log the bar weight selection to Firebase
            Bundle args = new Bundle();
            args.putFloat("bar_weight", useMetric ? PreferenceStore.getSelectedBarWeightMetric(host) : PreferenceStore.getSelectedBarWeightImperial(host));
            args.putBoolean("weights_are_metric", useMetric);
            FirebaseAnalytics.getInstance(host).logEvent("SELECT_BAR_WEIGHT", args);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            // No-op
        }
    };

    private View.OnClickListener metricToggleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The switch has already toggled when the click arrives, so isChecked gives the new
            // scheme.
            boolean isMetricSelected = metricSwitch.isChecked();
            FirebaseAnalytics.getInstance(host).logEvent("TOGGLE_METRIC_WEIGHTS", new Bundle());
            PreferenceStore.setWeightsMetric(host, isMetricSelected);
            // Must run before updateBarWeightSpinner, because it reloads useMetric from
            // preferences and the spinner update reads that field.
            refreshPlateCheckboxes();
            updateBarWeightSpinner();
        }
    };

    private View.OnClickListener plateCheckboxListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            savePlates();
            FirebaseAnalytics.getInstance(host).logEvent("CHANGE_PLATE_LOADER_CHECKBOXES", new Bundle());
        }
    };

    /**
     * Returns the weight in the entered unit, followed by a bracketed conversion only when the
     * entered unit and the plate scheme differ (the XOR). For example, 225 entered in pounds with
     * metric plates converts to about 102 kg in brackets. weightIsMetric is the unit of the weight
     * argument.
     */
    private String formatWeight(double weight, boolean weightIsMetric, boolean inMetric) {
        String formattedKgWeight = "";

        if (weightIsMetric ^ inMetric) {
            double kgWeight = inMetric ? WeightCalculator.toKilograms(weight) : WeightCalculator.toPounds(weight);
            int rounding = PreferenceStore.getCalculationDecimalPlaces(getContext());
            formattedKgWeight = String.format(" (%s)", WeightCalculator.formatWeightWithUnit(host, kgWeight, inMetric, rounding, false));
        }

        return String.format("%s%s", WeightCalculator.formatWeight(host, weight), formattedKgWeight);
    }

    // Called when any plate is checked or unchecked by the user. Updates preferences with the
    // current plate loader state
    private void savePlates() {
        // Packs the checkbox states into a bitmask. For example, imperial plates with only 45 and
        // 10 checked set bits 0 and 3, giving 9.
        int savedBinary = 0;

        for (int i = 0; i < plateCheckboxes.length; i++) {
            if (plateCheckboxes[i].isChecked()) {
                savedBinary = savedBinary | (1 << i);
            }
        }

        if (useMetric) {
            PreferenceStore.setMetricWeightCheckboxes(host, savedBinary);
        } else {
            PreferenceStore.setImperialWeightCheckboxes(host, savedBinary);
        }

        // Recomputes the load so that it uses only the plates now enabled.
        refreshPlateCheckboxes();
    }

    /**
     * Builds the same weight text that formatWeight gives for percentage: the entered value plus a
     * bracketed value in the other unit when the two units differ.
     */
    private void updatePercentageText(boolean weightIsMetric, boolean inMetric) {
        String formattedKgWeight = "";

        if (weightIsMetric ^ inMetric) {
            // Converts into the unit opposite the entered one, the unit the bracketed value is labelled with.
            double kgWeight = weightIsMetric ? WeightCalculator.toPounds(percentage) : WeightCalculator.toKilograms(percentage);
            int rounding = PreferenceStore.getCalculationDecimalPlaces(getContext());
            formattedKgWeight = String.format(" (%s)", WeightCalculator.formatWeightWithUnit(host, kgWeight, !weightIsMetric, rounding, false));
        }

        TextView percentageText = (TextView) rootView.findViewById(R.id.bottom_sheet_text_view);
        percentageText.setText(String.format("%s%s", WeightCalculator.formatWeight(host, percentage), formattedKgWeight));
    }

    // Called when the selected unit changes to update the spinner with the new bar weights
    private void updateBarWeightSpinner() {
        Spinner barWeightSpinner = (Spinner) rootView.findViewById(R.id.bar_weight_spinner);

        int menuItemsId = useMetric ? R.array.bar_weights_metric : R.array.bar_weights_imperial;
        float customBarWeight = useMetric ? PreferenceStore.getCustomBarWeightMetric(host) : PreferenceStore.getCustomBarWeightImperial(host);
        float defaultBarWeight = useMetric ? PreferenceStore.getSelectedBarWeightMetric(host) : PreferenceStore.getSelectedBarWeightImperial(host);

        // Add the custom bar weight menu item to the correct position
        List<String> barWeights = new ArrayList<>(Arrays.asList(getResources().getStringArray(menuItemsId)));
        String addedText = getString(useMetric ? R.string.x_kg : R.string.x_lbs);
        // The custom entry always goes at index 2, right after the two presets, which matches the
        // position checks in barWeightListener.
        barWeights.add(2, MessageFormat.format(addedText, weightFormat.format(customBarWeight)));

        // Select the entry that matches the current bar weight
        int[] presetWeights = useMetric ? metricPresetWeights : imperialPresetWeights;
        int selected = 0;
        // An exact match with the custom weight wins. Otherwise the second preset is chosen, and
        // any other saved weight falls back to index 0. For example, metric with 15 selected and a
        // custom weight of 17.5 selects 1.
        if (customBarWeight == defaultBarWeight) {
            selected = 2;
        } else if (defaultBarWeight == presetWeights[1]) {
            selected = 1;
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(host, R.layout.spinner_layout, barWeights);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        barWeightSpinner.setAdapter(dataAdapter);
        barWeightSpinner.setSelection(selected, true);
        barWeightSpinner.setOnItemSelectedListener(barWeightListener);
    }

    // Checks the plates in the plate loader based on the app's saved state
    private void refreshPlateCheckboxes() {

        // Rereads the scheme on every call, so the switch, checkbox, spinner and picker paths all
        // act on the saved value.
        useMetric = PreferenceStore.isWeightsMetric(host);
        // The switch and its listener are looked up and attached again on every refresh.
        metricSwitch = (SwitchMaterial) rootView.findViewById(R.id.weights_are_metric_switch);
        metricSwitch.setChecked(useMetric);
        metricSwitch.setOnClickListener(metricToggleListener);

        // Inflate and show the correct plate loader depending on the weight scheme selected
        View stub;

        if (useMetric) {
            stub = rootView.findViewById(R.id.metric_weight_checkboxes);
        } else {
            stub = rootView.findViewById(R.id.imperial_weight_checkboxes);
        }

        // The first time a scheme is shown its stub is inflated. On a later call the lookup
        // returns a view that is not a stub, and that view is used directly.
        if (stub instanceof ViewStub) {
            stub = ((ViewStub) stub).inflate();
        }

        // Only the chosen layout is made visible; the other scheme's layout, inflated or not, is
        // hidden.
        rootView.findViewById(R.id.imperial_weight_checkboxes).setVisibility(useMetric ? View.GONE : View.VISIBLE);
        rootView.findViewById(R.id.metric_weight_checkboxes).setVisibility(useMetric ? View.VISIBLE : View.GONE);

        int prefPlates = useMetric ? PreferenceStore.getMetricWeightCheckboxes(host) : PreferenceStore.getImperialWeightCheckboxes(host);

        // Select which plates to use based on the user's preferred weight scheme
        double[] plateWeights = useMetric ? metricPlateWeights : imperialPlateWeights;
        int[] checkboxIds = useMetric ? metricCheckboxIds : imperialCheckboxIds;
        int[] valueTextIds = useMetric ? metricValueIds : imperialValueIds;

        boolean[] platesChecked = new boolean[plateWeights.length];
        plateCheckboxes = new CheckBox[checkboxIds.length];
        TextView[] plateCounts = new TextView[plateWeights.length];

        // Set OnClickListeners on each checkbox and retrieve views for the plate loader summary
        for (int i = 0; i < checkboxIds.length; i++) {
            // Looked up inside the inflated layout, not through rootView.
            plateCheckboxes[i] = stub.findViewById(checkboxIds[i]);
            plateCheckboxes[i].setOnClickListener(plateCheckboxListener);
            plateCounts[i] = stub.findViewById(valueTextIds[i]);
        }

        // Compare against powers of 2 to see if the nth place in binary is a 1
        // Index 0 is the heaviest plate (45 or 25)
        for (int i = 0; i < checkboxIds.length; i++) {
            // Shift binds tighter than &, so this tests bit i. With mask 9, plates 0 and 3 are
            // checked.
            boolean plateIsChecked = (1 << i & prefPlates) > 0;

            plateCheckboxes[i].setChecked(plateIsChecked);
            platesChecked[i] = plateIsChecked;
        }

        updateLoadSummary(platesChecked, plateWeights, plateCounts);
    }

    /**
     * Works in the plate scheme's unit, then converts the results back to the entered unit for
     * display. countSummaries, plateWeights and platesChecked are indexed alike, heaviest plate
     * first.
     */
    private void updateLoadSummary(boolean[] platesChecked, double[] plateWeights, TextView[] countSummaries) {
        boolean weightIsMetric = PreferenceStore.isUnitsMetric(host);
        // Rounded to a whole number in the entered unit. It is replaced below when the plate
        // scheme uses the other unit.
        double weightToLoad = Math.round(percentage);
        double barWeight = useMetric ? PreferenceStore.getSelectedBarWeightMetric(host) : PreferenceStore.getSelectedBarWeightImperial(host);

        if (!weightIsMetric && useMetric) {
            weightToLoad = Math.round(WeightCalculator.toKilograms(percentage));
        } else if (weightIsMetric && !useMetric) {
            weightToLoad = Math.round(WeightCalculator.toPounds(percentage));
        }

        updatePercentageText(weightIsMetric, useMetric);

        String totalWeight = formatWeight(percentage, weightIsMetric, useMetric);

        TextView totalWeightText = (TextView) rootView.findViewById(R.id.bottom_sheet_text_view);
        totalWeightText.setText(totalWeight);

        // Weight left to load on each side of the bar
        double platesWeight = (weightToLoad - barWeight) / 2D;

        int[] loadSummary = new int[plateWeights.length];
        // For each checked plate, heaviest first, use as many as fit. If none fit, show a dash
        for (int i = 0; i < plateWeights.length; i++) {
            String newText;

            if (platesChecked[i]) {
                double nextPlateWeight = plateWeights[i];

                if (platesWeight >= nextPlateWeight) {
                    // Greedy fill: with 92.5 per side and 45 enabled, this uses two 45s and leaves
                    // 2.5 for the lighter plates.
                    loadSummary[i] = (int) Math.floor(platesWeight / nextPlateWeight);
                    platesWeight = platesWeight - (nextPlateWeight * loadSummary[i]);
                }

                newText = "-";
                if (loadSummary[i] != 0)
                    newText = "x" + loadSummary[i];
                countSummaries[i].setText(newText);
            } else {
                // The plate is disabled, use a dash
                countSummaries[i].setText("-");
            }
        }

        // Loaded total is the target minus what could not be placed on both sides. In the example,
        // if 2.5 is left per side, 230 gives 225 loaded and a difference of 5. With a 30 lb target
        // on a 45 lb bar, it gives 45 loaded.
        double bottomSheetWeight = ((int) Math.round(weightToLoad - (platesWeight * 2)));
        int bottomSheetDifference = ((int) Math.round(weightToLoad - bottomSheetWeight));

        // Converts back to the entered unit, so formatWeight shows the entered unit first and the
        // plate unit in brackets.
        if (!weightIsMetric && useMetric) {
            bottomSheetWeight = Math.round(WeightCalculator.toPounds(bottomSheetWeight));
            bottomSheetDifference = (int) Math.round(WeightCalculator.toPounds(bottomSheetDifference));
        } else if (weightIsMetric && !useMetric) {
            bottomSheetWeight = Math.round(WeightCalculator.toKilograms(bottomSheetWeight));
            bottomSheetDifference = (int) Math.round(WeightCalculator.toKilograms(bottomSheetDifference));
        }

        TextView plateLoadText = (TextView) rootView.findViewById(R.id.plate_loader_total_weight);
        plateLoadText.setText(formatWeight(bottomSheetWeight, weightIsMetric, useMetric));

        TextView plateDiffText = (TextView) rootView.findViewById(R.id.plate_loader_weight_difference);
        // Negated, so a shortfall such as 5 is shown as -5 and an overshoot as a positive value.
        plateDiffText.setText(formatWeight(bottomSheetDifference * -1, weightIsMetric, useMetric));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof AppCompatActivity)
            host = (AppCompatActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        // Opens the sheet fully expanded instead of at its peek height.
        getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                BottomSheetDialog dialog = (BottomSheetDialog) dialogInterface;
                View bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });

        // Inflate the base layout
        return View.inflate(host, R.layout.fragment_bottom_sheet, null);
    }

    /**
     * Takes effect only if called before the view is created. A later call updates the field but
     * does not refresh the display.
     */
    public void setPercentage(double percentage) {
        this.percentage = percentage;
    }

    @Override
    public void onViewCreated(final View v, Bundle savedState) {
        // Stored first, because both calls below look up their views through rootView.
        rootView = v;

        refreshPlateCheckboxes();
        updateBarWeightSpinner();

        TextView percentageText = (TextView) v.findViewById(R.id.percentages_link);
        percentageText.setOnClickListener(percentagesLinkListener);

        numberPickerListener = this;

        FirebaseAnalytics.getInstance(host).logEvent("VIEW_WEIGHT_DETAIL_SHEET", new Bundle());
    }

    @Override
    public void onDialogNumberSet(int reference, BigInteger number, double decimal, boolean isNegative, BigDecimal fullNumber) {
        // fullNumber keeps any decimal part. Saving it as both the custom and the selected weight
        // makes the rebuilt spinner select the custom entry at index 2. The reference argument is
        // not read.
        if (useMetric) {
            // Save the metric bar weight and custom bar weight preferences
            PreferenceStore.setSelectedBarWeightMetric(host, fullNumber.floatValue());
            PreferenceStore.setCustomBarWeightMetric(host, fullNumber.floatValue());
        } else {
            // Save the imperial bar weight and custom bar weight preferences
            PreferenceStore.setSelectedBarWeightImperial(host, fullNumber.floatValue());
            PreferenceStore.setCustomBarWeightImperial(host, fullNumber.floatValue());
        }

        // The refresh runs before the spinner rebuild, so useMetric is current and the custom
        // entry's label shows the new weight.
        refreshPlateCheckboxes();
        updateBarWeightSpinner();

        Bundle args = new Bundle();
        args.putFloat("bar_weight", fullNumber.floatValue());
        args.putBoolean("weights_are_metric", useMetric);
        FirebaseAnalytics.getInstance(host).logEvent("SET_CUSTOM_BAR_WEIGHT", args);
    }
}
