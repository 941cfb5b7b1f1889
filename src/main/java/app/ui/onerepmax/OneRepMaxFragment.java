/*
 * Lets the user enter a lifted weight and a rep count, through number pickers, step buttons or an
 * optional slider, and feeds both values to three cards (rep max, percentages and body-weight
 * score) through refreshCalculators. The two values are shared state: bindViews loads them from
 * PreferenceStore, and updateWeightControls and updateRepsControls write them back after every
 * change. Calls must come in lifecycle order: onAttach supplies activity, onCreateView binds the
 * views and cards, and onStart sets analytics and wires the activity's floating button. That
 * button opens a dialog that observes the exercise list, and picking an exercise inserts a
 * Calculation from the callback given to the interstitial manager. Picker results from this
 * fragment and from the cards come back to onDialogNumberSet and are routed there by reference id.
 */
package app.ui.onerepmax;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.BranoRa.OneRepMax.R;
import com.codetroopers.betterpickers.numberpicker.NumberPickerBuilder;
import com.codetroopers.betterpickers.numberpicker.NumberPickerDialogFragment;
import com.branora.onerepmax.MainActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.List;

import app.core.InterstitialAdManager;
import app.core.PreferenceStore;
import app.core.RatingPrompter;
import app.core.WeightCalculator;
import app.exercise.Calculation;
import app.exercise.CalculationRepository;
import app.exercise.Exercise;
import app.exercise.ExerciseRepository;
import app.progress.ui.DialogHelper;
import app.progress.ui.ExerciseProgressFragment;
import app.ui.cards.PercentagesCard;
import app.ui.cards.RepMaxCard;
import app.ui.cards.WilksCard;

import androidx.browser.customtabs.CustomTabsIntent;
import callback.Callback;
import androidx.appcompat.app.AlertDialog;
import listener.ResultListener;
import app.widget.FabScrollListener;
import tooltip.Tooltip;

public class OneRepMaxFragment extends Fragment implements NumberPickerDialogFragment.NumberPickerDialogHandlerV2 {

    private PercentagesCard percentagesCalculator;
    private WilksCard wilksCalculator;
    private AppCompatActivity activity;
    private RepMaxCard repCalculatorView;
    private FirebaseAnalytics analytics;
    /**
     * Unit choice, read in loadSettings and again on each onStart; it sets the weight picker label
     * and the Wilks card's units.
     */
    private boolean useKilograms;
    /**
     * weightLifted is kept within 0..10000 by updateWeightControls, and weightIncrement is the
     * amount each weight step button adds or subtracts.
     */
    private float weightLifted, weightIncrement;
    /**
     * Rep count, kept at 1 or more; the slider maps progress p to p + 1, so progress 0 means 1
     * rep.
     */
    private int repsPerformed;
    /**
     * Only its visibility changes, in updateRepsControls, where it shows the high-rep warning.
     */
    private ViewStub inaccuracyWarningStub;
    private TextView weightLiftedText, repsPerformedText;
    private FloatingActionButton addBodyWeightFab;
    private AppCompatImageButton increaseWeightButton, removeRepsButton, increaseRepsButton;
    private AppCompatImageButton removeWeightButton;
    private NestedScrollView primaryScrollView;
    /**
     * Kept so the next onStart can remove this listener before adding a new one.
     */
    private FabScrollListener fabScrollListener;
    /**
     * Assigned only when slider mode is on at bind time, and null otherwise.
     */
    private SeekBar repsSeekBar;
    private ImageButton wilksSettingsButton;
    /**
     * Grouping with at most two fraction digits in the default locale, e.g. 1234.567 shows as
     * 1,234.57 in English.
     */
    private final DecimalFormat weightFormat = new DecimalFormat("##,###.##");
    private ResultListener resultListener;

    private SeekBar.OnSeekBarChangeListener repsSeekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // fromUser is ignored, so programmatic setProgress calls also update the reps, store
            // them and refresh the cards.
            repsPerformed = progress + 1;
            updateRepsControls();
            refreshCalculators();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    private View.OnClickListener weightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            BigDecimal min = new BigDecimal("0");
            BigDecimal max = new BigDecimal(10000);
            final int theme = PreferenceStore.getDialogTheme(activity);

