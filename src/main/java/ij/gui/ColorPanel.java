/*
 * Shows one color as a fixed 100 by 50 swatch, filled with the color and outlined in black each
 * time it paints.
 */
package ij.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import java.awt.Panel;

/** The Panel to display a color */
class ColorPanel extends Panel {
    static final int WIDTH = 100;
	static final int HEIGHT = 50;
    Color c;
	
	ColorPanel(Color c) {
    	this.c = c;
    }
    public Dimension getPreferredSize() {return new Dimension(WIDTH, HEIGHT);}
	void setColor(Color c) {this.c = c;}
	public Dimension getMinimumSize() {return new Dimension(WIDTH, HEIGHT);}
    public void paint(Graphics g) {
      g.setColor(c);
      g.fillRect(0, 0, WIDTH, HEIGHT);
      g.setColor(Color.black);
      // Subtracting 1 keeps the right and bottom edges within the swatch.
      g.drawRect(0, 0, WIDTH-1, HEIGHT-1);
    }
}
