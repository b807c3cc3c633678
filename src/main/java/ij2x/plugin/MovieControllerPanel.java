/*
 * Builds a horizontal bar of icon buttons that drives slice navigation and animation of the
 * current ImageJ image. The icon rows for the buttons come from the MovieBar resource bundle. run
 * calls controlButton once, which loads the icon table and creates the buttons. Clicks then reach
 * actionPerformed, which maps each button to an ImageJ command. The startStop flag is shared
 * across the handlers: the command methods set it, mouseReleased reads it to pick the start
 * button's icon set, and actionPerformed reads it to choose between start and stop.
 */
package ij2x.plugin;

import ij.IJ;
import ij.ImageJ;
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
 * This acts as control bar for animated movie slices.
 */

public class MovieControllerPanel extends JPanel implements PlugIn, MovieController,
				MouseListener, MouseMotionListener, ActionListener{

	private BevelBorder bb;
	/** Set current Border to lightGray Shadow Bevel Border. */
	private Border lightGrayBorder = BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.lightGray, Color.lightGray);
	/** The starting time of the last mouse event. */
	private long mouseDownTime = 0;
	/** True when the start button starts the animation, false when it stops it. */
	public boolean startStop = true;
	public boolean flipflop = false;
	/** Button click threshold. */
	public static final int	DOUBLE_CLICK_THRESHOLD = 50;

	/** Set current Button pressed or not. */
	private boolean pressed;
	/** the Component <code>JPanel</code> creates the button bar */
	public JPanel buttons;
	/** The ImageJ instance. */
	protected ImageJ ij;

	/**
	 * These three are never assigned in this class, so they stay null unless set elsewhere, and
	 * mouseMoved can only match them once they hold a button.
	 */
	public JButton draggedButton;
	public JButton closeButton;
	public JButton undecoratedButton;

	/**
	 * Only mousePressed writes this field; mouseReleased, mouseMoved and actionPerformed each use
	 * a local variable of the same name instead.
	 */
	public JButton action;

	public JButton tobeginButton;
	public JButton revButton;
	public JButton startButton;
	public JButton stopButton;
	public JButton fwdButton;
	public JButton toendButton;
	public JButton speedButton;

	public JPanel controlPanel = new JPanel();

	/**
	 * Rows follow the creation order in controlButton, so row 2 holds the start icons and row 3
	 * the stop icons. It is a field so that mouseReleased can swap those two sets onto startButton
	 * later.
	 */
	Image[][] icons;			//icons[i][0] is regular
								//icons[i][1] is pressed
								//icons[i][2] is rollover

	private static ResourceBundle resources; 
	static {
		try {
			//Load the resources in a locale-compatible way:
			resources = ResourceBundle.getBundle("ij2x.plugin.resources.MovieBar", Locale.getDefault());
		} catch (MissingResourceException mre) {
			System.err.println("resources/MovieBar.properties not found");
			// Without the MovieBar bundle this class cannot be initialised and no bar is ever
			// built.
			throw mre;
		}
	}

	/**
	 * Next icon row to hand out in controlButton. It is never reset, so controlButton must run
	 * only once per instance; a second call would begin at row 6 and step past the table.
	 */
	private int index = 0;

	/**
	 * Run fetches the ImageJ instance again before building, so the value taken here is only a
	 * first reading.
	 */
	public MovieControllerPanel () {
		ij = IJ.getInstance();
	}

	/**
	 * 	Builds the control bar.
	 */
		public void run(String arg) {			
		ij = IJ.getInstance();
			// Replaces the empty panel created at field initialisation with the built bar.
			controlPanel = controlButton();
	}

	/**
	 * Creates the bar for Buttons. It needs to load the icons for every button because that is the point of the design.
	 * @return the Component <code>JPanel</code> button bar pane.
	 */
	public JPanel controlButton() {
		buttons = new JPanel();
		buttons.setBorder(lightGrayBorder);
		// Left alignment with zero horizontal and vertical gaps packs the buttons edge to edge.
		FlowLayout buttonsFlowLayout = new FlowLayout(FlowLayout.LEFT,0,0);
		buttons.setLayout(buttonsFlowLayout);
        ImageIcon baseIcon = ImageIcons.getIcons(this);
        AWTImages.setImageDir("movieDir");

        // The "moviebar" entry lists the icon entry names. Each named entry must tokenize to at
        // least three file names (regular, pressed, rollover) read as j = 0, 1, 2; fewer tokens
        // throw ArrayIndexOutOfBoundsException here.
        String[] iconAllName = ResourceString.tokenize(
			      ResourceString.getResourceString(resources, "moviebar"));
		icons = new Image[iconAllName.length][3]; 
        for (int i=0; i<iconAllName.length; i++) { 
              for (int j=0; j<3; j++) { 
                    icons[i][j]  = ((ImageIcon)AWTImages.createBufferedIcon(this, 
				    		ResourceString.tokenize(
				             ResourceString.getResourceString(resources, iconAllName[i]))
				   [j], baseIcon.getImage(), 24 )).getImage(); 
              } 
        } 

		// Rows are consumed in creation order: rev 0, tobegin 1, start 2, stop 3, fwd 4, toend 5,
		// speed 6. The last call does not increment, so index ends at 6 and "moviebar" must name
		// at least seven entries.
		revButton = BorderlessButton.createButton(this, revButton, "Revue Button", icons[index++]); 
		tobeginButton = BorderlessButton.createButton(this, tobeginButton, "Tobeginn Button", icons[index++]); 

		startButton = BorderlessButton.createButton(this, startButton, "Start/Stop Button", icons[index++]); 
		stopButton  = BorderlessButton.createButton(this, stopButton, "Start/Stop Button", icons[index++]); 

		fwdButton = BorderlessButton.createButton(this, fwdButton, "Forward Button", icons[index++]); 
		toendButton = BorderlessButton.createButton(this, toendButton, "Toend Button", icons[index++]); 
		speedButton = BorderlessButton.createButton(this, speedButton, "Speed Button", icons[index]); 

		// Six buttons are placed, in an order different from their creation, so a button's place
		// on the bar does not tell its icon row; stopButton only serves to consume row 3.
		buttons.add(tobeginButton);
		buttons.add(revButton);
		buttons.add(startButton);
		buttons.add(fwdButton);
		buttons.add(toendButton);
		buttons.add(speedButton);
		return buttons;
		
	}
	
	public void toBegin(){
		// ImageJ slice numbers start at 1, so this selects the first slice.
		IJ.getImage().setSlice(1);
	}

	public void toEnd(){
		// The stack size is the last slice number: a 20-slice stack goes to slice 20, and a single
		// image stays on 1.
		IJ.getImage().setSlice(IJ.getImage().getStackSize());
	}

	public void previous(){
		IJ.doCommand("Previous Slice [<]");
		// Leaves startStop false, so the next start-button action runs stop() rather than start().
		startStop = false;
	}

	public void next(){
		IJ.doCommand("Next Slice [>]");
		startStop = false;
	}

	public void start(){
		// Setting startStop to false makes the same button call stop() on its next action; stop()
		// sets it back to true.
		IJ.doCommand("Start Animation [\\]");
		startStop = false;
	}

	public void stop(){
		IJ.doCommand("Stop Animation");
		startStop = true;
	}

	public void option(){
		IJ.doCommand("Animation Options...");
	}

	/**
	 * Records the source and timestamp, and arms mouseReleased through pressed.
	 */
	public void mousePressed (MouseEvent e) { 
		  action = (JButton)e.getSource();
		  int x = e.getX();
		  float rate = 0;
		  boolean doubleClick = ( System.currentTimeMillis() - mouseDownTime <= DOUBLE_CLICK_THRESHOLD );
		  mouseDownTime = System.currentTimeMillis();


		 pressed = true;
	}

	public void mouseReleased (MouseEvent e) { 
		  JButton action = (JButton)e.getSource();
		  int x = e.getX();
		  float rate = 0;
		  boolean doubleClick = ( System.currentTimeMillis() - mouseDownTime <= DOUBLE_CLICK_THRESHOLD );
		  mouseDownTime = System.currentTimeMillis();

		  // Only a release that follows a press seen by this listener updates icons; pressed is
		  // cleared afterwards in every case, so each press arms one release.
		  if (pressed) { 
				try {
						if (action == startButton) {
							// If startStop is false, the animation was just started, so row 3 (the
							// stop icons) is shown. If it is true, row 2 (the start icons) is
							// restored.
							if (!startStop) {
								startButton.setIcon(new ImageIcon(icons[3][0]));
								startButton.setPressedIcon(new ImageIcon(icons[3][1]));
				        		startButton.setRolloverIcon(new ImageIcon(icons[3][2]));					
							} else {
								startButton.setIcon(new ImageIcon(icons[2][0]));
								startButton.setPressedIcon(new ImageIcon(icons[2][1]));
				        		startButton.setRolloverIcon(new ImageIcon(icons[2][2]));					
							}
						} else if (action == revButton || action == fwdButton || action == tobeginButton || action == toendButton) {
							// Any navigation button resets the start button to its start state, so
							// its next action calls start().
							startStop = true;
							startButton.setIcon(new ImageIcon(icons[2][0]));
							startButton.setPressedIcon(new ImageIcon(icons[2][1]));
				        	startButton.setRolloverIcon(new ImageIcon(icons[2][2]));					
						}
	         	} catch (Exception ex) {ex.printStackTrace();} 
			} 
			pressed = false; 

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
		  // The cast requires this listener to be attached only to JButtons; any other source
		  // throws ClassCastException.
		  JButton action = (JButton)e.getSource();
		  int x = e.getX();
		  boolean doubleClick = ( System.currentTimeMillis() - mouseDownTime <= DOUBLE_CLICK_THRESHOLD );
		  // Every mouse move also refreshes mouseDownTime, so it holds the time of the last press,
		  // release or move, not only of presses.
		  mouseDownTime = System.currentTimeMillis();

		  // A source that matches none of the buttons leaves the status line unchanged.
		  if (action == tobeginButton) 
		  	IJ.showStatus("Beginn Slice");
		  else if (action == fwdButton) 
		  		IJ.showStatus("Next Slice");
		  else if (action == startButton) 
		  		IJ.showStatus("Start/Stop Animation");
		  else if (action == revButton) 
		  		IJ.showStatus("Previous Slice");
		  else if (action == toendButton) 
		  		IJ.showStatus("End Slice");
		  else if (action == speedButton) 
		  		IJ.showStatus("Animation Options...");
		  else if (action == draggedButton) 
		  		IJ.showStatus("Move...");
		  else if (action == closeButton) 
		  		IJ.showStatus("Decorated Frame");
		  else if (action == undecoratedButton) 
		  		IJ.showStatus("Undecorated Frame");
	}

	public void actionPerformed(ActionEvent e)  {
		 // Buttons are matched by identity; the speed button only opens the animation options
		 // dialog. Exceptions from the commands are printed to standard error and the bar keeps
		 // working.
		 JButton action = (JButton)e.getSource();
		 try {
				if (action == tobeginButton) {
					toBegin();
				} else if (action == revButton) {
					previous();
				} else if (action == startButton) {
						// startStop true means no animation was started from this bar, so the
						// press starts one; otherwise it stops it.
						if (startStop){
							start();
						} else {
							stop();
						}
				} else if (action == fwdButton) {
					next();
				} else if (action == toendButton) {
					toEnd();
				} else if (action == speedButton) {
					option();
				} 
		} catch (Exception ex) {ex.printStackTrace();} 
	}

}
