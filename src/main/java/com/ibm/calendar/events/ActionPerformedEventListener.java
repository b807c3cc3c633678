/*
 * Callback for an ActionPerformedEvent, which carries nothing but its source bean.
 */
package com.ibm.calendar.events;

public interface ActionPerformedEventListener extends java.util.EventListener {
void onActionPerformedEvent(ActionPerformedEvent e);
}
