/*
 * Refreshes the side list when the open file changes and selects the row for the controller's
 * active view.
 */
package com.meltalor.swt.ui;

import com.meltalor.ui.SessionController;
import com.meltalor.h.home.BasePanel;
import com.meltalor.util.StateListener;

import org.eclipse.jface.viewers.StructuredSelection;

/**
 * Keeps the selection of the side list in sync with the active view.
 */
class TableSelectionSync implements StateListener {
	TableSelectionSync(TableListView listView) {
		owner = listView;
	}

	final TableListView owner;

	@Override
	public void stateChanged(Object state) {
		// The rows are refreshed first, so the active view is among them before it is selected.
		owner.viewer.refresh();
	
		SessionController controller= (SessionController )owner.viewer.getInput();
		// With no file open, the list has no rows, so there is nothing to select.
		if(!controller.isOpen())
			return;
		
		BasePanel activeView= controller.getActiveView();
		selectItem(new StructuredSelection(activeView));
	}

	private void selectItem(StructuredSelection structuredSelection) {
		// The selection is set only when it differs, so the viewer's listener does not show the
		// same panel again.
		if(!structuredSelection.equals(owner.viewer.getSelection()))
			owner.viewer.setSelection(structuredSelection, true);
	}
		}
