/*
 * Turns canvas interactions on the page template into dialogs or direct PageEditor calls.
 * Selecting an element opens an EditFieldDialog and applies its results through updateCell. Moves
 * go straight to moveCell, and activation sets the selection. Logo selection opens a
 * BusinessLogoDialog, and text activation opens a TableOptionsDialog whose results go to
 * updateTable.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.business.Band;
import com.meltalor.business.documents.ColumnSet;
import com.meltalor.report.Rect;
import com.meltalor.report.PageNumber;
import com.meltalor.report.ReportFont;
import com.meltalor.report.ReportElement;
import com.meltalor.report.ReportCell;
import com.meltalor.report.paging.ReportInteractionListener;

import org.eclipse.jface.dialogs.Dialog;

class TemplateActionHandler implements ReportInteractionListener {

	final PageTemplateDialog dialog;

	TemplateActionHandler(PageTemplateDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onElementSelected(ReportElement report, ReportCell cell) {
		// The template's styles become the dialog's font map, its available operations fill the
		// Insert Variable menu, and its default fonts become the field map that updateCell
		// receives.
		EditFieldDialog fieldDialog = new EditFieldDialog(this.dialog.getShell(), cell, this.dialog.template.getStyles(), this.dialog.template.getAvailableOperations(),
				this.dialog.template.getDefaultFonts(), this.dialog.template.getContext());
		fieldDialog.open();
		// open blocks until the dialog closes; the cell changes only on OK, so a cancel leaves the
		// template untouched.
		if (fieldDialog.getReturnCode() == Dialog.OK) {
			this.dialog.template.updateCell(
					report,
					cell,
					fieldDialog.getText(),
					fieldDialog.getFont(),
					fieldDialog.getHorizontalAlignment(),
					fieldDialog.getVerticalAlignment(),
					fieldDialog.getFieldMap(),
					fieldDialog.getGroup());
		}
	}

	@Override
	public void onElementMoved(ReportElement report, Rect labelArea, ReportCell cell) {
		this.dialog.template.moveCell(report, labelArea, cell);
	}

	@Override
	public void onLogoSelected(final PageNumber placeholder, Band logo) {
		final BusinessLogoDialog logoDialog = new BusinessLogoDialog(this.dialog.getShell(), logo);
		// The listener is added before open, so a choice made while the dialog is shown reaches
		// the template and closes the dialog.
		logoDialog.getSaver().addListener(new BusinessSelectionListener(this, placeholder, logoDialog));
		logoDialog.open();
	}


	@Override
	public void onElementActivated(ReportElement report, ReportCell cell) {
		this.dialog.template.setSelection(report, cell);
	}

	@Override
	public void onTextActivated(ColumnSet template, ReportCell cell, ReportFont reportFont) {
			TableOptionsDialog tableOptionsDialog = new TableOptionsDialog(this.dialog.getShell(),
					reportFont,
					template.getTypes(), this.dialog.template.getDocument().getOptions(),
					true);
			tableOptionsDialog.open();
			// The table is updated only on OK, using the selected columns, the font and the table
			// option from the dialog.
			if (tableOptionsDialog.getReturnCode() == Dialog.OK){
				this.dialog.template.updateTable(template, cell,
						tableOptionsDialog.getSelectedColumns(), tableOptionsDialog.getReportFont(), tableOptionsDialog.getSelectedTableOption());
			}
		}
}