            // The 0..10000 range matches the clamp in updateWeightControls, and reference 0 sends
            // the chosen number to the weight branch of onDialogNumberSet.
            new NumberPickerBuilder()
                    .setFragmentManager(getParentFragmentManager())
                    .addNumberPickerDialogHandler(OneRepMaxFragment.this)
                    .setStyleResId(theme)
                    .setPlusMinusVisibility(View.INVISIBLE)
                    .setLabelText(getString(useKilograms ? R.string.kg : R.string.lbs))
                    .setMaxNumber(max)
                    .setMinNumber(min)
                    .setReference(0)
                    .show();

        }

    };

    private View.OnClickListener repsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            BigDecimal min = new BigDecimal(1);
            BigDecimal max = new BigDecimal(20);
            final int theme = PreferenceStore.getDialogTheme(activity);

            // Whole numbers from 1 to 20 only, since the decimal key is hidden; reference 1 sends
            // the result to the reps branch of onDialogNumberSet.
            new NumberPickerBuilder()
                    .setFragmentManager(getParentFragmentManager())
                    .addNumberPickerDialogHandler(OneRepMaxFragment.this)
                    .setStyleResId(theme)
                    .setPlusMinusVisibility(View.INVISIBLE)
                    .setDecimalVisibility(View.INVISIBLE)
                    .setLabelText(getResources().getString(R.string.reps))
                    .setMaxNumber(max)
                    .setMinNumber(min)
                    .setReference(1)
                    .show();
        }
    };

    private View.OnClickListener wilksInfoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CharSequence[] items = new CharSequence[1];
            items[0] = getString(R.string.what_is_this);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.wilks_coefficient);
            // The one item opens an external explanation page in a Custom Tab.
            builder.setItems(items, new DialogInterface.OnClickListener(){

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    CustomTabsIntent customTab = new CustomTabsIntent.Builder().build();
                    customTab.launchUrl(getContext(), Uri.parse("https://en.wikipedia.org/wiki/Wilks_coefficient"));
                }

            });
            builder.show();
            // Logged when the dialog opens, whether or not the item is chosen.
            logEvent("WILKS_WHAT_IS_THIS");
        }

    };

    private View.OnClickListener weightStepListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == removeWeightButton) {
                // The value may leave 0..10000 for a moment; updateWeightControls clamps it before
                // it is stored or shown, e.g. 2.5 minus a 5 step gives -2.5, then 0.
                weightLifted -= weightIncrement;
            } else if (v == increaseWeightButton) {
                weightLifted += weightIncrement;
            }
            updateWeightControls();
            refreshCalculators();

            logEvent("ORM_INCREMENT_WEIGHT");
        }
    };

    private View.OnClickListener repsStepListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == removeRepsButton) {
                // updateRepsControls disables minus at 1 and plus at 20, which keeps button steps
                // within 1..20.
                repsPerformed--;
            } else if (v == increaseRepsButton) {
                repsPerformed++;
            }
            updateRepsControls();
            refreshCalculators();

            logEvent("ORM_INCREMENT_REPS");
        }
    };

    /**
     * Show information tooltips to acquaint users with touch behaviors.
     */
    private void showTooltips() {
        if (activity == null) {
            return;
        }

        TypedValue typedValue = new TypedValue();
        // Reads the theme's colorAccent for the tooltip background, with 0 as the fallback colour.
        TypedArray arr = activity.obtainStyledAttributes(typedValue.data, new int[] { R.attr.colorAccent });
        int primaryColor = arr.getColor(0, 0);
        // The TypedArray must not be read after recycle, so the colour is copied out first.
        arr.recycle();

        // Shows at most one tooltip per call: the weight-input tip first, and the result tip only
        // on a later call once the first is marked seen.
        if (!PreferenceStore.isTooltipWeightInputSeen(activity)) {
            if (weightLiftedText == null) {
                return;
            }

            // Marked seen before it is shown, so the tip does not come back even if it is
            // dismissed at once.
            PreferenceStore.setTooltipWeightInputSeen(activity, true);
            new Tooltip.TooltipBuilder(activity)
                    .anchorView(weightLiftedText)
                    .contentView(R.layout.tooltip, R.id.tv_text)
                    .backgroundColor(primaryColor)
                    .text(getResources().getString(R.string.weight_lifted_tooltip))
                    .gravity(Gravity.BOTTOM)
                    .transparentOverlay(true)
                    .modal(false)
                    .maxWidth(R.dimen.simpletooltip_max_width)
                    .dismissOnOutsideTouch(true)
                    .dismissOnInsideTouch(true)
                    .build()
                    .show();
        } else if (!PreferenceStore.isTooltipWeightOutputSeen(activity)) {
            // Found through the activity rather than this fragment's view; if it is absent,
            // nothing is marked and the tip is tried again on the next start.
            TextView oneRepMax = activity.findViewById(R.id.custom_result_1);
            if (oneRepMax == null) {
                return;
            }

            PreferenceStore.setTooltipWeightOutputSeen(activity, true);
            new Tooltip.TooltipBuilder(activity)
                    .anchorView(oneRepMax)
                    .contentView(R.layout.tooltip, R.id.tv_text)
                    .backgroundColor(primaryColor)
                    .text(getResources().getString(R.string.weight_tooltip))
                    .gravity(Gravity.BOTTOM)
                    .transparentOverlay(true)
                    .modal(false)
                    .maxWidth(R.dimen.simpletooltip_max_width)
                    .dismissOnOutsideTouch(true)
                    .dismissOnInsideTouch(true)
                    .build()
                    .show();
        }
    }

    /**
     * Turns a picker reference id into an analytics event name; the ids must match those handled
     * in onDialogNumberSet, and an unknown id throws there only after its value has been applied.
     */
    private String dialogTag(int reference) {
        switch (reference) {
            case 0:
                return "SET_1RM_WEIGHT_LIFTED";
            case 1:
                return "SET_1RM_REPS_PERFORMED";
            case 4:
                return "SET_1RM_CUSTOM_PERCENTAGE_1";
            case 5:
                return "SET_1RM_CUSTOM_PERCENTAGE_2";
            case 3:
                return "SET_1RM_CUSTOM_REP_MAX_1";
            case 11:
                return "SET_1RM_CUSTOM_REP_MAX_2";
            case 2:
                return "SET_WILKS_BODY_WEIGHT";
            default:
                throw new IllegalStateException("Unexpected dialog reference in OneRepMaxFragment: " + reference);
        }
    }

    private void logOneRepMax(int exerciseId) {
        // 12-hour time with an AM/PM marker in the stored locale, e.g. 07:05 PM, passed on for the
        // edit snackbar.
        final SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", PreferenceStore.getLocale(activity));

        final Calculation calculation = new Calculation(exerciseId, weightLifted, repsPerformed);
        final CalculationRepository calculationRepository = new CalculationRepository(activity.getApplication());

        // The record is inserted only from the callback given to showInterstitial, so saving waits
        // until that callback runs.
        InterstitialAdManager.showInterstitial(activity, () -> saveCalculation(calculationRepository, calculation, exerciseId, sdf));
    }

    private void showEditSnackbar(int exerciseId, SimpleDateFormat sdf, int calculationId) {
        ExerciseProgressFragment.showEditExerciseSnackbar(activity, calculationId, exerciseId, weightLifted, repsPerformed, sdf);
    }

    private void saveCalculation(CalculationRepository calculationRepository, Calculation calculation, int exerciseId, SimpleDateFormat sdf) {
        // insertRecord hands the new record id to the callback, which opens the edit snackbar for
        // that record with the current weight and reps.
        calculationRepository.insertRecord(calculation, (id) -> showEditSnackbar(exerciseId, sdf, id));
    }

    private void onSaveClick(View view) {
        showSaveToLogDialog();
    }

    /**
     * Sends an event with no parameters; analytics is assigned in onStart, so this needs onStart
     * to have run first.
     */
    private void logEvent(String event) {
        Bundle bundle = new Bundle();
        analytics.logEvent(event, bundle);
    }

    /**
     * Pushes the current weight and reps to all three cards; every change to either value calls
     * this after updating the controls.
     */
    private void refreshCalculators() {
        repCalculatorView.updateWeight(weightLifted, repsPerformed);
        percentagesCalculator.updateWeight(weightLifted, repsPerformed);
        wilksCalculator.updateWilks(weightLifted, repsPerformed);
    }

    private void showTooltipsIfNeeded() {
        if (activity == null) {
            return;
        }

        showTooltips();
    }

    /**
     * Needs the rep buttons from bindViews and, in slider mode, the seek bar; it runs after the
     * cards exist because the slider listener can refresh them.
     */
    private void loadSettings() {

        // The increment is stored as a string, so a non-numeric value throws NumberFormatException
        // here.
        weightIncrement = Float.parseFloat(PreferenceStore.getWeightIncrementButtonValue(activity));
        useKilograms = PreferenceStore.isUnitsMetric(activity);

        if (PreferenceStore.isEnterRepsWithSlider(activity)) {
            removeRepsButton.setVisibility(View.GONE);
            increaseRepsButton.setVisibility(View.GONE);
            repsSeekBar.setVisibility(View.VISIBLE);
            // The listener is attached before setProgress, so a progress change made here already
            // runs updateRepsControls and refreshCalculators.
            repsSeekBar.setOnSeekBarChangeListener(repsSeekBarListener);
            repsSeekBar.setProgress(repsPerformed - 1);
        } else {
            // Button mode leaves the seek bar uninflated, so repsSeekBar stays null.
            removeRepsButton.setVisibility(View.VISIBLE);
            increaseRepsButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Bind views, setup calculator objects, set listeners, etc..
     */
    private void bindViews(View view) {
        primaryScrollView = (NestedScrollView) view.findViewById(R.id.primary_scroll_view);
        weightLiftedText = (TextView) view.findViewById(R.id.weight_lifted_value);
        repsPerformedText = (TextView) view.findViewById(R.id.reps_performed_value);
        wilksSettingsButton = (ImageButton) view.findViewById(R.id.wilks_card_settings_button);
        wilksSettingsButton.setOnClickListener(wilksInfoClickListener);
        removeWeightButton = (AppCompatImageButton) view.findViewById(R.id.remove_weight_button);
        increaseWeightButton = (AppCompatImageButton) view.findViewById(R.id.increase_weight_button);
        removeRepsButton = (AppCompatImageButton) view.findViewById(R.id.remove_reps_button);
        increaseRepsButton = (AppCompatImageButton) view.findViewById(R.id.increase_reps_button);

        // Checks the same preference as loadSettings, so the slider exists exactly when
        // loadSettings shows it.
        if (PreferenceStore.isEnterRepsWithSlider(activity)) {
            ViewStub stub = (ViewStub) view.findViewById(R.id.reps_performed_seek_bar_stub);
            stub.inflate();
            repsSeekBar = (SeekBar) view.findViewById(R.id.reps_performed_seek_bar);
        }

        inaccuracyWarningStub = (ViewStub) view.findViewById(R.id.calculation_innaccuracy_warning_stub);

        // The cards are built before the stored values load and before loadSettings, which may
        // refresh them through the slider listener.
        repCalculatorView = new RepMaxCard(activity, this, view);
        percentagesCalculator = new PercentagesCard(activity, this, view, false);
        wilksCalculator = new WilksCard(activity, view, getParentFragmentManager(), this);

        // Restores the last stored values; the two control updates below clamp them, write them
        // back and set the texts and button states.
        weightLifted = PreferenceStore.getWeightLifted(activity);
        repsPerformed = PreferenceStore.getRepsPerformed(activity);

        updateWeightControls();
        updateRepsControls();

        weightLiftedText.setOnClickListener(weightClickListener);
        repsPerformedText.setOnClickListener(repsClickListener);

        removeWeightButton.setOnClickListener(weightStepListener);
        increaseWeightButton.setOnClickListener(weightStepListener);
        removeRepsButton.setOnClickListener(repsStepListener);
        increaseRepsButton.setOnClickListener(repsStepListener);

        loadSettings();
    }

    private void addExercise() {
        final ExerciseRepository exerciseRepository = new ExerciseRepository(activity.getApplication());
        // Observes the list only to learn its size for the add dialog.
        exerciseRepository.getExercises().observe(this, new Observer<List<Exercise>>() {
            @Override
            public void onChanged(List<Exercise> exercises) {

                // Kept so the nested callback can unregister this observer.
                Observer<List<Exercise>> observer = this;

                DialogHelper.showAddExerciseDialog(activity, exercises.size(), new Callback<String, Void>() {
                    @Override
                    public Void apply(String name) {
                        // Removed before the insert, so the list change caused by the new exercise
                        // does not open the add dialog again.
                        exerciseRepository.getExercises().removeObserver(observer);

                        Exercise exercise = new Exercise(name);
                        // A null callback, so the insert's completion is not handled here.
                        exerciseRepository.insert(exercise, null);
                        return null;
                    }
                });

            }
        });
    }

    private void showSaveToLogDialog() {
        final ExerciseRepository exerciseRepository = new ExerciseRepository(activity.getApplication());
        // While this observer is registered, each change to the exercise list builds and shows a
        // new dialog; choosing an exercise or Cancel unregisters it.
        exerciseRepository.getExercises().observe(this, new Observer<List<Exercise>>() {
            @Override
            public void onChanged(List<Exercise> exercises) {
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);

                final String formattedWeight = WeightCalculator.formatWeight(activity, weightLifted);
                // The save_to_log text is formatted with the weight as argument 0 and the rep
                // count as argument 1.
                alertBuilder.setTitle(MessageFormat.format(activity.getString(R.string.save_to_log), formattedWeight, repsPerformed));

                int size = exercises.size();
                CharSequence[] items = new CharSequence[size];
                for (int i = 0; i < size; i++) {
                    items[i] = exercises.get(i).getName();
                }

                // An empty list shows a message in place of items, leaving only the add and cancel
                // buttons.
                if (size == 0) {
                    alertBuilder.setMessage(R.string.no_exercises_in_log);
                } else {
                    Observer<List<Exercise>> observer = this;
                    alertBuilder.setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            exerciseRepository.getExercises().removeObserver(observer);
                            // which indexes items, filled in list order, so the same index picks
                            // the matching exercise.
                            int exerciseId = exercises.get(which).getId();
                            logOneRepMax(exerciseId);

                            Bundle bundle = new Bundle();
                            bundle.putString("exercise", exercises.get(which).getName());
                            FirebaseAnalytics.getInstance(activity).logEvent("SAVE_TO_LOG_1RM", bundle);
                        }
                    });
                }

                // The save observer stays registered on this path, so a list change after adding
                // can show this dialog again with the new exercise.
                alertBuilder.setNeutralButton(R.string.add_exercise_title, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        FirebaseAnalytics.getInstance(activity).logEvent("CLICK_ADD_EXERCISE_1RM", new Bundle());
                        dialog.dismiss();
                        addExercise();
                    }
                });

                Observer<List<Exercise>> observerRef = this;
                alertBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        FirebaseAnalytics.getInstance(activity).logEvent("CANCEL_SAVE_TO_LOG_1RM", new Bundle());
                        exerciseRepository.getExercises().removeObserver(observerRef);
                        dialog.dismiss();
                    }
                });

                alertBuilder.show();

            }
        });
    }

    /**
     * Update the UI for reps performed entry.
     */
    private void updateRepsControls() {
        // The count is stored first, then the buttons are synced: minus is off at 1 and plus at 20
        // or more, and setEnabled runs only when the state would change.
        PreferenceStore.setRepsPerformed(activity, repsPerformed);

        if (removeRepsButton != null && removeRepsButton.isEnabled() && repsPerformed == 1) {
            removeRepsButton.setEnabled(false);
        } else if (removeRepsButton != null && !removeRepsButton.isEnabled() && repsPerformed > 1) {
            removeRepsButton.setEnabled(true);
        }

        if (increaseRepsButton.isEnabled() && repsPerformed >= 20) {
            increaseRepsButton.setEnabled(false);
        } else if (!increaseRepsButton.isEnabled() && repsPerformed < 20) {
            increaseRepsButton.setEnabled(true);
        }

        // Show warning for high repetition values.
        inaccuracyWarningStub.setVisibility((repsPerformed <= 12) ? View.GONE : View.VISIBLE);

        // Locale-formatted whole number.
        repsPerformedText.setText(NumberFormat.getInstance().format(repsPerformed));
    }

    /**
     * Set UI text of "weight lifted" UI elements.
     */
    private void updateWeightControls()  {
        // Stay within acceptable bounds.
        if (weightLifted < 0) {
            // Each path that changes weightLifted comes through here, so the value is in 0..10000
            // before it is stored or shown.
            weightLifted = 0;
        }

        if (weightLifted > 10000) {
            weightLifted = 10000;
        }

        PreferenceStore.setWeightLifted(activity, weightLifted);

        // Minus is disabled only at exactly 0 and plus at 10000, e.g. 9998 plus a 5 step clamps to
        // 10000 and disables plus.
        if (removeWeightButton.isEnabled() && weightLifted == 0) {
            removeWeightButton.setEnabled(false);
        } else if (!removeWeightButton.isEnabled() && weightLifted > 0) {
            removeWeightButton.setEnabled(true);
        }

        if (increaseWeightButton.isEnabled() && weightLifted >= 10000) {
            increaseWeightButton.setEnabled(false);
        } else if (!increaseWeightButton.isEnabled() && weightLifted < 10000) {
            increaseWeightButton.setEnabled(true);
        }

        weightLiftedText.setText(weightFormat.format(weightLifted));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // activity and resultListener stay null unless the host is an AppCompatActivity, and the
        // second cast throws ClassCastException if that host is not a ResultListener.
        if (context instanceof AppCompatActivity) {
            activity = (AppCompatActivity) context;
            resultListener = (ResultListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; bindViews then needs the activity from onAttach for
        // preferences and the cards.
        View v = inflater.inflate(R.layout.fragment_one_rep_max, container, false);
        bindViews(v);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The button is null until the first onStart; after that, each resume logs a view event
        // and shows it.
        if (addBodyWeightFab != null) {
            FirebaseAnalytics.getInstance(activity).logEvent("VIEW_1RM_CALCULATOR", new Bundle());
            addBodyWeightFab.show();
        }

        final ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getString(R.string.rep_max));
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Units are read again on each start, so a changed setting reaches the Wilks card before
        // the refresh below.
        useKilograms = PreferenceStore.isUnitsMetric(activity);

        analytics = FirebaseAnalytics.getInstance(activity);

        // The host must be MainActivity, or this cast throws ClassCastException.
        MainActivity mainActivity = (MainActivity) activity;
        mainActivity.selectNavigationItem(R.id.nav_one_rep_max);

        // The button is found in the activity's layout, not this fragment's view, and its click
        // opens the save dialog.
        addBodyWeightFab = (FloatingActionButton) activity.findViewById(R.id.add_body_weight_fab);
        addBodyWeightFab.show();
        addBodyWeightFab.setOnClickListener(view -> onSaveClick(view));

        wilksCalculator.setUseKg(useKilograms);

        refreshCalculators();

        // The previous start's scroll listener is replaced, so only one reacts to each scroll.
        primaryScrollView.getViewTreeObserver().removeOnScrollChangedListener(fabScrollListener);
        fabScrollListener = FabScrollListener.create(addBodyWeightFab, primaryScrollView);
        primaryScrollView.getViewTreeObserver().addOnScrollChangedListener(fabScrollListener);

        showTooltipsIfNeeded();
    }

    /**
     * Routes picker results by reference id: 0 weight, 1 reps, 2 body weight, 3 and 11 custom rep
     * max, 4 and 5 custom percentages; each branch puts its value in the bundle, which is then
     * logged.
     */
    @Override
    public void onDialogNumberSet(int referenceId, BigInteger number, double decimal,
                                  boolean isNegative, BigDecimal fullNumber) {
        Bundle bundle = new Bundle();
        if (referenceId == 0) {
            bundle.putFloat("weight_lifted", fullNumber.floatValue());

            // fullNumber keeps the decimals, e.g. 102.5; updateWeightControls then clamps the
            // value and stores it.
            weightLifted = fullNumber.floatValue();
            updateWeightControls();
            refreshCalculators();

            // Only a weight entry reaches the rating prompt.
            RatingPrompter.promptForRating(activity, 8000);
        }
        else if (referenceId == 1) {
            bundle.putInt("reps_performed", number.intValue());

            // number is the integer part; anything below 1 is raised to 1 before the slider and
            // controls are updated.
            repsPerformed = number.intValue();

            if (repsPerformed < 1) {
                repsPerformed = 1;
            }

            if (repsSeekBar != null) {
                // With the slider listener attached, a changed progress already runs the updates,
                // so they can run twice for one entry.
                repsSeekBar.setProgress(repsPerformed - 1);
            }

            updateRepsControls();
            refreshCalculators();
        }
        else if (referenceId == 2) {
            bundle.putFloat("body_weight", fullNumber.floatValue());

            // Body weight goes straight to the Wilks card, and refreshCalculators is not called on
            // this path.
            wilksCalculator.setBodyWeight(fullNumber.floatValue());
        }
        else if (referenceId == 3 ||
                 referenceId == 11) {
            bundle.putInt("rep_max", number.intValue());

            // The reference id tells the card which of its two custom slots to store, 3 or 11.
            repCalculatorView.saveCustomReps(referenceId, number.intValue());
            refreshCalculators();
        }
        else if (referenceId == 4 ||
                 referenceId == 5) {
            bundle.putFloat("percentage", fullNumber.floatValue());

            // As with rep max, the reference id, 4 or 5, picks which custom percentage slot is
            // saved.
            percentagesCalculator.saveCustomValue(referenceId, fullNumber.floatValue());
            refreshCalculators();
        }

        // Logged under the id's event name after the value is applied; an id outside the branches
        // above throws in dialogTag.
        analytics.logEvent(dialogTag(referenceId), bundle);
    }

}
