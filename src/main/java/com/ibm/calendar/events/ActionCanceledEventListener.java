/*
 * Callback for an ActionCanceledEvent, which carries nothing but its source bean.
 */
package com.ibm.calendar.events;

public interface ActionCanceledEventListener extends java.util.EventListener {
void onActionCanceledEvent(ActionCanceledEvent e);
}
