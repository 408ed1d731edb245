/*
 * Groups three consecutive int values as static fields that other code reads by class name.
 */
package app.resources.blockone;

public abstract class ResourceIdsBlockOne {
    public static int resIdOneA = 2132018158;
    public static int resIdOneB = 2132018159;
    public static int resIdOneC = 2132018160;
}
