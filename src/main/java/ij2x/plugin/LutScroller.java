package ij2x.plugin;

import ij.IJ;
import ij.plugin.PlugIn;

/**
 * LUT slide show of the LUT bar: each run gives the current image the next of ImageJ's built-in
 * LUTs, "LUT SlideShow" (left button) one back, "SlideShow LUT" (right button) one forward.
 */
public class LutScroller implements PlugIn {

	private static String[] luts = {"grays","fire","ice","spectrum","3-3-2 RGB","red","green",
		"blue","cyan","magenta","yellow","redgreen"};
	private static int current=0;

	public void run(String arg) {
		if (arg.equals("LUT SlideShow"))
			current=(current+luts.length-1)%luts.length;
		else
			current=(current+1)%luts.length;
		IJ.runPlugIn("ij.plugin.LutLoader", luts[current]);
		IJ.showStatus("LUT: "+luts[current]);
	}
}
