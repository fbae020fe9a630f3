/*
 * Edits the name of a job or department through a JobOrDepartmentEditor model. A
 * NameTextModifyListener copies every edit of the text into the model, so okPressed only validates
 * and saves what the model already holds. A non-null validate() result is shown as an error
 * message instead of saving.
 */
package com.meltalor.swt.ui.dialog;

import org.apache.commons.lang.Validate;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.eclipse.swt.widgets.Text;

import com.meltalor.swt.Fonts;
import com.meltalor.swt.ui.SwtUiUtils;
import com.meltalor.ui.JobOrDepartmentEditor;

public class NameEditDialog extends Dialog {

	final JobOrDepartmentEditor model;
	Text nameText;

	public NameEditDialog(Shell parentShell, JobOrDepartmentEditor model) {
		super(parentShell);
		this.model = model;
		Validate.notNull(model);
		create();
		getShell().setImages(parentShell.getImages());
		getShell().setText(model.getTitle());
		configureButtons();
		// Packed last so the size fits the Mac-only Save label.
		getShell().pack();
	}

	private void configureButtons() {
		Font dialogFont = Fonts.getDialogFont();
		// Ids 1 and 0 are the JFace CANCEL_ID and OK_ID.
		getButton(1).setFont(dialogFont);
		getButton(0).setFont(dialogFont);
		
		if (SwtHackUtils.isMac) {
			getButton(0).setText("Save");
		}
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite base = new Composite(parent, SWT.NONE);
		base.setLayoutData(new GridData(GridData.FILL_BOTH));

		GridLayout layout = new GridLayout(2, false);
		layout.marginTop = 15;
		layout.marginBottom = 0;
		layout.marginLeft = 20;
		layout.marginRight = 20;
		// marginWidth is added to marginLeft and marginRight, so zeroing it keeps the side margins
		// at exactly 20.
		layout.marginWidth = 0;
		layout.verticalSpacing = 0;
		layout.horizontalSpacing = 10;
		base.setLayout(layout);
		
		Label nameLabel = new Label(base, SWT.NULL);
		nameLabel.setText("Name:");
		nameText = new Text(base, SWT.BORDER);
		GridData nameTextLayoutData = new GridData(GridData.FILL_HORIZONTAL);
		nameTextLayoutData.widthHint = 290;
		nameText.setLayoutData(nameTextLayoutData);
		nameText.setText(model.getName());
		// Selecting all lets typing replace the current name.
		nameText.selectAll();
		// Attached after setText, so filling in the initial name does not call back into the
		// model.
		nameText.addModifyListener(new NameTextModifyListener(this));

		return base;
	}

	@Override
	protected void okPressed() {
		if (model.validate() != null) {
			SwtUiUtils.showErrorMessage(getShell(), "Error", model.validate());
		} else {
			model.save();
		}
	}

}
