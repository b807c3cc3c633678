package ij2x;

import static org.junit.Assert.*;

import ij.IJ;
import ij.ImagePlus;
import ij.gui.CustomCursor;
import ij.gui.ImageCanvas;

import java.awt.Point;

import org.junit.Test;

public class CustomCursorTest extends ImageJTestCase {

    /** The README example: the bundle names the eight images, and ROTATE ends up on the canvas. */
    @Test
    public void readmeExampleSetsTheRotateCursorOnTheCanvas() throws Exception {
        ImagePlus imp = IJ.createImage("cursor", "8-bit ramp", 64, 64, 1);
        imp.show();
        window("cursor");
        ImageCanvas canvas = imp.getCanvas();
        CustomCursor cc = new CustomCursor(canvas);
        CustomCursor.setCustomCursor(CustomCursor.ROTATE, new Point(0, 0));
        cc.setCustomCursor(cc.getCustomCursor());
        assertEquals("ROTATE_CCURSOR", canvas.getCursor().getName());
        imp.close();
    }

    /** Two canvases, each with its own cursor object: each object sets the cursor on its own canvas only. */
    @Test
    public void eachCursorObjectSetsItsOwnCanvas() throws Exception {
        ImagePlus one = IJ.createImage("one", "8-bit ramp", 64, 64, 1), two = IJ.createImage("two", "8-bit ramp", 64, 64, 1);
        one.show();
        two.show();
        window("one");
        window("two");
        CustomCursor first = new CustomCursor(one.getCanvas()), second = new CustomCursor(two.getCanvas());
        CustomCursor.setCustomCursor(CustomCursor.ROTATE, new Point(0, 0));
        first.setCustomCursor(first.getCustomCursor());
        assertEquals("ROTATE_CCURSOR", one.getCanvas().getCursor().getName());
        assertNotEquals("ROTATE_CCURSOR", two.getCanvas().getCursor().getName());
        second.setCustomCursor(second.getCustomCursor());
        assertEquals("ROTATE_CCURSOR", two.getCanvas().getCursor().getName());
        one.close();
        two.close();
    }
}
