/*
 * Small swatch panel showing one colour inside a raised gray frame at a fixed 40 by 60 size;
 * setColor swaps the colour, which appears on the next repaint.
 */
package ij2x.plugin.frame;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JPanel;

class ColorDemo extends JPanel {

    BasicStroke stroke;
    Color c;
    /**
     * Preferred and minimum size are both 40 wide and 60 tall.
     */
    static final int length = 40;
    static final int WIDTH = length;
    static final int HEIGHT = length + 20;
    Font font;

    ColorDemo(Color c) {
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

    /**
     * Paints directly through paintComponent, whose superclass call clears the panel first.
     */
    public void update(Graphics g) {
        paintComponent(g);
    }

    /**
     * Draws a gray raised 3D frame 11 x 35 at (15, 5), then fills a 10 x 34 rectangle one pixel
     * inside it with the colour; zero arc sizes make the rounded rectangle square-cornered.
     */
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2D = (Graphics2D) g;

        double x0 = 15d;
        double sw = 10d;
        double sh = 35;
        double y0 = 5d;
        float width = 2;
        boolean raised = true;

        g2D.setColor(c);
        g2D.setStroke(new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL));
        g2D.setRenderingHint(
                RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        g2D.setColor(Color.GRAY);
        g2D.draw3DRect((int) x0, (int) y0, (int) sw + 1, (int) sh, raised);
        Shape shape;
        shape = new RoundRectangle2D.Double(x0 + 1d, y0 + 1d, sw, sh - 1d, 0d, 0d);
        g2D.setColor(c);
        g2D.fill(shape);
    }
}
