/*
 * Preview panel that getColor adds to the chooser and textFieldUpdate recolours through setColor
 * followed by repaint. It paints the stored colour beside a black strip, then a colour-framed box
 * holding the name text twice.
 */
package ij2x.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

/** Panel für Visuelle Rückmeldung bei der Farbveränderung. */
class JColorPanel extends JPanel {
    Color c;
    static String name = "ImageJ2x 2.1.4.6 ud5-1";
    static int length = 180;
    /**
     * Both sizes are reported as preferred and minimum sizes.
     */
    static final int WIDTH = length, HEIGHT = 50;

    JColorPanel(Color c) {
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
        // With WIDTH 180, WIDTH / 8 is 22, so the colour strip covers x 0..21 and the black strip
        // covers x 22..43.
        g2D.fillRect(0, 0, WIDTH / 8, HEIGHT);
        g2D.setColor(Color.black);
        g2D.fillRect(WIDTH / 8, 0, WIDTH / 8, HEIGHT);
        g2D.setColor(c);
        // The box starts at x 47 and is 135 wide; the inner XOR fill starts at x 51 and y 4 and is
        // 125 by 42.
        g2D.fillRect(WIDTH / 4 + 2, 0, WIDTH / 4 + WIDTH / 2, HEIGHT);
        g2D.setXORMode(g2D.getBackground());
        g2D.fillRect(WIDTH / 4 + 2 + 4, 4, WIDTH / 4 + WIDTH / 2 - 10, HEIGHT - 8);
        g2D.setColor(c);
        // Both strings start at x 55. Because XOR mode is still on, each shows its own colour
        // where it lands on the background-coloured interior.
        g2D.drawString(name, WIDTH / 4 + 10, 16);
        g2D.setColor(Color.black);
        g2D.drawString(name, WIDTH / 4 + 10, 40);
    }
}
