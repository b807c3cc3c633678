package com.ibm.calendar.events;

/**
 * Fired by the calendar beans; listeners read the data from the source bean's getters.
 */
public class ActionCanceledEvent extends java.util.EventObject {
public ActionCanceledEvent(Object source) {
	super(source);
}
}
