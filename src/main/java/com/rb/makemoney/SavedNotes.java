package com.rb.makemoney;

/**
 * Sounds shared by all screens. Callers catch any exception, so an unset slot plays nothing.
 */
public class SavedNotes {
    public static Note note1;
    public static Note note2;
    public static Note note3;
    public static Note note4;
}
