package ij.gui;

import java.awt.event.WindowEvent;

import javax.swing.JFrame;

/** A non-modal GenericDialog. */
public class NonBlockingGenericDialog extends GenericDialog {

	public NonBlockingGenericDialog(String title) {
		super(title);
		setModal(false);
	}
        public NonBlockingGenericDialog(String title,JFrame frame) {
		super(title, frame);
		setModal(false);
	}
	public synchronized void showDialog() {
		super.showDialog();
		// Blocks the caller until windowClosed notifies. Every way of dismissing the dialog (OK,
		// Cancel, No, Enter, Esc, the close box, closing its owner) disposes it, and so closes it.
		// wait releases this monitor so that call can enter. An interrupt ends the wait early.
		try {wait();} catch(InterruptedException e) { }
	}

	public synchronized void windowClosed(WindowEvent e) {
		super.windowClosed(e);
		notify();
	}

}
