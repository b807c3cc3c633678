package com.ibm.calendar.editors;

import com.ibm.calendar.Calendar;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * DateEditor's custom editor: shows the date and a Calendar; a day picked on the calendar is set
 * on the editor.
 */
public class DateEditorPanel extends JPanel implements PropertyChangeListener {
	private DateEditor editor;
	private Calendar calendar = new Calendar();
	private JLabel label = new JLabel();

public DateEditorPanel(DateEditor editor) {
	super(new BorderLayout());
	this.editor = editor;
	label.setText(editor.getAsText());
	calendar.setSelectedDate((Date) editor.getValue());
	calendar.addPropertyChangeListener(this);
	add(label, BorderLayout.NORTH);
	add(calendar, BorderLayout.CENTER);
}

public void propertyChange(PropertyChangeEvent e) {
	if ("selectedDate".equals(e.getPropertyName())) {
		editor.setValue(e.getNewValue());
		label.setText(editor.getAsText());
	}
}

/**
 * Stops the calendar's clock thread when the editor goes away.
 */
public void removeNotify() {
	calendar.stop();
	super.removeNotify();
}
}
