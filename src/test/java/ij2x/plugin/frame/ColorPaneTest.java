/*
 * Tests that a colour pane plugin keeps its four RGBA slider rows, its colour picker and the
 * global selection colour held by Roi in step. Before each test the current selection colour is
 * saved and the pane is opened on the event thread. Afterwards the pane is closed by a
 * window-closing event, the colour is restored, and the test checks that the shared instance is
 * cleared.
 */
package ij2x.plugin.frame;

import static org.junit.Assert.*;

import com.bric.swing.ColorPicker;

import ij.IJ;
import ij.gui.Roi;
import ij2x.ImageJTestCase;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.WindowEvent;

import javax.swing.JFormattedTextField;
import javax.swing.JSlider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ColorPaneTest extends ImageJTestCase {

	private Color roiColor;

	@Before
	public void open() throws Exception {
		// Saved first because the tests change the global selection colour through the pane.
		roiColor = Roi.getColor();
		// Swing state is touched only on the event thread via edt.
		edt(new Runnable() { public void run() { IJ.runPlugIn("ij2x.plugin.frame.ColorPane", ""); }});
		assertNotNull(window("Color Pane"));
	}

	@After
	public void close() throws Exception {
		edt(new Runnable() { public void run() {
			if (ColorPane.instance!=null)
				ColorPane.instance.dispatchEvent(new WindowEvent(ColorPane.instance, WindowEvent.WINDOW_CLOSING));
			Roi.setColor(roiColor);
		}});
		// A second run reuses any open instance, so closing must clear it before the next test.
		assertNull(ColorPane.instance);
	}

	private static JSlider row(int i) {
		// Indexes 0 to 3 are red, green, blue and alpha, the order checked against the selection
		// colour.
		return (JSlider) ColorPane.instance.rgb.vslider.elementAt(i);
	}

	private static int[] rows() {
		return new int[] {row(0).getValue(), row(1).getValue(), row(2).getValue(), row(3).getValue()};
	}

	/** The job: the pane opens once; a row edit reaches the picker and the selection colour. */
	@Test
	public void rowEditBecomesSelectionColour() throws Exception {
		final Window w = window("Color Pane");
		final ColorPane pane = ColorPane.instance;
		edt(new Runnable() { public void run() {
			assertArrayEquals(new int[] {roiColor.getRed(), roiColor.getGreen(), roiColor.getBlue(), roiColor.getAlpha()}, rows());
			assertEquals(roiColor, pane.picker.getColor());
			row(0).setValue(10);
			row(2).setValue(200);
			// Running the plugin again while the pane is open must return the same instance and
			// window.
			IJ.runPlugIn("ij2x.plugin.frame.ColorPane", "");
		}});
		assertSame(pane, ColorPane.instance);
		assertSame(w, window("Color Pane"));
		// Red 10 and blue 200 come from the edited rows; green and alpha stay at the saved colour.
		Color c = new Color(10, roiColor.getGreen(), 200, roiColor.getAlpha());
		assertEquals(c, pane.picker.getColor());
		assertEquals(c, Roi.getColor());
		assertEquals(c, pane.rgb.getColor());
	}

	/** Picker to rows (colour, opacity, mode) and rows and vertical slider back to the picker. */
	@Test
	public void pickerAndRowsFollowEachOther() throws Exception {
		edt(new Runnable() { public void run() {
			ColorPicker picker = ColorPane.instance.picker;
			RGBColor rgb = ColorPane.instance.rgb;
			picker.setRGB(12, 34, 56);
			picker.setOpacity(100);
			assertArrayEquals(new int[] {12, 34, 56, 100}, rows());
			assertEquals(new Color(12, 34, 56, 100), rgb.getColor());
			assertEquals(new Color(12, 34, 56, 100), Roi.getColor());

			// The rows' echo must not reset the picker's hue when the colour turns black.
			picker.setHSB(0.5f, 1f, 0f);
			assertArrayEquals(new int[] {0, 0, 0, 100}, rows());
			// Brightness 0 makes the rows read black, but hue 0.5 times 360 must still round to
			// 180.
			assertEquals(180, Math.round(picker.getHSB()[0]*360));

			// A typed alpha value moves the picker.
			((JFormattedTextField) rgb.spinnerField.elementAt(3)).setText("77");
			assertEquals(77, picker.getColor().getAlpha());
			assertEquals(77, rgb.getColor().getAlpha());

			picker.setMode(ColorPicker.HUE);
			// In HUE mode the slider spans 0 to 360 and is inverted, so 120 from pure red gives
			// pure green.
			assertEquals(360, rgb.sliderVertical.getMaximum());
			assertTrue(rgb.sliderVertical.getInverted());
			picker.setRGB(255, 0, 0);
			rgb.sliderVertical.setValue(120);
			assertArrayEquals(new int[] {0, 255, 0, 77}, rows());

			picker.setMode(ColorPicker.BLUE);
			assertEquals(255, rgb.sliderVertical.getMaximum());
			assertFalse(rgb.sliderVertical.getInverted());
			// In BLUE mode the slider sets blue directly, replacing 0 with 200.
			rgb.sliderVertical.setValue(200);
			assertEquals(new Color(0, 255, 200, 77), picker.getColor());
			assertArrayEquals(new int[] {0, 255, 200, 77}, rows());
		}});
	}
}
