package com.ibm.calendar;

import com.ibm.calendar.events.DateSelectedEvent;
import com.ibm.calendar.events.DateSelectedEventListener;
import com.ibm.calendar.events.PluginInitializationError;
import com.ibm.calendar.events.PluginInitializationErrorListener;
import com.ibm.clock.IClock;
import com.ibm.clock.Time;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.LayoutManager;
import java.awt.MediaTracker;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.Serializable;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

/**
 * This class consists of two main sections.
 * The first section provides for the configuration of the
 * properties, events, and methods for the Calendar.
 * The second section provides code that actually implements
 * a visual representation of the Calendar.
 */

public class Calendar extends JComponent implements ActionListener, ComponentListener, ItemListener, MouseListener, MouseMotionListener, Serializable, Runnable {
    private int firstDayOfWeek, numberOffsetX, numberOffsetY,
                noOfDaysBefor, noOfDaysAfter,
                currentMonthDaysNum, previousMonthDaysNum;
    private String pluginName;
    
    private Plugin activePlugin;
    
    private java.util.Calendar aCalendar;
    
    private java.util.Date fieldSelectedDate = null;
    private java.util.Date fieldInitialDate = new java.util.Date();
    
    private java.util.Vector plugins = new Vector();
    private com.ibm.calendar.Theme fieldInputTheme 
            = null;
    private String fieldAboutThisBean = new String();
    private String fieldResultSelectedDateAsString = new String();

    private JComboBox ivjMonthsList = null;
    private JComboBox ivjYearsList = null;
    private JMenuItem ivjDayPlugin = null;
    private JMenuItem ivjNotePlugin = null;
    private JMenuItem ivjToDoPlugin = null;
    private JPopupMenu ivjPlugins = null;
    protected transient java.beans.VetoableChangeSupport vetoPropertyChange;
    protected transient java.beans.PropertyChangeSupport propertyChange;
    protected transient Vector aPluginInitializationErrorListener = null;
    private Plugin fieldInputPlugin
            = null;
    private int fieldFirstDayOfWeek = -1;
    private DayCircle dayCircle;
    private java.util.Vector holidays = new Vector();
    private String fieldHolidays = new String();
    protected transient Vector aDateSelectedEventListener = null;
    
    private BevelBorder bb;
    private Border grayBorder=
                    BorderFactory.createBevelBorder(BevelBorder.RAISED,
                    Color.gray, Color.lightGray);
        int offset=10;
        int dayButtonWidth = 20, dayButtonHeight = 20;
        int width, height;
        {
            // 8 cells square: 7 day columns plus margin, and the height has 16 extra pixels.
            width = 8 * dayButtonWidth;
            height = 8 * dayButtonHeight + 16;
        }
        int doffwx = dayButtonWidth / 2 + 3;
        int doffwy = dayButtonHeight / 2 + offset + 4;
        Font plainDialog = new Font("dialog", Font.PLAIN, 10);
        Font boldDialog = new Font("dialog", Font.BOLD, 10);
        int xoffset = 7, yoffset = 23 + offset - 4;
      
        
        
    private boolean running = false; 
    private boolean syncing = false;
    private transient Thread timer; 
    private int lastMonthDay=1;
    private int fieldSelectType = 0;
    private IClock clock = new IClock();
    private Time time;
//*************************CONSTRUCTORS***********************//    
/**
 * Calendar constructor comment.
 */
public Calendar() {
    super();
    initialize();

    addMouseListener(this);
    aCalendar = java.util.Calendar.getInstance();

    dayCircle= new DayCircle(Color.red);
    dayCircle.setBounds(0, 0, dayButtonWidth -1 , dayButtonHeight -1);
    add(dayCircle);
    // start() is called from every constructor, so each Calendar owns a clock thread until stop()
    // is called.
    start(); 
}

/**
 * Creates a new Calendar instance.
 *
 * @param layout not used; the component always uses a null layout.
 */
public Calendar(LayoutManager layout) {
    super();
    initialize();
    addMouseListener(this);
    aCalendar = java.util.Calendar.getInstance();
    dayCircle= new DayCircle(Color.red);
    dayCircle.setBounds(0, 0, dayButtonWidth -1 , dayButtonHeight -1);
    add(dayCircle);
    start();
}
/**
 * Implementation of java.awt.event.ActionListener interface
 *
 * @param e a java.awt.ActionEvent 
 */
public void actionPerformed(ActionEvent e){
    if(e.getSource() == getNotePlugin())
        connEtoC5(e);
    if(e.getSource() == getToDoPlugin())
        connEtoC7(e);
    if(e.getSource() == getDayPlugin())
        connEtoC8(e);
}
/**
 * Passes the current day to the active plugin and hands control over to it.
 */
private void activatePlugin() {
    Date CurrentTime = new Date();
    // Keeps the shown date but replaces the time-of-day with the current time before the calendar
    // is handed to the plugin.
    int aDay = aCalendar.get(aCalendar.DATE);
    int aMonth = aCalendar.get(aCalendar.MONTH);
    int aYear = aCalendar.get(aCalendar.YEAR);
    aCalendar.setTime(CurrentTime);
    aCalendar.set(aYear, aMonth, aDay);

	try{
	    if(fieldInputTheme == null)
	        activePlugin.setInfo(aCalendar, null, this.getLocation().x, this.getLocation().y);
	    else
	        activePlugin.setInfo(aCalendar, fieldInputTheme.getImage(pluginName), this.getLocation().x, this.getLocation().y); 
	    activePlugin.initPlugin();
	    // The calendar hides itself only after initPlugin returns. Any exception leaves it visible
	    // and notifies the error listeners instead.
	    this.setVisible(false);
	}catch (Exception e) { 
	    fireOnPluginInitializationError(new PluginInitializationError(this));
	}  
}
/**
 * Method to support listener events.
 * @param newListener com.ibm.calendar.events.DateSelectedEventListener
 */
public void addDateSelectedEventListener(com.ibm.calendar.events.DateSelectedEventListener newListener) {
    if (aDateSelectedEventListener == null) {
        aDateSelectedEventListener = new java.util.Vector();
    };
    aDateSelectedEventListener.addElement(newListener);
}
/**
 * Method to support listener events.
 * @param newListener com.ibm.calendar.events.PluginInitializationErrorListener
 */
public void addPluginInitializationErrorListener(com.ibm.calendar.events.PluginInitializationErrorListener newListener) {
    if (aPluginInitializationErrorListener == null) {
        aPluginInitializationErrorListener = new java.util.Vector();
    };
    aPluginInitializationErrorListener.addElement(newListener);
}
/**
 * Adds a PropertyChangeListener to the listener list.
 * 
 * @param listener java.beans.PropertyChangeListener
 */
public synchronized void addPropertyChangeListener(java.beans.PropertyChangeListener listener) {
    getPropertyChange().addPropertyChangeListener(listener);
}
/**
 * Adds a VetoableChangeListener to the listener list.
 * 
 * @param listener java.beans.VetoableChangeListener
 */
public synchronized void addVetoableChangeListener(java.beans.VetoableChangeListener listener) {
    getVetoPropertyChange().addVetoableChangeListener(listener);
}
private void calendar_ComponentEvents() {

}
private void calendar_ComponentResized(ComponentEvent componentEvent) {

}
/**
 * Notes the user's selection in the months combo box,
 * triggering a change to the Calendar object.
 */
public void monthsList_ItemEvent() {
    // The year string is parsed back into a number. The current day is kept, cut to the new
    // month's length (31 January becomes 28 or 29 February).
    int day = aCalendar.get(aCalendar.DATE);
    aCalendar.set(Integer.parseInt((String)ivjYearsList.getSelectedItem()),
                    ivjMonthsList.getSelectedIndex(),
                    1);
    aCalendar.set(aCalendar.DATE, Math.min(day, aCalendar.getActualMaximum(aCalendar.DATE)));

    // Changing the month or year drops the selection, so the circle is hidden on the next paint.
    fieldSelectedDate = null;
    repaint();
}
/**
 * Notes the user's selection in the years combo box,
 * triggering a change to the Calendar object.
 */
public void yearsList_ItemEvent() {
    int day = aCalendar.get(aCalendar.DATE);
    aCalendar.set(Integer.parseInt((String)ivjYearsList.getSelectedItem()),
                    ivjMonthsList.getSelectedIndex(),
                    1);
    aCalendar.set(aCalendar.DATE, Math.min(day, aCalendar.getActualMaximum(aCalendar.DATE)));

    fieldSelectedDate = null;
    repaint();
}
/**
 * Invoked when a component has been hidden.
 * 
 * @param e java.awt.event.ComponentEvent
 */
public void componentHidden(ComponentEvent e) {
    if (e.getSource() == this) connEtoC4();
}
/**
 * Invoked when a component's position changes.
 * 
 * @param e java.awt.event.ComponentEvent
 */
public void componentMoved(ComponentEvent e) {
    if (e.getSource() == this) connEtoC4();
}
/**
 * Invoked when a component's size changes.
 * 
 * @param e java.awt.event.ComponentEvent
 */
public void componentResized(ComponentEvent e) {
	if (e.getSource() == this) connEtoC3(e);
	if (e.getSource() == this) connEtoC4();
}
/**
 * Invoked when a component has been made visible.
 * 
 * @param e java.awt.event.ComponentEvent
 */
public void componentShown(ComponentEvent e) {
    if (e.getSource() == this) connEtoC4();
}
/**
 * connEtoC1:  (MonthsList.item.itemStateChanged(java.awt.event.ItemEvent) --> Calendar.monthsList_ItemEvent()V)
 */
private void connEtoC1() {
    try {
        this.monthsList_ItemEvent();
    } catch (java.lang.Throwable ivjExc) {
    }
}
/**
 * connEtoC2:  (YearsList.item.itemStateChanged(java.awt.event.ItemEvent) --> Calendar.yearsList_ItemEvent()V)
 */
private void connEtoC2() {
    try {
        this.yearsList_ItemEvent();
    } catch (java.lang.Throwable ivjExc) {
    }
}
/**
 * connEtoC3:  (Calendar.componentResized(java.awt.event.ComponentEvent) --> Calendar.calendar_ComponentResized(Ljava.awt.event.ComponentEvent;)V)
 * @param arg1 java.awt.event.ComponentEvent
 */
private void connEtoC3(ComponentEvent arg1) {
    try {
        this.calendar_ComponentResized(arg1);
    } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
    }
}
/**
 * connEtoC4:  (Calendar component events --> Calendar.calendar_ComponentEvents()V)
 */
