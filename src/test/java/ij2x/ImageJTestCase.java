package ij2x;

import ij.IJ;
import ij.ImageJ;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;

/**
 * Starts the real ImageJ 1.46 once for all tests (Xvfb gives the display). The project's
 * classes come first on the test class path, so its ij.* copies replace ImageJ's.
 */
public abstract class ImageJTestCase {

    @BeforeClass
    public static void startImageJ() {
        if (IJ.getInstance() == null)
            new ImageJ();
    }

    /** Runs r on the event thread and waits until it and the events before it are done. */
    protected static void edt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /** Waits up to five seconds for a showing window with this title; null if none comes. */
    protected static Window window(String title) throws Exception {
        for (int i = 0; i < 50; i++) {
            for (Window w : Window.getWindows())
                if (w.isShowing() && title.equals(w instanceof Frame ? ((Frame) w).getTitle()
                        : w instanceof Dialog ? ((Dialog) w).getTitle() : null))
                    return w;
            Thread.sleep(100);
        }
        return null;
    }

    /** Waits up to five seconds for a showing dialog with this title; null if none comes. */
    protected static Dialog dialog(String title) throws Exception {
        return (Dialog) window(title);
    }

    /** The components of a class in c and under it, depth first. */
    protected static <T> List<T> all(Component c, Class<T> type) {
        List<T> found = new ArrayList<T>();
        if (type.isInstance(c))
            found.add(type.cast(c));
        if (c instanceof Container)
            for (Component k : ((Container) c).getComponents())
                found.addAll(all(k, type));
        return found;
    }
}
