/*
 * Holds a single theme resource id constant, assigned once in a static initializer.
 */
package app.theme;

public final class ThemeIds {
    public static final int THEME;

    static {
        THEME = 2131886114;
    }
}
