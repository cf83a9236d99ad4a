package com.norlatro.itfer.util;

/**
 * State the app shares: the last location fix.
 */
public class Contents {
    public static double LANTITUDE;
    public static double LONGITUDE;
    public static String ADRESS;
}
