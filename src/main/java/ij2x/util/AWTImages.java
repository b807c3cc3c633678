package ij2x.util;

import ij.Prefs;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Loads the icons of the bars. The image folder is named by a key: the Prefs value of that key
 * when one is set, else images/ plus the key without "Dir" ("controlDir" gives images/control/,
 * "dirPlayer" images/player/). Images load as folder + name + ".gif" relative to the caller's
 * package; a missing image gives a blank icon.
 */
public class AWTImages {

	private static final String fileType = ".gif";
	private static final int blankSize = 24;
	private static String dir;

	public static void setImageDir(String key) {
		String name = key.replaceFirst("Dir$", "").replaceFirst("^dir", "");
		dir = Prefs.getString(key, "images/" + Character.toLowerCase(name.charAt(0)) + name.substring(1) + "/");
	}

	public static Icon createBufferedIcon(Component caller, String name, Image base, int size) {
		return createBufferedIcon(caller, name, base, size, 0);
	}

	/**
	 * Draws the base image, then the named image, into a size by size image. The flag is kept
	 * for the callers that pass it (1 for the arrow icons, 0 otherwise); both draw the same.
	 */
	public static Icon createBufferedIcon(Component caller, String name, Image base, int size, int flag) {
		BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
		Graphics g = image.getGraphics();
		g.drawImage(base, 0, 0, size, size, null);
		ImageIcon icon = loadIcon(caller, name);
		if (icon != null)
			g.drawImage(icon.getImage(), 0, 0, size, size, null);
		g.dispose();
		return new ImageIcon(image);
	}

	/** The named image at its own size. */
	public static Icon createIcon(Object caller, String name) {
		ImageIcon icon = loadIcon(caller, name);
		if (icon == null)
			icon = new ImageIcon(new BufferedImage(blankSize, blankSize, BufferedImage.TYPE_INT_ARGB));
		return icon;
	}

	private static ImageIcon loadIcon(Object caller, String name) {
		Class<?> c = caller == null ? AWTImages.class : caller.getClass();
		URL url = c.getResource(dir + name + fileType);
		return url == null ? null : new ImageIcon(url);
	}
}
