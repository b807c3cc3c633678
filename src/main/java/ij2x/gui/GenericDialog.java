package ij2x.gui;

import ij.gui.DialogListener;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.TextEvent;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * ImageJ's GenericDialog with Swing rows: panels, slider and spinner rows, spinners, check boxes
 * and string fields. The Swing controls are kept in their own vectors and read by their own
 * counters, which restart where ImageJ restarts its own; their changes reach the dialog
 * listeners, so a preview follows the slider. ImageJ's AWT fields (numeric fields, Preview) are
 * added and read as before.
 */
public class GenericDialog extends ij.gui.GenericDialog {
    protected Vector<JComponent> vslider, vspinner, spinnerField, jcheckbox, jstringField;
    private int spIndex, jcbIndex, jsfIndex;

    public GenericDialog(String title) {
        super(title);
    }

    public GenericDialog(String title, Frame parent) {
        super(title, parent);
    }

    /** Adds a Swing panel as one full-width row. */
    public void addPanel(JComponent p, int anchor, Insets insets) {
        Panel row = new Panel(new BorderLayout());
        row.add(p);
        super.addPanel(row, anchor, insets);
    }

    public void addJSlider(String label, double minValue, double maxValue, double defaultValue, double major, double minor, boolean paintTicks, boolean paintLabels, int width, int height) {
        addJSlider(label, minValue, maxValue, defaultValue, major, minor, paintTicks, paintLabels, width, height, 1);
    }

    /**
     * Adds a row of a label, a JSlider and an Integer JSpinner kept in step. The label becomes
     * the dialog's message (getMessage).
     */
    public void addJSlider(String label, double minValue, double maxValue, double defaultValue, double major, double minor, boolean paintTicks, boolean paintLabels, int width, int height, int stepSize) {
        final JSlider s = new JSlider((int) minValue, (int) maxValue, (int) defaultValue);
        s.setMajorTickSpacing((int) major);
        s.setMinorTickSpacing((int) minor);
        s.setPaintTicks(paintTicks);
        s.setPaintLabels(paintLabels);
        s.setPreferredSize(new Dimension(width, height));
        final JSpinner sp = addSpinner(new SpinnerNumberModel((int) defaultValue, (int) minValue, (int) maxValue, stepSize));
        if (vslider == null)
            vslider = new Vector<JComponent>();
        vslider.addElement(s);
        final JFormattedTextField tf = ((JSpinner.DefaultEditor) sp.getEditor()).getTextField();
        s.addChangeListener(e -> {
            // A slider set from a spinner field's own document listener cannot rewrite that
            // field at once: the spinner takes the value, its field shows it afterwards.
            try {
                sp.setValue(s.getValue());
            } catch (IllegalStateException ex) {
                SwingUtilities.invokeLater(() -> {
                    if (!tf.getText().equals(sp.getValue().toString()))
                        tf.setValue(sp.getValue());
                });
            }
        });
        sp.addChangeListener(e -> s.setValue(((Number) sp.getValue()).intValue()));
        theLabel = addRow(label, s, sp);
    }

    /** Adds a row of a label and a JSpinner holding Double values. */
    public void addSpinner(String label, double minValue, double maxValue, double defaultValue, int width, int height, double stepSize) {
        double value = Math.min(Math.max(defaultValue, minValue), maxValue);
        JSpinner sp = addSpinner(new SpinnerNumberModel(value, minValue, maxValue, stepSize));
        sp.setPreferredSize(new Dimension(width, height));
        addRow(label, sp);
    }

    private JSpinner addSpinner(SpinnerNumberModel model) {
        JSpinner sp = new JSpinner(model);
        if (vspinner == null) {
            vspinner = new Vector<JComponent>();
            spinnerField = new Vector<JComponent>();
        }
        vspinner.addElement(sp);
        spinnerField.addElement(((JSpinner.DefaultEditor) sp.getEditor()).getTextField());
        sp.addChangeListener(e -> fire(sp));
        return sp;
    }

    @Override
    public void addCheckbox(String label, boolean defaultValue) {
        addRow(null, newCheckbox(label, defaultValue));
    }

