/*
 * Opens one Command Bar for the whole class and checks its arrows, its popup, its thread clean-up,
 * its static start-up and the buttons of each bar. show steps the left arrow until the label names
 * the wanted bar and returns that bar's panel. press then replays a mouse press, the action and
 * the release on it, either on the event thread or on a "Run$_" thread carrying dialog options.
 * Each test that makes an image stores it in imp, and closeImage closes it afterwards.
 */
package ij2x.plugin;

import static org.junit.Assert.*;

import ij.IJ;
import ij.ImagePlus;
import ij.Macro;
import ij.WindowManager;
import ij.gui.Roi;
import ij.gui.StackWindow;
import ij2x.ImageJTestCase;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.image.IndexColorModel;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import org.jdesktop.swingx.JXCollapsiblePane;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The Command Bar as Plugins>ij2x>Command Bar builds it: the arrows, the popup and each bar's buttons. */
public class CommandBarTest extends ImageJTestCase {

    /** Label of position 1 to 9; position k shows commandPanel[k % 9]. */
    static final String[] NAMES = {"LUT", "Stack", "Math", "Type", "Transform", "Adjust", "Movie", "Overlay", "Command"};

    /**
     * Shared by all tests; set once in openCommandBar and never rebuilt, so a test that moves the
     * bar leaves it where the next test finds it.
     */
    static CollapsiblePane cp;
    static JFrame frame;
    static JPanel bar;
    static JLabel label;
    ImagePlus imp;

    @BeforeClass
    public static void openCommandBar() throws Exception {
        ImagePlus first = IJ.createImage("cb", "8-bit ramp", 64, 64, 1);
        first.show(); // the image type bar wants an image while it is built
        cp = (CollapsiblePane) IJ.runPlugIn("ij2x.plugin.CollapsiblePane", "");
        frame = (JFrame) window("Command Bar");
        // The bar is the content pane's first child, and its second child is the label naming the
        // current bar.
        bar = (JPanel) frame.getContentPane().getComponent(0);
        label = (JLabel) bar.getComponent(1);
        // Cleared so closing the start-up image raises no save prompt.
        first.changes = false;
        first.close();
    }

    @AfterClass
    public static void closeCommandBar() throws Exception {
        edt(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
    }

    @After
    public void closeImage() {
        if (imp != null) {
            imp.changes = false;
            imp.close();
        }
    }

    /**
     * Stores the image in imp for closeImage, then waits until it is the current image, since the
     * bar's buttons act on the current image.
     */
    ImagePlus image(String type, int w, int h, int slices) throws Exception {
        imp = IJ.createImage("cbt", type, w, h, slices);
        imp.show();
        waitFor(() -> WindowManager.getCurrentImage() == imp);
        return imp;
    }

    /** The panes with a width after layout, as commandPanel indices. */
    static List<Integer> shown() throws Exception {
        List<Integer> shown = new ArrayList<>();
        edt(() -> {
            frame.validate();
            int i = 0;
            for (Component c : bar.getComponents()) {
                if (c instanceof JXCollapsiblePane) {
                    if (c.isVisible() && c.getWidth() > 0) shown.add(i);
                    i++;
                }
            }
        });
        return shown;
    }

    static void click(JButton b) throws Exception {
        edt(() -> b.doClick(0));
    }

    /** Steps the left arrow to the named bar. */
    static JPanel show(String name) throws Exception {
        for (int i = 0; i < 9 && !name.equals(label.getText()); i++) click(cp.leftButton);
        assertEquals(name, label.getText());
        int k = java.util.Arrays.asList(NAMES).indexOf(name) + 1;
        return cp.commandPanel[k % 9];
    }

    /**
     * Searches all nested components through all() and returns the first button with that tooltip,
     * or null.
     */
    static JButton button(Container c, String tip) {
        for (JButton b : all(c, JButton.class))
            if (tip.equals(b.getToolTipText())) return b;
        return null;
    }

    /**
     * Clicks as the mouse does: the bar's mouse listener records the press, then its action runs
     * and its release follows (called directly, in the order Swing calls them, so no focus change on
     * the display can disarm the button in between);
     * options answer the dialog of the command run.
     */
    static void press(JPanel bar, String tip, String options) throws Exception {
        JButton b = button(bar, tip);
        assertNotNull(tip, b);
        press(b, options);
    }

    /**
     * Only mouse listeners that are also ActionListeners get the press and release, which leaves
     * Swing's own button listeners out.
     */
    static void press(final JButton b, String options) throws Exception {
        Runnable click = () -> {
            MouseEvent e = new MouseEvent(b, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                    InputEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON1);
            for (MouseListener l : b.getMouseListeners())
                if (l instanceof ActionListener) l.mousePressed(e);
            for (ActionListener l : b.getActionListeners())
                l.actionPerformed(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, ""));
            for (MouseListener l : b.getMouseListeners())
                if (l instanceof ActionListener) l.mouseReleased(e);
        };
        // Without options the click runs synchronously on the event thread.
        if (options == null) {
            edt(click);
            return;
        }
        // The "Run$_" name and the per-thread options let the command's dialog read its answers.
        // The options are cleared after the join so nothing stays attached to the finished thread.
        Thread t = new Thread(click, "Run$_CommandBarTest");
        Macro.setOptions(t, options + " ");
        t.start();
        t.join(10000);
        Macro.setOptions(t, null);
    }

