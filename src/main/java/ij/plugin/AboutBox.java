/*
 * Shows a borderless, see-through splash window whose component paints a background image, an icon
 * at the top right and centred lines of program and system text, and closes when the right part of
 * the icon is clicked. The constructor loads both images, waits for them, sizes the window to the
 * background image, wires itself and a WindowsListener to mouse and component events, and shows
 * the window. run calls advance, which holds the monitor, counts up and repaints, then waits until
 * paintComponent, also synchronized, calls notify at the end of a paint. The mouse handlers share
 * the pressed and hit flags and the two rectangles to choose the cursor and to close the window.
 */
package ij.plugin;

import ij.IJ;
import ij.ImageJ;
import ij.gui.GUI;

import ij2x.plugin.event.WindowsListener;

import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.lang.reflect.Method;

import javax.swing.JComponent;
import javax.swing.JWindow;

public class AboutBox extends JComponent implements PlugIn, ActionListener, MouseListener, MouseMotionListener {
	private FontMetrics fm;
	/**
	 * pressed is set by any press and cleared only when a click closes the window; hit records
	 * whether the last mouse move was inside clickArea, and mouseDragged reads it.
	 */
	private boolean pressed = false, hit = false;
	// WindowsListener
	private WindowsListener listener;

	private PropertyChangeSupport pcs;
	/**
	 * clickArea is the icon box without its left 34 px; iconBox is the whole drawn icon. Both are
	 * in component coordinates and fixed once in the constructor.
	 */
	private Shape clickArea, iconBox;
 

	/**
	 * Gives the window a fully transparent background colour, and on systems other than Mac OS X
	 * also asks AWTUtilities to drop opacity, so only the painted image pixels show.
	 */
	public static void makeWindowNonOpaque(Window window) {
		window.setBackground(new Color(0, 0, 0, 0));
		if (!IJ.isMacOSX())
			quietlyTryToMakeWindowNonOpaque(window);
	}

	/**
	 * Calls AWTUtilities.setWindowOpaque(window, false) by reflection, so this runs even where
	 * that class is absent; any exception from lookup or invocation is swallowed and the window
	 * stays as it was. The method is static, so the receiver passed to invoke is ignored.
	 */
	private static void quietlyTryToMakeWindowNonOpaque(Window window) {
		try {
			Class clazz = Class.forName("com.sun.awt.AWTUtilities");
			Method method = clazz.getMethod("setWindowOpaque", Window.class,
					boolean.class);
			method.invoke(clazz, window, false);
		} catch (Exception ignored) {
		}
	}

	/* Splash Image */
	private Image image, imageIcon;
	private JWindow win;
	private Container container;
	/* ProgressBar stuff */
	private int progress;
	private final static int PROGRESS_HEIGHT = 20;
	

	/* Text placement location */
	private int offsetX = 20;
	private int offsetY = 50;

	private ImageJ imagej;
	private Font currentFont,  font_11, font_12,font_14 ,font_15, font_46;
	private String productName = "ImageJ2x";
	

