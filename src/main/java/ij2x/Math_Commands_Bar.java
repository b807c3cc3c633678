/*
 * Builds a small floating Swing toolbar of icon buttons that start ImageJ's image math commands.
 * run takes the ImageJ main window and builds the button panel with createMathCommandsBar. It then
 * puts the panel in a fixed-size, non-resizable JFrame, restores the frame's saved position from
 * Prefs and shows it. Every button is made by createButton, which registers this object as its
 * action, mouse and mouse-motion listener. actionPerformed maps the clicked button to an ImageJ
 * command, and mouseMoved shows that command's name in the status bar. Closing the frame saves its
 * location under LOC_KEY.
 */
package ij2x;

import ij.IJ;
import ij.ImageJ;
import ij.ImagePlus;
import ij.Prefs;
import ij.WindowManager;
import ij.plugin.PlugIn;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

/**
 * @description: ControlBar for Mathematical commands of ImageJ -> Process Menu
 * Note! Commands can be chosen also in Process Menu ...
 */
public class Math_Commands_Bar extends JPanel implements PlugIn, ActionListener, MouseListener, MouseMotionListener {

    protected ImagePlus imp;
    /**
     * ImageJ main window; run reads its size, icon and location to size and place the bar.
     */
    protected ImageJ ij;

    /** the most important elements  **/
    public JButton infoButton;
    /**
     * These three get icons, listeners and status texts in mouseMoved, but createMathCommandsBar
     * does not add them to the panel and actionPerformed has no branch for them.
     */
    public JButton draggedButton;
    public JButton closeButton;
    public JButton undecoratedButton;

    /** buttons actions ... * */
    protected JButton addButton;       // add dyadic image
    protected JButton subButton;	   // sub dyadic image
    protected JButton mulButton;	   // mul dyadic image
    protected JButton divButton;       // div dyadic image
    protected JButton orButton;		   // or dyadic image
    protected JButton andButton;	   // and dyadic image
    protected JButton xorButton;	   // xor image
    protected JButton minButton;	   // min Image
    protected JButton maxButton;	   // max Image
    protected JButton gammaButton;	   // gammaImage
    protected JButton calculButton;	   // calculImage

