/*
 * Builds the wizard page where the user chooses whether to report expenses as one total and, for
 * foreign property only, whether to claim foreign tax credit relief. Each checkbox is created into
 * a shared wizard field, seeded from the matching flag on wizard.itsaUpdate and paired with a
 * listener that writes changes back, so the update object holds the choices rather than the page.
 * Between them, a heading and description show the accounting basis read from the same update
 * object; these labels are fixed when the page is built and do not follow later changes to the
 * basis.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.business.AccountingBasis;
import com.meltalor.swt.Fonts;
import com.meltalor.swt.ui.SwtUiUtils;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

class ConsolidatedExpensesPage extends WizardPage {

	final ItsaUpdateWizard wizard;

	ConsolidatedExpensesPage(ItsaUpdateWizard wizard, String pageName, String title, ImageDescriptor titleImage) {
		super(pageName, title, titleImage);
		this.wizard = wizard;
	}

	@Override
	public void createControl(Composite parent) {
		// Screen DPI drives the scaled margins, spacing and indents below, so the layout grows on
		// high-density displays.
		Point dpi = parent.getDisplay().getDPI();
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		// Base sizes 20 and 40 go through SwtUiUtils scaling with the display DPI rather than
		// being used as raw pixels.
		layout.marginHeight = SwtUiUtils.scaleX(dpi, 20);
		layout.marginWidth = SwtUiUtils.scaleX(dpi, 40);
		layout.verticalSpacing = SwtUiUtils.scaleY(dpi, 4);
		composite.setLayout(layout);
		
		Label heading = new Label(composite, SWT.LEFT);
		heading.setText("Consolidated Expenses");
		heading.setFont(Fonts.getTitleFont());
		
		Label description = new Label(composite, SWT.LEFT | SWT.WRAP);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		// Gives the wrapping label a preferred width of 440 so its text breaks into lines at that
		// width instead of being sized as one long line; unlike the indents, this width is not DPI
		// scaled.
		gd.widthHint = 440;
		gd.verticalIndent = SwtUiUtils.scaleY(dpi, 4);
		description.setLayoutData(gd);
		description.setText("If your turnover is less than £90,000 per year, HMRC allows you to group all your expenses together and simply report total expenses");
		// The message font is looked up by key in the JFace font registry, so it must be
		// registered before this page is built; for an unknown key the registry hands back its
		// default font.
		description.setFont(JFaceResources.getFontRegistry().get("com.meltalor.messagefont"));
		
		wizard.groupExpensesButton = new Button(composite, SWT.CHECK);
		wizard.groupExpensesButton.setText("Group all expenses together");
		wizard.groupExpensesButton.setFont(Fonts.getDefaultFont());
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.verticalIndent = SwtUiUtils.scaleY(dpi, 10);
		wizard.groupExpensesButton.setLayoutData(gd);
		// The checkbox starts from isGroupExpenses, and GroupExpensesListener writes the same
		// flag back.
		wizard.groupExpensesButton.setSelection(wizard.itsaUpdate.isGroupExpenses());
		wizard.groupExpensesButton.addSelectionListener(new GroupExpensesListener(this));
		
		Label basis = new Label(composite, SWT.LEFT);
		// Only CASH_BASIS selects the cash wording; every other basis value falls back to the
		// accrual text, here and in the description below.
		basis.setText(wizard.itsaUpdate.getBasis() == AccountingBasis.CASH_BASIS ? "Cash Accounting" : "Accrual Accounting");
		basis.setFont(Fonts.getTitleFont());
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.verticalIndent = SwtUiUtils.scaleY(dpi, 16);
		basis.setLayoutData(gd);
		
		Label basisDescription = new Label(composite, SWT.LEFT | SWT.WRAP);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.widthHint = 440;
		gd.verticalIndent = SwtUiUtils.scaleY(dpi, 4);
		basisDescription.setLayoutData(gd);
		basisDescription.setText(wizard.itsaUpdate.getBasis() == AccountingBasis.CASH_BASIS 
				? "Your HMRC account is set to use use cash accounting for this period.  This means income and expenses are calculated when payments are made" 
				: "Your HMRC account is set to use use accrual accounting for this period.  This means income and expenses are calculated when invoices are issued");
		basisDescription.setFont(JFaceResources.getFontRegistry().get("com.meltalor.messagefont"));
		
		// This block is built only for foreign property. Otherwise wizard.foreignTaxButton is not
		// assigned by this page.
		if (wizard.itsaUpdate.isForeignProperty()) {
			// Same heading, description and checkbox pattern as the expenses block, placed after
			// the basis text in grid order.
			Label foreignTax = new Label(composite, SWT.LEFT);
			foreignTax.setText("Foreign Tax");
			foreignTax.setFont(Fonts.getTitleFont());
			gd = new GridData(GridData.FILL_HORIZONTAL);
			gd.verticalIndent = SwtUiUtils.scaleY(dpi, 16);
			foreignTax.setLayoutData(gd);
			
			Label foreignTaxDescription = new Label(composite, SWT.LEFT | SWT.WRAP);
			gd = new GridData(GridData.FILL_HORIZONTAL);
			gd.widthHint = 440;
			gd.verticalIndent = SwtUiUtils.scaleY(dpi, 4);
			foreignTaxDescription.setLayoutData(gd);
			foreignTaxDescription.setText("If foreign tax has been paid or deducted on this property income, HMRC can use it to reduce the UK tax due on the same income");
			foreignTaxDescription.setFont(JFaceResources.getFontRegistry().get("com.meltalor.messagefont"));
			
			wizard.foreignTaxButton = new Button(composite, SWT.CHECK);
			wizard.foreignTaxButton.setText("Claim Foreign Tax Credit Relief");
			wizard.foreignTaxButton.setFont(Fonts.getDefaultFont());
			gd = new GridData(GridData.FILL_HORIZONTAL);
			gd.verticalIndent = SwtUiUtils.scaleY(dpi, 10);
			wizard.foreignTaxButton.setLayoutData(gd);
			// Starts from isForeignTaxCreditRelief, and ForeignTaxListener writes the same flag back.
			wizard.foreignTaxButton.setSelection(wizard.itsaUpdate.isForeignTaxCreditRelief());
			wizard.foreignTaxButton.addSelectionListener(new ForeignTaxListener(this));
		}
		
		// setControl hands the finished composite to the wizard page framework, which displays it
		// when this page is shown.
		setControl(composite);
	}

}
