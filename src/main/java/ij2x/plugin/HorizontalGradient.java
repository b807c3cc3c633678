package ij2x.plugin;

import ij.ImagePlus;
import ij.WindowManager;
import ij.gui.NewImage;
import ij.plugin.PlugIn;

/**
 * Gradient button of the LUT bar: a horizontal ramp; with "isLUT" it is shown with the current
 * image's LUT (an RGB image has none).
 */
public class HorizontalGradient implements PlugIn {

	public void run(String arg) {
		ImagePlus imp=WindowManager.getCurrentImage();
		ImagePlus gradient=NewImage.createByteImage("Gradient", 256, 32, 1, NewImage.FILL_RAMP);
		if (arg.equals("isLUT") && imp!=null && imp.getBitDepth()!=24)
			gradient.getProcessor().setColorModel(imp.getProcessor().getColorModel());
		gradient.show();
	}
}
