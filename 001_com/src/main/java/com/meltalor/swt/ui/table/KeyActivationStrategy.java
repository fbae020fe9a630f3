/*
 * Decides which viewer events open a cell editor and, for typed keys, makes sure the key reaches
 * the editor being opened. Button-1 clicks, F2, character keys other than Enter, traversal and
 * programmatic requests start editing; on Mac a table without focus reacts only to traversal. On
 * other platforms the typed key is re-posted as synthetic key events, while on Mac its character
 * is inserted later by a TextInsertTask run through asyncExec.
 */
package com.meltalor.swt.ui.table;

import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationEvent;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationStrategy;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.SwtHackUtils;

final class KeyActivationStrategy extends ColumnViewerEditorActivationStrategy {
	final ColumnViewer viewer;

	KeyActivationStrategy(ColumnViewer viewer, ColumnViewer viewer1) {
		super(viewer);
		// Focus is checked on viewer1, the second argument, while the superclass receives the
		// first; TableViewerFactory passes the same viewer for both.
		this.viewer = viewer1;
	}

	@Override
	protected boolean isEditorActivationEvent(
			ColumnViewerEditorActivationEvent event) {
		boolean isMac = SwtHackUtils.isMac;
		// On Mac, when the table does not have focus, only traversal opens an editor.
		if (isMac && !viewer.getControl().isFocusControl()) {
			return event.eventType == ColumnViewerEditorActivationEvent.TRAVERSAL;
		} 
		
		if (isMouseClick(event)) {
			return true;
		}
		
		if (event.keyCode == SWT.F2) {
			return true;
		}
		
		// A typing event both opens the editor and has its key replayed, so typing in a cell
		// starts editing with that character.
		if (isTypingEvent(event)) {
			postTypedKey(event);
			return true;
		}
		
		if (event.eventType == ColumnViewerEditorActivationEvent.TRAVERSAL) {
			return true;
		}
		
		if (event.eventType == ColumnViewerEditorActivationEvent.PROGRAMMATIC) {
			return true;
		}
		
		return false;
	}


	// Hands the typed key on to the editor that is being opened
	private void postTypedKey(ColumnViewerEditorActivationEvent event) {
		KeyEvent keyEvent = (KeyEvent) event.sourceEvent;
		// Cancelling the original key event stops the table from handling it as well.
		keyEvent.doit = false;
		if (SwtHackUtils.isMac) {
			if (keyEvent.character == (char) 0) {
				return;
			}
			String character = keyToString(keyEvent);
			keyEvent.display.asyncExec(new TextInsertTask(this, keyEvent, character));
		} else {
			// The clones are queued rather than dispatched at once, so they are handled after this
			// activation has finished.
			SwtHackUtils.postEvent(keyEvent.display, cloneKeyEvent(keyEvent, SWT.KeyUp));
			SwtHackUtils.postEvent(keyEvent.display, cloneKeyEvent(keyEvent, SWT.KeyDown));

		}
	}

	private String keyToString(KeyEvent keyEvent) {
		if (keyEvent.keyCode == SWT.DEL || keyEvent.keyCode == SWT.BS) {
			//Delete and backspace insert no text.
			return "";
		}
		return Character.toString(keyEvent.character);
	}

	private Event cloneKeyEvent(KeyEvent keyEvent, int type) {
		Event cloneKeyEvent = new Event();
		cloneKeyEvent.keyCode = keyEvent.keyCode;
		cloneKeyEvent.character = keyEvent.character;
		if (SwtHackUtils.isMac) {
			cloneKeyEvent.character = (char) keyEvent.keyCode;
		}
		cloneKeyEvent.time = keyEvent.time;
		cloneKeyEvent.stateMask = keyEvent.stateMask;
		cloneKeyEvent.type = type;
		return cloneKeyEvent;
	}

	/**
	 * Key presses with a character count as typing. Enter is excluded.
	 */
	private boolean isTypingEvent(ColumnViewerEditorActivationEvent event) {
		if (event.eventType != ColumnViewerEditorActivationEvent.KEY_PRESSED) {
			return false;
		}
		if (event.character == (char) 0) {
			return false;
		}
		if (event.keyCode == SWT.CR) {
			return false;
		}
		return true;
	}

	private boolean isMouseClick(ColumnViewerEditorActivationEvent event) {
		if (event.eventType != ColumnViewerEditorActivationEvent.MOUSE_CLICK_SELECTION) {
			return false;
		}
		MouseEvent mouseEvent = (MouseEvent) event.sourceEvent;
		// Only button 1 counts, so clicks with other mouse buttons never open an editor.
		return mouseEvent.button == 1;
	}


}
