package com.ibm.calendar.events;

/**
 * Fired by the calendar beans; listeners read the data from the source bean's getters.
 */
public class InvalidPropertyValue extends java.util.EventObject {
public InvalidPropertyValue(Object source) {
	super(source);
}
}
