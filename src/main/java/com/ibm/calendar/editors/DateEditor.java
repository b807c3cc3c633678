/*
 * A JavaBeans property editor for a Date value. It shows the value as long-format text, paints it
 * into a box, writes Java source that rebuilds it from epoch milliseconds, and supplies a panel
 * that is given this editor for editing.
 */
package com.ibm.calendar.editors;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyEditorSupport;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateEditor extends PropertyEditorSupport {

	@Override
	public String getAsText() {
		DateFormat df = DateFormat.getDateInstance(DateFormat.LONG);
		// Assumes the value is a non-null Date; any other value fails the cast.
		return df.format((Date) this.getValue());
	}

	@Override
	public Component getCustomEditor() {
		return new DateEditorPanel(this);
	}

	@Override
	public String getJavaInitializationString() {
		// An epoch value of 0 yields "new java.util.Date(0L)"; the L suffix lets millisecond
		// counts beyond int range compile as a long literal.
		return "new java.util.Date(" + ((Date) this.getValue()).getTime()
				+ "L)";
	}

	@Override
	public boolean isPaintable() {
		return true;
	}

	@Override
	public void paintValue(Graphics g, Rectangle box) {
		String s = ((java.util.Date) this.getValue()).toString();
		FontMetrics fm = g.getFontMetrics();
		int x = box.x;
		// The baseline sits at the box top plus half the spare height plus the font ascent, which
		// centres the text vertically, and is then raised 2 pixels.
		int y = box.y + (box.height - fm.getHeight()) / 2 + fm.getAscent() - 2;
		Calendar tempCal = Calendar.getInstance();
		tempCal.setTime((Date) this.getValue());
		// a fixed placeholder date, new Date(-100, 2, 3, 4, 5, 6) (year 1900 - 100), marks that no
		// holiday has been set
		if (tempCal.get(Calendar.YEAR) == 1900 - 100
				&& tempCal.get(Calendar.MONTH) == Calendar.MARCH
				&& tempCal.get(Calendar.DAY_OF_MONTH) == 3
				&& tempCal.get(Calendar.HOUR) == 4
				&& tempCal.get(Calendar.MINUTE) == 5
				&& tempCal.get(Calendar.SECOND) == 6) {
			// HOUR is the 12-hour field, so a time of 4 PM with the other fields equal also
			// matches.
			g.drawString("no holiday added yet", x, y);
		} else {
			g.drawString(s, x, y);
		}

	}

	@Override
	public boolean supportsCustomEditor() {
		return true;
	}

}
