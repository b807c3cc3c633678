package ij;

/**
* An interface implemented by classes that
* signal interesting events.
*/
public interface IJEventListener {
	/** Defines event types passed to IJEventListeners.*/
	int FOREGROUND_COLOR_CHANGED = 0,
		BACKGROUND_COLOR_CHANGED = 1,
		COLOR_PICKER_CLOSED = 2,
		LOG_WINDOW_CLOSED = 3,
		TOOL_CHANGED = 4,
		COLOR_CHOICER_CLOSED = 5,
		JCOLOR_PICKER_CLOSED =6,
		TOOLBOX_CLOSED = 7;
	    
	/**
	 * Receives one of the event type constants declared above.
	 */
	void eventOccurred(int e);
}
