/*
 * Builds JFace table viewers with a common setup: a named registry font, a visible header, grid
 * lines hidden on Mac, focus and paint listeners, keyboard-driven cell editing with tabbing, a
 * layout listener and an ArrayContentProvider. Every public creator builds its viewer and then
 * passes it through configureTable, so all of them share that setup. The highlighter and
 * activation-strategy factories are public so other viewers can reuse them.
 */
package com.meltalor.swt.ui.table;

import com.meltalor.swt.ui.SwtUiUtils;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ColumnViewerEditor;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationStrategy;
import org.eclipse.jface.viewers.FocusCellOwnerDrawHighlighter;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerEditor;
import org.eclipse.jface.viewers.TableViewerFocusCellManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.eclipse.swt.widgets.Table;

public final class TableViewerFactory {

	public static CheckboxTableViewer createCheckboxTableViewer(
			Composite parent) {
		CheckboxTableViewer checkboxViewer = new CheckboxTableViewer(new Table(
				parent, SWT.CHECK | SWT.FULL_SELECTION | SWT.BORDER));
		configureTable(checkboxViewer);
		return checkboxViewer;
	}

	public static TableViewer createDefaultTableViewer(Composite parent) {
		// The default viewer has a border.
		return createTableViewer(parent, true);
	}

	public static TableViewer createTableViewer(Composite parent) {
		return createDefaultTableViewer(parent);
	}

	/**
	 * bordered only chooses the border flag. configureTable always makes the header visible.
	 */
	public static TableViewer createTableViewer(Composite parent,
			boolean bordered) {
		int borderStyle = bordered ? SWT.BORDER : SWT.NONE;
		TableViewer viewer = new TableViewer(parent, borderStyle
				| SWT.FULL_SELECTION);
		configureTable(viewer);

		return viewer;
	}

	private static void configureTable(final TableViewer viewer) {
		final Table table = viewer.getTable();
		// If that key is not registered, FontRegistry.get returns the default font.
		table.setFont(JFaceResources.getFontRegistry().get(
				"com.meltalor.tablefont"));
		table.setLinesVisible(!SwtHackUtils.isMac);
		table.setHeaderVisible(true);

		table.addFocusListener(new TableFocusListener(table));

		// Configure focus cell manager to give us ability to tab
		TableViewerFocusCellManager tableManager = new TableViewerFocusCellManager(
				viewer, createFocusHighlighter(viewer));
		// Tab moves across and down the table, cycling within a row, and KEYBOARD_ACTIVATION lets
		// key events reach KeyActivationStrategy.
		TableViewerEditor.create(viewer, tableManager,
				createActivationStrategy(viewer), ColumnViewerEditor.TABBING_HORIZONTAL
				| ColumnViewerEditor.TABBING_VERTICAL
				| ColumnViewerEditor.TABBING_CYCLE_IN_ROW
				| ColumnViewerEditor.KEYBOARD_ACTIVATION);



		table.addPaintListener(new TablePaintListener(table));

		SwtUiUtils.attachTableLayoutListener(table);

		// With ArrayContentProvider, the viewer's input must be an array or a Collection.
		viewer.setContentProvider(new ArrayContentProvider());


		SwtHackUtils.packTableToShowFirstRow(table);
	}

	public static FocusCellOwnerDrawHighlighter createFocusHighlighter(
			final ColumnViewer viewer) {
		Display display = viewer.getControl().getDisplay();

		return new FocusCellHighlighter(viewer, display, viewer);
	}


	public static ColumnViewerEditorActivationStrategy createActivationStrategy(
			final ColumnViewer viewer) {
		// The same viewer becomes both the superclass's viewer and the one whose focus is checked
		// on Mac.
		return new KeyActivationStrategy(viewer, viewer);
	}

}
