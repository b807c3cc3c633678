/*
 * Builds a strip of five borderless buttons that step through the current ImageJ stack or run Show
 * Info, and handles their clicks and hovers. controlButton must run first, because it creates the
 * button fields that actionPerformed and mouseMoved compare event sources against. A source
 * matching no button does nothing. Icons are named in the StackBar resource bundle, which is
 * loaded once when the class initializes.
 */
package ij2x.plugin;

import ij.IJ;
import ij.ImagePlus;

import ij2x.util.AWTImages;
import ij2x.util.BorderlessButton;
import ij2x.util.ImageIcons;
import ij2x.util.ResourceString;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

/**
 * The stack bar: first, previous, next and last slice of the current stack, and Show Info.
 */
public class StackControlPanel extends JPanel implements MouseListener, MouseMotionListener, ActionListener {

	/**
	 * This raised bevel, light gray on both edges, frames the whole strip.
	 */
	private Border lightGrayBorder = BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.lightGray, Color.lightGray);

	/**
	 * Holds the last pressed button, as set by mousePressed.
	 */
	private JButton action;

	public JButton tobeginButton; // first slice
	public JButton revButton; // previous slice
	public JButton fwdButton; // next slice
	public JButton toendButton; // last slice
	public JButton infoButton;

	private static java.util.ResourceBundle resources = null;
	static {
		try {
			resources = java.util.ResourceBundle.getBundle("ij2x.plugin.resources.StackBar", Locale.getDefault());
		} catch (java.util.MissingResourceException mre) {
			System.err.println("resources/StackBar.properties not found");
			// A missing bundle is logged and rethrown, so the class fails to initialize and no
			// panel can be made.
			throw mre;
		}
	}

	/**
	 * Holds the position of the next icon row while controlButton assigns rows to buttons.
	 */
	private int index = 0;

	/**
	 * The "stackbar" list names one icon row per button, in the order first, previous, next,
	 * last, info.
	 */
	public JPanel controlButton() {
		JPanel buttons = new JPanel();
		buttons.setBorder(lightGrayBorder);
		buttons.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

		// This image is drawn under every button icon.
		ImageIcon baseIcon = ImageIcons.getIcons(this);
		// The image folder is shared static state in AWTImages, so it must be set before the loads
		// below. The key gives images/stack/ unless Prefs names another folder.
		AWTImages.setImageDir("stackDir");

		// The "stackbar" entry lists row keys. Each key maps to its own list, whose first three
		// names are used below.
		String[] iconAllName = ResourceString.tokenize(ResourceString.getResourceString(resources, "stackbar"));
		Image[][] icons = new Image[iconAllName.length][3];
		for (int i = 0; i < iconAllName.length; i++) {
			for (int j = 0; j < 3; j++) {
				// Each name is drawn over the base into a 24 by 24 icon, and a missing image
				// leaves just the base. A row naming fewer than three images throws here.
				icons[i][j] = ((ImageIcon) AWTImages.createBufferedIcon(this, ResourceString.tokenize(ResourceString.getResourceString(resources, iconAllName[i]))[j], baseIcon.getImage(), 24)).getImage();
			}
		}

		// The four lines advance index from 0 to 4, and the info button then takes row 4, so the
		// list needs at least five rows.
		tobeginButton = BorderlessButton.createButton(this, tobeginButton, "First Slice", icons[index++]);
		revButton = BorderlessButton.createButton(this, revButton, "Previous Slice", icons[index++]);
		fwdButton = BorderlessButton.createButton(this, fwdButton, "Next Slice", icons[index++]);
		toendButton = BorderlessButton.createButton(this, toendButton, "Last Slice", icons[index++]);
		infoButton = BorderlessButton.createButton(this, infoButton, "Show Info ...", icons[index]);

		buttons.add(tobeginButton);
		buttons.add(revButton);
		buttons.add(fwdButton);
		buttons.add(toendButton);
		buttons.add(infoButton);
		return buttons;
	}

	void toBegin() {
		// Slices are numbered from 1.
		IJ.getImage().setSlice(1);
	}

	void toEnd() {
		ImagePlus imp = IJ.getImage();
		// The stack size is the last slice number, for example 40 for a 40-slice stack.
		imp.setSlice(imp.getStackSize());
	}

	void previous() {
		// Stepping is left to ImageJ's Animator plugin, given "previous" here and "next" below.
		IJ.runPlugIn("ij.plugin.Animator", "previous");
	}

	void next() {
		IJ.runPlugIn("ij.plugin.Animator", "next");
	}

	public void mousePressed(MouseEvent e) {
		action = (JButton) e.getSource();
	}

	public void mouseReleased(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseDragged(MouseEvent e) {
	}

	public void mouseMoved(MouseEvent e) {
		// The source is cast to JButton, so this handler expects buttons only, and the name shown
		// matches the button under the pointer.
		JButton action = (JButton) e.getSource();
		if (action == tobeginButton) {
			IJ.showStatus("First Slice");
		} else if (action == revButton) {
			IJ.showStatus("Previous Slice");
		} else if (action == fwdButton) {
			IJ.showStatus("Next Slice");
		} else if (action == toendButton) {
			IJ.showStatus("Last Slice");
		} else if (action == infoButton) {
			IJ.showStatus("Command: Show Info...");
		}
	}

	public void actionPerformed(ActionEvent e) {
		JButton action = (JButton) e.getSource();
		// Any exception from a slice step or command is printed and swallowed, so it never reaches
		// the event thread.
		try {
			if (action == tobeginButton) {
				toBegin();
			} else if (action == revButton) {
				previous();
			} else if (action == fwdButton) {
				next();
			} else if (action == toendButton) {
				toEnd();
			} else if (action == infoButton) {
				IJ.doCommand("Show Info...");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
