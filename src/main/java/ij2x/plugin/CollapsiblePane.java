/*
 * Shows ImageJ command bars in a small frame, one per position, and steps through them with two
 * arrow buttons or a popup menu on the bar label. run builds the frame around
 * createCollapsibleGUI, which reads names, tooltips and icon names from a locale resource bundle
 * and stacks nine JXCollapsiblePane wrappers in one grid cell. Each arrow click in actionPerformed
 * moves the shared position increment up or down with wrap-around and fires an incrementId
 * property change that this same object receives. propertyChange then flips collapsed states and
 * visibility to bring one bar into view and set the label. Popup actions reach a position by
 * clicking the left arrow repeatedly, so they follow the same path; an idle background thread runs
 * from construction until the frame closes.
 */
package ij2x.plugin;

import ij.IJ;
import ij.ImageJ;
import ij.ImagePlus;
import ij.Prefs;
import ij.WindowManager;
import ij.plugin.PlugIn;

import ij2x.util.AWTImages;
import ij2x.util.BorderlessButton;
import ij2x.util.ImageIcons;
import ij2x.util.ResourceString;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

import org.jdesktop.swingx.JXCollapsiblePane;

/**   The <code>CollapsiblePane</code> is the main panel.
 *    This plugin  controls the command buttons.
 *    A next button shows a command bar
 *    at right side and left side.
 */

public class CollapsiblePane extends JPanel implements PlugIn,PropertyChangeListener,ActionListener,MouseListener, MouseMotionListener,Runnable{

    /**
     * Loaded once by the static block at the end of the class and shared by all instances;
     * getResourceString and the ResourceString helpers read every bar name, tooltip, icon name and
     * popup label from it.
     */
    protected static ResourceBundle resources;

    /**
     * Image current at the last button action; when none is open, ImageTypePanel.updateState is
     * called before the click is handled.
     */
    protected ImagePlus imp;
    protected boolean systemLF;

    protected Icon icon;
    protected BevelBorder bb;
    protected Border grayBorder = BorderFactory.createBevelBorder
             (BevelBorder.RAISED, Color.gray, Color.lightGray);
    protected Border lightGrayBorder = BorderFactory.createBevelBorder
             (BevelBorder.LOWERED, Color.lightGray, Color.lightGray);

    /**
     * The bars in position order: the k-th pane, control through overlay, holds commandPanel[k-1].
     * Its size comes from the number of "barname" tokens and becomes length, and the nine fixed
     * assignments need at least nine slots.
     */
    protected JPanel[] commandPanel;

    /**
     * Moves the position up by one, wrapping from length to 1, and sets direction true.
     */
    protected JButton leftButton;
    /**
     * Moves the position down by one, wrapping from 1 to length, and sets direction false.
     */
    protected JButton rightButton;
    /**
     * Source of the latest button action, compared with the three buttons to choose the step.
     */
    protected JButton parentButton;

    /**
     * Static, so each GUI build replaces it for every instance.
     */
    public static JButton toolboxButton;

    private JXCollapsiblePane cp,control,lut,adjust,math,stack,icontrol,movie,overlay,trans,empty;
    protected BorderLayout layout;
    /**
     * Prefs key whose stored string is read into dir when the GUI is built.
     */
    private String imageDir = "stIcon";
    /**
     * Prefs key under which the frame location is saved on close and read on open.
     */
    static final String LOC_KEY = "cbf.loc";
    private String [][]imgName;
    /**
     * Display name per position: at position p the label shows barName[p-1], and the arrow
     * tooltips name the entry the next click would show.
     */
    private String [] barName;
    /**
     * Tooltip per position, at the same index as barName, filled from COMMAND_BARS in the order of
     * the "tooltip" resource keys.
     */
    private String [] barTooltips;
    private static String dir;
    /**
     * Current position, 1 to length. It starts at 9, where the initial layout shows the control
     * pane alone; every show and toggle step switches on it.
     */
    private int increment = 9;   //increment pulse
    /**
     * New value of the last incrementId event; it starts at 0, so the first click, which yields 1
     * or 8, always fires.
     */
    private int oldInc = 0;
    /**
     * Position held when a popup action last started a jump.
     */
    private int currentInc;
    /**
     * Number of bars, equal to the number of "barname" tokens; the arrows wrap at this value.
     */
    private int length;
    /**
     * ImageJ main window, or null when ImageJ is not running; run then skips the frame icon and
     * the default placement.
     */
    protected ImageJ ij;
    private boolean running = false;
    private Thread timer;
    /**
     * First bar, kept as its own object so the close handler can stop it.
     */
    private ControlBarPanel controlBar;
    /**
     * Outer grid panel: column 0 holds the left arrow, 1 the label, 2 the stacked bars, 3 the
     * right arrow and 4 the toolbox button.
     */
    private JPanel collapsiblePane;
    private JLabel nextCollapsLabel; //label

    /**
     * Fixed-size label naming the current position; it carries the mouse listener that opens the
     * popup menu.
     */
    private JLabel  parentCollapsLabel;

    /**
     * Label width in pixels, 80, or 90 on macOS; the label height is taken from the left arrow's
     * preferred height.
     */
    private int offset=80;  // width :Parent panel left upper
    private int offsetHeight ;
    /**
     * True after a left click, false after a right click, and false at start. propertyChange picks
     * the upward or downward step with it, and each show method makes the following pane visible
     * only when it is true.
     */
    private boolean direction;
    /**
     * Popup of bar actions, built once in createCollapsibleGUI and shown by mousePressed.
     */
    private JPopupMenu pm;

   /**
    * Maps each action's NAME, one of the action constants below, to the action; getAction reads it
    * to wire the popup. Static, so building a second GUI replaces it for all instances.
    */
   private static Hashtable<Object, Action> barTable;
   private static Action latestAction;
   /**
    * Row of the icon table handed to the next arrow button; after both arrows are built it stays
    * at 1.
    */
   private int index=0;
   /**
    * Running slot while filling commandPanel and adding the bars to their panes.
    */
   private  int indexstr=0;
   private static int tooltips=0;
   /**
    * Tooltip key to tooltip text, in the order of the "tooltip" resource; public and static, so it
    * holds the values of the last GUI built.
    */
   public static Map<String, String> COMMAND_BARS;
       /**
        * Tooltip keys tokenized from the "tooltip" resource, each also a key for its text.
        */
       private static String[] tooltipAll;

    public static final String imageSuffix = "Image";
    /**
     * Appended to an action name to form resource keys; for example "lut" gives "lutLabel" and
     * "lutAction".
     */
    public static final String labelSuffix = "Label";
    public static final String actionSuffix = "Action";

