package com.ibm.calendar;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * The ring over the selected day. It is not opaque and has no listeners, so the day number shows
 * through and presses reach the Calendar.
 */
public class DayCircle extends JComponent {
	private Color color;

public DayCircle(Color color) {
	this.color = color;
}

protected void paintComponent(Graphics g) {
	g.setColor(color);
	g.drawOval(0, 0, getWidth() - 1, getHeight() - 1);
}
}
