package com.ibm;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;

import javax.swing.UIManager;

/**
 * Static helpers for Graphics2D rendering hints, and for setting the Swing look and feel once per
 * JVM.
 */
public class LookAndFeel {

	/**
	 * This is set after the first attempt whether or not it succeeded, so any later call to either
	 * overload does nothing.
	 */
	private static boolean lookAndFeelSet;

	protected static String metal="Metal";
	/**
	 * These codes match the case labels in setSystemLookAndFeel(int).
	 */
	public static int METAL=0;
	protected static String metalClassName = "javax.swing.plaf.metal.MetalLookAndFeel";

	protected static String motif="Motif";
	public static int MOTIF=1;
	protected static String motifClassName = "com.sun.java.swing.plaf.motif.MotifLookAndFeel";

	protected static String windows="Windows";
	public static int WINDOWS=2;
	protected static String windowsClassName = "com.sun.java.swing.plaf.windows.WindowsLookAndFeel";

	protected static String mac="Mac";
	public static int MAC=3;
	protected static String macClassName = "com.sun.java.swing.plaf.mac.WindowsLookAndFeel";
    
    protected static String gtk="GTK";
    public static int GTK=4;
	private static final String gtkClassName = "com.sun.java.swing.plaf.gtk.GTKLookAndFeel";
    
	protected static String linux="Linux";
	public static int LINUX=5;
	protected static String linuxClassName = "org.jdesktop.swingx.plaf.linux.LinuxLookAndFeelAddons";
    
    
	/**
	 * Specifies whether the specified <c>Graphics</c> instance is antialiased.<p>
	 *
	 * Note that this only affects shapes, not text.  To specify anti-aliased <c>Text</c>,
	 * see <c>setAntialiasedText</c>.
	 *
	 * @param g <c>Graphics</c>
	 * @param antialiased <c>true</c> to render antialiased
	 *
	 * @throws NullPointerException if <code>Graphics</code> parameter is null
	 */

	public static void setAntialiased(Graphics g, boolean antialiased) {
	     // Throws ClassCastException if g is not a Graphics2D.
	     Graphics2D g2d = (Graphics2D)g;
	     if (antialiased)
	       g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
	     else
	       g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
	}

	/**
	 * Specifies whether the <c>Graphics</c> instance should appear antialiased for <c>Text</c> graphics.
	 *
	 * @param g <c>Graphics</c>
	 * @param antialiasedText <c>true</c> to render antialiased <c>Text</c>.
	 *
	 * @throws NullPointerException if <code>Graphics</code> parameter is null
	 */

	public static void setAntialiasedText(Graphics g, boolean antialiasedText) {
	   Graphics2D g2d = (Graphics2D)g;
	     if (antialiasedText)
	       g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
	     else
	       g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
	}


	/**
	 * Convenience method that returns the width of a <c>String</c> for the specified <c>FontMetrics</c>
	 *
	 * @param s <c>String</c>
	 * @param fontMetrics <c>FontMetrics</c> instance to calculate <c>String</c>.
	 * @param g Context being used for rendering this <c>String</c>.
	 *
	 * @return int pixel length of <c>String</c>
	 */

	public static int getStringWidth(String s, FontMetrics fontMetrics, Graphics g) {
				 
		 // The bounds width is fractional and the cast truncates it, e.g. 42.7 becomes 42.
		 Rectangle2D r = fontMetrics.getStringBounds(s, g);
		 return (int)r.getWidth();
	}

	/**
	 * Specifies whether the specified <c>Graphics</c> instance does interpolation between pixels when rescaling images.
	 *
	 * @param g <c>Graphics</c>
	 * @param bilinearInterpolation <c>true</c> for bilinear, <c>false</c> for nearest neighbor interpolation
	 *
	 * @throws NullPointerException if <code>Graphics</code> parameter is null
	 */

	public static void setBilinearInterpolation(Graphics g, boolean bilinearInterpolation) {
	     Graphics2D g2d = (Graphics2D)g;
	     if (bilinearInterpolation)
	       g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
	     else
	       g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
	}

	/**
	 * Set the System LookAndFeel once.  Any failure while setting it is ignored.
	 */

	public static void setSystemLookAndFeel() {
		// Throwable is caught, so even errors raised while loading the look and feel are ignored.
		if (lookAndFeelSet == true) return;
		try {
			// Set the SystemLookAndFeel the default LookAndFeel for our JVM
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		}
		catch (Throwable e) {
		}
		 lookAndFeelSet=true;
	}
	
	public static void setSystemLookAndFeel(int SystemCode) {
		if (lookAndFeelSet == true) return;
		// A code outside 0 to 5 falls through the switch and keeps the Metal class name.
		String systemName=metalClassName;
		switch (SystemCode){
			case 0: 
				systemName=metalClassName;
				break;
			case 1: 
				systemName=motifClassName;
				break;
			case 2: 
				systemName=windowsClassName;
				break;
			case 3: 
				systemName=macClassName;
				break;
			case 4: 
				systemName=gtkClassName;
				break;
			case 5: 
				systemName=linuxClassName;
				break;
		}			
		// If the class cannot be found or is unsupported, the current look and feel stays and the
		// flag is still set.
		try {
			// Set the selected LookAndFeel the default LookAndFeel for our JVM
			UIManager.setLookAndFeel(systemName);
		}
		catch (Exception e) {
			// Do nothing
		}
		 lookAndFeelSet=true;
	}

}
