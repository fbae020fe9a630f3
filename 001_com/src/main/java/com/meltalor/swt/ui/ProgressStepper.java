/*
 * Shows a list of MessageCard items one per state change in shared labels. Once the list is used
 * up, it calls navigateAfterLogin(false). The list is consumed from the front as cards are shown.
 */
package com.meltalor.swt.ui;

import com.meltalor.swt.PushButtonCanvas;
import com.meltalor.util.StateListener;

import java.util.List;

import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;

class ProgressStepper implements StateListener {
	final List steps;
	final Label titleLabel;
	final Label messageLabel;
	final Link linkControl;
	final Label statusLabel;
	final PushButtonCanvas notifier;
	final WelcomeWindow dialog;

	ProgressStepper(WelcomeWindow dialog, List steps, Label titleLabel, Label messageLabel, Link linkControl, Label statusLabel, PushButtonCanvas notifier) {
		this.dialog = dialog;
		this.steps = steps;
		this.titleLabel = titleLabel;
		this.messageLabel = messageLabel;
		this.linkControl = linkControl;
		this.statusLabel = statusLabel;
		this.notifier = notifier;
		// Runs at construction, so the first card is visible before any event; an empty list
		// navigates at once.
		advance();
	}

	public void stateChanged(Object event) {
		advance();
	}

	private void advance() {
		if (steps.isEmpty()) {
			dialog.navigateAfterLogin(false);
		} else {
			// Cards are removed from the caller's list. With three cards, the constructor shows
			// the first, the second advance shows the last and sets the button to OK, and the
			// third navigates.
			MessageCard step = (MessageCard) steps.remove(0);
			step.apply(titleLabel, messageLabel, linkControl, statusLabel);
			if (steps.isEmpty())
				notifier.setText("OK");
		}
	}
}
