/*
 * Lets the user pick an angle with a slider and spinner, previews the selection outline turned by
 * that angle on the image canvas, and on OK replaces the selection with a polygon rotated about
 * the centre of its bounds. run first reads the canvas, processor and selection into fields, then
 * showDialog registers stateChanged on both controls. Each control event repaints the canvas and
 * calls drawRotatedRoi with the change since the previous event. After OK, run sets interpolation
 * and background values on the current processor, or on every slice if the stack dialog asks for
 * it, and redraws the image.
 */
package ij2x.plugin;

import ij.IJ;
import ij.ImagePlus;
import ij.ImageStack;
import ij.Undo;
import ij2x.gui.GenericDialog;
import ij.gui.ImageCanvas;
import ij.gui.PolygonRoi;
import ij.gui.Roi;
import ij.gui.Toolbar;
import ij.plugin.PlugIn;
import ij.plugin.filter.PlugInFilter;
import ij.process.ImageProcessor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

public class RoiRotator implements PlugIn,DocumentListener,ChangeListener {

    /**
     * Angle in degrees, static so the slider opens at the value left by the previous run;
     * stateChanged and showDialog overwrite it.
     */
    private static double angle =0.0;
    /**
     * Angle at the previous control event; stateChanged draws only the difference from it, because
     * rotations build up on the shared Graphics g.
     */
    private  double oldangle = 0.0;
    /**
     * Angle accepted by the last OK, copied back into angle when the dialog is cancelled.
     */
    private static double curAngle = 0.;
    private boolean interpolate=true; 
	private static boolean fillWithBackground;
	private boolean enlarge;
    private Vector<JComponent> slider;
    private Vector<JComponent> spinner;
    private JFormattedTextField textField;
    private JSlider jslider;
    private JSpinner jspinner;
	private ImagePlus imp;
	private ImagePlus clipBoard;
	private Roi roi;
	private ImageProcessor ip;
	private GenericDialog gd;
    /**
     * Canvas graphics kept for the whole dialog, so the rotations drawRotatedRoi applies to it add
     * up from one event to the next.
     */
    private Graphics g;
    private Document doc;
    private Vector<JComponent> spinnerFields;
    private BevelBorder bb;
    private Border grayBorder = BorderFactory.createBevelBorder(BevelBorder.RAISED,Color.gray,Color.lightGray);
    /**
     * Canvas zoom; outline points are multiplied by it to go from image pixels to screen pixels,
     * and it stays 1.0 without a canvas.
     */
    private double mag = 1.0;
    /**
     * Visible part of the image in image pixels; its corner, scaled by mag, is subtracted so drawn
     * points line up with the zoomed view.
     */
    protected Rectangle srcRect; 
    private ImageCanvas ic;
	
	public void run(String arg) {
		imp = IJ.getImage();
	       ic = imp.getCanvas();
	       // An image without a window, as in batch mode, has no canvas to draw the outline on.
	       if (ic!=null) {
	       srcRect = ic.getSrcRect();
	        g = ic.getGraphics();
		mag = ic.getMagnification();
	       }
		int bitDepth = imp.getBitDepth();
		ip = imp.getProcessor();
		roi = imp.getRoi();
		// On OK, showDialog has already replaced the selection; false means Cancel, and nothing
		// else is done.
		if (!showDialog(imp,bitDepth)) return;
	int slices = imp.getStackSize();
	boolean rotateStack = false;
	long startTime = System.currentTimeMillis();
	boolean zeroFill = false;
	if (slices>1 && !enlarge) {
		// For a stack this asks whether to process every slice; DONE means the user cancelled that
		// question.
		int result = IJ.setupDialog(imp, 0);
		if (result==PlugInFilter.DONE)
			return;
		else
			rotateStack = result==PlugInFilter.DOES_STACKS;
		}
	if (slices==1 && !enlarge) {
		// A single image gets a snapshot first, so Undo.FILTER can restore its pixels.
		ip.snapshot();
		Undo.setup(Undo.FILTER, imp);
	} else if (slices>1) {
		Undo.reset();
	}
	IJ.showStatus("Rotating...");
	// Without whole-stack processing the loop runs once, on the processor read before the dialog.
	if (!rotateStack) slices = 1;
	int currentSlice = imp.getCurrentSlice();
	ImageStack stack = imp.getStack();
	for (int i=1; i<=slices; i++) {
		if (rotateStack) {
			IJ.showProgress(i, slices);
			IJ.showStatus("Rotating... ("+i+"/"+slices+")");
			ip = stack.getProcessor(i);
		}
		ip.setInterpolate(interpolate);
		if (fillWithBackground) {
			Color bgc = Toolbar.getBackgroundColor();
			// 8-bit images take the LUT index closest to the background colour, while RGB images
			// take the packed colour value.
			if (bitDepth==8) ip.setBackgroundValue(ip.getBestIndex(bgc));
			else if (bitDepth==24) ip.setBackgroundValue(bgc.getRGB());
		} else if (zeroFill) {
			ip.setBackgroundValue(0.0);
		} else {
			if (bitDepth==8||bitDepth==24) ip.setColor(Color.white);
		}
	}
	if (rotateStack) {
		// Setting the stack again refreshes the image from its processors, and the slice the user
		// was viewing is then restored.
		imp.setStack(null, stack);
		imp.setSlice(currentSlice);
	}
	imp.updateAndDraw();
	imp.changes = true;
	if (enlarge && slices==1) Undo.setup(Undo.COMPOUND_FILTER_DONE, imp);
	IJ.showTime(imp, startTime, "Rotate: ");
	}

