/*
 * Shifts the current image, or every slice of its stack, by an X and Y offset inside an output
 * canvas whose size the user sets, filling the uncovered area with a background value. run takes
 * the current image and calls showDialog, which collects the shift, size, options and title into
 * mostly static fields. It then chooses createNewStack for a multi-slice stack or translate
 * otherwise. Both paths resize a copy to fix the output size, fill it and insert the source at the
 * truncated shift. The static fields keep the last settings for the next run, and while the dialog
 * is open the document and focus listeners track the shifts and reset the size fields.
 */
package ij2x.plugin;

import ij.IJ;
import ij.ImagePlus;
import ij.ImageStack;
import ij.WindowManager;
import ij2x.gui.GenericDialog;
import ij.gui.Roi;
import ij.gui.Toolbar;
import ij.plugin.PlugIn;
import ij.process.ImageProcessor;
import ij.util.Tools;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

public class Translator implements PlugIn, DocumentListener, FocusListener {
    private ImagePlus imp;
    private static String xstr = "0.5";
    private static String ystr = "0.5";
    /**
     * Output size from the last dialog; a width of 0 makes showDialog default to the selection
     * width.
     */
    private static int newWidth, newHeight;
    private static boolean newWindow = true;
    private static boolean fillWithBackground;
    /**
     * Stack options are read from the dialog only when the image has more than one slice, so
     * otherwise they keep their last values.
     */
    private static boolean processStack = true;
    /**
     * When true each stack slice is shifted further than the one before; when false all slices get
     * the same shift.
     */
    private static boolean processMove = true;
    /**
     * Shift in pixels, kept across runs as the spinners' start values; showDialog caps each at the
     * selection width or height.
     */
    private static double xtrans = 0.0;
    private static double ytrans = 0.0;
    private String title = "Untitled";
    private Vector<JComponent> fields;
    /**
     * Pixel value used to fill uncovered areas; showDialog sets it only for 8-bit and RGB images,
     * so other depths keep its earlier value.
     */
    private double bgValue;
    private boolean constrainAspectRatio = true;
    private JTextField widthField;
    private JTextField heightField;
    /**
     * Documents of the four listened fields by slot: 0 X shift, 1 Y shift, 2 width, 3 height;
     * textFieldUpdate maps an event back to its field through this slot.
     */
    private Document[] doc = new Document[4];
    /**
     * Bounds of the processor's ROI, or the whole image when there is none, taken in showDialog
     * and used later by the listener.
     */
    private Rectangle r;
    /**
     * Component that last gained focus; textFieldUpdate acts on a shift field only while that
     * field has focus.
     */
    private Object fieldWithFocus;
    private JFormattedTextField xtextField;
    private JFormattedTextField ytextField;
    private JSpinner xspinner;
    private JSpinner yspinner;
    private Vector<JComponent> spinnerFields = new Vector<>();
    private Vector<JComponent> spinners = new Vector<>();

