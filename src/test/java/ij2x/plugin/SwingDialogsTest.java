/*
 * Drives the Swing dialogs of the rotate, translate, align-RGB, LUT-to-Java and colour-chooser
 * plugins the way a user would. Each plugin runs on its own thread from its class name; the test
 * finds its dialog by title, sets controls on the event thread, presses OK or Cancel, and joins
 * the thread. Controls are found by type and position through all(), so reordering a dialog's
 * fields changes which one a test touches. Images made here are added to images and closed after
 * each test.
 */
package ij2x.plugin;

import static org.junit.Assert.*;

import ij.IJ;
import ij.ImagePlus;
import ij.Menus;
import ij.WindowManager;
import ij.gui.MessageDialog;
import ij.gui.MultiLineLabel;
import ij.gui.Roi;
import ij.gui.Toolbar;
import ij.process.ImageProcessor;
import ij2x.ImageJTestCase;
import ij2x.gui.JColorChooser;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.tools.ToolProvider;

import org.junit.After;
import org.junit.Test;

/** The Swing dialogs of ij2x.gui.GenericDialog, driven as a user drives them, from their class names. */
public class SwingDialogsTest extends ImageJTestCase {

    /**
     * Images opened by a test, including results taken from IJ.getImage; closeImages empties their
     * windows after each test.
     */
    private final List<ImagePlus> images = new ArrayList<ImagePlus>();

    @After
    public void closeImages() throws Exception {
        // changes is cleared before closing so no save prompt blocks; any window still showing
        // afterwards is disposed.
        for (ImagePlus imp : images) {
            imp.changes = false;
            edt(imp::close);
        }
        for (ImagePlus imp : images)
            if (imp.getWindow() != null && imp.getWindow().isShowing())
                edt(() -> imp.getWindow().dispose());
    }

    /** The slider and spinner keep step; OK turns the selection, or the image rectangle when there is none. */
    @Test
    public void rotateRoiTurnsTheSelectionOrTheImageRectangle() throws Exception {
        // The selection is centred at (50,20), so a quarter turn gives 20×60 from (40,-10), as
        // asserted below.
        ImagePlus imp = image("8-bit ramp", 100, 60);
        imp.setRoi(new Rectangle(20, 10, 60, 20));
        Thread t = start("ij2x.plugin.RoiRotator");
        Dialog d = dialog("Rotate");
        JSlider s = find(d, JSlider.class, 0);
        JSpinner sp = find(d, JSpinner.class, 0);
        // The spinner and slider mirror each other in both directions.
        edt(() -> sp.setValue(45));
        assertEquals(45, s.getValue());
        edt(() -> s.setValue(90));
        assertEquals(90, sp.getValue());
        press(d, "OK");
        t.join(10000);
        assertEquals(new Rectangle(40, -10, 20, 60), imp.getRoi().getBounds());
        assertEquals(Roi.POLYGON, imp.getRoi().getType());

        imp.killRoi();
        t = start("ij2x.plugin.RoiRotator");
        press(dialog("Rotate"), "OK");
        t.join(10000);
        assertNotNull("no selection after OK", imp.getRoi());
        // The expected bounds are the 100×60 image rectangle turned by 90 degrees about its centre
        // (50,30): 60×100 from (20,-20).
        assertEquals(new Rectangle(20, -20, 60, 100), imp.getRoi().getBounds());
    }

