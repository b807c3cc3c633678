/*
 * Supplies a fixed blue theme as a lookup table: the constructor fills a Hashtable with four
 * images and one Point, and getImage and getProperty read it by adding a suffix to the caller's
 * key. Images come from absolute class-path resources under /com/ibm/calendar/theme/.
 */
package com.ibm.calendar;

import java.awt.Image;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.Serializable;
import java.util.Hashtable;

public class BlueTheme implements Theme,java.io.Serializable {
	/**
	 * Keys are a name plus "Image" or "Prop", matching the suffixes the getters add.
	 */
	private Hashtable resources;
	private String fieldAboutThisBean = new String();

public BlueTheme() {
	super();
	resources = new Hashtable();
	Panel aPanel = new Panel();
	Point aPoint = new Point();
	aPoint.x = 7;
	aPoint.y = 2;

  // images are loaded by file name without a class, otherwise as class resources
  Class cl = this.getClass();
  if ( cl == null ) {
    resources.put("CalendarImage",aPanel.getToolkit().getImage("com/ibm/calendar/theme/BlueTheme.jpg"));
	resources.put("NotePluginImage",aPanel.getToolkit().getImage("com/ibm/calendar/theme/BlueNotePluginTheme.jpg"));
	resources.put("ToDoPluginImage",aPanel.getToolkit().getImage("com/ibm/calendar/theme/BlueToDoPluginTheme.jpg"));
	resources.put("DayPluginImage",aPanel.getToolkit().getImage("com/ibm/calendar/theme/BlueDayPluginTheme.jpg"));
	resources.put("CalendarProp",aPoint);
  }
  else {
    resources.put("CalendarImage",Toolkit.getDefaultToolkit().getImage( cl.getResource("/com/ibm/calendar/theme/BlueTheme.jpg") ));
    resources.put("NotePluginImage",Toolkit.getDefaultToolkit().getImage( cl.getResource("/com/ibm/calendar/theme/BlueNotePluginTheme.jpg") ));
    resources.put("ToDoPluginImage",Toolkit.getDefaultToolkit().getImage( cl.getResource("/com/ibm/calendar/theme/BlueToDoPluginTheme.jpg") ));
    resources.put("DayPluginImage",Toolkit.getDefaultToolkit().getImage( cl.getResource("/com/ibm/calendar/theme/BlueDayPluginTheme.jpg") ));
    resources.put("CalendarProp",aPoint);
  }

}

public String getAboutThisBean() {
	// Returns a constant and does not read fieldAboutThisBean.
	return("com.ibm.calendar.Theme^BlueTheme^2.0^ThemeWiring.gif^docs/index.html");
}

public Image getImage(String key) {	// add "Image" substring at the end of key string
	// getImage("Calendar") reads "CalendarImage"; an unknown key gives null, and a null key
	// becomes "nullImage" instead of throwing.
	return( (Image)resources.get(key + "Image"));
}
/*
 * getProperty - name to Property lookup
 */
public Object getProperty(String key) {
	// getProperty("Calendar") returns the Point(7,2) from the constructor, which callers must
	// cast.
	return( resources.get(key + "Prop") );
}

public void setAboutThisBean(String aVal) {
	this.fieldAboutThisBean = aVal;
}

public boolean equals(Object o) {
	// Equality depends only on type, so any two BlueTheme instances are equal.
	return( o instanceof BlueTheme );
}
}
