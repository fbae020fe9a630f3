/*
 * Edits one text value held in a NamedCallback, titled as a National Insurance number. The field
 * starts with model.getName(). NiNumberTextListener writes every edit back through setName, so the
 * model already holds the typed text when OK calls runAction and then closes.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.h.home.NamedCallback;
import com.meltalor.swt.Fonts;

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

public class NiNumberDialog extends Dialog {
	final NamedCallback model;
	Text niNumberText;

	public NiNumberDialog(Shell parentShell, NamedCallback model) {
		super(parentShell);
		this.model = model;
		
		// The check throws before create(), so createDialogArea never runs with a null model.
		Validate.notNull(model);
		
		create();
		getShell().setImages(parentShell.getImages());
		getShell().setText("National Insurance Number");
		setButtonFonts();
		getShell().pack();
	}	

	/**
	 * Needs the buttons from create(). On Mac, the OK label is also replaced with "OK".
	 */
	private void setButtonFonts() {
		Font defaultFont = Fonts.buttonFont();
		getButton(Dialog.CANCEL).setFont(defaultFont);
		getButton(Dialog.OK).setFont(defaultFont);
		
		if (SwtHackUtils.isMac) {
			getButton(Dialog.OK).setText("OK");
		}
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		GridLayout layout = new GridLayout(2, false);
		layout.marginTop = 15;
		layout.marginBottom = 0;
		layout.marginLeft = 20;
		layout.marginRight = 20;
		// With marginWidth at 0, the 20-pixel left and right margins alone set the side insets.
		layout.marginWidth = 0;
		layout.verticalSpacing = 0;
		layout.horizontalSpacing = 10;
		composite.setLayout(layout);
		
		Label label = new Label(composite, SWT.NONE);
		label.setText("National Insurance No:");
		
		niNumberText = new Text(composite, SWT.BORDER);
		GridData codeGridData = new GridData(GridData.FILL_HORIZONTAL);
		// The 190-pixel hint sets the field's preferred width, and FILL_HORIZONTAL lets it grow
		// when the column is wider.
		codeGridData.widthHint = 190;
		niNumberText.setLayoutData(codeGridData);
		niNumberText.setText(model.getName());
		niNumberText.addModifyListener(new NiNumberTextListener(this));
		
		return composite;
	}

	@Override
	protected void okPressed() {
		model.runAction();
		close();
	}
}
