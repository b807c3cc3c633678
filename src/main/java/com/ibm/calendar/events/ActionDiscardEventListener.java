/*
 * Callback for an ActionDiscardEvent, which carries nothing but its source bean.
 */
package com.ibm.calendar.events;

public interface ActionDiscardEventListener extends java.util.EventListener {
void onActionDiscardEvent(ActionDiscardEvent e);
}
