/*
 * Shows a one-column panel with a prompt label above a table of the loader's list model, and
 * submits the loader when OK is pressed or a table row is default-selected, because
 * BusinessTableOpenListener routes that event to okPressed. The constructor calls create() itself,
 * so the shell, dialog area and buttons all exist before it sets the title, styles the buttons and
 * packs the shell.
 */
package com.meltalor.swt.ui.dialog;

import org.apache.commons.lang.Validate;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;

import com.meltalor.allocation.AllocationLoader;
import com.meltalor.swt.Fonts;

/**
 * Asks the user to select a business
 */
public class BusinessSelectDialog extends Dialog
{
	private final AllocationLoader businessList;

	public BusinessSelectDialog(Shell parentShell, AllocationLoader list)
	{
		super(parentShell);
		this.businessList = list;

		Validate.notNull(list);

		// ==== Create Content ====

		create();

		getShell().setImages(parentShell.getImages());
		getShell().setText("Select Business");

		styleButtons();

		getShell().pack();


	}

	/**
	 * Needs the OK and Cancel buttons, so it can only run after create() has built the button bar.
	 */
	private void styleButtons()
	{
		Font buttonFont = Fonts.buttonFont();
		getButton(IDialogConstants.CANCEL_ID).setFont(buttonFont);
		getButton(IDialogConstants.OK_ID).setFont(buttonFont);

		if (SwtHackUtils.isMac)
		{
			// Make OK look like OK on Mac
			getButton(IDialogConstants.OK_ID).setText("OK");
		}
	}

	@Override
	protected Control createDialogArea(Composite parent)
	{
		Composite c = new Composite(parent, SWT.NONE);
		c.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		GridLayout gl = new GridLayout(1, false);
		gl.marginTop = 15;
		gl.marginBottom = 0;
		gl.marginLeft = 20;
		gl.marginRight = 20;
		gl.marginWidth = 0;
		gl.verticalSpacing = 10;
		c.setLayout(gl);

		new Label(c, SWT.NONE).setText("Select a business:");

		// Default selection in this table calls okPressed, so opening a row submits just as OK
		// does.
		ItemListTable t = new BusinessTableOpenListener(this, c, businessList.getListModel());
		GridData gdt = new GridData(SWT.FILL, SWT.FILL, true, true);
		gdt.widthHint = 300;
		gdt.heightHint = 150;
		t.getTable().setLayoutData(gdt);

		return c;
	}

	/**
	 * Replaces the default handling: only businessList.submit() runs here, with no call to
	 * super.okPressed().
	 */
	@Override
	protected void okPressed()
	{
		businessList.submit();
	}
}
