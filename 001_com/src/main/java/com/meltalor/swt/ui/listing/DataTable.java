/*
 * Shows a TransactionSelection in a virtual SWT table whose items are filled on demand. fillRow
 * copies one row's icon, column texts and read-only font into the TableItem at a given index, and
 * onSelectionChanged pushes the user's selected indices back into the selection model. The
 * constructor registers listeners on the table, the selection's events and its column changes, and
 * creates the column binder. refresh then re-syncs columns, item count, selection and the sort
 * indicator from the model; it runs last in the constructor because it needs the binder.
 */
package com.meltalor.swt.ui.listing;

import com.meltalor.swt.Fonts;
import com.meltalor.swt.telemetry.RecordingManager;
import com.meltalor.swt.ui.SwtUiUtils;
import com.meltalor.swt.ui.panels.ModelTableColumns;
import com.meltalor.ui.IconFile;
import com.meltalor.ui.transactions.Column;
import com.meltalor.ui.transactions.InvoiceColumnSet;
import com.meltalor.ui.transactions.TransactionSelection;
import com.meltalor.ui.transactions.TransactionView;
import com.meltalor.util.TableSelections;

import java.util.List;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * A virtual data table based on the SWT table widget.
 * 
 */
public class DataTable {
	Table table;

	private final TransactionSelection selection;
	private Font boldFont;
	private final ModelTableColumns tableBinder;

	public DataTable(Composite parent, TransactionSelection selection) {
		this.selection = selection;
		// VIRTUAL means items are supplied lazily rather than created up front, and MULTI allows
		// several rows to be selected at once.
		table = new Table(parent, SWT.FULL_SELECTION | SWT.VIRTUAL | SWT.MULTI);
		SwtHackUtils.packTableToShowFirstRow(table);
		SwtHackUtils.setDefaultTableStyle(table);
		table.setFont(Fonts.tableFont());

		SwtUiUtils.addTableCellListener(table);
		table.addListener(SWT.SetData, new HeaderClickListener(this));
		table.setHeaderVisible(true);
		this.boldFont = SwtUiUtils.createBoldFont(table);

		SelectionChangeListener selectionChangeListener = new SelectionChangeListener(this);
		table.addSelectionListener(selectionChangeListener);

		SwtUiUtils.addSortListeners(table, new ItemProvider(this, selection));
		// The column layout is stored under the name from columnSettingsName, so invoice lists of
		// different types and journal lists keep separate settings.
		tableBinder = new TableBinding(this, table, columnSettingsName(), selection.getColumns(), Column.getAll(),
				selection);
		selection.getEvents().addListener(new TransactionRefreshListener(this));
		selection.getColumns().getChanges().addListener(new FilterListener(this));

		// This must come after tableBinder is assigned, because refresh calls refreshColumns on
		// it.
		refresh();
	}

	private String columnSettingsName() {
		// An invoice selection whose type name is, say, X gets the key "InvoiceListX"; every other
		// selection shares "JournalList".
		if(selection instanceof InvoiceColumnSet) {
		InvoiceColumnSet invoiceColumnSet = (InvoiceColumnSet) selection;
		return "InvoiceList" + invoiceColumnSet.getType().name;
		}
		else {
			return "JournalList";
		}
	}

	final void refresh() {
		this.tableBinder.refreshColumns();
		// Setting the count sizes the virtual table, and clearAll discards cached item contents so
		// they are filled again with current data.
		table.setItemCount(selection.getAll().size());
		table.clearAll();
		// The selection is reapplied after clearing, mapping the model's selected rows to table
		// indices.
		table.setSelection(TableSelections.toIndices(selection.getSelectedRowsView()));
		int sortColumn = selection.getColumnIndex();
		// A column index of -1 means no sort, so null clears the header's sort indicator.
		table.setSortColumn(sortColumn == -1 ? null : table.getColumn(sortColumn));
		table.setSortDirection(selection.isAscending() ? SWT.UP : SWT.DOWN);
		RecordingManager.attachControl(table);
		// When there are no items, redraw is called explicitly so that an emptied table is
		// repainted.
		if (table.getItemCount() == 0) {
			table.redraw();
		}
	}

	public Table getTable() {
		return this.table;
	}

	protected void fillRow(int index, TableItem item) {
		// The index is a position in selection.getAll(), so it must stay below the item count set
		// in refresh.
		TransactionView transactionView = selection.getAll().get(index);
		final IconFile leadIcon = transactionView.getIcon();
		if (leadIcon != null) {
			// Only column 0 gets the icon. createImageWithDefault returns a default image if the
			// descriptor cannot be loaded.
			item.setImage(0, JFaceResources.getResources(table.getDisplay()).createImageWithDefault(SwtUiUtils.iconDescriptor(leadIcon)));
		}

		List<Column> columns = selection.getAllColumns();
		for (int col = 0; col < columns.size(); col++) {
			Column column = columns.get(col);
			try {
				item.setText(col, SwtUiUtils.markLineBreaks(transactionView.describe(column)));
			} catch (RuntimeException e) {
				// The exception is rethrown with the failing column's name, so a bad column is
				// easy to identify.
				throw new RuntimeException("Exception in column: " + column.getName(), e);
			}
		}

		// Read-only rows are shown in the bold font created once in the constructor.
		if (transactionView.isReadOnly()) {
			item.setFont(this.boldFont);
		}
	}

	protected void onSelectionChanged(SelectionEvent e) {
		// The table's selected indices are converted to rows through TableSelections and replace
		// the model's selection.
		selection.setSelectedRows(TableSelections.toRows(getTable().getSelectionIndices()));
	}
}
