/*
 * Shared static notes that screens play for clicks, cash, level-ups and alerts.
 */
package com.rb.makemoney;

public class SavedNotes {
    public static Note clickNote;
    public static Note cashNote;
    public static Note levelUpNote;
    public static Note alertNote;
}
