package com.ibm.calendar;

import com.ibm.calendar.events.ActionCanceledEvent;
import com.ibm.calendar.events.ActionCanceledEventListener;
import com.ibm.calendar.events.ActionPerformedEvent;
import com.ibm.calendar.events.ActionPerformedEventListener;
import com.ibm.calendar.events.InvalidPropertyValue;
import com.ibm.calendar.events.InvalidPropertyValueListener;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.Vector;

public class DayPlugin extends java.awt.Panel implements Plugin, java.awt.event.ActionListener, java.awt.event.KeyListener, java.awt.event.MouseListener, java.io.Serializable {
	private java.lang.String fieldAboutThisBean = new String();
	private java.lang.String fieldResultSelectedIntervalAsString = new String();
	private java.lang.String fieldInitialTimeInterval = new String();
	private java.lang.String fieldResultSelectedStartTime = new String();
	private java.lang.String fieldResultSelectedEndTime = new String();
	private java.lang.String[] IntervalInArray;
	private java.lang.String fieldSelectedDate = (new java.util.Date()).toString(); 
  private java.awt.Button ivjCancelButton = null;

  private java.awt.Button ivjUpdateButton = null;
  
  private java.util.Calendar aCalendar= null;
  
  private java.awt.Image inputImage= null;  
  
  private int firstLog= 0;

  private Vector fieldAllNoteItems= new Vector();

  private long fieldTimeStep = 0;
  
  private boolean timeFormat24h = false;
  
  private java.awt.List ivjIntervalList = null;
  
  private boolean selection = false;
 
 protected transient java.beans.PropertyChangeSupport propertyChange;
  protected transient Vector aInvalidPropertyValueListener = null;
  protected transient Vector aActionCanceledEventListener = null;
  protected transient Vector aActionPerformedEventListener = null;

/**
 * The default is 9:00-18:00 in one-minute steps. The list itself is built only by initPlugin.
 */
public DayPlugin() {
	super();
  initialize();
  setInitialTimeInterval("9:00-18:00");
  setTimeStep(1);
}

/**
 * Builds the same plugin as the default constructor; initialize replaces the layout with a null
 * layout.
 */
public DayPlugin(java.awt.LayoutManager layout) {
	super(layout);
  initialize();
  setInitialTimeInterval("9:00-18:00");
  setTimeStep(1);
}

public void actionPerformed(java.awt.event.ActionEvent e)
{
  if (e.getSource() == getCancelButton()) connEtoC1();
  if (e.getSource() == getUpdateButton()) connEtoC2(e);
}
  public void addActionCanceledEventListener(ActionCanceledEventListener newListener)
  {
    if (aActionCanceledEventListener == null)
    {
      aActionCanceledEventListener = new Vector();
    }
    aActionCanceledEventListener.addElement(newListener);
  }
  public void addActionPerformedEventListener(ActionPerformedEventListener newListener)
  {
    if (aActionPerformedEventListener == null)
    {
      aActionPerformedEventListener = new Vector();
    }
    aActionPerformedEventListener.addElement(newListener);
  }
  public void addInvalidPropertyValueListener(InvalidPropertyValueListener newListener)
  {
    if (aInvalidPropertyValueListener == null)
    {
      aInvalidPropertyValueListener = new Vector();
    }
    aInvalidPropertyValueListener.addElement(newListener);
  }
  public synchronized void addPropertyChangeListener(java.beans.PropertyChangeListener listener)
  {
    getPropertyChange().addPropertyChangeListener(listener);
  }
  /**
   * Hides the plugin and notifies the cancel listeners.
   */
  public void cancelButton_ActionEvents()
  {
    setVisible(false);
    fireOnActionCanceledEvent(new ActionCanceledEvent(this));
  }
  /**
   * connEtoC1:  (CancelButton.action.actionPerformed(java.awt.event.ActionEvent) --> DayPlugin.cancelButton_ActionEvents()V)
   */
  private void connEtoC1()
  {
    try
    {
      this.cancelButton_ActionEvents();
    }
    catch (java.lang.Throwable ivjExc)
    {
      handleException(ivjExc);
    }
  }
  /**
   * connEtoC2:  (UpdateButton.action.actionPerformed(java.awt.event.ActionEvent) --> DayPlugin.updateButton_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
   */
  private void connEtoC2(java.awt.event.ActionEvent arg1)
  {
    try
    {
      this.updateButton_ActionPerformed(arg1);
    }
    catch (java.lang.Throwable ivjExc)
    {
      handleException(ivjExc);
    }
  }
  private void connEtoC5(java.awt.event.MouseEvent arg1)
  {
    try
    {
      this.intervalList_MouseReleased(arg1);
    }
    catch (java.lang.Throwable ivjExc)
    {
      handleException(ivjExc);
    }
  }
  private void connEtoC6(java.awt.event.KeyEvent arg1)
  {
    try
    {
      this.intervalList_KeyReleased(arg1);
    }
    catch (java.lang.Throwable ivjExc)
    {
      handleException(ivjExc);
    }
  }

