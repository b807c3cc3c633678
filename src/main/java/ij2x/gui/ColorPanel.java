/*
 * Draws a fixed 180 by 50 colour preview: a strip in the stored colour, a black strip, then a box
 * framed in that colour with the name text inside. setColor only stores the colour, so a repaint
 * must follow for the change to show.
 */
package ij2x.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

class ColorPanel extends JPanel {
    Color c;
    static String name = "ImageJ2x 2.1.4.6 ud5-1";
    static int length = 180;
    /**
     * WIDTH is fixed from length when the class loads, so changing length later does not resize
     * the panel.
     */
    static final int WIDTH = length, HEIGHT = 50;

    ColorPanel(Color c) {
        this.c = c;
    }

    public Dimension getPreferredSize() {
        return new Dimension(WIDTH, HEIGHT);
    }

    void setColor(Color c) {
        this.c = c;
    }

    public Dimension getMinimumSize() {
        return new Dimension(WIDTH, HEIGHT);
    }

    public void update(Graphics g) {
        paintComponent(g);
    }

    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2D = (Graphics2D) g;
        g2D.setColor(c);
        g2D.fillRect(0, 0, WIDTH / 8, HEIGHT);
        g2D.setColor(Color.black);
        g2D.fillRect(WIDTH / 8, 0, WIDTH / 8, HEIGHT);
        g2D.setColor(c);
        g2D.fillRect(WIDTH / 4 + 2, 0, WIDTH / 4 + WIDTH / 2, HEIGHT);
        // In XOR mode against the background, the inner box, already filled with c, turns into the
        // background colour. This leaves a 4-pixel frame of c, and the mode stays on for both
        // strings.
        g2D.setXORMode(g2D.getBackground());
        g2D.fillRect(WIDTH / 4 + 2 + 4, 4, WIDTH / 4 + WIDTH / 2 - 10, HEIGHT - 8);
        g2D.setColor(c);
        g2D.drawString(name, WIDTH / 4 + 10, 16);
        g2D.setColor(Color.black);
        g2D.drawString(name, WIDTH / 4 + 10, 40);
    }
}
