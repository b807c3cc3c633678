/*
 * Builds an icon toolbar of overlay and ROI tools for ImageJ. run calls createControlBar once,
 * which loads a table of icon images from the OverlayBar resource bundle. It then creates
 * seventeen borderless buttons and fills the shared panel with them. After that, the listener
 * methods react to the buttons: mouseMoved puts a command description on the ImageJ status line,
 * and actionPerformed runs the matching ImageJ command or plugin on the current image. Buttons are
 * told apart only by object identity against the fields filled during construction.
 */
package ij2x.plugin;

import ij.IJ;
import ij.ImageJ;
import ij.ImagePlus;
import ij.gui.Roi;
import ij.plugin.PlugIn;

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
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

/**
 * This will be <code>Overlay</code> control panel bar.
 */
 
public class OverlayPanel extends JPanel implements PlugIn,  ActionListener, MouseListener, MouseMotionListener  {

	/** ImagePlus*/
	protected ImagePlus imp;
	/** The ImageJ instance. */
	protected ImageJ ij;
	public JButton infoButton;
	/**
	 * Each button is created in createControlBar and then matched by identity in mouseMoved and
	 * actionPerformed; until createControlBar has run, all of these are null.
	 */
	protected JButton addOverlayButton;
	protected JButton removeOverlayButton;
	protected JButton showOverlayButton;
	protected JButton hideOverlayButton;
	protected JButton optionOverlayButton;
	protected JButton imageButton;
	protected JButton fromROIMButton;
	protected JButton toROIMButton;
	protected JButton flattenButton;
	protected JButton labelsButton;
	protected JButton fillButton;
	protected JButton captframeButton;
	protected JButton ROIMButton;
	protected JButton undoButton;
	protected JButton colorpickerButton;
	protected JButton splineButton;
	/**
	 * Only mousePressed writes this field; the other handlers work with a local variable of the
	 * same name.
	 */
	private JButton action;
	