    /**
     * Polls up to 100 times, 50 ms apart (about five seconds), then asserts once more so a timeout
     * fails with the last result.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) Thread.sleep(50);
        assertTrue(done.call());
    }

    @Test
    public void bothArrowsCycleAllNineBarsLapAfterLap() throws Exception {
        // Positions run from 1 to 9, one above the index in NAMES.
        int pos = java.util.Arrays.asList(NAMES).indexOf(label.getText()) + 1;
        for (JButton arrow : new JButton[] {cp.leftButton, cp.rightButton}) {
            for (int i = 0; i < 20; i++) {
                click(arrow);
                // Left moves up with wrap (9 → 1); right moves down with wrap, e.g. 1 → (1+7)%9+1
                // = 9 and 5 → 3%9+1 = 4. Twenty clicks each way make more than two laps.
                pos = arrow == cp.leftButton ? pos % 9 + 1 : (pos + 7) % 9 + 1;
                assertEquals(NAMES[pos - 1], label.getText());
                assertEquals("position " + pos, java.util.Collections.singletonList(pos % 9), shown());
            }
        }
    }

    @Test
    public void popupOnTheLabelJumpsToTheChosenBar() throws Exception {
        for (String name : new String[] {"Stack", "Command", "Movie"}) {
            // A right-button press flagged as a popup trigger on the label opens the chooser
            // popup.
            edt(() -> label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                    InputEvent.BUTTON3_DOWN_MASK | InputEvent.META_DOWN_MASK, 5, 5, 1, true, MouseEvent.BUTTON3)));
            JMenuItem item = null;
            // The item is searched across every window's popups and accepted only from a showing
            // popup.
            for (Window w : Window.getWindows())
                for (JPopupMenu pm : all(w, JPopupMenu.class))
                    for (Component c : pm.getComponents())
                        if (pm.isShowing() && c instanceof JMenuItem && name.equals(((JMenuItem) c).getText())) item = (JMenuItem) c;
            assertNotNull(name, item);
            assertTrue(item.isEnabled());
            final JMenuItem chosen = item;
            edt(() -> {
                // The popup is hidden by hand after the choice so the next round finds only its
                // own popup showing.
                chosen.doClick(0);
                ((JPopupMenu) chosen.getParent()).setVisible(false);
            });
            assertEquals(name, label.getText());
            int k = java.util.Arrays.asList(NAMES).indexOf(name) + 1;
            assertEquals(java.util.Collections.singletonList(k % 9), shown());
        }
    }

    /** Threads running the bar's idle loop or the control bar's clock. */
    static long barThreads() {
        return Thread.getAllStackTraces().values().stream().filter(stack -> java.util.Arrays.stream(stack).anyMatch(f ->
                f.getMethodName().equals("run") && f.getClassName().matches("ij2x\\.plugin\\.(CollapsiblePane|ControlBarPanel)"))).count();
    }

