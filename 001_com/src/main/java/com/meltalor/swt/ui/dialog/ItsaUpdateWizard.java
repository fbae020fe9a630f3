/*
 * Three-page wizard (settings, account mapping, summary) over an ItsaMappingPresenter. Each
 * presenter state change, through WizardRefreshListener, reloads the controls held in the
 * package-visible fields from the presenter, with redraw suspended. Finish does nothing beyond
 * returning true, which lets the wizard close.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Shell;

import com.meltalor.allocation.ItsaMappingPresenter;
import com.meltalor.allocation.WizardStep;
import com.meltalor.swt.ui.DataTable;
import com.meltalor.swt.ui.SwtUiUtils;
import com.meltalor.ui.IconFile;

class ItsaUpdateWizard extends Wizard
{
	final ItsaMappingPresenter itsaUpdate;
	Button groupExpensesButton;
	Button foreignTaxButton;
	TableViewer accountTableViewer;
	DataTable mappingTable;
	Button summaryButton;
	Button detailedButton;

	public ItsaUpdateWizard(ItsaMappingPresenter itsaUpdate)
	{
		this.itsaUpdate = itsaUpdate;
		setWindowTitle("ITSA Quarterly Update");
		setDefaultPageImageDescriptor(SwtUiUtils.iconDescriptor(IconFile.TAX_CODE_BANNER));
		// Each presenter state change calls refreshContent(), so the control fields it reads must
		// be set before the first change fires.
		itsaUpdate.getStateNotifier().addListener(new WizardRefreshListener(this));
	}

	@Override
	public boolean performFinish()
	{
		return true;
	}

	@Override
	public void addPages()
	{
		// Pages appear in the order they are added; each page's name is a WizardStep constant
		// name, so getPage(step.name()) finds it.
		addPage(createSettingsPage());
		addPage(createMappingPage());
		addPage(createSummaryPage());
	}

	private IWizardPage createSettingsPage()
	{
		WizardPage page = new ConsolidatedExpensesPage(this, WizardStep.OPTIONS.name(), "Settings", null);
		page.setDescription("Review the settings used to submit your ITSA update");
		return page;
	}

	private IWizardPage createMappingPage()
	{
		WizardPage page = new CategoryMappingPage(this, WizardStep.MAPPING.name(), "Account Mapping", null);
		page.setDescription("Map each account to an HMRC code.");
		return page;
	}

	private IWizardPage createSummaryPage()
	{
		WizardPage page = new ReportTypePage(this, WizardStep.SUMMARY.name(), "Summary", null);
		page.setDescription("Review the amounts to be submitted to HMRC.");
		return page;
	}

	final void refreshContent()
	{
		// Redraw is turned back on in the finally block, and only while the shell still exists, so
		// an exception while populating does not leave the window frozen.
		Shell shell = getShell();
		try
		{
			shell.setRedraw(false);
			populateControls();
		}
		finally
		{
			if (shell != null && !shell.isDisposed())
				shell.setRedraw(true);
		}
	}

	private void populateControls()
	{
		// Assumes accountTableViewer, mappingTable, groupExpensesButton, summaryButton and
		// detailedButton are already set; only foreignTaxButton may be null.
		accountTableViewer.setInput(itsaUpdate.getMappings());

		refreshMappingTable();

		// Options

		groupExpensesButton.setSelection(itsaUpdate.isGroupExpenses());

		if (foreignTaxButton != null)
			foreignTaxButton.setSelection(itsaUpdate.isForeignTaxCreditRelief());

		// Summary

		summaryButton.setSelection(!itsaUpdate.isShowDraft());
		detailedButton.setSelection(itsaUpdate.isShowDraft());
	}

	private void refreshMappingTable()
	{
		// Painting of the table's container is suspended while the model is replaced, and the
		// finally block restores it even if setModel throws.
		mappingTable.getTable().getParent().setRedraw(false);
		try
		{
			mappingTable.setModel(itsaUpdate.getSummary());
		}
		finally
		{
			mappingTable.getTable().getParent().setRedraw(true);
		}
	}
}
