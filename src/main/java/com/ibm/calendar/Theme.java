package com.ibm.calendar;

/**
 * Images the Calendar and its plugins paint from, by key ("Calendar", "NotePlugin", "ToDoPlugin",
 * "DayPlugin").
 */
public interface Theme {
java.awt.Image getImage(String key);
}