    @Test
    public void closingACommandBarEndsItsThreads() throws Exception {
        long before = barThreads();
        CollapsiblePane second = (CollapsiblePane) IJ.runPlugIn("ij2x.plugin.CollapsiblePane", "");
        Window w = javax.swing.SwingUtilities.getWindowAncestor(second.leftButton);
        // A second bar must add exactly two such threads, and closing its window must bring the
        // count back to the baseline.
        assertEquals(before + 2, barThreads());
        edt(() -> w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING)));
        waitFor(() -> barThreads() == before);
    }

    @Test
    public void aBarWhoseBundleIsMissingFailsAloneAndImageJStays() throws Exception {
        // Each listed class is loaded anew in a loader that hides every .properties resource. Its
        // static setup must then fail with an ExceptionInInitializerError caused by
        // MissingResourceException, and only that class fails.
        for (Class<?> bar : new Class<?>[] {LutPanel.class, OverlayPanel.class, CollapsiblePane.class, ControlBarPanel.class,
                ImageTypePanel.class, AdjustPanel.class, TransformPanel.class, MathPanel.class, StackControlPanel.class, MovieControllerPanel.class}) {
            // loads the bar afresh where no .properties file is found
            ClassLoader noBundles = new ClassLoader(bar.getClassLoader()) {
                protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                    // Only the class under test is redefined here; every other class comes from
                    // the parent, so the already-loaded ImageJ keeps running.
                    if (!name.equals(bar.getName())) return super.loadClass(name, resolve);
                    try (java.io.InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
                        byte[] b = in.readAllBytes();
                        return defineClass(name, b, 0, b.length);
                    } catch (java.io.IOException e) {
                        throw new ClassNotFoundException(name, e);
                    }
                }
                public java.net.URL getResource(String name) {
                    return name.endsWith(".properties") ? null : super.getResource(name);
                }
            };
            try {
                // Passing true forces static initialisation, which is where the bundle lookup
                // runs.
                Class.forName(bar.getName(), true, noBundles);
                fail(bar.getName());
            } catch (ExceptionInInitializerError e) {
                assertTrue(e.getCause() instanceof java.util.MissingResourceException);
            }
        }
    }

    @Test
    public void controlBarSelectsFillsAndDeselects() throws Exception {
        image("8-bit ramp", 256, 64, 1);
        // A white foreground makes Fill write 255.
        IJ.setForegroundColor(255, 255, 255);
        JPanel p = show("Command");
        press(p, "Select All", null);
        waitFor(() -> imp.getRoi() != null && imp.getRoi().getBounds().width == 256);
        press(p, "Fill", null);
        waitFor(() -> imp.getProcessor().getPixel(0, 0) == 255);
        press(p, "Select None", null);
        waitFor(() -> imp.getRoi() == null);
    }

    @Test
    public void clockButtonClosesTheCalendarThoughAWindowFollowsIt() throws Exception {
        JPanel p = show("Command");
        // The Show Info button's first action listener is the ControlBarPanel that owns the clock
        // button.
        JButton clock = ((ControlBarPanel) button(p, "Show Info...").getActionListeners()[0]).clockButton;
        press(clock, null);
        assertNotNull(window("JCalendar"));
        // Logging opens the Log window after the calendar, so the second press must close the
        // calendar though another window now follows it.
        IJ.log("after the calendar");
        Window log = window("Log");
        press(clock, null);
        for (Window w : Window.getWindows())
            assertFalse(w.isShowing() && w instanceof java.awt.Frame && "JCalendar".equals(((java.awt.Frame) w).getTitle()));
        edt(() -> ((ij.text.TextWindow) log).close());
    }

    @Test
    public void lutBarSetsRedLutAndShowsIt() throws Exception {
        image("8-bit ramp", 256, 64, 1);
        JPanel p = show("LUT");
        press(p, "Red Lut", null);
        IndexColorModel cm = (IndexColorModel) imp.getProcessor().getColorModel();
        // The top entry of the red LUT is pure red: red 255, green 0.
        assertEquals(255, cm.getRed(255));
        assertEquals(0, cm.getGreen(255));
        press(p, "Show LUT", null);
        waitFor(() -> WindowManager.getImage("Look-Up Table") != null);
        ImagePlus lut = WindowManager.getImage("Look-Up Table");
        lut.changes = false;
        lut.close();
    }

    @Test
    public void stackBarGoesToFirstPreviousNextLastSlice() throws Exception {
        image("8-bit ramp", 64, 64, 4);
        JPanel p = show("Stack");
        press(p, "Last Slice", null);
        assertEquals(4, imp.getCurrentSlice());
        press(p, "Previous Slice", null);
        assertEquals(3, imp.getCurrentSlice());
        press(p, "First Slice", null);
        assertEquals(1, imp.getCurrentSlice());
        press(p, "Next Slice", null);
        assertEquals(2, imp.getCurrentSlice());
    }

    @Test
    public void mathBarAddsAndClampsToAMaximum() throws Exception {
        image("8-bit ramp", 256, 64, 1);
        JPanel p = show("Math");
        press(p, "Add Dyadic Image", "value=25");
        // The ramp starts at 0, so adding 25 gives 25 at x = 0.
        assertEquals(25, imp.getProcessor().getPixel(0, 0));
        press(p, "Max Dyadic Image", "value=100");
        // At x = 255 the ramp is 255, and Max with 100 lowers it to 100.
        assertEquals(100, imp.getProcessor().getPixel(255, 0));
    }

    @Test
    public void typeBarConvertsAndItsBoxesFollowTheImageType() throws Exception {
        image("8-bit ramp", 64, 64, 1);
        JPanel p = show("Type");
        press(p, "Gray 16 Bit", null);
        assertEquals(ImagePlus.GRAY16, imp.getType());
        assertTrue(ImageTypePanel.g16CheckBox.isSelected());
        press(p, "RGB Color", null);
        assertEquals(ImagePlus.COLOR_RGB, imp.getType());
        assertTrue(ImageTypePanel.rgbCheckBox.isSelected());
        ImagePlus rgb = imp;
        image("32-bit ramp", 64, 64, 1);
        // A mouse move over the bar makes the boxes refresh to the current image, now the 32-bit
        // one.
        edt(() -> bar.dispatchEvent(new MouseEvent(bar, MouseEvent.MOUSE_MOVED, System.currentTimeMillis(), 0, 1, 1, 0, false)));
        assertTrue(ImageTypePanel.g32CheckBox.isSelected());
        assertFalse(ImageTypePanel.rgbCheckBox.isSelected());
        rgb.changes = false;
        rgb.close();
    }

    @Test
    public void typeBarBoxToggledByKeyboardConvertsToItsType() throws Exception {
        image("8-bit ramp", 64, 64, 1);
        JPanel p = show("Type");
        press(p, "RGB Color", null);
        edt(() -> ImageTypePanel.g32CheckBox.doClick(0)); // as the space key does: no mouse press
        assertEquals(ImagePlus.GRAY32, imp.getType());
    }

    @Test
    public void transformBarFlipsRotatesAndSelects() throws Exception {
        image("8-bit ramp", 256, 64, 1);
        JPanel p = show("Transform");
        press(p, "Flip Horizontal", null);
        // Flipping a 256-wide ramp moves its brightest column, 255, to x = 0.
        assertEquals(255, imp.getProcessor().getPixel(0, 0));
        press(p, "Rotate Right 90", null);
        // A quarter turn swaps the dimensions: 256×64 becomes 64×256.
        assertEquals(64, imp.getWidth());
        assertEquals(256, imp.getHeight());
        press(p, "Select Image", null);
        assertNotNull(imp.getRoi());
        press(p, "Non Select Image", null);
        assertNull(imp.getRoi());
    }

    @Test
    public void adjustBarResizesTheCanvasAndOpensBrightnessContrast() throws Exception {
        image("8-bit ramp", 64, 64, 1);
        JPanel p = show("Adjust");
        // The options answer the Resize Canvas dialog: 64×64 grows to 100×80, anchored top left.
        press(p, "Resize Canvas", "width=100 height=80 position=Top-Left zero");
        assertEquals(100, imp.getWidth());
        assertEquals(80, imp.getHeight());
        press(p, "Brightnes Contrast", null);
        Window bc = window("B&C");
        assertNotNull(bc);
        edt(() -> ((ij.plugin.frame.PlugInFrame) bc).close());
    }

    @Test
    public void movieBarStepsJumpsAndAnimatesAStack() throws Exception {
        image("8-bit ramp", 64, 64, 4);
        JPanel p = show("Movie");
        press(p, "Toend Button", null);
        assertEquals(4, imp.getCurrentSlice());
        press(p, "Revue Button", null);
        waitFor(() -> imp.getCurrentSlice() == 3 && !imp.isLocked()); // a locked stack ignores the next step
        press(p, "Tobeginn Button", null);
        assertEquals(1, imp.getCurrentSlice());
        press(p, "Forward Button", null);
        waitFor(() -> imp.getCurrentSlice() == 2);
        StackWindow win = (StackWindow) imp.getWindow();
        press(p, "Start/Stop Button", null);
        // Start/Stop toggles the stack window's animation flag, so the second press must clear it.
        waitFor(() -> win.getAnimate());
        press(p, "Start/Stop Button", null);
        waitFor(() -> !win.getAnimate());
    }

    @Test
    public void overlayBarAddsHidesShowsFillsAndRemoves() throws Exception {
        image("8-bit ramp", 256, 64, 1);
        IJ.setForegroundColor(255, 255, 255);
        JPanel p = show("Overlay");
        imp.setRoi(new Roi(10, 10, 20, 20));
        press(p, "Add Overlay", null);
        // The 20×20 selection becomes the overlay's only element.
        assertEquals(1, imp.getOverlay().size());
        press(p, "Hide Overlay", null);
        assertTrue(imp.getHideOverlay());
        press(p, "Show Overlay", null);
        assertFalse(imp.getHideOverlay());
        imp.setRoi(new Roi(10, 10, 20, 20));
        press(p, "Fill Overlay Roi", null);
        // (15,15) lies inside the 10..30 selection, so Fill writes the white foreground, 255.
        assertEquals(255, imp.getProcessor().getPixel(15, 15));
        press(p, "Remove Overlay", null);
        assertNull(imp.getOverlay());
    }
}