    /** Returns a panel of JCheckBoxes for the caller to add; getNextBoolean reads them in turn. */
    public JPanel addCheckboxGroupPanel(int rows, int columns, String[] labels, boolean[] defaultValues) {
        JPanel panel = new JPanel(new GridLayout(rows, columns));
        for (int i = 0; i < labels.length; i++)
            panel.add(newCheckbox(labels[i], defaultValues[i]));
        return panel;
    }

    private JCheckBox newCheckbox(String label, boolean defaultValue) {
        JCheckBox cb = new JCheckBox(label, defaultValue);
        if (jcheckbox == null)
            jcheckbox = new Vector<JComponent>();
        jcheckbox.addElement(cb);
        cb.addItemListener(e -> fire(cb));
        return cb;
    }

    @Override
    public void addStringField(String label, String defaultText) {
        addStringField(label, defaultText, 8);
    }

    @Override
    public void addStringField(String label, String defaultText, int columns) {
        JTextField tf = new JTextField(defaultText, columns);
        if (jstringField == null)
            jstringField = new Vector<JComponent>();
        jstringField.addElement(tf);
        tf.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                fire(tf);
            }

            public void removeUpdate(DocumentEvent e) {
                fire(tf);
            }

            public void changedUpdate(DocumentEvent e) {
            }
        });
        addRow(label, tf);
    }

    private JLabel addRow(String label, JComponent... components) {
        JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        JLabel jlabel = label == null ? null : new JLabel(label.replace('_', ' '));
        if (jlabel != null)
            row.add(jlabel);
        for (JComponent c : components)
            row.add(c);
        addPanel(row, GridBagConstraints.WEST, new Insets(5, 0, 0, 0));
        return jlabel;
    }

    /** Passes a Swing change to the dialog listeners, as ImageJ does for its AWT fields. */
    private void fire(Object source) {
        if (isShowing())
            textValueChanged(new TextEvent(source, TextEvent.TEXT_VALUE_CHANGED));
    }

    private void resetSwingCounters() {
        spIndex = jcbIndex = jsfIndex = 0;
    }

    /** ImageJ resets its counters before each listener; the Swing counters restart with them. */
    @Override
    public void addDialogListener(final DialogListener dl) {
        super.addDialogListener((gd, e) -> {
            resetSwingCounters();
            return dl.dialogItemChanged(gd, e);
        });
    }

    @Override
    public void showDialog() {
        resetSwingCounters();
        super.showDialog();
        resetSwingCounters();
    }

    @Override
    public Vector getSliders() {
        return vslider != null ? vslider : super.getSliders();
    }

    public Vector<JComponent> getSpinners() {
        return vspinner;
    }

    public Vector<JComponent> getSpinnerFields() {
        return spinnerField;
    }

    @Override
    public Vector getCheckboxes() {
        return jcheckbox != null ? jcheckbox : super.getCheckboxes();
    }

    @Override
    public Vector getStringFields() {
        return jstringField != null ? jstringField : super.getStringFields();
    }

    /** The value of the next spinner, in the order the spinners were added. */
    public double getNextNumberS() {
        return ((Number) ((JSpinner) vspinner.elementAt(spIndex++)).getValue()).doubleValue();
    }

    /** The Swing check boxes in turn, then ImageJ's own (Preview). */
    @Override
    public boolean getNextBoolean() {
        if (jcheckbox != null && jcbIndex < jcheckbox.size())
            return ((JCheckBox) jcheckbox.elementAt(jcbIndex++)).isSelected();
        return super.getNextBoolean();
    }

    @Override
    public String getNextString() {
        if (jstringField != null && jsfIndex < jstringField.size())
            return ((JTextField) jstringField.elementAt(jsfIndex++)).getText();
        return super.getNextString();
    }

    /**
     * Moves the dialog's rows, with their constraints, into a new panel that a frame can host;
     * the dialog is not shown afterwards.
     */
    public Container getContentPane() {
        Panel pane = new Panel(new GridBagLayout());
        GridBagLayout grid = (GridBagLayout) getLayout();
        for (Component c : getComponents())
            pane.add(c, grid.getConstraints(c));
        return pane;
    }
}
