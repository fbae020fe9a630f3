/*
 * Runs later on the UI thread for the Mac path of KeyActivationStrategy. If the display is not
 * disposed and a Text control has focus, it replaces that control's text with the typed string and
 * puts the caret at the end.
 */
package com.meltalor.swt.ui.table;

import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

class TextInsertTask implements Runnable {

	final KeyEvent event;
	final String text;
	final KeyActivationStrategy strategy;

	TextInsertTask(KeyActivationStrategy strategy, KeyEvent event, String text) {
		this.strategy = strategy;
		this.event = event;
		this.text = text;
	}

	@Override
	public void run() {
		if(!event.display.isDisposed()) {
			Control focusControl = event.display.getFocusControl();
			if (focusControl instanceof Text) {
				Text textWidget = (Text) focusControl;
				textWidget.setText(text);
				textWidget.setSelection(text.length(), text.length());
			}
		}
	}
}
