package com.ibm.calendar.events;

/**
 * Fired by the calendar beans; listeners read the data from the source bean's getters.
 */
public class PluginInitializationError extends java.util.EventObject {
public PluginInitializationError(Object source) {
	super(source);
}
}
