/*
 * Runs the About box plugins and checks the mouse handling of their windows: a press, drag and
 * release away from the icon moves the window by the drag distance, a click there leaves it open,
 * and a click at the given icon point closes it. Help>About ImageJ... must map to AboutBox, and
 * each box has its own icon point.
 */
package ij.plugin;

import static java.awt.event.MouseEvent.*;
import static org.junit.Assert.*;

import ij.IJ;
import ij.Menus;
import ij2x.ImageJTestCase;

import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class AboutBoxTest extends ImageJTestCase {

    @Test
    public void helpAboutImageJShowsTheProjectsBox() throws Exception {
        // Menus.getCommands maps menu labels to the classes they run.
        String cls = (String) Menus.getCommands().get("About ImageJ...");
        assertEquals("ij.plugin.AboutBox", cls);
        dragThenCloseInIconBox(IJ.runPlugIn(cls, ""), new Point(460, 67));
    }

    @Test
    public void aboutBox1ShowsTheVariant() throws Exception {
        dragThenCloseInIconBox(IJ.runPlugIn("ij.plugin.AboutBox1", ""), new Point(460, 35));
    }

    /** A drag outside the icon box moves the window and a click there leaves it open; a click in the icon box closes it. */
    private static void dragThenCloseInIconBox(Object box, Point icon) throws Exception {
        JComponent c = (JComponent) box;
        Window w = SwingUtilities.getWindowAncestor(c);
        try {
            assertTrue(w.isShowing());
            Point p = w.getLocation();
            mouse(c, MOUSE_PRESSED, 100, 250, p, 1);
            mouse(c, MOUSE_DRAGGED, 150, 270, p, 0);
            mouse(c, MOUSE_RELEASED, 150, 270, p, 0);
            // The drag from (100, 250) to (150, 270) must move the window by (50, 20).
            assertEquals(new Point(p.x + 50, p.y + 20), w.getLocation());
            // The new location becomes the origin, so the screen coordinates of the next events
            // match the moved window.
            p = w.getLocation();
            mouse(c, MOUSE_PRESSED, 100, 250, p, 1);
            mouse(c, MOUSE_RELEASED, 100, 250, p, 1);
            mouse(c, MOUSE_CLICKED, 100, 250, p, 1);
            assertTrue(w.isShowing());
            mouse(c, MOUSE_PRESSED, icon.x, icon.y, p, 1);
            mouse(c, MOUSE_RELEASED, icon.x, icon.y, p, 1);
            mouse(c, MOUSE_CLICKED, icon.x, icon.y, p, 1);
            assertFalse(w.isDisplayable());
        } finally {
            edt(w::dispose);
        }
    }

    private static void mouse(JComponent c, int id, int x, int y, Point origin, int clicks) throws Exception {
        // Screen coordinates are the window origin plus the component coordinates; no modifier
        // mask is set.
        MouseEvent e = new MouseEvent(c, id, System.currentTimeMillis(), 0, x, y, origin.x + x, origin.y + y,
                clicks, false, MouseEvent.BUTTON1);
        edt(() -> c.dispatchEvent(e));
    }
}
