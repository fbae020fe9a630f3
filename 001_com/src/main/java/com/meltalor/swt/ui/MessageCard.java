/*
 * Holds the title, message and icon for one notification card, shown one at a time by
 * ProgressStepper.
 */
package com.meltalor.swt.ui;

import com.meltalor.ui.IconFile;

import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;

class MessageCard {
	String title;
	String message;
	IconFile icon;
	final WelcomeWindow dialog;

	public MessageCard(WelcomeWindow dialog, String title, String message, IconFile icon) {
		this.dialog = dialog;
		this.title = title;
		this.message = message;
		this.icon = icon;
	}

	/**
	 * Each call overwrites whatever text the two labels held, so the card applied last is the one
	 * visible.
	 */
	public void apply(Label titleLabel, Label messageLabel, Link linkControl, Label statusLabel) {
		titleLabel.setText(title);
		messageLabel.setText(message);
	}
}
