package ij.gui;

import java.awt.BasicStroke;
import java.awt.Graphics;

/**
 * It declares no constructor or fields. Members without an access modifier can only be implemented
 * by subclasses in ij.gui.
 */
public abstract class AbstractRoi implements RoiBeans{

	protected abstract void grow(int x, int y);

	protected abstract void moveHandle(int x, int y);

	abstract void move(int x, int y);

	protected abstract void updateClipRect();
	
	protected abstract int clipRectMargin();
	
	protected abstract void handleMouseDrag(int sx, int sy, int flags);
	
	abstract void drawPreviousRoi(Graphics g);
	
	protected abstract void mouseDownInHandle(int handle, int sx, int sy);
	
	protected abstract void handleMouseDown(int sx, int sy);

	protected abstract void handleMouseUp(int screenX, int screenY);

	abstract void modifyRoi();
	
	abstract void addPoint();

	abstract void subtractPoints();

	protected abstract void showStatus();

	protected abstract BasicStroke getScaledStroke();

	abstract void updatePaste();
	

	protected abstract double getMagnification();

	public synchronized Object clone(){
		try {
			// The cast only succeeds when the runtime class is Roi or a subclass. The copy is
			// shallow.
			return (Roi)super.clone();
		}
		catch (CloneNotSupportedException e){return null;}
	}
	
    /** Converts a screen x-coordinate to an image x-coordinate. */
	protected abstract int screenX(int x);
	
    /** Converts a screen y-coordinate to an image y-coordinate. */
	protected abstract int screenY(int y);
	
    /** Converts a double precision screen x-coordinate to an image x-coordinate. */
	protected abstract int screenXD(double x);
	/** Converts a double precision screen y-coordinate to an image y-coordinate. */
	protected abstract int screenYD(double y);
	
}
