/*
 * Callback for a DateSelectedEvent, which carries nothing but its source bean.
 */
package com.ibm.calendar.events;

public interface DateSelectedEventListener extends java.util.EventListener {
void onDateSelectedEvent(DateSelectedEvent e);
}
