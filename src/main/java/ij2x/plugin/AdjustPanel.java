package ij2x.plugin;

import ij.IJ;
import ij.ImageJ;
import ij.ImagePlus;
import ij.plugin.PlugIn;

import ij2x.util.AWTImages;
import ij2x.util.BorderlessButton;
import ij2x.util.ImageIcons;
import ij2x.util.ResourceString;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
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
 * AdjustPanel Plugin creates a button toolbar for ImageJ that can control some
 * functionality of the ij1.x API, such as Show Info Window and Brightness Contrast 
 * adjustments of the ImageProcessor. Each button has descriptive status text for mouse events.
 * The actual JButton creation is done via a Helper Class BorderlessButton with static methods to 
 * create this panel.
 */
public class AdjustPanel extends JPanel implements PlugIn, ActionListener, MouseListener, MouseMotionListener {
	// initialization			
	protected ImagePlus imp;
	protected ImageJ ij;			  		  
	public JButton infoButton;
	public JButton draggedButton;
	public JButton closeButton;
	public JButton undecoratedButton;
	protected JButton brightnessContrastButton;
	protected JButton winLevelButton;
	protected JButton resizeCanButton;
	protected JButton colorBalButton;
	protected JButton thresholdButton;
	private JButton action;
	private BevelBorder bb;
	private  Border lightGrayBorder = BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.lightGray, Color.lightGray);
	private int actionCount = 0;
	private static int current;
    private long mouseDownTime;										
	public static final int DOUBLE_CLICK_THRESHOLD = 150;

	public JPanel controlBarPanel = new JPanel();
	public JPanel  panel = new JPanel();
	
	private GridBagLayout gblayout = new GridBagLayout();
	