private void connEtoC4() {
    try {
        this.calendar_ComponentEvents();
    } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
    }
}
/**
 * connEtoC5:  (NotePlugin.action.actionPerformed(java.awt.event.ActionEvent) --> Calendar.notePlugin_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
 * @param arg1 java.awt.event.ActionEvent
 */
private void connEtoC5(ActionEvent arg1) {
    try {
        this.notePlugin_ActionPerformed(arg1);
    } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
    }
}
/**
 * connEtoC7:  (ToDoPlugin.action.actionPerformed(java.awt.event.ActionEvent) --> Calendar.toDoPlugin_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
 * @param arg1 java.awt.event.ActionEvent
 */
private void connEtoC7(ActionEvent arg1) {
    try {
        this.toDoPlugin_ActionPerformed(arg1);
    } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
    }
}
/**
 * connEtoC8:  (DayPlugin.action.actionPerformed(java.awt.event.ActionEvent) --> Calendar.dayPlugin_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
 * @param arg1 java.awt.event.ActionEvent
 */
private void connEtoC8(ActionEvent arg1) {
    try {
        this.dayPlugin_ActionPerformed(arg1);
    } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
    }
}
/**
 * Activates the registered day plugin.
 * @param actionEvent java.awt.event.ActionEvent
 */
public void dayPlugin_ActionPerformed(ActionEvent actionEvent) {
    pluginName = "DayPlugin";

    String vpluginName; 
    for( int i = 0; i < plugins.size(); i++, vpluginName = null) { 
        // Drops the first 17 characters of the plugin's class name, which is assumed to be its
        // package prefix. The rest must match the menu name, ignoring case.
        vpluginName = ((Plugin) plugins.elementAt(i)).getClass().getName().substring(17);
        if(vpluginName.equalsIgnoreCase(pluginName)) { 
            activePlugin = ((Plugin) plugins.elementAt(i));
            activatePlugin();
            break;
        }
    }   
}
/**
 * Draws the calendar background, the day numbers and the selection.
 */
private void drawCalendar(java.awt.Graphics g) {
    
    if(fieldInputTheme == null){
      setBackground(Color.white);
      drawDefaultCalendar(g);
    }else{
       // With a theme, the first day of the week is forced to Sunday, because the theme image is
       // drawn with that layout.
       fieldFirstDayOfWeek = java.util.Calendar.SUNDAY;
       drawThemeCalendar(g);
    }
    drawDaysNumber(g);
    selectDate(g);
}
private void drawCalendarBound(java.awt.Graphics g) {

    java.awt.Color c = g.getColor();
    
    g.setColor(Color.white);
    g.fillRect(0, 0, 162, 185);
    g.setColor(Color.lightGray);
    g.draw3DRect(0, 0, 153, 170, true);
    
    g.setColor(c);
}
/**
 * Draws the day numbers of the previous, current and next month.
 */
