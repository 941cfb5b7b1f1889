/*
 * Turns a lift into estimated one-rep-max figures and strength scores, and formats weights for
 * display. averageOneRepMax runs every formula id selected in PreferenceStore through a switch and
 * takes the mean, and the percentage helpers scale that mean. The format helpers choose a decimal
 * pattern from the stored decimal-places setting and insert the number into a kilogram or pound
 * string resource. The two score methods convert inputs to kilograms and divide the scaled lift by
 * a body-weight polynomial.
 */
package app.core;

import android.content.Context;

import com.BranoRa.OneRepMax.R;

import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.Set;

import formulas.Formula0;
import formulas.Formula1;
import formulas.Formula2;
import formulas.Formula3;
import formulas.Formula4;
import formulas.Formula5;
import formulas.Formula6;

public class WeightCalculator
{
    /**
     * With English-locale symbols, 1234.56 formats as 1,234.56 here, 1,234.6 with
     * oneDecimalFormat, 1,234.56 with optionalDecimalFormat and 1,235 with integerFormat.
     */
    private static final DecimalFormat twoDecimalFormat = new DecimalFormat("##,##0.00");
    private static final DecimalFormat oneDecimalFormat = new DecimalFormat("##,##0.0");
    private static final DecimalFormat optionalDecimalFormat = new DecimalFormat("##,##0.##");
    public static final DecimalFormat integerFormat = new DecimalFormat("##,###");

    /**
     * Each id is parsed as an int and must be 0 to 6, or calculateWithFormula throws. An empty set
     * returns 0 instead of dividing by zero. If two selected formulas give 100 and 104, the result
     * is 102.
     */
    public static double averageOneRepMax(Context context, double weight, int repsPerformed, int targetReps)
    {
        Set<String> formulasIds = PreferenceStore.getFormulas(context);

        double average = 0;
        double totalOneRepMax = 0;

        for (String currFormulasId : formulasIds)
        {
            totalOneRepMax += calculateWithFormula(Integer.parseInt(currFormulasId), weight, repsPerformed, targetReps);
        }

        if (formulasIds.size() > 0)
        {
            average = totalOneRepMax / formulasIds.size();
        }

        return average;
    }

    public static String formatAverageOneRepMax(Context context, double weight, int repsPerformed, int targetReps)
    {
        double average = averageOneRepMax(context, weight, repsPerformed, targetReps);

        return formatWeight(context, average);
    }

    public static double percentOfOneRepMax(Context context, double weight, int repsPerformed, float percent)
    {
        double average = averageOneRepMax(context, weight, repsPerformed, 1);

        // Calls averageOneRepMax with targetReps 1 and then scales the mean: percent 80 with a
        // mean of 150 gives 0.8 × 150 = 120.
        return (((double) percent) / 100) * average;
    }

    public static String formatPercentOfOneRepMax(Context context, double weight, int repsPerformed, float percent)
    {
        double percentOfOneRepMax = percentOfOneRepMax(context, weight, repsPerformed, percent);

        return formatWeight(context, percentOfOneRepMax);
    }

    /**
     * Score is weightLifted * 500 divided by a fifth-degree polynomial in body weight; isFemale
     * swaps in the second coefficient set. Both weights are converted to kilograms before the
     * polynomial is evaluated.
     */
    public static double wilksScore(double weightLifted, boolean areUnitsMetric, double bodyWeight, boolean isBodyWeightMetric,
                                       boolean isFemale)
    {
        /* Constants for the calculation. */
        double constantA = -216.0475144;
        double constantB = 16.2606339;
        double constantC = -0.002388645;
        double constantD = -0.00113732;
        double constantE = 7.01863e-06;
        double constantF = -1.291e-08;
        // The female flag replaces all six coefficients, not just some of them.
        if (isFemale)
        {
            constantA = 594.31747775582;
            constantB = -27.23842536447;
            constantC = 0.82112226871;
            constantD = -0.00930733913;
            constantE = 4.7315827e-05;
            constantF = -0.000000090547;
        }

        /* Convert weight lifted to metric for calculation. */
        if (!areUnitsMetric)
        {
            // toKilograms multiplies by 0.454, so 225 lb becomes 102.15 kg.
            weightLifted = toKilograms(weightLifted);
        }

        /* Convert body weight to metric for calculation. */
        if (!isBodyWeightMetric)
        {
            bodyWeight = toKilograms(bodyWeight);
        }

        // If the polynomial sums to 0 for some body weight, double division gives Infinity, or NaN
        // when the lift is also 0, instead of throwing.
        return weightLifted * 500 / (
                constantA
                        + (constantB * bodyWeight)
                        + (constantC * Math.pow(bodyWeight, 2))
                        + (constantD * Math.pow(bodyWeight, 3))
                        + (constantE * Math.pow(bodyWeight, 4))
                        + (constantF * Math.pow(bodyWeight, 5))
        );
    }

