/*
 * Holds three fixed integer constants that other code reads by field name.
 */
package app.resources;

public final class DimenIds
{
    public static final int firstDimen = 2131165361;
    public static final int secondDimen = 2131165362;
    public static final int thirdDimen = 2131165363;
}
