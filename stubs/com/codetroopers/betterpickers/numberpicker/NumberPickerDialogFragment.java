// Stand-in for com.codetroopers.betterpickers.numberpicker.NumberPickerDialogFragment (Better Pickers), whose
// published builds only take the pre-AndroidX support FragmentManager. A small dialog with a number field,
// the label text and OK/Cancel: OK accepts a number within min..max and hands it to the added handlers,
// else the target fragment, else the host activity when it implements NumberPickerDialogHandlerV2.
package com.codetroopers.betterpickers.numberpicker;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.BranoRa.OneRepMax.R;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

public class NumberPickerDialogFragment extends DialogFragment {
    /** Tag under which NumberPickerBuilder adds the dialog. */
    public static final String TAG = "number_dialog";

    public interface NumberPickerDialogHandlerV2 {
        void onDialogNumberSet(int reference, BigInteger number, double decimal, boolean isNegative, BigDecimal fullNumber);
    }

    private final List<NumberPickerDialogHandlerV2> handlers = new ArrayList<>();
    private EditText input;

    /** The current value arguments are accepted for the library's signature; the field starts empty. */
    public static NumberPickerDialogFragment newInstance(int reference, int themeResId, BigDecimal minNumber,
            BigDecimal maxNumber, Integer plusMinusVisibility, Integer decimalVisibility, String labelText,
            Integer currentNumberValue, Double currentDecimalValue, Integer currentNumberSign) {
        Bundle args = new Bundle();
        args.putInt("reference", reference);
        args.putInt("theme", themeResId);
        args.putSerializable("min", minNumber);
        args.putSerializable("max", maxNumber);
        // With no visibility given, negative numbers are refused here, whereas the library's
        // picker shows its plus/minus key by default.
        args.putBoolean("signed", plusMinusVisibility != null && plusMinusVisibility == View.VISIBLE);
        args.putBoolean("decimal", decimalVisibility == null || decimalVisibility == View.VISIBLE);
        args.putString("label", labelText);
        NumberPickerDialogFragment fragment = new NumberPickerDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setNumberPickerDialogHandlersV2(List<NumberPickerDialogHandlerV2> handlers) {
        this.handlers.addAll(handlers);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        int theme = args.getInt("theme");
        View view = getLayoutInflater().inflate(R.layout.number_picker_dialog, null);
        input = view.findViewById(R.id.number_picker_input);
        input.setInputType(InputType.TYPE_CLASS_NUMBER
                | (args.getBoolean("decimal") ? InputType.TYPE_NUMBER_FLAG_DECIMAL : 0)
                | (args.getBoolean("signed") ? InputType.TYPE_NUMBER_FLAG_SIGNED : 0));
        ((TextView) view.findViewById(R.id.number_picker_label)).setText(args.getString("label"));
        return new AlertDialog.Builder(theme != 0 ? new ContextThemeWrapper(requireContext(), theme) : requireContext())
                .setView(view)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set here rather than in the builder so that an out of range number keeps the dialog open.
        ((AlertDialog) requireDialog()).getButton(Dialog.BUTTON_POSITIVE).setOnClickListener(v -> onOk());
    }

    private void onOk() {
        Bundle args = requireArguments();
        BigDecimal min = (BigDecimal) args.getSerializable("min");
        BigDecimal max = (BigDecimal) args.getSerializable("max");
        BigDecimal full;
        try {
            full = new BigDecimal(input.getText().toString().trim());
        } catch (NumberFormatException e) {
            full = null;
        }
        if (full == null || (min != null && full.compareTo(min) < 0) || (max != null && full.compareTo(max) > 0)
                || (!args.getBoolean("decimal") && full.stripTrailingZeros().scale() > 0)
                || (!args.getBoolean("signed") && full.signum() < 0)) {
            input.setError(getString(R.string.number_picker_out_of_range,
                    min == null ? "" : min.toPlainString(), max == null ? "" : max.toPlainString()));
            return;
        }

        BigInteger number = full.abs().toBigInteger();
        double decimal = full.abs().subtract(new BigDecimal(number)).doubleValue();
        boolean isNegative = full.signum() < 0;
        int reference = args.getInt("reference");

        Fragment target = getTargetFragment();
        // Once any handler is added, neither the target fragment nor the activity is told; the
        // library calls every handler and then the activity, else the target fragment.
        if (!handlers.isEmpty()) {
            for (NumberPickerDialogHandlerV2 handler : handlers) {
                handler.onDialogNumberSet(reference, number, decimal, isNegative, full);
            }
        } else if (target instanceof NumberPickerDialogHandlerV2) {
            ((NumberPickerDialogHandlerV2) target).onDialogNumberSet(reference, number, decimal, isNegative, full);
        } else if (getActivity() instanceof NumberPickerDialogHandlerV2) {
            ((NumberPickerDialogHandlerV2) getActivity()).onDialogNumberSet(reference, number, decimal, isNegative, full);
        }
        dismiss();
    }
}
