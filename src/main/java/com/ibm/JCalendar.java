/*
 * Builds an ImageJ plugin window that shows a calendar beside a column holding an analog and a
 * digital clock. run calls jbInit, which creates the calendar and two IClock instances, nests them
 * in box-layout containers with padded insets, registers the frame with WindowManager, places it
 * beside the ImageJ window and shows it. windowClosing undoes the registration and stops the
 * calendar, so the calendar field links build and teardown and must first be set by run.
 */
package com.ibm;

import com.ibm.calendar.Calendar;
import com.ibm.clock.IClock;

import ij.IJ;
import ij.ImageJ;
import ij.WindowManager;
import ij.gui.GUI;
import ij.plugin.frame.PlugInFrame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.image.ImageProducer;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

public class JCalendar extends PlugInFrame implements WindowListener {
	private com.ibm.calendar.Calendar calendar;
	private IClock analogClock;
	private IClock digitalClock;
	private BevelBorder bb;
	private Border grayBorder =
		BorderFactory.createBevelBorder(
			BevelBorder.RAISED,
			Color.gray,
			Color.lightGray);
	private ImageJ imageJ;

	public JCalendar() {
		super("JCalendar");
	}
	  /**
	   * Exceptions from building the window are only printed; since setVisible is the last step of
	   * jbInit, a failure leaves the frame hidden.
	   */
	  public void run(String arg) {
	  	try {
	  		jbInit();
	  	}
	  	catch(Exception ex) {
	  		ex.printStackTrace();
	  	}
	  }

	private void jbInit() throws Exception {
		JWindow palette=new JWindow(this);

		// Use a grid bag layout
		// in the content pane
		Container wcontainer = palette.getContentPane();
		wcontainer.setLayout(new GridBagLayout());

		GridBagConstraints c = new GridBagConstraints();

		analogClock = new IClock();
		calendar=new com.ibm.calendar.Calendar();
		JPanel cpanel=new CalendarPanel();

		// expand the size of calendar to the size of cpanel
		cpanel.setLayout(new BorderLayout());
		cpanel.setBackground(Color.white);
		cpanel.add(calendar,BorderLayout.CENTER);
		cpanel.setBorder(grayBorder);

		digitalClock = new IClock();
		// The two clocks differ only by the display mode and options set here; turning twelve-hour
		// mode off gives the digital clock a 24-hour reading.
		digitalClock.setDisplayMode(5);
		digitalClock.setDigitalTwelveHourMode(false);
		analogClock.setDisplayMode(4);
		analogClock.setAnalogSecondHandColor(new Color(222,150,253));
		analogClock.setAnalogMinuteHandColor(new Color(122,150,213));
		analogClock.setAnalogHourHandColor(new Color(122,150,243));
		analogClock.setAnalogBorderColor(Color.lightGray);
		analogClock.setAnalogTickColor(new Color(0,128,0));
		
		// cac lays children left to right, so the bordered calendar panel sits left of cc, and cc
		// stacks analogClock above digitalClock in the order they are added.
		CalendarClock cac=new CalendarClock();
		ClockClock cc=new ClockClock();
		cc.add(analogClock);
		cc.add(digitalClock);
		cac.add(cpanel);
		cac.add(cc);

		// Closing is handled only by windowClosing (PlugInFrame registers it), which has to stop
		// the calendar before the frame is disposed.
		add(cac);
		setResizable(false);
		WindowManager.addWindow(this);

		// set the window against the right window edge of ImageJ
		imageJ=IJ.getInstance();
		GUI.relRight(imageJ,this);
		pack();
		this.setVisible(true);
	}
	
	/* try to set this plugin window icon
	*/
	void setIcon(){
		String dir="/images/";
        String name="clock1.png";
        String path=dir+name;
        URL url = getClass().getResource(path);
        if (url==null) return;
        Image img = null;
        try {
                img = createImage((ImageProducer)url.getContent());
        } catch(Exception e) {}
        if (img!=null){
        	try{
        	setIconImage(img);
        	} catch (Exception e){}
        }
	}

    public class CalendarClock extends JComponent{
		public CalendarClock() {
			this.setLayout(new BoxLayout(this,BoxLayout.X_AXIS));
		}
		/**
		 * Adds a fixed 5-pixel margin on every side to what the border reports; with no border
		 * this gives 5,5,5,5, which BoxLayout keeps free around the children.
		 */
		public Insets getInsets (){
			Insets insets=super.getInsets();
			int offsetTop=5;
			int offsetBottom=5;
			int offsetLeft=5;
			int offsetRight=5;
			Insets thisInsets=new Insets(insets.top+offsetTop,insets.left+offsetLeft,insets.bottom+offsetBottom,insets.right+offsetRight);
			return (thisInsets);
		}
		public void paint(Graphics g){
			super.paint(g);
		}

	}
	
	public class ClockClock extends JComponent{
		public ClockClock() {
		  	this.setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));
		}
		public Insets getInsets (){
			Insets insets=super.getInsets();
			int offsetTop=0;
			int offsetBottom=0;
			int offsetLeft=0;
			int offsetRight=0;
			Insets thisInsets=new Insets(insets.top+offsetTop,insets.left+offsetLeft,insets.bottom+offsetBottom,insets.right+offsetRight);
			return (thisInsets);
		}
		public void paint(Graphics g){
			super.paint(g);
		}

	}
  public class CalendarPanel extends JPanel{
	/**
	 * Pads only top and left by 5; a border reporting 2 on each side yields top 7, left 7, bottom
	 * 2, right 2, shifting the calendar down and right.
	 */
	public Insets getInsets(){
	  Insets insets=super.getInsets();
	  int offsetTop=5;
	  int offsetBottom=0;
	  int offsetLeft=5;
	  int offsetRight=0;
	  Insets thisInsets=new Insets(insets.top+offsetTop,insets.left+offsetLeft,insets.bottom+offsetBottom,insets.right+offsetRight);
	  return (thisInsets);
	}
	public void update(Graphics g){
		paint(g);
	}
	public void paint(Graphics g){
	  super.paint(g);
	}
  }
	
	public static void main(String[] args) {
	}
//	The window shall be closed by the "X" on the title
	public void windowClosing(WindowEvent e){
		// The frame is hidden and the calendar stopped before dispose, then removed from
		// WindowManager and the GUI counter lowered; calendar is assigned only in jbInit.
		this.setVisible(false);
		calendar.stop();
		this.dispose();
		WindowManager.removeWindow(this);
		GUI.relRightCount--;
	}

  
	public void windowActivated(WindowEvent e) {
		// Activation makes this frame ImageJ's current window.
		WindowManager.setWindow(this);
	}
	public void windowClosed(WindowEvent e) {
	}
	public void windowDeactivated(WindowEvent e) {}	
	public void windowOpened(WindowEvent e) {}	
	public void windowIconified(WindowEvent e) {}
	public void windowDeiconified(WindowEvent e) {}

}
