/*
 * Builds an ImageJ toolbar: a row of borderless icon buttons that run ImageJ menu commands or
 * plugins, plus a clock driven by a background thread. The constructor starts the clock thread
 * right away. The ImageJ entry point run(String) then calls createControlBar, which reads icon
 * file names from one resource bundle and tooltip texts from another; both bundles are loaded once
 * by the static initializer. Each button reports to this object: actionPerformed runs the command
 * for the pressed button, and mouseMoved writes its name to the status line. The clock thread
 * posts label and tooltip updates to the Swing event thread.
 */
package ij2x.plugin;

import ij.IJ;
import ij.ImageJ;
import ij.ImagePlus;
import ij.Prefs;
import ij.WindowManager;
import ij.plugin.PlugIn;

import ij2x.util.AWTImages;
import ij2x.util.ImageIcons;
import ij2x.util.ResourceString;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.net.URL;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

public class ControlBarPanel extends JPanel implements PlugIn, ActionListener, MouseListener, MouseMotionListener, Runnable {

	protected ImagePlus imp;
	protected ImageJ ij; //reference to ImageJ
	/**
	 * Width in pixels given to spaceLabel; its height is taken from the info button once that
	 * button exists.
	 */
	private int offset = 60;
	private int offsetHeight;
	public JButton infoButton, draggedButton;
	public JButton closeButton, undecoratedButton, action;
	
	protected JButton newButton, openButton, undoButton, copyButton;
	protected JButton cutButton, pasteButton, clearButton, fillButton, drawButton;
	protected JButton roicolorButton, colorpickerButton;
	protected JButton selectButton, nonselectButton, splineButton, duplicateButton, captureButton;
	protected JButton rotateButton, clockButton, specifyButton;

