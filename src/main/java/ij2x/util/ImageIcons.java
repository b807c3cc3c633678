package ij2x.util;

import java.awt.Component;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

/** The base image of the bars' icons: a transparent 24 by 24 image. */
public class ImageIcons {

	public static ImageIcon getIcons(Component caller) {
		return new ImageIcon(new BufferedImage(24, 24, BufferedImage.TYPE_INT_ARGB));
	}
}
