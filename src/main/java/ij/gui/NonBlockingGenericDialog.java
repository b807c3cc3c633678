package ij.gui;

import java.awt.event.ActionEvent;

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
		// Blocks the caller until actionPerformed notifies on OK or Cancel. wait releases this
		// monitor so that call can enter. An interrupt ends the wait early.
		try {wait();} catch(InterruptedException e) { }
	}

	public synchronized void actionPerformed(ActionEvent e) {
		super.actionPerformed(e);
		if (wasOKed()||wasCanceled())
			notify();
	}

}
