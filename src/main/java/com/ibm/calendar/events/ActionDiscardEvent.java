package com.ibm.calendar.events;

/**
 * Fired by the calendar beans; listeners read the data from the source bean's getters.
 */
public class ActionDiscardEvent extends java.util.EventObject {
public ActionDiscardEvent(Object source) {
	super(source);
}
}
