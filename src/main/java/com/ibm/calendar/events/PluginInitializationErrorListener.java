/*
 * Callback for a PluginInitializationError event, which carries nothing but its source bean.
 */
package com.ibm.calendar.events;

public interface PluginInitializationErrorListener extends java.util.EventListener {
void onPluginInitializationError(PluginInitializationError e);
}
