/*
 * Builds the report page of the update wizard: a first row with a Report Type label, Summary and
 * Detailed radios and a Save to Excel link, above a data table spanning the full width. The radios
 * start from the update's show-draft flag and write it back through their listeners, the link
 * triggers an Excel export, and the radios and table are stored in shared wizard fields.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.swt.Fonts;
import com.meltalor.swt.ui.DataTable;
import com.meltalor.swt.ui.SwtUiUtils;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;

class ReportTypePage extends WizardPage {

	final ItsaUpdateWizard wizard;

	ReportTypePage(ItsaUpdateWizard wizard, String pageName, String title, ImageDescriptor titleImage) {
		super(pageName, title, titleImage);
		this.wizard = wizard;
	}

	@Override
	public void createControl(Composite parent) {
				
		Composite composite = new Composite(parent, SWT.NONE);
		// Four columns hold the label, the two radios and the link on the first row; the table
		// then spans all four.
		GridLayout layout = new GridLayout(4, false);
		layout.marginHeight = 10;
		layout.marginWidth = 10;
		layout.verticalSpacing = 8;
		composite.setLayout(layout);
		
		Label label = new Label(composite, SWT.NONE);
		label.setText("Report Type:");
		
		wizard.summaryButton = new Button(composite, SWT.RADIO);
		wizard.summaryButton.setText("Summary");
		// Both radios are seeded from the same isShowDraft value, so exactly one starts selected.
		wizard.summaryButton.setSelection(!wizard.itsaUpdate.isShowDraft());

		wizard.detailedButton = new Button(composite, SWT.RADIO);
		wizard.detailedButton.setText("Detailed");
		wizard.detailedButton.setSelection(wizard.itsaUpdate.isShowDraft());

		Link link = new Link(composite, SWT.NONE);
		link.setText("<a>Save to Excel</a>");
		// Grabbing horizontal space with END alignment pushes the link to the right edge of the
		// first row.
		link.setLayoutData(new GridData(SWT.END, SWT.CENTER, true, false));
		link.addSelectionListener(new SaveToExcelListener(this));

		wizard.summaryButton.addSelectionListener(new SummaryRadioListener(this));
		wizard.detailedButton.addSelectionListener(new DetailedRadioListener(this));
		
		// With horizontalSpan 4 the table takes a full row of its own under the controls, and
		// FILL_BOTH lets it absorb the remaining space.
		wizard.mappingTable = new DataTable(composite);
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 4;
		wizard.mappingTable.setLayoutData(gd);

		SwtUiUtils.setFontRecursive(composite, Fonts.getDefaultFont());
		setControl(composite);
	}
}
