// Stand-in for the line chart library's number formatting helper: a number with a fixed count of
// decimals, grouped by thousands when asked.
package chartutil;

import java.text.NumberFormat;

public final class ChartNumberFormatter {
    private ChartNumberFormatter() {
    }

    public static String format(float number, int digits, boolean separateThousands) {
        NumberFormat format = NumberFormat.getNumberInstance();
        format.setGroupingUsed(separateThousands);
        format.setMinimumFractionDigits(digits);
        format.setMaximumFractionDigits(digits);
        return format.format(number);
    }
}