    /**
     * Both RotateAll copies: the preview follows the slider and Cancel restores the image; hovering
     * over Interpolate leaves it set; OK reads Grid Lines, Interpolate, Fill and Enlarge in turn,
     * so Enlarge alone gives the enlarged, rotated image.
     */
    @Test
    public void rotatePreviewsCancelsAndRotatesWithEnlarge() throws Exception {
        for (String name : new String[] {"ij2x.plugin.RotateAll", "ij2x.plugin.filter.RotateAll"}) {
            ImagePlus imp = image("8-bit ramp", 100, 50);
            byte[] before = ((byte[]) imp.getProcessor().getPixels()).clone();
            Thread t = start(name);
            Dialog d = dialog("Rotate");
            JSlider s = find(d, JSlider.class, 0);
            JCheckBox interpolate = find(d, JCheckBox.class, 0);
            // setState on an AWT Checkbox fires no item event, so the listeners are called by hand
            // to switch preview on.
            Checkbox preview = find(d, Checkbox.class, 0);
            edt(() -> {
                preview.setState(true);
                for (ItemListener l : preview.getItemListeners())
                    l.itemStateChanged(new ItemEvent(preview, ItemEvent.ITEM_STATE_CHANGED, preview, ItemEvent.SELECTED));
            });
            edt(() -> s.setValue(30));
            // Waits up to five seconds for the preview to change the pixels.
            byte[] at30 = changed(imp, before);
            assertNotNull(name + ": no preview at 30", at30);
            edt(() -> s.setValue(60));
            assertNotNull(name + ": preview did not follow the slider", changed(imp, at30));
            edt(() -> interpolate.getModel().setRollover(true));
            assertTrue(name + ": hovering flipped Interpolate", interpolate.isSelected());
            edt(() -> interpolate.getModel().setRollover(false));
            press(d, "Cancel");
            t.join(10000);
            // Cancel passes only if the pixels stay equal to the originals for a full second.
            assertNull(name + ": Cancel did not restore", changed(imp, before, 1000));

            t = start(name);
            d = dialog("Rotate");
            JSlider s2 = find(d, JSlider.class, 0);
            // Enlarge is the third Swing check box in the dialog's order.
            JCheckBox enlarge = find(d, JCheckBox.class, 2);
            edt(() -> s2.setValue(90));
            edt(enlarge::doClick);
            press(d, "OK");
            t.join(10000);
            // 111 matches the diagonal of the 100×50 image, √12500 ≈ 111.8, cut to an integer.
            assertEquals(name, 111, imp.getWidth());
            assertEquals(name, 111, imp.getHeight());
            // the ramp runs left to right; turned by 90 degrees it runs top to bottom
            assertTrue(name, imp.getProcessor().get(55, 35) < imp.getProcessor().get(55, 75));
        }
    }

    /** Both RotateAll copies and Rotate ROI rotate an image without a window, as in batch mode. */
    @Test
    public void rotateRunsOnAnImageWithoutAWindow() throws Exception {
        // The image is never shown, and setTempCurrentImage makes it current for the plugin thread
        // only.
        for (String name : new String[] {"ij2x.plugin.RotateAll", "ij2x.plugin.filter.RotateAll", "ij2x.plugin.RoiRotator"}) {
            ImagePlus imp = IJ.createImage("hidden", "8-bit ramp", 100, 50, 1);
            imp.setRoi(new Rectangle(20, 10, 60, 20));
            byte[] before = ((byte[]) imp.getProcessor().getPixels()).clone();
            Thread t = new Thread(() -> {
                WindowManager.setTempCurrentImage(imp);
                IJ.runPlugIn(name, "");
            });
            t.start();
            Dialog d = dialog("Rotate");
            assertNotNull(name + ": no dialog", d);
            JSlider s = find(d, JSlider.class, 0);
            edt(() -> s.setValue(90));
            press(d, "OK");
            t.join(10000);
            // RoiRotator turns the selection, expected as 20×60 from (40,-10); the other two must
            // change the pixels within a second.
            if (name.endsWith("RoiRotator"))
                assertEquals(name, new Rectangle(40, -10, 20, 60), imp.getRoi().getBounds());
            else
                assertNotNull(name + ": not rotated", changed(imp, before, 1000));
        }
    }

