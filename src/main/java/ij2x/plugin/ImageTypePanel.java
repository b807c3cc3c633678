package ij2x.plugin;

import ij.IJ;
import ij.ImageJ;
import ij.ImagePlus;
import ij.WindowManager;
import ij.plugin.PlugIn;

import ij2x.util.AWTImages;
import ij2x.util.BorderlessButton;
import ij2x.util.ImageIcons;
import ij2x.util.ResourceString;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A toolbar plugin with one check box and one button per image type (8-bit, 16-bit, 32-bit, 8-bit
 * color, RGB), plus a Show Info button. The check boxes mirror the current image's type, as the ImageJ Type
 * menu items do.
 */
public class ImageTypePanel
    extends JPanel
    implements PlugIn, ActionListener, ChangeListener, MouseListener, MouseMotionListener,
    PropertyChangeListener {

  /**Property*/

  protected ImagePlus imp; //the image being displayed by this control bar
  protected ImageJ ij;
  public JButton infoButton;
  public JButton draggedButton;
  public JButton closeButton;
  public JButton undecoratedButton;

  protected JButton gray8Button;
  protected JButton gray16Button;
  protected JButton rgb8Button;
  protected JButton gray32Button;
  protected JButton rgbButton;

  public static JCheckBox g8CheckBox;
  public static JCheckBox g16CheckBox;
  public static JCheckBox rgb8CheckBox;
  public static JCheckBox g32CheckBox;
  public static JCheckBox rgbCheckBox;

  private AbstractButton action;

  private BevelBorder bb;

  private Border lightGrayBorder = null;
  private int actionCount = 0;
  private static int current;

  private long mouseDownTime; /* used for double-click detection in mousePressed()*/
  public static final int DOUBLE_CLICK_THRESHOLD = 150; /* in milliseconds*/

  /**Component*/
  public JPanel controlBarPanel = new JPanel();

  public JPanel panel = new JPanel();

  private GridBagLayout gblayout = new GridBagLayout();
  private Boxlayout g8layout = new Boxlayout();
  private Boxlayout g16layout = new Boxlayout();
  private Boxlayout g32layout = new Boxlayout();
  private Boxlayout rgb8layout = new Boxlayout();
  private Boxlayout rgb32layout = new Boxlayout();

  private  ButtonGroup group = new ButtonGroup();

  /**Constructor*/
  public ImageTypePanel() {
    // The static field points at the most recently constructed panel.
    instance = this;
  }

  /**Class variables*/
  public static ImageTypePanel instance;
  private static ResourceBundle resources = null;

  /**Class methods*/
   static {
        // The bundle is loaded once, when the class is loaded. If it is missing, the class fails
        // to load rather than building a bar without icons.
        try {
            resources =  ResourceBundle.getBundle(
                "ij2x.plugin.resources.ImagetypeBar", Locale.getDefault()
            );
        } catch (MissingResourceException mre) {
            System.err.println("resources/ImagetypeBar.properties not found");
            throw mre;
        }
  }

/**Instance methods*/
  public void run(String arg) {
    ij = IJ.getInstance();
    controlBarPanel = createControlBar();
  }

  /**
   * Row of the icon table for the next button. createControlBar advances it once per type button,
   * reads six rows in all, and never resets it.
   */
  private int index = 0;

  public JPanel createControlBar() {
    imp = WindowManager.getCurrentImage();
    FlowLayout flayout = new FlowLayout(FlowLayout.LEFT);
    flayout.setHgap(0);
    flayout.setVgap(0);
    panel.setLayout(flayout);
    panel.setBorder(lightGrayBorder);

    ImageIcon baseIcon = ImageIcons.getIcons(this);
    AWTImages.setImageDir("typeDir");
    // The "typebar" key must list at least six names, in button order. Each name's own entry must
    // hold at least three tokens, or the inner loop goes out of bounds.
    String[] iconAllName = ResourceString.tokenize(ResourceString.getResourceString(resources, "typebar"));
    // Each name maps to a row of three 24-pixel images, built from the first three tokens of that
    // name's entry.
    Image[][] icons = new Image[iconAllName.length][3];
    for (int i = 0; i < iconAllName.length; i++) {
      for (int j = 0; j < 3; j++) {
        icons[i][j] = ( (ImageIcon) AWTImages.createBufferedIcon(this,
            ResourceString.tokenize(ResourceString.getResourceString(resources, iconAllName[i]))[j],
                                        baseIcon.getImage(), 24)).getImage();
      }
    }

    gray8Button = BorderlessButton.createButton(this, gray8Button, "Gray 8 Bit", icons[index++]);
    g8CheckBox = createCheckBox(g8CheckBox, "Gray 8 Bit CheckBox");
    // The initial tick comes from the current image's type, so the bar opens showing it.
    g8CheckBox.setSelected(typeIs(ImagePlus.GRAY8));
    g8layout.add(g8CheckBox);
    g8layout.add(gray8Button);
    g8layout.setBorder(lightGrayBorder);

    gray16Button = BorderlessButton.createButton(this, gray16Button, "Gray 16 Bit", icons[index++]);
    // createCheckBox overwrites its first argument with a new box, so passing g8CheckBox here
    // still yields a separate box.
    g16CheckBox = createCheckBox(g8CheckBox, "Gray 16 Bit CheckBox");
    g16CheckBox.setSelected(typeIs(ImagePlus.GRAY16));
    g16layout.add(g16CheckBox);
    g16layout.add(gray16Button);
    g16layout.setBorder(lightGrayBorder);

    gray32Button = BorderlessButton.createButton(this, gray32Button, "Gray 32 Bit", icons[index++]);
    g32CheckBox = createCheckBox(g8CheckBox, "Gray 32 Bit CheckBox");
    g32CheckBox.setSelected(typeIs(ImagePlus.GRAY32));
    g32layout.add(g32CheckBox);
    g32layout.add(gray32Button);
    g32layout.setBorder(lightGrayBorder);


    rgb8Button = BorderlessButton.createButton(this, rgb8Button, "RGB 8-Bit Color", icons[index++]);
    rgb8CheckBox = createCheckBox(g8CheckBox, "RGB 8-Bit Color CheckBox");
    rgb8CheckBox.setSelected(typeIs(ImagePlus.COLOR_256));
    rgb8layout.add(rgb8CheckBox);
    rgb8layout.add(rgb8Button);
    rgb8layout.setBorder(lightGrayBorder);

    rgbButton = BorderlessButton.createButton(this, rgbButton, "RGB Color", icons[index++]);
    rgbCheckBox = createCheckBox(g8CheckBox, "RGB Color CheckBox");
    rgbCheckBox.setSelected(typeIs(ImagePlus.COLOR_RGB));
    rgb32layout.add(rgbCheckBox);
    rgb32layout.add(rgbButton);
    rgb32layout.setBorder(lightGrayBorder);

    infoButton = BorderlessButton.createButton(this, infoButton, "Show Info ...", icons[index]);


    // In the group, ticking one box clears the others, matching the single checked item in the
    // Type menu.
    group.add(g8CheckBox);
    group.add(g16CheckBox);
    group.add(g32CheckBox);
    group.add(rgb8CheckBox);
    group.add(rgbCheckBox);

    // The order of these adds sets the left-to-right order on the bar.
    panel.add(g8CheckBox);
    panel.add(gray8Button);
    panel.add(g16CheckBox);
    panel.add(gray16Button);
    panel.add(g32CheckBox);
    panel.add(gray32Button);
    panel.add(rgb8CheckBox);
    panel.add(rgb8Button);
    panel.add(rgbCheckBox);
    panel.add(rgbButton);

    panel.add(infoButton); //Show Info...
    // With no image open, the bar is still returned, silently (it is built when the Command Bar
    // opens, possibly at start), with no box ticked.
    if (imp == null) {
      return panel;
    }

    updateState();
    return panel;

  }

  /**
   * The action listener runs the conversion. The mouse listeners record which control was pressed
   * and set the status text on hover.
   */
  private JCheckBox createCheckBox( JCheckBox checkBox, String tooltip) {
    checkBox = new JCheckBox();
    checkBox.setToolTipText(tooltip);
    checkBox.addActionListener(this);
    checkBox.addMouseListener(this);
    checkBox.addMouseMotionListener(this);

    checkBox.setRolloverEnabled(false);
    return checkBox;
  }


  void setButtonDim(JButton button, Dimension maxDim, Dimension preDim, Dimension minDim) {
    button.setMaximumSize(maxDim);
    button.setPreferredSize(preDim);
    button.setMinimumSize(minDim);
  }

  /**
   * allDim needs at least three entries, ordered maximum, preferred, minimum.
   */
  void setButtonDim(JButton button, Dimension[] allDim) {
    button.setMaximumSize(allDim[0]);
    button.setPreferredSize(allDim[1]);
    button.setMinimumSize(allDim[2]);
  }

  void setBorderlessButton(JButton button) {
    button.setMargin(new Insets(0, 0, 0, 0));
    button.setBorderPainted(false);
    button.setContentAreaFilled(false);
    button.setFocusPainted(false);
  }

  public void setMoviePanel(boolean isMoviepanel) { ; }

  public void setButtonPanel(boolean isButtonpanel) { ; }

  public void propertyChange(PropertyChangeEvent e) {

  }

  /*ChangeListener*/
  public void stateChanged(ChangeEvent e) {
  }

  /**
   * Stores the pressed control in the field action.
   */
  public void mousePressed(MouseEvent e) {

    Object source = e.getSource();

    if (source instanceof JButton) {
      action = (JButton) source;
    }

    if (source instanceof JCheckBox) {
      action = (JCheckBox) source;
    }

    int x = e.getX();
    boolean doubleClick = (System.currentTimeMillis() - mouseDownTime) <= DOUBLE_CLICK_THRESHOLD;
    mouseDownTime = System.currentTimeMillis();

  }

  public void mouseReleased(MouseEvent e) {

  };

  public void mouseExited(MouseEvent e) {

  }

  public void mouseClicked(MouseEvent e) {
  }

  public void mouseEntered(MouseEvent e) {}

  public void mouseDragged(MouseEvent e) {

  }

  public void mouseMoved(MouseEvent e) {
    // This local hides the field, so hovering only changes the status text and never the control
    // that actionPerformed will act on.
    AbstractButton action = null;

    Object source = e.getSource();

    if (source instanceof JButton) {
      action = (JButton) source;
    }

    if (source instanceof JCheckBox) {
      action = (JCheckBox) source;
    }
    int x = e.getX();

    boolean doubleClick = (System.currentTimeMillis() - mouseDownTime) <= DOUBLE_CLICK_THRESHOLD;
    mouseDownTime = System.currentTimeMillis();

    if (action == gray8Button || action == g8CheckBox) {
      IJ.showStatus("Command: 8-bit");
    }
    else if (action == gray16Button || action == g16CheckBox) {
      IJ.showStatus("Command: 16-bit");
    }
    else if (action == gray32Button || action == g32CheckBox) {
      IJ.showStatus("Command: 32-bit");
    }
    else if (action == rgb8Button || action == rgb8CheckBox) {
      IJ.showStatus("Command: 8-bit Color");
    }
    else if (action == rgbButton || action == rgbCheckBox) {
      IJ.showStatus("Command: RGB Color");
    }
    else if (action == infoButton) {
      IJ.showStatus("Command: Show Info...");
    }
    else if (action == draggedButton) {
      IJ.showStatus("Move...");
    }
    else if (action == closeButton) {
      IJ.showStatus("Decorated Frame");
    }
    else if (action == undecoratedButton) {
      IJ.showStatus("Undecorated Frame");
    }

  }

  /**
   * The current image is fetched again on every action, because the active window may have changed
   * since the bar was built.
   */
  public void actionPerformed(ActionEvent e) {
    AbstractButton action = (AbstractButton) e.getSource();
    imp = WindowManager.getCurrentImage();
    if (imp == null) {
      updateState();
      return;
    }
    // the control is the one the event comes from, pressed or toggled with the keyboard
    try {

      if (action == gray8Button || action == g8CheckBox) {
        IJ.runPlugIn("ij.plugin.Converter", "8-bit");
        // The tick set here is provisional; updateState below replaces it with the image type.
        g8CheckBox.setSelected(true);
      }
      else if (action == gray16Button || action == g16CheckBox) {
        IJ.runPlugIn("ij.plugin.Converter", "16-bit");
        g16CheckBox.setSelected(true);

      }
      else if (action == gray32Button || action == g32CheckBox) {
        IJ.runPlugIn("ij.plugin.Converter", "32-bit");
        g32CheckBox.setSelected(true);

      }
      else if (action == rgb8Button || action == rgb8CheckBox) {
        IJ.runPlugIn("ij.plugin.Converter", "8-bit Color");
        rgb8CheckBox.setSelected(true);

      }
      else if (action == rgbButton || action == rgbCheckBox) {
        IJ.runPlugIn("ij.plugin.Converter", "RGB Color");
        rgbCheckBox.setSelected(true);

      }
      else if (action == infoButton) {
        IJ.doCommand("Show Info...");
      }

    }
    catch (Exception ex) {}

    // Resyncs from the image type, so the boxes show the image's actual type even when a
    // conversion failed silently in the catch above.
    updateState();

  }

  /** True when the current image has the given type, as the Type menu ticks it. */
  static boolean typeIs(int type) {
    ImagePlus imp = WindowManager.getCurrentImage();
    return imp != null && imp.getType() == type;
  }

  /**
   * Must run only after createControlBar, since the check boxes are null before then.
   */
  public static void updateState() {
    // The boxes share a ButtonGroup, which ignores setSelected(false): clear it, so that with no
    // image open no box stays ticked.
    ((javax.swing.DefaultButtonModel) g8CheckBox.getModel()).getGroup().clearSelection();
    g8CheckBox.setSelected(typeIs(ImagePlus.GRAY8));
    g16CheckBox.setSelected(typeIs(ImagePlus.GRAY16));
    g32CheckBox.setSelected(typeIs(ImagePlus.GRAY32));
    rgb8CheckBox.setSelected(typeIs(ImagePlus.COLOR_256));
    rgbCheckBox.setSelected(typeIs(ImagePlus.COLOR_RGB));
  }

  /**
   * A bare Swing container that lays its children out left to right.
   */
  public class Boxlayout
      extends JComponent {
    public Boxlayout() {
      setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
    }

    public void update(Graphics g) {
      paint(g);
    }

    public void paint(Graphics g) {
      super.paint(g);
    }
  }

}