	private BevelBorder bb;
	/**
	 * One raised bevel with light gray on both sides, used by the button panel, the clock label
	 * and spaceLabel.
	 */
	private Border lightGrayBorder = BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.lightGray, Color.lightGray);

	
	/**
	 * Time in milliseconds of the last press or move seen by this listener; both mousePressed and
	 * mouseMoved overwrite it.
	 */
	private long mouseDownTime;
	private static int current;

    /**
     * Milliseconds; two recorded mouse events this close together count as a double click.
     */
    public static final int DOUBLE_CLICK_THRESHOLD  = 150;
    
    public JPanel controlBarPanel = new JPanel();
    public JLabel spaceLabel, clockLabel, label;
    public JPanel panel = new JPanel();

	protected Date date = new Date();
	private boolean running = false;
	private Thread timer ;
	private String time;
	private DateFormat timeFormat;
    /**
     * Static result of the last scan for an open calendar window; labelEvent and the clock button
     * set it, then launch the calendar only when it is false.
     */
    private static boolean calendarWasOpen = false;
	
	/**
	 * Holds the icon list under "controlbar" and, for each icon entry, its file names.
	 */
	private static ResourceBundle resources;
	/**
	 * Holds the tooltip key list under "cbtooltiptext" and the text for each key.
	 */
	private static ResourceBundle tresources;
	
	private static String fileType = ".gif"; //Default file type
	private static String dir;
	
	/**
	 * Cursor into the parallel icon and tooltip arrays; it starts at 0 and only createControlBar
	 * advances it.
	 */
	private int index = 0;
	private static int ARRAYLENGTH = 20;
	private static int PARTSLENGTH = 3;
	
	public static final String cutAction = "cut";
	public static final String copyAction = "copy";
	public static final String openAction = "open";
	
    /** Constructs a ControlBar. */
    public ControlBarPanel() {
    	// Starting the clock thread here means it runs before any label exists, which is why run()
    	// checks clockLabel for null.
    	ij = IJ.getInstance();
		timeFormat = DateFormat.getTimeInstance(DateFormat.MEDIUM);
		start();
    }
    
    /** Main processing method for the ControlBar object. */
    public void run(String arg) {
    	ij = IJ.getInstance();
    	// The field is replaced by the wrapper panel that createControlBar returns.
    	this.controlBarPanel = createControlBar();
    }

	/**
	 * Reads from the static resources bundle and returns null for an absent key instead of
	 * throwing.
	 */
	protected String getResourceString(String nm) {
		String str;
		try {
			str = resources.getString(nm);
		} catch (MissingResourceException mre) {
			str = null;
		}
		return str;
	}
	
	/**
	 * Same lookup as above, but against the bundle passed in, so callers can choose between
	 * resources and tresources.
	 */
	protected String getResourceString(ResourceBundle resources, String nm) {
		String str;
		try {
			str = resources.getString(nm);
		} catch (MissingResourceException mre) {
			str = null;
		}
		return str;
	}
	
	/**
	 * Resolves key to a resource name, then to a URL relative to this class; returns null when the
	 * key is absent or no such resource is found.
	 */
	protected URL getResource(String key) {
		String name = getResourceString(key);
		if (name != null) {
		    return this.getClass().getResource(name);
		}
		return null;
	}
	
	/**
	 * Splits on StringTokenizer's default whitespace, so "a b  c" gives {"a","b","c"} and an empty
	 * string gives an empty array; a null input throws NullPointerException.
	 */
	protected String[] tokenize(String input) {
		Vector<String> v = new Vector<String>();
		StringTokenizer t = new StringTokenizer(input);
		String cmd[];

		while (t.hasMoreTokens())
		    v.addElement(t.nextToken());
		cmd = new String[v.size()];
		for (int i = 0; i < cmd.length; i++)
		    cmd[i] = v.elementAt(i);

		return cmd;
	}

	/**
	 * Steps run in a fixed order: load icons, load tooltips, build buttons by position, then lay
	 * them out. Called from run(String) after construction.
	 */
	public JPanel createControlBar() {
	
		FlowLayout flayout = new FlowLayout(FlowLayout.LEFT);
		flayout.setHgap(0);
		flayout.setVgap(0);

		panel.setLayout(flayout);
		panel.setBorder(lightGrayBorder);
		
		// Shows "00:00:00" until the clock thread's first update replaces the text.
		clockLabel = this.createLabel(clockLabel,"", "00:00:00");
		this.setDate(new Date());
		clockLabel.setBorder(lightGrayBorder);
        
		// Stores the "icondir" preference in the static dir field.
		dir = Prefs.getString("icondir");
        ImageIcon baseIcon = ImageIcons.getIcons(this);
        
        AWTImages.setImageDir("controlDir");
        
        // each icon entry names three images: normal, rollover and pressed
        String[] iconAllName = ResourceString.tokenize(ResourceString.getResourceString(resources, "controlbar"));
        // Row i holds the images of icon entry i, with index 0 normal, 1 rollover and 2 pressed,
        // which is the order setIcon expects; an entry with fewer than three names throws
        // ArrayIndexOutOfBoundsException.
        Image[][] icons = new Image[iconAllName.length][3];
        for (int i=0; i<iconAllName.length; i++){        	
        	for (int j=0; j<3; j++){
        		icons[i][j] = ((ImageIcon)AWTImages.createBufferedIcon(this, 
        				tokenize(this.getResourceString(resources, iconAllName[i]))[j], baseIcon.getImage(), 24)).getImage();
        	}
        }
        
        // The keys are tokenized from one string; each key's text is then read with getObject,
        // which throws MissingResourceException for an absent key.
        String[] tooltipKeys = tokenize(this.getResourceString(tresources, "cbtooltiptext"));
        		
        String[] alltooltips = new String[tooltipKeys.length];
		
        for (int i=0; i<tooltipKeys.length; i++){
        	
        	alltooltips[i] = tresources.getObject(tooltipKeys[i]).toString();
        }
		
		// Buttons take the icon row and tooltip at the same index in this fixed order, from new
		// (0) to clock (18). Both resource lists must therefore hold at least 19 entries, listed
		// in this order.
		newButton = this.createButton(newButton, alltooltips[index], icons[index++]);
		openButton = this.createButton(openButton, alltooltips[index], icons[index++]);
		undoButton = this.createButton(undoButton, alltooltips[index], icons[index++]);
		copyButton = this.createButton(copyButton, alltooltips[index], icons[index++]);
		cutButton = this.createButton(cutButton, alltooltips[index], icons[index++]);
		pasteButton = this.createButton(pasteButton, alltooltips[index], icons[index++]);
		clearButton = this.createButton(clearButton, alltooltips[index], icons[index++]);
		fillButton = this.createButton(fillButton, alltooltips[index], icons[index++]);		
		drawButton = this.createButton(drawButton, alltooltips[index], icons[index++]);
		roicolorButton = this.createButton(roicolorButton, alltooltips[index], icons[index++]);
		colorpickerButton = this.createButton(colorpickerButton, alltooltips[index], icons[index++]);

		specifyButton = this.createButton(specifyButton, alltooltips[index], icons[index++]);
		
		selectButton = this.createButton(selectButton, alltooltips[index], icons[index++]);
		nonselectButton = this.createButton(nonselectButton, alltooltips[index], icons[index++]);
		splineButton = this.createButton(splineButton, alltooltips[index], icons[index++]);
		duplicateButton = this.createButton(duplicateButton, alltooltips[index], icons[index++]);
		captureButton = this.createButton(captureButton, alltooltips[index], icons[index++]);

		infoButton = this.createButton(infoButton, alltooltips[index], icons[index++]);
		// No increment here, so index ends at 18.
		clockButton = this.createButton(clockButton, alltooltips[index], icons[index]);

		spaceLabel = new JLabel("", JLabel.CENTER);
		// The height is read from the info button's preferred size, so spaceLabel matches the icon
		// buttons it sits beside.
		offsetHeight =  (int) infoButton.getPreferredSize().getHeight();
		spaceLabel.setMinimumSize(new Dimension(offset, offsetHeight));
		spaceLabel.setMaximumSize(new Dimension(offset, offsetHeight));
		spaceLabel.setPreferredSize(new Dimension(offset, offsetHeight));
		spaceLabel.setBorder(lightGrayBorder);

        // The order of add calls sets the left-to-right order on screen.
        panel.add(newButton);
        panel.add(openButton);
        panel.add(undoButton);
        
        panel.add(copyButton);
    	panel.add(cutButton);
    	panel.add(pasteButton);
    	panel.add(clearButton);
    	panel.add(fillButton);
    	panel.add(drawButton);
		panel.add(colorpickerButton);
		panel.add(specifyButton);
        
    	panel.add(selectButton);
    	panel.add(nonselectButton);
    	panel.add(splineButton);
    	panel.add(duplicateButton);
    	panel.add(captureButton);
    	panel.add(infoButton);
    	
    	panel.add(clockButton);
    	
    	// The row sits in the WEST slot of a BorderLayout, which gives it its preferred width
    	// rather than stretching it across the container.
    	JPanel stbPanel = new JPanel();
    	stbPanel.setLayout(new BorderLayout());
    	stbPanel.add("West", panel);
    	
    	return stbPanel;
    }

    /**
     * The label parameter is replaced by a new JLabel, and only that new label is returned.
     * Presses for which isMetaDown is false are passed to labelEvent; in AWT a right-button press
     * sets that flag.
     */
    private JLabel  createLabel(JLabel label, String tooltip, String text) {
    	
    	label = new JLabel(text);  
	    label.setToolTipText(tooltip);
	    label.addMouseListener(new MouseListener() {
	        public void mousePressed(MouseEvent e){
	        	if(!e.isMetaDown()){
	    			labelEvent(e);
				}
	        }
	        public void mouseReleased(MouseEvent e){}
	        public void mouseExited (MouseEvent e){}
	        public void mouseClicked(MouseEvent e){}
	        public void mouseEntered(MouseEvent e){}	
	     });
	    
	    return label;
    }
    
    /**
     * Toggles the calendar from the clock label. It hides and unregisters every non-image window
     * whose class name matches the calendar class. The calendar is launched only if none was found
     * and the source is clockLabel. Example: with windows {Log, calendar}, the calendar closes and
     * nothing opens; with {Log} alone, the calendar opens.
     */
    public void labelEvent(MouseEvent e){
    	
    	JLabel label = (JLabel)e.getSource();
    	
    	// This is the same close-or-open scan as the clock button.
    	java.awt.Frame editFrame[] = WindowManager.getNonImageWindows();
    	// Reset first so that a result from an earlier press cannot block this one.
    	calendarWasOpen = false;
    	if (editFrame.length>1){
    		for(int i=0; i < editFrame.length; i++){
    			
    			if ((editFrame[i].getClass().getName()).equals("com.ibm.JCalendar")){
    				calendarWasOpen = true;
    				editFrame[i].setVisible(false);
    				WindowManager.removeWindow(editFrame[i]);
    			}
    		}
    	}
    	else if (editFrame.length==1){
    		if ((editFrame[0].getClass().getName()).equals("com.ibm.JCalendar")){
    			calendarWasOpen = true;
    			editFrame[0].setVisible(false);
    			WindowManager.removeWindow(editFrame[0]);
    		}
    		else{
    			calendarWasOpen = false;
    		}
    	}
    	else{
			calendarWasOpen = false;
		}
    	
    	if (label == clockLabel && !calendarWasOpen){
    		IJ.runPlugIn("com.ibm.JCalendar", "");
    	}
    }

	
    /**
     * The button parameter is replaced, not used. This object is registered for action, mouse and
     * motion events, so actionPerformed and mouseMoved receive events from every button made here.
     * A null image array leaves the button without icons.
     */
    private JButton createButton(JButton action, String tooltip, Image[] image) {
    	
    	action = new JButton();
    	action.setToolTipText(tooltip);
		action.addActionListener(this);
		action.addMouseListener(this);
		action.addMouseMotionListener(this);
		setBorderlessButton(action);
		if(image!=null){
		    setIcon(action, image);
		}
    			
    	return action;
    }
    
    /**
     * Expects at least three images: normal, rollover and pressed, in that order.
     */
    private void setIcon(JButton action, Image[] image){
    	
    	action.setIcon(new ImageIcon(image[0]));
	    action.setRolloverIcon(new ImageIcon(image[1]));
	    action.setPressedIcon(new ImageIcon(image[2]));
    }
    
    void setButtonDim(JButton action, Dimension maxDim, Dimension preDim, Dimension minDim){
    	
    	action.setMaximumSize(maxDim);
    	action.setPreferredSize(preDim);
    	action.setMinimumSize(minDim);
    	
    }
    
    /**
     * With zero margin, no border, no fill and no focus ring, only the icon is drawn, and the
     * rollover and pressed icons are the only visual feedback.
     */
    void setBorderlessButton(JButton button){
    	
    	button.setMargin(new Insets(0,0,0,0));
    	button.setBorderPainted(false);
    	button.setContentAreaFilled(false);
    	button.setFocusPainted(false);    	
    }
    
    
    public void mousePressed(MouseEvent e){
    	
	    // The pressed button is kept in the public field action.
	    action = (JButton)e.getSource();
    	e.getX();
    	
    	// Example: if the last recorded event was at 1000 ms and this press is at 1120 ms, then
    	// 120 <= 150 gives true.
    	boolean doubleClick = (System.currentTimeMillis()-mouseDownTime)<=DOUBLE_CLICK_THRESHOLD;
    	mouseDownTime = System.currentTimeMillis();
    }
    
    public void mouseReleased(MouseEvent e){}
    public void mouseExited(MouseEvent e){}
    public void mouseClicked(MouseEvent e) {}
    public void mouseEntered(MouseEvent e) {}
    public void mouseDragged(MouseEvent e) {}
    
    /**
     * Finds the hovered button by identity against the fields and writes its command name to
     * ImageJ's status line. Moves over the clock or specify buttons leave the status unchanged.
     * Each move also resets mouseDownTime, so a later press is timed from the last move.
     */
    public void mouseMoved(MouseEvent e) {
    	
    	JButton action = (JButton)e.getSource();
    	e.getX();
    	
    	boolean doubleClick = (System.currentTimeMillis()-mouseDownTime)<=DOUBLE_CLICK_THRESHOLD;
        mouseDownTime = System.currentTimeMillis();
        
        if (action == infoButton) {
            IJ.showStatus("Command: Show Info...");
        }
        else if (action == openButton) {
            IJ.showStatus("Command: Open...");
        }
        else if (action == newButton) {
            IJ.showStatus("Command: Image...");
        }
        else if (action == undoButton) {
            IJ.showStatus("Command: Undo");
        }
        else if (action == copyButton) {
            IJ.showStatus("Command: Copy");
        }
        else if (action == cutButton) {
            IJ.showStatus("Command: Cut");
        }
        else if (action == pasteButton) {
            IJ.showStatus("Command: Paste");
        }
        else if (action == clearButton) {
            IJ.showStatus("Command: Clear");
        }
        else if (action == fillButton) {
            IJ.showStatus("Command: Fill");
        }
        else if (action == drawButton) {
            IJ.showStatus("Command: Draw");
        }
        else if (action == duplicateButton) {
            IJ.showStatus("Command: Duplicate...");
        }
        else if (action == selectButton) {
            IJ.showStatus("Command: Select All");
        }
        else if (action == nonselectButton) {
            IJ.showStatus("Select None");
        }
        else if (action == splineButton) {
            IJ.showStatus("Command: Fit Spline");
        }
        else if (action == roicolorButton) {
            IJ.showStatus("Command: Roi Color");
        }
        else if (action == colorpickerButton) {
            IJ.showStatus("Command: JColor Pane...");
        }
        else if (action == captureButton) {
            IJ.showStatus("Command: Capture Screen ");
        }
    }
    
    /**
     * Finds the source by identity. Most buttons call IJ.doCommand with a menu command name; the
     * color picker and ROI color buttons launch plugin classes by name.
     */
    public void actionPerformed(ActionEvent e) {
    	
    	// the button acted on is the one the event comes from
    	JButton action = (JButton)e.getSource();
    	try{
	    	if (action == infoButton) {
	            IJ.doCommand("Show Info...");
	        }
	        else if (action == openButton) {
	            IJ.doCommand("Open...");
	        }
	        else if (action == newButton) {
	            IJ.doCommand("Image...");
	        }
	        else if (action == undoButton) {
	            IJ.doCommand("Undo");
	        }
	        else if (action == copyButton) {
	            IJ.doCommand("Copy");
	        }
	        else if (action == cutButton) {
	            IJ.doCommand("Cut");
	        }
	        else if (action == pasteButton) {
	            IJ.doCommand("Paste");
	        }
	        else if (action == clearButton) {
	            IJ.doCommand("Clear");
	        }
	        else if (action == fillButton) {
	            IJ.doCommand("Fill");
	        }
	        else if (action == drawButton) {
	            IJ.doCommand("Draw");
	        }
	        else if (action == duplicateButton) {
	            IJ.doCommand("Duplicate...");
	        }
	        else if (action == selectButton) {
	            IJ.doCommand("Select All");
	        }
	        else if (action == nonselectButton) {
	            IJ.doCommand("Select None");
	        }
	        else if (action == splineButton) {
	            IJ.doCommand("Fit Spline");
	        }
	        else if (action == colorpickerButton) {
	        	if (!IJ.isWindows()) IJ.runPlugIn("ij2x.plugin.frame.ColorPane", "");
	        	else
	        		IJ.runPlugIn("ij2x.plugin.frame.ColorPane", "");
            }
	        else if (action == roicolorButton) {
	        	IJ.runPlugIn("ij2x.plugin.ThreeColor", "");
            }
	        else if (action == captureButton) {
	            IJ.doCommand("Capture Screen");
	        }
	        else if (action == specifyButton) {
	            IJ.doCommand("Specify...");
	        }
	        else if (action == clockButton) {
	        	// toggles the calendar: closes it if open, otherwise opens it
	        	java.awt.Frame editFrame[] = WindowManager.getNonImageWindows();
	        	// Same scan as labelEvent, but without the source-label test, so each click closes
	        	// an open calendar or opens a new one.
	        	calendarWasOpen = false;
	        	if (editFrame.length>1){
	        		for(int i=0; i < editFrame.length; i++){
	        			if ((editFrame[i].getClass().getName()).equals("com.ibm.JCalendar")){
	        				calendarWasOpen = true;
	        				editFrame[i].setVisible(false);
	        				WindowManager.removeWindow(editFrame[i]);
	        			}
	        		}
	        	}
	        	else if (editFrame.length==1){
	        		if ((editFrame[0].getClass().getName()).equals("com.ibm.JCalendar")){
	        			calendarWasOpen = true;
	        			editFrame[0].setVisible(false);
	        			WindowManager.removeWindow(editFrame[0]);
	        		}
	        		else{
	        			calendarWasOpen = false;
	        		}
	        	}
	        	else{
	    			calendarWasOpen = false;
	    		}
	        	
	        	if (!calendarWasOpen){
	        		IJ.runPlugIn("com.ibm.JCalendar", "");
	        	}
	        }
    	}
	    catch(Exception e1){
	        // failing commands are ignored
	    }

    }

    /**
     * Three Action objects named "copy", "cut" and "open", the same strings as the constants
     * above; each runs the same command as its toolbar button.
     */
    private Action[] defaultActions = new Action[] {
    	    new CopyAction(), new CutAction(), new OpenAction()
    };

    static {
    	// Both bundles are read once for the default locale. If either is absent, a message goes
    	// to stderr and the exception is rethrown, so class initialization fails with
    	// ExceptionInInitializerError.
    	try {
    		resources = ResourceBundle.getBundle("ij2x.plugin.resources.ControlBar", Locale.getDefault());
    		tresources = ResourceBundle.getBundle("ij2x.plugin.resources.controlbar.locale.ControlBar",
    				Locale.getDefault());
    	} catch (MissingResourceException mre) {
    		System.err.println("resources not found");
    		throw mre;
    	}
    }
	
    /**
     * The inner action classes pass only a name to AbstractAction and forward to IJ.doCommand, so
     * they need no state of their own.
     */
    class OpenAction extends AbstractAction {
    	OpenAction() {
    	    super("open");
    	}
    	public void actionPerformed(ActionEvent e) {
    		IJ.doCommand("Open...");
        }
    }
    
    class CopyAction extends AbstractAction {
    	CopyAction() {
    	    super("copy");
    	}
    	public void actionPerformed(ActionEvent e) {
    		IJ.doCommand("Copy");
        }
    }
    

    class CutAction extends AbstractAction {
        CutAction() {
    	    super("cut");
    	}
        public void actionPerformed(ActionEvent e) {
    	    IJ.doCommand("Cut");
        }
    }

	public void setDate(Date date) {
		this.date = date;
	}
	
	public String getTimeFormatToString() {
		// Holds the most recent time string written by the clock thread; it is null before the
		// first tick.
		return time;
	}
	
	public void setTimeFormatToString(String time) {
		this. time = time;
	}
	
	/**
	 * A Thread can be started only once, so start must not be called while the thread is still
	 * running. After run() returns it sets timer to null, so the next start creates a fresh
	 * thread.
	 */
	public void start(){
		running = true;
		if (timer == null){
			timer = new Thread(this);
		}
		timer.start();
	}
	
	/**
	 * Clearing running ends the loop after the current pass, within about 100 ms. The method must
	 * be synchronized because notify requires holding this object's monitor.
	 */
	public synchronized void stop(){
		running = false;
		timer = null;
		this.notify();
	}
	
	/**
	 * Each pass formats the current time in the default locale's medium time style, stores it
	 * along with a new Date, sleeps 100 ms, and then updates the widgets, roughly ten times a
	 * second.
	 */
	public void run(){
		while (running == true){
			String tFormat = timeFormat.format(new Date());
			setTimeFormatToString(tFormat);
			setDate(new Date());
			
			// The widget updates are passed to the event thread, as Swing asks; an exception in
			// the sleep is printed and the loop keeps running.
			try {
				Thread.sleep(100);
				// Null until createControlBar runs, because the thread is started in the
				// constructor.
				if (clockLabel != null){
					// The lambda may capture tFormat because it is assigned once in each pass.
					javax.swing.SwingUtilities.invokeLater(() -> {
					clockLabel.setText(tFormat);
					clockLabel.setToolTipText("Die Zeit:" + tFormat);
					if(clockButton != null){
						clockButton.setToolTipText("Die Zeit:" + tFormat);
					}
					});
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Lets a later start() build a new thread, since a finished thread cannot be restarted.
		timer = null;
	}
	
}