	    /** Displays the dialog and returns true if the user clicks "OK". */
	    boolean showDialog(ImagePlus imp, final int bitDepth) {
	        Rectangle r = roi != null?roi.getBounds():null;
	        boolean canEnlarge = r==null || (r.x==0&& r.y==0&& r.width==imp.getWidth() && r.height==imp.getHeight());
	        gd = new GenericDialog("Rotate", IJ.getInstance());
	       
	        	    String angleLabel = "Angle:";
	        	    int min = 0;
	        	    int max = 360;
	        	    int minor = 45;
	        	    int major = 90;
	        	    int width = 164;
	        	    int height = 58;
	        	    boolean paintTicks = true;
	        	    boolean paintLabels = true;
	        	    JLabel transformLabel = new JLabel(" Rotate ");
	        	    transformLabel.setBorder(grayBorder);
	        	    JPanel transformPanel = new JPanel();
	        	    transformPanel.add(transformLabel);
	        	    gd.addPanel(transformPanel,GridBagConstraints.WEST, new Insets(0,0,0,10));
	        	    // The slider spans 0 to 360 degrees, starts at the static angle, and has
	        	    // labels every 90 and ticks every 45.
	        	    gd.addJSlider(angleLabel,min,max,angle,major,minor,paintTicks,paintLabels,width,height);

	         // This dialog adds a single slider, so the first entry of each list is the control
	         // created above; the slider and spinner both report to stateChanged.
	         slider = gd.getSliders();
	        spinner = gd.getSpinners();
		        spinnerFields = gd.getSpinnerFields();
		        jspinner = (JSpinner)spinner.elementAt(0);
		        jslider = (JSlider)slider.elementAt(0);
		        textField = (JFormattedTextField)spinnerFields.elementAt(0);
				jslider.addChangeListener(this);
				jspinner.addChangeListener(this);
	        gd.showDialog();
	        // Cancel puts back the angle last accepted and clears the previewed outline.
	        if (gd.wasCanceled()){ 
	        	angle = curAngle;
	        	imp.draw();
	        	return false;
	        }

	       // The final angle is read from the slider and saved in curAngle, so a later cancel can
	       // return to it.
	       angle = jslider.getValue();
	    	curAngle = angle;
	 	   
	    	// The selection itself is turned by the whole angle, unlike the preview, which is
	    	// drawn by differences.
	    	rotateRoi(angle);
	 	    
	    	return true;
	    }

	@Override
	public synchronized void stateChanged(ChangeEvent e) {
		// The angle comes from whichever control fired; the spinner value is cast to Integer, so
		// it must hold whole degrees.
		if(e.getSource()  instanceof JSlider){	
	    	angle = jslider.getValue();
		}
	    	else if(e.getSource()  instanceof JSpinner){
	    		angle  = (Integer)jspinner.getValue();
	    	}
		// g keeps the rotations of earlier calls, so only the change is drawn. For example, moving
		// from 30 to 45 draws with 15, and the outline ends at 45 in total.
		double difangle = angle-oldangle;
		// Repaints the image first, at once, so the outline is drawn over a fresh canvas.
		if (ic!=null) {
		ic.paint(ic.getGraphics());
		drawRotatedRoi(difangle);
		}
		oldangle = angle;
        }

	@Override
	public void insertUpdate(DocumentEvent e) {
	}
	@Override
	public void removeUpdate(DocumentEvent e) {
		
	}
	@Override
	public void changedUpdate(DocumentEvent e) {
		
	}

