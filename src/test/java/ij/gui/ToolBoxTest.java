/*
 * Builds the Command Bar over a shown image and checks its Tool Box button: it opens the box and
 * stays disabled while the box is open, a press on the box's toolbar picks the oval tool, a second
 * run of the box keeps one box showing, and closing the box enables the button again. The tool is
 * set back to the rectangle and the bar and image are closed at the end.
 */
package ij.gui;

import static org.junit.Assert.*;

import ij.IJ;
import ij.ImagePlus;
import ij2x.ImageJTestCase;
import ij2x.plugin.CollapsiblePane;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

import org.junit.Test;

public class ToolBoxTest extends ImageJTestCase {

    /**
     * Counts showing frames with this title, so a second box would show up as 2.
     */
    private static int showing(String title) {
        int n = 0;
        for (Window w : Window.getWindows())
            if (w.isShowing() && w instanceof Frame && title.equals(((Frame) w).getTitle())) n++;
        return n;
    }

    /** The Command Bar's Tool Box button opens the box, its tools pick the tool, closing re-enables the button. */
    @Test
    public void toolBoxButtonOpensTheBoxWhoseToolsPickTheTool() throws Exception {
        ImagePlus imp = IJ.createImage("tb", "8-bit ramp", 64, 64, 1);
        imp.show(); // the Command Bar wants an image while it is built
        IJ.runPlugIn("ij2x.plugin.CollapsiblePane", "");
        final JFrame bar = (JFrame) window("Command Bar");
        // doClick(0) presses the button at once, without the pressed-look delay.
        edt(new Runnable() { public void run() { CollapsiblePane.toolboxButton.doClick(0); }});
        final ToolBox box = (ToolBox) window("Tool Box");
        assertNotNull(box);
        assertFalse(CollapsiblePane.toolboxButton.isEnabled());

        // The box's first child is taken to be its toolbar.
        final Toolbar tools = (Toolbar) box.getComponent(0);
        edt(new Runnable() { public void run() {
            // x = 26 + 13 = 39 lies in the middle of the second 26-pixel slot from the left, which
            // the next line expects to be the oval tool.
            tools.dispatchEvent(new MouseEvent(tools, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                    MouseEvent.BUTTON1_DOWN_MASK, 26 + 13, 13, 1, false, MouseEvent.BUTTON1));
        }});
        assertEquals(Toolbar.OVAL, Toolbar.getToolId());

        edt(new Runnable() { public void run() { IJ.runPlugIn("ij.gui.ToolBox", ""); }});
        assertEquals("a second run brings the open box to the front", 1, showing("Tool Box"));

        edt(new Runnable() { public void run() { box.dispatchEvent(new WindowEvent(box, WindowEvent.WINDOW_CLOSING)); }});
        assertEquals(0, showing("Tool Box"));
        assertTrue(CollapsiblePane.toolboxButton.isEnabled());

        // Puts the tool back to the rectangle so later tests do not start with the oval tool.
        IJ.setTool(Toolbar.RECTANGLE);
        edt(new Runnable() { public void run() { bar.dispatchEvent(new WindowEvent(bar, WindowEvent.WINDOW_CLOSING)); }});
        // With changes cleared, close does not ask whether to save.
        imp.changes = false;
        imp.close();
    }
}