	public AboutBox() {

		setBackground(Color.white);

		pcs = new PropertyChangeSupport(this);

		font_11 = new Font("Dialog", Font.BOLD, 11);
		font_12 = new Font("Dialog", Font.BOLD, 12);
		font_14 = new Font("Dialog",Font.PLAIN, 14);
		font_15 = new Font("Dialog", Font.BOLD, 15);
		font_46 = new Font("Dialog", Font.BOLD | Font.ITALIC, 46);

		image = getToolkit().getImage(
				getClass().getResource("/images/rs-splash-01.png"));
		imageIcon = getToolkit().getImage(
				getClass().getResource("/images/opqaue/apple_04.png"));
		
		

		// Toolkit.getImage loads asynchronously and getWidth/getHeight return -1 until the size is
		// known; waiting here lets the window size and the rectangles below use real dimensions. A
		// failure or interrupt is ignored and construction goes on.
		MediaTracker mc = new MediaTracker(this);
		mc.addImage(image, 0);
		mc.addImage(imageIcon, 1);
		

		try {
			mc.waitForAll();
		} catch (Exception ex) {
		}

		imagej = IJ.getInstance();
		win = new JWindow();
		container = win.getContentPane();
		makeWindowNonOpaque(win);

		Dimension screenSize = getToolkit().getScreenSize();
		// The window takes exactly the size of the splash image, so the image drawn at (0,0) fills
		// it.
		Dimension winSize = new Dimension(image.getWidth(this), image
				.getHeight(this));
		win.setSize(winSize);

		int stringCount = text.length;
		int[] stringLength = new int[stringCount];

		stringLength[0] = (text[0]).length();
		for (int i = 1; i < stringCount - 1; i++) {
			stringLength[i] = (text[i]).length();
		}

		int max = 0;
		for (int i = 0; i < stringCount - 1; i++) {
			if (stringLength[i] > max) {
				max = stringLength[i];
			}
		}

		
		// This component and the WindowsListener both receive the same mouse and motion events,
		// and the listener also gets component events; this class itself only sets cursors and
		// closes the window.
		listener = new WindowsListener(this);
		addMouseListener(this);
		addMouseMotionListener(this);
		addMouseListener(listener);
		addMouseMotionListener(listener);
		addComponentListener(listener);

		// Add custom panel to the window
		container.add("Center", this);

		
		// Example: a background 500 px wide and an icon of 100x40 give iconBox x 395..495, y
		// 47..87, and clickArea x 429..495 over the same rows, so both end 5 px from the right
		// edge and clicks on the icon's left 34 px do not close.
		clickArea = new Rectangle(image.getWidth(null) - imageIcon.getWidth(null) + 34 -5,  
                                  imageIcon.getHeight(null) + 7,
                                  imageIcon.getWidth(null) - 34,
                                  imageIcon.getHeight(null));
		
		iconBox = new Rectangle(  image.getWidth(null) - imageIcon.getWidth(null) - 5,    // x
                               imageIcon.getHeight(null) + 7,  // y 
                               imageIcon.getWidth(null),       // w
                               imageIcon.getHeight(null) );    // h
		
		win.setLocation((screenSize.width - winSize.width) / 2,
				(screenSize.height - winSize.height) / 2);
		// Refresh layout to ensure sizes are correct
		win.validate();

		GUI.relCenter(imagej, win);
		GUI.relCenterCount = 0;
		win.setVisible(true);
		
	}

	public void run(String arg) {
		advance();
	}

	public void dispose() {
		win.dispose();
	}

	/**
	 * Holds this object's lock, counts a step and requests a repaint, then waits; wait releases
	 * the lock so paintComponent can enter, and its notify wakes this caller, so run returns only
	 * after a paint has finished. An interrupt also ends the wait silently.
	 */
	public synchronized void advance() {
		progress++;
		repaint();
		try {
			wait();
		} catch (InterruptedException e) {
		}
	}