    /**
     * Action NAME values; each is both the barTable key and the prefix of its popup resource keys.
     */
    public static final String commandAction = "command";
    public static final String lutAction = "lut";
    public static final String stackAction = "stack";
    public static final String mathAction = "math";
    public static final String imagetypeAction = "imagetype";
    public static final String transAction = "trans";
    public static final String adjustAction = "adjust";
    public static final String movieAction = "movie";



    /**
     * Instance fields, allBarActions included, are set before this body runs; start then launches
     * the idle thread, so every instance owns a running thread until stop.
     */
    public CollapsiblePane() {
        ij = IJ.getInstance();
        start();
    }

    /**
     * Plugin entry point: builds the GUI, then sizes, places and shows a non-resizable frame
     * around it. The constructor has already run, so the idle thread is going before the frame
     * exists.
     */
    public void run(String arg) {
        ij = IJ.getInstance();
        final JFrame stframe = new JFrame("Command Bar");
        JPanel bar = createCollapsibleGUI();
        // The bars share one cell, so the frame is made as wide as the widest bar; the Command bar
        // is the one shown at the start.
        int width = 0;
        // Example: if the first bar is 300 pixels wide and the widest 420, width ends at 420 and
        // the content grows by 120 pixels over the start-up layout.
        for (int i = 0; i < this.length; i++) {
            width = Math.max(width, this.commandPanel[i].getPreferredSize().width);
        }
        Dimension size = bar.getPreferredSize();
        size.width += width - this.commandPanel[0].getPreferredSize().width;
        stframe.getContentPane().setPreferredSize(size);
        stframe.getContentPane().add(bar);
        // Closing is left to the listener below, so the location is saved and both threads are
        // stopped.
        stframe.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        stframe.addWindowListener(new WindowAdapter() {
            public void windowActivated(WindowEvent e) {
                // Registers the frame as ImageJ's current window each time it is activated.
                WindowManager.setWindow(stframe);
            }
            public void windowClosing(WindowEvent e) {
                stframe.dispose();
                Prefs.saveLocation(LOC_KEY, stframe.getLocation());
                WindowManager.removeWindow(stframe);
                // Ends this pane's idle loop, then calls the first bar's own stop.
                stop();
                controlBar.stop();
            }
        });
        if (ij != null) {
            stframe.setIconImage(ij.getIconImage());
        }
        stframe.setResizable(false);
        stframe.pack();
        // Reopens where the bar was last closed, else just below the ImageJ window, within the
        // screen's width.
        Point loc = Prefs.getLocation(LOC_KEY);
        // Only when no location is saved and ImageJ is running; with neither, the frame keeps the
        // default placement.
        if (loc == null && ij != null) {
            // Example: ImageJ at x 1500 on a 1600-pixel screen with a 400-pixel frame gives
            // min(1500, 1200) = 1200; a negative result is clamped to 0 below.
            int x = Math.min(ij.getLocation().x, IJ.getScreenSize().width - stframe.getWidth());
            loc = new Point(Math.max(x, 0), ij.getLocation().y + ij.getHeight());
        }
        if (loc != null) {
            stframe.setLocation(loc);
        }
        stframe.setVisible(true);
    }

