/*
 * Groups twenty-seven int values as static fields that other code reads by class name; after the
 * first field, the values rise in strict order.
 */
package app.resources.blocktwo;

public abstract class ResourceIdsBlockTwo {
    /**
     * This value is larger than every other value in the class, so it sits outside the ascending
     * run that follows.
     */
    public static int resIdTwoUpper = 2132018005;
    /**
     * These fields are not final, so each read takes the current value at run time and is not
     * copied into callers when they compile.
     */
    public static int resIdTwoA = 2132017275;
    public static int resIdTwoB = 2132017299;
    public static int resIdTwoC = 2132017300;
    public static int resIdTwoD = 2132017301;
    public static int resIdTwoE = 2132017306;
    public static int resIdTwoF = 2132017445;
    public static int resIdTwoG = 2132017454;
    public static int resIdTwoH = 2132017526;
    public static int resIdTwoI = 2132017701;
    /**
     * This field and the five after it hold six values in a row, each one more than the last.
     */
    public static int resIdTwoJ = 2132017710;
    public static int resIdTwoK = 2132017711;
    public static int resIdTwoL = 2132017712;
    public static int resIdTwoM = 2132017713;
    public static int resIdTwoN = 2132017714;
    public static int resIdTwoO = 2132017715;
    public static int resIdTwoP = 2132017726;
    public static int resIdTwoQ = 2132017727;
    public static int resIdTwoR = 2132017732;
    public static int resIdTwoS = 2132017733;
    public static int resIdTwoT = 2132017741;
    public static int resIdTwoU = 2132017748;
    public static int resIdTwoV = 2132017749;
    public static int resIdTwoW = 2132017750;
    public static int resIdTwoX = 2132017751;
    public static int resIdTwoY = 2132017752;
    public static int resIdTwoZ = 2132017833;
}
