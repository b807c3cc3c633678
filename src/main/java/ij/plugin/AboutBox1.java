/*
 * Shows a borderless, see-through splash window that paints a background image, a platform-chosen
 * icon at the top right, the product name rotated up the left edge, centred text lines and a small
 * label. The constructor fills the shared text lines, measures their widths with font_12, loads
 * three images and waits for them, picks parentIcon, sizes the window to the background image,
 * wires itself and a WindowsListener to mouse and component events, and shows the window. run
 * calls advance, which repaints and then waits until paintComponent calls notify at the end of a
 * paint. The mouse handlers share the pressed and hit flags and the two rectangles to set the
 * cursor and to close the window.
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
import java.awt.RenderingHints;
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

public class AboutBox1 extends JComponent implements PlugIn, ActionListener,
		MouseListener, MouseMotionListener {
	private FontMetrics fm;
	/**
	 * pressed is set by any press and cleared only when a click closes the window; hit records
	 * whether the last mouse move was inside clickArea, for mouseDragged.
	 */
	private boolean pressed = false, hit = false;
	// WindowsListener
	private WindowsListener listener;

	private PropertyChangeSupport pcs;
	/**
	 * clickArea is the icon box without its left 34 px; iconBox is the whole drawn icon; both are
	 * sized once from parentIcon.
	 */
	private Shape clickArea, iconBox;

	/**
	 * Makes the window background fully transparent and, except on Mac OS X, also tries to switch
	 * window opacity off so only painted pixels show.
	 */
	public static void makeWindowNonOpaque(Window window) {
		window.setBackground(new Color(0, 0, 0, 0));
		if (!IJ.isMacOSX())
			quietlyTryToMakeWindowNonOpaque(window);
	}

	/**
	 * Looks up AWTUtilities.setWindowOpaque by reflection and calls it with false; any exception
	 * is swallowed, leaving the window unchanged. The static method ignores the receiver given to
	 * invoke.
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
	private Image image, imageIcon, macIcon, parentIcon;
	private JWindow win;
	private Container container;
	/* ProgressBar stuff */
	private int progress;
	private final static int PROGRESS_HEIGHT = 20;

	/* Text placement location */
	private int offsetX = 20;
	private int offsetY = 60;

	private ImageJ imagej;
	private Font currentFont, font_11, font_12, font_14, font_15, font_46;
	private String productName = "ImageJ2x";
	/**
	 * Static arrays shared by every instance and refilled by each constructor; textwidth must stay
	 * in step with text because paintComponent centres with these stored widths instead of
	 * measuring while painting.
	 */
	private static String[] text = new String[10];
	private static int[] textwidth = new int[10];

	public AboutBox1() {

		setBackground(Color.white);

		pcs = new PropertyChangeSupport(this);

		font_11 = new Font("Dialog", Font.BOLD, 11);
		font_12 = new Font("Dialog", Font.BOLD, 12);
		font_14 = new Font("Dialog", Font.ITALIC, 14);
		font_15 = new Font("Dialog", Font.BOLD, 15);
		font_46 = new Font("Dialog", Font.BOLD, 46);

		currentFont = font_12;
		fm = getFontMetrics(currentFont);

		text[0] = "ImageJ2x 2.1.4.6 ud5-1";
		text[1] = "Alex Example";
		text[2] = "National Institutes of Health, USA";
		text[3] = " ";
		text[4] = "autor: vendor.example";
		text[5] = "http://www.vendor.example/ij2x/Download.html";
		text[6] = "java version: "
				+ System.getProperty("java.version")
				+ (IJ.is64Bit() ? " (64-bit)" : " (32-bit)");
		text[7] = "freememory: " + IJ.freeMemory();
		text[8] = "os name: " + System.getProperty("os.name");
		text[9] = "ImageJ2x is in the public domain";

		// Widths are taken with font_12, the font the lines are drawn in, so centring matches;
		// changing the drawing font needs these recomputed.
		textwidth[0] = fm.stringWidth(text[0]);
		textwidth[1] = fm.stringWidth(text[1]);
		textwidth[2] = fm.stringWidth(text[2]);
		textwidth[3] = fm.stringWidth(text[3]);
		textwidth[4] = fm.stringWidth(text[4]);
		textwidth[5] = fm.stringWidth(text[5]);
		textwidth[6] = fm.stringWidth(text[6]);
		textwidth[7] = fm.stringWidth(text[7]);
		textwidth[8] = fm.stringWidth(text[8]);
		textwidth[9] = fm.stringWidth(text[9]);

		image = getToolkit().getImage(
				getClass().getResource("/images/splash/splash_blue_07.png"));

		imageIcon = getToolkit().getImage(
				getClass().getResource("/images/opqaue/nonmac.png"));
		macIcon = getToolkit().getImage(
				getClass().getResource("/images/opqaue/apple_04.png"));

		// Waiting for all three images makes getWidth/getHeight return real sizes rather than -1
		// for the window size and rectangles.
		MediaTracker mc = new MediaTracker(this);
		mc.addImage(image, 0);
		mc.addImage(imageIcon, 1);
		mc.addImage(macIcon, 2);

		try {
			mc.waitForAll();
			// Assigned only when waitForAll returns normally; paintComponent repeats the choice if
			// parentIcon is still null.
			parentIcon = (IJ.isMacintosh()) ? macIcon : imageIcon;
		} catch (Exception ex) {
		}

		imagej = IJ.getInstance();
		win = new JWindow();
		container = win.getContentPane();
		makeWindowNonOpaque(win);

		Dimension screenSize = getToolkit().getScreenSize();
		Dimension winSize = new Dimension(image.getWidth(this), image
				.getHeight(this));
		win.setSize(winSize);

		int stringCount = text.length;
		int[] stringLength = new int[stringCount];

		stringLength[0] = (text[0]).length();

		// This component and the WindowsListener both receive the same mouse and motion events;
		// the listener also gets component events.
		listener = new WindowsListener(this);
		addMouseListener(this);
		addMouseMotionListener(this);
		addMouseListener(listener);
		addMouseMotionListener(listener);
		addComponentListener(listener);

		// Add custom panel to the window
		container.add("Center", this);

		// Example: a background 500 px wide and an icon of 100x40 give iconBox x 395..495, y
		// 15..55 (40 / 2 - 5 = 15), and clickArea x 429..495 over the same rows; both end 5 px
		// from the right edge.
		clickArea = new Rectangle(
				image.getWidth(null) - parentIcon.getWidth(null) + 34 - 5,
				parentIcon.getHeight(null) / 2 - 5, parentIcon.getWidth(null)
						- 34, parentIcon.getHeight(null));

		iconBox = new Rectangle(image.getWidth(null) - parentIcon.getWidth(null)
				- 5, // x
				parentIcon.getHeight(null) / 2 - 5, // y
				parentIcon.getWidth(null), // w
				parentIcon.getHeight(null)); // h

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
	 * Holds the lock, counts a step and repaints, then waits; wait releases the lock so
	 * paintComponent can run, and its closing notify wakes this caller. An interrupt ends the wait
	 * silently.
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
	 * Paints in a fixed order: background, icon, rotated name, text lines, then the label, and
	 * finally notifies a caller waiting in advance.
	 */
	public synchronized void paintComponent(Graphics g) {
		Graphics2D g2D = (Graphics2D) g;
		// Swing's translation and device scale, which the text keeps.
		AffineTransform paintTransform = g2D.getTransform();

		getSize();

		g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);

		if (parentIcon == null) {
			parentIcon = (IJ.isMacintosh()) ? macIcon : imageIcon;
		}
		g2D.drawImage(image, 0, 0, this); // Splash

		g2D.drawImage(parentIcon, image.getWidth(null) - parentIcon.getWidth(null)
				- 5, parentIcon.getHeight(null) / 2 - 5, this);

		g2D.setColor(new Color(248, 1, 5));
		g2D.setFont(font_46);
		// Rotates by -90° about (67, h - offsetY / 6), that is h - 10 with offsetY 60, so the name
		// reads bottom to top along the left edge; setToRotation(0) starts from the identity.
		AffineTransform rotation = new AffineTransform();
		rotation.setToRotation(0);
		rotation.rotate(-Math.PI / 2, 67, image.getHeight(this) - offsetY
				/ 6);
		g2D.transform(rotation);
		// The name is drawn twice, the second copy in a darker red offset by (-2, +5) in the
		// rotated space, so the two overlap.
		g2D.drawString(productName, 67, image.getHeight(this) - 18);
		g2D.setColor(new Color(164, 4, 4));
		g2D
				.drawString(productName, 65, image.getHeight(this) - 13);

		// txt
		currentFont = font_12;
		// The end of each paint leaves fm at font_11, so SH is measured again with font_12.
		fm = getFontMetrics(currentFont);
		g2D.setFont(currentFont);
		// Back to the paint's own transform so the text lines are not drawn rotated.
		g2D.setTransform(paintTransform);
		g2D.setColor(new Color(67, 217, 5));

		int ascent = fm.getAscent();
		int descent = fm.getDescent();
		int SH = ascent + descent;

		for (int i = 0; i < text.length; i++) {

			if (i == 0) {
				// (getWidth() + offsetX - width) / 2 centres a line and shifts it right by offsetX
				// / 2: for 500 px and a 200 px string, x is 160 instead of 150.
				g2D.drawString(text[i],
						(getWidth() + offsetX - textwidth[i]) / 2, SH + offsetY);
			} else if (i < text.length - 1) {
				g2D.drawString(text[i],
						(getWidth() + offsetX - textwidth[i]) / 2, (i + 1) * SH
								+ offsetY);
			} else {
				// The last line ignores SH and is pinned 5 px above the bottom edge, in red.
				g2D.setColor(new Color(248, 1, 5));
				g2D.drawString(text[i],
						(getWidth() + offsetX - textwidth[i]) / 2, getHeight()
								- 5);
			}

		}

		String vendor = "Vendor Software";
		currentFont = font_11;
		fm = getFontMetrics(currentFont);
		g2D.setFont(currentFont);
		g2D.setColor(new Color(248, 1, 5));
		// The label starts 10 px right of centre with its baseline at 24 - SH / 2, e.g. 17 for SH
		// = 15 by integer division.
		g2D.drawString(vendor, 10 + getWidth() / 2, 24 - SH / 2);
		// Wakes the thread blocked in advance; kept last because the lock is held for the whole
		// paint.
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
	 * Shows a hand over clickArea and records hit, so a drag starting there keeps its cursor.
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
	 * A drag outside both the click area and the whole icon shows the move cursor; mouseReleased
	 * restores the default.
	 */
	public void mouseDragged(MouseEvent args) {
		if (!hit && (!iconBox.getBounds().contains(args.getPoint()))) {
			win.setCursor(new Cursor(Cursor.MOVE_CURSOR));
			return;
		}
	}

	/**
	 * Disposes the window on any action event, as a click in clickArea does.
	 */
	public void actionPerformed(ActionEvent ags) {
		win.dispose();
	}

	// PropertyChangeListener
	public void addPropertyChangeListener(PropertyChangeListener p) {
		super.addPropertyChangeListener(p);
	}

	public void removePropertyChangeListener(PropertyChangeListener p) {
		super.removePropertyChangeListener(p);
	}

}
