/*
 * Builds a toolbar panel of LUT and colour buttons for ImageJ and runs the matching ImageJ or ij2x
 * command when a button is activated. run gets the ImageJ instance and calls createControlBar.
 * That method reads icon names from the LutBar bundle, creates each button with a row of three
 * icons, and adds the buttons left to right to the shared panel. Moving the mouse over a button
 * writes a status line, and a press records its source, time and modifier. actionPerformed picks
 * the command by comparing the event source with each button field, so no source can match before
 * createControlBar has run.
 */
package ij2x.plugin;

import ij.IJ;
import ij.ImageJ;
import ij.ImagePlus;
import ij.plugin.PlugIn;
import ij.plugin.frame.Editor;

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
 * Toolbar of LUT and colour commands, built by createControlBar and driven by shared listeners. A
 * press records the source button in mousePressed, and actionPerformed dispatches on the button
 * the event comes from.
 */
public class LutPanel extends JPanel
 			implements PlugIn,ActionListener, MouseListener, MouseMotionListener{
 			
    protected ImagePlus imp;
    protected ImageJ ij;
    /**
     * draggedButton, closeButton and undecoratedButton are never assigned in this class; they stay
     * null unless set through these public fields, and a null field never matches an event source.
     */
    public JButton infoButton, draggedButton;
    public JButton closeButton, undecoratedButton;
	protected JButton newButton,  readLutButton, exportLutButton;
	protected JButton redLutButton,greenLutButton;
	protected JButton blueLutButton,lutSlideShowLeftButton;
	protected JButton lutSlideShowRightButton, grayLutButton;		
	protected JButton saveAsJavaButton, rgbButton;
	protected JButton gradientButton, alignButton;
	protected JButton mergergbButton,thresholdButton;
	protected JButton showlutButton,editlutButton;
	protected JButton editButton;
	 /**
	  * Source of the latest press, written only by mousePressed; mouseMoved and actionPerformed
	  * read their own local of the same name instead.
	  */
	 private JButton action;
    private BevelBorder bb;
    /**
     * Raised bevel whose highlight and shadow are both light gray, put around the button panel.
     */
    private Border lightGrayBorder = BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.lightGray, Color.lightGray);
	private int actionCount=0;
	private static int current;
	/**
	 * Time in milliseconds of the latest press or mouse move; it starts at 0, so the first press
	 * is never taken as a double click.
	 */
	private long mouseDownTime;
	/**
	 * In milliseconds: a press at most 150 ms after the previous press or move counts as a double
	 * click, e.g. times 1000 then 1120 give 120, which is within it.
	 */
	public static final int DOUBLE_CLICK_THRESHOLD = 150;
	/**
	 * run replaces this with the panel that createControlBar returns, after which it and panel are
	 * the same object.
	 */
	public JPanel controlBarPanel=new JPanel();
    public JPanel panel = new JPanel();
    private GridBagLayout gblayout = new GridBagLayout();
	/**
	 * True after a press without the meta modifier and false after one with it; AWT also reports a
	 * right-button press as meta down.
	 */
	private boolean previousOrNext = false;
	/**
	 * Shared by all instances and filled once by the static initializer below.
	 */
	private static ResourceBundle resources;
	/**
	 * Next row of the icon table to hand out; it is not reset, so a later createControlBar call on
	 * this instance starts where the earlier one stopped.
	 */
	private int index=0;
		
	static {
		try {
			resources = ResourceBundle.getBundle("ij2x.plugin.resources.LutBar", Locale.getDefault());
		} 	catch (MissingResourceException mre) {
			System.err.println("resources/LutBar.properties not found");
			// A missing bundle fails the loading of this class, and so this plugin alone.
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
	 * Builds the bar into the panel field and returns it. The lutbar resource lists icon keys, and
	 * each key's value splits into image names, the first three of which form one row of the icon
	 * table. Rows are handed out in creation order, so with 19 keys newButton takes row 0 and
	 * infoButton takes row 18. Fewer than 19 keys throw ArrayIndexOutOfBoundsException.
	 */
	public JPanel createControlBar()  {
		// A left-aligned flow with no gaps packs the buttons edge to edge in one row, which wraps
		// when the panel is too narrow.
		FlowLayout flayout = new FlowLayout(FlowLayout.LEFT);
		flayout.setHgap(0);flayout.setVgap(0);
    	panel.setLayout(flayout);
    	panel.setBorder(lightGrayBorder);
    	ImageIcon baseIcon = ImageIcons.getIcons(this);
		// Set before the loop below, so every icon is built with this directory setting in force.
		AWTImages.setImageDir("lutDir");
		String[] iconAllName=ResourceString.tokenize(ResourceString.getResourceString(resources,"lutbar"));
		// One row per key and three columns, one for each image name taken from that key's value.
		Image[][] icons=new Image[iconAllName.length][3];
		for (int i=0; i<iconAllName.length; i++) {
			for (int j=0; j<3; j++) {
				// A value with fewer than three tokens throws ArrayIndexOutOfBoundsException here,
				// and extra tokens are ignored; every image is built from the same base icon image
				// at size 24.
				icons[i][j]=((ImageIcon)AWTImages.createBufferedIcon(
					this, ResourceString.tokenize(ResourceString.getResourceString(resources,iconAllName[i]))[j],
					baseIcon.getImage(),24)).getImage();
			}
		}
		
		// Creation order fixes which icon row each button gets, independent of the add order
		// below; exportLutButton takes row 2 yet is added last.
		newButton=BorderlessButton.createButton(this,newButton,"New Image",icons[index++]);
		readLutButton=BorderlessButton.createButton(this,readLutButton,"Open Lut",icons[index++]);		
		exportLutButton=BorderlessButton.createButton(this,exportLutButton,"Export Lut",icons[index++]);
		rgbButton=BorderlessButton.createButton(this,rgbButton,"RGB Split",icons[index++]);	
		mergergbButton=BorderlessButton.createButton(this,mergergbButton,"RGB Merge",icons[index++]);
		thresholdButton=BorderlessButton.createButton(this,thresholdButton,"Threshold",icons[index++]);
		redLutButton=BorderlessButton.createButton(this,redLutButton,"Red Lut",icons[index++]);
		greenLutButton=BorderlessButton.createButton(this,greenLutButton,"Green Lut",icons[index++]);
		blueLutButton=BorderlessButton.createButton(this,blueLutButton,"Blue Lut",icons[index++]);
		grayLutButton=BorderlessButton.createButton(this,grayLutButton,"Gray Lut",icons[index++]);
		saveAsJavaButton=BorderlessButton.createButton(this,saveAsJavaButton,"Save As Java",icons[index++]);
		gradientButton=BorderlessButton.createButton(this,gradientButton,"Gradient",icons[index++]);	
		lutSlideShowLeftButton=BorderlessButton.createButton(this,lutSlideShowLeftButton,"LUT Slide Show Left",icons[index++]);
		lutSlideShowRightButton=BorderlessButton.createButton(this,lutSlideShowRightButton,"LUT Slide Show Right",icons[index++]);
		alignButton=BorderlessButton.createButton(this,alignButton,"Align RGB",icons[index++]);		
		showlutButton=BorderlessButton.createButton(this,showlutButton,"Show LUT",icons[index++]);
		editlutButton=BorderlessButton.createButton(this,editlutButton,"Edit LUT",icons[index++]);
		editButton=BorderlessButton.createButton(this,editButton,"Edit Java",icons[index++]);

		// No increment here: the 18 buttons above use rows 0 to 17 and this one takes row 18,
		// leaving index at 18.
		infoButton=BorderlessButton.createButton(this,infoButton,"Show Info ...",icons[index]);	
				
		// The add order sets the left-to-right order on the bar.
		panel.add(newButton);
		panel.add(readLutButton);
		panel.add(rgbButton);	
		panel.add(thresholdButton);		
		panel.add(mergergbButton);
		panel.add(redLutButton);
		panel.add(greenLutButton);
		panel.add(blueLutButton);
		panel.add(grayLutButton);		
		panel.add(lutSlideShowLeftButton);
		panel.add(lutSlideShowRightButton);
		panel.add(editlutButton);
		panel.add(showlutButton);
		panel.add(gradientButton);	
		panel.add(alignButton);			
		panel.add(editButton);
		panel.add(saveAsJavaButton);
		panel.add(infoButton);		
		panel.add(exportLutButton);	
		return panel;
	}

	public void mousePressed(MouseEvent e) {
		// A source that is not a JButton throws ClassCastException.
		action = (JButton)e.getSource();
		int x = e.getX();
		// This compares with the latest press or mouse move, because mouseMoved also resets
		// mouseDownTime; a press within 150 ms of moving over the button therefore counts as a
		// double click.
		boolean doubleClick = System.currentTimeMillis()-mouseDownTime<=DOUBLE_CLICK_THRESHOLD;
		mouseDownTime = System.currentTimeMillis();
		if (e.isMetaDown()) previousOrNext=false;
		else previousOrNext=true;
		if (action ==lutSlideShowLeftButton) {
		}
    }
    	
   	public void mouseReleased(MouseEvent e) {
    }
  				    
   	public void mouseExited(MouseEvent e) {
   	 }
   	public void mouseClicked(MouseEvent e) {
   	}
   		public void mouseEntered(MouseEvent e) {	}
	public void mouseDragged(MouseEvent e) {	}
	/**
	 * Shows a status line naming the command of the button under the pointer. A source that
	 * matches no branch leaves the status unchanged, and a source that is not a JButton throws
	 * ClassCastException.
	 */
	public void mouseMoved(MouseEvent e) {
		JButton action = (JButton) e.getSource();
		int x = e.getX();
		boolean doubleClick = System.currentTimeMillis()-mouseDownTime<=DOUBLE_CLICK_THRESHOLD;
		// Each move writes the shared press time, which the double-click test in mousePressed then
		// measures against.
		mouseDownTime = System.currentTimeMillis();					
		if (action ==infoButton)
			IJ.showStatus("Command: Show Info...");
		else if (action ==readLutButton)
			IJ.showStatus("Command: Import LUT");
		else if (action ==newButton)
		    IJ.showStatus("Command: Image...");					
		else if ( action == exportLutButton)
			IJ.showStatus("Command: Export LUT");
		else if ( action == redLutButton)
			IJ.showStatus("Command: Red LUT");
		else if ( action == greenLutButton)
			IJ.showStatus("Command: Green LUT");	
		else if ( action == blueLutButton)
			IJ.showStatus("Command: Blue LUT");
		else if ( action == grayLutButton)
			IJ.showStatus("Command: Gray LUT");
		else if ( action == saveAsJavaButton)
			IJ.showStatus("Command: Save As Java");
		else if (action==editlutButton)
		 	IJ.showStatus("Command: Edit LUT...");
		else if (action==editButton)
		 	IJ.showStatus("Command: Edit...");	
		else if ( action == showlutButton)
			IJ.showStatus("Command: Show LUT");
		else if ( action == rgbButton)
			IJ.showStatus("Command: Split RGB");
		else if ( action == mergergbButton)
			IJ.showStatus("Command: RGB Merge...");
		else if ( action == draggedButton)
			IJ.showStatus("Move...");
		else if (action ==closeButton)
			IJ.showStatus("Decorated Frame");
		else if ( action ==undecoratedButton)
			IJ.showStatus("Undecorated Frame");
		else if ( action == gradientButton)
			IJ.showStatus("Command: Gradient...");
		else if ( action == lutSlideShowLeftButton)
			IJ.showStatus("Command: LUT SlideShow");
		else if ( action == lutSlideShowRightButton)
			IJ.showStatus("Command: SlideShow LUT");
		else if ( action == alignButton)		
			IJ.showStatus("Command: AlignRGB...");
		else if ( action == thresholdButton)		
			IJ.showStatus("Command: Thresold...");									
	
	}
	
	/**
	 * Dispatches on e.getSource(), so a button activated by the keyboard runs its own command.
	 */
	public void actionPerformed(ActionEvent e) {
		// Branches compare references, so the first field identical to the source wins, and a
		// source that is none of them runs nothing.
		JButton action = (JButton) e.getSource();
		// An exception thrown by a command is shown by ImageJ.
		try	{
			// doCommand runs an ImageJ menu command by its label, and runPlugIn loads the named
			// class and passes the second string as its argument. LutLoader gets red, green, blue
			// or grays to pick a built-in table, and both slide-show buttons run LutScroller, told
			// apart only by their argument.
			if (action ==infoButton)
				IJ.doCommand("Show Info...");
			else if (action ==readLutButton)
				IJ.runPlugIn("ij.plugin.LutLoader", "");		
			else if (action ==newButton)
		     	IJ.doCommand("Image...");			
			else if ( action ==exportLutButton)
				IJ.runPlugIn("ij.plugin.filter.Writer","lut");
			else if ( action ==redLutButton)
				IJ.runPlugIn("ij.plugin.LutLoader","red");
			else if ( action ==greenLutButton)
				IJ.runPlugIn("ij.plugin.LutLoader","green");	
			else if ( action ==blueLutButton)
				IJ.runPlugIn("ij.plugin.LutLoader","blue");
			else if ( action ==grayLutButton)
				IJ.runPlugIn("ij.plugin.LutLoader","grays");
 			else if ( action ==saveAsJavaButton)
				IJ.runPlugIn("ij2x.plugin.Lut2Java","");
			else if (action==editButton)	{
		 		ImageJ imagej= IJ.getInstance();	
				 // Brings an open editor to the front, otherwise opens a new one.
				 if (Editor.getInstance()==null)			
			 		IJ.runPlugIn("ij.plugin.Compiler","edit");
			 	else
			 		Editor.getInstance().toFront();					
			}
			else if (action==editlutButton)
		 		IJ.runPlugIn("ij.plugin.LUT_Editor","");
			else if ( action ==showlutButton)
				IJ.runPlugIn("ij.plugin.filter.LutViewer","");
			else if ( action  ==rgbButton)
				IJ.runPlugIn("ij.plugin.filter.RGBStackSplitter","is8bit");
			else if ( action ==mergergbButton)
				IJ.runPlugIn("ij.plugin.RGBStackMerge","");
			else if ( action ==gradientButton)
				IJ.runPlugIn("ij2x.plugin.HorizontalGradient","isLUT");
			else if ( action ==lutSlideShowLeftButton)
				IJ.runPlugIn( "ij2x.plugin.LutScroller","LUT SlideShow");
			else if ( action ==lutSlideShowRightButton)	
				IJ.runPlugIn( "ij2x.plugin.LutScroller","SlideShow LUT");
			else if ( action ==alignButton)
				IJ.runPlugIn("ij2x.plugin.AlignRGB","");	
			else if ( action ==thresholdButton)
				IJ.runPlugIn("ij.plugin.frame.ThresholdAdjuster","");															
		} catch (Exception ex) { IJ.handleException(ex); }
	}
}
