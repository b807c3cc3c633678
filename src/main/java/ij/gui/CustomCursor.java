package ij.gui;

import ij2x.util.AWTImages;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.net.URL;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ImageIcon;

/** 
 * Custom cursor class
 * create and set customize cursor    
 */

public class CustomCursor {
	
	// PropertyChangeSupport instance for notifying listeners about property changes
    protected PropertyChangeSupport pcs;
    // The ImageCanvas the cursor belongs to
    protected ImageCanvas canvas;
    // The canvas of the latest instance; setCustomCursor(int, Point) loads the images beside its class
    protected static ImageCanvas lastCanvas;
    // The cursor
    protected static Cursor cursor;
    // The old cursor instance for comparison purposes
    protected Cursor oldCursor;
    protected URL imageUrl;
    // Toolkit instance to create cursors
    protected static Toolkit tk;
    // Image instance to create cursors
    protected static Image cursorImage;
    protected static Dimension bestSize;
    protected static Cursor[] cursors; // cursor array
    protected static URL[] curURL; //cursor URLs
    protected Point[] curCoordin; //cursor focus coordin
    protected static Image[] cursorImages; //cursor images
    public static int DRAW = 0;
    public static int FILL = 1;
    public static int SHEARE = 2;
    public static int SCALE = 3;
    public static int ROTATE = 4;
    public static int MOVE = 5;
    public static int HAND = 6;
    public static int TEXT = 7;
    
	/**
	 * Indexed by the constants DRAW through TEXT, so the order of both must stay aligned.
	 */
	protected static String[] cursorNames = {"DRAW_CCURSOR","FILL_CCURSOR","SHEARE_CCURSOR","SCALE_CCURSOR",
            "ROTATE_CCURSOR","MOVE_CCURSOR","HAND_CCURSOR","TEXT_CCURSOR"};
	
	
	private static ResourceBundle resources;
	static {
	    try {
		resources = ResourceBundle.getBundle("ij.gui.resources.CustomCursor",
			Locale.getDefault());
	    } catch(MissingResourceException mre) {
		System.err.println("resources/CustomCursor.properties not found");
		// A missing bundle ends the whole JVM, not just this class.
		System.exit(1);
	    }
	}
	
	// Constructs a new cursor for the given image canvas
	public CustomCursor(ImageCanvas canvas) {
		// The cursor is shared; the canvas and the listener support belong to this instance.
		this.canvas = canvas;
		CustomCursor.lastCanvas = canvas;    	
		pcs = new PropertyChangeSupport(this);   	
		addPropertyChangeListener(new PropertyChangeListener() {
			 public void propertyChange(PropertyChangeEvent e) {
				 cursorChanged_propertyChange(e);
			 }
		 });
	}
	public Cursor getCustomCursor(){		
		return cursor;
	}
    /**
     * Only builds the cursor. It fires no event, so the canvas is not updated until
     * setCustomCursor(Cursor) runs.
     */
    public static synchronized void setCustomCursor(int customcursor,Point focus){
    	
    	AWTImages.setImageDir("cursorDir");
        int colorMax=65536;
    	
        tk = Toolkit.getDefaultToolkit();
 
    	bestSize = tk.getBestCursorSize(32, 32);

    	int maxColors = tk.getMaximumCursorColors();

    	// The "customcursor" entry lists the resource keys, one per cursor, in the same order as
    	// cursorNames. A missing entry gives null, and tokenize then throws.
    	String[] iconAllName=tokenize(getResourceString("customcursor"));

    	String imgName="";
    	Image[] icons=new Image[iconAllName.length];

    	for(int i=0;i<iconAllName.length;i++) {
    		try {			

    			// Only the first whitespace-separated token of each entry is used as the image
    			// name.
    			imgName = tokenize(getResourceString(iconAllName[i]))[0];

    			icons[i] = ((ImageIcon)AWTImages.createIcon(lastCanvas, imgName)).getImage();
    		}catch(Exception ex) {
    			// A failure leaves only this icon null; the loop goes on with the next one.
    			ex.printStackTrace();
    		}
    	}

    	if(maxColors != 0 && maxColors<=colorMax){    		    		
    		// An index outside 0..7, or one whose icon failed to load, falls back to the default
    		// cursor. An index within range but past the listed names throws, because icons is
    		// only as long as that list.
    		if(customcursor>=0&&customcursor<cursorNames.length&&icons[customcursor]!=null)
    		cursor = tk.createCustomCursor(icons[customcursor], focus, cursorNames[customcursor]);
    		else
    			cursor = new Cursor(Cursor.DEFAULT_CURSOR);
    	}	
    }

	 /**
	  * Splits on whitespace. A blank input gives an empty array.
	  */
	 protected static String[] tokenize(String input) {
	        Vector<String> v = new Vector<String>();
	        StringTokenizer t = new StringTokenizer(input);
	        
	        while (t.hasMoreTokens()) {
	            v.addElement(t.nextToken());
	        }
	        
	        String [] cmd = new String[v.size()];
	        for (int i = 0; i < cmd.length; i++) {
	            cmd[i] = v.elementAt(i);
	        }
	        
	        return cmd;
	 }
	 
	 protected static String getResourceString(String nm) {
	    	String str;
			try {
				str = resources.getString(nm);
			} catch (MissingResourceException mre) {
				// A missing key yields null instead of an exception, so callers must check.
				str = null;
			}
			return str;
	 }
	 
	 protected URL getResource(String key) {
	        String name = getResourceString(key); 
	        if (name != null) {
	            return this.getClass().getResource(name);
	        } 
	        return null; 
	 }
  
	
	/**
     * Sets the cursor to the given cursor, PROPERTY event must notify to synchronize with
     * ImageCanvas.     *  
     * @param cursor
     *            The cursor 
     */
	public synchronized void setCustomCursor(Cursor cursor) {
		CustomCursor.cursor = cursor;
		        
        // PropertyChangeSupport skips the event when old and new are equal and non-null. Setting
        // the same cursor twice therefore does not reach the canvas again.
        pcs.firePropertyChange("cursorChanged", oldCursor, cursor);
        
        // Updated after firing, so each event carries the previous cursor as its old value.
        oldCursor = cursor;
	}
	
    void cursorChanged_propertyChange(PropertyChangeEvent e) {
        if (e.getPropertyName().equals("cursorChanged")) {
        	// Applies the shared static cursor to this instance's canvas.
        	canvas.setCursor(cursor);
        }
    }
    

    // Adds a property change listener to this cursor instance
    public void addPropertyChangeListener(PropertyChangeListener p) {
        pcs.addPropertyChangeListener(p);
    }
 
    // Removes a property change listener from this cursor instance
    public void removePropertyChangeListener(PropertyChangeListener p) {
        pcs.removePropertyChangeListener(p);
    }

}
