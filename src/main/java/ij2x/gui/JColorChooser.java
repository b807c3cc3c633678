/*
 * Shows a single chooser frame whose red, green and blue sliders and spinners are built by a
 * GenericDialog and moved into this frame. Typing in a spinner's text field fires document events
 * into textFieldUpdate. That method limits each value to 0..255, sets the sliders and spinners to
 * match and makes the result the toolbar foreground or background colour, shown in a JColorPanel.
 * The static instance field allows one live chooser at a time, and close clears it again.
 */
package ij2x.gui;

import ij.IJ;
import ij.IJEventListener;
import ij.ImageJ;
import ij.Prefs;
import ij.WindowManager;
import ij.gui.GUI;
import ij.gui.Toolbar;
import ij.plugin.frame.PlugInFrame;
import ij.util.Tools;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Point;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/** This plugin demonstrates a color chooser using sliders and spinners. */
public class JColorChooser extends PlugInFrame implements DocumentListener, ChangeListener {
    Vector<JComponent> colors;
    Vector<JComponent> sliders, spinners;
    JColorPanel panel;
    Color initialColor = new Color(255, 255, 0);
    int red, green, blue;
    boolean useHSB;
    String title;
    boolean mono;
    /**
     * These arrays hold three slots, one per channel in red, green, blue order, and getColor fills
     * them from the dialog's lists.
     */
    private Document colorsDoc[] = new Document[3];
    private JSlider slider[] = new JSlider[3];
    private JSpinner spinner[] = new JSpinner[3];
    private String fieldText[] = new String[3];
    private int fieldValue[] = new int[3];
    private BevelBorder bb;
    private Border grayBorder = BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.gray, Color.lightGray);
    private Border emptyBorder = BorderFactory.createEmptyBorder(2, 2, 2, 2);
    private Font font = new Font("SansSerif", Font.BOLD, 12);
    private Container contentPane;
    static final String LOC_KEY = "cc.loc";
    /**
     * The only live chooser. It is set by the constructor and cleared in close, so a new chooser
     * can only open after the old one has closed.
     */
    static JColorChooser instance;
    /** ImageJ 1.46 keeps no such flag: the foreground colour is edited, as in ImageJ. */
    static boolean isForegroundColor = true;

    public JColorChooser(String title, Color initialColor, boolean useHSB) {
        super(title);
        this.title = title;
        this.initialColor = initialColor;
        // A second instance only brings the existing window to front; its fields stay unset, so
        // getColor on it opens no window and returns the starting colour.
        if (instance != null) {
            WindowManager.toFront(instance);
            return;
        }
        instance = this;
        WindowManager.addWindow(this);
        red = initialColor.getRed();
        green = initialColor.getGreen();
        blue = initialColor.getBlue();
        mono = (red == green && green == blue);
        this.useHSB = useHSB;
    }

    public Color getColor() {
        if (instance != this)
            return initialColor;
        GenericDialog gd = new GenericDialog(title);
        String redLabel = "Red:", greenLabel = "Green:", blueLabel = "Blue:";
        int min = 0, max = 255;
        int redValue = red, greenValue = green, blueValue = blue;
        // With 0..255, a major spacing of 85 puts labelled ticks at 0, 85, 170 and 255, and a
        // minor spacing of 17 adds fifteen steps between the ends.
        int minor = 17, major = 85, width = 164, height = 58;
        boolean paintTicks = true, paintLabels = true;
        JLabel rgbLabel = new JLabel(" RGB Color ");
        JPanel rgbPanel = new JPanel();
        rgbLabel.setBorder(grayBorder);
        rgbPanel.add(rgbLabel);
        gd.addPanel(rgbPanel, GridBagConstraints.WEST, new Insets(0, 0, 0, 10));
        gd.addJSlider(redLabel, min, max, redValue, major, minor, paintTicks, paintLabels, width, height);
        gd.addJSlider(greenLabel, min, max, greenValue, major, minor, paintTicks, paintLabels, width, height);
        gd.addJSlider(blueLabel, min, max, blueValue, major, minor, paintTicks, paintLabels, width, height);
        JLabel theLabel = (JLabel) gd.getMessage();
        panel = new JColorPanel(initialColor);
        int left = theLabel.getPreferredSize().width;
        gd.addPanel(panel, GridBagConstraints.CENTER, new Insets(10, 0, 10, 0));
        colors = gd.getSpinnerFields();
        // This requires the dialog to return at most three spinner fields, since colorsDoc has
        // three slots; more would overflow the array.
        for (int i = 0; i < colors.size(); i++) {
            colorsDoc[i] = ((JFormattedTextField) colors.elementAt(i)).getDocument();
            colorsDoc[i].addDocumentListener(this);
        }
        sliders = gd.getSliders();
        spinners = gd.getSpinners();
        // Sliders and spinners are paired by index, so both lists must come back in the same red,
        // green, blue order.
        for (int i = 0; i < sliders.size(); i++) { // für jeden Slider ....
            spinner[i] = (JSpinner) spinners.elementAt(i);
            slider[i] = (JSlider) sliders.elementAt(i);
            spinner[i].addChangeListener(this);
            slider[i].addChangeListener(this);
        }
        contentPane = gd.getContentPane();
        // The dialog's content pane is added to this frame, so the controls appear in the chooser
        // window.
        add(contentPane);
        ImageJ ij = IJ.getInstance();
        pack();
        // A location saved by close is reused; without one, the frame is placed to the right of
        // the ImageJ window.
        Point loc = Prefs.getLocation(LOC_KEY);
        if (loc != null) {
            setLocation(loc);
        } else {
            GUI.relRight(ij, this);
        }
        setVisible(true);
        // These locals shadow the fields. The returned colour is read from the dialog in the order
        // the sliders were added, not from the fields that textFieldUpdate changes.
        int red = (int) gd.getNextNumberS();
        int green = (int) gd.getNextNumberS();
        int blue = (int) gd.getNextNumberS();
        return new Color(red, green, blue);
    }
    /** Übernimmt die Werte aus den Textfeldern, begrenzt sie auf 0..255
     * und setzt damit Regler, Vorder- bzw. Hintergrundfarbe und Vorschau. */
    void textFieldUpdate(DocumentEvent e) {
        try {
            for (int i = 0; i < fieldText.length; i++) { // Bezieht Werte aus den Feldern
                fieldText[i] = colorsDoc[i].getText(0, colorsDoc[i].getLength());
                // The text is parsed as a double and truncated, so "12.7" becomes 12.
                fieldValue[i] = (int) Tools.parseDouble(fieldText[i]);
            }
            red = fieldValue[0];
            green = fieldValue[1];
            blue = fieldValue[2];

            // Values are clamped into 0..255; for example, "300" becomes 255 and "-5" becomes 0,
            // and the clamped values are written back below.
            if (red < 0) {
                red = 0;
            }
            if (red > 255) {
                red = 255;
            }
            if (green < 0) {
                green = 0;
            }
            if (green > 255) {
                green = 255;
            }
            if (blue < 0) {
                blue = 0;
            }
            if (blue > 255) {
                blue = 255;
            }
            fieldValue[0] = red;
            fieldValue[1] = green;
            fieldValue[2] = blue; // Korrigiert evtl. falsche Eingaben
            // Each slider and spinner is set to the clamped value of its channel, so an entry of
            // 300 moves both to 255.
            for (int i = 0; i < slider.length; i++) { // Setzt die Regler auf die Werte
                slider[i].setValue(fieldValue[i]);
                spinner[i].setValue(fieldValue[i]);
            }
        } catch (Exception ex) {
        };

        // If reading or parsing throws, the clamping and control updates are skipped, but the
        // colour below is still built from whatever red, green and blue hold. The preview shows
        // the colour read back from the Toolbar rather than the local values.
        if (isForegroundColor) {
            Toolbar.setForegroundColor(new Color(red, green, blue));
            panel.setColor(Toolbar.getForegroundColor()); // Gibt Farbe aus
        } else {
            Toolbar.setBackgroundColor(new Color(red, green, blue));
            panel.setColor(Toolbar.getBackgroundColor()); // Gibt Farbe aus
        }
        panel.repaint();
    }

    public void close() {
        super.close();
        // Clearing instance lets a later constructor create a working chooser again.
        instance = null;
        // This stores the position that getColor restores the next time the frame opens.
        Prefs.saveLocation(LOC_KEY, getLocation());
        IJ.notifyEventListeners(IJEventListener.COLOR_CHOICER_CLOSED);
    }

    /**
     * Inserts and removals both re-read all three fields, so each keystroke updates every channel.
     */
    public void insertUpdate(DocumentEvent e) {
        textFieldUpdate(e);
    }

    public void removeUpdate(DocumentEvent e) {
        textFieldUpdate(e);
    }

    /**
     * Plain text fields send no attribute changes, so nothing here needs handling.
     */
    public void changedUpdate(DocumentEvent e) {
    }

    /**
     * Change events from every slider and spinner registered in getColor arrive here; the method
     * reads the event source and does nothing more.
     */
    public synchronized void stateChanged(ChangeEvent e) {
        e.getSource();
    }
}