    // Build the GUI
    public JPanel createCollapsibleGUI() {
        // Builds the whole bar and returns the outer panel. Order matters: barTable must be filled
        // before addPopupMenu looks actions up, the nine panes must exist before the bars are
        // added, and the arrows must exist before their height sizes the label and
        // setIncrementCollapsedPane lays out the first view.
        this.collapsiblePane = new JPanel();
        this.nextCollapsLabel = new JLabel("", JLabel.CENTER);
        this.parentCollapsLabel=new JLabel("",JLabel.CENTER);
        // Presses on the label reach mousePressed, which opens the popup menu.
        this.parentCollapsLabel.addMouseListener(this);
        // Pointer moves over the bar reach mouseMoved, which repaints and refreshes the arrow
        // tooltips.
        this.collapsiblePane.addMouseMotionListener(this);
        this.barTable = new Hashtable<>();
        Action[] actions = this.getActions();
        for (int i = 0; i < actions.length; i++) {
            Action a = actions[i];
            this.barTable.put(a.getValue(Action.NAME), a);
            // Enabled here whatever flag value each action was built with.
            a.setEnabled(true);
        }
        this.pm = new JPopupMenu();
        addPopupMenu(this.pm);
        dir = Prefs.getString(imageDir);
        //Panel
        JXCollapsiblePane.Direction directionAll = JXCollapsiblePane.Direction.LEFT;
        control = new JXCollapsiblePane(directionAll);
        lut = new JXCollapsiblePane(directionAll);
        stack = new JXCollapsiblePane(directionAll);
        math = new JXCollapsiblePane(directionAll);
        icontrol = new JXCollapsiblePane(directionAll);
        trans = new JXCollapsiblePane(directionAll);
        adjust = new JXCollapsiblePane(directionAll);

        movie = new JXCollapsiblePane(directionAll);

        overlay = new JXCollapsiblePane(directionAll);
        // Panes are toggled while hidden, which the expand/collapse animation leaves 0 px wide.
        for (JXCollapsiblePane pane : new JXCollapsiblePane[] {control, lut, stack, math, icontrol, trans, adjust, movie, overlay}) {
            pane.setAnimated(false);
        }

        // command bar icon  5X3
        imgName = new String[5][3];
        imgName[0][0] = "play";
        imgName[0][1] = "play_ro";
        imgName[0][2] = "stop";
        imgName[1][0] = "play_left";
        imgName[1][1] = "play_left_ro";
        imgName[1][2] = "stop_left";
        imgName[2][0] ="stop";
        imgName[2][1] = "stop";
        imgName[2][2] = "stop";
        imgName[3][0] ="stop_left";
        imgName[3][1] = "stop_left";
        imgName[3][2] = "stop_left";
        //toolbox Button
        imgName[4][0] = "s_toolbar";
        imgName[4][1] = "s_toolbar_ro";
        imgName[4][2] = "s_toolbar_press";
        // commnad bar name
        String[] barnameAll = ResourceString.tokenize(ResourceString.getResourceString(this.resources,"barname"));
        // Each "barname" token is itself a key whose value is the display name, so barName[i] is
        // the text for token i.
        this.barName = new String[barnameAll.length];
        /*Command bars */
        for(int i=0;i<barnameAll.length;i++){
             this.barName[i]=ResourceString.getResourceString(this.resources,barnameAll[i]);
        }
        //the command bars are generated by class.
        this.indexstr=0;
        // One slot per bar name; the nine bar classes below fill slots 0 to 8 in that order, so
        // the resource needs at least nine tokens.
        this.commandPanel = new JPanel[barnameAll.length];
        this.length = this.commandPanel.length;
        // In each pair the built panel replaces the bar object in its slot, and indexstr moves on
        // after it; the first bar object itself is kept in controlBar.
        this.commandPanel[this.indexstr]= this.controlBar = new ControlBarPanel();
        this.commandPanel[this.indexstr]= ((ControlBarPanel)this.commandPanel[this.indexstr++]).createControlBar();
        this.commandPanel[this.indexstr]= new LutPanel();
        this.commandPanel[this.indexstr]= ((LutPanel)this.commandPanel[this.indexstr++]).createControlBar();
        this.commandPanel[this.indexstr]= new StackControlPanel();
        this.commandPanel[this.indexstr]= ((StackControlPanel)this.commandPanel[this.indexstr++]).controlButton();
        this.commandPanel[this.indexstr]= new MathPanel();
        this.commandPanel[this.indexstr]= ((MathPanel)this.commandPanel[this.indexstr++]).createControlBar();
        this.commandPanel[this.indexstr]= new ImageTypePanel();
        this.commandPanel[this.indexstr]= ((ImageTypePanel)this.commandPanel[this.indexstr++]).createControlBar();
        this.commandPanel[this.indexstr] = new TransformPanel();
        this.commandPanel[this.indexstr]= ((TransformPanel)this.commandPanel[this.indexstr++]).controlButton();
        this.commandPanel[this.indexstr] = new AdjustPanel();
        this.commandPanel[this.indexstr]= ((AdjustPanel)this.commandPanel[this.indexstr++]).createControlBar();
        this.commandPanel[this.indexstr]= new MovieControllerPanel();
        this.commandPanel[this.indexstr]= ((MovieControllerPanel)this.commandPanel[this.indexstr++]).controlButton();
        this.commandPanel[this.indexstr]= new OverlayPanel();
        this.commandPanel[this.indexstr]= ((OverlayPanel)this.commandPanel[this.indexstr]).createControlBar();

        this.indexstr= 0;
            //the commnad bar is addded to the panel.
        this.control.add(this.commandPanel[this.indexstr++]);
        this.lut.add(this.commandPanel[this.indexstr++]);
        this.stack.add(this.commandPanel[this.indexstr++]);
        this.math.add(this.commandPanel[this.indexstr++]);
        this.icontrol.add(this.commandPanel[this.indexstr++]);
        this.trans.add(this.commandPanel[this.indexstr++]);
        this.adjust.add(this.commandPanel[this.indexstr++]);
        this.movie.add(this.commandPanel[this.indexstr++]);
        this.overlay.add(this.commandPanel[this.indexstr]);
        
        // icon name
        ImageIcon baseIcon = ImageIcons.getIcons(this);
        // Directory from which createBufferedIcon below loads the icon files.
        AWTImages.setImageDir("stIcon");
         this.tooltipAll = ResourceString.tokenize(ResourceString.getResourceString(this.resources,"tooltip"));
        String [] iconAllName = ResourceString.tokenize(ResourceString.getResourceString(this.resources,"collapsbar"));
        // tooltip[i] is the text for the key tooltipAll[i].
        String [] tooltip= new String[this.tooltipAll.length];
        for(int i=0;i<this.tooltipAll.length;i++){
            tooltip[i]=ResourceString.getResourceString(this.resources,this.tooltipAll[i]);
        }
        this.barTooltips = new String[this.tooltipAll.length];
        // Insertion order keeps the resource order; a repeated key keeps its first place but takes
        // the last text, so every barTooltips slot for that key shows the same text.
        Map<String, String> toolMap= new LinkedHashMap<>();
        for(int i=0;i<this.tooltipAll.length;i++){
            toolMap.put(this.tooltipAll[i],tooltip[i]);
        }
        COMMAND_BARS=toolMap;
        this.indexstr= 0;
        this.tooltips = 0;
        // barTooltips is filled by key, so it lines up index for index with tooltipAll even when keys
        // repeat.
        for(int i=0;i<this.tooltipAll.length;i++){
            this.barTooltips[i] =COMMAND_BARS.get(this.tooltipAll[i]);
        }
        // One row per "collapsbar" name; each name's resource value must tokenize to at least
        // three file names, one per column.
        Image[][] icons = new Image[iconAllName.length][3];
        for (int i = 0; i <iconAllName.length; i++) {
            for (int j = 0; j < 3; j++) {

                icons[i][j] = ((ImageIcon)AWTImages.createBufferedIcon(this,ResourceString.tokenize(ResourceString.getResourceString(this.resources,iconAllName[i]))[j]
                              ,baseIcon.getImage(), 24, 1)).getImage();
            }
        }

        
        // Row 0 goes to the left arrow and row 1 to the right, so "collapsbar" needs at least two
        // names.
        this.leftButton = BorderlessButton.createButton(this,this.leftButton,"Next: LUT Bar",icons[index++]); //left Button
        this.rightButton = BorderlessButton.createButton(this,this.rightButton,"Next: Movie Bar",icons[index]); //right Button
        // The toolbox icons are written into the same rows, so "toolboxbar" may list no more names
        // than "collapsbar".
        iconAllName =( ResourceString.tokenize(ResourceString.getResourceString(this.resources,"toolboxbar")));
        for (int i = 0; i <iconAllName.length; i++) {
            for (int j = 0; j < 3; j++) {
                icons[i][j] = ((ImageIcon)AWTImages.createBufferedIcon(this,ResourceString.tokenize(ResourceString.getResourceString(this.resources,iconAllName[i]))[j]
                              ,baseIcon.getImage(), 24, 0)).getImage();
            }
        }
        this.toolboxButton = BorderlessButton.createButton(this,this.toolboxButton,"Tool Box",icons[0]); //toolbox Button
        // This pane listens to its own property changes, which is how an incrementId event from
        // actionPerformed reaches propertyChange.
        addPropertyChangeListener(this);

        this.collapsiblePane.setLayout(new GridBagLayout());
        this.nextCollapsLabel.setText("ToolBox");
        this.nextCollapsLabel.setEnabled(false);
        // Same height as the arrow, so the label lines up with the buttons in the one-row grid.
        this.offsetHeight = (int)this.leftButton.getPreferredSize().getHeight();
        // extend width to 90 if Macintosh.
        if(IJ.isMacintosh()){
            this.offset = 90;
        }
        // Parent panel
        this.parentCollapsLabel.setMinimumSize( new Dimension(this.offset,this.offsetHeight));
        // Equal minimum, maximum and preferred sizes fix the label's size, so changing its text
        // does not shift the bars.
        this.parentCollapsLabel.setMaximumSize( new Dimension(this.offset,this.offsetHeight));
        this.parentCollapsLabel.setPreferredSize( new Dimension(this.offset,this.offsetHeight));
        this.parentCollapsLabel.setText("Command Bar");
        // The "tooltip" resource must give at least as many entries as there are bars, since
        // barTooltips[increment-1] is read at every position.
        this.parentCollapsLabel.setToolTipText(this.barTooltips[7]);

        this.collapsiblePane.add( this.leftButton,
                new GridBagConstraints(0,0,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0)
                );
        this.collapsiblePane.add( this.parentCollapsLabel,
                new GridBagConstraints(1,0,1,1,0.5,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        // stacking a Command bars.
        this.collapsiblePane=stackPanels();
        // stackPanels adds to collapsiblePane and returns it, so the assignment above keeps the
        // same panel.
        this.collapsiblePane.add(this.rightButton,
                new GridBagConstraints(3,0,1,1,0.0,0.0,GridBagConstraints.EAST,GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0)
                );
        this.collapsiblePane.add( this.toolboxButton,
                new GridBagConstraints(4,0,1,1,0.0,0.0,GridBagConstraints.EAST,GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        // show the initial command bar
        this.setIncrementCollapsedPane();
        // setIncrementCollapsedPane has run with increment 9: every pane but overlay is expanded,
        // control alone is shown and the label reads barName[8].
        return this.collapsiblePane;
    }
    // all command bars share the same grid cell
    JPanel stackPanels() {
        // All nine bars share grid cell (2,0). Which one shows depends only on the visibility set
        // by showControlPane to showOverlayPane.
        this.collapsiblePane.add( this.control,
                new GridBagConstraints(2,0,1,1,0.5,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        // GridBagLayout skips invisible components, so the shared cell takes the size of whichever
        // panes are visible.
        this.collapsiblePane.add( this.lut,
                new GridBagConstraints(2,0,1,1,0.5,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        this.collapsiblePane.add( this.stack,
                new GridBagConstraints(2,0,1,1,0.5,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        this.collapsiblePane.add( this.math,
                new GridBagConstraints(2,0,1,1,0.5,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        this.collapsiblePane.add( this.icontrol,
                new GridBagConstraints(2,0,1,1,0.5,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        this.collapsiblePane.add( this.trans,
                new GridBagConstraints(2,0,1,1,0.5,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        this.collapsiblePane.add( this.adjust,
                new GridBagConstraints(2,0,1,1,0.5,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        this.collapsiblePane.add( this.movie,
                new GridBagConstraints(2,0,1,1,0.5,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        this.collapsiblePane.add( this.overlay,
                new GridBagConstraints(2,0,1,1,0.5,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        // Returns the panel it added to, which is the field itself.
        return this.collapsiblePane;
    }

    /**
     * The toolbox button opens the Tool Box; the arrows change increment and direction and fire
     * incrementId, which propertyChange turns into the new layout. Example with length 9: from 9,
     * left gives 1; from 1, right gives 9.
     */
    public void actionPerformed(final ActionEvent ae) {
        this.imp = WindowManager.getCurrentImage();
        if(this.imp==null){
            ImageTypePanel.updateState();
        }
        // The cast assumes every source of these events is a JButton.
        this.parentButton = (JButton) ae.getSource();
         // The toolbox button only opens the Tool Box, disabled until the Tool Box closes, and leaves
         // increment, direction and oldInc untouched.
         if (this.parentButton.equals(this.toolboxButton)){
		    IJ.runPlugIn("ij.gui.ToolBox", "");
		    this.toolboxButton.setEnabled(false);
		    return;
         }
         else if(this.parentButton.equals(this.leftButton)){
             if(!this.direction){
                this.direction=true;
            }
             if(this.increment==length){
                this.increment=1;  //up
             }else{
                this.increment++;   //up
             }
         }
         else if(this.parentButton.equals(this.rightButton)){
             if(this.direction){
                 this.direction=false;
            }
            if(this.increment==1){
                this.increment=length;  //down
            }else{
                this.increment--;
            }
         }
       // Swing fires no event when old and new values are equal; lowering oldInc by one makes an
       // event go out even when the position did not change, as when the source matched neither
       // arrow.
       if(this.increment==this.oldInc){
           this.oldInc=this.oldInc-1 ;
       }
       firePropertyChange("incrementId"
           ,this.oldInc
           ,this.increment);
       // Kept for the next comparison, so old and new values differ on the next step.
       this.oldInc = this.increment;
    }

    public void mouseDragged(MouseEvent e) {
    }

    /**
     * Each move repaints the bar and refreshes ImageTypePanel. Over an arrow it sets both tooltips
     * to the label the next click would show; example at position 3: left names barName[3], the
     * label of position 4, and right names barName[1], the label of position 2.
     */
    public void mouseMoved(final MouseEvent e) {
        // update the arrow button tooltips while the pointer is over them

        this.collapsiblePane.repaint();
        ImageTypePanel.updateState();
        if(e.getSource()==this.leftButton||e.getSource()==this.rightButton){
            // Positions above 9 match no case and keep the old tooltips.
            switch (this.increment) {
                case 1:
                    this.leftButton.setToolTipText("Next:"+this.barName[1]);
                    // From 1 the right arrow wraps to length, whose label is the last name.
                    this.rightButton.setToolTipText("Next:"+this.barName[this.barName.length-1]);
                    break;

                case 2:
                    this.leftButton.setToolTipText("Next:"+this.barName[2]);
                    this.rightButton.setToolTipText("Next:"+this.barName[0]);
                    break;

                case 3:
                    this.leftButton.setToolTipText("Next:"+this.barName[3]);
                    this.rightButton.setToolTipText("Next:"+this.barName[1]);
                    break;

                case 4:
                    this.leftButton.setToolTipText("Next:"+this.barName[4]);
                    this.rightButton.setToolTipText("Next:"+this.barName[2]);
                    break;

                case 5:
                    this.leftButton.setToolTipText("Next:"+this.barName[5]);
                    this.rightButton.setToolTipText("Next:"+this.barName[3]);
                    break;
                case 6:
                    this.leftButton.setToolTipText("Next:"+this.barName[6]);
                    this.rightButton.setToolTipText("Next:"+this.barName[4]);
                    break;
                case 7:
                    this.leftButton.setToolTipText("Next:"+this.barName[7]);
                    this.rightButton.setToolTipText("Next:"+this.barName[5]);
                    break;
                case 8:
                     this.leftButton.setToolTipText("Next:"+this.barName[this.barName.length-1]);
                     this.rightButton.setToolTipText("Next:"+this.barName[6]);
                    break;
                case 9:
                    this.leftButton.setToolTipText("Next:"+this.barName[0]);
                    this.rightButton.setToolTipText("Next:"+this.barName[7]);
                    break;
            }
        }
    }

    /**
     * Receives incrementId events from actionPerformed and also property changes of the popup
     * actions; only incrementId changes the layout, while every event disables nextCollapsLabel.
     */
    public void propertyChange(PropertyChangeEvent propertychangeevent) {
        this.nextCollapsLabel.setEnabled(false);
        if (propertychangeevent.getPropertyName().equals( "incrementId")&&this.direction){
            setIncrementCollapsedPane();
        }
        else if(propertychangeevent.getPropertyName().equals("incrementId")&&!this.direction){
            setDecrementCollapsedPane();
        }
    }
    // raw buttons :up pulse counts
    void setIncrementCollapsedPane() {

        // Upward step, used when direction is true and at start-up. On an upward run from 9,
        // position p from 1 to 8 flips pane p from expanded to collapsed and shows panes p and
        // p+1, so pane p+1 is the bar in view. Example: from 9, left gives 1: control collapses,
        // lut shows, label barName[0].
        switch (this.increment) {
            case 1:
                this.control.setCollapsed(!this.control.isCollapsed());
                showControlPane(1);
                this.parentCollapsLabel.setText(this.barName[increment-1]);
                this.parentCollapsLabel.setToolTipText(this.barTooltips[increment-1]);
                break;
            case 2:
                this.lut.setCollapsed(!this.lut.isCollapsed());
                showLutPane(2);
                this.parentCollapsLabel.setText(this.barName[increment-1]);
                this.parentCollapsLabel.setToolTipText(this.barTooltips[increment-1]);
                break;
            case 3:
                this.stack.setCollapsed(!this.stack.isCollapsed());
                showStackPane(3);
                this.parentCollapsLabel.setText(this.barName[increment-1]);
                this.parentCollapsLabel.setToolTipText(this.barTooltips[increment-1]);
                break;

            case 4:
                this.math.setCollapsed(!this.math.isCollapsed());
                showMathPane(4);
                this.parentCollapsLabel.setText(this.barName[increment-1]);
                this.parentCollapsLabel.setToolTipText(this.barTooltips[increment-1]);
                break;

            case 5:
                this.icontrol.setCollapsed(!this.icontrol.isCollapsed());
                showImageTypePane(5);
                this.parentCollapsLabel.setText(this.barName[increment-1]);
                this.parentCollapsLabel.setToolTipText(this.barTooltips[increment-1]);
                break;

            case 6:
                this.trans.setCollapsed(!this.trans.isCollapsed());
                showTransPane(6);
                this.parentCollapsLabel.setText(this.barName[increment-1]);
                this.parentCollapsLabel.setToolTipText(this.barTooltips[increment-1]);
                break;
            case 7:
                this.adjust.setCollapsed(!this.adjust.isCollapsed());
                showAdjustPane(7);
                this.parentCollapsLabel.setText(this.barName[increment-1]);
                this.parentCollapsLabel.setToolTipText(this.barTooltips[increment-1]);
                break;

            case 8:
                this.movie.setCollapsed(!this.movie.isCollapsed());
                showMoviePane(8);
                this.parentCollapsLabel.setText(this.barName[increment-1]);
                this.parentCollapsLabel.setToolTipText(this.barTooltips[increment-1]);
                break;
            case 9:
                // In place of a flip, expands every collapsed pane but overlay, undoing the
                // collapses of an upward run; showOverlayPane(9) then shows control alone.
                this.resetCollapsiblePane();
                showOverlayPane(9);
                this.parentCollapsLabel.setText(this.barName[increment-1]);
                this.parentCollapsLabel.setToolTipText(this.barTooltips[increment-1]);
                break;
            // Positions above 9 leave the panes as they are.
            default:
                break;
        }
    }

    /**
     * Runs after the right arrow set direction to false. Each case toggles one pane, shows it
     * through its show method and takes the label from index increment-1.
     */
    void setDecrementCollapsedPane() {
        // On a downward run each case expands the pane collapsed on the way in and shows it alone,
        // since direction is false. Example from start-up, right gives 8: every pane flips, so
        // control to movie collapse, overlay flips back and shows over the collapsed control.
        switch (this.increment) {
            case 9:
                // Wrapping from 1 to 9 on a downward run: control, collapsed since case 8, expands
                // and shows alone.
                this.control.setCollapsed(!this.control.isCollapsed());
                showControlPane(1);
                this.parentCollapsLabel.setText(this.barName[increment-1]);
                this.parentCollapsLabel.setToolTipText(this.barTooltips[increment-1]);
                break;
            case 8:
                this.setCollapsiblePane();
                this.showOverlayPane(9);
                this.overlay.setCollapsed(!this.overlay.isCollapsed());
                this.parentCollapsLabel.setText(this.barName[increment-1]);
                this.parentCollapsLabel.setToolTipText(this.barTooltips[increment-1]);
                break;

            case 7:
                // From 8, movie was collapsed by case 8, so this flip expands it and
                // showMoviePane(8) hides overlay.
                this.movie.setCollapsed(!this.movie.isCollapsed());
                showMoviePane(8);
                this.parentCollapsLabel.setText(this.barName[increment-1]);
                this.parentCollapsLabel.setToolTipText(this.barTooltips[increment-1]);
                break;
            case 6:
                this.adjust.setCollapsed(!this.adjust.isCollapsed());
                showAdjustPane(7);
                this.parentCollapsLabel.setText(this.barName[increment-1]);
                this.parentCollapsLabel.setToolTipText(this.barTooltips[increment-1]);
                break;

            case 5:
                this.trans.setCollapsed(!this.trans.isCollapsed());
                showTransPane(6);
                this.parentCollapsLabel.setText(this.barName[increment-1]);
                this.parentCollapsLabel.setToolTipText(this.barTooltips[increment-1]);
                break;
            case 4:
                this.icontrol.setCollapsed(!this.icontrol.isCollapsed());
                showImageTypePane(5);
                this.parentCollapsLabel.setText(this.barName[increment-1]);
                this.parentCollapsLabel.setToolTipText(this.barTooltips[increment-1]);
                break;

            case 3:
                this.math.setCollapsed(!this.math.isCollapsed());
                showMathPane(4);
                this.parentCollapsLabel.setText(this.barName[increment-1]);
                this.parentCollapsLabel.setToolTipText(this.barTooltips[increment-1]);
                break;

            case 2:
                this.stack.setCollapsed(!this.stack.isCollapsed());
                showStackPane(3);
                this.parentCollapsLabel.setText(this.barName[increment-1]);
                this.parentCollapsLabel.setToolTipText(this.barTooltips[increment-1]);
                break;
            case 1:
                // Position 1 shows lut, the same bar the upward step shows there.
                this.lut.setCollapsed(!this.lut.isCollapsed());
                showLutPane(2);
                this.parentCollapsLabel.setText(this.barName[increment-1]);
                this.parentCollapsLabel.setToolTipText(this.barTooltips[increment-1]);
                break;
            default:
                break;
        }
    }
    /**
     *    Shows the selected panel and, when moving up, the next one.
     *	The other panels are not displayed.
     */

    void showControlPane(int inc) {
        // Acts only when inc is 1. It shows control, adds lut when moving up (direction true) and
        // hides the rest. showLutPane to showAdjustPane follow the same pattern for their own
        // position.
        if (1 == inc) {
            this.control.setVisible(true);
            this.lut.setVisible(this.direction);
            this.stack.setVisible(false);
            this.math.setVisible(false);
            this.icontrol.setVisible(false);
            this.trans.setVisible(false);
            this.adjust.setVisible(false);
            this.movie.setVisible(false);
            this.overlay.setVisible(false);
        }
    }

    void showLutPane(int inc) {
        if (2 == inc) {
            this.control.setVisible(false);
            this.lut.setVisible(true);
            this.stack.setVisible(this.direction);
            this.math.setVisible(false);
            this.icontrol.setVisible(false);
            this.trans.setVisible(false);
            this.adjust.setVisible(false);
            this.movie.setVisible(false);
            this.overlay.setVisible(false);
        }
    }

    void showStackPane(int inc) {
        if (3 == inc) {
            this.control.setVisible(false);
            this.lut.setVisible(false);
            this.stack.setVisible(true);
            this.math.setVisible(this.direction);
            this.icontrol.setVisible(false);
            this.trans.setVisible(false);
            this.adjust.setVisible(false);
            this.movie.setVisible(false);
            this.overlay.setVisible(false);
        }
    }

    void showMathPane(int inc) {
        if (4 == inc) {
            this.control.setVisible(false);
            this.lut.setVisible(false);
            this.stack.setVisible(false);
            this.math.setVisible(true);
            this.icontrol.setVisible(this.direction);
            this.trans.setVisible(false);
            this.adjust.setVisible(false);
            this.movie.setVisible(false);
            this.overlay.setVisible(false);
        }
    }

    void showImageTypePane(int inc) {
        if (5 == inc) {
            this.control.setVisible(false);
            this.lut.setVisible(false);
            this.stack.setVisible(false);
            this.math.setVisible(false);
            this.icontrol.setVisible(true);
            this.trans.setVisible(this.direction);
            this.adjust.setVisible(false);
            this.movie.setVisible(false);
            this.overlay.setVisible(false);
        }
    }

    void showTransPane(int inc) {
        if (6 == inc) {
            this.control.setVisible(false);
            this.lut.setVisible(false);
            this.stack.setVisible(false);
            this.math.setVisible(false);
            this.icontrol.setVisible(false);
            this.trans.setVisible(true);
            this.adjust.setVisible(this.direction);
            this.movie.setVisible(false);
            this.overlay.setVisible(false);
        }
    }

    void showAdjustPane(int inc) {
        if (7 == inc) {
            this.control.setVisible(false);
            this.lut.setVisible(false);
            this.stack.setVisible(false);
            this.math.setVisible(false);
            this.icontrol.setVisible(false);
            this.trans.setVisible(false);
            this.adjust.setVisible(true);
            this.movie.setVisible(this.direction);
            this.overlay.setVisible(false);
        }
    }
    /**
     * Unlike its neighbours, also keeps control visible; control is collapsed here on both runs,
     * so movie is in view when moving down and overlay when moving up.
     */
    void showMoviePane(int inc) {
        if (8 == inc) {
            this.control.setVisible(true);
            this.lut.setVisible(false);
            this.stack.setVisible(false);
            this.math.setVisible(false);
            this.icontrol.setVisible(false);
            this.trans.setVisible(false);
            this.adjust.setVisible(false);
            this.movie.setVisible(true);
            this.overlay.setVisible(this.direction);
        }
    }
    /**
     * Position 9 shows control; the right arrow also uses this for position 8, where it shows
     * overlay over the collapsed control.
     */
    void showOverlayPane(int inc) {
        if (9 == inc) {
            this.control.setVisible(true);
            this.lut.setVisible(false);
            this.stack.setVisible(false);
            this.math.setVisible(false);
            this.icontrol.setVisible(false);
            this.trans.setVisible(false);
            this.adjust.setVisible(false);
            this.movie.setVisible(false);
            // At 9 overlay is hidden; on the downward step to 8 it is shown.
            this.overlay.setVisible(this.increment != 9);
        }
    }
    // toggles the collapsed state of every panel
    void setCollapsiblePane(){
        // Flips panes 1 to length; only case 8 of the downward step calls it, and numbers above 9
        // match no case.
        for (int i = 1; i < this.length+1; i++) {
            switch (i) {

                case 1:
                    this.control.setCollapsed(!this.control.isCollapsed());
                    break;
                case 2:
                    this.lut.setCollapsed(!this.lut.isCollapsed());
                    break;
                case 3:
                    this.stack.setCollapsed(!this.stack.isCollapsed());
                    break;
                case 4:
                    this.math.setCollapsed(!this.math.isCollapsed());
                    break;
                case 5:
                    this.icontrol.setCollapsed(!this.icontrol.isCollapsed());
                    break;
                case 6:
                    this.trans.setCollapsed(!this.trans.isCollapsed());
                    break;
                case 7:
                    this.adjust.setCollapsed(!this.adjust.isCollapsed());
                    break;
                case 8:
                    this.movie.setCollapsed(!this.movie.isCollapsed());
                    break;
                case 9:
                    this.overlay.setCollapsed(!this.overlay.isCollapsed());
                    break;
            }
        }
    }
    /** The <code>resetCollapsiblePane</code> expands every collapsed panel
     *  except the one at the position given by <code>increment</code>.
     */
    void resetCollapsiblePane(){
        // Only case 9 of the upward step calls it, so overlay, at index 9, is left as it is;
        // expanded panes stay expanded.
        for (int i = 1; i < this.length+1; i++) {
            switch (i) {
                case 1:
                    if(i!=increment&&this.control.isCollapsed()){
                        this.control.setCollapsed(!this.control.isCollapsed());
                    }
                    break;
                case 2:
                    if(i!=increment&&this.lut.isCollapsed()){
                         this.lut.setCollapsed(!this.lut.isCollapsed());
                    }
                    break;

                case 3:
                    if(i!=increment&&this.stack.isCollapsed()){
                        this.stack.setCollapsed(!this.stack.isCollapsed());
                    }
                    break;
                case 4:
                    if(i!=increment&&this.math.isCollapsed()){
                        this.math.setCollapsed(!this.math.isCollapsed());
                    }
                    break;
                case 5:
                    if(i!=increment&&this.icontrol.isCollapsed()){
                        this.icontrol.setCollapsed(!this.icontrol.isCollapsed());
                    }
                    break;
                case 6:
                    if(i!=increment&&this.trans.isCollapsed()){
                        this.trans.setCollapsed(!this.trans.isCollapsed());
                    }
                    break;
                case 7:
                    if(i!=increment&&this.adjust.isCollapsed()){
                        this.adjust.setCollapsed(!this.adjust.isCollapsed());
                    }
                    break;
                case 8:
                    if(i!=increment&&this.movie.isCollapsed()){
                        this.movie.setCollapsed(!this.movie.isCollapsed());
                    }
                    break;
                case 9:
                    if(i!=increment&&this.overlay.isCollapsed()){
                        this.overlay.setCollapsed(!this.overlay.isCollapsed());
                    }
                    break;
            }
        }
    }

    /**
     * Adds one item per action constant, eight in all, starting with command; overlay has no item.
     * barTable must be set first, since addPopupItem reads it.
     */
    void addPopupMenu(JPopupMenu pm){
        addPopupItem(this.commandAction, pm);
        addPopupItem(this.lutAction, pm);
        addPopupItem(this.stackAction, pm);
        addPopupItem(this.mathAction, pm);
        addPopupItem(this.imagetypeAction, pm);
        addPopupItem(this.transAction, pm);
        addPopupItem(this.adjustAction, pm);
        addPopupItem(this.movieAction, pm);
    }
    /**
     * The <code>addPopupItem</code> puts the <code>Label</code> and <code>Action</code> and
     * <code>ActionListener</code> to the Popup Button.
     */

    void addPopupItem(String cmd, JPopupMenu pm) {
        // Missing keys give null: a null action name falls back to cmd, and a null label leaves
        // the item without text.
        String actionName = this.getResourceString(cmd + actionSuffix);
        String labelName = this.getResourceString(cmd + labelSuffix);
        JMenuItem menuItem = new JMenuItem(labelName);
        if(actionName == null) actionName = cmd;
        menuItem.setActionCommand(actionName);

        // Found when cmd matches an action NAME; each action is named with the same constant, so
        // all eight are found once barTable is filled.
        Action action = this.getAction(cmd);
        if (action != null) {
            menuItem.addActionListener(action);

            // Action property changes then reach propertyChange, which only disables
            // nextCollapsLabel for them.
            action.addPropertyChangeListener(this);
            // Copies the action's enabled state at this moment; createCollapsibleGUI has enabled
            // all of them by then.
            menuItem.setEnabled(action.isEnabled());
        } else
            menuItem.setEnabled(false);
        pm.add(menuItem);
    }

    /** The <code>ActionChangedListener</code> is The PropertyChangeListener
     *  which listens to the current state of an Action
     */

    protected PropertyChangeListener createActionChangeListener(AbstractButton b) {
        // The listener keeps b's text and enabled state in step with an action's NAME and enabled
        // changes.
        return new ActionChangedListener(b);
    }

    private class ActionChangedListener implements PropertyChangeListener {
        AbstractButton menuItem;

        ActionChangedListener(AbstractButton mi) {
            super();
            this.menuItem = mi;
        }

        /**
         * Other properties are ignored; the casts expect a String for NAME and a Boolean for
         * enabled, as AbstractAction fires them.
         */
        public void propertyChange(PropertyChangeEvent e) {
            String propertyName = e.getPropertyName();
            if (e.getPropertyName().equals(Action.NAME)) {
                String text = (String) e.getNewValue();
                this.menuItem.setText(text);
            } else if (propertyName.equals("enabled")) {
                Boolean enabledState = (Boolean) e.getNewValue();
                this.menuItem.setEnabled(enabledState.booleanValue());
            }
        }

    }

    /**
     * The <code>getActions</code> returns the action list;
     */
    public Action[] getActions(){
       // Returns the field itself, not a copy.
       return this. allBarActions;
    }

    /**
     * The <code>getAction</code> returns the action as specified by the command.
     */

    protected Action getAction(String cmd) {
        // Null when no action has that name.
        return this.barTable.get(cmd);
    }

    /**
     * The <code>getResourceString</code> returns the resource string for the key
     * <code>nm</code>, or null if the key is missing.
     */

    protected String getResourceString(String nm) {
        String str;
        try {
            str = this.resources.getString(nm);

        } catch (MissingResourceException mre) {
            str = null;
        }
        return str;
    }

     /** to support Popup menu */
    public void mousePressed(MouseEvent e) {
        	// In AWT isMetaDown is also true for a right-button press, so a right press opens the
        	// menu even where the platform reports the popup trigger only on release, which
        	// mouseReleased ignores.
        	int x = e.getX();
	        int y = e.getY();
	        if (e.isPopupTrigger() || e.isMetaDown()) {
		        // Opens at the press point, in the coordinates of the component pressed.
		        this.pm.show(e.getComponent(), x, y);
		    }
    }
    public void mouseReleased(MouseEvent e) {}
    public void mouseClicked(MouseEvent e) {}
    public void mouseEntered(MouseEvent e) {}
    public void mouseExited(MouseEvent e) {}


     /** Enabled states of the popup bar actions. */

    private boolean isCommandAction = false;
    private boolean isLutAction = false;
    private boolean isStackAction = false;
    private boolean isMathAction=  false;
    private boolean isImagetypeAction = false;
    private boolean isTransAction = false;
    private boolean isAdjustAction = false;
    private boolean isMovieAction= false ;

    /**
     * Field initializers run in textual order, so the flags above are already false when these
     * actions are built, and every action starts disabled until createCollapsibleGUI enables it.
     */
    private Action[] allBarActions = {

        new CollapsiblePane.CommandAction(), // Command
        new CollapsiblePane.LutAction(),  // Lut
        new CollapsiblePane.StackAction(),  // stack
        new CollapsiblePane.MathAction(),  // Math
        new CollapsiblePane.ImagetypeAction(), // Image Type
        new CollapsiblePane.TransAction(), // Transform
        new CollapsiblePane.AdjustAction(), // Adjust
        new CollapsiblePane.MovieAction(), // Movie



    };
    /**
     *    Enables all bar actions, then disables the one
     *  that belongs to the given increment.
     */
     void setEnabledMenuItem(int increment){
        // Mapping: 1 clears the stack flag, 2 math, 3 imagetype, 4 trans, 5 adjust, 6 movie, 7
        // lut, 8 command; 9 or any other value leaves all eight true. The actions read these flags
        // only in their constructors.
        this.resetEnabledMenuItem();
        switch (increment) {
             case 1:
                this.isStackAction = false;
                this.setEnabled(this.isStackAction);
                break;
            case 2:
                this.isMathAction = false;
                this.setEnabled(this.isMathAction);
                break;
            case 3:
                 this.isImagetypeAction = false;
                this.setEnabled(this.isImagetypeAction);
                break;
            case 4:
                this.isTransAction = false;
                this.setEnabled(this.isTransAction);
                break;
            case 5:
                 this.isAdjustAction = false;
                this.setEnabled(this.isAdjustAction);
                break;
            case 6:
                this.isMovieAction = false;
                this.setEnabled(this.isMovieAction);
                break;
            case 7:
                 this.isLutAction = false;
                this.setEnabled(this.isLutAction);
                break;
            case 8:
                this.isCommandAction = false;
                this.setEnabled(this.isCommandAction);
                break;

      }
     }
     /**
      *    All the bars are set and enabled.
      */
     void resetEnabledMenuItem(){
         this.isStackAction = true;
         this.isMathAction = true;
         this.isImagetypeAction = true;
         this.isTransAction = true;
         this.isAdjustAction = true;
         this.isMovieAction = true;
         this.isLutAction = true;
         this.isCommandAction = true;
     }
     /**
     * Steps the left arrow up to the given position, so the panes pass through the same states as
     * with the arrows.
     */
    void jumpTo(int position) {
        // doClick runs actionPerformed at once on this thread, so each pass moves increment up by
        // one with wrap and sets direction true. Example with length 9, from 5 to 4: 6, 7, 8, 9,
        // 1, 2, 3, 4, eight clicks. position must lie within 1 to length, or the loop never ends.
        while (this.increment != position) {
            this.leftButton.doClick(0);
        }
    }
    /** The actions for the popup menu.
      *  Each action moves to its command bar position.
      */
    class CommandAction extends AbstractAction{

        /**
         * Popup actions jump to a fixed position: this one to 9, Lut to 1, Stack to 2, Math to 3,
         * Imagetype to 4, Trans to 5, Adjust to 6 and Movie to 7. The position held before the
         * jump is kept in currentInc.
         */
        CommandAction() {
            // Named with the constant that barTable and addPopupItem use as the lookup key.
            super(CollapsiblePane.commandAction);
            this.setEnabled(isCommandAction);
        }

        public void actionPerformed(ActionEvent e){
            // Recorded before the jump changes increment.
            currentInc = increment;
            // Position 9, where control shows alone.
            jumpTo(9);
        }
    }
    class LutAction extends AbstractAction{

        LutAction() {
            super(CollapsiblePane.lutAction);
            this.setEnabled(isLutAction);
        }

        public void actionPerformed(ActionEvent e){
            currentInc = increment;
            // Position 1, where an upward run shows lut.
            jumpTo(1);
        }
    }
    class StackAction extends AbstractAction{

        StackAction() {
            super(CollapsiblePane.stackAction);
            this.setEnabled(isStackAction);
        }

        public void actionPerformed(ActionEvent e){
            currentInc = increment;
            // Position 2, where an upward run shows stack.
            jumpTo(2);
        }
    }
    class MathAction extends AbstractAction{

        MathAction() {
            super(CollapsiblePane.mathAction);
            this.setEnabled(isMathAction);
        }

        public void actionPerformed(ActionEvent e){
            currentInc = increment;
            // Position 3, where an upward run shows math.
            jumpTo(3);
        }
    }
    class ImagetypeAction extends AbstractAction{

        ImagetypeAction() {
            super(CollapsiblePane.imagetypeAction);
            this.setEnabled(isImagetypeAction);
        }

        public void actionPerformed(ActionEvent e){
            currentInc = increment;
            // Position 4, where an upward run shows the icontrol pane.
            jumpTo(4);
        }
    }

    class TransAction extends AbstractAction{

        TransAction() {
            super(CollapsiblePane.transAction);
            this.setEnabled(isTransAction);
        }

        public void actionPerformed(ActionEvent e){
            currentInc = increment;
            // Position 5, where an upward run shows trans.
            jumpTo(5);
        }
    }
    class AdjustAction extends AbstractAction{

        AdjustAction() {
            super(CollapsiblePane.adjustAction);
            this.setEnabled(isAdjustAction);
        }

        public void actionPerformed(ActionEvent e){
            currentInc = increment;
            // Position 6, where an upward run shows adjust.
            jumpTo(6);
        }
    }
    class MovieAction extends AbstractAction{

        MovieAction() {
            super(CollapsiblePane.movieAction);
            this.setEnabled(isMovieAction);
        }

        public void actionPerformed(ActionEvent e){
            currentInc = increment;
            // Position 7, where an upward run shows movie.
            jumpTo(7);
        }
    }
    
    static{
        // Runs once when the class loads, with the bundle chosen by the default locale. If the
        // bundle is missing, the class fails to load, and with it this plugin alone.
        try {
          resources = ResourceBundle.getBundle(
            "ij2x.plugin.frame.resources.locale.CollapsiblePane",
                Locale.getDefault());

        }catch (MissingResourceException mre) {
          System.err.println("resources/CollapsiblePane.properties not found");
          throw mre;
        }
    }


    public void start()
        {
                // stop clears timer, so start after stop makes a fresh thread.
                this.running = true;
                if(this.timer == null){
                this.timer = new Thread(this);
           }
          this.timer.start();
        }
    public synchronized void stop()
        {
                // running is what ends the loop; notify wakes any thread waiting on this pane's
                // monitor, but the loop sleeps rather than waits, so it ends after its current
                // sleep, within 2.5 seconds.
                this.running = false;
                this.timer = null;
		notify();
        }
    /** Idle loop of the timer thread. */

    public void run()
    {
        // Does no work: it sleeps 2.5 seconds at a time while running, and an interrupt is printed
        // and the loop goes on.
        while ( running) {
	    try {
                       Thread.sleep( 2500 );
            }
            catch( Exception e ){ e.printStackTrace(); }
        }
        // Cleared again here so start can make a fresh thread.
        timer = null;
    }
}
