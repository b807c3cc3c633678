package ij.gui;

import ij.ImagePlus;
import ij.process.FloatPolygon;
import ij.process.ImageProcessor;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

/** This is a ROI (Region of Interest) base class */
public interface RoiBeans extends RoiConstance {

	/** Sets the location of this ROI. */
	void setLocation(int sx, int sy);

	/** Sets the current ImagePlus. */
	void setImage(ImagePlus imp);

	/** Returns the current ImagePlus. */
	ImagePlus getImage();

	/**
	 * Redeclaring public is redundant, because interface methods are public and abstract either
	 * way.
	 */
	int getImageID();

	int getType();

	int getState();

	/**
	 * Implementers also inherit every constant from RoiConstance.
	 */
	public double getLength();

	/** Caculates Feret's diameter, which is defined as the largest distance
	* between any two points along the ROI boundary. The angle (0-180) of the
	* maximum diameter is returned in degrees as a side effect.
	*/
	public double getFeretsDiameter();

	/** Solves the Feret's diameter caliper problem for a convex polygon.
	* Returns an array containing the maximum diameter, minimun diameter,
	* angle (0-180) of the maximum, and the length of the perpendicular max
	* diameter line. The minimum diameter is the minimum caliper width
	* (distance between anti-podal points in a rotating caliper).
	*/
	public double[] getFeretValues();

	/** Returns the convex hull of this ROI as a polygon. */
	public Polygon getConvexHull();

	/** Returns the bounding rectangle (does not work for PointRois). */
	public Rectangle getBounds();

	/** Returns the floating-point bounding rectangle (basically same as getBounds(), but no rounding) */
	public Rectangle2D.Double getFloatBounds();

	/** Returns the bounding rectangle. */
	public Rectangle getBoundingRect();

	/** Returns this ROI as a polygon. Away to do this is to
		* use the getMask() method, which returns a byte mask, then
		* use the MaskToPolygon macro to create the polygon. A simpler approach
		* that may give poorer results is to get the polygon from
		* the ROIs bounding rectangle. If getMask() returns null,
		* that second approach is used.
		*/
	public Polygon getPolygon();

	/** Returns this ROI as a FloatPolygon. FloatPolygon is similar to java.awt.Polygon,
		but it uses float coordinates and has methods to move and scale the polygon. */
	public FloatPolygon getFloatPolygon();

	/** Moves this ROI in the direction given by the arrow key 'key'. */
	public void nudge(int key);

	/** For rectangular and elliptical selections, moves one of the corners
	 * 1 pixel using the arrow keys on the numeric keypad (1=upper right, 3=lower right, 7=upper left, 9=lower left). */
	public void nudgeCorner(int key);

	/** Returns the size of the handles used to resize or modify the ROI. */
	public int getHandleSize();

	/** Draws this ROI. */
	public void draw(Graphics g);

	/** Draws ROIs that have overlays. */
	public void drawOverlay(Graphics g);

	/** Draws a square "handle" centered at (x,y).
	 * @see RoiConstance#HANDLE_SIZE
	 */
	public void drawHandle(Graphics g, int x, int y);

	/**
	 * The overload without an argument has no processor, so it has to find its target itself.
	 */
	public void drawPixels();

	public void drawPixels(ImageProcessor ip);

	/** Returns true if (x,y) is inside the ROI. */
	public boolean contains(int x, int y);

	/**
	 * Returns the handle under the cursor at screen position
	 * <code>sx</code>, <code>sy</code>, if it exists.
	 * Otherwise returns -1. Also handles the case that the
	 * mouse is over the magic wand Roi shrink handle.
	 *#see RoiConstance#EVT_HANDLE_SIZE
	 */
	public int isHandle(int sx, int sy);

	/** Called by the ImagePlus draw() method. */
	public void update(boolean clipboardMode, boolean tempPoint);

	/**
	 * Returns this ROI's mask or null if this is a composite ROI or not an area ROI.
	 */
	public ImageProcessor getMask();

	/** Returns the angle in degrees between the arc starting at x1,y1,
		* ending at x2,y2, and the image center point. */
	public double getAngle(int x1, int y1, int x2, int y2);

	/** Set color for ROI outline  */
	public void setStrokeColor(Color color);

	/** Returns the outline color, or if there is no outline color, the fill color. */
	public Color getStrokeColor();

	/** Set a color for the ROI interior */
	public void setFillColor(Color color);

	/** Returns the interior color or null if the interior color has no set color. */
	public Color getFillColor();

	/** Copies the attributes of the specified ROI to this ROI. */
	public void copyAttributes(Roi roi);

	/** Set the default color used to to display new ROIs.*/
	public void setInstanceColor(Color color);

	/**
	 * Takes an int. The float and double stroke-width setters below are separate overloads.
	 */
	public void setLineWidth(int width);

	public void updateWideLine(float line_width);

	public void setNonScalable(boolean nonScalable);


	/**
	 * An int argument resolves to this float overload, since float is the more specific widening
	 * target.
	 */
	public void setStrokeWidth(float strokeWidth);

	public void setStrokeWidth(double strokeWidth);

	public float getStrokeWidth();

	public void setStroke(BasicStroke stroke);

	public BasicStroke getStroke();

	public String getName();

	public void setName(String name);

	public void setCornerDiameter(int cornerDiameter);

	public int getCornerDiameter();
		
	public void setRoundRectArcSize(int arcSize);
	
	public int getRoundRectArcSize();

	/**
	 * The one-argument form and the channel, slice and frame form are separate overloads, and
	 * implementers must supply both.
	 */
	public void setPosition(int position);

	public int getPosition();

	/**
	 * Package-private in intent, yet still public, because interface members cannot be narrower.
	 */
	void setPosition(int channel, int slice, int frame);
	
	/** Sets the default ROI Overlay object. */
	public void setPrototypeOverlay(Overlay overlay);
	
	/** Returns the default ROI Overlay object, or null if it has not been initialized. */
	public Overlay getPrototypeOverlay();
	
	public void startPaste(ImagePlus clipboard);
	
	public void endPaste();
	
	public void abortPaste();

	/**
	 * Returns NOT_PASTING from RoiConstance when no paste is in progress.
	 */
	public int getPasteMode();
	
	/** Returns true if this ROI is an area selection. */
	public boolean isArea();

	/** Returns true if this a line selection. */
	public boolean isLine();

	/** Returns true if the current tool is a selection tool. */
	public boolean isDrawingTool();
    /** Returns a string that can be used to save and restore this ROI using a macro.*/
	public String getTypeAsString();

	/** ROI objects must belong to an image in order to be visible; ROI to slice assignments are ignored. */
    public boolean isVisible();

	/** Return resolution True for ROIs that have subpixel resolution.*/
	public boolean subPixelResolution() ;

	public boolean getDrawOffset();

	/** If true, rotation and display offsets are applied.
	<pre>
	roi1 = new Roi(100,100,200,200);
	roi1.setDrawOffset(false);
	roi1.drawPixels();
	roi2 = new Roi(100,100,200,200);
	roi2.setDrawOffset(true);
	roi2.drawPixels();
	</pre>
	 */

	public void setDrawOffset(boolean drawOffset) ;
	
	/**
	 * Every object already has equals and toString from Object, so these lines document intent and
	 * do not force an implementation.
	 */
	public boolean equals(Object obj);

	public String toString();


}
