package ij2x.plugin.frame;

import com.bric.swing.ColorPicker;

import ij.WindowManager;
import ij.gui.GUI;
import ij.gui.Roi;
import ij.plugin.frame.PlugInFrame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The "JColor Pane": the Bric colour picker beside RGBColor's R, G, B and A rows. Picker and rows
 * follow each other both ways; the chosen colour becomes the selection colour.
 */
public class ColorPane extends PlugInFrame implements PropertyChangeListener, ChangeListener {

	private static final long serialVersionUID = 1L;

	static ColorPane instance;
	ColorPicker picker;
	RGBColor rgb;
	// True while the picker is copied into the rows; the rows' echoes into the picker are dropped
	// then, so the picker keeps its own hue, saturation and brightness.
	private boolean adjusting;

	public ColorPane() {
		super("Color Pane");
		if (instance!=null) {
			WindowManager.toFront(instance);
			return;
		}
		instance = this;
		WindowManager.addWindow(this);
		// RGBColor's constructor reads instance and picker, so both exist before it is built.
		picker = new ColorPicker(true, true) {
			public void setColor(Color c) {
				if (!adjusting) super.setColor(c);
			}
		};
		picker.setColor(Roi.getColor());
		rgb = new RGBColor("Color Pane", Roi.getColor(), false);
		add(picker, BorderLayout.CENTER);
		add(rgb.createRGB(), BorderLayout.EAST);
		rgb.updateSlider(rgb.sliderVertical);
		rgb.sliderVertical.addChangeListener(this);
		picker.addPropertyChangeListener(ColorPicker.SELECTED_COLOR_PROPERTY, this);
		picker.addPropertyChangeListener(ColorPicker.OPACITY_PROPERTY, this);
		picker.addPropertyChangeListener(ColorPicker.MODE_PROPERTY, this);
		pack();
		GUI.center(this);
		setVisible(true);
	}

	/** The picker changed its colour or mode: the rows and the vertical slider follow it. */
	public void propertyChange(PropertyChangeEvent e) {
		if (adjusting) return;
		adjusting = true;
		try {
			rgb.setColor(picker.getColor());
			rgb.updateSlider(rgb.sliderVertical);
		} finally {
			adjusting = false;
		}
	}

	/** The vertical slider moved: it sets the picker's channel of the current mode. */
	public void stateChanged(ChangeEvent e) {
		if (adjusting) return;
		int v = rgb.sliderVertical.getValue();
		int mode = picker.getMode();
		float[] hsb = picker.getHSB();
		int[] c = picker.getRGB();
		if (mode==ColorPicker.HUE)
			picker.setHSB(v/360f, hsb[1], hsb[2]);
		else if (mode==ColorPicker.SAT)
			picker.setHSB(hsb[0], v/100f, hsb[2]);
		else if (mode==ColorPicker.BRI)
			picker.setHSB(hsb[0], hsb[1], v/100f);
		else {
			c[mode-ColorPicker.RED] = v;
			picker.setRGB(c[0], c[1], c[2]);
		}
	}

	/** Makes c the selection colour: new selections are drawn in it. */
	public void setSelectedColor(Color c) {
		Roi.setColor(c);
	}

	public void close() {
		instance = null;
		super.close();
	}
}
