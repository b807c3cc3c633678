/*
 * Paints a solid colored box as a Swing icon, either as a flat rectangle or as a raised 3D
 * rectangle, and reports color changes to property change listeners. Only the six-argument
 * constructor creates the listener support, and the shorter ones chain to it before switching to
 * the 3D style.
 */
package ij2x.plugin;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Vector;

import javax.swing.Icon;

/**
 * ColorIcon Icon creates a changeable color icon.
 * Color changes are reported to registered property change listeners.
 */
public class ColorIcon implements Icon {
	protected Color color;
	protected Color oldcolor;
	protected int iconWidth=9;
	protected int iconHeight=9;
	protected int iconWidth1=0;
	protected int iconHeight1=0;
	protected Shape icon;
	protected Shape polygon;
	protected Vector shapeEventListeners = new Vector();

	protected Graphics2D offScrGc;
	protected int x,y;
	
	private PropertyChangeSupport pcs;

	protected BufferedImage bimage;
	protected boolean isPolygon=false;
	protected boolean modal=false;


 	/**
 	 * Icons built directly here have isPolygon set to true, so paintIcon draws a flat filled
 	 * rectangle.
 	 */
 	public ColorIcon(Color color, int iconWidth, int iconHeight, int iconWidth1,	int iconHeight1,boolean modal) {
 		try{
 		this.color=color;
		this.iconWidth=iconWidth;
		this.iconHeight=iconHeight;
		this.iconWidth1=iconWidth1;
		this.iconHeight1=iconHeight1;
		this.modal=modal;
		isPolygon=true;
		
 		pcs = new PropertyChangeSupport(this);	
 	}
 		catch(Exception e){}
	}
 	
 	public ColorIcon(Color color, int iconWidth, int iconHeight){
 		// This passes modal as true, so icons made through this constructor or the shorter ones
 		// draw raised; isPolygon is then cleared to pick the 3D style.
 		this(color, iconWidth, iconHeight, 0, 0,true);
		this.color=color;
		this.iconWidth=iconWidth;
		this.iconHeight=iconHeight;
		isPolygon=false;
 	}
 	
 	public ColorIcon(Color color){
 		this(color, 9, 9);
 		this.color=color;
 	}
 	
 	public ColorIcon(){
 		this(Color.white);
 	}
	
	public void paintIcon(Component c, Graphics g, int x, int y) {
		this.x=x;
		this.y=y;
		// The component's Graphics is kept, so getIconGC returns the context of the latest paint,
		// or null before the first one.
		offScrGc = (Graphics2D)g; 
		offScrGc.setColor(getColor());
	    if (isPolygon) {
		    icon = new Rectangle(x,y, iconWidth, iconHeight);
		   	offScrGc.fill(icon);
	    }
	    else{
	     offScrGc.setColor(getColor());	
	     // modal is the raised flag of fill3DRect: true draws raised, false sunken.
	     offScrGc.fill3DRect(x,y, iconWidth, iconHeight, modal);
	   }
	}
	
	public Color getColor() {
		return color;
	}
	
	public void setColor(Color color){
		this.color=color;
		// oldcolor starts null, so the first change always fires with a null old value.
		pcs.firePropertyChange("iconColor", oldcolor, color);
		oldcolor=color;
	}

	public Graphics2D getIconGC(){
		return offScrGc;
		}
	
	public int getIconWidth() {
		return iconWidth;
	}

	public int getIconHeight() {
		return iconHeight;
	}

	public void updateShape() {
	 }
	
	 public void addPropertyChangeListener(PropertyChangeListener p){
		pcs.addPropertyChangeListener(p);
	   }
       
       public void removePropertyChangeListener(PropertyChangeListener p){
           pcs.removePropertyChangeListener(p);
       }
}
