/*
 * Holds one fixed integer constant that other code reads by field name.
 */
package app.resources;

public final class LayoutIds
{
    public static final int layoutId = 2130969530;
}