  private void doOperation()
  {
		int i=0;
	String item = "";
	String startTime = "";
	String endTime = ""; 
	// Item text is split at its first '-': the start comes from the first selected item and the
	// end from the last, so a "9:00-10:00" ... "17:00-18:00" selection yields 9:00 and 18:00.
	// Items without a '-' make charAt run past the end and throw; updateButton_ActionPerformed
	// then returns without reporting.
	IntervalInArray=  ivjIntervalList.getSelectedItems();
	if(IntervalInArray.length != 0 )
	{   
	  item = IntervalInArray[0];
	  while(item.charAt(i) != '-')
	  {
	  	//get the first number before the '-'
	  	startTime = startTime + item.charAt(i);	
      i++;
		}
    fieldResultSelectedStartTime = startTime;
    // The old value is always "", so PropertyChangeSupport skips this event when the new value is
    // also "".
    firePropertyChange("resultSelectedStartTime", "", fieldResultSelectedStartTime);
		item = IntervalInArray[IntervalInArray.length - 1];
		i=0;
	  while(item.charAt(i) != '-')
    {
      i++;
    }
		int j;
		for(j=(i+1); j<item.length(); j++)
		{
      endTime = endTime + item.charAt(j);
		}
    fieldResultSelectedEndTime = endTime;
    firePropertyChange("resultSelectedEndTime", "", fieldResultSelectedEndTime);
    fieldResultSelectedIntervalAsString = fieldResultSelectedStartTime + "-" + fieldResultSelectedEndTime;
    firePropertyChange("resultSelectedIntervalAsString", "", fieldResultSelectedIntervalAsString);
	  return;
	}//if(IntervalInArray.length != 0 )
	else
	{  
	  // need to tell the calling bean that no values returned.
		fieldResultSelectedStartTime = "";
	
		 // The old value is " " here rather than "", so PropertyChangeSupport sees old and new as
		 // different and really sends the empty result to listeners.
		 firePropertyChange("resultSelectedStartTime", " ", fieldResultSelectedStartTime);
		
		fieldResultSelectedEndTime = "";
	
		 firePropertyChange("resultSelectedEndTime", " ", fieldResultSelectedEndTime);
		
		fieldResultSelectedIntervalAsString = "";
	
		 firePropertyChange("resultSelectedIntervalAsString", " ", fieldResultSelectedIntervalAsString);
		 
		 return;
	}//else
       
  }
  