    /**
     * Last button pressed, written by mousePressed; mouseMoved and actionPerformed use their own
     * local variable of the same name instead.
     */
    private JButton action;
    private BevelBorder bb;
    /**
     * Raised bevel whose highlight and shadow are both light gray, used as the border around the
     * button panel.
     */
    private Border lightGrayBorder = BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.lightGray, Color.lightGray);
    private int actionCount = 0;
    private static int current = 0;

    /**
     * Time in milliseconds of the last press or move over a button; both mousePressed and
     * mouseMoved overwrite it.
     */
    private long mouseDownTime;
    /**
     * Milliseconds; a gap since mouseDownTime at or below this counts as a double click.
     */
    public static final int DOUBLE_CLICK_THRESHOLD = 150;

    /**
     * Replaced in run by the panel that createMathCommandsBar returns, so after run this field and
     * panel refer to the same object.
     */
    public JPanel controlBarPanel = new JPanel();
    /**
     * Receives all buttons; createMathCommandsBar adds to it without clearing it, so calling it
     * twice on one instance leaves 24 buttons here.
     */
    public JPanel panel = new JPanel();

    private GridBagLayout gblayout = new GridBagLayout();

    /**
     * Suffix appended to every icon key in createIcon.
     */
    private static String fileType = ".gif";
    /**
     * Static, so it is shared by all instances. createMathCommandsBar sets it from the "icondir"
     * preference, and createIcon replaces a null value with the default folder.
     */
    private static String dir;
    /**
     * Prefs key for the frame position, written when the frame closes and read in run.
     */
    static final String LOC_KEY = "mtbf.loc";

    public Math_Commands_Bar() {
        ij = IJ.getInstance();
    }

    @Override
    public void run(String arg) {
        // Fetched again here, so the sizing and placing below use the ImageJ instance current at
        // run time.
        ij = IJ.getInstance();

        controlBarPanel = createMathCommandsBar();
        Dimension ijsize = ij.getSize();
        Dimension cbpsize = controlBarPanel.getPreferredSize();
        // Width follows the ImageJ window minus 6 pixels, height follows the panel; e.g. ImageJ
        // 600 wide and a panel 30 high give a 594x30 content area.
        Dimension contentSize = new Dimension((int) ijsize.getWidth() - 6, (int) cbpsize.getHeight());


        final JFrame stframe = new JFrame("Math Commands Bar");
        Container container = stframe.getContentPane();

        // Minimum, preferred and maximum are all equal, so pack gives the content exactly this
        // size whatever the buttons prefer.
        container.setMinimumSize(contentSize);
        container.setPreferredSize(contentSize);
        container.setMaximumSize(contentSize);


        // The frame is not closed by default; windowClosing below disposes it itself so it can
        // save the location first.
        stframe.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

        stframe.addWindowListener(new WindowListener(){

            @Override
            public void windowActivated(WindowEvent e) {

                if (IJ.isMacintosh() && IJ.getInstance() != null) {
                    IJ.wait(10);
                }

                // Each time the bar is activated it becomes WindowManager's current window; on
                // macOS with ImageJ running, a 10 ms wait comes first.
                WindowManager.setWindow(stframe);

            }

            @Override
            public void windowClosed(WindowEvent e) {

            }

            @Override
            public void windowClosing(WindowEvent e) {

                // Reacts only to events from this frame. It disposes the frame, stores its
                // position under LOC_KEY, then drops it from WindowManager's list.
                if (e.getSource() == stframe) {
                    stframe.dispose();
                    Prefs.saveLocation(LOC_KEY, stframe.getLocation());
                    WindowManager.removeWindow(stframe);

                }
            }

            @Override
            public void windowDeactivated(WindowEvent e) {

            }

            @Override
            public void windowDeiconified(WindowEvent e) {

            }

            @Override
            public void windowIconified(WindowEvent e) {

            }

            @Override
            public void windowOpened(WindowEvent e) {

            }
        });

        if (ij != null) {
            // The ImageJ window's icon is reused; an exception from setIconImage is ignored, so
            // the frame still opens without that icon.
            Image img = ij.getIconImage();
            if (img != null) {
                try {
                    stframe.setIconImage(img);
                } catch (Exception e) {
                }
            }
        }

        container.add(controlBarPanel);
        stframe.setResizable(false);
        // pack comes after the panel is added so the frame takes on the fixed content size set
        // above.
        stframe.pack();

        // Uses the position saved when the frame last closed. Otherwise x comes from ImageJ's x
        // and y from ImageJ's height; e.g. ImageJ at x=100 and 120 high puts the bar at (100,120).
        Point loc = Prefs.getLocation(LOC_KEY);
        if (loc != null) {
            stframe.setLocation(loc);
        } else {
            stframe.setLocation(new Point(ij.getLocation().x, (int) ijsize.getHeight()));
        }

        
        stframe.setVisible(true);
    }

    /** @return a control bar panel with 12 buttons ... * */
    public JPanel createMathCommandsBar() {

        // Centered flow with zero gaps, so the icons sit edge to edge in one row.
        FlowLayout flayout = new FlowLayout(FlowLayout.CENTER);
        flayout.setHgap(0);
        flayout.setVgap(0);

        panel.setLayout(flayout);
        panel.setBorder(lightGrayBorder);

        // action from ij preferences
        dir = Prefs.getString("icondir");

        // Each button gets a normal, a rollover (_ro) and a pressed (_press) icon; createIcon
        // returns null for a missing resource, which leaves that state without an icon.
        infoButton = createButton(infoButton, "Show Info ...");
        infoButton.setIcon(createIcon("s_info"));  // setIcon
        infoButton.setRolloverIcon(createIcon("s_info_ro"));
        infoButton.setPressedIcon(createIcon("s_info_press"));

        addButton = createButton(addButton, "Add Dyadic Image");
        addButton.setIcon(createIcon("mathimages/s_add"));
        addButton.setRolloverIcon(createIcon("mathimages/s_add_ro"));
        addButton.setPressedIcon(createIcon("mathimages/s_add_press"));


        subButton = createButton(subButton, "Sub Dyadic Image");
        subButton.setIcon(createIcon("mathimages/s_sub"));
        subButton.setRolloverIcon(createIcon("mathimages/s_sub_ro"));
        subButton.setPressedIcon(createIcon("mathimages/s_sub_press"));


        mulButton = createButton(mulButton, "Mul Dyadic Image");
        mulButton.setIcon(createIcon("mathimages/s_mul"));        
        mulButton.setRolloverIcon(createIcon("mathimages/s_mul_ro"));
        mulButton.setPressedIcon(createIcon("mathimages/s_mul_press"));


        divButton = createButton(divButton, "Div Dyadic Image");
        divButton.setIcon(createIcon("mathimages/s_div"));
        divButton.setRolloverIcon(createIcon("mathimages/s_div_ro"));
        divButton.setPressedIcon(createIcon("mathimages/s_div_press"));

        minButton = createButton(minButton, "Min Dyadic Image");
        minButton.setIcon(createIcon("mathimages/s_min"));
        minButton.setRolloverIcon(createIcon("mathimages/s_min_ro"));
        minButton.setPressedIcon(createIcon("mathimages/s_min_press"));

        maxButton = createButton(maxButton, "Max Dyadic Image");
        maxButton.setIcon(createIcon("mathimages/s_max"));
        maxButton.setRolloverIcon(createIcon("mathimages/s_max_ro"));
        maxButton.setPressedIcon(createIcon("mathimages/s_max_press"));


        gammaButton = createButton(gammaButton, "Gamma Image");
        gammaButton.setIcon(createIcon("mathimages/s_gamma"));
        gammaButton.setRolloverIcon(createIcon("mathimages/s_gamma_ro"));
        gammaButton.setPressedIcon(createIcon("mathimages/s_gamma_press"));






        orButton = createButton(orButton, "Or Dyadic Image");
        orButton.setIcon(createIcon("mathimages/s_or"));
        orButton.setRolloverIcon(createIcon("mathimages/s_or_ro"));
        orButton.setPressedIcon(createIcon("mathimages/s_or_press"));

        andButton = createButton(andButton, "And Dyadic Image");
        andButton.setIcon(createIcon("mathimages/s_and"));
        andButton.setRolloverIcon(createIcon("mathimages/s_and_ro"));
        andButton.setPressedIcon(createIcon("mathimages/s_and_press"));

        xorButton = createButton(xorButton, "Xor Image");
        xorButton.setIcon(createIcon("mathimages/s_xor"));
        xorButton.setRolloverIcon(createIcon("mathimages/s_xor_ro"));
        xorButton.setPressedIcon(createIcon("mathimages/s_xor_press"));

        calculButton = createButton(calculButton, "Image Calculator");
        // The calculator icons sit one folder deeper, under process.
        calculButton.setIcon(createIcon("mathimages/process/s_calcul"));
        calculButton.setRolloverIcon(createIcon("mathimages/process/s_calcul_ro"));
        calculButton.setPressedIcon(createIcon("mathimages/process/s_calcul_press"));


        /** new player Button 08**/
        draggedButton = createButton(draggedButton, "Move Button");
        // These three use a "_rolover" suffix rather than "_ro", so their rollover resources need
        // that exact spelling.
        draggedButton.setIcon(createIcon("newplayer/player_a_08"));
        draggedButton.setPressedIcon(createIcon("newplayer/player_a_08_press"));
        draggedButton.setRolloverIcon(createIcon("newplayer/player_a_08_rolover"));

        /** new player Button 09**/
        closeButton = createButton(closeButton, "Decorated Button");
        closeButton.setIcon(createIcon("newplayer/player_a_09"));
        closeButton.setPressedIcon(createIcon("newplayer/player_a_09_press"));
        closeButton.setRolloverIcon(createIcon("newplayer/player_a_09_rolover"));

        /** new player Button 10 **/
        undecoratedButton = createButton(undecoratedButton, "Undecorated Button");
        undecoratedButton.setIcon(createIcon("newplayer/player_a_10"));
        undecoratedButton.setPressedIcon(createIcon("newplayer/player_a_10_press"));
        undecoratedButton.setRolloverIcon(createIcon("newplayer/player_a_10_rolover"));       


        
         // Only these twelve are placed, left to right: calculator first, then arithmetic, logic,
         // min/max, gamma and info last.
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

     /**
     * Creates a borderless button with the given tooltip and registers this bar as its listener.
     */
    private JButton createButton(JButton action, String tooltip) {
        // The argument is overwritten by a new button, so the field passed in (null on first use)
        // is ignored; callers must assign the return value.
        action = new JButton();
        action.setToolTipText(tooltip);
        // This bar handles clicks, presses and moves for every button made here.
        action.addActionListener(this);
        action.addMouseListener(this);
        action.addMouseMotionListener(this);
        // Strips margin, border, fill and focus ring so only the icon images show.
        setBorderlessButton(action);
    
        return action;
    }

    
    /**
     * Resolves key plus ".gif" against dir as a class resource, relative to this class's package.
     * With "icondir" unset, "mathimages/s_add" becomes "images/mathimages/mathimages/s_add.gif",
     * looked up under ij2x.
     */
    private Icon createIcon(String key) {
        Icon icon = null;

        // create the filename
        String fileName = key += getFileType();  // getFileType return String->gif

        // The fallback is written to the static dir, so it stays for later calls and later
        // instances.
        if (getImageDir() == null) {
            dir = "images/mathimages/";
        }

        String path = getImageDir() + fileName;

        // return the requested image
        try {
            URL url = this.getClass().getResource(path);
            Image image = Toolkit.getDefaultToolkit().createImage(url);

            // An icon is built only when the resource was found; any exception during lookup or
            // creation is swallowed and null is returned.
            if (url != null) {
                icon = new ImageIcon(image);
            }
        } catch (Exception e) {
        }

        return icon;
    }

    // getFileType: returns the filetype (.gif)
    private String getFileType() {
        return fileType;
    }

    // getImageDir: returns the directory of the icons
    private String getImageDir() {
        return dir;
    }

    /**
     * Expects at least three images, in the order normal, rollover, pressed.
     */
    private void setIcon(JButton action, Image[] image) {
        action.setIcon(new ImageIcon(image[0]));
        action.setRolloverIcon(new ImageIcon(image[1]));
        action.setPressedIcon(new ImageIcon(image[2]));
    }



    /**
     * Sets all three size hints of a button at once.
     */
    void setButtonDim(JButton action, Dimension maxDim, Dimension preDim, Dimension minDim) {
        action.setMaximumSize(maxDim);
        action.setPreferredSize(preDim);
        action.setMinimumSize(minDim);
    }

    void setBorderlessButton(JButton button) {
        button.setMargin(new Insets(0, 0, 0, 0));
        button.setBorderPainted(false);
        button.setContentAreaFilled(false);
        button.setFocusPainted(false);
    }

    public void setMoviePanel(boolean isMoviepanel) {
    }

    public void setButtonPanel(boolean isButtonpanel) {
    }

  

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }

    @Override
    public void mouseClicked(MouseEvent e) {

    }

    @Override
    public void mousePressed(MouseEvent e) {
        // Source is always a button, since only createButton registers this listener.
        action = (JButton) e.getSource();

        int x = e.getX();
        boolean doubleClick = (System.currentTimeMillis() - mouseDownTime) <= DOUBLE_CLICK_THRESHOLD;


        // Records the press time; mouseMoved also resets it, so the next comparison measures from
        // the last press or move.
        mouseDownTime = System.currentTimeMillis();



       
    }

    @Override
    public void mouseReleased(MouseEvent e) {
    }

    @Override
    public void mouseDragged(MouseEvent e) {


    }

    @Override
    public void mouseMoved(MouseEvent e) {

        // Cast works because this motion listener is registered only on buttons made by
        // createButton.
        JButton action = (JButton) e.getSource();

        int x = e.getX();
        boolean doubleClick = (System.currentTimeMillis() - mouseDownTime) <= DOUBLE_CLICK_THRESHOLD;
        mouseDownTime = System.currentTimeMillis();


        // Buttons are matched by identity against the fields, so the status text names the command
        // a click would run.
        if (action == infoButton) {
            IJ.showStatus("Command: Show Info...");
        } else if (action == addButton) {
            IJ.showStatus("Command: Add...");
        } else if (action == subButton) {
            IJ.showStatus("Command: Sub...");
        } else if (action == mulButton) {
            IJ.showStatus("Command: Mul...");
        } else if (action == divButton) {
            IJ.showStatus("Command: Div...");
        } else if (action == andButton) {
            IJ.showStatus("Command: And...T");
        } else if (action == orButton) {
            IJ.showStatus("Command: Or...");
        } else if (action == xorButton) {
            IJ.showStatus("Command: Xor...");
        } else if (action == minButton) {
            IJ.showStatus("Command: Min...");
        } else if (action == maxButton) {
            IJ.showStatus("Command: Max...");
        } else if (action == draggedButton) {
            IJ.showStatus("Move...");
        } else if (action == closeButton) {
            IJ.showStatus("Decorated Frame");
        } else if (action == undecoratedButton) {
            IJ.showStatus("Undecorated Frame");
        } else if (action == gammaButton) {
            IJ.showStatus("Command: Gamma...");
        } else if (action == calculButton) {
            IJ.showStatus("Command: ImageCalculator...");
        }


    }

    /**
     * Runs the command for the button the event comes from. Any exception from the
     * command is swallowed, so a failing command leaves the bar open and reports nothing.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        JButton action = (JButton) e.getSource();
        try {
            // Show Info runs as a menu command. The math buttons run the ImageMath filter with
            // their operation name as argument. The calculator runs ImageCalculator with an empty
            // argument, and a button with no branch does nothing.
            if (action == infoButton) {
                IJ.doCommand("Show Info...");
            } else if (action == addButton) {
                IJ.runPlugIn("ij.plugin.filter.ImageMath", "add");
            } else if (action == subButton) {
                IJ.runPlugIn("ij.plugin.filter.ImageMath", "sub");
            } else if (action == mulButton) {
                IJ.runPlugIn("ij.plugin.filter.ImageMath", "mul");
            } else if (action == divButton) {
                IJ.runPlugIn("ij.plugin.filter.ImageMath", "div");
            } else if (action == andButton) {
                IJ.runPlugIn("ij.plugin.filter.ImageMath", "and");
            } else if (action == orButton) {
                IJ.runPlugIn("ij.plugin.filter.ImageMath", "or");
            } else if (action == xorButton) {
                IJ.runPlugIn("ij.plugin.filter.ImageMath", "xor");
            } else if (action == minButton) {
                IJ.runPlugIn("ij.plugin.filter.ImageMath", "min");
            } else if (action == maxButton) {
                IJ.runPlugIn("ij.plugin.filter.ImageMath", "max");
            } else if (action == gammaButton) {
                IJ.runPlugIn("ij.plugin.filter.ImageMath", "gamma");
            } else if (action == calculButton) {                
                IJ.runPlugIn("ij.plugin.ImageCalculator", "");
            }
        } catch (Exception ex) { // does nothing ...
        }
    }
}
