/*
 * Callback for an InvalidPropertyValue event, which carries nothing but its source bean.
 */
package com.ibm.calendar.events;

public interface InvalidPropertyValueListener extends java.util.EventListener {
void onInvalidPropertyValue(InvalidPropertyValue e);
}
