package com.ibm.clock.editors;

import java.beans.PropertyEditorSupport;
import java.util.TimeZone;

/**
The default is to display the property as a String. If you wanted it to
be an in-place text editor, you'd overload getAsText() to put the object
as a string, and thats it. Or overload both getAsText() and setAsText() in order to do
validity checks, and you're done. If you wanted the OI to be a combobox, you'd provide a
list of all the available time zones (localized to the current locale) via getTags(). If you
wanted a custom surface in the property sheet, you could override supportsCustomEditor()
to return true, and then overload paintValue() to paint a filmstrip representation of time zones.
 **/

public class TimeZoneEditor
  extends PropertyEditorSupport
{
//--------------------------------------------------------------------------
//  Overridden functions of PropertyEditorSupport
//--------------------------------------------------------------------------

  public String getAsText()
  {
    // The value must be a non-null TimeZone, or this throws.
    TimeZone timeZone = (TimeZone)getValue();
    return timeZone.getID();
  }

  public String[] getTags()
  {
    // Every ID the runtime knows, so the property sheet can offer a combo box.
    return TimeZone.getAvailableIDs();
  }

  public boolean supportsCustomEditor()
  {
    return false;
  }

  public void setAsText(String id)
  {
    // TimeZone.getTimeZone returns GMT for an unknown ID, so bad text never leaves the value null.
    setValue(TimeZone.getTimeZone(id));
  }
  
  public String getJavaInitializationString()
  {
    TimeZone timeZone = (TimeZone)getValue();
    // Builds Java source text, e.g. java.util.TimeZone.getTimeZone( "America/New_York" ), for
    // generated code that recreates the value.
    return ( new StringBuilder(" java.util.TimeZone.")
      .append("getTimeZone( \"")
      .append(timeZone.getID())
      .append("\" )")
      .toString() );
  }

}
