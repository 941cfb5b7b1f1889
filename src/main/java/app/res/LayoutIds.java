/*
 * Exposes one integer constant, assigned once in a static initializer.
 */
package app.res;

public final class LayoutIds {
    public static final int layoutId;

    static {
        layoutId = 2130968921;
    }
}
