package com.meltalor.swt.ui.table;

import com.meltalor.swt.smartcombo.ComboListener;
import com.meltalor.ui.Editor;

/**
 * Forwards combo events to the Editor returned by getDelegate: a commit commits the text, an entry
 * change binds it, and a selection deletes it.
 */
public abstract class ComboTargetBase implements ComboListener {

	@Override
	public void committed(String s) {
		getDelegate().commitText(s);
	}

	@Override
	public void entryChanged(String s) {
		getDelegate().bindText(s);
	}

	@Override
	public void selected(String s) {
		getDelegate().delete(s);
	}

	public abstract Editor getDelegate();
}
