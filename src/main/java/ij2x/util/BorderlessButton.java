package ij2x.util;

import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/** The borderless icon buttons of the bars. */
public class BorderlessButton {

	/**
	 * Returns a new button (the passed one is ignored) with the tooltip, the target as its action
	 * listener and, where the target is one, as its mouse and mouse-motion listener: the bars run
	 * the button that their mousePressed recorded. The images are normal, rollover and pressed.
	 */
	public static JButton createButton(ActionListener target, JButton action, String tooltip, Image[] image) {
		action = new JButton();
		action.setToolTipText(tooltip);
		action.addActionListener(target);
		if (target instanceof MouseListener)
			action.addMouseListener((MouseListener) target);
		if (target instanceof MouseMotionListener)
			action.addMouseMotionListener((MouseMotionListener) target);
		action.setMargin(new Insets(0, 0, 0, 0));
		action.setBorderPainted(false);
		action.setContentAreaFilled(false);
		action.setFocusPainted(false);
		if (image != null) {
			action.setIcon(new ImageIcon(image[0]));
			action.setRolloverIcon(new ImageIcon(image[1]));
			action.setPressedIcon(new ImageIcon(image[2]));
		}
		return action;
	}
}