// language translation		
	private static ResourceBundle resources;
	static {
		try {
			// Loading fails hard: without the bundle no label or icon name can be resolved, so the
			// class fails to load.
			resources = ResourceBundle.getBundle("ij2x.plugin.resources.AdjustBar", Locale.getDefault());
		} catch (MissingResourceException mre) {
			System.err.println("resources/AdjustBar.properties not found");
			throw mre; 
	    }
	}

	/**
	 * Run method. Creates AdjustPanel
	 */
	public void run(String arg) {
		ij = IJ.getInstance();
		controlBarPanel = createControlBar();
	}
	
	private int index =0;
	/** Creates the button bar with its icons taken from the resource bundle. */
	public JPanel createControlBar() {
			FlowLayout flayout = new FlowLayout(FlowLayout.LEFT);
			flayout.setHgap(0);
			flayout.setVgap(0);
			panel.setLayout(flayout);
			panel.setBorder(lightGrayBorder);
			
			// create Icons
			ImageIcon baseIcon = ImageIcons.getIcons(this);
			AWTImages.setImageDir("adjustDir");
			// The "adjustbar" entry lists icon names in button order. Each name must resolve to at
			// least three tokens, one per icon state, and at least six names are needed for the
			// rows read below.
			String[] iconAllName=ResourceString.tokenize(ResourceString.getResourceString(resources,"adjustbar"));
			Image[][] icons= new Image[iconAllName.length][3];
			for(int i=0; i< iconAllName.length;i++) 
			for(int j=0; j<3 ;j++) {
				icons[i][j]=((ImageIcon) AWTImages.createBufferedIcon(this,
				(ResourceString.tokenize(ResourceString.getResourceString(resources,iconAllName[i])))[j] ,
				baseIcon.getImage(),24)).getImage(); // icon size
			}				
			
				// The icon rows are consumed in order 0 to 5, so the button order here must match
				// the name order in "adjustbar". index is a field starting at 0, so a second call
				// continues from the row the first call stopped at.
				brightnessContrastButton = BorderlessButton.createButton(this, brightnessContrastButton, "Brightnes Contrast", icons[index++]);
				winLevelButton = BorderlessButton.createButton(this, winLevelButton, "Window Level", icons[index++]);
				colorBalButton = BorderlessButton.createButton(this, colorBalButton, "Color Balance", icons[index++]);
				resizeCanButton = BorderlessButton.createButton(this, resizeCanButton,"Resize Canvas", icons[index++]);
				thresholdButton = BorderlessButton.createButton(this, thresholdButton, "Threshold", icons[index++]);				
				infoButton = BorderlessButton.createButton(this, infoButton, "Show Info ...", icons[index]);
				
				// The on-screen order differs from the icon order (threshold before resize), so
				// reordering here does not affect which icon a button gets.
				panel.add(brightnessContrastButton);	
				panel.add(winLevelButton);
				panel.add(colorBalButton);
				panel.add(thresholdButton);
				panel.add(resizeCanButton);
				panel.add(infoButton);		
			
		return panel;
	}

	/**
	 * Sets the maximum, preferred and minimum size of a button.
	 */	
		void setButtonDim(JButton action, Dimension maxDim, Dimension perDim, Dimension minDim){
		action.setMaximumSize(maxDim);
		action.setPreferredSize(perDim);
		action.setMinimumSize(minDim);
		}
		
	/**
	 * Removes margin, border, fill and focus painting from a button.
	 */	
		void setBorderlessButton(JButton button){
		button.setMargin(new Insets(0,0,0,0));
		button.setBorderPainted(false);
		button.setContentAreaFilled(false);
		button.setFocusPainted(false);
		}
	
	/** Sets action variable */
	public void mousePressed(MouseEvent e) {
		action = (JButton)e.getSource();
		int x = e.getX();
		boolean doubleClick = (System.currentTimeMillis()-mouseDownTime)<=DOUBLE_CLICK_THRESHOLD;
		mouseDownTime = System.currentTimeMillis();
        }
	
	public void mouseReleased(MouseEvent e) {}
    public void mouseExited(MouseEvent e){}
    public void mouseClicked(MouseEvent e) { }
	public void mouseEntered(MouseEvent e) { }
	public void mouseDragged(MouseEvent e) { }
	
	/** Sets status depending on mouse location */
    public void mouseMoved(MouseEvent e) {
		// This local variable hides the field, so hovering never changes which command a later
		// click runs.
		JButton action = (JButton)e.getSource();
		int x = e.getX();
		boolean doubleClick = (System.currentTimeMillis()-mouseDownTime)<=DOUBLE_CLICK_THRESHOLD;
		mouseDownTime = System.currentTimeMillis();
		
				// Buttons are matched by reference. Fields never assigned here (draggedButton,
				// closeButton, undecoratedButton) stay null and only match once set elsewhere.
				if (action == infoButton){
					IJ.showStatus("Command: Show Info...");
				}
				else if(action == brightnessContrastButton){
					IJ.showStatus("Command: Brightnes/Contrast");
				}
				else if(action == winLevelButton){
					IJ.showStatus("Command: Window/Level");
				}
				else if(action == draggedButton){
					IJ.showStatus("Move...");
				}
				else if(action == closeButton){
					IJ.showStatus("Decorated Frame");
				}
				else if(action == undecoratedButton){
					IJ.showStatus("Undecorated Frame");
				}
				else if(action== resizeCanButton){
					IJ.showStatus("Command: Canvas Size...");
				}
				else if(action== thresholdButton){
					IJ.showStatus("Command: Thresold...");
				}
    }
	
	/*
	 * Runs the command of the button the event comes from, pressed or activated by the keyboard.
	 */
	 public void actionPerformed(ActionEvent e) {
		JButton action = (JButton)e.getSource();
		try {
				if (action == infoButton){
					IJ.doCommand("Show Info...");
				}
				else if(action == brightnessContrastButton){
					// One adjuster plugin serves three buttons; the argument "", "wl" or "balance"
					// selects its mode.
					IJ.runPlugIn("ij.plugin.frame.ContrastAdjuster", "");
				}
				else if(action == winLevelButton){
					IJ.runPlugIn("ij.plugin.frame.ContrastAdjuster", "wl");
				}
				else if(action == colorBalButton){
					IJ.runPlugIn("ij.plugin.frame.ContrastAdjuster", "balance");
				}
				else if(action== resizeCanButton){
					IJ.runPlugIn("ij.plugin.CanvasResizer", "");
				}
				else if(action== thresholdButton){
					IJ.runPlugIn("ij.plugin.frame.ThresholdAdjuster", "");
				}
				}
				catch (Exception err){
					 
				}
	 }

}