	private BevelBorder bb;
	/** Set current Border to lightGray Shadow Bevel Border. */
	private Border lightGrayBorder = BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.lightGray, Color.lightGray);
	/** Current position is set to be zero. */
    private static int current = 0;
	/** The starting time of the last mouse event. */
	private long mouseDownTime = 0;
	/** Button click threshold. */
	public static final int	DOUBLE_CLICK_THRESHOLD = 150;

	/**
	 * run overwrites this with the result of createControlBar, which is the same object as panel.
	 */
	public JPanel controlBarPanel = new JPanel();
	
	/**
	 * createControlBar sets the layout, border and buttons on this very object and returns it, so
	 * calling it twice would add the buttons again.
	 */
	public JPanel panel = new JPanel();

	private static ResourceBundle resources; 
    
	static {
		try {
			//Load the resources in a locale-compatible way:
			resources = ResourceBundle.getBundle("ij2x.plugin.resources.OverlayBar", Locale.getDefault());
		} catch (MissingResourceException mre) {
			System.err.println("resources/OverlayBar.properties not found");
			// Without the OverlayBar bundle this class cannot be initialised and no bar is
			// ever built.
			throw mre;
		}
	}
	
	/**
	 * Next icon row for createControlBar. It is never reset, so a second call would start at row
	 * 16 and step past a seventeen-row table.
	 */
	private int index = 0;

    private Roi roi;

	/**
	 * Builds the control bar.
	 */
	public void run(String arg) {			
		 // Stores the ImageJ instance before the bar is built.
		 ij = IJ.getInstance();
		 controlBarPanel = createControlBar();
	}
	
    public JPanel createControlBar() {
		// Left alignment with zero gaps packs the buttons edge to edge.
		FlowLayout flayout = new FlowLayout(FlowLayout.LEFT);
		flayout.setHgap(0);
	 	flayout.setVgap(0);
        panel.setLayout(flayout);
        panel.setBorder(lightGrayBorder);
        ImageIcon baseIcon = ImageIcons.getIcons(this);
        AWTImages.setImageDir("overlayDir");
        // The "overlaybar" entry lists icon entry names. Each named entry must tokenize to at
        // least three image names (regular, pressed, rollover), or the read of token j throws
        // ArrayIndexOutOfBoundsException.
        String[] iconAllName = ResourceString.tokenize(
			      ResourceString.getResourceString(resources, "overlaybar"));
		// A local table is enough here because no icon is swapped after the buttons are built.
		Image[][] icons = new Image[iconAllName.length][3];
        for (int i=0; i<iconAllName.length; i++) { 
              for (int j=0; j<3; j++) { 
                    icons[i][j]  = ((ImageIcon)AWTImages.createBufferedIcon(this, 
				    		ResourceString.tokenize(
				             ResourceString.getResourceString(resources, iconAllName[i]))
				   [j], baseIcon.getImage(), 24 )).getImage(); 
              } 
        } 
        

		// Rows are taken in creation order: add 0, remove 1, show 2, hide 3, options 4, info 5,
		// image 6, labels 7, flatten 8, from 9, to 10, fill 11, capture 12, ROI manager 13, undo
		// 14, color 15, spline 16. The last call does not increment, so "overlaybar" must name at
		// least seventeen entries.
		addOverlayButton = BorderlessButton.createButton(this, addOverlayButton, "Add Overlay", icons[index++]); 
		removeOverlayButton = BorderlessButton.createButton(this, removeOverlayButton, "Remove Overlay", icons[index++]); 
		showOverlayButton = BorderlessButton.createButton(this, showOverlayButton, "Show Overlay", icons[index++]); 
		hideOverlayButton = BorderlessButton.createButton(this, hideOverlayButton, "Hide Overlay", icons[index++]); 
		optionOverlayButton = BorderlessButton.createButton(this, optionOverlayButton, "Overlay Options", icons[index++]); 

		infoButton = BorderlessButton.createButton(this, infoButton, "Show Info ...", icons[index++]); 

		imageButton = BorderlessButton.createButton(this, imageButton, "Add Image", icons[index++]); 
		labelsButton = BorderlessButton.createButton(this, labelsButton, "Add Labels", icons[index++]); 
		flattenButton = BorderlessButton.createButton(this, flattenButton, "Flatten", icons[index++]); 
		fromROIMButton = BorderlessButton.createButton(this, fromROIMButton, "From ROI-Manager", icons[index++]); 
		toROIMButton = BorderlessButton.createButton(this, toROIMButton, "To ROI-Manager", icons[index++]); 
		fillButton = BorderlessButton.createButton(this, fillButton, "Fill Overlay Roi", icons[index++]); 
		captframeButton = BorderlessButton.createButton(this, captframeButton, "Capture Frame", icons[index++]); 
		ROIMButton = BorderlessButton.createButton(this, ROIMButton, "ROI-Manager", icons[index++]); 
		undoButton = BorderlessButton.createButton(this, undoButton, "Undo Action", icons[index++]); 
		colorpickerButton = BorderlessButton.createButton(this, colorpickerButton, "JColor Pane", icons[index++]); 
		splineButton = BorderlessButton.createButton(this, splineButton, "Fit Spline", icons[index]); 

		// The display order differs from the creation order: fillButton sits third on the bar but
		// uses icon row 11, and splineButton sits sixth with row 16.
		panel.add(addOverlayButton);
		panel.add(removeOverlayButton);
		panel.add(fillButton);
		panel.add(undoButton);
		panel.add(colorpickerButton);
		panel.add(splineButton);
		panel.add(showOverlayButton);
		panel.add(hideOverlayButton);
		panel.add(fromROIMButton);
		panel.add(ROIMButton);
		panel.add(toROIMButton);
		panel.add(imageButton);
		panel.add(flattenButton);
		panel.add(captframeButton);
		panel.add(labelsButton);
		panel.add(optionOverlayButton);
		panel.add(infoButton);
	   return panel;		
	    }

	public void mousePressed (MouseEvent e) { 
		  // Only records the source and timestamp; pressing has no other effect, and the command
		  // runs from actionPerformed.
		  action = (JButton)e.getSource();
		  int x = e.getX();
		  boolean doubleClick = ( System.currentTimeMillis() - mouseDownTime <= DOUBLE_CLICK_THRESHOLD );
		  mouseDownTime = System.currentTimeMillis();
	}
	
	/**
	 * The empty handlers exist only to satisfy MouseListener and MouseMotionListener.
	 */
	public void mouseReleased (MouseEvent e) { 
	}

	public void mouseExited (MouseEvent e) { 
	} 

	public void mouseClicked (MouseEvent e) {
	}
	
	public void mouseEntered (MouseEvent e) { 
	} 
	
	public void mouseDragged (MouseEvent e) {

	}

	public void mouseMoved (MouseEvent e){ 
		  // The cast requires the listener to be attached only to JButtons; any other source
		  // throws ClassCastException.
		  JButton action = (JButton)e.getSource();
		  int x = e.getX();
		  boolean doubleClick = ( System.currentTimeMillis() - mouseDownTime <= DOUBLE_CLICK_THRESHOLD );
		  // Every move also refreshes mouseDownTime, so it records the last press or move, not
		  // only presses.
		  mouseDownTime = System.currentTimeMillis();

		  // The status text follows the button under the pointer; a source that matches no button
		  // leaves the status line as it was.
		  if (action == infoButton) 
		  	IJ.showStatus("Command: Show Info...");
		  else if (action == addOverlayButton) 
		  		IJ.showStatus("Command: Add Selection...[b]");
		  else if (action == removeOverlayButton) 
		  		IJ.showStatus("Command: Remove Overlay");
		  else if (action == showOverlayButton) 
		  		IJ.showStatus("Command: Show Overlay");
		  else if (action == hideOverlayButton) 
		  		IJ.showStatus("Command: Hide Overlay");
		  else if (action == colorpickerButton) 
		  		IJ.showStatus("Command: JColor Pane...");
		  else if (action == splineButton) 
		  		IJ.showStatus("Command: Fit Spline");
		  else if (action == optionOverlayButton) 
		  		IJ.showStatus("Command: Overlay Options...");
		  else if (action == imageButton) 
		  		IJ.showStatus("Command: Add Image..."); 
		  else if (action == fromROIMButton) 
		  		IJ.showStatus("Command: From ROI Manager"); 
		  else if (action == toROIMButton) 
		  		IJ.showStatus("Command: To ROI Manager");
		  else if (action == flattenButton) 
		  		IJ.showStatus("Command: Flatten[F]");
		  else if (action == labelsButton) 
		  		IJ.showStatus("Command: Labels...");
		  else if (action == fillButton) 
		  		IJ.showStatus("Command: Fil ROI");
		  else if (action == ROIMButton) 
		  		IJ.showStatus("Command: Roi Manager...");
		  else if (action == captframeButton) 
		  		IJ.showStatus("Command: Capture Image");
		  else if (action == undoButton) 
		  		IJ.showStatus("Command: Undo");
	}

	public void actionPerformed(ActionEvent e)  {
		 // A source that is none of the buttons falls through every branch and does nothing.
		 JButton action = (JButton)e.getSource();
		 try {
				// Most buttons call OverlayCommands with a keyword argument, and the rest run menu
				// commands by name. An exception they throw is shown by ImageJ.
				if (action == infoButton) 
					IJ.doCommand("Show Info...");
				else if (action == addOverlayButton) 
				    IJ.runPlugIn("ij.plugin.OverlayCommands", "add");
				else if (action == removeOverlayButton) 
					 IJ.runPlugIn("ij.plugin.OverlayCommands", "remove");
				else if (action == showOverlayButton) 
					 IJ.runPlugIn("ij.plugin.OverlayCommands", "show");
				else if (action == hideOverlayButton) 
					 IJ.runPlugIn("ij.plugin.OverlayCommands", "hide");
				else if (action == colorpickerButton) 
					IJ.runPlugIn("ij2x.plugin.frame.ColorPane","");
				else if (action == splineButton) 
					 IJ.doCommand("Fit Spline");
				else if (action == optionOverlayButton) 
					IJ.runPlugIn("ij.plugin.OverlayCommands", "options");
				else if (action == imageButton) 
					IJ.runPlugIn("ij.plugin.OverlayCommands", "image");
				else if (action == fromROIMButton) 
					IJ.runPlugIn("ij.plugin.OverlayCommands", "from");
				else if (action == toROIMButton) 
					IJ.runPlugIn("ij.plugin.OverlayCommands", "to");
				else if (action == flattenButton) 
					IJ.runPlugIn("ij.plugin.OverlayCommands", "flatten");
				else if (action == labelsButton) 
					 IJ.doCommand("Labels...");
				else if (action == fillButton) 
					 IJ.runPlugIn("ij.plugin.filter.Filler", "fill");
                else if (action == undoButton)
					IJ.doCommand("Undo");
                else if (action == ROIMButton)
					IJ.doCommand("ROI Manager...");
                else if (action == captframeButton)
					IJ.doCommand("Capture Image");
		} catch (Exception ex) { IJ.handleException(ex); } 
	}

}
