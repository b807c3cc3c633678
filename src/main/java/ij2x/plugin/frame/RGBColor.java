/*
 * Builds a Swing panel for editing a colour as four channels (red, green, blue, alpha), each a
 * horizontal slider paired with a spinner, beside a vertical ColorPickerSliderUI slider and a
 * ColorDemo preview. These stay in sync with the shared picker in ColorPane.instance, which must
 * exist before construction because the constructor runs run(), and run() reads it. createRGB must
 * then be called to build the rows and fill the per-channel arrays that the listeners index by
 * channel number. Dragging a slider updates its spinner and the preview, spinner arrows move the
 * slider, and typed text is parsed, clamped and pushed to the sliders, the preview and ColorPane.
 */
package ij2x.plugin.frame;

import com.bric.swing.ColorPicker;
import com.bric.plaf.ColorPickerSliderUI;

import ij.IJ;
import ij.gui.Roi;
import ij.plugin.PlugIn;
import ij.plugin.frame.Recorder;
import ij.util.Tools;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

public class RGBColor extends  JPanel implements PlugIn,DocumentListener,ChangeListener,ActionListener{

	private static final long serialVersionUID = 1L;

	/**
	 * Working colour: the constructor overwrites it, each text edit replaces it, and setColor and
	 * getColor replace it too.
	 */
	Color initialColor = new Color(255, 255,0, 255);

	/**
	 * Cached channel values, each 0..255, read back by getColor.
	 */
	int red, green, blue,alpha; 
	boolean useHSB;
	String title;
	/**
	 * True when all three channels are equal, e.g. (128,128,128); it is only set here and in the
	 * constructor.
	 */
	boolean mono;

	/**
	 * Every per-channel array below uses index 0 red, 1 green, 2 blue, 3 alpha.
	 */
	private final int  channelCount = 4;
	private Document[] colorsDoc = new Document[channelCount];
	private JSlider[] slider = new JSlider[channelCount];
	private JSpinner[] spinner = new JSpinner[channelCount];
	/**
	 * Scratch buffers for the last parsed text and the clamped integer of each spinner field.
	 */
	private String[] fieldText = new String[channelCount];
	private int[] fieldValue = new int[channelCount];

	private BevelBorder bb;
	private Container container;

	private Hashtable labels;
	private boolean macro;

	public final static int MAX_SLIDERS = 25;
	protected Vector<JComponent> numberField,stringField,checkbox,choice,vslider,vspinner,spinnerField;
	protected JTextArea textArea1, textArea2;
	private Document[] numberDoc = new Document[channelCount];
	protected JSlider manipSlider;
	protected Vector defaultValues, defaultText;
	protected JComponent theLabel;

	/**
	 * Next free GridBagLayout row in contentPane; each addJSlider call uses it and then advances
	 * it.
	 */
	private int y=0;
	private GridBagLayout grid;
	private GridBagConstraints c;
	private boolean firstNumericField=true;
	private boolean firstSlider=true;

	public JPanel contentPane;
	public JPanel rgbColorPane;
	private static int SPINNER_FIELD = 2;

