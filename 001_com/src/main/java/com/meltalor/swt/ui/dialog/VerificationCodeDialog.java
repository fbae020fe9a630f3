package com.meltalor.swt.ui.dialog;

import org.apache.commons.lang.Validate;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.eclipse.swt.widgets.Text;

import com.meltalor.swt.ui.SwtUiUtils;
import com.meltalor.allocation.EmailVerificationForm;

/**
 * A dialog requesting the emailed verification code.
 * 
 * It closes when the verification results change.
 */
public class VerificationCodeDialog extends Dialog {

	private EmailVerificationForm verification;
	private Text codeText;
	
	
	/**
	 * Constructor.
	 * @param shell Parent shell
	 * @param verification State and callback logic for checking the verification code.
	 */
	public VerificationCodeDialog(Shell shell, EmailVerificationForm verification) {
		super(shell);
		// Must be assigned before create() below, because createDialogArea reads the prompt from
		// it while the dialog is being constructed.
		Validate.notNull(verification);
		this.verification = verification;
		// Initialise layout, fonts and position
		create();
		
		// Set the title
		getShell().setText("Check Your Inbox");

		// Resize to fit all of our data
		getShell().pack();
		
		// Reuse parent icons
		getShell().setImages(shell.getImages());
		
		// Close when the verification results change
		verification.getResults().addListener(new CloseDialogListener(this));
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		
		// The prompt's wrap width is derived from the display DPI rather than fixed in pixels.
		int contentWidth = SwtUiUtils.scaleX( 
				getShell().getDisplay().getDPI(), 350);
		
		Composite composite = new Composite(parent, SWT.NONE);
		
		GridLayout gl = new GridLayout(2, false);
		if (SwtHackUtils.isMac) {
			gl.marginWidth = 25;
			gl.marginHeight = 20;
			gl.verticalSpacing = 20;
			gl.horizontalSpacing = 10;
		}
		else {
			gl.marginHeight = 15;
			gl.marginWidth = 15;
			gl.verticalSpacing = 15;
			gl.horizontalSpacing = 10;
		}
		composite.setLayout(gl);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		{
			// The prompt spans both grid columns, and its widthHint makes the wrapping label break
			// lines instead of growing to one long row.
			Label lbl = new Label(composite, SWT.WRAP);
			lbl.setText(verification.getPrompt());
			GridData gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
			gd.widthHint = contentWidth; 
			gd.horizontalSpan = 2;
			lbl.setLayoutData(gd);
		}
		{
			Label lbl = new Label(composite, SWT.NONE);
			lbl.setText("Verification Code:");
			codeText = new Text(composite, SWT.BORDER);
			codeText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		}
		applyDialogFont(composite);
		return composite;
	}

	
	/**
	 * super.okPressed() is not called, so OK never closes the dialog; it closes only through
	 * CloseDialogListener when the results change.
	 */
	@Override
	protected void okPressed() {
		// Validate whenever the OK button is clicked.
		verification.validateCode(codeText.getText());
	}
	
}
