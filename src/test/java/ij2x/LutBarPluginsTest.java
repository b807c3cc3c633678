/*
 * Checks the two LUT-bar plugins by running them on a shown ramp image and reading the red table
 * of its colour model. The slide-show case steps forward twice and back once and compares the
 * tables, and the gradient case checks that the Gradient window copies the current image's LUT, or
 * keeps the grey table for an RGB image.
 */
package ij2x;

import static org.junit.Assert.*;

import ij.IJ;
import ij.ImagePlus;
import ij.gui.ImageWindow;

import java.awt.image.IndexColorModel;
import java.util.Arrays;

import org.junit.Test;

/** The LUT bar's slide-show buttons (LutScroller) and its Gradient button (HorizontalGradient). */
public class LutBarPluginsTest extends ImageJTestCase {

    /**
     * Copies the 256 red entries of the image's colour model; the cast fails with
     * ClassCastException for a processor whose model is not an IndexColorModel, so callers pass
     * only 8-bit images.
     */
    private static byte[] reds(ImagePlus imp) {
        byte[] r = new byte[256];
        ((IndexColorModel) imp.getProcessor().getColorModel()).getReds(r);
        return r;
    }

    @Test
    public void slideShowButtonsStepOneLutForwardAndBack() throws Exception {
        ImagePlus imp = IJ.createImage("lut", "8-bit ramp", 64, 16, 1);
        imp.show();
        window("lut");
        // The argument picks the direction: "SlideShow LUT" steps forward and "LUT SlideShow"
        // steps back, so forward, forward, back must land on the table seen after the first step.
        IJ.runPlugIn("ij2x.plugin.LutScroller", "SlideShow LUT");
        byte[] first = reds(imp);
        IJ.runPlugIn("ij2x.plugin.LutScroller", "SlideShow LUT");
        assertFalse("right button shows the next LUT", Arrays.equals(first, reds(imp)));
        IJ.runPlugIn("ij2x.plugin.LutScroller", "LUT SlideShow");
        assertArrayEquals("left button goes one back", first, reds(imp));
        imp.close();
    }

    @Test
    public void gradientShowsTheCurrentImagesLut() throws Exception {
        ImagePlus imp = IJ.createImage("fire", "8-bit ramp", 64, 16, 1);
        imp.show();
        window("fire");
        IJ.run(imp, "Fire", "");
        IJ.runPlugIn("ij2x.plugin.HorizontalGradient", "isLUT");
        ImagePlus gradient = ((ImageWindow) window("Gradient")).getImagePlus();
        // Reading x = 255 requires the gradient to be at least 256 pixels wide, and its left end
        // must be darker than its right.
        assertTrue("a horizontal ramp", gradient.getProcessor().getPixel(0, 5) < gradient.getProcessor().getPixel(255, 5));
        assertArrayEquals(reds(imp), reds(gradient));
        gradient.close();
        imp.close();

        // An RGB image has no LUT: the ramp keeps the grey one.
        ImagePlus rgb = IJ.createImage("rgb", "RGB ramp", 64, 16, 1);
        rgb.show();
        window("rgb");
        IJ.runPlugIn("ij2x.plugin.HorizontalGradient", "isLUT");
        gradient = ((ImageWindow) window("Gradient")).getImagePlus();
        assertTrue(gradient.getProcessor().isDefaultLut());
        gradient.close();
        rgb.close();
    }
}