    private BevelBorder bb;
    private Border grayBorder = BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.gray, Color.lightGray);

    /**
     * 最初のメゾッド
     */
    public void run(String arg) {
        imp = IJ.getImage();
        Roi roi = imp.getRoi();
        // A line or point selection is removed, so the processor ROI used below is either an
        // area's bounds or the full image.
        if (roi != null && !roi.isArea())
            imp.killRoi();
        ImageProcessor ip = imp.getProcessor();
        if (!showDialog(ip))
            return;
        // The processor's background value is set before any transform, from the value showDialog
        // chose.
        ip.setBackgroundValue(bgValue);
        imp.startTiming();
        try {
            // A single slice, or a stack with Process Entire Stack off, goes through translate
            // instead.
            if (imp.getStackSize() > 1 && processStack) {
                createNewStack(imp, ip);
            } else {
                translate(ip);
            }
        } catch (OutOfMemoryError o) {
            // Running out of memory is reported through ImageJ instead of propagating.
            IJ.outOfMemory("Translate");
        }
        IJ.showProgress(1.0);
    }

    void createNewStack(ImagePlus imp, ImageProcessor ip) {
        Rectangle r = ip.getRoi();
        // Slices are cropped to the ROI bounds only when these differ from the image size, so
        // without a selection each slice is used whole.
        boolean crop = r.width != imp.getWidth() || r.height != imp.getHeight();
        int nSlices = imp.getStackSize();
        ImageStack stack1 = imp.getStack();
        // The result stack has the size entered in the dialog, not the source size.
        ImageStack stack2 = new ImageStack(newWidth, newHeight);
        ImageProcessor ip1, ip2;
        double xshift = 0;
        double yshift = 0;

        for (int i = 1; i <= nSlices; i++) {
            IJ.showStatus("Translate: " + i + "/" + nSlices);
            ip1 = stack1.getProcessor(i);
            String label = stack1.getSliceLabel(i);
            if (crop) {
                ip1.setRoi(r);
                ip1 = ip1.crop();
            }
            // The resized copy only provides a processor of the output size; its pixels are
            // overwritten by the fill and insert below.
            ip2 = ip1.resize(newWidth, newHeight);
            if (ip2 != null) {
                // スライスごとに移動しない場合は固定の移動量を設定
                if (!processMove) {
                    xshift = xtrans;
                    yshift = ytrans;
                }
                ip2.setColor((int) bgValue);
                ip2.fill();
                // The double shifts are truncated toward zero, so 2.7 becomes 2 and -2.7 becomes
                // -2.
                ip2.insert(ip1, (int) xshift, (int) yshift);

                // スライスごとの移動量を更新
                if (processMove) {
                    // With processMove on, the first slice is placed unshifted and the shift grows
                    // by xtrans per slice while its size is below the selection width. For xtrans
                    // 10 and width 25, slices get 0, 10, 20, 30, 30 and so on: 20 is still below
                    // 25 so it grows to 30, then growth stops.
                    if (Math.abs(xshift) < r.width) {
                        xshift += xtrans;
                    }
                    if (Math.abs(yshift) < r.height) {
                        yshift += ytrans;
                    }
                }
                stack2.addSlice(label, ip2);
            }
            IJ.showProgress(i, nSlices);
        }
        // A new window gets a copy of the image's settings with the new stack and is marked
        // changed; otherwise the source image's stack is replaced in place under the dialog's
        // title.
        if (newWindow) {
            ImagePlus imp2 = imp.createImagePlus();
            imp2.setStack(title, stack2);
            IJ.showProgress(1.0);
            imp2.show();
            imp2.changes = true;
        } else {
            IJ.showProgress(1.0);
            imp.setStack(title, stack2);
            imp.updateAndDraw();
        }
    }

    void translate(ImageProcessor ip) {
        if (newWindow) {
            ip.getRoi();
            ImagePlus imp2 = imp.createImagePlus();
            // The resized processor fixes the output size; insert then overwrites it with the
            // background and the unscaled source at the shift.
            imp2.setProcessor(title, ip.resize(newWidth, newHeight));
            insert(imp, imp2, (int) xtrans, (int) ytrans);
            imp2.show();
            imp.trimProcessor();
            imp2.trimProcessor();
            imp2.changes = true;
        } else {
            ip.getRoi();
            ImagePlus imp2 = imp.createImagePlus();
            imp2.setProcessor(title, ip.resize(newWidth, newHeight));
            insert(imp, imp2, (int) xtrans, (int) ytrans);
            // Keeps the source window's title so the result can take it over once the source
            // window is hidden.
            String title = imp.getWindow().getTitle();
            imp.trimProcessor();
            // The source window is hidden, not closed, before the result is shown.
            imp.getWindow().setVisible(false);
            imp2.show();
            imp2.getWindow().setTitle(title);
            imp2.trimProcessor();
            imp2.changes = true;
        }
    }

    void insert(ImagePlus imp1, ImagePlus imp2, int x, int y) {
        ImageStack stack1 = imp1.getStack();
        ImageStack stack2 = imp2.getStack();
        int size1 = stack1.getSize();
        int size2 = stack2.getSize();
        ImageProcessor ip1, ip2;
        for (int i = 1; i <= size2; i++) {
            // A single target slice takes the slice being viewed. When the target has more slices
            // than the source, the last source slice is reused for the extra ones.
            ip1 = stack1.getProcessor(size2 == 1 ? imp1.getCurrentSlice() : i <= size1 ? i : size1);
            ip2 = stack2.getProcessor(i);
            // Each target slice is cleared to the background first, and setPixels then stores the
            // processor's pixels back into the stack. With 3 source and 5 target slices, source
            // slices 1, 2, 3, 3, 3 are used.
            ip2.setColor((int) bgValue);
            ip2.fill();
            ip2.insert(ip1, x, y);
            stack2.setPixels(ip2.getPixels(), i);
        }
    }

    /**
     * ダイアログ表示
     * 移動量の数値入力フィルド、チェックボックス
     *
     * @param ip 対象の画像プロセッサ
     * @return チェックボックス等の値をセット
     */
    boolean showDialog(ImageProcessor ip) {
        GenericDialog gd = new GenericDialog("Translate");

        int bitDepth = imp.getBitDepth();
        boolean isStack = imp.getStackSize() > 1;
        r = ip.getRoi();

        int width = newWidth;  // 画像の幅
        if (width == 0)
            width = r.width;
        // Height follows the selection's aspect ratio: a 200 by 100 selection gives 25 for a
        // stored width of 50, and 100 with no stored width.
        int height = (int) (((double) width * r.height) / r.width);  // 画像の高さ
        // When both stored shifts are non-zero, the size fields start at the selection size
        // instead.
        if (xtrans != 0.0 && ytrans != 0.0) { // 前回の移動量が両方とも0でない場合
            width = r.width;
            height = r.height;
        } else {
            xstr = "-";
            ystr = "-";
        }

        String xLabel = "X  Trans(0-width):";
        String yLabel = "Y Trans(0-height):";

        // Each spinner ranges from minus to plus the chosen size, with a step of 1.0.
        double minx = -width;
        double maxx = width;
        double miny = -height;
        double maxy = height;

        int swidth = 80;
        int sheight = 21;

        JLabel transformLabel = new JLabel(" Translate ");
        transformLabel.setBorder(grayBorder);
        JPanel transformPanel = new JPanel();
        transformPanel.add(transformLabel);
        gd.addPanel(transformPanel, GridBagConstraints.WEST, new Insets(0, 0, 0, 10));

        // 移動ficld
        gd.addSpinner(xLabel, minx, maxx, xtrans, swidth, sheight, 1.0);
        gd.addSpinner(yLabel, miny, maxy, ytrans, swidth, sheight, 1.0);

        spinnerFields = gd.getSpinnerFields();
        spinners = gd.getSpinners();

        // Spinner lists follow the order of addSpinner, so index 0 is X and 1 is Y.
        xspinner = (JSpinner) spinners.elementAt(0);
        yspinner = (JSpinner) spinners.elementAt(1);
        xtextField = (JFormattedTextField) spinnerFields.elementAt(0);
        ytextField = (JFormattedTextField) spinnerFields.elementAt(1);
        // Listening to the spinners' text documents lets textFieldUpdate see typed shifts, and the
        // focus listener records which field is being edited.
        for (int i = 0; i < 2; i++) {
            doc[i] = ((JTextField) spinnerFields.elementAt(i)).getDocument();
            doc[i].addDocumentListener(this);
            spinnerFields.elementAt(i).addFocusListener(this);
        }

        gd.setInsets(5, 0, 5);
        gd.addStringField("Width (pixels): ", "" + width);
        gd.addStringField("Height (pixels): ", "" + height);

        fields = gd.getStringFields();
        // Only the width and height fields exist when this list is taken, and doc has room for
        // exactly those two after the shift slots.
        for (int i = 0; i < fields.size(); i++) {
            ((JTextField) (fields.elementAt(i))).getDocument().addDocumentListener(this);
            // Text field documents go into slots 2 and 3; slots 0 and 1 hold the X and Y shift fields.
            doc[i + 2] = ((JTextField) (fields.elementAt(i))).getDocument();
            ((JTextField) (fields.elementAt(i))).addFocusListener(this);
        }
        widthField = (JTextField) fields.elementAt(0);
        heightField = (JTextField) fields.elementAt(1);
        // The X field counts as focused until a focus event says otherwise.
        fieldWithFocus = xtextField;

        // Options are added in the order they are read back after the dialog closes; the
        // background checkbox exists only for 8-bit and RGB images.
        if (bitDepth == 8 || bitDepth == 24)
            gd.addCheckbox("Fill with Background Color", fillWithBackground);
        if (isStack) {
            gd.addCheckbox("Process Entire Stack", processStack);
            gd.addCheckbox("Process Move Slice", processMove);
        }
        gd.addCheckbox("Create New Window", newWindow);
        // The default title is a window name not yet in use, derived from the image title.
        title = ij.WindowManager.getUniqueName(imp.getTitle());
        gd.setInsets(10, 0, 0);
        gd.addStringField("Title:", title, 12);

        gd.showDialog();
        if (gd.wasCanceled())
            return false;

        // 移動量を取得
        Double dx = (Double) xspinner.getValue();
        // The final shifts come from the spinner values, not from the text the listener last
        // parsed.
        Double dy = (Double) yspinner.getValue();
        xtrans = dx;
        ytrans = dy;

        String wstr = gd.getNextString();
        // Unparsable size text counts as 0.
        newWidth = (int) Tools.parseDouble(wstr, 0.0);
        String hstr = gd.getNextString();
        newHeight = (int) Tools.parseDouble(hstr, 0.0);
        // A width entered as "-" or "0" with a non-zero height is derived from the height and the
        // selection aspect: height 50 on a 200 by 100 selection gives width 100.
        if (newHeight != 0 && (wstr.equals("-") || wstr.equals("0")))
            newWidth = (int) (((double) newHeight * r.width) / r.height);

        // Any zero size, including text that failed to parse, ends the run with an error.
        if (newWidth == 0 || newHeight == 0) {
            IJ.error("Invalid width or height entered");
            return false;
        }

        // 移動量エラー処理
        if (xtrans > r.width) {
            xtrans = r.width;
        }
        if (ytrans > r.height) {
            ytrans = r.height;
        }

        // Booleans are read only for checkboxes that were added, keeping getNextBoolean aligned
        // with the dialog's order.
        if (bitDepth == 8 || bitDepth == 24)
            fillWithBackground = gd.getNextBoolean();
        if (isStack) {
            processStack = gd.getNextBoolean();
            processMove = gd.getNextBoolean();
        }
        newWindow = gd.getNextBoolean();
        title = gd.getNextString();

        // 8-bit images fill with the colour table index closest to the toolbar background colour,
        // and RGB images with that colour's packed value.
        if (fillWithBackground) {
            Color bgc = Toolbar.getBackgroundColor();
            if (bitDepth == 8)
                this.bgValue = ip.getBestIndex(bgc);
            else if (bitDepth == 24)
                this.bgValue = bgc.getRGB();
        } else {
            // Without the option, 8-bit uses 0 for an inverted colour table and 255 otherwise. RGB
            // uses all bits set, which as an int is -1 and comes back unchanged through the (int)
            // casts of bgValue.
            if (bitDepth == 8)
                this.bgValue = ip.isInvertedLut() ? 0.0 : 255.0;
            else if (bitDepth == 24)
                this.bgValue = 0xffffffff;
        }

        return true;
    }

    /**文字フィールドイベントリスナーメソッド
     ------*/
    public void textFieldUpdate(DocumentEvent e) {
        // Finds which listened field the edited document belongs to by its slot in doc.
        Document document = e.getDocument();
        double newXShift = xtrans;
        double newYShift = ytrans;
        Object source = null;
        for (int i = 0; i < doc.length; i++)
            if (document.equals(doc[i]))
                switch (i) {
                    case 0:
                        source = xtextField;
                        break;
                    case 1:
                        source = ytextField;
                        break;
                    case 2:
                        source = widthField;
                        break;
                    case 3:
                        source = heightField;
                        break;
                }
        // A change only counts while that shift field has focus, so text set by code in an
        // unfocused field, such as the size reset below, does not feed back here. A typed X shift
        // that differs from xtrans resets the width field to the selection width; Y does the same
        // for the height field.
        if (source == xtextField && fieldWithFocus == xtextField) {
            newXShift = Tools.parseDouble(xtextField.getText(), 0.0);
            if (newXShift != xtrans) // 移動量に変更があり
            {
                widthField.setText("" + r.width);
            }

        } else if (source == ytextField && fieldWithFocus == ytextField) {
            newYShift = Tools.parseDouble(ytextField.getText(), 0.0);
            if (newYShift != ytrans) {
                heightField.setText("" + r.height);
            }
        }
        // The shifts are written back even when unchanged, and empty or unparsable text gives 0.0.
        xtrans = newXShift;
        ytrans = newYShift;
    }

    public void insertUpdate(DocumentEvent e) {
        // Typing and deleting both go through textFieldUpdate, while attribute changes reported to
        // changedUpdate are ignored.
        textFieldUpdate(e);
    }

    public void removeUpdate(DocumentEvent e) {
        textFieldUpdate(e);
    }

    public void changedUpdate(DocumentEvent e) {
    }

    public void focusGained(FocusEvent e) {
        // Records the source of every focus gain; focusing a width or height field stops shift
        // edits from counting.
        fieldWithFocus = e.getSource();
    }

    public void focusLost(FocusEvent e) {
        constrainAspectRatio = true;
    }

}
