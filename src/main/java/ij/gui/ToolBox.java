package ij.gui;

import ij.IJ;
import ij.IJEventListener;
import ij.ImageJ;
import ij.Prefs;
import ij.WindowManager;
import ij.plugin.MacroInstaller;
import ij.plugin.frame.PlugInFrame;

import ij2x.plugin.CollapsiblePane;

import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.JPanel;

// Container for tool bar components
public class ToolBox extends PlugInFrame implements ActionListener{

	protected ImageJ ij;

	protected JPanel panel = new JPanel();

	private Toolbar toolBar = new Toolbar();
	private Frame instance;
	/**
	 * The preferences key read in run and written in close, so both must use the same key.
	 */
	static final String LOC_KEY = "tbf.loc";
	public ToolBox(){
		super("Tool Box");
	}
		
	public void run(String arg) {		
		// The lookup uses the window title, which must stay equal to the title passed to super.
		instance = WindowManager.getFrame("Tool Box");        
		if (instance!=null) {
			instance.toFront();
			toolBar.repaint();
			return;
		}		
		
		ij = IJ.getInstance();
		// The startup macro tools go into the new toolbar, which is now Toolbar.getInstance().
		String macros = IJ.getDirectory("macros")+"StartupMacros.txt";
		if (new java.io.File(macros).exists()) new MacroInstaller().installFile(macros);
		else new MacroInstaller().installFromIJJar("/macros/StartupMacros.txt");
		
		add(toolBar);
		pack();
		WindowManager.addWindow(this);
		// A saved location wins. Otherwise the box is placed next to ImageJ.
		Point loc = Prefs.getLocation(LOC_KEY);
		if (loc!=null)
			setLocation(loc);
		else
			GUI.relRight(ij, this);
		setResizable(false);
		setVisible(true);
	}

    public void close() {
		super.close();
		instance = null;
		// Saved on every close, so the next run reopens the box in the same place.
		Prefs.saveLocation(LOC_KEY, getLocation());
		// Notify event listeners that the tool box was closed
		IJ.notifyEventListeners(IJEventListener.TOOLBOX_CLOSED);
		
    }

	@Override
	public void actionPerformed(ActionEvent e){

	}

	@Override 
	public void windowActivated(WindowEvent e){
		ij = IJ.getInstance();		
		boolean quitting = (ij!=null && ij.quitting());  // this will be true if the ImageJ is quitting 
		
	}	
	@Override
	public void windowClosing(WindowEvent e) {
		// Re-enables the button that opens the tool box before closing, so it can be reopened.
		if (CollapsiblePane.toolboxButton!=null) CollapsiblePane.toolboxButton.setEnabled(true);
		// Balances the counter that GUI.relRight increments when it places a window. run called it
		// only when no location was saved, and close() saves one only after this.
		if (Prefs.getLocation(LOC_KEY)==null) GUI.relRightCount--;
		close();
	}	
	
}
