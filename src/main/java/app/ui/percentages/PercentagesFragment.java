/*
 * Shows a stored weight and its percentage table. Tapping the weight opens a number picker with
 * reference 0. onDialogNumberSet stores that value as the percentages weight and hands any other
 * reference to PercentagesCard as one of its custom values. After every picker result and on each
 * resume, refresh re-reads the stored weight and passes it to the card with one rep.
 */
package app.ui.percentages;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.BranoRa.OneRepMax.R;
import com.codetroopers.betterpickers.numberpicker.NumberPickerBuilder;
import com.codetroopers.betterpickers.numberpicker.NumberPickerDialogFragment;

import java.math.BigDecimal;
import java.math.BigInteger;

import app.core.PreferenceStore;
import app.core.WeightCalculator;
import app.ui.cards.PercentagesCard;

/**
 * Screen that shows the fixed and the two custom percentages of PERCENTAGES_WEIGHT; the weight is
 * entered through a number picker (reference 0), the custom percentages through the card (4 and 5).
 */
public class PercentagesFragment extends Fragment implements NumberPickerDialogFragment.NumberPickerDialogHandlerV2 {

    private AppCompatActivity activity;
    private PercentagesCard percentagesCard;
    private TextView weightText;

    private final View.OnClickListener weightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Hidden plus/minus and the 0 to 10000 range keep the entry non-negative; the label
            // follows the metric preference, kg or lbs, and reference 0 marks the weight itself in
            // onDialogNumberSet.
            new NumberPickerBuilder()
                    .setFragmentManager(getParentFragmentManager())
                    .addNumberPickerDialogHandler(PercentagesFragment.this)
                    .setStyleResId(PreferenceStore.getDialogTheme(activity))
                    .setPlusMinusVisibility(View.INVISIBLE)
                    .setLabelText(getString(PreferenceStore.isUnitsMetric(activity) ? R.string.kg : R.string.lbs))
                    .setMaxNumber(new BigDecimal(10000))
                    .setMinNumber(new BigDecimal(0))
                    .setReference(0)
                    .show();
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (AppCompatActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_percentages, container, false);
        weightText = (TextView) v.findViewById(R.id.percentages_weight);
        weightText.setOnClickListener(weightClickListener);
        // The fragment is passed to the card as well as the view it fills.
        percentagesCard = new PercentagesCard(activity, this, v, true);
        return v;
    }

    @Override
    public void onResume() {
        // Refreshing on resume picks up a weight that was changed while the screen was away.
        super.onResume();
        final ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getString(R.string.percentages_title));
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
        refresh();
    }

    private void refresh() {
        float weight = PreferenceStore.getPercentagesWeight(activity);
        weightText.setText(WeightCalculator.formatWeight(activity, weight));
        // The weight is the one-rep max itself, so one rep.
        percentagesCard.updateWeight(weight, 1);
    }

    @Override
    public void onDialogNumberSet(int reference, BigInteger number, double decimal, boolean isNegative, BigDecimal fullNumber) {
        if (reference == 0) {
            // The BigDecimal is narrowed to float, so an entry of 102.5 is stored as 102.5f.
            PreferenceStore.setPercentagesWeight(activity, fullNumber.floatValue());
        } else {
            // Any nonzero reference is saved through the card.
            percentagesCard.saveCustomValue(reference, fullNumber.floatValue());
        }
        // Redraws from the stored value after either kind of save.
        refresh();
    }
}
