/*
 * Turns a Return key traversal into a click on the given push button canvas.
 */
package com.meltalor.swt.ui;

import com.meltalor.swt.PushButtonCanvas;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;

class EscapeKeyListener implements TraverseListener {
	final PushButtonCanvas panel;
	final WelcomeWindow dialog;

	EscapeKeyListener(WelcomeWindow dialog, PushButtonCanvas panel) {
		this.dialog = dialog;
		this.panel = panel;
	}

	public void keyTraversed(TraverseEvent e) {
		// Other traversal kinds are ignored and keep their default handling.
		if (e.detail == SWT.TRAVERSE_RETURN)
			panel.click();
	}
}
