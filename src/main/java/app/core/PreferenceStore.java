/*
 * Reads and writes app settings in one private SharedPreferences file, each public accessor
 * pairing a fixed key with its default. The file handle is opened lazily and cached in a static
 * field, and the typed get and put helpers route every access through it. Writes use apply(), so
 * the in-memory values change at once and the disk write happens in the background. A few
 * accessors derive values: decimal places fall back to a boolean rounding flag and store the
 * result, formulas fall back to a resource array, and the locale depends on the platform version.
 */
package app.core;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;

import com.BranoRa.OneRepMax.R;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Provides centralized access to preferences.
 */

public class PreferenceStore
{
    /* Shared Preferences */
    public static SharedPreferences preferences;

    public static int getRepsPerformed(Context context)
    {
        return getIntPref(context, "REPS_PERFORMED", 8);
    }

    /**
     * Only consulted by getCalculationDecimalPlaces when no decimal-places string has been stored
     * yet.
     */
    private static boolean isRoundCalculations(Context context)
    {
        return getBooleanPref(context, "ROUND_CALCULATIONS", true);
    }

    /**
     * Kept as a string, so parseInt throws NumberFormatException if the stored text is not an
     * integer. The value -1 means unset: the rounding flag then decides (true gives 0 places,
     * false gives 2), and that result is written back so later calls read the string directly.
     */
    public static int getCalculationDecimalPlaces(Context context)
    {
        int decimalPlaces = Integer.parseInt(getStringPref(context, "ROUND_CALCULATIONS_DECIMAL_PLACES", "-1"));

        if (decimalPlaces == -1)
        {
            decimalPlaces = isRoundCalculations(context) ? 0 : 2;

            setRoundCalculationsDecimalPlaces(context, decimalPlaces);
        }

        return decimalPlaces;
    }

    public static float getSelectedBarWeightImperial(Context context)
    {
        return getFloatPref(context, "SELECTED_BAR_WEIGHT_IMPERIAL", 45f);
    }

    public static float getSelectedBarWeightMetric(Context context)
    {
        return getFloatPref(context, "SELECTED_BAR_WEIGHT_METRIC", 20f);
    }

    public static String getSelectedThemeId(Context context)
    {
        return getStringPref(context, "SELECTED_THEME_ID", "0");
    }

