package com.ibm.calendar;

/**
 * A panel the Calendar opens over itself from its Plugins menu.
 */
public interface Plugin {
/**
 * Hands over the shown day, the theme image (or null) and the calendar's location; the first call
 * only hides the plugin.
 */
void setInfo(java.util.Calendar c, java.awt.Image i, int x, int y);
/**
 * Shows the plugin for the day given by setInfo.
 */
void initPlugin();
}
