/*
 * Rotates an ImageJ image, a stack, or the area inside its selection by an angle picked in a
 * dialog, with optional interpolation, background fill and enlarging of the canvas so the result
 * fits. setup records the image, its canvas view and whether enlarging is allowed. showDialog
 * builds the dialog; while it is open, the slider and spinner listeners draw a rotated outline on
 * the canvas, and preview runs add a grid overlay. After OK the filter runner calls run per image
 * or slice, which enlarges the canvas once and then rotates. The angle and options are static, so
 * they carry over to the next use.
 */
package ij2x.plugin.filter;

import ij.IJ;
import ij.ImagePlus;
import ij.Undo;
import ij.gui.DialogListener;
import ij2x.gui.GenericDialog;
import ij.gui.ImageCanvas;
import ij.gui.Roi;
import ij.gui.Toolbar;
import ij.plugin.filter.ExtendedPlugInFilter;
import ij.plugin.filter.PlugInFilterRunner;
import ij.process.ImageProcessor;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class RotateAll implements ExtendedPlugInFilter, DialogListener, ChangeListener {

    /**
     * PARALLELIZE_STACKS lets run execute on several threads, one slice each, which is why the
     * enlarge step in run is synchronized; showDialog later adds KEEP_PREVIEW or NO_CHANGES.
     */
    private int flags = DOES_ALL | SUPPORTS_MASKING | PARALLELIZE_STACKS;
    /**
     * Static so the last angle is offered again next time; it follows the slider and spinner while
     * the dialog is open.
     */
    private static double angle;
    /**
     * Angle last confirmed with OK; a cancelled dialog puts angle back to this value.
     */
    private static double curAngle;
    /**
     * Angle the outline was last drawn at, starting at 0, so stateChanged can rotate the outline
     * by the difference only.
     */
    private double oldangle;
    private static boolean interpolate = true;
    private static boolean fillWithBackground;
    private static boolean enlarge;
    private static int gridLines = 1;
    private ImagePlus imp;
    private int bitDepth;
    /**
     * True when there is no selection or the selection covers the whole image; only then is the
     * enlarge option shown.
     */
    boolean canEnlarge;
    /**
     * Set once the canvas has been enlarged, after which run must take processors from the resized
     * image.
     */
    boolean isEnlarged;
    boolean isChanged;
    private JSlider jslider;
    private JSpinner jspinner;
    private JCheckBox interpolateBox;
    private JCheckBox bgCb;
    private JCheckBox enlargeCb;
    private JCheckBox interpolateCb;
    private Vector<JComponent> slider;
    private Vector<JComponent> spinner;
    private Vector<JComponent> checkBoxes;
    private GenericDialog gd;
    private PlugInFilterRunner pfr;
    private BevelBorder bb;
    private Border grayBorder
            = BorderFactory.createBevelBorder(BevelBorder.RAISED,
                    Color.gray, Color.lightGray);
    private Roi roi;
    /**
     * Canvas graphics taken once in setup; drawRotatedRoi leaves its rotation on this object, so
     * later calls build on it.
     */
    private Graphics g;
    private double[] matrix = new double[6];
    private double rx = 0d;
    private double ry = 0d;
    private double rw = 0d;
    private double rh = 0d;

    /**
     * Zoom and visible source area, used to turn image coordinates into screen coordinates for the
     * outline.
     */
    private double mag;
    protected Rectangle srcRect;
    private ImageCanvas ic;

    public int setup(String arg, ImagePlus imp) {
        this.imp = imp;
        if (imp != null) {
            bitDepth = imp.getBitDepth();
            ic = imp.getCanvas();
            // An image without a window, as in batch mode, has no canvas to draw the outline on.
            if (ic != null) {
                g = ic.getGraphics();
                srcRect = ic.getSrcRect();
                mag = ic.getMagnification();
            }
            roi = imp.getRoi();

            Rectangle r = roi != null ? roi.getBounds() : null;
            // A selection at (0,0) exactly the size of the image counts the same as no selection.
            canEnlarge = r == null || (r.x == 0 && r.y == 0 && r.width == imp.getWidth() && r.height == imp.getHeight());
        }
        return flags;
    }

    public void run(ImageProcessor ip) {
        // Enlarging happens only on the run after OK, never during preview.
        if (enlarge && gd.wasOKed()) {
            // With parallel stack processing several threads arrive here; the lock plus the
            // isEnlarged check let only the first one resize the canvas.
            synchronized (this) {
                if (!isEnlarged) {
                    if (imp.getStackSize() == 1) {
                        // A single image gets one compound undo covering both the canvas change
                        // and the rotation; it is closed at the end of run.
                        Undo.setup(Undo.COMPOUND_FILTER, imp);
                    }
                    IJ.run("Select All");
                    Roi roi = imp.getRoi();
                    Rectangle r = roi.getBounds();
                    IJ.showStatus("Enlarging...");
                    // The new square side is the image diagonal, so every angle fits: a 300 x 400
                    // image becomes 500 x 500.
                    double radius = Math.sqrt(r.width * r.width + r.height * r.height);
                    IJ.run("Canvas Size...", "width=" + radius + " height=" + radius
                            + " position=Center " + (fillWithBackground ? "" : "zero"));
                    IJ.showStatus("Rotating...");
                    isEnlarged = true;
                }
            }
        }
        // The processor passed in belongs to the image before enlarging, so the current one is
        // fetched again, by slice number for stacks.
        if (isEnlarged) {
            int slice = pfr.getSliceNumber();
            if (imp.getStackSize() == 1) {
                ip = imp.getProcessor();
            } else {
                ip = imp.getStack().getProcessor(slice);
            }
        }
        ip.setInterpolate(interpolate);

        // Background fill is offered only for 8-bit, using the nearest palette index, and RGB;
        // without it the uncovered corners become 0.
        if (fillWithBackground) {
            Color bgc = Toolbar.getBackgroundColor();
            if (bitDepth == 8) {
                ip.setBackgroundValue(ip.getBestIndex(bgc));
            } else if (bitDepth == 24) {
                ip.setBackgroundValue(bgc.getRGB());
            }
        } else {
            ip.setBackgroundValue(0.0);
        }
        ip.rotate(angle);

        // During preview a grid overlay helps judge alignment; showDialog removes it when the
        // dialog closes.
        if (!gd.wasOKed()) {
            drawGridLines(gridLines);
        }

        // Because showDialog set NO_CHANGES for a single enlarged image, the change flag, redraw
        // and undo end are done here instead.
        if (isEnlarged && imp.getStackSize() == 1) {
            imp.changes = true; // mark the enlarged image as modified
            imp.updateAndDraw();
            Undo.setup(Undo.COMPOUND_FILTER_DONE, imp);
        }
    }

    void enlargeCanvas() {
        imp.unlock();
        if (imp.getStackSize() == 1) {
            Undo.setup(Undo.COMPOUND_FILTER, imp);
        }
        IJ.run("Select All");
        Roi roi = imp.getRoi();
        Rectangle r = roi.getBounds();
        IJ.showStatus("Enlarging...");

        double radius = Math.sqrt(r.width * r.width + r.height * r.height);
        IJ.run("Canvas Size...", "width=" + radius + " height=" + radius + " position=Center "
                + (fillWithBackground ? "" : "zero"));
        IJ.showStatus("Rotating...");
    }

    /**
     * Draws the given number of vertical and horizontal lines, evenly spaced with half a spacing
     * at each edge: width 200 and 2 lines puts vertical lines at 50 and 150. Zero removes the
     * overlay, and nothing happens without a canvas.
     */
    void drawGridLines(int lines) {
        if (ic == null) {
            return;
        }
        if (lines == 0) {
            ic.setOverlay(null);
            return;
        }
        GeneralPath path = new GeneralPath();
        float width = imp.getWidth();
        float height = imp.getHeight();
        float xinc = width / lines;
        float yinc = height / lines;
        float xstart = xinc / 2f;
        float ystart = yinc / 2f;
        for (int i = 0; i < lines; i++) {
            path.moveTo(xstart + xinc * i, 0f);
            path.lineTo(xstart + xinc * i, height);
            path.moveTo(0f, ystart + yinc * i);
            path.lineTo(width, ystart + yinc * i);
        }
        imp.setOverlay(path, Roi.getColor(), null);

    }

    /**
     * Builds the dialog, blocks until it closes, then turns the answer into the flags returned to
     * the runner. The order of fields and checkboxes here must match the reading order in
     * dialogItemChanged.
     */
    public int showDialog(ImagePlus imp, String command, PlugInFilterRunner pfr) {
        this.pfr = pfr;
        gd = new GenericDialog("Rotate", IJ.getInstance());
        String angleLabel = "Angle:";

        int min = 0;
        int max = 360;
        // The slider takes whole degrees, so a fractional stored angle is shown truncated.
        int value = (int) angle;
        int minor = 45;
        int major = 90;
        int width = 164;
        int height = 58;
        int stepSize = 1;
        boolean paintTicks = true;
        boolean paintLabels = true;

        JPanel transformPanel = new JPanel();
        JLabel transformLabel = new JLabel(" Rotate ");
        transformPanel.add(transformLabel);
        transformLabel.setBorder(grayBorder);

        gd.addPanel(
                transformPanel,
                GridBagConstraints.WEST,
                new Insets(5, 5, 5, 5));

        gd.addJSlider(
                angleLabel,
                min, max,
                value,
                major,
                minor,
                paintTicks,
                paintLabels,
                width,
                height,
                stepSize);

        gd.addNumericField("Grid Lines: ", gridLines, 0);
        gd.addCheckbox("Interpolate", interpolate);
        spinner = gd.getSpinners();
        slider = gd.getSliders();
        jspinner = (JSpinner) spinner.elementAt(0);
        jslider = (JSlider) slider.elementAt(0);
        // Slider and spinner changes go to stateChanged, which redraws the rotated outline live.
        jslider.addChangeListener(this);
        jspinner.addChangeListener(this);

        // These two checkboxes are added under the same conditions that dialogItemChanged tests,
        // so both sides agree on how many booleans there are.
        if (bitDepth == 8 || bitDepth == 24) {
            gd.addCheckbox("Fill with Background Color", fillWithBackground);
        }
        if (canEnlarge) {
            gd.addCheckbox("Enlarge Image to Fit Result", enlarge);
        } else {
            // Turns a remembered enlarge setting off when the current selection makes enlarging
            // impossible.
            enlarge = false;
        }
        gd.addPreviewCheckbox(pfr);
        gd.addDialogListener(this);

        checkBoxes = gd.getCheckboxes();
        // Interpolate is the first checkbox added, so it is taken at index 0.
        interpolateBox = (JCheckBox) checkBoxes.elementAt(0);
        interpolateBox.addChangeListener(this);

        gd.showDialog(); // user input (or previews) ...

        // Clears the preview grid whatever the outcome.
        drawGridLines(0);

        if (gd.wasCanceled()) {
            angle = curAngle;
            return DONE;
        }
        curAngle = angle;
        // Without enlarging, an existing preview can stand as the final result; with enlarging on
        // a single image, run handles changes and undo itself.
        if (!enlarge) {
            flags |= KEEP_PREVIEW;
        } else if (imp.getStackSize() == 1) {
            flags |= NO_CHANGES;
        }
        return IJ.setupDialog(imp, flags);

    }

    /**
     * Draws the selection outline, or the image border when there is none, rotated by the given
     * degrees about the centre of its bounds. Points are scaled by the zoom, rounded to pixels and
     * shifted by the visible area's origin. The shift is undone afterwards but the rotation stays
     * on the shared Graphics, so each call adds to earlier ones; stateChanged therefore passes
     * only the change in angle.
     */
    void drawRotatedRoi(double angle) {
        Graphics2D g2D = (Graphics2D) g;
        Polygon p = new Polygon();
        double ax = 0d;
        double ay = 0d;
        int type = 0;

        // Without a roi, "p" holds the four corners of the image.
        int npoints = 4;

        double x;
        double y;
        double width;
        double height;

        if (roi != null) {
            p = roi.getPolygon();
            npoints = p.npoints;
            Rectangle r = roi.getBounds();
            x = r.x;
            y = r.y;
            width = r.width;
            height = r.height;
            type = roi.getType();
        } else {
            x = 0d;
            y = 0d;
            width = imp.getWidth();
            height = imp.getHeight();
            type = Roi.RECTANGLE;
            p = new Roi(0, 0, imp.getWidth(), imp.getHeight()).getPolygon();
        }

        AffineTransform at;
        at = new AffineTransform();
        double xcenter = x + width / 2d;
        double ycenter = y + height / 2d;
        xcenter = xcenter * mag;
        ycenter = ycenter * mag;

        double[] xa = new double[npoints];
        double[] ya = new double[npoints];
        int[] xam = new int[npoints];
        int[] yam = new int[npoints];
        for (int i = 0; i < npoints; i++) {
            xa[i] = p.xpoints[i] * mag;
            ya[i] = p.ypoints[i] * mag;
            xam[i] = (int) Math.round(xa[i]);
            yam[i] = (int) Math.round(ya[i]);
        }

        g2D.translate(-srcRect.x * mag, -srcRect.y * mag);
        at.setToRotation(angle * (Math.PI / 180d), xcenter, ycenter);

        g2D.transform(at);
        g2D.setColor(Roi.getColor());
        g2D.drawPolygon(xam, yam, npoints);
        g2D.translate(srcRect.x * mag, srcRect.y * mag);
        imp.draw();

    }

    /**
     * Called on each dialog change and on OK; values must be read in the order added: grid count,
     * Interpolate, then the optional checkboxes.
     */
    public boolean dialogItemChanged(ij.gui.GenericDialog gd, AWTEvent e) {
        angle = jslider.getValue();
        gridLines = (int) gd.getNextNumber();
        // An unparsable grid count returns false so the input is not accepted; the error shows
        // only when OK was pressed.
        if (gd.invalidNumber()) {
            if (gd.wasOKed()) {
                IJ.error("Angle is invalid.");
            }
            return false;
        }
        interpolate = interpolateBox.isSelected();
        // Interpolate was already read from the box itself; this call only moves the reader past
        // it so the following booleans line up.
        gd.getNextBoolean();
        if (bitDepth == 8 || bitDepth == 24) {
            fillWithBackground = gd.getNextBoolean();
        }
        if (canEnlarge) {
            enlarge = gd.getNextBoolean();
        }
        return true;
    }

    public void setNPasses(int nPasses) {
    }

    /**
     * Synchronized because slider, spinner and checkbox events all update angle and oldangle.
     */
    public synchronized void stateChanged(ChangeEvent e) {
        if (e.getSource() instanceof JSlider) {
            angle = jslider.getValue();
        } else if (e.getSource() instanceof JSpinner) {
            // Spinner values arrive as objects and are unboxed to whole degrees.
            angle = (int) jspinner.getValue();
        }
        double difangle = angle - oldangle;
        // Nothing is drawn when the angle has not moved, as on an Interpolate box event, or when
        // there is no canvas.
        if (difangle != 0 && ic != null) {
            drawRotatedRoi(difangle);
        }
        oldangle = angle;
    }
}