    /**
     * The first caller's context opens the file and later calls reuse the cached instance whatever
     * context they pass. MODE_PRIVATE limits the file to this app.
     */
    private static SharedPreferences getPreferences(Context context)
    {
        if (preferences == null)
        {
            preferences = context.getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE);
        }
        return preferences;
    }

    public static int getSortMethod(Context context)
    {
        return getIntPref(context, "SORT_METHOD", 0);
    }

    /**
     * Like the other typed getters, this throws ClassCastException if the key already holds a
     * value of a different type.
     */
    private static String getStringPref(Context context, String key, String defaultValue)
    {
        return getPreferences(context).getString(key, defaultValue);
    }

    /**
     * Reached only from getLocale on API 24 and above; index 0 is the highest-priority locale in
     * the user's list.
     */
    @TargetApi(Build.VERSION_CODES.N)
    private static Locale getPrimaryLocale(Configuration configuration)
    {
        return configuration.getLocales().get(0);
    }

    /**
     * Fallback for platforms below API 24, which expose a single locale field.
     */
    @SuppressWarnings({"deprecation", "RedundantSuppression"})
    private static Locale getLegacyLocale(Configuration configuration)
    {
        return configuration.locale;
    }

    public static boolean isTooltipWeightInputSeen(Context context)
    {
        return getBooleanPref(context, "TOOLTIP_ONE_REP_MAX_TAP_WEIGHT_INPUT_SEEN", false);
    }

    public static boolean isTooltipWeightOutputSeen(Context context)
    {
        return getBooleanPref(context, "TOOLTIP_ONE_REP_MAX_TAP_WEIGHT_OUTPUT_SEEN", false);
    }

    public static boolean isUnitsMetric(Context context)
    {
        return getBooleanPref(context, "UNITS_ARE_METRIC", false);
    }

    public static String getWeightIncrementButtonValue(Context context)
    {
        return getStringPref(context, "WEIGHT_INCREMENT_BUTTON_VALUE", "5");
    }

    public static float getWeightLifted(Context context)
    {
        return getFloatPref(context, "WEIGHT_LIFTED", 225f);
    }

    public static boolean isWeightsMetric(Context context)
    {
        return getBooleanPref(context, "WEIGHTS_ARE_METRIC", false);
    }

    /**
     * The read sees the in-memory map, which apply() has already updated, so two increments in a
     * row give +2.
     */
    public static void incrementRateAppStartCount(Context context)
    {
        int value = getRateAppStartCount(context);
        putRateAppStartCount(context, value + 1);
    }

    public static void setBodyWeight(Context context, float value)
    {
        putFloatPref(context, "BODY_WEIGHT", value);
    }

    /**
     * Each put helper takes a new editor and calls apply(), which returns without reporting
     * whether the disk write succeeded.
     */
    private static void putBooleanPref(Context context, String key, boolean bool)
    {
        SharedPreferences.Editor edit = getPreferences(context).edit();
        edit.putBoolean(key, bool);
        edit.apply();
    }

    public static void setCustomBarWeightImperial(Context context, float value)
    {
        putFloatPref(context, "CUSTOM_BAR_WEIGHT_IMPERIAL", value);
    }

    public static void setCustomBarWeightMetric(Context context, float value)
    {
        putFloatPref(context, "CUSTOM_BAR_WEIGHT_METRIC", value);
    }

    /**
     * The flag picks between two independent keys, so the percentages variant and the other
     * variant keep separate values; getCustomPercentage1 uses the same switch.
     */
    public static void setCustomPercentage1(Context context, float value, boolean percentagesComponent)
    {
        if (percentagesComponent)
        {
            putFloatPref(context, "PERCENTAGES_CUSTOM_PERCENTAGE_1", value);
        }
        else
        {
            putFloatPref(context, "CUSTOM_PERCENTAGE_1", value);
        }
    }

    public static void setCustomPercentage2(Context context, float value, boolean percentagesComponent)
    {
        if (percentagesComponent)
        {
            putFloatPref(context, "PERCENTAGES_CUSTOM_PERCENTAGE_2", value);
        }
        else
        {
            putFloatPref(context, "CUSTOM_PERCENTAGE_2", value);
        }
    }

    public static void setCustomRepMax2(Context context, int value)
    {
        putIntPref(context, "CUSTOM_REP_MAX_2", value);
    }

    public static void setCustomRepMax(Context context, int value)
    {
        putIntPref(context, "CUSTOM_REP_MAX", value);
    }

    private static Set<String> getStringSetPref(Context context, String key, Set<String> defaultValue)
    {
        return getPreferences(context).getStringSet(key, defaultValue);
    }

    private static void putFloatPref(Context context, String key, float value)
    {
        SharedPreferences.Editor edit = getPreferences(context).edit();
        edit.putFloat(key, value);
        edit.apply();
    }

    /**
     * The theme id is stored as a string: "1" selects the light picker style, any other number the
     * dark one, and non-numeric text throws NumberFormatException.
     */
    public static int getDialogTheme(Context context)
    {
        if (Integer.parseInt(getSelectedThemeId(context)) == 1)
        {
            return R.style.BetterPickersDialogFragment_Light;
        }
        else
        {
            return R.style.CustomDarkBetterPickersTheme;
        }
    }

    public static void setImperialWeightCheckboxes(Context context, int value)
    {
        putIntPref(context, "IMPERIAL_WEIGHT_CHECKBOXES_BITMASK", value);
    }

    public static float getBodyWeight(Context context)
    {
        return getFloatPref(context, "BODY_WEIGHT", 180f);
    }

    private static void putIntPref(Context context, String key, int value)
    {
        SharedPreferences.Editor edit = getPreferences(context).edit();
        edit.putInt(key, value);
        edit.apply();
    }

    private static boolean getBooleanPref(Context context, String key, boolean defaultValue)
    {
        return getPreferences(context).getBoolean(key, defaultValue);
    }

    public static void setFemale(Context context, boolean value)
    {
        putBooleanPref(context, "IS_FEMALE", value);
    }

    public static String getCardLayoutStyle(Context context)
    {
        return getStringPref(context, "CARD_LAYOUT_STYLE", "0");
    }

    public static void setFirstApplicationStart(Context context, boolean value)
    {
        putBooleanPref(context, "IS_FIRST_APPLICATION_START", value);
    }

    public static float getCustomBarWeightImperial(Context context)
    {
        return getFloatPref(context, "CUSTOM_BAR_WEIGHT_IMPERIAL", 15f);
    }

    /**
     * Stored as epoch milliseconds; RatingPrompter compares it with the time 31 days before now.
     */
    public static void setRateAppLastPromptDate(Context context, long value)
    {
        putLongPref(context, "RATE_APP_LAST_PROMPT_DATE", value);
    }

    public static float getCustomBarWeightMetric(Context context)
    {
        return getFloatPref(context, "CUSTOM_BAR_WEIGHT_METRIC", 10f);
    }

    private static void putLongPref(Context context, String key, long value)
    {
        SharedPreferences.Editor edit = getPreferences(context).edit();
        edit.putLong(key, value);
        edit.apply();
    }

    /**
     * Both keys default to 105 percent when nothing is stored.
     */
    public static float getCustomPercentage1(Context context, boolean percentagesComponent)
    {
        if (percentagesComponent)
        {
            return getFloatPref(context, "PERCENTAGES_CUSTOM_PERCENTAGE_1", 105f);
        }
        else
        {
            return getFloatPref(context, "CUSTOM_PERCENTAGE_1", 105f);
        }
    }

    public static void setMetricWeightCheckboxes(Context context, int value)
    {
        putIntPref(context, "METRIC_WEIGHT_CHECKBOXES_BITMASK", value);
    }

    /**
     * Both keys default to 102.5 percent when nothing is stored.
     */
    public static float getCustomPercentage2(Context context, boolean percentagesComponent)
    {
        if (percentagesComponent)
        {
            return getFloatPref(context, "PERCENTAGES_CUSTOM_PERCENTAGE_2", 102.5f);
        }
        else
        {
            return getFloatPref(context, "CUSTOM_PERCENTAGE_2", 102.5f);
        }
    }

    /**
     * Read by InterstitialAdManager, where true stops ads from loading or showing.
     */
    public static void setOwnsOneRepMaxPro(Context context, boolean value)
    {
        putBooleanPref(context, "OWNS_ONE_REP_MAX_PRO", value);
    }

    public static int getCustomRepMax2(Context context)
    {
        return getIntPref(context, "CUSTOM_REP_MAX_2", 1);
    }

    public static void setPercentagesWeight(Context context, float value)
    {
        putFloatPref(context, "PERCENTAGES_WEIGHT", value);
    }

    public static int getCustomRepMax(Context context)
    {
        return getIntPref(context, "CUSTOM_REP_MAX", 5);
    }

    /**
     * Private, so callers outside this class can change the start count only through
     * incrementRateAppStartCount.
     */
    private static void putRateAppStartCount(Context context, int value)
    {
        putIntPref(context, "RATE_APP_START_COUNT", value);
    }

    public static String getDefaultFragment(Context context)
    {
        return getStringPref(context, "DEFAULT_FRAGMENT", "0");
    }

    public static void setRepsPerformed(Context context, int value)
    {
        putIntPref(context, "REPS_PERFORMED", value);
    }

    /**
     * Reads the configuration of the context's resources, so a context with an overridden
     * configuration yields that locale.
     */
    public static Locale getLocale(Context context)
    {
        Configuration configuration = context.getResources().getConfiguration();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            return getPrimaryLocale(configuration);
        }

        return getLegacyLocale(configuration);
    }

    /**
     * Written as a string to match the string parse in getCalculationDecimalPlaces; an int stored
     * under this key would make getString throw.
     */
    public static void setRoundCalculationsDecimalPlaces(Context context, int decimalPlaces)
    {
        putStringPref(context, "ROUND_CALCULATIONS_DECIMAL_PLACES", String.valueOf(decimalPlaces));
    }

    public static boolean isEnterRepsWithSlider(Context context)
    {
        return getBooleanPref(context, "ENTER_REPS_WITH_SLIDER", false);
    }

    public static void setSelectedBarWeightImperial(Context context, float value)
    {
        putFloatPref(context, "SELECTED_BAR_WEIGHT_IMPERIAL", value);
    }

    /**
     * For example, an int written under a float key makes getFloat throw ClassCastException
     * instead of returning the default.
     */
    private static float getFloatPref(Context context, String key, float defaultValue)
    {
        return getPreferences(context).getFloat(key, defaultValue);
    }

    public static void setSelectedBarWeightMetric(Context context, float value)
    {
        putFloatPref(context, "SELECTED_BAR_WEIGHT_METRIC", value);
    }

    /**
     * A stored set, even an empty one, is returned as is; only a missing key falls back to every
     * id in the formulas resource array. An empty stored set makes averageOneRepMax return 0.
     */
    public static Set<String> getFormulas(Context context)
    {
        Set<String> formulas = getStringSetPref(context, "FORMULAS", null);

        if (formulas == null)
        {
            String[] formulasIds = context.getResources().getStringArray(R.array.formulas_ids);

            formulas = new HashSet<>(Arrays.asList(formulasIds));
        }

        return formulas;
    }

    public static void setSortMethod(Context context, int value)
    {
        putIntPref(context, "SORT_METHOD", value);
    }

    /**
     * Default 63 is binary 111111, the low six bits set.
     */
    public static int getImperialWeightCheckboxes(Context context)
    {
        return getIntPref(context, "IMPERIAL_WEIGHT_CHECKBOXES_BITMASK", 63);
    }

    private static void putStringPref(Context context, String key, String value)
    {
        SharedPreferences.Editor edit = getPreferences(context).edit();
        edit.putString(key, value);
        edit.apply();
    }

    private static int getIntPref(Context context, String key, int defaultValue)
    {
        return getPreferences(context).getInt(key, defaultValue);
    }

    public static void setTooltipWeightInputSeen(Context context, boolean value)
    {
        putBooleanPref(context, "TOOLTIP_ONE_REP_MAX_TAP_WEIGHT_INPUT_SEEN", value);
    }

    public static boolean isFemale(Context context)
    {
        return getBooleanPref(context, "IS_FEMALE", false);
    }

    public static void setTooltipWeightOutputSeen(Context context, boolean value)
    {
        putBooleanPref(context, "TOOLTIP_ONE_REP_MAX_TAP_WEIGHT_OUTPUT_SEEN", value);
    }

    /**
     * Defaults to true, so a fresh install reports a first start until false is stored.
     */
    public static boolean isFirstApplicationStart(Context context)
    {
        return getBooleanPref(context, "IS_FIRST_APPLICATION_START", true);
    }

    public static void setUnitsMetric(Context context, boolean value)
    {
        putBooleanPref(context, "UNITS_ARE_METRIC", value);
    }

    /**
     * The default 0 is the epoch start, so a fresh install passes RatingPrompter's 31-day check.
     */
    public static long getRateAppLastPromptDate(Context context)
    {
        return getLongPref(context, "RATE_APP_LAST_PROMPT_DATE", 0L);
    }

    public static void setWeightLifted(Context context, float value)
    {
        putFloatPref(context, "WEIGHT_LIFTED", value);
    }

    private static long getLongPref(Context context, String key, long defaultValue)
    {
        return getPreferences(context).getLong(key, defaultValue);
    }

    public static void setWeightsMetric(Context context, boolean value)
    {
        putBooleanPref(context, "WEIGHTS_ARE_METRIC", value);
    }

    public static int getMetricWeightCheckboxes(Context context)
    {
        // Default 190 is binary 10111110: bits 1 to 5 and bit 7 set, bits 0 and 6 clear.
        return getIntPref(context, "METRIC_WEIGHT_CHECKBOXES_BITMASK", 190);
    }

    public static boolean ownsOneRepMaxPro(Context context)
    {
        return getBooleanPref(context, "OWNS_ONE_REP_MAX_PRO", false);
    }

    public static float getPercentagesWeight(Context context)
    {
        return getFloatPref(context, "PERCENTAGES_WEIGHT", 225f);
    }

    /**
     * Starts at 0 and grows by one per incrementRateAppStartCount call; RatingPrompter needs at
     * least 10.
     */
    public static int getRateAppStartCount(Context context)
    {
        return getIntPref(context, "RATE_APP_START_COUNT", 0);
    }
}