private void drawDaysNumber(java.awt.Graphics g) {

    int i = 0, day = 0,
        lastMonthDayShown = 1, currentMonthDay = 1, nextMonthDayShown = 1, 
        daysOfWeek = 6, weeksOfMonth = 5; 

    java.util.Calendar InitialCal = java.util.Calendar.getInstance();    
    InitialCal.setTime(getInitialDate());
        
    // The combo boxes are re-synced on every paint. Year index 0 is 1900, so the year must be
    // within 1900..2040. The item events this fires are ignored, so the shown date is kept.
    syncing = true;
    ivjMonthsList.setSelectedIndex(aCalendar.get(aCalendar.MONTH));
    ivjYearsList.setSelectedIndex(aCalendar.get(aCalendar.YEAR) - 1900);
    syncing = false;
    
    //First day of the previous month that is still shown
    lastMonthDayShown = previousMonthDaysNum - noOfDaysBefor + 1;    

    g.setFont(boldDialog);

    // Walks all 42 cells row by row: first the leading previous-month days, then the current
    // month, then the trailing next-month days. Each counter moves forward only in its own phase.
    for(int j = 0; j <= weeksOfMonth; j++ ){
     	for(i = 0; i <= daysOfWeek; i++){	     		    
	     	// The clone sets the day without changing the shown date in aCalendar. It is checked
	     	// against the holidays for the current-month phase.
	     	java.util.Calendar hCal = (java.util.Calendar) aCalendar.clone();
	     	hCal.set(java.util.Calendar.DATE, currentMonthDay);
		boolean todayIsHoliday = isHoliday(hCal);		

     	    if(lastMonthDayShown <= previousMonthDaysNum){
	            numberOffsetX = doffwx-3;

     	        g.setColor(Color.lightGray);
     	        // The baseline y is 2.5 cell heights plus offset plus 3 pixels, stepping one cell
     	        // height per row. This sits the text in the same rows that drawDefaultCalendar
     	        // fills.
     	        g.drawString(""+lastMonthDayShown, numberOffsetX + i * dayButtonWidth, dayButtonHeight * 5 / 2 + offset + 3 + j * dayButtonHeight);
     	        lastMonthDayShown++;
     	    }else if(currentMonthDay <= currentMonthDaysNum){     		    
	            // One-digit numbers get a 3 pixel larger x offset, so they line up with two-digit
	            // numbers in the cell.
	            if(currentMonthDay <= 9) {
	               numberOffsetX = doffwx;
	           } else {
		        numberOffsetX = doffwx-3;
	            }

     		    day = currentMonthDay + noOfDaysBefor;

     		    if(day > noOfDaysBefor && day <= noOfDaysBefor + currentMonthDaysNum){

			// Please note that the ordering is a bit significant
			if(todayIsHoliday) {
			        if(aCalendar.get(aCalendar.MONTH) == InitialCal.get(aCalendar.MONTH) &&
				    	aCalendar.get(aCalendar.YEAR) == InitialCal.get(aCalendar.YEAR) && 
				    	    currentMonthDay == InitialCal.get(aCalendar.DATE)){  			       
				    g.setColor(Color.red.darker()); 
                                } else {
                                    g.setColor(Color.red); 
                                }
                        } else if(isWeekend(j * 7 + (i + 1))) {
			   if(aCalendar.get(aCalendar.MONTH) == InitialCal.get(aCalendar.MONTH) &&
				    	    aCalendar.get(aCalendar.YEAR) == InitialCal.get(aCalendar.YEAR) && 
				    	    currentMonthDay == InitialCal.get(aCalendar.DATE)){ 
		                g.setColor(new Color(88, 0, 0));
			    } else { 
		                g.setColor(new Color(188, 85, 0));
			    }
     		   } else if(aCalendar.get(aCalendar.MONTH) == InitialCal.get(aCalendar.MONTH) &&
				    	aCalendar.get(aCalendar.YEAR) == InitialCal.get(aCalendar.YEAR) && 
				    	    currentMonthDay == InitialCal.get(aCalendar.DATE)) { 
			        g.setColor(Color.black); 
                                // This fires only when today is not a holiday and not a weekend
                                // day. It fires on every paint, and listeners see an event only
                                // when the day number differs from the last one reported.
                                firePropertyChange("changeCurrentMonthDay", new Integer(lastMonthDay), new Integer(currentMonthDay));
                                lastMonthDay=currentMonthDay;
			} else 
                                g.setColor(new Color(122,150,223));
			
                        g.drawString(""+currentMonthDay, numberOffsetX + i * dayButtonWidth, dayButtonHeight * 5 / 2 + offset + 3 + j * dayButtonHeight);
                        g.setColor(Color.black);
     		    }
     		    currentMonthDay++;       		    	
     	    } else if(nextMonthDayShown <= noOfDaysAfter){
     	    
	        if(nextMonthDayShown <= 9) {
	           numberOffsetX = doffwx;
	        } else {
	           numberOffsetX = doffwx-3;
	        }

     	        g.setColor(Color.lightGray);
     		g.drawString(""+nextMonthDayShown, numberOffsetX + i * dayButtonWidth, dayButtonHeight * 5 / 2 + offset + 3 + j * dayButtonHeight);
     	        nextMonthDayShown++;
     	    }
     	}
     }
     g.setFont(plainDialog);
}
/**
 * Draws the calendar grid and the week day headers when no theme is set.
 */
private void drawDefaultCalendar(java.awt.Graphics g) {
    int i = 0, j = 0, k = 0, day = 0;
    String[] daysOfWeek = {"S", "M", "T", "W", "T", "F", "S"};
    int weekLength = daysOfWeek.length;

    ivjMonthsList.setLocation(7,5);
    ivjMonthsList.setSize(68, ivjMonthsList.getSize().height);
    ivjYearsList.setLocation(ivjMonthsList.getSize().width + 10, 5);
    ivjYearsList.setSize(69, ivjYearsList.getSize().height);

    //Here is what is drawn for the week day headers
    for(i = 0; i < weekLength; i++){
        g.setColor(new Color(122,150,223));
	// j is still 0 here, so every header cell is drawn in the single row at yoffset.
	g.fillRect(xoffset + dayButtonWidth * i, yoffset + dayButtonHeight * j, 
	    dayButtonWidth, dayButtonHeight);
        g.setColor(Color.black);
    }
    
    //Here is what is drawn in the table
    for(j = 0; j < 6; j++)
        for(i = 0; i < weekLength; i++){
            //Day of the week
            day = j * weekLength + (i + 1);
            // Cells whose 1-based index falls inside the current month get the light blue fill.
            // Leading and trailing cells get grey.
            if(day > noOfDaysBefor && day <= noOfDaysBefor + currentMonthDaysNum){
		    if(isWeekend(day)){
		    	g.setColor(new Color(197,213,252).brighter());
	        }else{
		       g.setColor(new Color(197,213,252).brighter());
       	    }
		    g.fillRect(xoffset + dayButtonWidth * i, yoffset + dayButtonHeight + dayButtonHeight * j, 
		    	dayButtonWidth, dayButtonHeight);
            g.setColor(Color.black);
            }
            else{
		g.setColor(new Color(234,234,234));
		g.fillRect(xoffset + dayButtonWidth * i, yoffset + dayButtonHeight + dayButtonHeight * j, 
			dayButtonWidth, dayButtonHeight);
		g.setColor(Color.black);	
            }           
        }

    g.setFont(boldDialog);
    // Rotates the S-M-T-W-T-F-S headers so the first column matches firstDayOfWeek (1 = Sunday). j
    // wraps back to 0 after Saturday.
    j = firstDayOfWeek - 1;
    g.setColor(Color.white);
    for(i = 0; i < weekLength; i++){
        g.drawString(daysOfWeek[j], doffwx + dayButtonWidth * i, doffwy + dayButtonHeight);
	if(++j == weekLength) j = 0;
    }
    g.setColor(Color.black);
    g.setFont(plainDialog);
}
/**
 * Draws the theme's calendar image and places the combo boxes on it.
 */
