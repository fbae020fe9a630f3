/*
 * Runs on the display thread to open a message box with the given style and records whether the
 * pressed button equals the confirming response.
 */
package com.meltalor.swt.ui;

import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.swt.widgets.MessageBox;

class ConfirmRunnable implements Runnable {
	final int style;
	final String question;
	final String title;
	final AtomicBoolean answer;
	final int confirmResponse;
	final ConfirmDialog owner;

	ConfirmRunnable(ConfirmDialog owner, int style, String question,
		String title, AtomicBoolean answer, int confirmResponse) {
		this.owner = owner;
		this.style = style;
		this.question = question;
		this.title = title;
		this.answer = answer;
		this.confirmResponse = confirmResponse;
	}

	@Override
	public void run() {
		MessageBox messageBox = new MessageBox(owner.shell, style);
		messageBox.setMessage(SwtUiUtils.wrapText(question));
		messageBox.setText(title);
		int returnCode = messageBox.open();
		// Written into the holder owned by ConfirmDialog.ask, which reads it after syncExec
		// returns.
		answer.set(returnCode == confirmResponse);
	}
}
