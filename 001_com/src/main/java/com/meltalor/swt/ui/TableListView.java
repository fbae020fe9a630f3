/*
 * Wraps a single-selection table viewer used as a side list of panels, and shows the selected
 * panel in the open file.
 */
package com.meltalor.swt.ui;

import com.meltalor.ui.SessionController;
import com.meltalor.h.home.BasePanel;
import com.meltalor.swt.Fonts;
import com.meltalor.swt.telemetry.RecordingManager;
import com.meltalor.util.StateListener;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.eclipse.swt.widgets.Table;

public class TableListView {
	final TableViewer viewer;

	public TableListView(Composite parent) {
  	// SWT.SINGLE allows only one row to be selected at a time.
  	Table table= new Table(parent, SWT.SINGLE);
  	table.setHeaderVisible(false);
  	table.setLinesVisible(false);
  	SwtHackUtils.useAsSourceView(table);
  	SwtUiUtils.addTableRowListener(table);
		RecordingManager.markAsSideList(table);
  	table.setFont(Fonts.defaultFont());
  	SwtUiUtils.attachTableLayoutListener(table);
  	// The viewer is created after the table is set up, then given its content and label providers.
  	viewer= new TableViewer(table);
  	viewer.setContentProvider(new TableContentProvider(this));
  	viewer.setLabelProvider(new TableLabelProvider(this));
  	// Selecting a row shows that panel in the controller's open file.
  	viewer.addSelectionChangedListener(e-> {
  		IStructuredSelection selection= (IStructuredSelection) viewer.getSelection();
  		
  		// Header rows are strings and open nothing.
  		if(selection.getFirstElement() instanceof String) {
  			// Ignore headers.
  			return;
  		}
  		BasePanel firstElement= (BasePanel )selection.getFirstElement();
  		// The first element is null when the selection is empty, for example after a refresh.
  		if(firstElement!=null)
  			((SessionController )viewer.getInput()).getOpenFile()
  				.showPanel(firstElement);
  		});
	}
	
	public final void setInput(SessionController controller) {
		viewer.setInput(controller);
	}

	public Table getTable() {
		return viewer.getTable();
	}

	/**
	 * The content provider registers this listener with each new controller input, so file changes
	 * resync the list.
	 */
	StateListener selectionListener= new TableSelectionSync(this);
}
