/*
 * Rotates the pixels of an image or stack by an angle chosen on a slider, with options for
 * interpolation, background fill and a grid overlay while previewing. When there is no selection
 * or it covers the whole image, the canvas can also be enlarged to fit the result. ImageJ's filter
 * runner calls setup, then showDialog, then run for each processed slice. dialogItemChanged reads
 * the dialog values in the order they were added, and slider or spinner events call stateChanged
 * to draw the turned outline. Settings are static, so they persist between runs, and the one-time
 * enlargement in run is guarded for parallel stack passes.
 */
package ij2x.plugin;

import ij.IJ;
import ij.ImagePlus;
import ij.ImageStack;
import ij.Undo;
import ij.gui.DialogListener;
import ij2x.gui.GenericDialog;
import ij.gui.ImageCanvas;
import ij.gui.Roi;
import ij.gui.Toolbar;
import ij.plugin.filter.ExtendedPlugInFilter;
import ij.plugin.filter.PlugInFilterRunner;
import ij.process.ImageProcessor;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

	public class RotateAll implements ExtendedPlugInFilter, DialogListener,ChangeListener {

		/**
		 * DOES_ALL accepts every image type, SUPPORTS_MASKING lets the runner restore pixels
		 * outside a non-rectangular selection, and PARALLELIZE_STACKS lets run be called from
		 * several threads for a stack.
		 */
		private int flags = DOES_ALL|SUPPORTS_MASKING|PARALLELIZE_STACKS;
	    private static double angle =0.0;
	    private static double curAngle = 0.;
	    private  double oldangle = 0.0;
	    private static boolean interpolate = true;
		private static boolean fillWithBackground;
		private static boolean enlarge;
		private static int gridLines = 1;
		private ImagePlus imp;
		private int bitDepth;
		/**
		 * True when there is no selection or it covers the whole image; only then is the enlarge
		 * checkbox offered.
		 */
		boolean canEnlarge;
		/**
		 * Set once the canvas has been enlarged, after which run fetches processors from the
		 * resized image.
		 */
		boolean isEnlarged;
		boolean isChanged;
	    private JSlider jslider;
	    private JSpinner jspinner;
	    private JCheckBox interpolateBox;
	    private JCheckBox bgCb;
	    private JCheckBox enlargeCb;
	    private JCheckBox interpolateCb;

	    private Vector<JComponent> slider;
	    private Vector<JComponent> spinner;
	    private  Vector<JComponent> checkBoxes;
		private GenericDialog gd;
		private PlugInFilterRunner pfr;
	    private BevelBorder bb;
	    private Border grayBorder = BorderFactory.createBevelBorder(BevelBorder.RAISED,Color.gray,Color.lightGray);
	    private Roi roi;
	    private Graphics g;
	    private double[] matrix = new double[6];
	    private double rx = 0.0;
	    private double ry = 0.0;
	    private double rw = 0.0;
	    private double rh = 0.0;
	    

		private double mag;
	    protected Rectangle srcRect; 
	    private ImageCanvas ic;

		/**
		 * Captures the canvas state and selection before the dialog opens; a null image leaves
		 * these fields unset and only the flags are returned.
		 */
		public int setup(String arg, ImagePlus imp) {
			this.imp = imp;
			if (imp!=null) {
			    bitDepth = imp.getBitDepth();
			    ic = imp.getCanvas();
			    // An image without a window, as in batch mode, has no canvas to draw the outline on.
			    if (ic!=null) {
			    	g = ic.getGraphics();
			    	srcRect = ic.getSrcRect();
			    	mag = ic.getMagnification();
			    }
				roi = imp.getRoi();
		
				Rectangle r = roi!=null?roi.getBounds():null;
			    canEnlarge = r==null || (r.x==0&& r.y==0&& r.width==imp.getWidth() && r.height==imp.getHeight());
			}
			return flags;
		}
		

		public void run(ImageProcessor ip) {
			
			 // Enlargement happens only on the passes after OK, never during preview.
			 if(enlarge && gd.wasOKed()){
					// The first thread to get here enlarges the canvas; later threads find
					// isEnlarged already set and skip this block.
					synchronized(this){
						if(isEnlarged==false){
							// For a single image, the enlargement and the rotation form one
							// compound undo step, which is closed at the end of run.
							if (imp.getStackSize() == 1) Undo.setup(Undo.COMPOUND_FILTER, imp);
							IJ.run("Select All");
							Roi roi = imp.getRoi();

							Rectangle r = roi.getBounds();
							IJ.showStatus("Enlarging...");
							// The canvas becomes a square whose side is the diagonal, so any angle
							// fits. For example, 300x400 gives 500x500, centred and zero-filled
							// unless background fill is on.
							double radius = Math.sqrt(r.width*r.width+r.height*r.height);
							IJ.run("Canvas Size...", "width="+radius+" height="+radius+" position=Center "
									+(fillWithBackground?"":"zero"));
							IJ.showStatus("Rotating...");
							isEnlarged = true;
						}
					}
					}	
			if(isEnlarged){
			    // The processor passed in belongs to the image before enlarging, so the resized
			    // processor for the same slice is fetched instead.
			    int slice = pfr.getSliceNumber();
				if(imp.getStackSize() == 1){
					ip = imp.getProcessor();
				}
				else{
					ImageStack stack = imp.getStack();
					ip = stack.getProcessor(slice);
				}
			}
				ip.setInterpolate(interpolate);
				if (fillWithBackground){
					Color bgc = Toolbar.getBackgroundColor();
					if (bitDepth==8) ip.setBackgroundValue(ip.getBestIndex(bgc));
					else if (bitDepth==24) ip.setBackgroundValue(bgc.getRGB());
				} else {
					// Without background fill, the uncovered corners are set to 0.
					ip.setBackgroundValue(0.0);
				}
	      // ImageProcessor.rotate turns the image, or its selection rectangle, by angle degrees
	      // clockwise about the centre.
	      ip.rotate(angle);
	      // While previewing, the grid overlay is redrawn over the rotated result.
	      if(!gd.wasOKed()){
	       	  drawGridLines(gridLines);
	      }
	      // An enlarged single image ran with NO_CHANGES, so it is marked as changed here and the
	      // compound undo step is closed.
	      if(isEnlarged && imp.getStackSize() == 1){
	    	  imp.changes = true;
			  imp.updateAndDraw();
	      	  Undo.setup(Undo.COMPOUND_FILTER_DONE, imp);
	
	      }
		}
		
		void enlargeCanvas(){
			
			 imp.unlock();
				if (imp.getStackSize() == 1) Undo.setup(Undo.COMPOUND_FILTER, imp);
				IJ.run("Select All");
				Roi roi = imp.getRoi();

				Rectangle r = roi.getBounds();
				IJ.showStatus("Enlarging...");
				double radius = Math.sqrt(r.width*r.width+r.height*r.height);
				IJ.run("Canvas Size...", "width="+radius+" height="+radius+" position=Center "
						+(fillWithBackground?"":"zero"));
				IJ.showStatus("Rotating...");
		}
	
		  /**
		   * Draws lines vertical and lines horizontal rules, each through the centre of an equal
		   * cell. For example, width 200 with 4 lines puts x at 25, 75, 125 and 175. Zero removes
		   * the overlay, and without a canvas nothing happens.
		   */
		  void drawGridLines(int lines){
			    if (ic==null) 
			    {
			    	return;
			    }
			    if (lines==0){
			    	imp.setOverlay(null);
			    }
			    else {
			   
			    	java.awt.geom.GeneralPath path = new java.awt.geom.GeneralPath();
			    
				float width = imp.getWidth();
				float height = imp.getHeight();
				float xinc = width/lines;
				float yinc = height/lines;
			    float xstart = xinc/2f;
			    float ystart = yinc/2f;
			    for(int i=0;i<lines;i++){
			    	path.moveTo(xstart+i*xinc, 0f);
			    	path.lineTo(xstart+i*xinc, height);
			    	path.moveTo(0f,ystart+i*yinc);
			    	path.lineTo(width, ystart+i*yinc);
			    }
	
			    imp.setOverlay(path, Roi.getColor(), null);
			    }
			 
			  }

	
	
		/**
		 * Builds the dialog. The checkboxes added here must stay in the same order that
		 * dialogItemChanged reads them.
		 */
		public int showDialog (ImagePlus imp, String command, PlugInFilterRunner pfr) {
			this.pfr = pfr;
			
			 gd = new GenericDialog("Rotate", IJ.getInstance());
			        	String angleLabel = "Angle:";
			        	    int min = 0;
			        	    int max = 360;
			        	    // The static angle is truncated to a whole degree for the slider.
			        	    int value = (int)angle;
			        	    int minor = 45;
			        	    int major = 90;
			        	    int width = 164;
			        	    int height = 58;
			        	    int stepSize = 1;
			        	    boolean paintTicks = true;
			        	    boolean paintLabels = true;
			        	    JLabel transformLabel = new JLabel(" Rotate ");
			        	    transformLabel.setBorder(grayBorder);
			        	    JPanel transformPanel = new JPanel();
			        	    transformPanel.add(transformLabel);
			        	    gd.addPanel(transformPanel,GridBagConstraints.WEST, new Insets(5,5,5,5));
			        	    gd.addJSlider(angleLabel,min,max,value,major,minor,paintTicks,paintLabels,width,height,stepSize);
			        gd.addNumericField("Grid Lines: ", gridLines, 0); 
			        gd.addCheckbox("Interpolate", interpolate);
			       
		         slider = gd.getSliders();
			        spinner = gd.getSpinners();
			        jspinner = (JSpinner)spinner.elementAt(0);
			        jslider = (JSlider)slider.elementAt(0);
			        
					jslider.addChangeListener(this);
					jspinner.addChangeListener(this);
					// The fill checkbox exists only for 8-bit and RGB images, and the enlarge
					// checkbox only when canEnlarge is true; dialogItemChanged skips both under
					// the same conditions.
					if (bitDepth==8 || bitDepth==24)
				            gd.addCheckbox("Fill with Background Color", fillWithBackground);
				        if (canEnlarge) {
				            gd.addCheckbox("Enlarge Image to Fit Result", enlarge);
				        } else {
				        	// Resets the static setting, so a true value left from an earlier run
				        	// cannot enlarge a partly selected image.
				        	enlarge= false;          
				        }
				        gd.addPreviewCheckbox(pfr);
				        gd.addDialogListener(this);
		            checkBoxes = gd.getCheckboxes();
		            // The interpolate checkbox is the first one added, so it is element 0.
		            interpolateBox = (JCheckBox)checkBoxes.elementAt(0);
		            interpolateBox.addChangeListener(this);
				        gd.showDialog();
				        // Clears the preview grid once the dialog has closed.
				        drawGridLines(0);
				        if (gd.wasCanceled()){ 
				        	angle = curAngle;
				        	return DONE;
				        }
				        curAngle = angle;
				        // Without enlarging, the preview result is kept as the final one. An
				        // enlarged single image is handled by run, which marks the change itself.
				        if (!enlarge)
							flags |= KEEP_PREVIEW;
						else if (imp.getStackSize()==1)
							flags |= NO_CHANGES;
			    	// For a stack, this asks whether to process all slices and returns the flags
			    	// with DOES_STACKS added, or DONE on cancel.
			    	return IJ.setupDialog(imp, flags);			        
				}
			
	// Draws the outline rotated by the given angle difference onto the canvas graphics
	void drawRotatedRoi(double angle){
		Graphics2D g2D = (Graphics2D) g;

			AffineTransform at;
		
		Polygon p = new Polygon();
	      int type;
	      double x,y,width,height;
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
	         // setToRotation rotates about the scaled centre. Because only the translation is
	         // undone afterwards, each rotation adds to those left on g by earlier calls.
	         at = new AffineTransform();
	      double xcenter =  x +(width)/2;
	      double ycenter =  y+ (height)/2;

            	  xcenter = xcenter * mag;
            	  ycenter = ycenter * mag;
	      
	      double[] xa = new double[npoints];
	      double[] ya = new double[npoints];
	      int[] xam = new int[npoints];
	      int[] yam = new int[npoints];
	       
	      for(int i=0;i<npoints;i++){
	       xa[i] = p.xpoints[i]*mag;
	       ya[i] =p.ypoints[i]*mag;
	       xam[i] = (int)Math.round(xa[i]);
	       yam[i] = (int)Math.round(ya[i]);

	      }
	      g2D.translate(-srcRect.x*mag, -srcRect.y*mag);
	     at.setToRotation(angle*(Math.PI/180), xcenter, ycenter);
	     g2D.transform(at);
	      g2D.setColor(Roi.getColor());
		  g2D.drawPolygon(xam, yam, npoints);
		  g2D.translate(srcRect.x*mag, srcRect.y*mag);
		  imp.draw();
	      }
		
	@Override
	public boolean dialogItemChanged(ij.gui.GenericDialog gd, AWTEvent e) {
		   angle = jslider.getValue();
		    gridLines = (int)gd.getNextNumber();
		    // An invalid grid count returns false, marking the input as unusable; the error box
		    // appears only when OK was pressed.
		    if (gd.invalidNumber()) {
				    if(gd.wasOKed())
				    IJ.error("Angle is invalid.");
				return false;
		    }
		    else {
		    interpolate = interpolateBox.isSelected();
		    // Interpolate was already read straight from its checkbox, so this read only steps
		    // past it.
		    gd.getNextBoolean();
		    if (bitDepth==8 || bitDepth==24)
            fillWithBackground = gd.getNextBoolean();
            if (canEnlarge) {
            	enlarge = gd.getNextBoolean();
            }
            // Steps past the preview checkbox, which is always added last.
            gd.getNextBoolean();
		    }
		    return true;
	}

	@Override
	public void setNPasses(int nPasses) {
		
	}

	@Override
	public synchronized void stateChanged(ChangeEvent e) {

		// Events from the interpolate checkbox also arrive here and leave angle unchanged.
		if(e.getSource()  instanceof JSlider )
		{	
	    	angle = jslider.getValue();
		}
	    	else if(e.getSource() instanceof JSpinner )
	    	{
	    		angle  = (Integer)jspinner.getValue();
	    	}
		// As in the preview drawing, g keeps the earlier rotations, so only the difference is
		// passed on.
		double difangle = angle-oldangle;
		
		// A zero change skips drawing so repeated events with the same value add nothing; without
		// a canvas nothing is drawn.
		if(difangle!=0 && ic!=null){
			drawRotatedRoi(difangle);
		}
		
		oldangle = angle;
        }
 
}