	// Draws the outline rotated by the given angle difference onto the canvas graphics
	void drawRotatedRoi(double angle){
		Graphics2D g2D = (Graphics2D) g;

		Polygon p = new Polygon();
	      int type;
	      
	      double ax,ay,x,y,width,height;
	      int npoints = 4;
	      // Without a selection, the outline is the whole image rectangle.
	      if (roi!=null) {
	        	p = roi.getPolygon();
	            npoints = p.npoints;
	            Rectangle r = roi.getBounds();
	            x = r.x;
	            y = r.y;
	            width = r.width;
	            height = r.height;
	            type = roi.getType();
	      }
	      else {
	      x=0.0;
	      y = 0.0;
	      width = imp.getWidth();
	      height = imp.getHeight();
	      type = Roi.RECTANGLE;
	      p = new Roi(0, 0, imp.getWidth(), imp.getHeight()).getPolygon();
	      }
	      // The pivot is the centre of the bounds in screen pixels. For example, x 10 and width 40
	      // at zoom 2 give an x centre of (10+20)*2 = 60.
	      double xcenter =  x +(width)/2;
	      double ycenter =  y+ (height)/2;
	      	  xcenter = xcenter * mag;
	    	  ycenter = ycenter * mag;
	      
	      double[] xa = new double[npoints];
	      double[] ya = new double[npoints];
	      int[] xam = new int[npoints];
	      int[] yam = new int[npoints];
	       g2D.getTransform();
	      for(int i=0;i<npoints;i++){
	       xa[i] = p.xpoints[i]*mag;
	       ya[i] =p.ypoints[i]*mag;
	       xam[i] = (int)Math.round(xa[i]);
	       yam[i] = (int)Math.round(ya[i]);
	      }
	      // The translation is undone after drawing but the rotation stays on g. Since each
	      // rotation is about the same centre, the next call's rotation adds to it.
	      g2D.translate(-srcRect.x*mag, -srcRect.y*mag);
	      g2D.rotate(angle*Math.PI/180, xcenter, ycenter);
	      g2D.setColor(Roi.getColor());
		  g2D.drawPolygon(xam, yam, npoints);
		  g2D.translate(srcRect.x*mag, srcRect.y*mag);
	      }
	
	/**
	 * Replaces the image's selection with its polygon turned by angle degrees about the centre of
	 * its bounds, or with the whole image rectangle if there is no selection. Each vertex is
	 * rounded to whole pixels, so small angles can leave vertices in place.
	 */
	void rotateRoi(double angle){
		Polygon p = new Polygon();
	      int type;
	      double ax,ay,x,y,width,height;
	      int npoints = 4;
	      if (roi!=null) {
	        	p = roi.getPolygon();
	            npoints = p.npoints;
	            Rectangle r = roi.getBounds();
	            x = r.x;
	            y = r.y;
	            width = r.width;
	            height = r.height;
	            type = roi.getType();
	      }
	      else {
	      x=0.0;
	      y = 0.0;
	      width = imp.getWidth();
	      height = imp.getHeight();
	      type = Roi.RECTANGLE;
	      p = new Roi(0, 0, imp.getWidth(), imp.getHeight()).getPolygon();
	      }
	      	// rectangles and ovals become polygon rois so the rotated corners can be kept
	      	if(type==Roi.RECTANGLE){
	      		type = Roi.POLYGON;
	      	}
	      	if(type==Roi.OVAL){
	      		type=Roi.FREEROI;
	      	}
	      // The pivot is in image pixels with no mag, since the new selection lives in image
	      // coordinates.
	      double xcenter =  x +(width)/2;
	      double ycenter =  y+ (height)/2;	
	      double[] xcoord = new double[npoints];
	      double[] ycoord = new double[npoints];
	      double[] xa = new double[npoints];
	      double[] ya = new double[npoints];
		  int[] xam = new int[npoints];
		  int[] yam = new int[npoints];
	      for(int i=0;i<npoints;i++){
	    xa[i] =  p.xpoints[i];
	    ya[i] = p.ypoints[i];
	    double arg = angle*(Math.PI/180d);
	    double sa = Math.sin(arg);
	    double ca = Math.cos(arg);
	    // Rotation about (xcenter, ycenter): x' = (x-cx)cos - (y-cy)sin + cx and y' = (x-cx)sin +
	    // (y-cy)cos + cy. For example, at 90 degrees with centre (5,5), the point (10,5) moves to
	    // (5,10).
	    xcoord[i] = xa[i] * ca - ya[i] * sa - xcenter*ca + ycenter * sa + xcenter;
	    ycoord[i] = xa[i] * sa + ya[i] * ca - xcenter*sa - ycenter * ca + ycenter;
	    xam[i] = (int)Math.round(xcoord[i]);
	    yam[i] = (int)Math.round(ycoord[i]);
	      }

	      try {
	              // If building the polygon throws, roi and the image selection keep their old
	              // values and only the type is printed.
	              roi = new PolygonRoi(xam,yam,npoints,type);
		      imp.setRoi(roi);
			}
			catch (Exception ex){
			System.out.println("IllegalArgumentException: Roi.COMPOSITE =" + type);
			}
	      }
}