	/**
	 * Built once when the class loads, so the Java version, bitness, free memory and OS name
	 * reflect that moment, not each time the box is shown. Index 0 is the title, and the last
	 * entry is drawn lower than the rest.
	 */
	private static String[] text = { "ImageJ2x 2.1.4.6 ud5-1",
		"",
		"Alex Example",
		"National Institutes of Health, USA",
		"",
		"autor: vendor.example",
		"http://www.vendor.example/ij2x/Download.html",
		"",
		"java version: " + System.getProperty("java.version") +
		(IJ.is64Bit()?" (64-bit)":" (32-bit)"),
		"freememory: " + IJ.freeMemory(),
		"os name: " + System.getProperty("os.name"),
		"ImageJ2x is in the public domain"
		
		};
    	
	
	/**
	 * Draws the background at (0,0) and the icon where iconBox lies, then each text line centred
	 * and shifted right by offsetX / 2: for a 500 px wide component and a 200 px string, x = (500
	 * + 20 - 200) / 2 = 160, ten pixels right of true centre.
	 */
	public synchronized void paintComponent(Graphics g) {
		Graphics2D g2D = (Graphics2D) g;
		// Swing's translation and device scale, which the text keeps.
		AffineTransform paintTransform = g2D.getTransform();

		getSize();
		
		g2D.drawImage(image, 0, 0, this);    // Splash		  
		
	    g2D.drawImage(imageIcon,image.getWidth(null) - imageIcon.getWidth(null)-5,
                  imageIcon.getHeight(null) + 7,
                  this);                       // ImageJ Icon box
	
		
	    
		currentFont = font_12;
		fm = getFontMetrics(currentFont);
		g2D.setFont(currentFont);
		// The paint's own transform, so the text is drawn unrotated, where and as large as the images.
		g2D.setTransform(paintTransform);
		g2D.setColor(new Color(6, 21, 105));
	
		int ascent = fm.getAscent();
		int descent = fm.getDescent();
		int SH = ascent + descent;
		// The lines are drawn in font_14, so they are centred with its widths. SH keeps font_12's
		// height, so the last line still fits a 300 px high splash.
		fm = getFontMetrics(font_14);
	
				
		for (int i=0; i < text.length;i++){
			
			if (i == 0){
				g2D.setFont(font_14);	
				g2D.drawString(text[i],(getWidth() + offsetX - fm.stringWidth(text[i])) / 2,SH + offsetY) ;
				} else if ( i < text.length-1) {
					g2D.setFont(font_14);
					g2D.drawString(text[i],(getWidth() + offsetX - fm.stringWidth(text[i])) / 2,(i + 1)* SH + offsetY) ;
						} else {
						g2D.setFont(font_14);
						// The last line gets a second offsetY, leaving a gap above it: with 12
						// lines and SH = 15 it sits at 12 * 15 + 100 = 280.
						g2D.drawString(text[i],(getWidth() + offsetX - fm.stringWidth(text[i])) / 2, (i + 1) * SH + offsetY + offsetY) ;
					} 
					 
				}  
		
		
		String vendor = "Vendor Software";
		currentFont = font_11;
		fm = getFontMetrics(currentFont);
		g2D.setFont(currentFont);
		g2D.setColor(new Color(248, 1, 5));
		// Wakes a thread blocked in advance; it stays the last step, since the lock is held for
		// the whole paint and the waiter resumes once paintComponent returns.
		notify();
	}

	public void mousePressed(MouseEvent args) {
		pressed = true;
	}

	public void mouseReleased(MouseEvent args) {
		win.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

	}

	public void mouseExited(MouseEvent args) {
	}

	/**
	 * Closes only on a single click inside clickArea after a press was seen; clicks elsewhere
	 * leave pressed set.
	 */
	public void mouseClicked(MouseEvent args) {
		if (pressed) {
			if (args.getClickCount() == 1) {
				if (clickArea.getBounds().contains(args.getPoint())) { 
					win.dispose();
					pressed = false;
				}  
			}
		}

	}

	public void mouseEntered(MouseEvent args) {
	}

	/**
	 * Shows a hand over clickArea and records hit, so a drag that starts there does not switch to
	 * the move cursor.
	 */
	public void mouseMoved(MouseEvent args) {
		if (clickArea.getBounds().contains(args.getPoint())) {
            	win.setCursor(new Cursor(Cursor.HAND_CURSOR));
            	hit = true;
            } else {       
            	win.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));	
                hit = false;
            }
	}

	/**
	 * A drag outside both the click area and the whole icon shows the move cursor; over the icon
	 * the cursor is left as it is until mouseReleased restores the default.
	 */
	public void mouseDragged(MouseEvent args) {
		if (!hit
				&& (!iconBox.getBounds().contains(args.getPoint()))) {
			win.setCursor(new Cursor(Cursor.MOVE_CURSOR));
			return;
		}
	}

	/**
	 * Disposes the window on any action event, as a click in clickArea does.
	 */
	public  void actionPerformed(ActionEvent ags){
		win.dispose();
	}
	
//	 PropertyChangeListener
	public void addPropertyChangeListener(PropertyChangeListener p) {
	            super.addPropertyChangeListener(p);
	}

	public void removePropertyChangeListener(PropertyChangeListener p) {
	            super.removePropertyChangeListener(p);
	}

}
