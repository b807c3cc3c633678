package ij.gui;

import ij.IJ;
import ij.ImageJ;
import ij.Prefs;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;

import javax.swing.JFrame;

/** This class consists of static methods used by the user interface. */
public class GUI {

	public static void center(Window w) {
		Dimension screen = IJ.getScreenSize();
		Dimension window = w.getSize();
		// A zero width means the window is not laid out yet, so it is left where it is.
		if (window.width==0) return;
		int left = screen.width/2-window.width/2;
		// A quarter of the free vertical space puts the window above the middle. For example, a
		// 1080 high screen and a 400 high window give top 170.
		int top = (screen.height-window.height)/4;
		if (top<0) top = 0;
		w.setLocation(left, top);
	}
	public static int relCenterCount=0;
	public static void relCenter(ImageJ ij, Window w) {
		String menuItemNum=Prefs.getString("menuItemCount", "2");
		// The "menuItemCount" preference must hold an integer, or parseInt throws.
		int maxCount =Integer.parseInt(menuItemNum);
		Toolkit tk = Toolkit.getDefaultToolkit();
		Dimension screen = tk.getScreenSize();
		// relCenterCount cycles 1..maxCount+1. With maxCount 2 it runs 1, 2, 3, 1.
		if(relCenterCount>maxCount)
			relCenterCount=0;
		relCenterCount=relCenterCount+1;	
		Dimension window = w.getPreferredSize();
		Dimension ijw = ij.getPreferredSize();
		Point ijp=ij.getLocation();
		if (window.width==0) return;
		// Aligns the right edges of the window and ImageJ.
		int left = ijp.x+ijw.width-window.width;
		// Stacks windows below ImageJ. With ImageJ at y 0 and height 100, a window of height 50
		// and relCenterCount 3, top is 200.
		int top = (int) ((ijp.y +ijw.getHeight()) + (relCenterCount-1)*window.height);
		if (top<0) top = 0;
		w.setLocation(left, top);
	}
	public static int relRightCount=0;
	public static void relRight(ImageJ ij, Window w) {
		String menuItemNum=Prefs.getString("menuItemCount", "2");
		int maxCount =Integer.parseInt(menuItemNum);
		Toolkit tk = Toolkit.getDefaultToolkit();
		Dimension screen = tk.getScreenSize();
		if(relRightCount>maxCount)
			relRightCount=0;
		relRightCount=relRightCount+1;
		Dimension window = w.getPreferredSize();
		Dimension ijw = ij.getPreferredSize();
		Point ijp=ij.getLocation();
		if (window.width==0) return;
		// Unlike relCenter, relRightCount does not affect the position. Every window lands at ImageJ's left
		// edge, just below it.
		int right = ijp.x;
		int top = (int) ((ijp.y +ijw.getHeight()));
		if (top<0) top = 0;
		w.setLocation(right, top);
	}

private static JFrame frame;
/**
 * Creates an off-screen image of the given size
 * that may be used for double buffering.
 * @param width the width of the image
 * @param height the heigth of the image
 * @return the image New off-screen image for double buffering
 * @throws IllegalArgumentException When width or height dimension is 0 pixels.
 */
public static Image createBlankImage(int width, int height)
{
    if ((width == 0) || (height == 0))
    {
        // Negative sizes are not caught here.
        throw new java.lang.IllegalArgumentException("");
    }

    if(frame==null) {
        frame = new JFrame();

        // pack makes the hidden frame displayable. Component.createImage returns null for a
        // component that is not displayable.
        frame.pack();

        frame.setBackground(Color.white);
    }

    return frame.createImage(width, height);
}
}