    /**
     * Same shape as wilksScore with its own two coefficient sets and the same flag handling.
     */
    public static double wilks2020Score(double weightLifted, boolean areUnitsMetric, double bodyWeight, boolean isBodyWeightMetric,boolean isFemale)
    {
        /* Constants for the calculation. */
        double constantA = -82.5815609216;
        double constantB = 11.9982753419;
        double constantC = -0.0126966343;
        double constantD = -0.0006430507;
        double constantE = 4.1543e-06;
        double constantF = -7.8e-09;
        // The female flag swaps in a separate set of six coefficients, as in wilksScore.
        if (isFemale)
        {
            constantA = -182.540652101;
            constantB = 16.2595764612;
            constantC = -0.1389344062;
            constantD = 0.0003282035;
            constantE = 0.0000015978;
            constantF = -0.0000000071;
        }

        /* Convert weight lifted to metric for calculation. */
        if (!areUnitsMetric)
        {
            weightLifted = toKilograms(weightLifted);
        }

        /* Convert body weight to metric for calculation. */
        if (!isBodyWeightMetric)
        {
            bodyWeight = toKilograms(bodyWeight);
        }

        return weightLifted * 500 / (
                constantA
                        + (constantB * bodyWeight)
                        + (constantC * Math.pow(bodyWeight, 2))
                        + (constantD * Math.pow(bodyWeight, 3))
                        + (constantE * Math.pow(bodyWeight, 4))
                        + (constantF * Math.pow(bodyWeight, 5))
        );
    }

    /**
     * Ids map one-to-one to Formula0 through Formula6; any other id, for example 7, reaches the
     * throw.
     */
    private static double calculateWithFormula(int formulaId, double weight, int repsPerformed, int targetReps)
    {
        switch (formulaId)
        {
            case 0:
                return Formula0.calculate(weight, repsPerformed, targetReps);
            case 1:
                return Formula1.calculate(weight, repsPerformed, targetReps);
            case 2:
                return Formula2.calculate(weight, repsPerformed, targetReps);
            case 3:
                return Formula3.calculate(weight, repsPerformed, targetReps);
            case 4:
                return Formula4.calculate(weight, repsPerformed, targetReps);
            case 5:
                return Formula5.calculate(weight, repsPerformed, targetReps);
            case 6:
                return Formula6.calculate(weight, repsPerformed, targetReps);
        }

        throw new IllegalStateException("Unexpected formulaId Calculator: " + formulaId);
    }

    /**
     * Reads the unit flag and decimal places from preferences; getCalculationDecimalPlaces may
     * store a derived value on its first call.
     */
    public static String formatWeight(Context context, double weight)
    {
        return formatWeightWithUnit(context, weight, PreferenceStore.isUnitsMetric(context), PreferenceStore.getCalculationDecimalPlaces(context), false);
    }

    /**
     * The optional-decimals flag takes precedence over roundDecimalPlaces. The values 1 and 0 pick
     * their own patterns, and any other value, including 2 or -1, falls back to two fixed
     * decimals. For example, 102.5 gives 102 with 0 places (half-even rounding) and 102.5 with the
     * flag set.
     */
    public static String formatWeightWithUnit(Context context, double weight, boolean isUnitsMetric, int roundDecimalPlaces, boolean shouldAddOptionalDecimalPlaces)
    {
        NumberFormat format = twoDecimalFormat;

        if (shouldAddOptionalDecimalPlaces)
        {
            format = optionalDecimalFormat;
        }
        else if (roundDecimalPlaces == 1)
        {
            format = oneDecimalFormat;
        }
        else if (roundDecimalPlaces == 0)
        {
            format = integerFormat;
        }

        String formattedWeight = format.format(weight);

        if (isUnitsMetric)
        {
            // MessageFormat parses the resource text as a pattern, so single quotes in it act as
            // quoting and {0} receives the already formatted number.
            return MessageFormat.format(context.getString(R.string.x_kg), formattedWeight);
        }
        else
        {
            return MessageFormat.format(context.getString(R.string.x_lbs), formattedWeight);
        }
    }

    public static String formatWeightExact(Context context, double weight)
    {
        // Ignores the decimal-places setting: shows up to two decimals and drops trailing zeros,
        // so 100.50 prints as 100.5.
        return formatWeightWithUnit(context, weight, PreferenceStore.isUnitsMetric(context), 0, true);
    }

    public static double toPounds(double weight)
    {
        // 100 kg becomes 220.462 lb.
        return weight * 2.20462;
    }

    public static double toKilograms(double weight)
    {
        // 100 lb becomes 45.4 kg.
        return weight * 0.454;
    }
}