private void drawThemeCalendar(java.awt.Graphics g) {
    Image img = fieldInputTheme.getImage("Calendar");
    MediaTracker mt = new MediaTracker(this);

    mt.addImage(img, 0);

    // Blocks painting until the theme image has fully loaded. An interrupt is ignored and drawing
    // goes ahead with whatever has loaded.
    try{ mt.waitForAll(); }
    catch(InterruptedException e){}

    g.drawImage(img, 0, 0, width, height, this);

    ivjMonthsList.setLocation(7,10);
    ivjMonthsList.setSize(80, ivjMonthsList.getSize().height);
    ivjYearsList.setLocation(ivjMonthsList.getSize().width + 10, 10);
    ivjYearsList.setSize(58, ivjYearsList.getSize().height);

}
/**
 * Method to support listener events.
 * @param e com.ibm.calendar.events.DateSelectedEvent
 */
protected void fireOnDateSelectedEvent(DateSelectedEvent e) {
    if (aDateSelectedEventListener == null) {
        return;
    };
    int currentSize = aDateSelectedEventListener.size();
    DateSelectedEventListener tempListener = null;
    for (int index = 0; index < currentSize; index++) {
        tempListener = (DateSelectedEventListener)aDateSelectedEventListener.elementAt(index);
        if (tempListener != null)
            tempListener.onDateSelectedEvent(e);
    }
}
/**
 * Method to support listener events.
 * @param e com.ibm.calendar.events.PluginInitializationError
 */
protected void fireOnPluginInitializationError(PluginInitializationError e) {
    if (aPluginInitializationErrorListener == null) {
        return;
    };
    int currentSize = aPluginInitializationErrorListener.size();
    PluginInitializationErrorListener tempListener = null;
    for (int index = 0; index < currentSize; index++) {
        tempListener = (PluginInitializationErrorListener)aPluginInitializationErrorListener.elementAt(index);
        if (tempListener != null)
            tempListener.onPluginInitializationError(e);
    }
}
/**
 * Reports a bound property update.
 * 
 * @param propertyName java.lang.String
 * @param oldValue java.lang.Object
 * @param newValue java.lang.Object
 */
public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
    getPropertyChange().firePropertyChange(propertyName, oldValue, newValue);
}
/**
 * Reports a constrained property update.
 * 
 * @param propertyName java.lang.String
 * @param oldValue java.lang.Object
 * @param newValue java.lang.Object
 * @exception java.beans.PropertyVetoException if the change is vetoed.
 */
public void fireVetoableChange(String propertyName, Object oldValue, Object newValue) throws java.beans.PropertyVetoException {
    getVetoPropertyChange().fireVetoableChange(propertyName, oldValue, newValue);
}
/**
 * Returns the description string of this bean.
 */
public String getAboutThisBean() {
    return getClass().getName() + "^Calendar^2.0^" +
            "CalendarAbout.gif^" + 
            "CalendarFeatures.gif^" + 
            "CalendarWiring.gif^" + 
            "/calendar/docs/index.html";
}
/**
 * Return the DayPlugin property value.
 * @return javax.swing.JMenuItem
 */