  /**
   * Walks the listeners by index up to the size taken at the start, and skips null entries. The
   * other fire methods do the same.
   */
  protected void fireOnActionCanceledEvent(ActionCanceledEvent e)
  {
  
    if (aActionCanceledEventListener == null)
    {
      return;
    }
    int currentSize = aActionCanceledEventListener.size();
    ActionCanceledEventListener tempListener = null;
    for (int index = 0; index < currentSize; index++)
    {
      tempListener = (ActionCanceledEventListener)aActionCanceledEventListener.elementAt(index);
      if (tempListener != null)
      {
        tempListener.onActionCanceledEvent(e);
      }
    }
  }
  protected void fireOnActionPerformedEvent(ActionPerformedEvent e)
  {
  
    if (aActionPerformedEventListener == null)
    {
      return;
    }
    
    int currentSize = aActionPerformedEventListener.size();
    ActionPerformedEventListener tempListener = null;
    for (int index = 0; index < currentSize; index++)
    {
      tempListener = (ActionPerformedEventListener)aActionPerformedEventListener.elementAt(index);
      if (tempListener != null)
      {
        tempListener.onActionPerformedEvent(e);
      }
    }
  }
  protected void fireOnInvalidPropertyValue(InvalidPropertyValue e)
  {
  
    if (aInvalidPropertyValueListener == null)
    {
      return;
    }
    int currentSize = aInvalidPropertyValueListener.size();
    InvalidPropertyValueListener tempListener = null;
    for (int index = 0; index < currentSize; index++)
    {
      tempListener = (InvalidPropertyValueListener)aInvalidPropertyValueListener.elementAt(index);
      if (tempListener != null)
      {
        tempListener.onInvalidPropertyValue(e);
      }
    }
  }
  /**
   * Public so that doOperation and outside code send through the same lazily created
   * PropertyChangeSupport.
   */
  public void firePropertyChange(java.lang.String propertyName, Object oldValue, Object newValue)
  {
    getPropertyChange().firePropertyChange(propertyName, oldValue, newValue);
  }
  public String getAboutThisBean()
  {
    // Fixed four-part text joined by '^': class name, bean name, version and help page.
    return this.getClass().getName() + "^" + "DayPlugin" + "^" + "2.0" + "^" + "docs/index.html";
  }
/**
 * Return the CancelButton property value.
 * @return java.awt.Button
 */
private java.awt.Button getCancelButton() {
	if (ivjCancelButton == null) {
		try {
			ivjCancelButton = new java.awt.Button();
			ivjCancelButton.setName("CancelButton");
			ivjCancelButton.setBounds(92, 165, 56, 23);
			ivjCancelButton.setLabel("Cancel");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjCancelButton;
}
  /**
   * Gets the initialTimeInterval property (java.lang.String) value.
   * @return The initialTimeInterval property value.
   * @see #setInitialTimeInterval
   */
  public java.lang.String getInitialTimeInterval()
  {
    return fieldInitialTimeInterval;
  }
/**
 * Return the IntervalList property value.
 * @return java.awt.List
 */
private java.awt.List getIntervalList() {
	if (ivjIntervalList == null) {
		try {
			ivjIntervalList = new java.awt.List();
			ivjIntervalList.setName("List1");
			ivjIntervalList.setFont(new java.awt.Font("dialog", 0, 14));
			ivjIntervalList.setBounds(20, 31, 140, 131);
			ivjIntervalList.setMultipleMode(true);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjIntervalList;
}
    /**
     * Created on first use because the field is transient and is null after deserialization.
     */
    protected java.beans.PropertyChangeSupport getPropertyChange()
    {
      if (propertyChange == null)
      {
        propertyChange = new java.beans.PropertyChangeSupport(this);
      }
      return propertyChange;
    }
  /**
   * Gets the resultSelectedEndTime property (java.lang.String) value.
   * @return The resultSelectedEndTime property value.
   */
  public java.lang.String getResultSelectedEndTime()
  {
    return fieldResultSelectedEndTime;
  }
  /**
   * Gets the resultSelectedIntervalAsString property (java.lang.String) value.
   * @return The resultSelectedIntervalAsString property value.
   */
  public java.lang.String getResultSelectedIntervalAsString()
  {
    return fieldResultSelectedIntervalAsString;
  }
  /**
   * Gets the resultSelectedStartTime property (java.lang.String) value.
   * @return The resultSelectedStartTime property value.
   */
  public java.lang.String getResultSelectedStartTime()
  {
    return fieldResultSelectedStartTime;
  }
  
  private void getStartEndTime(int SH, int SM, int EH, int EM, int stage)
  {
  	int i=0;
    String tempStr = "0";
	while( true )   
	{
	  switch( stage )
	  {
	  	case 0:
	  	{   
	  		if( (getInitialTimeInterval().charAt(i) >= '0') && (getInitialTimeInterval().charAt(i) <= '9'))
	  		{
	  			tempStr = tempStr + getInitialTimeInterval().charAt(i);
	  		}
	    	else
		    {
	      		stage++;	
		      	SH = Integer.parseInt(tempStr);
		      	tempStr = "0";  	
		    }//else
		    break;
	  	}//case 0
	  	
	  	case 1:
      	{
	      	if( (getInitialTimeInterval().charAt(i) >= '0') && (getInitialTimeInterval().charAt(i) <= '9'))
	      	{
		    	tempStr = tempStr + getInitialTimeInterval().charAt(i);
	      	}
	      	else
	      	{
	      		stage++;	
		      	SM = Integer.parseInt(tempStr);
		      	tempStr = "0";
	      	}//else
	      	break;
        }//case 1
        
	  	case 2:
      	{
	      	if( (getInitialTimeInterval().charAt(i) >= '0') && (getInitialTimeInterval().charAt(i) <= '9'))
	      	{
		    	tempStr = tempStr + getInitialTimeInterval().charAt(i);
	      	}
	      	else
	      	{      		
	      		stage++;	
		      	EH = Integer.parseInt(tempStr);
		      	tempStr = "0";
	      	}//else
	      	break;
        }//case 2
	  	case 3:
      	{
	      	if( (getInitialTimeInterval().charAt(i) >= '0') && (getInitialTimeInterval().charAt(i) <= '9'))
	      	{
		    	tempStr = tempStr + getInitialTimeInterval().charAt(i);
	      	}
	      	else
	      	{
	      		stage++;
		      	EM = Integer.parseInt(tempStr);
		      	
		      	tempStr = "0";
	      	}//else
	      	break;
        }//case 3
	  	default:
	  		continue;
	  }//switch( stage )
	  i++;
	}
  }
  /**
   * Gets the timeFormat24h property (boolean) value.
   * @return The timeFormat24h property value.
   * @see #setTimeFormat24h
   */
  public boolean getTimeFormat24h()
  {
    return timeFormat24h;
  }
  /**
   * Gets the timeStep property (long) value.
   * @return The timeStep property value.
   * @see #setTimeStep
   */
  public long getTimeStep()
  {
    return fieldTimeStep;
  }
  
/**
 * Return the UpdateButton property value.
 * @return java.awt.Button
 */
private java.awt.Button getUpdateButton() {
	if (ivjUpdateButton == null) {
		try {
			ivjUpdateButton = new java.awt.Button();
			ivjUpdateButton.setName("UpdateButton");
			ivjUpdateButton.setBounds(26, 166, 56, 23);
			ivjUpdateButton.setLabel("Ok");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjUpdateButton;
}
// Uncaught exceptions are deliberately ignored.
private void handleException(java.lang.Throwable exception) {
}
/**
 * Initializes connections
 */
private void initConnections() {
		
        getCancelButton().addActionListener(this);
		getUpdateButton().addActionListener(this);
		getIntervalList().addMouseListener(this);
		getIntervalList().addKeyListener(this);
}
/**
 * initialize the bean.
 */
private void initialize() {

	// Uses absolute positioning. The bounds set in the getters place the list above the Ok and
	// Cancel buttons.
	this.setName("NotePlugin");
	this.setLayout(null);
	this.setSize(182, 198);
	add(getUpdateButton(), getUpdateButton().getName());
	add(getCancelButton(), getCancelButton().getName());
	add(getIntervalList(), getIntervalList().getName());
	initConnections();
}
  private void initList24h()
	{   
		ivjIntervalList.removeAll();
		// setTimeStep already limits the step to 60, so this clamp only matters if the field is
		// set some other way.
		if(fieldTimeStep>60){fieldTimeStep= 60;
		setTimeStep(60);}
		int i= 0;
		long  SH = 0;//start hour
    long allSM = 0;//minutes covered so far
    long  SM = 0;//start minutes
    long  EH = 0;//end hour
    long  EM = 0;//end minutes
    long tempUsedHour = 0;//temp used hour
    long tempUsedMin= 0;//total minutes of the interval
    int stage = 0; //screen which string gets the number 
    String tempStr = "0";
    stage= 0;   

    // Splits "H:MM-H:MM" into SH, SM, EH and EM. Any non-digit ends the current number. tempStr
    // starts as "0", so "9" parses as 09 = 9 and an empty field gives 0.
    do
    {
      switch(stage)
      {
      case 0:
      {
        if( (getInitialTimeInterval().charAt(i) >= '0') && (getInitialTimeInterval().charAt(i) <= '9'))
        {
          tempStr = tempStr + getInitialTimeInterval().charAt(i);
        }
        else
        {
          stage++;  
          SH = Integer.parseInt(tempStr);
				  tempStr = "0";    
        }//else
        i++;
        break;
			}//case 0
    case 1:
    {
      if( (getInitialTimeInterval().charAt(i) >= '0') && (getInitialTimeInterval().charAt(i) <= '9'))
      {
        tempStr = tempStr + getInitialTimeInterval().charAt(i);
      }
      else
      {
        stage++;  
        SM = Integer.parseInt(tempStr);
        tempStr = "0";
      }//else
      i++;
      break;
    }//case 1
    case 2:
    {
      if( (getInitialTimeInterval().charAt(i) >= '0') && (getInitialTimeInterval().charAt(i) <= '9'))
      {
        tempStr = tempStr + getInitialTimeInterval().charAt(i);
      }
      else
      {      		
        stage++;  
        EH = Integer.parseInt(tempStr);
        tempStr = "0";
      }//else
      i++;
      break;
    }//case 2
    case 3:
    {
      if( (getInitialTimeInterval().charAt(i) >= '0') && (getInitialTimeInterval().charAt(i) <= '9'))
      {
        tempStr = tempStr + getInitialTimeInterval().charAt(i);
      }
      else
      {
        stage++;
        EM = Integer.parseInt(tempStr);
      }//else
      i++;
      break;
      }//case 3
      }//switch
    }while((stage<4) && (i<getInitialTimeInterval().length()));
		// For "9:00-18:00" tempStr is "000" here, so EM = 0.
		EM = Integer.parseInt(tempStr);
    //add the time in the list
		String tmpItem = "";
		if(SM>=0 && SM<=9 )tmpItem = SH + ":0" + SM + "-";
		else tmpItem = SH + ":" + SM + "-";
		// Hours must lie in 0..24. Anything else shows a single error item instead of the
		// intervals.
		if(SH<0 ||SH>24||EH<0||EH>24){ivjIntervalList.add("error time ");return;}
		// An end hour before the start hour wraps past midnight. For example, 22:00-2:00 gives (24
		// - 23 + 2) * 60 + 60 + 0 = 240 minutes.
		if(EH<SH)
		{  
  		// Counts the full hours strictly between start and end. The partial start hour (60 - SM)
  		// and the end minutes EM are added below.
  		tempUsedHour = 24 - (SH+1) + EH;
			tempUsedHour= tempUsedHour *60;
   		tempUsedMin = tempUsedHour + (60-SM) + EM;
  	}//	if(EH<SH)
	 	else
  	{
   		// For 9:00-18:00 this is 8 full hours, so the total is 8 * 60 + 60 + 0 = 540 minutes. With
   		// a step of 60 that gives nine items, from "9:00-10:00" to "17:00-18:00".
   		tempUsedHour= EH - (SH+1);
   		// Start and end in the same hour: only the minute difference counts.
   		if(tempUsedHour<0)
			{
			 	tempUsedMin = EM - SM;
			}//if(tempUsedHour<0)
   		else
   		{
    		tempUsedHour= tempUsedHour *60;
    		tempUsedMin = tempUsedHour + (60-SM) + EM;
			}//else
 		}//else
 		// Each pass adds one item "start-end", one step long. The end of each item becomes the
 		// start of the next, and allSM counts the minutes covered against tempUsedMin.
 		do{
        SM= SM+ fieldTimeStep;		
       if(SM<=59)
       {
    			// Once past the end minute within the end hour, the last item is cut short at the
    			// end time.
    			if(EH == SH && SM > EM)
    			{
    			//the last interval ends at the end time
    			if(EM>=0 && EM<=9 )tmpItem = tmpItem + SH + ":0" + EM;
    			else tmpItem = tmpItem + SH + ":" + EM;
    			ivjIntervalList.add(tmpItem);
      		return;
    			}
	    		if(SM>=0 && SM<=9 )tmpItem = tmpItem + SH + ":0" + SM;
   				else tmpItem = tmpItem + SH + ":" + SM;
    			ivjIntervalList.add(tmpItem);	
    			if(SM>=0 && SM<=9 )tmpItem = SH + ":0" + SM + "-";
      		else tmpItem = SH + ":" + SM + "-";
          allSM= allSM+ fieldTimeStep;		
       }//if(SM<=59)
			 else
     	{
    			// The same end check runs before and after the hour carry, so a last item that
    			// ends exactly at or across the hour boundary is still closed at EM.
    			if(EH == SH && SM > EM)
    			{
    			if(EM>=0 && EM<=9 )tmpItem = tmpItem + SH + ":0" + EM;
    			else tmpItem = tmpItem + SH + ":" + EM;
    			ivjIntervalList.add(tmpItem);
      		return;
    			}
        //carry the minutes over into the next hour
        SM= SM- 60;
        SH+=1;
				// Hours wrap 23 -> 0 on the 24 hour clock.
				if(SH>23)SH= 0;
				if(EH == SH && SM > EM)
    		{
    		if(EM>=0 && EM<=9 )tmpItem = tmpItem + SH + ":0" + EM;
    		else tmpItem = tmpItem + SH + ":" + EM;
    		ivjIntervalList.add(tmpItem);
      	return;
    		}
       	if(SM>=0 && SM<=9 )tmpItem = tmpItem + SH + ":0" + SM;
   			else tmpItem = tmpItem + SH + ":" + SM;
			  ivjIntervalList.add(tmpItem);
        if(SM>=0 && SM<=9 )tmpItem = SH + ":0" + SM + "-";
				else tmpItem = SH + ":" + SM + "-";
				allSM= allSM+ fieldTimeStep;		
      }//else
    }while(allSM < tempUsedMin);
  }

	/**
	 * Builds the list on the 12 hour clock. A step above 60 shows a message instead of being
	 * clamped as in initList24h.
	 */
	private void initList12h()
	{   
		ivjIntervalList.removeAll();
    if(fieldTimeStep>60){
                          ivjIntervalList.add("TimeStep should be");
                          ivjIntervalList.add(" less than 60 minutes ");
                          return;
    }
		int i= 0;
    long  SH = 0;//start hour
    long allSM = 0;//minutes covered so far
    long  SM = 0;//start minutes
    long  EH = 0;//end hour
    long  EM = 0;//end minutes
    long tempUsedHour = 0;//temp used hour
    long tempUsedMin= 0;//total minutes of the interval
    int stage = 0; //screen which string gets the number 
    String tempStr = "0";
    stage= 0;   

    do
    {
		  switch(stage)
			{
      case 0:
    	{
        if( (getInitialTimeInterval().charAt(i) >= '0') && (getInitialTimeInterval().charAt(i) <= '9'))
           {
             tempStr = tempStr + getInitialTimeInterval().charAt(i);
           }
    	   else
    	  {
      		stage++;  
           SH = Integer.parseInt(tempStr);
           //convert to the 12 hour clock
           if(SH>12)SH-=12;
           if(SH==0)SH=12;
		       tempStr = "0";    
    	  }//else
    	  i++;
    	  break;
    	}//case 0
    case 1:
      {
      	if( (getInitialTimeInterval().charAt(i) >= '0') && (getInitialTimeInterval().charAt(i) <= '9'))
      	{
         tempStr = tempStr + getInitialTimeInterval().charAt(i);
      	}
      	else
      	{
        	stage++;  
         SM = Integer.parseInt(tempStr);
			   tempStr = "0";
      	}//else
      	i++;
      	break;
      }//case 1
    case 2:
      {
      	if( (getInitialTimeInterval().charAt(i) >= '0') && (getInitialTimeInterval().charAt(i) <= '9'))
      	{
         tempStr = tempStr + getInitialTimeInterval().charAt(i);
      	}
      	else
      	{      		
        	stage++;  
           EH = Integer.parseInt(tempStr);
           //convert to the 12 hour clock
           if(EH>12)EH-=12;
           if(EH==0)EH=12;
			     tempStr = "0";
      	}//else
      	i++;
      	break;
      }//case 2
	  case 3:
      {
      	if( (getInitialTimeInterval().charAt(i) >= '0') && (getInitialTimeInterval().charAt(i) <= '9'))
      	{
         tempStr = tempStr + getInitialTimeInterval().charAt(i);
      	}
      	else
		{
      		stage++;
               EM = Integer.parseInt(tempStr);
		}//else
      	i++;
      	break;
      }//case 3
		  }//switch
    }while((stage<4) && (i<getInitialTimeInterval().length()));
		EM = Integer.parseInt(tempStr);
    //add the time in the list
		String tmpItem = "";
	if(SM>=0 && SM<=9 )tmpItem = SH + ":0" + SM + "-";
	else  tmpItem = SH + ":" + SM + "-";
	// After the conversion, valid hours lie in 1..12. Input hours above 24 stay above 12 and land
	// here.
	if(SH<0 ||SH>12 || EH<0||EH>12)
    {
      ivjIntervalList.add("error time ");
      return;    
    }
 	if(EH<SH)
  	{  
    	// Wraps past 12 instead of 24, since both hours are already on the 12 hour clock.
    	tempUsedHour = 12 - (SH+1) + EH;
			tempUsedHour= tempUsedHour *60;
   		tempUsedMin = tempUsedHour + (60-SM) + EM;
  	}//	if(EH<SH)
 	else
  	{
   		tempUsedHour= EH - (SH+1);
   		if(tempUsedHour<0)
   		{
			 	tempUsedMin = EM - SM;
   		}//if(tempUsedHour<0)
   		else
   		{
    		tempUsedHour= tempUsedHour *60;
    		tempUsedMin = tempUsedHour + (60-SM) + EM;
			}//else
 		}//else
 		do{
        SM= SM+ fieldTimeStep;		
       if(SM<=59)
       {
    			if(EH == SH && SM > EM)
    			{
    			//the last interval ends at the end time
    			if(EM>=0 && EM<=9 )tmpItem = tmpItem + SH + ":0" + EM;
    			else tmpItem = tmpItem + SH + ":" + EM;
    			ivjIntervalList.add(tmpItem);
      		return;
    			}
	    		if(SM>=0 && SM<=9 )tmpItem = tmpItem + SH + ":0" + SM;
   				else tmpItem = tmpItem + SH + ":" + SM;
    			ivjIntervalList.add(tmpItem);	
    			if(SM>=0 && SM<=9 )tmpItem = SH + ":0" + SM + "-";
      		else tmpItem = SH + ":" + SM + "-";
          allSM= allSM+ fieldTimeStep;		
       }//if(SM<=59)
			 else
     	{
    			if(EH == SH && SM > EM)
    			{
    			if(EM>=0 && EM<=9 )tmpItem = tmpItem + SH + ":0" + EM;
    			else tmpItem = tmpItem + SH + ":" + EM;
    			ivjIntervalList.add(tmpItem);
      		return;
    			}
        //carry the minutes over into the next hour
        SM= SM- 60;
        SH+=1;
				// Hours wrap 12 -> 1 on the 12 hour clock.
				if(SH>12){SH= 1;}
				if(EH == SH && SM > EM)
    		{
    		if(EM>=0 && EM<=9 )tmpItem = tmpItem + SH + ":0" + EM;
    		else tmpItem = tmpItem + SH + ":" + EM;
    		ivjIntervalList.add(tmpItem);
      	return;
    		}
       	if(SM>=0 && SM<=9 )tmpItem = tmpItem + SH + ":0" + SM;
   			else tmpItem = tmpItem + SH + ":" + SM;
			  ivjIntervalList.add(tmpItem);
        if(SM>=0 && SM<=9 )tmpItem = SH + ":0" + SM + "-";
				else tmpItem = SH + ":" + SM + "-";
				allSM= allSM+ fieldTimeStep;		
      }//else
    }while(allSM < tempUsedMin);
  }

  public void keyPressed(java.awt.event.KeyEvent e)
  {
    return;
  }
  public void keyReleased(java.awt.event.KeyEvent e)
  {
    if (e.getSource() == getIntervalList()) connEtoC6(e);
    return;
  }
  public void keyTyped(java.awt.event.KeyEvent e)
  {
    return;
  }
  /**
   * Extends the selection to every item between the first and the last
   * selected one; the next release clears the whole selection.
   */
  private void intervalList_KeyReleased(java.awt.event.KeyEvent keyEvent)
  {
    int startSelected=-1;
    int endSelected=0;
    int i=0;
    // The first release fills the gap: every item from the first to the last selected index is
    // selected. If only one item is selected, endSelected stays 0, so nothing below the first
    // index is added.
    if( (selection == false) )
      {
        for( i= 0; i < ivjIntervalList.getItemCount(); i++ )
        {
          if(ivjIntervalList.isIndexSelected(i))
          {
            // selection becomes true only when at least two items were selected. The next release
            // then clears everything, so a third click starts a new range.
            if(startSelected == -1){startSelected= i;}
            else {endSelected= i; selection = true;}
          }//if(ivjIntervalList.isIndexSelected(i))
        }//for
        if(startSelected != -1)
        {
          for( i= startSelected; i <= endSelected; i++  ){ivjIntervalList. select(i);}//for
        }
        return;
      }//if( (selection = false) 
      else
      {
        // The second release after a range clears all items and re-arms range filling.
        for( i= 0; i < ivjIntervalList.getItemCount(); i++ )
          {
          ivjIntervalList.deselect(i);
	  }//for
      selection = false;
	  }//else
	  return;	  
  }
  private void intervalList_MouseClicked(java.awt.event.MouseEvent mouseEvent)
  {
      return;
  }
  private void intervalList_MouseDragged(java.awt.event.MouseEvent mouseEvent)
  {
    return;
  }

  private void intervalList_MouseEvents()
  {
    return;
  }

  /**
   * Extends the selection to every item between the first and the last
   * selected one; the next release clears the whole selection.
   */
  private void intervalList_MouseReleased(java.awt.event.MouseEvent mouseEvent)
  {
    int startSelected=-1;
    int endSelected=0;
    int i=0;
    // Same two-state toggle as intervalList_KeyReleased. Both share the selection flag, so keys and mouse
    // releases alternate with each other.
    if( (selection == false) )
      {
        for( i= 0; i < ivjIntervalList.getItemCount(); i++ )
          {
            if(ivjIntervalList.isIndexSelected(i))
              {
                 if(startSelected == -1){startSelected= i;}
                 else {endSelected= i; selection = true;}
              }//if(ivjIntervalList.isIndexSelected(i))
          }//for
        if(startSelected != -1)
          {
            for( i= startSelected; i <= endSelected; i++  ){ivjIntervalList. select(i);}//for
          }
          return;
      }//if( (selection = false) 
      else
      {
        for( i= 0; i < ivjIntervalList.getItemCount(); i++ )
          {
            ivjIntervalList.deselect(i);
	        }//for
	      selection = false;
      }//else
      return;
      
  }
  public void mouseClicked(java.awt.event.MouseEvent e)
  {
    return;
  }
  public void mouseEntered(java.awt.event.MouseEvent e)
  {
    return;
  }
  public void mouseExited(java.awt.event.MouseEvent e)
  {
    return;
  }
  public void mousePressed(java.awt.event.MouseEvent e)
  {
    return;
  }
  public void mouseReleased(java.awt.event.MouseEvent e)
  {
    if (e.getSource() == getIntervalList()) connEtoC5(e);
    return;
  }
	public void paint(java.awt.Graphics g)
	{ 
		// Without a background image, only a frame and the prompt are drawn.
		if(inputImage == null)
			{
				g.drawRect(0, 0, 181,197);
				
				g.setColor(Color.black);
    		g.drawString("Please Select Time Interval:",15,24);
			}//if(inputImage == null)
		else
			{
				// The image is stretched to the panel size of 182 x 198 set in initialize.
				g.drawImage(inputImage,0, 0, 182, 198,this);
				g.setColor(Color.black);
    		g.drawString("Please Select Time Interval:",15,24);
    		// The prompt is drawn in black, then over it in white, and the colour is reset to
    		// black for later drawing.
    		g.setColor(Color.white);
    		g.drawString("Please Select Time Interval:",15,24);
    		g.setColor(Color.black);
			}//else
			
	}
  public void removeActionCanceledEventListener(ActionCanceledEventListener newListener)
  {
    if (aActionCanceledEventListener != null)
    {
      aActionCanceledEventListener.removeElement(newListener);
    }
  }
  public void removeActionPerformedEventListener(ActionPerformedEventListener newListener)
  {
    if (aActionPerformedEventListener != null)
    {
      aActionPerformedEventListener.removeElement(newListener);
    }
  }
  public void removeInvalidPropertyValueListener(InvalidPropertyValueListener newListener)
  {
    if (aInvalidPropertyValueListener != null)
    {
      aInvalidPropertyValueListener.removeElement(newListener);
    }
  }
  public synchronized void removePropertyChangeListener(java.beans.PropertyChangeListener listener)
  {
    getPropertyChange().removePropertyChangeListener(listener);
  }
  /**
   * Sets the aboutThisBean property (java.lang.String) value.
   * @param aboutThisBean The new value for the property.
   * @see #getAboutThisBean
   */
  public void setAboutThisBean(String aboutThisBean) {
    fieldAboutThisBean = aboutThisBean;
  }
	/**
	 * Stores the calendar and background image and moves the plugin;
	 * the first call only hides it.
	 */
	public
	void setInfo(java.util.Calendar c, java.awt.Image i, int x, int y)
	{
		// The first call only hides the panel and sets firstLog. Its calendar, image and position
		// are ignored; only later calls store them.
		if(firstLog !=0)
		{
      aCalendar= c;	
      inputImage= i;
      this.setLocation(x,y);
    }
    else
    {
    	this.setVisible(false);firstLog= 1;
    }
	}//setInfo
  /**
   * Sets the initialTimeInterval property (java.lang.String) value.
   * @param initialTimeInterval The new value for the property.
   * @see #getInitialTimeInterval
   */
  public void setInitialTimeInterval(java.lang.String initialTimeInterval)
  {
    fieldInitialTimeInterval = initialTimeInterval;
  }
  /**
   * Sets the timeFormat24h property (boolean) value.
   * @param timeFormat24h The new value for the property.
   * @see #getTimeFormat24h
   */
  public void setTimeFormat24h(boolean timeFormat24h)
  {
    this.timeFormat24h = timeFormat24h;
  }
  /**
   * Sets the timeStep property (long) value.
   * @param timeStep The new value for the property.
   * @see #getTimeStep
   */
  public void setTimeStep(int timeStep)
  {
    // The step is clamped into 1..60 minutes: zero or negative values become 1, and values above
    // 60 become 60.
    if(timeStep>0 && timeStep<61)fieldTimeStep = timeStep;
    else if(timeStep<=0)fieldTimeStep =1;
    else fieldTimeStep =60;
  }
  /**
   * Same clamping as the int overload, for long values.
   */
  public void setTimeStep(long timeStep)
  {
    if(timeStep>0 && timeStep<61)fieldTimeStep = timeStep;
    else if(timeStep<=0)fieldTimeStep =1;
    else fieldTimeStep =60;
  }
	/**
	 * Stores the selected interval, hides the plugin and notifies the listeners.
	 */
	public void updateButton_ActionPerformed(ActionEvent actionEvent)
  {
  	// A parse failure in doOperation (an item without a '-') ends the press: the plugin stays
  	// shown and reports nothing.
  	try{doOperation();}
  	catch(Exception e)
  	{
  	  return;
  	}//catch
  	// The panel is hidden before listeners run, so a listener may show it again through
  	// initPlugin.
  	setVisible(false); fireOnActionPerformedEvent(new ActionPerformedEvent(this));
	}
  /**
   * An empty interval reports InvalidPropertyValue and leaves the panel hidden. Otherwise, the
   * selection toggle is reset and the list is rebuilt in the chosen clock format.
   */
  public void initPlugin()
  {
    if( !fieldInitialTimeInterval.equalsIgnoreCase("") ){
      selection = false;
      setVisible(true);
      if(timeFormat24h)initList24h();
      else initList12h();
			}
    else{fireOnInvalidPropertyValue(new InvalidPropertyValue(this));}
  }
}
