package com.ibm.calendar.events;

/**
 * Fired by the calendar beans; listeners read the data from the source bean's getters.
 */
public class ActionPerformedEvent extends java.util.EventObject {
public ActionPerformedEvent(Object source) {
	super(source);
}
}