	private Border lightGrayBorder = BorderFactory.createBevelBorder(BevelBorder.LOWERED,Color.lightGray,Color.lightGray);
	public JSlider sliderVertical = new JSlider(JSlider.VERTICAL, 0, 100, 0);
	JPanel sliderPanel = new JPanel();
/**
 * Preview swatch, created in run() and recoloured whenever a slider or a field changes.
 */
ColorDemo cd; 
	public RGBColor(String title, Color initialColor, boolean useHSB) {

		this.title = title;
		this.initialColor = initialColor;
		this.grid = new GridBagLayout();
		this.c = new GridBagConstraints();
		rgbColorPane = new JPanel();

		contentPane = new JPanel();
		rgbColorPane.setLayout(grid);		
		sliderPanel.setBorder(lightGrayBorder);
		contentPane.setBorder(lightGrayBorder);
		contentPane.setLayout(grid);

		// Channels are cached before run() so the fields match the colour passed in.
		Color c = initialColor;
		red = c.getRed();
		green = c.getGreen();
		blue = c.getBlue();
		alpha = c.getAlpha();

		mono = red==green && green==blue;
		this.useHSB = useHSB;

		run("");
	}
	public void run(String arg) {
		cd = new ColorDemo(initialColor);
		createVSlider();
	}
	/**
	 * Keeps the channel sliders following the picker whenever the vertical slider moves. The
	 * listener writes to the slider array, which only createRGB fills, so it needs createRGB to
	 * have run first.
	 */
	public void createVSlider(){
		sliderVertical.addChangeListener(
				new ChangeListener() {
					public void stateChanged(
							ChangeEvent e) {
						slider[0].setValue(ColorPane.instance.picker.getRGB()[0]);
						slider[1].setValue(ColorPane.instance.picker.getRGB()[1]);
						slider[2].setValue(ColorPane.instance.picker.getRGB()[2]);
						slider[3].setValue(ColorPane.instance.picker.getColor().getAlpha());
					}
				});
		sliderVertical.setUI(new ColorPickerSliderUI(sliderVertical, ColorPane.instance.picker));
		sliderVertical.setPaintTicks(true);
		sliderVertical.repaint();
		cd.setColor(ColorPane.instance.picker.getColor());
		cd.repaint();
	}
	/**
	 * Red, green and blue start from the ROI colour, but alpha starts from the picker's colour.
	 * The ticks on 0..255 fall every 85 (0, 85, 170, 255) for major and every 17 for minor. The
	 * alpha row is drawn without labels. The vectors are filled in call order, so index i of
	 * vslider, vspinner and spinnerField is the same channel; the fixed arrays hold four, so
	 * exactly four rows fit.
	 */
	public JPanel createRGB(){
		ResourceBundle strings = ResourceBundle.getBundle("com.bric.swing.resources.ColorPicker");
		final String redLabel = strings.getObject("redLabel").toString();
		final String greenLabel = strings.getObject("greenLabel").toString();
		final String blueLabel = strings.getObject("blueLabel").toString();
		final String alphaLabel = strings.getObject("alphaLabel").toString();

		int min = 0;		
		int max = 255;		
		int redValue = Roi.getColor().getRed();
		int greenValue = Roi.getColor().getGreen();
		int blueValue = Roi.getColor().getBlue();
		int alphaValue = ColorPane.instance.picker.getColor().getAlpha();
		int minor = 17;
		int major = 85;
		int width = 204;
		int height = 58;	
		boolean paintTicks = true;
		boolean paintLabels = true;

		this.addJSlider(redLabel, min, max, redValue, major, minor,paintTicks,paintLabels ,width,height);
		this.addJSlider(greenLabel, min, max, greenValue, major, minor,paintTicks,paintLabels ,width,height);
		this.addJSlider(blueLabel, min, max, blueValue, major, minor,paintTicks,paintLabels ,width,height);
		this.addJSlider(alphaLabel, min, max, alphaValue, major, minor,paintTicks,!paintLabels ,width,height);
		for (int i=0; i<vslider.size(); i++) {
			slider[i] = (JSlider)vslider.elementAt(i);
			slider[i].addChangeListener(this);
		}
		for (int i=0; i<vspinner.size(); i++) {
			spinner[i] = (JSpinner)vspinner.elementAt(i);
			spinner[i].addChangeListener(this);
		}
		for (int i=0; i<spinnerField.size(); i++) {
			colorsDoc[i] = ((JFormattedTextField) spinnerField.elementAt(i)).getDocument();
			colorsDoc[i].addDocumentListener(this);
		}


		sliderPanel.setLayout(new GridBagLayout());

		sliderPanel.add(sliderVertical,
				new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
						,GridBagConstraints.CENTER, GridBagConstraints.NONE,
						new Insets(0, 0, 0, 0), 0, 0));
		sliderPanel.add(cd,              
				new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
						,GridBagConstraints.CENTER, GridBagConstraints.NONE,
						new Insets(0, 0, 0, 0), 0, 0));

		// The height is read after the rows are added, so the vertical slider column matches the
		// full height of the channel rows.
		int swidth = sliderPanel.getPreferredSize().width;

		int sheight = contentPane.getPreferredSize().height;

		sliderPanel.setPreferredSize(new Dimension(swidth, sheight));

		rgbColorPane.add(sliderPanel,              
				new GridBagConstraints(0, 0, 1, 1, 0.3, 0.0
						,GridBagConstraints.CENTER, GridBagConstraints.NONE,
						new Insets(0, 0, 0, 0), 0, 0));

		rgbColorPane.add(contentPane,              
				new GridBagConstraints(1, 0, 1, 1, 0.3, 0.0
						,GridBagConstraints.CENTER, GridBagConstraints.NONE,
						new Insets(0, 0, 0, 0), 0, 0));

		return rgbColorPane;
	}
	/**
	 * Re-reads all four fields on every edit, not just the edited one. Each value is truncated to
	 * int and clamped, e.g. "-5" gives 0, "300" gives 255 and "12.9" gives 12, and the result is
	 * then pushed to the preview and to ColorPane.
	 */
	void textValueChanged(DocumentEvent e) {
		Document doc = e.getDocument();
		int id=256;

		try {

			for(int i=0;i<fieldText.length;++i){
				fieldText[i] = colorsDoc[i].getText(0, colorsDoc[i].getLength());
				fieldValue[i] = (int)Tools.parseDouble(fieldText[i]);
				id=i;
				if(fieldValue[id]<0) 
					fieldValue[id] =0;
				else if(fieldValue[id]>255) 
					fieldValue[id] =255;
				red = fieldValue[0];
				green = fieldValue[1];
				blue = fieldValue[2];
				alpha = fieldValue[3];
				// The slider listener is detached while the value is set; otherwise it would push
				// the value back into the spinner and rewrite the text document during its own
				// change notification.
				slider[i].removeChangeListener(this);
				slider[i].setValue(fieldValue[i]);
				slider[i].addChangeListener(this);
			}
			// Alpha comes from the fourth field.
			initialColor = new Color(fieldValue[0], fieldValue[1], fieldValue[2], fieldValue[3]);
			cd.setColor(initialColor);
			cd.repaint();
			ColorPane.instance.setSelectedColor(initialColor);
			ColorPane.instance.picker.setColor(initialColor);

		} catch (Exception ex) {
			ex.printStackTrace();
			return;
		}
	}
	/**
	 * Dispatches by source type: slider events copy into spinners, spinner events copy into
	 * sliders.
	 */
	public synchronized void stateChanged(ChangeEvent e) {


		Object source = e.getSource();
		if (source instanceof JSlider) {
			sliderState_Changed(e);
		}
		else if (source instanceof JSpinner) {
			spinnerState_Changed(e);
		}

	}
	public void addJSlider(String label, double minValue, double maxValue, double defaultValue, double major, double minor, boolean paintTicks, boolean paintLabels ,int width, int height) {
		addJSlider(label, minValue, maxValue, defaultValue, major, minor, paintTicks, paintLabels , width, height, 1);
	}

	/**
	 * Appends one row to contentPane: a label in column 0 and, in column 1, a panel holding the
	 * slider and a spinner with step 1 over minValue..maxValue. Underscores in the label become
	 * spaces, e.g. "Red_level" shows as "Red level". The spinner's text field, its default value
	 * and its initial text are recorded at the same index as the slider.
	 */
	public void addJSlider(String label, double minValue, double maxValue, double defaultValue, double major, double minor, boolean paintTicks, boolean paintLabels , int width, int height, int stepSize) {
		int columns = 4;

		String label2 = label;
		if (label2.indexOf('_')!=-1)
			label2 = label2.replace('_', ' ');

		JLabel theLabel = makeLabel(label2);
		c.gridx = 0;
		c.gridy = y;
		c.anchor = c.EAST;
		c.gridwidth = 1;
		c.insets = new Insets(5, 5, 5, 5);
		grid.setConstraints(theLabel,c);
		theLabel.setBorder(lightGrayBorder);
		contentPane.add(theLabel);
		this.theLabel = theLabel;

		if (vslider==null)
			vslider = new Vector<JComponent> (5);

		manipSlider = new JSlider();
		JSlider s = createSlider (manipSlider, (int)minValue, (int)maxValue, (int)defaultValue, (int)major, (int)minor, paintTicks, paintLabels , width, height);
		vslider.addElement(s);

		s.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
			}			
		});

		if (vspinner==null)
			vspinner = new Vector<JComponent> (5);

		SpinnerNumberModel snm = new SpinnerNumberModel((int)defaultValue,(int)minValue,(int)maxValue,1);
		JSpinner sp = new JSpinner(snm);
		JSpinner.NumberEditor spde = new JSpinner.NumberEditor(sp);
		spde.getFormat().setDecimalSeparatorAlwaysShown(true);

		JComponent editor = sp.getEditor();
		vspinner.addElement(sp);

		if (spinnerField==null) {
			spinnerField = new Vector<JComponent> (5);
			defaultValues = new Vector<JComponent> (5);
			defaultText = new Vector<JComponent> (5);
		}
		if (IJ.isWindows()) columns--;
		if (columns<1) columns=1;

		sp.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
			}			
		});

		JFormattedTextField tf = ((JSpinner.NumberEditor)editor).getTextField();
		tf.addActionListener(this);
		spinnerField.addElement(tf);
		defaultValues.addElement(new Double(defaultValue));
		defaultText.addElement(tf.getText());

		tf.setEditable(true);
		// Only the first row's field starts with its text selected, because firstSlider is cleared
		// right after.
		if (firstNumericField && firstSlider)
			tf.selectAll();
		firstSlider=false;


		JPanel panel = new JPanel();
		panel.setBorder(lightGrayBorder);
		GridBagLayout pgrid = new GridBagLayout();
		GridBagConstraints pc = new GridBagConstraints();
		panel.setLayout(pgrid);
		pc.gridx = 0;
		pc.gridy = 0;
		pc.gridwidth = 1;
		pc.ipadx = 0;
		pc.anchor = c.WEST;
		pgrid.setConstraints(s, pc);
		panel.add(s);
		pc.ipadx = 0;
		pc.gridx = 1;
		pc.insets = new Insets(5, 5, 5, 5);
		pc.anchor = c.EAST;
		pgrid.setConstraints(sp, pc);
		panel.add(sp);

		c.gridx = 1;
		c.gridy = y;
		c.gridwidth = 1;
		c.anchor = c.WEST;
		c.insets = new Insets(2, 0, 2, 0);
		grid.setConstraints(panel, c);
		contentPane.add(panel);

		y++;

		// While a macro is being recorded, the label is stored against the text field.
		if (Recorder.record || macro)
			saveLabel(tf, label);
	}

	/**
	 * Configures and returns the slider it was given, and also stores it as manipSlider.
	 */
	public JSlider createSlider(JSlider manipSlider ,int min, int max, int start, int major, int minor, boolean paintTicks, boolean paintLabels , int width, int height) {
		this.manipSlider = manipSlider;
		manipSlider.setMinimum(min);
		manipSlider.setMaximum(max);
		manipSlider.setValue(start);
		manipSlider.setMajorTickSpacing(major);
		manipSlider.setMinorTickSpacing(minor);
		manipSlider.setPaintTicks(paintTicks);
		manipSlider.setPaintLabels(paintLabels);
		manipSlider.setPreferredSize(new Dimension(width, height));
		return manipSlider;
	}
	/**
	 * Both text insertions and removals reparse the fields; attribute-only changes are ignored.
	 */
	public void insertUpdate(DocumentEvent e){
		textValueChanged(e);
	}
	public void removeUpdate(DocumentEvent e){
		textValueChanged(e);
	}
	public void changedUpdate(DocumentEvent e){}


	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();

	}

	/**
	 * Finds the channel by identity and copies the value into its spinner. The spinner then sets
	 * the slider back to the same value, which fires no further event, so the round trip stops.
	 * The preview is rebuilt from all four sliders.
	 */
	void sliderState_Changed(ChangeEvent e) {
		Object source = e.getSource();
		for (int i=0; i<vslider.size(); i++) {
			if (source==vslider.elementAt(i)) {
				JSlider sl = (JSlider)source;
				spinner[i]=(JSpinner)vspinner.elementAt(i);
				spinner[i].setValue(new Integer(sl.getValue()));
				sliderVertical.repaint();

			}
			cd.setColor(new Color(slider[0].getValue(),slider[1].getValue(),slider[2].getValue(),slider[3].getValue()));
			cd.repaint();
		}
	}

	/**
	 * Copies the spinner's number into the slider at the same index; sliderState_Changed then
	 * refreshes the preview.
	 */
	void spinnerState_Changed(ChangeEvent e) {
		Object source = e.getSource();

		for (int i=0; i<vspinner.size(); i++) {
			if (source==vspinner.elementAt(i)) {
				JSpinner sp = (JSpinner)source;
				JSlider sl = (JSlider)vslider.elementAt(i);
				sl.setValue(((Number)sp.getValue()).intValue());
			}
		}
	}

	private JLabel makeLabel(String label) {
		// On macOS a trailing space is added to the label text.
		if (IJ.isMacintosh()) label += " ";
		return new JLabel(label);
	}

	/**
	 * Keyed by the text field; a label with a leading space is trimmed, and an empty label is not
	 * stored.
	 */
	private void saveLabel(JComponent component, String label) {
		if (labels==null)
			labels = new Hashtable();
		if (label.length()>0) {
			if (label.charAt(0)==' ')
				label = label.trim();
			labels.put(component, label);
		}
	}
	/**
	 * Each setValue goes through the slider listener, so the spinners, their text and the preview
	 * follow the new colour. The slider array must already be filled by createRGB.
	 */
	public void setColor(Color c){
		initialColor = c;
		this.red=c.getRed();
		slider[0].setValue(red);
		this.green=c.getGreen();
		slider[1].setValue(green);
		this.blue=c.getBlue();
		slider[2].setValue(blue);
		this.alpha=c.getAlpha();
		slider[3].setValue(alpha);
	}
	public Color getColor(){
		// Builds a new color from the cached channels, which setColor and text edits update.
		initialColor  = new Color(red , green , blue,alpha );
		return initialColor;
	}	
	public static void main(String[] args) {
	}

	/**
	 * Rescales the slider to the picker's current mode and sets it from the picker's value. For
	 * example, hue 0.25 becomes 90 on 0..360, and saturation 0.5 becomes 50 on 0..100. Red, green
	 * and blue are copied directly on 0..255. Only the maximum is changed, not the minimum, and an
	 * unmatched mode leaves the range as it was.
	 */
	public void updateSlider(JSlider slider) {
		ColorPicker picker = ColorPane.instance.picker;
		int colorSpace = picker.getMode();
		// The hue track is painted from 0 at the top, so the slider runs downwards in hue mode.
		slider.setInverted(colorSpace == ColorPicker.HUE);

		// picker modes: 0 hue, 1 brightness, 2 saturation, 3 red, 4 green, 5 blue
		if (colorSpace == ColorPicker.HUE) {
			slider.setMaximum(360);
			slider.setValue(Math.round(picker.getHSB()[0]*360));
			slider.setMajorTickSpacing(90);
			slider.setMinorTickSpacing(9);
		} else if (colorSpace == ColorPicker.SAT) {
			slider.setMaximum(100);
			slider.setValue(Math.round(picker.getHSB()[1]*100));
			slider.setMajorTickSpacing(25);
			slider.setMinorTickSpacing(5);
		} else if (colorSpace == ColorPicker.BRI) {
			slider.setMaximum(100);
			slider.setValue(Math.round(picker.getHSB()[2]*100));
			slider.setMajorTickSpacing(25);
			slider.setMinorTickSpacing(5);
		} else if (colorSpace == ColorPicker.RED) {
			slider.setMaximum(255);
			slider.setValue(picker.getRGB()[0]);
			slider.setMajorTickSpacing(64);
			slider.setMinorTickSpacing(16);
		} else if (colorSpace == ColorPicker.GREEN) {
			slider.setMaximum(255);
			slider.setValue(picker.getRGB()[1]);
			slider.setMajorTickSpacing(64);
			slider.setMinorTickSpacing(16);
		} else if (colorSpace == ColorPicker.BLUE) {
			slider.setMaximum(255);
			slider.setValue(picker.getRGB()[2]);
			slider.setMajorTickSpacing(64);
			slider.setMinorTickSpacing(16);
		}
		slider.repaint();
	}
}
