/*
 * Edits an Integer bean property as one of three named styles: getTags offers FULL, LONG and
 * SHORT, setAsText stores 0, 1 or 2 for the chosen name, and getAsText turns the stored number
 * back into its name. getJavaInitializationString writes the number as source text.
 */
package com.ibm.clock.editors;

import java.beans.PropertyEditorSupport;

public class DisplayStyleEditor
  extends PropertyEditorSupport
{
  private int value;

//--------------------------------------------------------------------------
//  Overridden functions of PropertyEditorSupport
//--------------------------------------------------------------------------

  public String getAsText()
  {
    String returnValue = new String();
    value = ((Integer)getValue()).intValue();

    if (value == 0)
    {
      returnValue = "FULL";
    }

    if (value == 1)
    {
      returnValue = "LONG";
    }

    if (value == 2)
    {
      returnValue = "SHORT";
    }

    return returnValue;
  }

  public String[] getTags()
  {
    String[] displayStyles = {"FULL", "LONG", "SHORT"};
    return displayStyles;
  }

  public boolean supportsCustomEditor()
  {
    return false;
  }

  public void setAsText(String style)
  {
    int returnvalue;

    // Matching is case-sensitive; any other text stores -1, which getAsText maps to no name.
    if(style.equals("FULL"))
      returnvalue=0;
    else if(style.equals("LONG"))
      returnvalue=1;
    else if(style.equals("SHORT"))
      returnvalue=2;
    else // Unexpected.
      returnvalue=-1;

    setValue(new Integer(returnvalue));
  }
  
  public String getJavaInitializationString()
  {
    int value = ((Integer)getValue()).intValue();
    // For LONG this gives "1".
    return value + "";
  }

}
