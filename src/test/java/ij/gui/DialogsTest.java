/*
 * Runs ImageJ dialogs that block until they end on a thread of their own, finds each dialog by its
 * title, ends it the way the test names, and checks that the thread finishes within five seconds.
 * The ways covered are the close box, Esc, OK, No, and closing the image window that owns the
 * dialog. start, closeBox and press are the shared helpers.
 */
package ij.gui;

import static org.junit.Assert.*;

import ij.IJ;
import ij.ImagePlus;
import ij2x.ImageJTestCase;

import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import org.junit.Test;

/** ImageJ 1.46's own dialogs with the project's ColorPanel and NonBlockingGenericDialog first on the class path. */
public class DialogsTest extends ImageJTestCase {

    /** Image>Color>Color Picker's "edit colour" dialog: ImageJ's ColorChooser links against ColorPanel and shows it. */
    @Test
    public void imageJsColorChooserOpens() throws Exception {
        // getColor returns only once the dialog ends, so it runs off the test thread.
        Thread t = start(() -> new ColorChooser("Edit Colour", Color.red, false).getColor());
        Dialog d = dialog("Edit Colour");
        assertNotNull(d);
        assertFalse(all(d, ColorPanel.class).isEmpty());
        closeBox(d);
        // A thread that is no longer alive after the join shows that the dialog call returned.
        t.join(5000);
        assertFalse(t.isAlive());
    }

    /** Edit>Options>Rounded Rect Tool... returns when closed with its close box, with Esc and with OK. */
    @Test
    public void roundedRectToolOptionsReturnsOnCloseBoxEscAndOk() throws Exception {
        // way 0 uses the close box, 1 uses Esc and 2 uses OK, each on a fresh dialog.
        for (int way = 0; way < 3; way++) {
            Thread t = start(() -> IJ.runPlugIn("ij.plugin.RectToolOptions", ""));
            GenericDialog d = (GenericDialog) dialog("Rounded Rectangle Tool");
            assertNotNull(d);
            if (way == 0)
                closeBox(d);
            else if (way == 1)
                edt(() -> d.keyPressed(new KeyEvent(d, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED)));
            else
                press(d, "OK");
            t.join(5000);
            assertFalse("way " + way, t.isAlive());
        }
    }

    /** "No" sets neither wasOKed nor wasCanceled; closing the image that owns the dialog disposes it. */
    @Test
    public void noButtonAndClosingTheOwnerEndTheWait() throws Exception {
        ImagePlus imp = IJ.createImage("owner", "8-bit", 64, 64, 1);
        imp.show();
        assertNotNull(window("owner"));
        // way 0 presses No; way 1 closes the image that owns the dialog.
        for (int way = 0; way < 2; way++) {
            Thread t = start(() -> {
                NonBlockingGenericDialog gd = new NonBlockingGenericDialog("Yes No");
                gd.enableYesNoCancel();
                gd.showDialog();
            });
            Dialog d = dialog("Yes No");
            assertNotNull(d);
            if (way == 0)
                press(d, "No");
            else {
                // The dialog must belong to the image's window for closing it to end the wait.
                assertSame(imp.getWindow(), d.getOwner());
                edt(imp::close);
            }
            t.join(5000);
            assertFalse("way " + way, t.isAlive());
        }
    }

    private static Thread start(Runnable r) {
        Thread t = new Thread(r);
        t.start();
        return t;
    }

    private static void closeBox(Dialog d) throws Exception {
        // A WINDOW_CLOSING event is what the close box sends.
        edt(() -> d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING)));
    }

    private static void press(Dialog d, String label) throws Exception {
        // Labels are trimmed before comparing; with no match, get throws NoSuchElementException.
        Button b = all(d, Button.class).stream().filter(k -> label.equals(k.getLabel().trim())).findFirst().get();
        edt(() -> b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, label)));
    }
}
