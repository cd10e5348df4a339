/*
 * Static state shared across activities: interstitial pacing counters and one-time startup flags.
 */
package com.rb.makemoney;

public class Counter {

    public static int counter = 0;
    public static boolean adNotAgain = false;
    public static boolean fromFrame = false;
    public static boolean firstInit = false;
}
