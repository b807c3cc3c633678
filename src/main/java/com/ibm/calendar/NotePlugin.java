package com.ibm.calendar;

import com.ibm.calendar.events.ActionCanceledEvent;
import com.ibm.calendar.events.ActionCanceledEventListener;
import com.ibm.calendar.events.ActionPerformedEvent;
import com.ibm.calendar.events.ActionPerformedEventListener;

import java.awt.Button;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.LayoutManager;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeSupport;
import java.util.Date;
import java.util.Vector;

public class NotePlugin extends Panel
    implements Plugin, ActionListener, java.io.Serializable
{
    private String fieldText = new String();
    private String fieldSelectedDate = new Date().toString();
    private String NoteRecord = null;
    private String fieldAboutThisBean = new String();

    private Button ivjCancelButton = null;
    private Button ivjUpdateButton = null;
    private java.util.Calendar aCalendar = null;
    private Image inputImage = null;

    private boolean fieldEditable = true;
    private int firstLog = 0;
    private int noteIndex = -1;
    private Vector fieldAllNoteItems = new Vector();
    private TextArea ivjNoteText = null;
    /**
     * These are transient and created on first add, so after deserialization they are null until a
     * listener registers again.
     */
    protected transient Vector aActionCanceledEventListener = null;
    protected transient Vector aActionPerformedEventListener = null;

    protected transient PropertyChangeSupport propertyChange;
    /**
     * Constructor
     */
    public NotePlugin() {
        initialize();
    }
    /**
     * Constructor
     */
    public NotePlugin(LayoutManager layout) {
        // Builds the same plugin as the default constructor; initialize replaces the layout with
        // a null layout.
        super(layout);
        initialize();
    }
    /**
     * Dispatches on the event source because one listener serves both buttons. Each button's work
     * runs through a wrapper that catches every Throwable.
     */
    public void actionPerformed(ActionEvent e) {
        if ((e.getSource() == getCancelButton()))
            connEtoC1();
        if ((e.getSource() == getUpdateButton()))
            connEtoC2(e);
    }
    /**
     * Adds the specified Action Canceled Event listener to receive Action Canceled Events from this plugin.
     * @param newListener The ActionCanceledEventListener
     */
    public void addActionCanceledEventListener(ActionCanceledEventListener newListener) {
        if (aActionCanceledEventListener == null) {
            aActionCanceledEventListener = new Vector();
        }
        aActionCanceledEventListener.addElement(newListener);
    }
    /**
     * Adds the specified Action Performed Event listener to receive Action Performed Events from this plugin.
     * @param newListener The ActionPerformedEventListener
     */
    public void addActionPerformedEventListener(ActionPerformedEventListener newListener) {
        if (aActionPerformedEventListener == null) {
            aActionPerformedEventListener = new Vector();
        }
        aActionPerformedEventListener.addElement(newListener);
    }
    /**
     * add a PropertyChangeListener.
     * @param listener java.beans.PropertyChangeListener
     */
    public synchronized void addPropertyChangeListener(java.beans.PropertyChangeListener listener) {
        getPropertyChange().addPropertyChangeListener(listener);
    }
    /**
     * Cancel hides the panel and clears the typed text before listeners hear of it. The stored
     * note list and the text property stay as they were.
     */
    public void cancelButton_ActionEvents() {

        setVisible(false);
        ivjNoteText.setText("");
        fireOnActionCanceledEvent(new ActionCanceledEvent(this));
    }
    /**
     * connEtoC1:  ( CancelButton.action. -->  NotePlugin.cancelButton_ActionEvents()V )
     */
    private void connEtoC1() {
        // handleException has an empty body, so any failure in the cancel path is swallowed and
        // listeners may not be notified.
        try {
            cancelButton_ActionEvents();
        }
        catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }
    /**
     * connEtoC2:  ( UpdateButton.action. -->  NotePlugin.updateButton_ActionPerformed(Ljava.awt.event.ActionEvent;)V )
     */
    private void connEtoC2(java.awt.event.ActionEvent actionEvent) {
        try {
            updateButton_ActionPerformed(actionEvent);
        }
        catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }
    /**
     * Stores the current note text under the selected date, replacing any existing note for that date.
     */
    private void doOperation() {
        // Each stored record is the 10-character date key followed directly by the note text. For
        // example, "05/03/2024Dentist" is the note "Dentist" for that date. Every stored item must
        // be at least 10 characters long, or substring(0, 10) throws.
        boolean found = false;
        int NoteSize = fieldAllNoteItems.size();
        // The text property is updated before the record is built, so property listeners see the
        // new text even if the list update fails later.
        setText(ivjNoteText.getText());
        NoteRecord = fieldSelectedDate + ivjNoteText.getText();
        int i;
        for (i = 0; i < NoteSize; i++) {
            if (fieldSelectedDate.compareTo(
                ((String) fieldAllNoteItems.elementAt(i)).substring(
                    0,
                    10))
                == 0) {
                found = true;
                break;
            }

        }

        // If a record already exists for this date, it is dropped and the new one is appended at
        // the end. There is at most one record per date, and the order of the list changes on
        // every update.
        Vector oldValue = (Vector) fieldAllNoteItems.clone();
        if (found == true) {
            fieldAllNoteItems.removeElementAt(i);
        }
        fieldAllNoteItems.addElement(NoteRecord);
        // The list is changed in place, so the copy taken before is the old value.
        // PropertyChangeSupport fires nothing when old and new are equal and not null.
        firePropertyChange("allNoteItems", oldValue, fieldAllNoteItems);

    }
    /**
     * Fires an Action Canceled Event to all objects listening to this plugin.
     * @param e The Action Canceled Event
     */
    protected void fireOnActionCanceledEvent(ActionCanceledEvent e) {
        if (aActionCanceledEventListener == null) {
            return;
        }
        // The size is read once. Listeners added during dispatch are not called in this round, and
        // null entries are skipped.
        int currentSize = aActionCanceledEventListener.size();

        ActionCanceledEventListener tempListener = null;
        for (int index = 0; index < currentSize; index++) {
            tempListener =
                ((ActionCanceledEventListener) aActionCanceledEventListener.elementAt(index));
            if (tempListener != null) {
                tempListener.onActionCanceledEvent(e);
            }
        }
    }
    /**
     * Fires an Action Performed Event to all objects listening to this plugin.
     * @param e The Action Performed Event
     */
    protected void fireOnActionPerformedEvent(ActionPerformedEvent e) {
        if (aActionPerformedEventListener == null) {
            return;
        }
        int currentSize = aActionPerformedEventListener.size();

        ActionPerformedEventListener tempListener = null;
        for (int index = 0; index < currentSize; index++) {
            tempListener =
                ((ActionPerformedEventListener) aActionPerformedEventListener.elementAt(index));
            if (tempListener != null) {
                tempListener.onActionPerformedEvent(e);
            }
        }
    }
    /**
     * Reports a bound property update to any registered listeners.
     */
    public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        getPropertyChange().firePropertyChange(propertyName, oldValue, newValue);
    }
    /**
     * Gets the aboutThisBean property (java.lang.String) value.
     * @return The aboutThisBean property value.
     * @see #setAboutThisBean
     */
    public String getAboutThisBean() {
        // This ignores fieldAboutThisBean. It always returns a fixed caret-separated string built
        // from the class name, plugin name, "2.0" and a docs path.
        return getClass().getName() + "^" + "NotePlugin^2.0^" + "docs/index.html";

    }
    /**
     * Gets the allNoteItems property (java.util.Vector) value.
     * @return The allNoteItems property value.
     * @see #setAllNoteItems
     */
    public Vector getAllNoteItems() {
        return fieldAllNoteItems;
    }
    /**
     * Return the CancelButton property value.
     * @return java.awt.Button
     */
    private Button getCancelButton() {
        if (ivjCancelButton == null) {
            try {
                ivjCancelButton = new java.awt.Button();
                ivjCancelButton.setName("CancelButton");
                ivjCancelButton.setBounds(92, 165, 56, 23);
                ivjCancelButton.setLabel("Cancel");
            }
            catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjCancelButton;
    }
    /**
     * Gets the editable property (boolean) value.
     * @return The editable property value.
     * @see #setEditable
     */
    public boolean getEditable() {
        return fieldEditable;
    }
    /**
     * Return the NoteText property value.
     * @return java.awt.TextArea
     */
    private TextArea getNoteText() {
        if (ivjNoteText == null) {
            try {
                ivjNoteText = new java.awt.TextArea();
                ivjNoteText.setName("NoteText");
                ivjNoteText.setBounds(14, 37, 152, 117);
            }
            catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjNoteText;
    }
    /**
     * Accessor for the propertyChange field.
     */
    protected PropertyChangeSupport getPropertyChange() {
        // Created lazily because the field is transient. After deserialization it is null and gets
        // rebuilt here on first use.
        if (propertyChange == null) {
            propertyChange = new PropertyChangeSupport(this);
        };
        return propertyChange;
    }
    /**
     * Gets the selectedDate property (java.lang.String) value.
     * @return The selectedDate property value.
     * @see #setSelectedDate
     */
    public String getSelectedDate() {
        return fieldSelectedDate;
    }
    /**
     * Gets the text property (java.lang.String) value.
     * @return The text property value.
     * @see #setText
     */
    public String getText() {
        return fieldText;
    }
    /**
     * Return the UpdateButton property value.
     * @return java.awt.Button
     */
    private Button getUpdateButton() {
        if (ivjUpdateButton == null) {
            try {
                ivjUpdateButton = new java.awt.Button();
                ivjUpdateButton.setName("UpdateButton");
                ivjUpdateButton.setBounds(27, 165, 56, 23);
                ivjUpdateButton.setLabel("Update");
            }
            catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjUpdateButton;
    }
    /**
     * Called whenever the part throws an exception.
     * @param exception java.lang.Throwable
     */
    private void handleException(java.lang.Throwable exception) {
    }
    /**
     * Initializes connections
     */
    private void initConnections() {
        getCancelButton().addActionListener(this);
        getUpdateButton().addActionListener(this);
    }
    /**
     * initialize the class.
     */
    private void initialize() {
        setName("NotePlugin");
        // A null layout means the setBounds calls in the component getters alone decide placement
        // inside the 182x198 panel.
        setLayout(null);
        setSize(182, 198);
        add(getNoteText(), getNoteText().getName());
        add(getUpdateButton(), getUpdateButton().getName());
        add(getCancelButton(), getCancelButton().getName());
        initConnections();
    }
    /**
     * Builds the selected date as dd/mm/yyyy and loads any note stored for it.
     */
    public void initPlugin() {
        // This needs aCalendar. That field is set only by the second and later calls to setInfo,
        // so calling this earlier throws NullPointerException.
        boolean found = false;
        int NoteSize = fieldAllNoteItems.size();
        // Day and month are zero-padded to two digits so the key stays 10 characters for
        // four-digit years. For example, 5 March 2024 becomes "05/03/2024".
        if (aCalendar.get(java.util.Calendar.DATE) < 10) {
            fieldSelectedDate = "0" + aCalendar.get(aCalendar.DATE) + "/";
        }
        else {

            fieldSelectedDate = aCalendar.get(aCalendar.DATE) + "/";
        }
        // Calendar.MONTH counts from 0, so 1 is added to give months 1 to 12.
        if (aCalendar.get(java.util.Calendar.MONTH) + 1 < 10) {
            fieldSelectedDate =
                fieldSelectedDate
                    + ("0"
                        + (aCalendar.get(aCalendar.MONTH) + 1)
                        + "/");
        }
        else {

            fieldSelectedDate =
                fieldSelectedDate
                    + ((aCalendar.get(aCalendar.MONTH) + 1)
                        + "/");
        }
        fieldSelectedDate =
            fieldSelectedDate + aCalendar.get(aCalendar.YEAR);
        setSelectedDate(fieldSelectedDate);
        int i;

        for (i = 0; i < NoteSize; i++) {
            if (fieldSelectedDate.compareTo(
                ((String) fieldAllNoteItems.elementAt(i)).substring(
                    0,
                    10))
                == 0) {
                found = true;
                break;
            }

        }

        // The note text is everything after the 10-character date prefix. If no record matches,
        // the text area and the text property keep their previous contents.
        if (found == true) {

            ivjNoteText.setText(
                ((String) fieldAllNoteItems.elementAt(i)).substring(
                    10));
            setAllNoteItems(fieldAllNoteItems);
            setText(
                ((String) fieldAllNoteItems.elementAt(i)).substring(
                    10));

        }
        setVisible(true);
    }
    public void paint(Graphics g) {
        // Without an image, a border is drawn. drawRect spans width+1 by height+1 pixels, so
        // 181x197 exactly fills the 182x198 panel.
        if (inputImage == null) {
            g.drawRect(0, 0, 181, 197);
            g.setColor(Color.black);
            g.drawString(fieldSelectedDate, 50, 24);

        }
        else {

            g.drawImage(inputImage, 0, 0, 182, 198, this);

            // The date is drawn in black, then in white one pixel up and left, giving a shadow
            // that stays readable over the image.
            g.setColor(Color.black);
            g.drawString(fieldSelectedDate, 50, 24);
            g.setColor(Color.white);
            g.drawString(fieldSelectedDate, 49, 23);
            g.setColor(Color.black);
        }
    }
    /**
     * Removes the specified Action Canceled Event listener.
     * @param newListener The ActionCanceledEventListener
     */
    public void removeActionCanceledEventListener(ActionCanceledEventListener newListener) {
        if (aActionCanceledEventListener == null) {
            return;
        }
        aActionCanceledEventListener.removeElement(newListener);
    }
    /**
     * Removes the specified Action Performed Event listener.
     * @param newListener The ActionPerformedEventListener
     */
    public void removeActionPerformedEventListener(ActionPerformedEventListener newListener) {
        if (aActionPerformedEventListener == null) {
            return;
        }
        aActionPerformedEventListener.removeElement(newListener);
    }
    /**
     * remove a PropertyChangeListener.
     * @param listener java.beans.PropertyChangeListener
     */
    public synchronized void removePropertyChangeListener(java.beans.PropertyChangeListener listener) {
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
     * Sets the allNoteItems property (java.util.Vector) value.
     * @param allNoteItems The new value for the property.
     * @see #getAllNoteItems
     */
    public void setAllNoteItems(Vector allNoteItems) {
        Vector oldValue = fieldAllNoteItems;
        fieldAllNoteItems = allNoteItems;
        firePropertyChange("allNoteItems", oldValue, allNoteItems);
    }
    /**
     * Sets the editable property (boolean) value.
     * @param editable The new value for the property.
     * @see #getEditable
     */
    public void setEditable(boolean editable) {
        fieldEditable = editable;
    }
    /**
     * Stores the calendar, background image and location; the first call only hides the plugin.
     */
    public void setInfo(
        java.util.Calendar c,
        Image i,
        int x,
        int y) {
        // The first call only hides the panel and ignores its arguments. Calendar, image and
        // location are stored only from the second call onward.
        if (firstLog != 0) {
            aCalendar = c;
            inputImage = i;
            setLocation(x, y);

        }
        else {

            setVisible(false);
            firstLog = 1;
        }
    }
    /**
     * Sets the selectedDate property (java.lang.String) value.
     * @param selectedDate The new value for the property.
     * @see #getSelectedDate
     */
    public void setSelectedDate(String selectedDate) {
        fieldSelectedDate = selectedDate;
    }
    /**
     * Sets the text property (java.lang.String) value.
     * @param text The new value for the property.
     * @see #getText
     */
    public void setText(String text) {
        String oldValue = fieldText;
        fieldText = text;
        firePropertyChange("text", oldValue, text);
    }
    public void updateButton_ActionPerformed(java.awt.event.ActionEvent actionEvent) {
        // A failure while storing is printed and otherwise ignored. The panel still hides, and
        // listeners still get the performed event.
        try {
            doOperation();
        }
        catch (Exception e) {
            System.out.println(e);
        }

        // The text area is cleared only after doOperation has read it. Reversing this order would
        // store an empty note.
        setVisible(false);
        ivjNoteText.setText("");
        fireOnActionPerformedEvent(new ActionPerformedEvent(this));
    }
}