    /** Both RotateAll copies: letters in Grid Lines and Enter (OK) show "Angle is invalid.". */
    @Test
    public void rotateRejectsLettersInGridLines() throws Exception {
        for (String name : new String[] {"ij2x.plugin.RotateAll", "ij2x.plugin.filter.RotateAll"}) {
            image("8-bit ramp", 100, 50);
            Thread t = start(name);
            Dialog d = dialog("Rotate");
            TextField grid = find(d, TextField.class, 0);
            edt(() -> {
                grid.setText("abc");
                // Enter is fed straight to the field's key listeners, as pressing it in the field
                // would deliver it.
                for (KeyListener l : grid.getKeyListeners())
                    l.keyPressed(new KeyEvent(grid, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
            });
            MessageDialog error = null;
            // Polls up to five seconds for a showing MessageDialog.
            for (int i = 0; i < 50 && error == null; i++, Thread.sleep(100))
                for (Window w : Window.getWindows())
                    if (w.isShowing() && w instanceof MessageDialog)
                        error = (MessageDialog) w;
            assertNotNull(name + ": no error shown", error);
            // MultiLineLabel keeps its text in a private field, read here by reflection to check
            // the first line.
            Field lines = MultiLineLabel.class.getDeclaredField("lines");
            lines.setAccessible(true);
            assertEquals(name, "Angle is invalid.", ((String[]) lines.get(find(error, MultiLineLabel.class, 0)))[0]);
            // Closing the error lets the plugin thread end before the next class is tried.
            press(error, "OK");
            t.join(10000);
        }
    }

    /**
     * Shift by spinners; typing a shift resets the width the user had changed; OK reads Width,
     * Height, Fill, New Window and Title in turn and gives the shifted image.
     */
    @Test
    public void translateShiftsIntoANewWindow() throws Exception {
        ImagePlus imp = image("8-bit ramp", 60, 40);
        Thread t = start("ij2x.plugin.Translator");
        Dialog d = dialog("Translate");
        JSpinner x = find(d, JSpinner.class, 0), y = find(d, JSpinner.class, 1);
        JFormattedTextField xField = ((JSpinner.DefaultEditor) x.getEditor()).getTextField();
        // Spinner editors are JTextFields too, so indices 0 and 1 are the two spinners' fields,
        // and Width and Title follow at 2 and 4.
        JTextField width = find(d, JTextField.class, 2), title = find(d, JTextField.class, 4);
        edt(() -> width.setText("90"));
        edt(() -> {
            // Focus is faked by calling the listeners, since no real focus moves in this run.
            for (FocusListener l : xField.getFocusListeners())
                l.focusGained(new FocusEvent(xField, FocusEvent.FOCUS_GAINED));
        });
        edt(() -> xField.setText("7"));
        // Typing a shift puts the width back to the image's 60, undoing the typed 90.
        assertEquals("60", width.getText());
        edt(() -> {
            x.setValue(10.0);
            y.setValue(5.0);
            title.setText("shifted");
        });
        press(d, "OK");
        t.join(10000);
        ImagePlus out = IJ.getImage();
        images.add(out);
        assertEquals("shifted", out.getTitle());
        assertEquals(60, out.getWidth());
        // Shifting by (10,5) moves (20,20) to (30,25).
        assertEquals(imp.getProcessor().get(20, 20), out.getProcessor().get(30, 25));
        // (5,5) lies in the strip the shift uncovered, which reads 255.
        assertEquals(255, out.getProcessor().get(5, 5));
    }

    /** Without Process Entire Stack, the slice being viewed is translated, not the first. */
    @Test
    public void translateTakesTheViewedSlice() throws Exception {
        ImagePlus imp = IJ.createImage("t", "8-bit black", 60, 40, 3);
        images.add(imp);
        // Only slice 2 is inverted to 255; slices 1 and 3 stay 0, so the result shows which slice
        // was used.
        imp.getStack().getProcessor(2).invert();
        edt(imp::show);
        edt(() -> imp.setSlice(2));
        Thread t = start("ij2x.plugin.Translator");
        Dialog d = dialog("Translate");
        // The second Swing check box is cleared before OK.
        edt(() -> find(d, JCheckBox.class, 1).setSelected(false));
        press(d, "OK");
        t.join(10000);
        ImagePlus out = IJ.getImage();
        images.add(out);
        // 255 can come only from slice 2, since slice 1 would give 0.
        assertEquals(255, out.getProcessor().get(30, 20));
    }

    /**
     * With a selection, the arrows shift the chosen plane by the step inside the selection only;
     * Cancel restores the image and leaves it unchanged. Without one, OK keeps the shift.
     */
    @Test
    public void alignRgbShiftsThePlaneInTheSelectionAndCancelRestores() throws Exception {
        // A red 20×20 square from (20,20) sits in white, with a 40×40 selection from (10,10)
        // around it.
        ImagePlus imp = image("RGB white", 60, 60);
        imp.getProcessor().setColor(Color.red);
        imp.getProcessor().fill(new Roi(20, 20, 20, 20));
        int[] before = ((int[]) imp.getProcessor().getPixels()).clone();
        imp.setRoi(new Rectangle(10, 10, 40, 40));
        Thread t = start("ij2x.plugin.AlignRGB");
        Dialog d = dialog("Align RGB Panel");
        assertNotNull("no dialog", d);
        // The second check box is clicked before the step is set to 5; the arrows then shift by 5
        // to the right and 5 down.
        JCheckBox green = find(d, JCheckBox.class, 1);
        edt(green::doClick);
        edt(() -> find(d, JSpinner.class, 0).setValue(5.0));
        click(d, "Trans Right");
        click(d, "Trans Down");
        ImageProcessor ip = imp.getProcessor();
        assertEquals(0xffff00, ip.get(22, 22) & 0xffffff);   // white's green moved onto the square
        assertEquals(0xff00ff, ip.get(42, 42) & 0xffffff);   // and the square's none below right
        assertEquals(0xff00ff, ip.get(12, 12) & 0xffffff);   // the vacated strip of the selection
        assertEquals(0xffffff, ip.get(5, 5) & 0xffffff);     // outside the selection nothing moves
        press(d, "Cancel");
        t.join(10000);
        // Cancel must restore every pixel and clear the changed flag.
        assertArrayEquals(before, (int[]) imp.getProcessor().getPixels());
        assertFalse("Cancel left the image marked changed", imp.changes);

        imp.killRoi();
        t = start("ij2x.plugin.AlignRGB");
        Dialog d2 = dialog("Align RGB Panel");
        edt(() -> find(d2, JSpinner.class, 0).setValue(5.0));
        click(d2, "Trans Down");
        press(d2, "OK");
        t.join(10000);
        // With no selection the shift covers the whole image: (22,42) takes its green from (22,37)
        // inside the red square and reads magenta.
        assertEquals(0xff00ff, imp.getProcessor().get(22, 42) & 0xffffff);
    }

    /**
     * The close box gives the proposed name back once; OK writes <plugins>/<name>.java, which
     * compiles against ImageJ and applies the LUT.
     */
    @Test
    public void lutToJavaWritesAPluginThatCompilesAndAppliesTheLut() throws Exception {
        // A fresh plugins folder, registered through plugins.dir and a menu refresh, receives the
        // written source.
        File dir = Files.createTempDirectory("ij2xlut").toFile();
        File plugins = new File(dir, "plugins");
        assertTrue(plugins.mkdir());
        System.setProperty("plugins.dir", dir.getPath());
        Thread m = new Thread(Menus::updateImageJMenus);
        m.start();
        m.join(20000);
        ImagePlus imp = image("8-bit ramp", 256, 10);
        IJ.run(imp, "Fire", "");
        Thread t = start("ij2x.plugin.Lut2Java");
        Dialog d = dialog("SaveAs...");
        // The name first proposed; closing with the close box must not use it up, so the next
        // dialog proposes it again.
        String first = find(d, TextField.class, 0).getText();
        edt(() -> d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING)));
        t.join(10000);
        t = start("ij2x.plugin.Lut2Java");
        Dialog d2 = dialog("SaveAs...");
        assertEquals("the close box lost a number", first, find(d2, TextField.class, 0).getText());
        press(d2, "OK");
        t.join(10000);
        File java = new File(plugins, first + ".java");
        assertTrue(java.getPath(), java.exists());

        // The class path for javac is the location of ImageJ's own classes.
        String cp = new File(IJ.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
        // The system compiler returns 0 only when the source compiles.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-cp", cp, java.getPath()));
        ImagePlus grey = image("8-bit ramp", 256, 10);
        // Loads the compiled class from the plugins folder with ImageJ's loader as parent; running
        // it applies the LUT to grey, the image shown last.
        try (URLClassLoader cl = new URLClassLoader(new URL[] {plugins.toURI().toURL()}, IJ.class.getClassLoader())) {
            Object plugin = cl.loadClass(first).getConstructor().newInstance();
            edt(() -> ((ij.plugin.PlugIn) plugin).run(""));
        }
        // Entry 100 of both colour models must match the Fire LUT of the first image.
        assertEquals(imp.getProcessor().getColorModel().getRGB(100), grey.getProcessor().getColorModel().getRGB(100));
        for (File f : plugins.listFiles())
            f.delete();
        plugins.delete();
        dir.delete();
    }

    /**
     * Slider, spinner and typed values set ImageJ's foreground colour live; a typed 300 comes back
     * as 255. A second chooser opens no second window.
     */
    @Test
    public void jColorChooserSetsTheForegroundColourLive() throws Exception {
        // Arrays let the event-thread lambdas hand results back.
        JColorChooser[] cc = new JColorChooser[2];
        Color[] initial = new Color[1];
        edt(() -> {
            cc[0] = new JColorChooser("RGB Test", new Color(10, 20, 30), false);
            initial[0] = cc[0].getColor();
        });
        try {
            assertEquals(new Color(10, 20, 30), initial[0]);
            edt(() -> initial[0] = (cc[1] = new JColorChooser("RGB Test", Color.red, false)).getColor());
            // The second chooser with the same title must not open its own window.
            assertFalse("a second window opened", cc[1].isShowing());
            assertEquals(Color.red, initial[0]);
            JSlider red = find(cc[0], JSlider.class, 0);
            JSpinner blue = find(cc[0], JSpinner.class, 2);
            JFormattedTextField green = find(cc[0], JFormattedTextField.class, 1);
            edt(() -> red.setValue(128));
            edt(() -> blue.setValue(40));
            // Red from the slider and blue from the spinner reach the foreground at once, while
            // green stays at 20.
            assertEquals(new Color(128, 20, 40), Toolbar.getForegroundColor());
            edt(() -> green.setText("300"));
            // An empty task on the event thread waits for the events queued by setText to run
            // before the check.
            edt(() -> { });
            assertEquals(new Color(128, 255, 40), Toolbar.getForegroundColor());
            // The typed 300 is clamped to 255 in both the green spinner and the field.
            assertEquals(255, find(cc[0], JSpinner.class, 1).getValue());
            assertEquals("255", green.getText());
        } finally {
            edt(cc[0]::close);
        }
    }

    /**
     * Shows the image on the event thread and waits for its "t" window, so it is current when a
     * plugin starts.
     */
    private ImagePlus image(String type, int w, int h) throws Exception {
        ImagePlus imp = IJ.createImage("t", type, w, h, 1);
        images.add(imp);
        edt(imp::show);
        assertNotNull(window("t"));
        return imp;
    }

    /**
     * The plugin runs on its own thread so its dialog can wait for input while the test drives it.
     */
    private static Thread start(String className) {
        Thread t = new Thread(() -> IJ.runPlugIn(className, ""));
        t.start();
        return t;
    }

    /** Polls the image until its pixels differ from these; the new pixels, or null if none come. */
    private static byte[] changed(ImagePlus imp, byte[] old) throws Exception {
        return changed(imp, old, 5000);
    }

    /**
     * Polls ms/50 times, 50 ms apart, comparing a copy of the pixels; with 1000 ms that is 20
     * checks.
     */
    private static byte[] changed(ImagePlus imp, byte[] old, int ms) throws Exception {
        for (int i = 0; i < ms / 50; i++, Thread.sleep(50)) {
            byte[] now = ((byte[]) imp.getProcessor().getPixels()).clone();
            if (!java.util.Arrays.equals(old, now))
                return now;
        }
        return null;
    }

    /**
     * Every AWT button whose trimmed label matches gets the action event, on the event thread.
     */
    private static void press(Dialog d, String label) throws Exception {
        for (Button b : all(d, Button.class))
            if (label.equals(b.getLabel().trim()))
                edt(() -> b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, label)));
    }

    /**
     * Clicks every Swing button with that tooltip, on the event thread.
     */
    private static void click(Dialog d, String toolTip) throws Exception {
        for (AbstractButton b : all(d, AbstractButton.class))
            if (toolTip.equals(b.getToolTipText()))
                edt(b::doClick);
    }

    /**
     * Returns the index-th match in all()'s order and throws IndexOutOfBoundsException when there
     * are fewer.
     */
    private static <T> T find(Container c, Class<T> type, int index) {
        return all(c, type).get(index);
    }
}