private JMenuItem getDayPlugin() {
    if (ivjDayPlugin == null) {
        try {
            ivjDayPlugin = new javax.swing.JMenuItem();
            ivjDayPlugin.setEnabled(false);
            ivjDayPlugin.setText("DayPlugin");
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }
    return ivjDayPlugin;
}
/**
 * Returns the first day of the week
 */
public int getFirstDayOfWeek(){
    return fieldFirstDayOfWeek;
}
/**
 * Returns the holidays as a comma separated string.
 */
public String getHolidays() {
	return fieldHolidays;
}
/**
 * Returns the value for the javabean attribute, initialDate property.
 */
public java.util.Date getInitialDate() {

    return fieldInitialDate;
}
/**
 * Returns the theme used to draw the calendar.
 */
public com.ibm.calendar.Theme getInputTheme() {

    return fieldInputTheme;
}
/**
 * Return the MonthsList property value.
 * @return javax.swing.JComboBox
 */
private JComboBox getMonthsList() {
    if (ivjMonthsList == null) {
        try {
            ivjMonthsList = new javax.swing.JComboBox();
            ivjMonthsList.setName("MonthsList");
            ivjMonthsList.setBounds(7, 6, 56, 23);
            ivjMonthsList.addItem("Jan");
            ivjMonthsList.addItem("Feb");
            ivjMonthsList.addItem("Mar");
            ivjMonthsList.addItem("Apr");
            ivjMonthsList.addItem("May");
            ivjMonthsList.addItem("Jun");
            ivjMonthsList.addItem("Jul");
            ivjMonthsList.addItem("Aug");
            ivjMonthsList.addItem("Sep");
            ivjMonthsList.addItem("Oct");
            ivjMonthsList.addItem("Nov");
            ivjMonthsList.addItem("Dec");
            ivjMonthsList.addItemListener(this);


        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }
    return ivjMonthsList;
}
/**
 * Return the NotePlugin property value.
 * @return javax.swing.JMenuItem
 */
private JMenuItem getNotePlugin() {
    if (ivjNotePlugin == null) {
        try {
            ivjNotePlugin = new javax.swing.JMenuItem();
            ivjNotePlugin.setEnabled(false);
            ivjNotePlugin.setText("NotePlugin");
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }
    return ivjNotePlugin;
}
/**
 * Return the Plugins property value.
 * @return javax.swing.JPopupMenu
 */
private JPopupMenu getPlugins() {
    if (ivjPlugins == null) {
        try {
            ivjPlugins = new javax.swing.JPopupMenu();
            ivjPlugins.setLabel("Plugins");
            ivjPlugins.add(getNotePlugin());
            ivjPlugins.add(getToDoPlugin());
            ivjPlugins.add(getDayPlugin());
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }
    return ivjPlugins;
}
/**
 * Returns the PropertyChange.
 * @return java.beans.PropertyChangeSupport
 */
protected java.beans.PropertyChangeSupport getPropertyChange() {
    if (propertyChange == null) {
        propertyChange = new java.beans.PropertyChangeSupport(this);
    };
    return propertyChange;
}
/**
 * method to get the result selected Date As String.
 */
public String getResultSelectedDateAsString() {

    return fieldResultSelectedDateAsString;
}
/**
 * Returns the value for the javabean attribute, selectedDate property.
 */
public java.util.Date getSelectedDate() {

    return fieldSelectedDate;
}
/**
 * Return the selectType.
 * @return int.
 */
public int getSelectType() {
    return fieldSelectType;
}
/**
 * Return the ToDoPlugin property value.
 * @return javax.swing.JMenuItem
 */
private JMenuItem getToDoPlugin() {
    if (ivjToDoPlugin == null) {
        try {
            ivjToDoPlugin = new javax.swing.JMenuItem();
            ivjToDoPlugin.setEnabled(false);
            ivjToDoPlugin.setText("ToDoPlugin");
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }
    return ivjToDoPlugin;
}
/**
 * Returns the VetoPropertyChange.
 * @return java.beans.VetoableChangeSupport
 */
protected java.beans.VetoableChangeSupport getVetoPropertyChange() {
    if (vetoPropertyChange == null) {
        vetoPropertyChange = new java.beans.VetoableChangeSupport(this);
    };
    return vetoPropertyChange;
}
/**
 * Return the YearsList property value.
 * @return javax.swing.JComboBox
 */
private JComboBox getYearsList() {
    if (ivjYearsList == null) {
        try {
            ivjYearsList = new javax.swing.JComboBox();
            ivjYearsList.setName("YearsList");
            ivjYearsList.setBounds(60, 6, 58, 23);

            for(int i = 1900; i < 2041; i++)
                ivjYearsList.insertItemAt(""+i, i - 1900);
            ivjYearsList.addItemListener(this);            
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }
    return ivjYearsList;
}
/**
 * Called whenever the part throws an exception.
 * @param exception java.lang.Throwable
 */
private void handleException(java.lang.Throwable exception) {

    System.out.println("--------- UNCAUGHT EXCEPTION ---------");
    exception.printStackTrace(System.out);
}
/**
 * Initializes connections
 * @exception java.lang.Exception The exception description.
 */
private void initConnections() throws java.lang.Exception {
    getMonthsList().addItemListener(this);
    getYearsList().addItemListener(this);
    this.addComponentListener(this);
    getNotePlugin().addActionListener(this);
    getToDoPlugin().addActionListener(this);
    getDayPlugin().addActionListener(this);
}
/**
 * Computes the layout of the shown month and the selected date string (ddMMyyyy).
 */
private void initDate() {
    
    int[] MonthLeap = {31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
    int[] MonthNotLeap = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
    boolean leap;
    
    int aDay = aCalendar.get(aCalendar.DATE);
    int aMonth = aCalendar.get(aCalendar.MONTH);
    int aYear = aCalendar.get(aCalendar.YEAR);
    // clear() is needed so the day-of-week lookup for the 1st is not skewed by stale time or week
    // fields. The original day is put back further down.
    aCalendar.clear();
    aCalendar.set(aYear, aMonth, 1);
    
    // Number of leading cells taken by the previous month, in 0..6. Adding 7 before the modulo
    // keeps the result non-negative when DAY_OF_WEEK is smaller than firstDayOfWeek. Example: the
    // 1st falls on a Sunday (1) with firstDayOfWeek Monday (2), so (1 - 2 + 7) % 7 = 6 leading
    // cells.
    noOfDaysBefor = (aCalendar.get(aCalendar.DAY_OF_WEEK) -
                     firstDayOfWeek + 7) % 7;
    
    // Gregorian leap rule: divisible by 4 and not by 100, or divisible by 400. So 2000 is a leap
    // year and 1900 is not.
    if((aYear % 4) == 0  &&  (aYear % 100) != 0)
    	leap = true;
    else if((aYear % 400) == 0)
    	leap = true;
    else
    	leap = false;    
    
    if(!leap){
	currentMonthDaysNum = MonthNotLeap[aMonth];
	// January has no previous entry in the tables, so December's 31 days are used for the leading
	// cells.
	if (aMonth - 1 < 0) previousMonthDaysNum = 31;
	else previousMonthDaysNum = MonthNotLeap[aMonth - 1];
    }else{
	currentMonthDaysNum = MonthLeap[aMonth];
	if (aMonth - 1 < 0) previousMonthDaysNum = 31;
	else previousMonthDaysNum = MonthLeap[aMonth - 1];
    }
    // The grid always has 42 cells (6 weeks of 7 days), so whatever the previous month and the
    // current month do not fill is taken by the next month. Example: 6 leading days plus 31 days
    // leaves 5 trailing days.
    noOfDaysAfter = 42 - (noOfDaysBefor + currentMonthDaysNum);

    // Restores the day that was saved before the grid was computed. Everything after this reads
    // the selected day, not the 1st.
    aCalendar.set(aYear, aMonth, aDay);
    // Builds the string as ddMMyyyy with zero padding, for example 5 March 2024 becomes
    // "05032024".
    if(aCalendar.get(aCalendar.DATE) < 10)
       fieldResultSelectedDateAsString = "0"+aCalendar.get(aCalendar.DATE);
    else
       fieldResultSelectedDateAsString  = ""+aCalendar.get(aCalendar.DATE);

    if(aCalendar.get(aCalendar.MONTH) + 1 < 10)
       fieldResultSelectedDateAsString += ("0"+(aCalendar.get(aCalendar.MONTH) + 1));
    else
       fieldResultSelectedDateAsString += (aCalendar.get(aCalendar.MONTH) + 1);

    fieldResultSelectedDateAsString += aCalendar.get(aCalendar.YEAR);
    firePropertyChange("resultSelectedDateAsString", "", fieldResultSelectedDateAsString);
}
/**
 * Initializes the component
 */
private void initialize() {
    try {
        setName("Calendar");
        setLayout(null);
        // width and height are set by the instance initializer above, which runs before the
        // constructor calls initialize().
        setSize(width, height);
        add(getMonthsList(), getMonthsList().getName());
        add(getYearsList(), getYearsList().getName());
        initConnections();
    } catch (java.lang.Throwable ivjExc) {
        handleException(ivjExc);
    }
}
/**
 * Fixes the minimum, preferred and maximum size to the given size.
 * @param width int
 * @param height int
 */
public void setSize(int width, int height) {
	// This overrides JComponent.setSize, so it only pins the minimum, preferred and maximum size.
	// The actual bounds are left to the parent.
	this.setMinimumSize(new java.awt.Dimension(width, height));
	this.setPreferredSize(new java.awt.Dimension(width, height));
	this.setMaximumSize(new java.awt.Dimension(width, height));
}
private void initLists() {

    ivjMonthsList.addItem("Jan");
    ivjMonthsList.addItem("Feb");
    ivjMonthsList.addItem("Mar");
    ivjMonthsList.addItem("Apr");
    ivjMonthsList.addItem("May");
    ivjMonthsList.addItem("Jun");
    ivjMonthsList.addItem("Jul");
    ivjMonthsList.addItem("Aug");
    ivjMonthsList.addItem("Sep");
    ivjMonthsList.addItem("Oct");
    ivjMonthsList.addItem("Nov");
    ivjMonthsList.addItem("Dec");

    for(int i = 1900; i < 2041; i++)
        ivjYearsList.insertItemAt(""+i, i - 1900);
}
/**
 * Checks whether the given day is one of the configured holidays.
 * @return boolean
 * @param cal java.util.Calendar
 */
boolean isHoliday(java.util.Calendar cal) {
	for(int i = 0; i < holidays.size(); i++) {
		if(((Holiday)holidays.elementAt(i)).equals(cal)) {
			return true;
		}
	}
	return false;
}
/**
 * Checks whether the given cell index falls on a weekend day.
 * @return boolean
 */
public boolean isWeekend(int day){
    
    int k;
    // Maps a 1-based cell index to its column 1..7. The weekend test then compares it with
    // firstDayOfWeek. A sum of 8 is the Saturday column, and a sum of 9 (or column 1 when the week
    // starts Sunday) is the Sunday column.
    if ((k = day % 7) == 0) k = 7;
    if(k + firstDayOfWeek == 8 || (firstDayOfWeek == 1 && k == 1)|| (firstDayOfWeek != 1 && k + firstDayOfWeek == 9))
        return true;
    else
        return false;
}
/**
 * Checks whether the given cell index falls on a Saturday.
 * @return boolean
 */
public boolean isSaturday(int day){
    
    int k;
    if ((k = day % 7) == 0) k = 7;
    // Only the Saturday column matches, which is where column plus firstDayOfWeek equals 8.
    if(k + firstDayOfWeek == 8) 
        return true;
    else
        return false;
}

/**
 * Invoked when an item's state changes. 
 *
 * @param e java.awt.event.ItemEvent 
 */

public void itemStateChanged(ItemEvent e) {

	if (syncing) return;
	if (e.getSource() == getMonthsList()) connEtoC1();
	if (e.getSource() == getYearsList()) connEtoC2();

}

/**
 * Invoked when the mouse button has been clicked (pressed
 * and released) on a component.
 * 
 * @param e java.awt.event.MouseEvent
 */
public void mouseClicked(MouseEvent e) {
    
    int cdate, year, month;
    year = Integer.parseInt((String)ivjYearsList.getSelectedItem());
    month = ivjMonthsList.getSelectedIndex();
    int x, y;
    x = e.getX();
    y = e.getY();
    int selectFlag = getSelectType();

    if ( e.getClickCount() == 2){
        	if ( (x > xoffset) && (x < (dayButtonWidth * 7 + xoffset)) && (y > (dayButtonHeight + yoffset)) && (y < (dayButtonHeight + yoffset + dayButtonHeight * 6) ) )
        	{
	    // Maps the click to a 1-based cell index using the same origin that drawDefaultCalendar
	    // uses: xoffset, and one header row below yoffset. The width and height are swapped in the
	    // division, which only works because both are 20.
	    y = y - (dayButtonHeight + yoffset);
	    x = x - (xoffset);
	    int col = x / dayButtonHeight;
	    int row = y / dayButtonWidth;
	    cdate = row * 7 + (col + 1);
	    
	    java.util.Calendar hCal = (java.util.Calendar) aCalendar.clone();
	    int cd = cdate; 
	    int tyear = year;
	    int tmonth = month;
	    if(cd > noOfDaysBefor && cd <= noOfDaysBefor + currentMonthDaysNum){
		cd -= noOfDaysBefor; 
		int day = cd;
		hCal.set(tyear, tmonth, day);
	
	    } else if(cd <= noOfDaysBefor){
		// For a leading cell, the previous month's day is found by counting back from its length.
		// Example: previousMonthDaysNum 31, noOfDaysBefor 3, cell 1 gives day 29.
		int day = previousMonthDaysNum - noOfDaysBefor + cd;
	    
		if(tmonth == 0)
		    { tmonth = 11; tyear--; }
		else
		    tmonth--;
	
		// Dates before 1900 and after 2040 are not set, because the years combo box covers only
		// 1900..2040.
		if(tyear >= 1900) {
		    hCal.set(tyear, tmonth, day);
	        }
	    } else if(cd > noOfDaysBefor + currentMonthDaysNum){
		int day = cd - (currentMonthDaysNum + noOfDaysBefor);
	 
		if(tmonth == 11)
		    { tmonth = 0; tyear++; }
		else
		    tmonth++;
	 
		if(tyear <= 2040){
		    hCal.set(tyear, tmonth, day);
	        }
	    }

    	    // selectType decides whether a click counts. 0 accepts any day. 1 accepts only days
    	    // that are neither weekend nor holiday. 2 accepts only weekends or holidays. The
    	    // weekend test uses the grid cell index, while the holiday test uses the computed
    	    // date.
    	    if( ((selectFlag == 0)||
	     ((selectFlag == 1) && 
	      ((!isWeekend(cdate))) && ((!isHoliday(hCal)))) ||
	         ((selectFlag == 2) &&((isWeekend(cdate)) || (isHoliday(hCal)))))) 
	 	fireOnDateSelectedEvent(new DateSelectedEvent(this));
    	 }
    } 
}
/**
 * Invoked when a mouse button is pressed on a component and then 
 * dragged.  Mouse drag events will continue to be delivered to
 * the component where the first originated until the mouse button is
 * released (regardless of whether the mouse position is within the
 * bounds of the component).
 *
 * Due to platform-dependent Drag&Drop implementations,
 * mouseDragged() events are not guaranteed to be delivered
 * during a Drag&Drop session.
 * 
 * @param e java.awt.event.MouseEvent
 */
public void mouseDragged(MouseEvent e) {
    mouseMoved(e);
    // Consuming the drag stops it from being passed further.
    e.consume();
}
/**
 * The mouse enter method.
 * @param e java.awt.event.MouseEvent
 */
public void mouseEntered(MouseEvent e) {
}
/**
 * The mouse exit method.
 * @param e java.awt.event.MouseEvent
 */
public void mouseExited(MouseEvent e) {
}
/**
 * Invoked when the mouse cursor has been moved onto a component
 * but no buttons have been pushed.
 *
 * @param e java.awt.event.MouseEvent
 */
public void mouseMoved(java.awt.event.MouseEvent e) {
}
/**
 * Invoked when a mouse button is pressed on a component.
 *
 * @param e java.awt.event.MouseEvent
 */
public void mousePressed(MouseEvent e) {

    int cdate, year, month;
    year = Integer.parseInt((String)ivjYearsList.getSelectedItem());
    month = ivjMonthsList.getSelectedIndex();
    int x, y;
    x = e.getX(); 
    y = e.getY();
    int selectFlag = getSelectType();


    // A right-button press opens the Plugins menu (isMetaDown no longer reports it). Every
    // other press selects a day.
    if(javax.swing.SwingUtilities.isRightMouseButton(e)){
        	if( (x > xoffset) && (x < (dayButtonWidth * 7 + xoffset)) && (y > (dayButtonHeight + yoffset) ) ){
        	    getPlugins().show(this, x, y);
        	}
    } else {
        	if ( (x > xoffset) && (x < (dayButtonWidth * 7 + xoffset)) && (y > (dayButtonHeight + yoffset)) && (y < (dayButtonHeight + yoffset + dayButtonHeight * 6) ) )
        	{
	    y = y - (dayButtonHeight + yoffset);
	    x = x - (xoffset);
	    int col = x / dayButtonHeight;
	    int row = y / dayButtonWidth;
	    cdate = row * 7 + (col + 1);
	    java.util.Calendar hCal = (java.util.Calendar) aCalendar.clone(); 
	    
	    int cd = cdate; 
	    int tyear = year;
	    int tmonth = month;
	    if(cd > noOfDaysBefor && cd <= noOfDaysBefor + currentMonthDaysNum){
		cd -= noOfDaysBefor; 
		int day = cd;
		hCal.set(tyear, tmonth, day);
	
	    } else if(cd <= noOfDaysBefor){
		int day = previousMonthDaysNum - noOfDaysBefor + cd;
	    
		if(tmonth == 0)
		    { tmonth = 11; tyear--; }
		else
		    tmonth--;
	
		if(tyear >= 1900) {
		    hCal.set(tyear, tmonth, day);
	        }
	    } else if(cd > noOfDaysBefor + currentMonthDaysNum){
		int day = cd - (currentMonthDaysNum + noOfDaysBefor);
	 
		if(tmonth == 11)
		    { tmonth = 0; tyear++; }
		else
		    tmonth++;
	 
		if(tyear <= 2040){
		    hCal.set(tyear, tmonth, day);
	        }
	    }	    
    	    if( ((selectFlag == 0)||
	     ((selectFlag == 1) && 
	      ((!isWeekend(cdate))) && ((!isHoliday(hCal)))) ||
	         ((selectFlag == 2) &&((isWeekend(cdate)) || (isHoliday(hCal)))))) 
	 	{
	    // A click on a leading or trailing day moves the view to that month and updates both combo
	    // boxes. A click in the current month only moves the day.
	    if(cdate > noOfDaysBefor && cdate <= noOfDaysBefor + currentMonthDaysNum){
		cdate -= noOfDaysBefor; 
		int day = cdate;
		aCalendar.set(year, month, day);
		dayCircle.setVisible(false);
	    } else if(cdate <= noOfDaysBefor){
		int day = previousMonthDaysNum - noOfDaysBefor + cdate;
	    
		if(month == 0)
		    { month = 11; year--; }
		else
		    month--;
	
		if(year >= 1900){
	    	    aCalendar.set(year, month, day);
	    	    // Setting the combo index fires itemStateChanged, which resets fieldSelectedDate
	    	    // to null. setSelectedDate below restores it.
	    	    ivjMonthsList.setSelectedIndex(month);
	    	    ivjYearsList.setSelectedIndex(year - 1900); 
	    	    repaint();
		}
	    } else if(cdate > noOfDaysBefor + currentMonthDaysNum){
		int day = cdate - (currentMonthDaysNum + noOfDaysBefor);
	 
		if(month == 11)
		    { month = 0; year++; }
		else
		    month++;
	 
		if(year <= 2040){
	    	    aCalendar.set(year, month, day);
	    	    ivjMonthsList.setSelectedIndex(month);
	    	    ivjYearsList.setSelectedIndex(year - 1900);
	    	    repaint();
		}
	    }

	    // The selection is set from aCalendar after any month change, so the circle and the result
	    // string follow the newly shown month.
	    setSelectedDate(aCalendar.getTime());
	    selectDate(getGraphics());
	    repaint();
	 }	 
	}    
    } 
    // The press is consumed whether or not it hit a day cell.
    e.consume();
}
/**
 * Invoked when a mouse button is released after being pressed.
 *
 * @param e java.awt.event.MouseEvent
 */
public void mouseReleased(MouseEvent e) {
}
/**
 * Activates the registered note plugin.
 * @param actionEvent java.awt.event.ActionEvent
 */
public void notePlugin_ActionPerformed(ActionEvent actionEvent) {
    pluginName = "NotePlugin";

    String vpluginName; 
    for( int i = 0; i < plugins.size(); i++, vpluginName = null) { 
        vpluginName = ((Plugin) plugins.elementAt(i)).getClass().getName().substring(17);
        if(vpluginName.equalsIgnoreCase(pluginName)) { 
            activePlugin = ((Plugin) plugins.elementAt(i));
            activatePlugin();
            break;
        }
    }   
}
/**
 * Paints the calendar and its child components.
 * @param g java.awt.Graphics
 */
public void paint(Graphics g) {
    
    // This local aCalendar hides the field. It is used only to read the locale's first day of
    // week, and the shown date is not touched.
    java.util.Calendar aCalendar = java.util.Calendar.getInstance();
    
    // -1 means no first day of week has been set, so the default for the current locale is used.
    if((firstDayOfWeek = getFirstDayOfWeek()) == -1) 
            firstDayOfWeek = aCalendar.getFirstDayOfWeek();
    // initDate has to run before drawCalendar. The drawing and the click mapping both read
    // noOfDaysBefor, currentMonthDaysNum and previousMonthDaysNum, which initDate sets.
    initDate();
    
    drawCalendar(g);

    paintComponents(g);
}
/**
 * Method to support listener events.
 * @param newListener com.ibm.calendar.events.DateSelectedEventListener
 */
public void removeDateSelectedEventListener(com.ibm.calendar.events.DateSelectedEventListener newListener) {
    if (aDateSelectedEventListener != null) {
        aDateSelectedEventListener.removeElement(newListener);
    }
}
/**
 * Method to support listener events.
 * @param newListener com.ibm.calendar.events.PluginInitializationErrorListener
 */
public void removePluginInitializationErrorListener(com.ibm.calendar.events.PluginInitializationErrorListener newListener) {
    if (aPluginInitializationErrorListener != null) {
        aPluginInitializationErrorListener.removeElement(newListener);
    }
}
/**
 * Removes a PropertyChangeListener from the listener list.
 * 
 * @param listener java.beans.PropertyChangeListener
 */
public synchronized void removePropertyChangeListener(java.beans.PropertyChangeListener listener) {
    getPropertyChange().removePropertyChangeListener(listener);
}
/**
 * Removes a VetoableChangeListener from the listener list.
 * 
 * @param listener java.beans.VetoableChangeListener
 */
public synchronized void removeVetoableChangeListener(java.beans.VetoableChangeListener listener) {
    getVetoPropertyChange().removeVetoableChangeListener(listener);
}
/**
 * Moves the day circle onto the selected day and updates the selected date string.
 */
private void selectDate(Graphics g) {
    
    int cdate;
    int i, j, daysOfWeek= 6,
        weeksOfMonth = 5;

    // With no selection the circle is hidden and the result string is left as it is.
    if(getSelectedDate() == null){
        dayCircle.setVisible(false);
        return;
    }

    // cdate is the 1-based cell index of the selected day in the 42-cell grid. When it is a
    // multiple of 7, the day sits in the last column of the previous row. Example: cdate 14 gives
    // row 1, column 6.
    cdate = noOfDaysBefor + aCalendar.get(aCalendar.DATE);

    if(cdate % 7 == 0) {
	j = cdate / 7 - 1;
	i = 6;
    }
    else{
	j = cdate / 7;
	i = (cdate % 7) - 1;
    }
    
    // The +1 offsets place the circle, which is one pixel smaller than a cell, inside the cell's
    // border.
    dayCircle.setLocation(xoffset + dayButtonWidth * i + 1, yoffset + dayButtonHeight + dayButtonHeight * j + 1);
    dayCircle.setVisible(true);

    if(aCalendar.get(aCalendar.DATE) < 10)
       fieldResultSelectedDateAsString = "0"+aCalendar.get(aCalendar.DATE);
    else
       fieldResultSelectedDateAsString  = ""+aCalendar.get(aCalendar.DATE);

    if(aCalendar.get(aCalendar.MONTH) + 1 < 10)
       fieldResultSelectedDateAsString += ("0"+(aCalendar.get(aCalendar.MONTH) + 1));
    else
       fieldResultSelectedDateAsString += (aCalendar.get(aCalendar.MONTH) + 1);
    
    fieldResultSelectedDateAsString += aCalendar.get(aCalendar.YEAR);
    firePropertyChange("resultSelectedDateAsString", "", fieldResultSelectedDateAsString);  
}
/**
 * Sets the value for the javabean attribute, aboutThisBean.
 */
public void setAboutThisBean(String aboutThisBean) {

    fieldAboutThisBean = aboutThisBean;
}
/**
 * Sets the first day of the week
 */
public void setFirstDayOfWeek(int firstDayOfWeek){
    
    int oldValue = fieldFirstDayOfWeek;
    fieldFirstDayOfWeek = firstDayOfWeek;
    firePropertyChange("firstDayOfWeek", new Integer(oldValue), new Integer(firstDayOfWeek));

}
/**
 * Sets the Holidays parameter
 */
public void setHolidays(String h) {
	String oldValue = fieldHolidays;
	fieldHolidays = h;
	// The old holiday list is always cleared, even when h is null.
	holidays.removeAllElements();

	if(h != null) {	
		int end = 0;
		// Splits the string on commas into Holiday entries, starting each piece after the previous
		// comma. A trailing comma adds no empty piece. An empty or null string leaves the list
		// empty.
		for(int start = 0; start < h.length(); start = end + 1) {
			end = h.indexOf(',', start);
			if(end < 0) end = h.length();
			String hsub = h.substring(start, end);
			Holiday hd = new Holiday(hsub);
			holidays.addElement(hd);
		}
	}
	firePropertyChange("holidays", oldValue, h);
}
/**
 * Sets the value for the JavaBean attribute initialDate (Property set)
 * @param initialDate java.util.Date
 */
public void setInitialDate(java.util.Date initialDate) {
    fieldInitialDate = initialDate;
    // A date set before the calendar exists is only stored, and aCalendar is not updated.
    if(aCalendar == null) return;
    aCalendar.setTime(initialDate);
}
/**
 * Sets the value for the InputPlugin parameter
 */
public void setInputPlugin(com.ibm.calendar.Plugin inputPlugin) {
    
    Plugin oldAddPlugin  = fieldInputPlugin;
    fieldInputPlugin = inputPlugin;

    // A plugin is registered at most once. Passing one that is already registered restores the
    // previous input plugin value.
    if(!plugins.contains(fieldInputPlugin)) {
    	
    	plugins.addElement(fieldInputPlugin);
        String pluginName  = fieldInputPlugin.getClass().getName().substring(17);
        pluginName = pluginName.substring(0,  pluginName.length() - 6);

        if(pluginName.equalsIgnoreCase("Note"))  
            ivjNotePlugin.setEnabled(true);
        else if(pluginName.equalsIgnoreCase("ToDo"))
            ivjToDoPlugin.setEnabled(true);
        else if(pluginName.equalsIgnoreCase("Day"))
            ivjDayPlugin.setEnabled(true);

	if(fieldInputPlugin != null)
	    fieldInputPlugin.setInfo(aCalendar, null, 0, 0);
    } else
        fieldInputPlugin  = oldAddPlugin;
}
/**
 * Sets the theme used to draw the calendar.
 */
public void setInputTheme(Theme inputTheme) {

    fieldInputTheme = inputTheme;
}
/**
 * Sets the value for the JavaBean attribute selectedDate (Property set)
 * @param selectedDate java.util.Date
 */
public void setSelectedDate(java.util.Date selectedDate) {
    
    java.util.Date oldValue = fieldSelectedDate;
    fieldSelectedDate = selectedDate;
    aCalendar.setTime(selectedDate);
    // Re-sets the year, month and day, so the calendar fields are recomputed from the selected
    // date.
    aCalendar.set(aCalendar.get(aCalendar.YEAR), aCalendar.get(aCalendar.MONTH), aCalendar.get(aCalendar.DATE));  
 
    firePropertyChange("selectedDate", oldValue, selectedDate);
    
}
/**
 * Sets which days may be selected: 0 all, 1 working days only, 2 weekends and holidays only.
 */
public void setSelectType(int selectType) {
	int oldValue = fieldSelectType;
	fieldSelectType = selectType;
	firePropertyChange("selectType", new Integer(oldValue), new Integer(selectType) );	
}
/**
 * Activates the registered to-do plugin.
 * @param actionEvent java.awt.event.ActionEvent
 */
public void toDoPlugin_ActionPerformed(ActionEvent actionEvent) {
    pluginName = "ToDoPlugin";

    String vpluginName; 
    for( int i = 0; i < plugins.size(); i++, vpluginName = null) { 
        vpluginName = ((Plugin) plugins.elementAt(i)).getClass().getName().substring(17);
        if(vpluginName.equalsIgnoreCase(pluginName)) { 
            activePlugin = ((Plugin) plugins.elementAt(i));
            activatePlugin();
            break;
        }
    }   
}

public void start() { 
    running = true; 
    // A thread already in timer is started again. This works only after run() has cleared it.
    if (timer == null) 
        timer = new Thread(this); 
    timer.start();  
} 

public void stop() { 
    timer = null; 
    running = false;
} 

public void run() { 

    while (running){
        try {
   	    time = clock.getTime();
            // At midnight the current day changes. A loop step takes a little over a second, so it
            // may skip second 0 and see second 1. The date is set on the event thread, which paints.
            if(time.getHour() == 0 && time.getMinute() == 0 && time.getSecond() < 2) {
  		java.awt.EventQueue.invokeLater(() -> {
  		    setInitialDate(new java.util.Date());
  		    repaint();
  		});
            }
            Thread.sleep(1000);
        } catch (Exception e) {e.printStackTrace();} 
    } 
    // Clearing timer after the loop ends lets start() create a new thread.
    timer = null; 
} 
public void beep() {
	java.awt.Toolkit.getDefaultToolkit().beep();
}

}
