/*
 * Lets the user shift the red, green or blue plane of an RGB image, or of a rectangular selection,
 * by whole pixels. run saves a full copy of the image on the ImageJ clipboard, get3Planes splits
 * the pixels into the r, g and b arrays, and colorGUI builds the dialog whose buttons, spinner and
 * checkboxes drive the rest. Each arrow press changes the active plane's offset in rgbXY, and
 * align redraws the region from the stored arrays with that plane moved. Switching planes reloads
 * the arrays from the screen and clears rgbXY. On OK the pixels stay as drawn; on cancel the
 * clipboard copy is put back.
 */
package ij2x.plugin;

import ij.IJ;
import ij.ImagePlus;
import ij.WindowManager;
import ij2x.gui.GenericDialog;
import ij.gui.Roi;
import ij.plugin.PlugIn;
import ij.process.ImageProcessor;

import ij2x.util.AWTImages;
import ij2x.util.BorderlessButton;
import ij2x.util.ResourceString;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The class is its own listener for the text fields, checkboxes, spinner and buttons, so every GUI
 * event lands in the methods below and works on the instance fields that run and colorGUI set up.
 */
public class AlignRGB implements PlugIn, DocumentListener, ItemListener, ChangeListener, ActionListener {

    protected Icon icon;
    /**
     * checkBox holds the vector returned by the dialog's getCheckboxes, and its first three
     * entries are cast to the red, green and blue boxes.
     */
    protected Vector<JComponent> checkBox, lutCheckBox;

    /**
     * activePlane picks the plane that buttons and align() act on: 0 red, 1 green, 2 blue. These
     * fields are static, so the choice carries over to the next run in the same JVM.
     */
    protected static int activePlane = 0,
            index, lutColorIndex;

    /**
     * colorGUI puts these into one ButtonGroup, so at most one of them is selected at a time.
     */
    protected JCheckBox redCheckbox, greenCheckbox, blueCheckbox;

    private ButtonGroup group;

    /**
     * isShowing ends up true when the dialog closes without a cancel. isEnlarge is true when the
     * work covers the whole image, either because there is no selection or because the selection
     * spans the image exactly.
     */
    public boolean isShowing = false,
            isEnlarge = false,
            isLUT = false;

    /**
     * These are static, so the plane chosen last is preselected the next time the plugin opens in
     * the same JVM.
     */
    protected static boolean isRedChecked = true,
            isGreenChecked = false,
            isBlueChecked = false;

    public final static int DOUBLE_CLICK_THRESHOLD = 650;

    protected BevelBorder bb;

