/*
 * Builds the wizard page that maps accounts to HMRC codes: a one-column grid holding a single
 * table whose viewer is written into the shared wizard field accountTableViewer. That table gets
 * two columns, the account name as read-only text and an editable code column configured by a
 * ColumnSpec.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.swt.Fonts;
import com.meltalor.swt.ui.SwtUiUtils;
import com.meltalor.swt.ui.table.ColumnSpec;
import com.meltalor.swt.ui.table.TableViewerFactory;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

class CategoryMappingPage extends WizardPage {

	final ItsaUpdateWizard wizard;

	CategoryMappingPage(ItsaUpdateWizard wizard, String pageName, String title, ImageDescriptor titleImage) {
		super(pageName, title, titleImage);
		this.wizard = wizard;
	}

	@Override
	public void createControl(Composite parent) {

		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.marginHeight = 20;
		layout.marginWidth = 20;
		layout.verticalSpacing = 10;
		composite.setLayout(layout);
		
		// The viewer must exist before the columns below, because both column constructors attach
		// themselves to it.
		wizard.accountTableViewer = TableViewerFactory.createDefaultTableViewer(composite);
		wizard.accountTableViewer.getTable().setLayoutData(new GridData(GridData.FILL_BOTH));

		new AccountNameColumn(this, wizard.accountTableViewer,
				SWT.LEFT, "Account Name", 250);

		// readOnly false leaves the code cells editable, while the button and delete controls are
		// switched off.
		ColumnSpec columnSpec = new ColumnSpec();
		columnSpec.readOnly = false;
		columnSpec.showButtons = false;
		columnSpec.showDelete = false;
		columnSpec.label = "Business Entertainment Costs";
		new HmrcCodeColumn(this, wizard.accountTableViewer,
				columnSpec, "HMRC Code", 250);

		// Applied after every child is created so the default font reaches all controls made
		// above.
		SwtUiUtils.setFontRecursive(composite, Fonts.getDefaultFont());
		
		setControl(composite);
	}

}
