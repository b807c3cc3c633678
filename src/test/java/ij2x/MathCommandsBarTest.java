/*
 * Drives the Math Commands Bar as a user would and checks each button's result on a shown image,
 * and that the bar reopens where it was closed. Each button is clicked on a separate thread whose
 * name starts with "Run$_", with macro options that answer the dialog the command opens. The
 * static frame is set by open and shared by close and by both tests, so open must run before
 * either uses it.
 */
package ij2x;

import static org.junit.Assert.*;

import ij.IJ;
import ij.ImagePlus;
import ij.Macro;
import ij.WindowManager;
import ij.text.TextWindow;

import java.awt.Color;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JFrame;

import org.junit.Test;

public class MathCommandsBarTest extends ImageJTestCase {

    /**
     * The bar found by the last call to open; left unchanged if that call finds no showing bar.
     */
    private static JFrame frame;

    /**
     * Runs the plugin on the event thread and then scans every window for a showing JFrame with
     * the bar's title; the last match wins.
     */
    private static JFrame open() throws Exception {
        edt(new Runnable() { public void run() {
            IJ.runPlugIn("ij2x.Math_Commands_Bar", "");
            for (Window w : Window.getWindows())
                if (w.isShowing() && w instanceof JFrame && "Math Commands Bar".equals(((JFrame) w).getTitle()))
                    frame = (JFrame) w;
        }});
        return frame;
    }

    private static void close(final JFrame bar) throws Exception {
        edt(new Runnable() { public void run() {
            bar.dispatchEvent(new WindowEvent(bar, WindowEvent.WINDOW_CLOSING));
        }});
    }

    /** Presses and clicks the button as the mouse does, on a macro thread that answers the dialogs. */
    private static void click(final JButton b, final String options) throws Exception {
        // The bar object itself is the button's first action listener, so its mouse and action
        // handlers can be called directly.
        final Math_Commands_Bar bar = (Math_Commands_Bar) b.getActionListeners()[0];
        Thread t = new Thread(new Runnable() { public void run() {
            // Macro options are keyed by thread, so only dialogs opened on this thread read them,
            // and only because its name starts with "Run$_".
            Macro.setOptions(Thread.currentThread(), options);
            bar.mousePressed(new MouseEvent(b, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false));
            bar.actionPerformed(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, ""));
        }}, "Run$_math");
        t.start();
        // The timed join lets a dialog left open fail the check after ten seconds instead of
        // hanging the run.
        t.join(10000);
    }

    @Test
    public void eachButtonRunsItsCommandOnTheCurrentImage() throws Exception {
        open();
        Map<String, JButton> buttons = new HashMap<String, JButton>();
        for (java.awt.Component c : ((Container) frame.getContentPane().getComponent(0)).getComponents())
            buttons.put(((JButton) c).getToolTipText(), (JButton) c);
        // The buttons are keyed by tooltip, so two buttons sharing a tooltip would leave fewer
        // than 12 entries.
        assertEquals(12, buttons.size());

        ImagePlus imp = IJ.createImage("math", "8-bit black", 8, 8, 1);
        imp.show();
        window("math");
        // Each row holds a tooltip, the dialog answer and the expected pixel for an image filled
        // with 100. Min raises pixels below 150 to 150 and Max lowers those above 50 to 50. Gamma
        // 0.5 gives 255·(100/255)^0.5 ≈ 159.7, stored as 159.
        Object[][] cases = {
            {"Add Dyadic Image", "value=6", 106}, {"Sub Dyadic Image", "value=6", 94},
            {"Mul Dyadic Image", "value=2", 200}, {"Div Dyadic Image", "value=4", 25},
            {"And Dyadic Image", "value=110", 4}, {"Or Dyadic Image", "value=110", 102},
            {"Xor Image", "value=110", 98}, {"Min Dyadic Image", "value=150", 150},
            {"Max Dyadic Image", "value=50", 50}, {"Gamma Image", "value=0.5", 159}};
        for (Object[] c : cases) {
            // Refilling with 100 before each case makes every expected value depend on its own
            // operation alone.
            imp.getProcessor().setValue(100);
            imp.getProcessor().fill();
            click(buttons.get(c[0]), (String) c[1]);
            assertEquals((String) c[0], c[2], imp.getProcessor().getPixel(0, 0));
        }

        // Adding the image to itself with "create" puts the sum in a new window, "Result of math",
        // and leaves the source unchanged.
        click(buttons.get("Image Calculator"), "image1=math operation=Add image2=math create");
        ImagePlus result = WindowManager.getImage("Result of math");
        assertNotNull("Image Calculator made its result", result);
        result.close();

        click(buttons.get("Show Info ..."), "");
        Frame info = (Frame) window("Info for math");
        assertNotNull("Show Info opened", info);
        ((TextWindow) info).close();
        // With changes cleared, close does not stop at a save prompt.
        imp.changes = false;
        imp.close();
        close(frame);
    }

    @Test
    public void reopensWhereItWasClosed() throws Exception {
        final JFrame first = open();
        edt(new Runnable() { public void run() { first.setLocation(123, 456); }});
        // Without a window manager Java learns the window's place from X late: the move is done
        // once the screen shows the bar there and Java reports it there.
        Robot robot = new Robot();
        boolean placed = false;
        // Polls up to 50 times, 100 ms apart, until both the screen pixel and Java's reported
        // location agree.
        for (int i = 0; i < 50 && !placed; i++, Thread.sleep(100))
            placed = onScreen(robot, true) && first.getLocation().equals(new java.awt.Point(123, 456));
        assertTrue("the moved bar is on the screen at 123,456", placed);
        close(first);
        assertFalse(first.isShowing());
        // Once closed, the sampled point must read black again; only then does reopening prove
        // anything.
        assertTrue(onScreen(robot, false));
        open();
        // open does not move the bar, so it is seen at 123,456 only if it reopens where it was
        // closed.
        assertTrue("the bar is on the screen at 123,456", onScreen(robot, true));
        close(frame);
    }

    /** Waits up to five seconds until the screen shows (or no longer shows) a window at 123,456. */
    private static boolean onScreen(Robot robot, boolean shown) throws Exception {
        // Samples the point 270 right and 17 down of the bar's corner. It returns true when black
        // there differs from shown: a non-black pixel means the bar is present, and black means
        // the bare screen.
        for (int i = 0; i < 50; i++, Thread.sleep(100))
            if (robot.getPixelColor(123 + 270, 456 + 17).equals(Color.black) != shown)
                return true;
        return false;
    }
}