    protected Border grayBorder = BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.gray, Color.lightGray),
            lightGrayBorder = BorderFactory.createBevelBorder(BevelBorder.LOWERED, Color.lightGray, Color.lightGray);

    protected JPanel buttonPanel;
    protected JButton upButton, leftButton, rightButton, downButton, revertButton;

    protected JSpinner transParam;

    /**
     * Slot 0 of each array is a read-only label field, and slots 1 to 3 show the red, green and
     * blue offsets, so plane p uses slot p + 1.
     */
    protected JTextField[] alignvText = new JTextField[4], alignhText = new JTextField[4];

    /**
     * colorGUI uses the row named by index as the checkbox labels, and run always sets index to 0.
     */
    protected String[][] names = {{"Red", "Green", "Blue"}, {"", "", ""}};

    /**
     * This is copied from the static flags when the object is built, so the boxes start from the
     * previous run's choice.
     */
    protected boolean[] checked = {isRedChecked, isGreenChecked, isBlueChecked};

    /**
     * Step size in pixels for each arrow press, taken from the spinner. It is static, so it
     * survives between runs. At zero, every move method returns without changing anything.
     */
    protected static int param = 0;

    protected ImagePlus imp;

    /**
     * Full-image copy taken in run before any shift is made. rebuildImage restores the image from
     * it on cancel.
     */
    protected static ImagePlus clipBoard;

    protected ImageProcessor ip;

    /**
     * width and height are end coordinates, and stx and sty are start coordinates, of the region
     * being worked on. x, y and pixel are fields, so every pixel loop in the class shares them as
     * counters and scratch space.
     */
    protected int width, height, pixel, x, y, stx, sty;
    /**
     * Per-channel multipliers used by itemStateChanged. They start at 1 and revert sets them back
     * to 1.
     */
    protected int[] flag = {1, 1, 1};

    /**
     * rgbXY[p] is the [x, y] shift that align applies to plane p's stored array, and rgbXYM[p] is
     * the running total shown in the text fields. Arrow presses move both, but itemStateChanged
     * clears only rgbXY, so rgbXYM keeps counting across plane switches.
     */
    protected int[][] rgbXY = new int[3][2],
            rgbXYM = new int[3][2];

    /**
     * Region size per plane, set in get3Planes and reset on revert.
     */
    protected double[] rgbX = new double[3],
            rgbY = new double[3];

    /**
     * Indexed [x][y] in image coordinates and sized to the region's end coordinates, so cells left
     * of stx or above sty are allocated but never filled.
     */
    protected int[][] r, g, b;

    protected GridBagLayout layout;

    /**
     * Each plane's displayed total divided by the current step size, truncated to whole steps.
     */
    protected int[] hRGB = new int[3],
            vRGB = new int[3];

    protected Roi roi;

    private static ResourceBundle resources;

    private int iconIndex = 0;

    static {
        try {
            // Loads the AlignRGB bundle for the default locale when the class is first loaded; its
            // "alignrgb" key lists the icon keys that colorGUI reads. If the bundle is missing,
            // the message goes to stderr and System.exit ends the whole JVM, not just the plugin.
            resources = ResourceBundle.getBundle("ij2x.plugin.resources.AlignRGB", Locale.getDefault());
        } catch (MissingResourceException mre) {
            System.err.println("resources/AlignRGB.properties not found");
            System.exit(1);
        }
    }

    @Override
    public void run(String arg) {
        Rectangle r;

        try {
            imp = WindowManager.getCurrentImage();

            if (imp == null) {
                IJ.error(" there are no images open ");
                return;
            } else if (imp != null) {
                roi = imp.getRoi();
                r = (roi != null) ? roi.getBounds() : null;
                // For example, on a 640x480 image a selection at (0,0) of 640x480 counts as no
                // selection. One at (10,20) of 100x50 sets isEnlarge false and confines all work
                // to that rectangle.
                isEnlarge = r == null || (r.x == 0 && r.y == 0 && r.width == imp.getWidth() && r.height == imp.getHeight());
            }

            if (!isEnlarge) {
                imp.killRoi();
            }

            // false makes this a copy rather than a cut, so the image itself is not altered.
            imp.copy(false);
            clipBoard = ImagePlus.getClipboard();

            if (!isEnlarge) {
                imp.setRoi(roi);
            }

            index = 0;

            if (imp.getType() != ImagePlus.COLOR_RGB) {
                IJ.showMessage("RGB image required.");
                return;
            }

            boolean changes = imp.changes;
            get3Planes(imp);

            // showDialog() returns true when OK was pressed, so the shifted image is kept. On
            // cancel, rebuildImage restores the clipboard copy, and the image its changed flag.
            if (showDialog()) {
                return;
            }

            rebuildImage(imp, clipBoard);
            imp.changes = changes;

        } catch (Exception ex) {
            // Any exception thrown anywhere in run, including during the dialog, ends up here with
            // this one message.
            IJ.error("Error", "AlignROIRGB class not found !");
        }
    }

    void rebuildImage(ImagePlus imp, ImagePlus clipBoard) {
        try {
            // Exceptions here are caught and dropped, so a failed restore leaves the image as the
            // listeners last drew it.
            imp.setImage(clipBoard.getImage());

            if (!isEnlarge) {
                imp.setRoi(roi);
            }

            imp.updateAndDraw();

        } catch (Exception e) {
        }
    }

    /**
     * Splits the pixels under the selection, or the whole image, into separate red, green and blue
     * arrays indexed [x][y]. For example, pixel 0x123456 gives r=0x12 (18), g=0x34 (52) and b=0x56
     * (86). width and height are end coordinates rather than sizes: for a selection they are the
     * right and bottom edges, so the loops run from stx/sty up to them and the arrays, sized to
     * them, take image coordinates.
     */
    void get3Planes(ImagePlus imp) {
        ip = imp.getProcessor();
        stx = isEnlarge ? 0 : roi.getBounds().x;
        width = isEnlarge ? ip.getWidth() : roi.getBounds().width + stx;
        // rgbX and rgbY hold the region's size. With stx 10 and a selection 50 wide, width becomes
        // 60 and rgbX becomes 50.
        rgbX[0] = rgbX[1] = rgbX[2] = isEnlarge ? width : width - stx;
        sty = isEnlarge ? 0 : roi.getBounds().y;
        height = isEnlarge ? ip.getHeight() : roi.getBounds().height + sty;
        rgbY[0] = rgbY[1] = rgbY[2] = isEnlarge ? height : height - sty;
        r = new int[width][height];
        g = new int[width][height];
        b = new int[width][height];

        for (y = sty; y < height; y++) {
            for (x = stx; x < width; x++) {
                pixel = ip.getPixel(x, y);
                r[x][y] = (pixel & 0xff0000) >> 16;
                g[x][y] = (pixel & 0xff00) >> 8;
                b[x][y] = pixel & 0xff;
            }
        }

        // Marks the image as modified. run has already saved the old value.
        imp.changes = true;
    }

    boolean showDialog() {
        boolean ok = true;
        // A new ButtonGroup is made on each call, so boxes from an earlier dialog are not in it.
        group = new ButtonGroup();

        // Only index 0 builds a dialog. For any other index, ok stays true and the method returns
        // without showing anything.
        switch (index) {
            case 0:
                ok = colorGUI();
                break;
        }

        return ok;
    }

    boolean colorGUI() {
        GenericDialog gd = new GenericDialog("Align RGB Panel");
        JLabel rgbLabel = new JLabel(" Align RGB ");
        rgbLabel.setBorder(grayBorder);
        JPanel rgbPanel = new JPanel();
        rgbPanel.add(rgbLabel);
        gd.addPanel(rgbPanel, GridBagConstraints.WEST, new Insets(0, 5, 0, 10));
        JPanel checkBoxPanel = new JPanel(), controlPanel = new JPanel(), infovPanel = new JPanel(), infohPanel = new JPanel();
        layout = new GridBagLayout();
        infovPanel.setLayout(layout);
        infohPanel.setLayout(layout);
        Insets hSpace = null, vSpace = null;

        // Each row of fields sits in its own panel: column 0 holds the label, then columns 1 to 3
        // hold red, green and blue. The setText("0") after the listener is added fires the empty
        // document handlers.
        for (int i = 0; i < 4; i++) {
            alignhText[i] = new JTextField(3);
            if (i == 0) {
                alignhText[i] = new JTextField(5);
                alignhText[i].setText("Halign :");
                alignhText[i].setEditable(false);
            } else {
                alignhText[i].getDocument().addDocumentListener(this);
                alignhText[i].setText("0");
            }

            hSpace = new Insets(3, 3, 3, 3);
            addComponent(infohPanel, 0, i, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE,
                    hSpace, 0, 0, new GridBagConstraints(), layout, alignhText[i]);
        }

        for (int i = 0; i < 4; i++) {
            alignvText[i] = new JTextField(3);
            if (i == 0) {
                alignvText[i] = new JTextField(5);
                alignvText[i].setText("Valign :");
                alignvText[i].setEditable(false);
            } else {
                alignvText[i].getDocument().addDocumentListener(this);
                alignvText[i].setText("0");
            }

            vSpace = new Insets(3, 3, 3, 3);
            addComponent(infovPanel, 0, i, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTH, GridBagConstraints.NONE,
                    vSpace, 0, 0, new GridBagConstraints(), layout, alignvText[i]);
        }

        buttonPanel = new JPanel();
        int minValue = 0,
                maxValue = 100,
                defaultValue = param;
        // The 1.0 step makes Java pick the double constructor, so the model holds Double values,
        // which is what stateChanged casts to. The spinner starts at the static param, keeping the
        // last run's step.
        SpinnerNumberModel snm = new SpinnerNumberModel(defaultValue, minValue, maxValue, 1.0);
        transParam = new JSpinner(snm);
        transParam.addChangeListener(this);

        AWTImages.setImageDir("dirPlayer");
        // Each name in the "alignrgb" list is itself a key whose value tokenizes into at least
        // three icon names, and the loop loads those three images for each button. An exception
        // stops the loading with later entries left null, and its stack trace is printed.
        String[] iconAllName = ResourceString.tokenize(ResourceString.getResourceString(resources, "alignrgb"));
        Image[][] icons = new Image[iconAllName.length][3];

        try {
            for (int i = 0; i < iconAllName.length; i++) {
                for (int j = 0; j < 3; j++) {
                    icons[i][j] = ((ImageIcon) AWTImages.createIcon(this, ResourceString.tokenize(ResourceString.getResourceString(resources, iconAllName[i]))[j])).getImage();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // iconIndex is an instance counter, so the five buttons take icons 0 through 4 in this
        // order, and the resource list needs at least five keys.
        revertButton = BorderlessButton.createButton(this, revertButton, "Revert", icons[iconIndex++]);
        upButton = BorderlessButton.createButton(this, upButton, "Trans Up", icons[iconIndex++]);
        leftButton = BorderlessButton.createButton(this, leftButton, "Trans Left", icons[iconIndex++]);
        rightButton = BorderlessButton.createButton(this, rightButton, "Trans Right", icons[iconIndex++]);
        downButton = BorderlessButton.createButton(this, downButton, "Trans Down", icons[iconIndex]);

        checkBoxPanel.add(gd.addCheckboxGroupPanel(1, 3, names[index], checked));
        controlPanel.add(checkBoxPanel);

        buttonPanel.add(revertButton);
        JPanel panel = new JPanel();
        panel.setLayout(layout);
        Insets space = new Insets(3, 3, 3, 3);
        GridBagConstraints constraints = new GridBagConstraints();
        // addComponent takes the row first, so the controls form a cross around the spinner: up on
        // row 1, left, spinner and right on row 2, down on row 3. One constraints object serves
        // all five because setConstraints stores its own copy.
        addComponent(panel, 1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, space, 0, 0, constraints, layout, upButton);
        addComponent(panel, 2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, space, 0, 0, constraints, layout, leftButton);
        addComponent(panel, 2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTH, GridBagConstraints.NONE, space, 0, 0, constraints, layout, transParam);
        addComponent(panel, 2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, space, 0, 0, constraints, layout, rightButton);
        addComponent(panel, 3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTH, GridBagConstraints.NONE, space, 0, 0, constraints, layout, downButton);

        panel.setBorder(lightGrayBorder);
        checkBoxPanel.setBorder(lightGrayBorder);

        gd.addPanel(controlPanel, GridBagConstraints.CENTER, new Insets(0, 0, 0, 0));
        gd.addPanel(panel, GridBagConstraints.CENTER, new Insets(0, 0, 0, 0));
        gd.addPanel(infohPanel, GridBagConstraints.CENTER, new Insets(0, 0, 0, 0));
        gd.addPanel(infovPanel, GridBagConstraints.CENTER, new Insets(0, 0, 0, 0));
        gd.addPanel(buttonPanel, GridBagConstraints.CENTER, new Insets(5, 0, 5, 0));

        checkBox = gd.getCheckboxes();

        // The first three boxes are taken as red, green and blue, matching the order of names[0].
        redCheckbox = (JCheckBox) checkBox.elementAt(0);
        greenCheckbox = (JCheckBox) checkBox.elementAt(1);
        blueCheckbox = (JCheckBox) checkBox.elementAt(2);

        redCheckbox.addItemListener(this);
        blueCheckbox.addItemListener(this);
        greenCheckbox.addItemListener(this);

        redCheckbox.setToolTipText("Red Color");
        blueCheckbox.setToolTipText("Blue Color");
        greenCheckbox.setToolTipText("Green Color");

        // The group makes the boxes exclusive, so only one plane is active at a time.
        group.add(redCheckbox);
        group.add(greenCheckbox);
        group.add(blueCheckbox);

        // getNextBoolean is read three times, in red, green, blue order. Each value sets its box
        // and also updates the static flag that the next run starts from.
        redCheckbox.setSelected(isRedChecked = gd.getNextBoolean());
        greenCheckbox.setSelected(isGreenChecked = gd.getNextBoolean());
        blueCheckbox.setSelected(isBlueChecked = gd.getNextBoolean());

        buttonPanel.setBorder(lightGrayBorder);
        infohPanel.setBorder(lightGrayBorder);
        infovPanel.setBorder(lightGrayBorder);

        alignvText[0].setEditable(false);
        // Only the active plane's offset fields are enabled, and the label fields stay read-only.
        alignvText[1].setEnabled(isRedChecked);
        alignvText[2].setEnabled(isGreenChecked);
        alignvText[3].setEnabled(isBlueChecked);
        alignhText[0].setEditable(false);
        alignhText[1].setEnabled(isRedChecked);
        alignhText[2].setEnabled(isGreenChecked);
        alignhText[3].setEnabled(isBlueChecked);

        // The listeners registered above change ip directly, so the pixels drawn before the dialog
        // closes are the ones run keeps on OK.
        gd.showDialog();

        if (gd.wasCanceled()) {
            isShowing = false;
        } else {
            isShowing = true;
        }

        // The boxes are checked in red, green, blue order and later matches overwrite earlier
        // ones. If none is selected, activePlane keeps its previous value.
        isRedChecked = redCheckbox.isSelected();
        if (isRedChecked) {
            activePlane = 0;
        }

        isGreenChecked = greenCheckbox.isSelected();
        if (isGreenChecked) {
            activePlane = 1;
        }

        isBlueChecked = blueCheckbox.isSelected();
        if (isBlueChecked) {
            activePlane = 2;
        }

        return isShowing;
    }

    // Clears the selected plane, then redraws it shifted by its offset in rgbXY.
    void align() {
        int sx = 0, ex = 0, sy = 0, ey = 0, plane;

        // Reading from r, g and b rather than from ip means each call redraws from the same source
        // with the full offset. Three right presses of 5 give rgbXY 15 and one 15-pixel move, not
        // three 5-pixel moves of an already moved plane.
        plane = activePlane;

        if (plane == 0) {
            for (y = sty; y < height; y++) {
                for (x = stx; x < width; x++) {
                    ip.putPixel(x, y, 0 + ((g[x][y] & 0xff) << 8) + (b[x][y] & 0xff));
                }
            }

            // The branches clip the loop range so that the source index x - offset stays inside
            // the arrays. With width 100 and an x offset of +5, x runs 5..99 and reads 0..94. With
            // -5, x runs 0..94 and reads 5..99. Offsets of exactly 0 match more than one test, but
            // every matching branch gives the same range, so the first match wins. The range then
            // moves to the selection's corner stx, sty.
            if (rgbXY[0][0] >= 0 && rgbXY[0][1] >= 0) {
                sx = rgbXY[0][0];
                ex = width;
                sy = rgbXY[0][1];
                ey = height;
            } else if (rgbXY[0][0] <= 0 && rgbXY[0][1] <= 0) {
                sx = 0;
                ex = width + rgbXY[0][0];
                sy = 0;
                ey = height + rgbXY[0][1];
            } else if (rgbXY[0][0] <= 0 && rgbXY[0][1] >= 0) {
                sx = 0;
                ex = width + rgbXY[0][0];
                sy = rgbXY[0][1];
                ey = height;
            } else if (rgbXY[0][0] >= 0 && rgbXY[0][1] <= 0) {
                sx = rgbXY[0][0];
                ex = width;
                sy = 0;
                ey = height + rgbXY[0][1];
            }
            // If an offset reaches the region's size, for example +100 on a 100-wide region, sx
            // equals ex. The loop then writes nothing and the plane is left all zero.
            sx += stx;
            sy += sty;

            for (y = sy; y < ey; y++) {
                for (x = sx; x < ex; x++) {
                    ip.putPixel(x, y, ((r[x - rgbXY[0][0]][y - rgbXY[0][1]] & 0xff) << 16) + ((g[x][y] & 0xff) << 8) + (b[x][y] & 0xff));
                }
            }

        } else if (plane == 1) {
            // The green and blue branches repeat the red one, with the zeroed channel and the
            // rgbXY row changed.
            for (y = sty; y < height; y++) {
                for (x = stx; x < width; x++) {
                    ip.putPixel(x, y, ((r[x][y] & 0xff) << 16) + 0 + (b[x][y] & 0xff));
                }
            }

            if (rgbXY[1][0] >= 0 && rgbXY[1][1] >= 0) {
                sx = rgbXY[1][0];
                ex = width;
                sy = rgbXY[1][1];
                ey = height;
            } else if (rgbXY[1][0] <= 0 && rgbXY[1][1] <= 0) {
                sx = 0;
                ex = width + rgbXY[1][0];
                sy = 0;
                ey = height + rgbXY[1][1];
            } else if (rgbXY[1][0] <= 0 && rgbXY[1][1] >= 0) {
                sx = 0;
                ex = width + rgbXY[1][0];
                sy = rgbXY[1][1];
                ey = height;
            } else if (rgbXY[1][0] >= 0 && rgbXY[1][1] <= 0) {
                sx = rgbXY[1][0];
                ex = width;
                sy = 0;
                ey = height + rgbXY[1][1];
            }
            sx += stx;
            sy += sty;

            for (y = sy; y < ey; y++) {
                for (x = sx; x < ex; x++) {
                    ip.putPixel(x, y, ((r[x][y] & 0xff) << 16) + ((g[x - rgbXY[1][0]][y - rgbXY[1][1]] & 0xff) << 8) + (b[x][y] & 0xff));
                }
            }
        } else if (plane == 2) {
            for (y = sty; y < height; y++) {
                for (x = stx; x < width; x++) {
                    ip.putPixel(x, y, ((r[x][y] & 0xff) << 16) + ((g[x][y] & 0xff) << 8) + 0);
                }
            }

            if (rgbXY[2][0] >= 0 && rgbXY[2][1] >= 0) {
                sx = rgbXY[2][0];
                ex = width;
                sy = rgbXY[2][1];
                ey = height;
            } else if (rgbXY[2][0] <= 0 && rgbXY[2][1] <= 0) {
                sx = 0;
                ex = width + rgbXY[2][0];
                sy = 0;
                ey = height + rgbXY[2][1];
            } else if (rgbXY[2][0] <= 0 && rgbXY[2][1] >= 0) {
                sx = 0;
                ex = width + rgbXY[2][0];
                sy = rgbXY[2][1];
                ey = height;
            } else if (rgbXY[2][0] >= 0 && rgbXY[2][1] <= 0) {
                sx = rgbXY[2][0];
                ex = width;
                sy = 0;
                ey = height + rgbXY[2][1];
            }
            sx += stx;
            sy += sty;

            for (y = sy; y < ey; y++) {
                for (x = sx; x < ex; x++) {
                    ip.putPixel(x, y, ((r[x][y] & 0xff) << 16) + ((g[x][y] & 0xff) << 8) + (b[x - rgbXY[2][0]][y - rgbXY[2][1]] & 0xff));
                }
            }
        }

        // Repaints the window once, after all pixels are written.
        imp.updateAndDraw();
    }

    /**
     * Reloads all three arrays from the current pixels over the stx..width, sty..height range.
     */
    void updatergb() {
        for (y = sty; y < height; y++) {
            for (x = stx; x < width; x++) {
                pixel = ip.getPixel(x, y);
                r[x][y] = (pixel & 0xff0000) >> 16;
                g[x][y] = (pixel & 0xff00) >> 8;
                b[x][y] = pixel & 0xff;
            }
        }
    }

    @Override
    public synchronized void actionPerformed(ActionEvent e) {
        JButton button = (JButton) e.getSource();
        actionPerform(button);
        notify();
        align();
    }

    void actionPerform(JButton button) {
        if (button == upButton) {
            moveUp();
        } else if (button == downButton) {
            moveDown();
        } else if (button == rightButton) {
            moveRight();
        } else if (button == leftButton) {
            moveLeft();
        } else if (button == revertButton) {
            // Runs ImageJ's Revert command, then fetches the current image and its processor again
            // before reloading the arrays from them. Both offset sets, the text fields and the
            // flags then return to their starting values.
            IJ.runPlugIn("ij.plugin.Commands", "revert");
            imp = WindowManager.getCurrentImage();
            ip = imp.getProcessor();

            for (y = sty; y < height; y++) {
                for (x = stx; x < width; x++) {
                    pixel = ip.getPixel(x, y);
                    r[x][y] = (pixel & 0xff0000) >> 16;
                    g[x][y] = (pixel & 0xff00) >> 8;
                    b[x][y] = pixel & 0xff;
                }
            }

            rgbXY[1][0] = rgbXY[1][1] = rgbXY[2][0] = rgbXY[2][1] = rgbXY[0][0] = rgbXY[0][1] = 0;
            rgbXYM[1][0] = rgbXYM[1][1] = rgbXYM[2][0] = rgbXYM[2][1] = rgbXYM[0][0] = rgbXYM[0][1] = 0;
            rgbX[1] = rgbX[2] = rgbX[0] = width;
            rgbY[1] = rgbY[2] = rgbY[0] = height;

            for (int i = 1; i < 4; i++) {
                alignhText[i].setText("0");
            }
            for (int i = 1; i < 4; i++) {
                alignvText[i].setText("0");
            }

            flag[0] = flag[1] = flag[2] = 1;
        }
    }

    /**
     * Image y grows downward, so up subtracts the step. vRGB holds the total in whole steps by
     * integer division: a total of -7 with step 3 gives -2. The early return on a zero step also
     * keeps that division from dividing by zero.
     */
    void moveUp() {
        if (param == 0) {
            return;
        }

        rgbXY[activePlane][1] -= param;
        rgbXYM[activePlane][1] -= param;

        if (activePlane == 0) {
            alignvText[1].setText(new StringBuilder().append(rgbXYM[activePlane][1]).toString());
            vRGB[0] = rgbXYM[activePlane][1] / param;
        } else if (activePlane == 1) {
            alignvText[2].setText(new StringBuilder().append(rgbXYM[activePlane][1]).toString());
            vRGB[1] = rgbXYM[activePlane][1] / param;
        } else if (activePlane == 2) {
            alignvText[3].setText(new StringBuilder().append(rgbXYM[activePlane][1]).toString());
            vRGB[2] = rgbXYM[activePlane][1] / param;
        }
    }

    /**
     * Mirrors moveUp, adding the step to the y offset.
     */
    void moveDown() {
        if (param == 0) {
            return;
        }

        rgbXY[activePlane][1] += param;
        rgbXYM[activePlane][1] += param;

        if (activePlane == 0) {
            alignvText[1].setText(new StringBuilder().append(rgbXYM[activePlane][1]).toString());
            vRGB[0] = rgbXYM[activePlane][1] / param;
        } else if (activePlane == 1) {
            alignvText[2].setText(new StringBuilder().append(rgbXYM[activePlane][1]).toString());
            vRGB[1] = rgbXYM[activePlane][1] / param;
        } else if (activePlane == 2) {
            alignvText[3].setText(new StringBuilder().append(rgbXYM[activePlane][1]).toString());
            vRGB[2] = rgbXYM[activePlane][1] / param;
        }
    }

    /**
     * With red active and a step of 5 pressed twice, rgbXY[0][0] becomes 10, the red H field shows
     * 10 and hRGB[0] is 2.
     */
    void moveRight() {
        if (param == 0) {
            return;
        }

        rgbXY[activePlane][0] += param;
        rgbXYM[activePlane][0] += param;

        if (activePlane == 0) {
            alignhText[1].setText(new StringBuilder().append(rgbXYM[activePlane][0]).toString());
            hRGB[0] = rgbXYM[activePlane][0] / param;
        } else if (activePlane == 1) {
            alignhText[2].setText(new StringBuilder().append(rgbXYM[activePlane][0]).toString());
            hRGB[1] = rgbXYM[activePlane][0] / param;
        } else if (activePlane == 2) {
            alignhText[3].setText(new StringBuilder().append(rgbXYM[activePlane][0]).toString());
            hRGB[2] = rgbXYM[activePlane][0] / param;
        }
    }

    /**
     * Mirrors moveRight, subtracting the step from the x offset.
     */
    void moveLeft() {
        if (param == 0) {
            return;
        }

        rgbXY[activePlane][0] -= param;
        rgbXYM[activePlane][0] -= param;

        if (activePlane == 0) {
            alignhText[1].setText(new StringBuilder().append(rgbXYM[activePlane][0]).toString());
            hRGB[0] = rgbXYM[activePlane][0] / param;
        } else if (activePlane == 1) {
            alignhText[2].setText(new StringBuilder().append(rgbXYM[activePlane][0]).toString());
            hRGB[1] = rgbXYM[activePlane][0] / param;
        } else if (activePlane == 2) {
            alignhText[3].setText(new StringBuilder().append(rgbXYM[activePlane][0]).toString());
            hRGB[2] = rgbXYM[activePlane][0] / param;
        }

    }

    @Override
    public void stateChanged(ChangeEvent e) {
        JSpinner spinner = (JSpinner) e.getSource();
        if (spinner == transParam) {
            spinner = transParam;
        }

        Double s = (Double) spinner.getValue();
        param = s.intValue();
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        JCheckBox selBox = (JCheckBox) e.getItem();
        setFields(selBox);

        updatergb();

        for (y = sty; y < height; y++) {
            for (x = stx; x < width; x++) {
                // flag * value & 0xff groups as (flag * value) & 0xff. With every flag at 1, each
                // pixel is written back unchanged.
                ip.putPixel(x, y, ((flag[0] * r[x][y] & 0xff) << 16) + ((flag[1] * g[x][y] & 0xff) << 8) + (flag[2] * b[x][y] & 0xff));
            }
        }

        rgbXY[0][0] = rgbXY[0][1] = rgbXY[1][0] = rgbXY[1][1] = rgbXY[2][0] = rgbXY[2][1] = 0;
        imp.updateAndDraw();
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
    }

    /**
     * Sets activePlane from the box and enables only that plane's two offset fields, in slot plane
     * + 1. A box other than the three changes nothing.
     */
    void setFields(JCheckBox selBox) {
        if (selBox == redCheckbox) {
            activePlane = 0;
            alignvText[0].setEditable(false);
            alignvText[1].setEnabled(true);
            alignvText[2].setEnabled(false);
            alignvText[3].setEnabled(false);
            alignhText[0].setEditable(false);
            alignhText[1].setEnabled(true);
            alignhText[2].setEnabled(false);
            alignhText[3].setEnabled(false);
        } else if (selBox == greenCheckbox) {
            activePlane = 1;
            alignvText[0].setEditable(false);
            alignvText[1].setEnabled(false);
            alignvText[2].setEnabled(true);
            alignvText[3].setEnabled(false);
            alignhText[0].setEditable(false);
            alignhText[1].setEnabled(false);
            alignhText[2].setEnabled(true);
            alignhText[3].setEnabled(false);
        } else if (selBox == blueCheckbox) {
            activePlane = 2;
            alignvText[0].setEditable(false);
            alignvText[1].setEnabled(false);
            alignvText[2].setEnabled(false);
            alignvText[3].setEnabled(true);
            alignhText[0].setEditable(false);
            alignhText[1].setEnabled(false);
            alignhText[2].setEnabled(false);
            alignhText[3].setEnabled(true);
        }
    }

    /**
     * Here width and height are the grid span and shadow the fields of the same name. row goes to
     * gridy and col goes to gridx.
     */
    private final void addComponent(JPanel panel, int row, int col, int width, int height,
            double weightx, double weighty,
            int anchor, int fill,
            Insets insets, int ipadx, int ipady,
            GridBagConstraints constraint, GridBagLayout layout, Component comp) {

        constraint.gridx = col;
        constraint.gridy = row;
        constraint.gridwidth = width;
        constraint.gridheight = height;
        constraint.weightx = weightx;
        constraint.weighty = weighty;
        constraint.anchor = anchor;
        constraint.fill = fill;
        constraint.insets = insets;
        constraint.ipadx = ipadx;
        constraint.ipady = ipady;

        layout.setConstraints(comp, constraint);
        panel.add(comp);
    }

}
