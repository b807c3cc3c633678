/*
 * An AWT panel that edits one to-do note per date and time and keeps every note as a String in a
 * Vector, published as the bound property allToDoItems. Each record is an 18-character key
 * followed by the note text. The key is the date as dd/mm/yyyy, then hour, minute and AM/PM taken
 * from three Choice boxes. A host supplies a calendar, background image and location through
 * setInfo, then calls initPlugin to select that date and time, load any matching note and show the
 * panel. Update stores or replaces the note, Discard removes it and Cancel only clears the text;
 * each then hides the panel and notifies its own listener list, while list and text changes also
 * go out through PropertyChangeSupport.
 */
package com.ibm.calendar;

import com.ibm.calendar.events.ActionCanceledEvent;
import com.ibm.calendar.events.ActionCanceledEventListener;
import com.ibm.calendar.events.ActionDiscardEvent;
import com.ibm.calendar.events.ActionDiscardEventListener;
import com.ibm.calendar.events.ActionPerformedEvent;
import com.ibm.calendar.events.ActionPerformedEventListener;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.Serializable;
import java.util.Date;
import java.util.Vector;

/**
 * The panel is itself the listener for all its child components, so each handler dispatches by
 * comparing the event source against the component fields.
 */
public class ToDoPlugin extends Panel implements Plugin, ActionListener, FocusListener, ItemListener, Serializable {
    private String fieldAboutThisBean = new String();
    private String fieldText = new String();
    /**
     * Starts as Date.toString() text; initPlugin and retData overwrite it with dd/mm/yyyy, the
     * form that key matching relies on and paint shows.
     */
    private String fieldSelectedDate = new Date().toString();
    /**
     * Last record built by doOperation or discardButton_ActionPerformed: the key plus the current
     * note text.
     */
    private String NoteRecord=null;
    private Choice ivjHourChoice = null;
    private Choice ivjMinuteChoice = null;
    private Choice ivjAmPmChoice = null;
    private Button ivjDiscardButton = null;
    private Button ivjNewToDoButton = null;
    /**
     * Null until a setInfo call after the first; initPlugin and retData dereference it, so they
     * must not run before that.
     */
    private java.util.Calendar aCalendar=null;
    private java.util.Vector fieldAllNoteItems= new java.util.Vector();
    /**
     * Background for paint; while null, paint draws only an outline and the date.
     */
    private Image inputImage=null;
    private TextArea ivjNoteText = null;
    /**
     * 0 before the first setInfo call and 1 after it.
     */
    private int firstLog=0;
    private int noteIndex=-1;
    private Button ivjCancelButton = null;
    private Button ivjUpdateButton = null;
    /**
     * Every element must be a String of at least 18 characters, because each lookup takes
     * substring(0,18) of every element it reaches; a shorter or non-String element makes that
     * lookup throw.
     */
    private Vector fieldAllToDoItems = new Vector();
/**
 * Listener lists are created on the first add and are transient, so a deserialized panel starts
 * with none.
 */
protected transient Vector aActionCanceledEventListener = null;
protected transient Vector aActionPerformedEventListener = null;
/**
 * Also transient; getPropertyChange rebuilds it when it is next needed.
 */
protected transient java.beans.PropertyChangeSupport propertyChange;
protected transient Vector aActionDiscardEventListener = null;

/**
 * Builds, places and wires all child components and fills the time choices through initialize.
 */
public ToDoPlugin() {
	super();
	initialize();
}

/**
 * Builds the same plugin as the default constructor; initialize replaces the layout with a null
 * layout.
 */
public ToDoPlugin(java.awt.LayoutManager layout) {
	super(layout);
	initialize();
}

/**
 * Each comparison is by identity with the lazily built component, which the getter returns
 * unchanged once created, so exactly one branch matches a click.
 */
public void actionPerformed(ActionEvent e) { 
	if (e.getSource() == getCancelButton()) 
		connEtoC1();
	if (e.getSource() == getUpdateButton()) 
		connEtoC2(e);
	if (e.getSource() == getDiscardButton()) 
		connEtoC4(e);
	if (e.getSource() == getNewToDoButton()) 
		connEtoC5(e);
}

/**
 * Duplicates are not checked, so a listener added twice is notified twice per event.
 */
public void addActionCanceledEventListener(ActionCanceledEventListener newListener) {
	if (aActionCanceledEventListener == null)
		aActionCanceledEventListener = new Vector();
	aActionCanceledEventListener.addElement(newListener);

}

public void addActionDiscardEventListener(ActionDiscardEventListener newListener) {
	if (aActionDiscardEventListener == null)
		aActionDiscardEventListener = new Vector();
	aActionDiscardEventListener.addElement(newListener);

}

public void addActionPerformedEventListener(ActionPerformedEventListener newListener) {
	if (aActionPerformedEventListener == null)
		aActionPerformedEventListener = new Vector();
	aActionPerformedEventListener.addElement(newListener);

}
/**
 * Add a PropertyChangeListener to the listener list.
 * The listener is registered for all properties.
 * @param listener  The PropertyChangeListener to be added
 */
public synchronized void addPropertyChangeListener(java.beans.PropertyChangeListener listener) {
	getPropertyChange().addPropertyChangeListener(listener);
}

private void button1_ActionPerformed(ActionEvent actionEvent) {
	return ;
}

private void button2_ComponentEvents() {
	return ;
}

private void button3_ActionPerformed(ActionEvent actionEvent) {
	 return;
}

/**
 * Clears only the text area; allToDoItems is untouched, and the panel is hidden before the cancel
 * listeners run.
 */
public void cancelButton_ActionEvents() {
	setVisible(false);
	ivjNoteText.setText("");
	fireOnActionCanceledEvent(new ActionCanceledEvent(this));
	
	return;
}

/**
 * Re-enables the time choices that initPlugin and noteText_FocusGained disable.
 */
public void changeTimeButton_ActionPerformed(ActionEvent actionEvent) {
	ivjHourChoice.setEnabled(true);
	ivjMinuteChoice.setEnabled(true);
	ivjAmPmChoice.setEnabled(true);
	
	return;
}

/**
 * Changing the hour reloads the note stored for the new time through retData, as the minute and
 * AM/PM handlers do.
 */
public void hourChoice_ItemEvent() {
	
	retData();
	return ;
}

public void minuteChoice_ItemEvent() {
	
	retData();
	return ;
}

private void amPmChoice_ItemEvent() {
	retData();
	 return;
}

/**
 * Each connEtoC wrapper catches every Throwable and hands it to handleException, which does
 * nothing, so a failing handler stops silently at the point it reached.
 */
private void connEtoC1() {
	try {
		this.cancelButton_ActionEvents();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

private void connEtoC10(FocusEvent arg1) {
	try {
		this.noteText_FocusGained(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

private void connEtoC2(ActionEvent arg1) {
	try {
		this.updateButton_ActionPerformed(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

private void connEtoC3() {
	try {
		this.minuteChoice_ItemEvent();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

private void connEtoC4(ActionEvent arg1) {
	try {
		this.discardButton_ActionPerformed(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

private void connEtoC5(ActionEvent arg1) {
	try {
		this.newToDoButton_ActionPerformed(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

private void connEtoC7() {
	try {
		this.amPmChoice_ItemEvent();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

private void connEtoC8() {
	try {
		this.hourChoice_ItemEvent();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * Removes only the first record whose key matches; when none matches, nothing is removed and no
 * property change is fired. The panel is hidden and the discard listeners notified in every case.
 */
public void discardButton_ActionPerformed(ActionEvent actionEvent) {
	
	boolean found=false;
	int NoteSize=fieldAllToDoItems.size();
	String Target= new String();
	
	// dd/mm/yyyy (10 characters) plus a key such as 09:30:PM (8 characters) gives the 18-character
	// key compared below.
	Target=fieldSelectedDate+ivjHourChoice.getSelectedItem()+":"+ivjMinuteChoice.getSelectedItem()+":"+ivjAmPmChoice.getSelectedItem();
	// The text property and NoteRecord are refreshed from the text area before the lookup, even
	// though the record is then removed.
	setText(ivjNoteText.getText());
	NoteRecord=Target+ivjNoteText.getText();
	int i;
	// On a match the loop breaks with i at that record, which removeElementAt below uses;
	// otherwise i ends at NoteSize and is not used.
	for (i=0; i<NoteSize;i++){
		if (Target.compareTo(((String)fieldAllToDoItems.elementAt(i)).substring(0,18))==0){
			found=true;
			break;
		}
	}	
	if (found){
		Vector oldValue = (Vector) fieldAllToDoItems.clone();
		fieldAllToDoItems.removeElementAt(i);
		// The Vector is changed in place, so the copy taken before is the old value.
		firePropertyChange("allToDoItems", oldValue, fieldAllToDoItems);
		ivjNoteText.setText("");
	}
	setVisible(false);
	fireOnActionDiscardEvent(new ActionDiscardEvent(this));
		return;
}
/**
 * Stores the note for the selected date and time, replacing any existing one.
 * Each record starts with an 18-character key: dd/mm/yyyy followed by hh:mm:AM/PM.
 */
private void doOperation() {
		
	boolean found=false;
	int NoteSize=fieldAllToDoItems.size();
	String Target= new String();
	
	Target=fieldSelectedDate+ivjHourChoice.getSelectedItem()+":"+ivjMinuteChoice.getSelectedItem()+":"+ivjAmPmChoice.getSelectedItem();
	setText(ivjNoteText.getText());
	NoteRecord=Target+ivjNoteText.getText();
	int i;
	// Only the first matching record is replaced; the new record is appended at the end, so the
	// Vector's order follows the order of updates, not of times.
	for (i=0; i<NoteSize;i++){
		if (Target.compareTo(((String)fieldAllToDoItems.elementAt(i)).substring(0,18))==0){
			found=true;
			break;
		}
	}	
	
	// The Vector is changed in place, so the copy taken here is the old value of the change event.
	Vector oldValue = (Vector) fieldAllToDoItems.clone();
	// If the same text is saved for a record that is already last, the copy and the changed Vector
	// are equal, so PropertyChangeSupport sends no event.
	if (found){
		fieldAllToDoItems.removeElementAt(i);
		fieldAllToDoItems.addElement(NoteRecord);
		firePropertyChange("allToDoItems", oldValue, fieldAllToDoItems);
	}
	else {
		fieldAllToDoItems.addElement(NoteRecord);
		firePropertyChange("allToDoItems", oldValue, fieldAllToDoItems);
	}
	
}

/**
 * The size is read once and null entries are skipped; listeners run in the order they were added,
 * synchronously on the caller's thread.
 */
protected void fireOnActionCanceledEvent(ActionCanceledEvent e) {
	int currentSize;
	ActionCanceledEventListener tempListener;
	
	if (aActionCanceledEventListener == null)
		return;
	currentSize = aActionCanceledEventListener.size();
	tempListener = null;
	for (int index = 0; index < currentSize; index++) {
		tempListener = (ActionCanceledEventListener) aActionCanceledEventListener.elementAt(index);
		if (tempListener != null) 
			tempListener.onActionCanceledEvent(e);
	}
}

protected void fireOnActionDiscardEvent(ActionDiscardEvent e) {
	int currentSize;
	ActionDiscardEventListener tempListener;
	
	if (aActionDiscardEventListener == null)
		return;
	currentSize = aActionDiscardEventListener.size();
	tempListener = null;
	for (int index = 0; index < currentSize; index++) {
		tempListener = (ActionDiscardEventListener) aActionDiscardEventListener.elementAt(index);
		if (tempListener != null) 
			tempListener.onActionDiscardEvent(e);
	}
}

protected void fireOnActionPerformedEvent(ActionPerformedEvent e) {
	int currentSize;
	ActionPerformedEventListener tempListener;
	
	if (aActionPerformedEventListener == null)
		return;
	currentSize = aActionPerformedEventListener.size();
	tempListener = null;
	for (int index = 0; index < currentSize; index++) {
		tempListener = (ActionPerformedEventListener) aActionPerformedEventListener.elementAt(index);
		if (tempListener != null) 
			tempListener.onActionPerformedEvent(e);
	}
}
/**
 * Report a bound property update to any registered listeners.
 * No event is fired if old and new are equal and non-null.
 */
public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
	getPropertyChange().firePropertyChange(propertyName, oldValue, newValue);
}

/**
 * Focus on the note area locks the time choices and reloads the stored note; see
 * noteText_FocusGained.
 */
public void focusGained(FocusEvent e) {
	if (e.getSource() ==getNoteText())
		connEtoC10(e);
}

public void focusLost(FocusEvent e) {
	return ;
}
/**
 * getAboutThisBean method returns the about information for the bean
 */
public String getAboutThisBean() {
	// Returns a caret-separated string: class name, display name, a number and a docs path.
	return getClass().getName()+"^ToDoPlugin^2.0^docs/index.html";
}

/**
 * Returns the live Vector rather than a copy, so a caller's edits change the plugin's records
 * without any property change event.
 */
public java.util.Vector getAllToDoItems() {
	return fieldAllToDoItems;
}
/**
 * Return the CancelButton property value.
 * @return java.awt.Button
 */
private Button getCancelButton() {
	// Each component getter builds its component once and then returns the same instance, which
	// the identity tests in the event dispatchers depend on.
	if (ivjCancelButton == null) {
		try {
			ivjCancelButton = new java.awt.Button();
			ivjCancelButton.setName("CancelButton");
			// Absolute bounds are needed because initialize sets a null layout; the three buttons
			// share the row at y 172, just below the text area that ends at 52 + 117 = 169.
			ivjCancelButton.setBounds(114, 172, 58, 18);
			ivjCancelButton.setLabel("Cancel");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjCancelButton;
}

private Choice getHourChoice() {
	if (ivjHourChoice == null) {
		try {
			ivjHourChoice = new java.awt.Choice();
			ivjHourChoice.setName("Choice1");
			// The three time choices sit side by side on the row at y 27, to the right of the New
			// button, which spans x 9 to 44.
			ivjHourChoice.setBounds(45, 27, 43, 21);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjHourChoice;
}

private Choice getMinuteChoice() {
	if (ivjMinuteChoice == null) {
		try {
			ivjMinuteChoice = new java.awt.Choice();
			ivjMinuteChoice.setName("Choice2");
			ivjMinuteChoice.setBounds(87, 27, 43, 21);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjMinuteChoice;
}

private Choice getAmPmChoice() {
	if (ivjAmPmChoice == null) {
		try {
			ivjAmPmChoice = new java.awt.Choice();
			ivjAmPmChoice.setName("Choice3");
			ivjAmPmChoice.setBounds(127, 27, 43, 21);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjAmPmChoice;
}
/**
 * Return the DiscardButton property value.
 * @return java.awt.Button
 */
private Button getDiscardButton() {
	if (ivjDiscardButton == null) {
		try {
			ivjDiscardButton = new java.awt.Button();
			ivjDiscardButton.setName("DiscardButton");
			ivjDiscardButton.setBounds(62, 172, 49, 18);
			ivjDiscardButton.setLabel("Discard");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjDiscardButton;
}
/**
 * Return the NewToDoButton property value.
 * @return java.awt.Button
 */
private Button getNewToDoButton() {
	if (ivjNewToDoButton == null) {
		try {
			ivjNewToDoButton = new java.awt.Button();
			ivjNewToDoButton.setName("NewToDoButton");
			ivjNewToDoButton.setBounds(9, 27, 35, 21);
			ivjNewToDoButton.setLabel("New ");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjNewToDoButton;
}

private TextArea getNoteText() {
	if (ivjNoteText == null) {
		try {
			ivjNoteText = new java.awt.TextArea();
			ivjNoteText.setName("NoteText");
			ivjNoteText.setBounds(11, 52, 160, 117);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjNoteText;
}
/**
 * Access the propertyChange object.
 */
protected java.beans.PropertyChangeSupport getPropertyChange() {
	// Created lazily so that a deserialized panel, whose transient field is null, still gets a
	// support object.
	if (propertyChange == null)
		propertyChange = new java.beans.PropertyChangeSupport(this);
	return propertyChange;
}
/**
 * Return the SelectedDate property value.
 * @return java.lang.String
 */
public String getSelectedDate() {
	return fieldSelectedDate;
}
/**
 * Return the Text property value.
 * @return java.lang.String
 */
public String getText() {
	return fieldText;
}

private Button getUpdateButton() {
	if (ivjUpdateButton == null) {
		try {
			ivjUpdateButton = new java.awt.Button();
			ivjUpdateButton.setName("UpdateButton");
			ivjUpdateButton.setBounds(12, 172, 48, 18);
			ivjUpdateButton.setLabel("Update");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjUpdateButton;
}

/**
 * Every exception passed in is ignored.
 */
private void handleException(Throwable exception) {
	return ;
}

/**
 * Each getter creates its component if it is missing, so all eight child components get this panel
 * as their listener.
 */
private void initConnections() {
getCancelButton().addActionListener(this);
	getUpdateButton().addActionListener(this);
	getMinuteChoice().addItemListener(this);
	getDiscardButton().addActionListener(this);
	getAmPmChoice().addItemListener(this);
	getHourChoice().addItemListener(this);
	getNewToDoButton().addActionListener(this);
	getNoteText().addFocusListener(this);
	return;
	
}

/**
 * initTime must come after the getters have run, because it fills the choices through the fields
 * directly and those stay null until then.
 */
private void initialize() {
	setName("ToDoPlugin");
	// With a null layout every child keeps the bounds set in its getter, inside the 182x198 panel.
	setLayout(null);
	setSize(182, 198);
	add(getNoteText(), getNoteText().getName());
	add(getUpdateButton(), getUpdateButton().getName());
	add(getCancelButton(), getCancelButton().getName());
	add(getHourChoice(), getHourChoice().getName());
	add(getMinuteChoice(), getMinuteChoice().getName());
	add(getAmPmChoice(), getAmPmChoice().getName());
	add(getNewToDoButton(), getNewToDoButton().getName());
	add(getDiscardButton(), getDiscardButton().getName());
	initConnections();
	initTime();
	return;
	
}

/**
 * Requires aCalendar. Formats its date, selects its hour, minute and AM/PM, loads the first
 * matching note, then shows the panel with the time choices locked.
 */
public void initPlugin() {
	boolean found=false;
	int NoteSize=fieldAllToDoItems.size();
	String Target= new String();

	// Day and month are zero-padded to two digits, so day 5 becomes "05/" and January, MONTH 0,
	// becomes "01/".
	if (aCalendar.get(java.util.Calendar.DAY_OF_MONTH)<10) 
		fieldSelectedDate="0"+aCalendar.get(java.util.Calendar.DAY_OF_MONTH)+"/";
	else
		fieldSelectedDate=aCalendar.get(java.util.Calendar.DAY_OF_MONTH)+"/";
	if ( aCalendar.get(java.util.Calendar.MONTH)+1<10) 
		fieldSelectedDate+="0"+(aCalendar.get(java.util.Calendar.MONTH)+1)+"/";
	else
		fieldSelectedDate+=(aCalendar.get(java.util.Calendar.MONTH)+1)+"/";
	fieldSelectedDate+=aCalendar.get(java.util.Calendar.YEAR);
	
	setSelectedDate(fieldSelectedDate);
		
	// hour items run "01".."12"; HOUR is 0..11 with 0 meaning 12
	ivjHourChoice.select((aCalendar.get(java.util.Calendar.HOUR)+11)%12);
	// Minute items run "00".."59" in order, so the minute value is also its index.
	ivjMinuteChoice.select(aCalendar.get(java.util.Calendar.MINUTE));
	// AM_PM is 0 for AM and 1 for PM, matching the order in which initTime adds the two items.
	ivjAmPmChoice.select(aCalendar.get(java.util.Calendar.AM_PM));
	
	Target=fieldSelectedDate+ivjHourChoice.getSelectedItem()+":"+ivjMinuteChoice.getSelectedItem()+":"+ivjAmPmChoice.getSelectedItem();
	int i;
	for (i=0; i<NoteSize;i++){
		if (Target.compareTo(((String)fieldAllToDoItems.elementAt(i)).substring(0,18))==0){
			found=true;
			break;
		}
	}	
	// When no record matches, the text area, text property and Discard button keep their previous
	// state.
	if (found){
		ivjNoteText.setText((((String)fieldAllToDoItems.elementAt(i)).substring(18)));
		// Passing the same Vector fires no event, because old and new are one non-null object and
		// so are equal.
		setAllToDoItems(fieldAllToDoItems);
		setText((((String)fieldAllToDoItems.elementAt(i)).substring(18)));
		ivjDiscardButton.setEnabled(true);
	}
	
	// The time choices are locked after loading; New or changeTimeButton_ActionPerformed unlocks
	// them.
	setVisible(true);
	ivjHourChoice.setEnabled(false);
	ivjMinuteChoice.setEnabled(false);
	ivjAmPmChoice.setEnabled(false);
}

/**
 * Zero-padding gives hours "01".."12" and minutes "00".."59", so with a four-digit year every key
 * has a fixed 18 characters.
 */
private void initTime() {
	
	for (int i=1;i<=12;i++){
		if (i>=1 && i<=9) ivjHourChoice.add("0"+i);
		else ivjHourChoice.add(""+i);
	}	
	for (int i=0;i<=59;i++){
		if (i>=0 && i<=9) ivjMinuteChoice.add("0"+i);
		else ivjMinuteChoice.add(""+i);
	}
	ivjAmPmChoice.add("AM");
	ivjAmPmChoice.add("PM");
	
	return;
}

public void itemStateChanged(ItemEvent e) {
	if (e.getSource() ==getMinuteChoice())
		 connEtoC3();
	if (e.getSource() ==getAmPmChoice())
		 connEtoC7();
	if (e.getSource() ==getHourChoice())
		 connEtoC8();
}

/**
 * Prepares a blank entry: text cleared, Update on, Discard off, time choices unlocked; the records
 * stay unchanged until Update is pressed.
 */
public void newToDoButton_ActionPerformed(ActionEvent actionEvent) {
	ivjNoteText.setText("");
	ivjUpdateButton.setEnabled(true);
	ivjDiscardButton.setEnabled(false);
	ivjHourChoice.setEnabled(true);
	ivjMinuteChoice.setEnabled(true);
	ivjAmPmChoice.setEnabled(true);
}

/**
 * Entering the note locks the time first; retData then replaces anything typed with the stored
 * note when one exists for that time.
 */
public void noteText_FocusGained(FocusEvent focusEvent) {
		ivjHourChoice.setEnabled(false);
	ivjMinuteChoice.setEnabled(false);
	ivjAmPmChoice.setEnabled(false);
	retData();
}

/**
 * Shows fieldSelectedDate as last formatted; before initPlugin or retData runs, that is the
 * Date.toString text.
 */
public void paint(Graphics g) {
	String temDate=fieldSelectedDate;
	if (inputImage==null){
		// drawRect covers width+1 by height+1 pixels, so 181x197 outlines exactly the 182x198
		// panel.
		g.drawRect(0,0,181,197);
		g.setColor(Color.black);
		g.drawString(temDate,30,20);
	}
	else{
		// The image is scaled to the panel size; the date is drawn in black and then in white one
		// pixel to the right.
		g.drawImage(inputImage,0,0,182,198,this);
		g.setColor(Color.black);
		g.drawString(temDate,30,20);
		g.setColor(Color.white);
		g.drawString(temDate,31,20);
		g.setColor(Color.black);

	}
	
}

/**
 * Vector.removeElement drops only the first occurrence, so a listener added twice has to be
 * removed twice.
 */
public void removeActionCanceledEventListener(ActionCanceledEventListener newListener) {
	if (aActionCanceledEventListener != null)
		aActionCanceledEventListener.removeElement(newListener);
}

public void removeActionDiscardEventListener(ActionDiscardEventListener newListener) {
	if (aActionDiscardEventListener != null)
		aActionDiscardEventListener.removeElement(newListener);
}

public void removeActionPerformedEventListener(ActionPerformedEventListener newListener) {
	if (aActionPerformedEventListener != null)
		aActionPerformedEventListener.removeElement(newListener);
}
/**
 * Remove a PropertyChangeListener from the listener list.
 * @param listener The PropertyChangeListener to be removed
 */
public synchronized void removePropertyChangeListener(java.beans.PropertyChangeListener listener) {
	getPropertyChange().removePropertyChangeListener(listener);
}
/**
 * Loads the note stored for the current date and the selected time, if any.
 */
private void retData() {
	boolean found=false;
	int NoteSize=fieldAllToDoItems.size();
	String Target= new String();

	// Same formatting as initPlugin, recomputed here from aCalendar each time a time choice
	// changes or the note area gains focus.
	if (aCalendar.get(java.util.Calendar.DAY_OF_MONTH)<10) 
		fieldSelectedDate="0"+aCalendar.get(java.util.Calendar.DAY_OF_MONTH)+"/";
	else
		fieldSelectedDate=aCalendar.get(java.util.Calendar.DAY_OF_MONTH)+"/";
	if ( aCalendar.get(java.util.Calendar.MONTH)+1<10) 
		fieldSelectedDate+="0"+(aCalendar.get(java.util.Calendar.MONTH)+1)+"/";
	else
		fieldSelectedDate+=(aCalendar.get(java.util.Calendar.MONTH)+1)+"/";
	fieldSelectedDate+=aCalendar.get(java.util.Calendar.YEAR);
	setSelectedDate(fieldSelectedDate);
	
	Target=fieldSelectedDate+ivjHourChoice.getSelectedItem()+":"+ivjMinuteChoice.getSelectedItem()+":"+ivjAmPmChoice.getSelectedItem();
	int i;
	for (i=0; i<NoteSize;i++){
		if (Target.compareTo(((String)fieldAllToDoItems.elementAt(i)).substring(0,18))==0){
			found=true;
			break;
		}
	}	
	// With no match, the text area, text property and Discard button are left as they were.
	if (found){
		ivjNoteText.setText((((String)fieldAllToDoItems.elementAt(i)).substring(18)));
		setAllToDoItems(fieldAllToDoItems);
		setText((((String)fieldAllToDoItems.elementAt(i)).substring(18)));
		ivjDiscardButton.setEnabled(true);
	}
}
/**
 * setAboutThisBean method allows invoked to override about information for the bean
 */
public void setAboutThisBean(String aboutThisBean) {
	fieldAboutThisBean = aboutThisBean;
}
/**
 * Set the AllToDoItems property value.
 * @param allToDoItems java.util.Vector
 */
public void setAllToDoItems(java.util.Vector allToDoItems) {
		// Fires only when a different Vector is passed; passing the current one sends no event.
		java.util.Vector oldValue = fieldAllToDoItems;
	fieldAllToDoItems = allToDoItems;
	firePropertyChange("allToDoItems", oldValue, allToDoItems);
}
/**
 * The first call only hides the panel; later calls take the calendar, image and position.
 */
public void setInfo(java.util.Calendar c, java.awt.Image i, int x, int y) {
	if (firstLog!=0){
		aCalendar =c;
		inputImage= i;
		setLocation(x,y);
		
	}
	else {
		setVisible(false);
		firstLog=1;
	}
	
}

public void setSelectedDate(String selectedDate) {
	fieldSelectedDate = selectedDate;
}
/**
 * Set the Text property value.
 * @param text java.lang.String
 */
public void setText(String text) {
	// Equal old and new strings send no event, so setting the same note text again is silent.
	String oldValue = fieldText;
	fieldText = text;
	firePropertyChange("text", oldValue, text);
}

/**
 * Any exception from doOperation is printed, and the Discard button then stays in its previous
 * state. The panel is hidden and the performed listeners notified either way.
 */
public void updateButton_ActionPerformed(ActionEvent actionEvent) {
	
	
	try {
		doOperation();
		ivjDiscardButton.setEnabled(true);
	}catch (Exception e){
		// Only Exception is caught here; an Error thrown by doOperation skips the hiding and
		// notification below and reaches connEtoC2, which discards it.
		System.out.println(e);
	}
	setVisible(false);
	fireOnActionPerformedEvent(new ActionPerformedEvent(this));
	return ;
}
}
