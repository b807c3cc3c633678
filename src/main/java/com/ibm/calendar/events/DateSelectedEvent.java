package com.ibm.calendar.events;

/**
 * Fired by the calendar beans; listeners read the data from the source bean's getters.
 */
public class DateSelectedEvent extends java.util.EventObject {
public DateSelectedEvent(Object source) {
	super(source);
}
}
