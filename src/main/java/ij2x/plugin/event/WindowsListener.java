package ij2x.plugin.event;

import java.awt.Component;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

/**
 * Lets the user drag the (undecorated) window that holds the component. The window is looked up
 * when an event arrives, since the listener is made before the component is added. No event is
 * consumed, so the component's own listeners still see every one.
 */
public class WindowsListener extends MouseInputAdapter implements ComponentListener {
	private Component component;
	private Point press, start;

	public WindowsListener(Component component) {
		this.component = component;
	}

	public void mousePressed(MouseEvent e) {
		Window win = SwingUtilities.getWindowAncestor(component);
		if (win == null)
			return;
		press = e.getLocationOnScreen();
		start = win.getLocation();
	}

	public void mouseDragged(MouseEvent e) {
		Window win = SwingUtilities.getWindowAncestor(component);
		if (win == null || press == null)
			return;
		Point p = e.getLocationOnScreen();
		win.setLocation(start.x + p.x - press.x, start.y + p.y - press.y);
	}

	public void mouseReleased(MouseEvent e) {
		press = null;
	}

	public void componentResized(ComponentEvent e) {
	}

	public void componentMoved(ComponentEvent e) {
	}

	public void componentShown(ComponentEvent e) {
	}

	public void componentHidden(ComponentEvent e) {
	}
}
