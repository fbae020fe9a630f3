/*
 * Each subclass names its model through getModel and builds a control for it through
 * createControl; refresh ties the two together and owns the control, disposing it before building
 * another.
 */
package com.meltalor.swt.ui.panels;

import com.meltalor.h.home.BasePanel;

import org.eclipse.swt.widgets.Control;

/**
 * One view of the main window's list area: the model it shows and the control built for it. The
 * control is rebuilt whenever the session's model for this tab changes, and dropped when there is
 * none (no file open).
 */
abstract class TabBase {
	BasePanel view;
	Control control;

	final void refresh() {
		BasePanel model = getModel();
		// Compared by identity: the same model object again keeps the control, and null after null
		// does nothing.
		if (model == view) {
			return;
		}
		view = model;
		if (control != null) {
			control.dispose();
			control = null;
		}
		if (view != null) {
			control = createControl();
		}
	}

	protected abstract Control createControl();

	protected abstract BasePanel getModel();
}
