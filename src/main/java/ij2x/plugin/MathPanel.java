/*
 * Builds a toolbar panel of image arithmetic buttons and runs the matching ImageJ command when a
 * button is activated. run calls createControlBar, which reads icon names from the MathBar bundle,
 * gives each button a row of three icons and adds the buttons to the shared panel. Moving the
 * mouse over a button shows its command on the status line. actionPerformed matches the event
 * source against each button field, sending ten buttons to ImageMath with an operation name and
 * the calculator button to ImageCalculator.
 */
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
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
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
 * Toolbar of image arithmetic commands. actionPerformed dispatches on the button the event comes
 * from, as in the LUT panel.
 */
public class MathPanel extends JPanel
 			implements PlugIn,ActionListener, MouseListener, MouseMotionListener{
 			
    protected ImagePlus imp;
    protected ImageJ ij;
    /**
     * These four buttons are never assigned in this class; they stay null unless set through the
     * public fields, and a null field never equals an event source.
     */
    public JButton infoButton, draggedButton;
    public JButton closeButton, undecoratedButton;
    
 	protected JButton addButton,subButton;
 	protected JButton mulButton,divButton;
 	protected JButton orButton,andButton,xorButton;
 	protected JButton minButton,maxButton;
 	protected JButton gammaButton,calculButton;  
 	/**
 	 * Source of the latest press, written only by mousePressed; the other handlers use a local of
 	 * the same name.
 	 */
 	private JButton action;
    private BevelBorder bb;
    private Border lightGrayBorder = BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.lightGray, Color.lightGray);
	private int actionCount=0;
	private static int current;
	/**
	 * Time in milliseconds of the latest press or mouse move; starting at 0 means the first press
	 * never counts as a double click.
	 */
	private long mouseDownTime;
	/**
	 * In milliseconds: presses at 2000 and 2100 differ by 100, which is within the threshold, so
	 * the second one counts as a double click.
	 */
	public static final int DOUBLE_CLICK_THRESHOLD = 150;
	/**
	 * run replaces this with the panel that createControlBar returns, so both fields then refer to
	 * one object.
	 */
	public JPanel controlBarPanel=new JPanel();
    public JPanel panel = new JPanel();
    private GridBagLayout gblayout = new GridBagLayout();
	private static ResourceBundle resources;
	/**
	 * Next icon row to hand out; it is not reset between calls to createControlBar on the same
	 * instance.
	 */
	private int index=0;
		
	static {
		try {
			// Loaded once when the class loads and shared by all instances.
			resources = ResourceBundle.getBundle("ij2x.plugin.resources.MathBar", Locale.getDefault());
		} 	catch (MissingResourceException mre) {
			System.err.println("resources/MathBar.properties not found");
			// A missing bundle fails the loading of this class.
			throw mre;
	  	} 
	}

	/**
	 * Entry point called by ImageJ; it builds the bar but adds it to no container here.
	 */
	public void run(String arg) {
		ij=IJ.getInstance();
		controlBarPanel=createControlBar();
	}
		
	/**
	 * The mathbar resource must list at least 12 keys: the 11 operation buttons take rows 0 to 10
	 * and infoButton takes row 11. Fewer keys throw ArrayIndexOutOfBoundsException.
	 */
	public JPanel createControlBar()  {
		FlowLayout flayout = new FlowLayout(FlowLayout.LEFT);
		flayout.setHgap(0);flayout.setVgap(0);
    	panel.setLayout(flayout);
    	panel.setBorder(lightGrayBorder);
    	ImageIcon baseIcon = ImageIcons.getIcons(this);
		// Set before the icon loop, so every icon below is built with this directory setting.
		AWTImages.setImageDir("mathDir");
		String[] iconAllName=ResourceString.tokenize(ResourceString.getResourceString(resources,"mathbar"));
		Image[][] icons=new Image[iconAllName.length][3];
		for (int i=0; i<iconAllName.length; i++) {
			for (int j=0; j<3; j++) {
				// Each key's value must split into at least three image names; only the first
				// three are used, all built from the base icon image at size 24.
				icons[i][j]=((ImageIcon)AWTImages.createBufferedIcon(
					this, ResourceString.tokenize(ResourceString.getResourceString(resources,iconAllName[i]))[j],
					baseIcon.getImage(),24)).getImage();
			}
		}
		
		// Creation order picks the icon row: calculButton is made eleventh and gets row 10, yet it
		// is added first on the bar.
		addButton=BorderlessButton.createButton(this,addButton,"Add Dyadic Image",icons[index++]);
		subButton=BorderlessButton.createButton(this,subButton,"Sub Dyadic Image",icons[index++]);		
		mulButton=BorderlessButton.createButton(this,mulButton,"Mul Dyadic Image",icons[index++]);
		divButton=BorderlessButton.createButton(this,divButton,"Div Dyadic Image",icons[index++]);	
		minButton=BorderlessButton.createButton(this,minButton,"Min Dyadic Image",icons[index++]);
		maxButton=BorderlessButton.createButton(this,maxButton,"Max Dyadic Image",icons[index++]);
		gammaButton=BorderlessButton.createButton(this,gammaButton,"Gamma Image",icons[index++]);
		orButton=BorderlessButton.createButton(this,orButton,"Or Dyadic Image",icons[index++]);
		andButton=BorderlessButton.createButton(this,andButton,"And Dyadic Image",icons[index++]);
		xorButton=BorderlessButton.createButton(this,xorButton,"Xor Image",icons[index++]);
		calculButton=BorderlessButton.createButton(this,calculButton,"Image Calculator",icons[index++]);
		// Takes row 11 without incrementing, leaving index at 11.
		infoButton=BorderlessButton.createButton(this,infoButton,"Show Info ...",icons[index]);
				
		panel.add(calculButton);
		panel.add(addButton);
		panel.add(subButton);		
		panel.add(mulButton);
		panel.add(divButton);
		panel.add(andButton);	
		panel.add(orButton);	
		panel.add(xorButton);			
		panel.add(minButton);
		panel.add(maxButton);
		panel.add(gammaButton);	
		panel.add(infoButton);
		return panel;
	}

	public void mousePressed(MouseEvent e) {
		// A source that is not a JButton throws ClassCastException.
		action = (JButton)e.getSource();
		int x = e.getX();
		// mouseMoved also writes mouseDownTime, so this measures from the latest press or move.
		boolean doubleClick = System.currentTimeMillis()-mouseDownTime<=DOUBLE_CLICK_THRESHOLD;
		mouseDownTime = System.currentTimeMillis();
    }    	
   	public void mouseReleased(MouseEvent e) {  }
    public void mouseExited(MouseEvent e) { }
	public void mouseClicked(MouseEvent e) { }
	public void mouseEntered(MouseEvent e) {	}
	public void mouseDragged(MouseEvent e) { }
	/**
	 * Shows the command of the button under the pointer on the status line; an unmatched source
	 * leaves it unchanged, and a source that is not a JButton throws ClassCastException.
	 */
	public void mouseMoved(MouseEvent e) {
		JButton action = (JButton) e.getSource();
		int x = e.getX();
		boolean doubleClick = System.currentTimeMillis()-mouseDownTime<=DOUBLE_CLICK_THRESHOLD;
		// Every move updates the shared time that mousePressed compares against.
		mouseDownTime = System.currentTimeMillis();					
		if (action ==infoButton)
			IJ.showStatus("Command: Show Info...");
		else if (action ==addButton)
			IJ.showStatus("Command: Add...");
		else if (action ==subButton)
			IJ.showStatus("Command: Sub...");
		else if (action ==mulButton)
			IJ.showStatus("Command: Mul...");
		else if (action ==divButton)
			IJ.showStatus("Command: Div...");
		else if (action ==andButton)
			IJ.showStatus("Command: And...T");
		else if (action ==orButton)
			IJ.showStatus("Command: Or...");
		else if (action ==xorButton)
			IJ.showStatus("Command: Xor...");
		else if (action ==minButton)
			IJ.showStatus("Command: Min...");
		else if (action ==maxButton)
			IJ.showStatus("Command: Max...");
		else if ( action == draggedButton)
			IJ.showStatus("Move...");
		else if (action ==closeButton)
			IJ.showStatus("Decorated Frame");
		else if ( action ==undecoratedButton)
			IJ.showStatus("Undecorated Frame");
		else if ( action ==gammaButton)
			IJ.showStatus("Command: Gamma...");
		else if ( action ==calculButton)
			IJ.showStatus("Command: ImageCalculator...");
	}
	
	/**
	 * Runs the command of the button the event comes from. Exceptions from the commands
	 * are swallowed.
	 */
	public void actionPerformed(ActionEvent e) {
		// References are compared, so only the exact button objects built by createControlBar
		// select a command.
		JButton action = (JButton)e.getSource();
		// Only Exception is caught, so an Error thrown by a command still reaches the event
		// thread.
		try	{
			// The second argument to ImageMath names the operation to apply, and ImageCalculator
			// is started with an empty argument.
			if (action ==infoButton)
				IJ.doCommand("Show Info...");	
			else if (action ==addButton)
				IJ.runPlugIn("ij.plugin.filter.ImageMath","add");
			else if ( action  ==subButton)
				IJ.runPlugIn("ij.plugin.filter.ImageMath","sub");
			else if ( action  ==mulButton)
				IJ.runPlugIn("ij.plugin.filter.ImageMath", "mul");
			else if ( action  ==divButton)
				IJ.runPlugIn("ij.plugin.filter.ImageMath", "div");
			else if ( action ==andButton)
				IJ.runPlugIn("ij.plugin.filter.ImageMath", "and");
			else if ( action ==orButton)
				IJ.runPlugIn("ij.plugin.filter.ImageMath", "or");
			else if ( action ==xorButton)
				IJ.runPlugIn("ij.plugin.filter.ImageMath", "xor");
			else if ( action ==minButton)
				IJ.runPlugIn("ij.plugin.filter.ImageMath", "min");
			else if ( action ==maxButton)
				IJ.runPlugIn("ij.plugin.filter.ImageMath", "max");
			else if ( action ==gammaButton)
				IJ.runPlugIn("ij.plugin.filter.ImageMath", "gamma");	
			else if ( action ==calculButton)		
				IJ.runPlugIn( "ij.plugin.ImageCalculator","");								
		} catch (Exception ex) { }
	}
}
