/*
 * Paints the current time, reading the system clock anew at each paint, so it never stores a time
 * of its own. A Swing Timer calls repaint once a second, but only between addNotify and
 * removeNotify. Display mode 5 paints a centred text line; every other mode value paints the
 * analog face. The mode setters repaint at once, while the colour setters take effect at the next
 * paint.
 */
package com.ibm.clock;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;

import javax.swing.JComponent;
import javax.swing.Timer;

/**
 * A clock that ticks by itself while it is shown: display mode 4 is an analog face, mode 5 a
 * digital read-out (24-hour unless the twelve-hour mode is set). getTime works also when the
 * clock is never shown.
 */
public class IClock extends JComponent implements ActionListener {
	private int displayMode = 4;
	private boolean digitalTwelveHourMode = false;
	private Color analogSecondHandColor = Color.red;
	private Color analogMinuteHandColor = Color.black;
	private Color analogHourHandColor = Color.black;
	private Color analogBorderColor = Color.gray;
	private Color analogTickColor = Color.black;
	/**
	 * Delivers to actionPerformed every 1000 ms while it is running.
	 */
	private Timer timer = new Timer(1000, this);

public IClock() {
	setFont(new Font("dialog", Font.BOLD, 18));
}

public Time getTime() {
	return new Time(java.util.Calendar.getInstance());
}

public void setDisplayMode(int mode) {
	displayMode = mode;
	repaint();
}

public void setDigitalTwelveHourMode(boolean twelveHour) {
	digitalTwelveHourMode = twelveHour;
	repaint();
}

/**
 * Unlike the mode setters, the colour setters do not repaint, so a new colour shows at the next
 * tick.
 */
public void setAnalogSecondHandColor(Color c) {
	analogSecondHandColor = c;
}

public void setAnalogMinuteHandColor(Color c) {
	analogMinuteHandColor = c;
}

public void setAnalogHourHandColor(Color c) {
	analogHourHandColor = c;
}

public void setAnalogBorderColor(Color c) {
	analogBorderColor = c;
}

public void setAnalogTickColor(Color c) {
	analogTickColor = c;
}

public Dimension getPreferredSize() {
	// Mode 5 is a one-line strip and any other mode is a square face. Minimum and maximum return
	// the same size, so layouts keep it fixed.
	return displayMode == 5 ? new Dimension(110, 30) : new Dimension(110, 110);
}

public Dimension getMinimumSize() {
	return getPreferredSize();
}

public Dimension getMaximumSize() {
	return getPreferredSize();
}

public void addNotify() {
	super.addNotify();
	// Starting here and stopping in removeNotify ties ticking to being displayable, so a removed
	// clock leaves no timer running.
	timer.start();
}

public void removeNotify() {
	timer.stop();
	super.removeNotify();
}

public void actionPerformed(ActionEvent e) {
	repaint();
}

protected void paintComponent(Graphics g) {
	java.util.Calendar now = java.util.Calendar.getInstance();
	((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
	if (displayMode == 5) {
		// The pattern "h:mm:ss a" gives text like 3:07:09 PM, and "HH:mm:ss" gives 15:07:09.
		String s = new SimpleDateFormat(digitalTwelveHourMode ? "h:mm:ss a" : "HH:mm:ss").format(now.getTime());
		g.setColor(getForeground());
		// The text is centred by its width, and its baseline sits at half the height plus half the
		// ascent, raised 2 pixels.
		g.drawString(s, (getWidth() - g.getFontMetrics().stringWidth(s)) / 2, (getHeight() + g.getFontMetrics().getAscent()) / 2 - 2);
		return;
	}
	// The radius leaves a 4-pixel margin: a 110 by 110 clock gives r = 51 around (55, 55).
	int r = Math.min(getWidth(), getHeight()) / 2 - 4, cx = getWidth() / 2, cy = getHeight() / 2;
	g.setColor(analogBorderColor);
	g.drawOval(cx - r, cy - r, 2 * r, 2 * r);
	// A second ring one pixel further out makes the border two pixels thick.
	g.drawOval(cx - r - 1, cy - r - 1, 2 * r + 2, 2 * r + 2);
	g.setColor(analogTickColor);
	// There are 60 ticks 6 degrees apart. Every fifth tick starts 7 pixels inside r and the others
	// 3 pixels, and all end 1 pixel inside.
	for (int i = 0; i < 60; i++)
		hand(g, i * 6, i % 5 == 0 ? r - 7 : r - 3, r - 1);
	// This is the minutes with a fraction of seconds, for example 7 min 30 s gives 7.5, so the
	// minute and hour hands move between whole minutes.
	double m = now.get(java.util.Calendar.MINUTE) + now.get(java.util.Calendar.SECOND) / 60.0;
	((Graphics2D) g).setStroke(new BasicStroke(3));
	g.setColor(analogHourHandColor);
	// HOUR runs 0..11, so at 3:30 the angle is (3 + 30/60) * 30 = 105 degrees.
	hand(g, (now.get(java.util.Calendar.HOUR) + m / 60) * 30, 0, r / 2);
	((Graphics2D) g).setStroke(new BasicStroke(2));
	g.setColor(analogMinuteHandColor);
	hand(g, m * 6, 0, r - 8);
	((Graphics2D) g).setStroke(new BasicStroke(1));
	g.setColor(analogSecondHandColor);
	// The second hand jumps in whole 6-degree steps.
	hand(g, now.get(java.util.Calendar.SECOND) * 6, 0, r - 4);
}

/**
 * Draws a radial line at the given clockwise angle from twelve o'clock, between radii r1 and r2.
 */
private void hand(Graphics g, double degrees, int r1, int r2) {
	// The cosine is negated because screen y grows downward: 0 degrees points up and 90 points
	// right.
	double a = Math.toRadians(degrees), s = Math.sin(a), c = -Math.cos(a);
	int cx = getWidth() / 2, cy = getHeight() / 2;
	g.drawLine(cx + (int) Math.round(s * r1), cy + (int) Math.round(c * r1), cx + (int) Math.round(s * r2), cy + (int) Math.round(c * r2));
}
}
