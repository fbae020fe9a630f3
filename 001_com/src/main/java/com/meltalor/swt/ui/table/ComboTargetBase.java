package com.meltalor.swt.ui.table;

import com.meltalor.swt.smartcombo.SmartComboListener;
import com.meltalor.ui.Editor;

/**
 * Forwards the three combo text callbacks to getDelegate, which is called afresh on every
 * callback.
 */
public abstract class ComboTargetBase implements SmartComboListener {

	@Override
	public void commitText(String s) {
		getDelegate().commitText(s);
	}

	@Override
	public void bindText(String s) {
		getDelegate().bindText(s);
	}

	@Override
	public void applyText(String s) {
		getDelegate().applyText(s);
	}

	public abstract Editor getDelegate();
}
