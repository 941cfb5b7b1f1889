// Stand-in for com.codetroopers.betterpickers.numberpicker.NumberPickerBuilder (Better Pickers), whose
// published builds only take the pre-AndroidX support FragmentManager. Collects the settings and shows a
// NumberPickerDialogFragment.
package com.codetroopers.betterpickers.numberpicker;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.math.BigDecimal;
import java.util.ArrayList;

public class NumberPickerBuilder {
    private FragmentManager manager;
    private Fragment targetFragment;
    private int styleResId;
    private int reference = -1;
    private BigDecimal minNumber;
    private BigDecimal maxNumber;
    private Integer plusMinusVisibility;
    private Integer decimalVisibility;
    private String labelText;
    private final ArrayList<NumberPickerDialogFragment.NumberPickerDialogHandlerV2> handlers = new ArrayList<>();

    public NumberPickerBuilder setFragmentManager(FragmentManager manager) {
        this.manager = manager;
        return this;
    }

    public NumberPickerBuilder setTargetFragment(Fragment targetFragment) {
        this.targetFragment = targetFragment;
        return this;
    }

    public NumberPickerBuilder setStyleResId(int styleResId) {
        this.styleResId = styleResId;
        return this;
    }

    public NumberPickerBuilder setReference(int reference) {
        this.reference = reference;
        return this;
    }

    public NumberPickerBuilder setMinNumber(BigDecimal minNumber) {
        this.minNumber = minNumber;
        return this;
    }

    public NumberPickerBuilder setMaxNumber(BigDecimal maxNumber) {
        this.maxNumber = maxNumber;
        return this;
    }

    /** View.VISIBLE lets a negative number be entered; INVISIBLE or GONE does not. */
    public NumberPickerBuilder setPlusMinusVisibility(int plusMinusVisibility) {
        this.plusMinusVisibility = plusMinusVisibility;
        return this;
    }

    /** View.VISIBLE lets a decimal point be entered; INVISIBLE or GONE does not. */
    public NumberPickerBuilder setDecimalVisibility(int decimalVisibility) {
        this.decimalVisibility = decimalVisibility;
        return this;
    }

    public NumberPickerBuilder setLabelText(String labelText) {
        this.labelText = labelText;
        return this;
    }

    public NumberPickerBuilder addNumberPickerDialogHandler(NumberPickerDialogFragment.NumberPickerDialogHandlerV2 handler) {
        handlers.add(handler);
        return this;
    }

    public void show() {
        if (manager == null) {
            Log.e("NumberPickerBuilder", "setFragmentManager must be called before show()");
            return;
        }
        NumberPickerDialogFragment fragment = NumberPickerDialogFragment.newInstance(reference, styleResId,
                minNumber, maxNumber, plusMinusVisibility, decimalVisibility, labelText, null, null, null);
        if (targetFragment != null) {
            fragment.setTargetFragment(targetFragment, 0);
        }
        fragment.setNumberPickerDialogHandlersV2(handlers);
        // Shown straight through the manager; the library's builder first removes a dialog already
        // added under the same tag and adds this one to the back stack.
        fragment.show(manager, NumberPickerDialogFragment.TAG);
    }
}
