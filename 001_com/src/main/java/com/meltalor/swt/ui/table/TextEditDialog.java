/*
 * A modal, resizable dialog for viewing or editing multi-line text. The constructor builds the
 * widgets at once, so the text field exists before open selects and focuses it. A modify listener
 * marks the text as modified, and closing without OK after a change asks for confirmation, which
 * the user can refuse. Read-only dialogs get only a Close button, which uses the Cancel id. The
 * text is copied into result on every completed close, whether or not OK was pressed.
 */
package com.meltalor.swt.ui.table;

import com.meltalor.swt.Fonts;
import com.meltalor.swt.TextFactory;
import com.meltalor.swt.ui.SwtUiUtils;
import com.meltalor.util.io.LineBreakConstants;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.eclipse.swt.widgets.Text;

public class TextEditDialog extends Dialog {

	private Text textField;

	private String result;
	
	/**
	 * Package-visible flag read by isDiscardPending; it starts false and nothing here resets it.
	 */
	boolean modified = false;
	
	private final String initialText;
	
	private final boolean editable;

	public TextEditDialog(Shell shell, String initialText, boolean editable) {
		super(shell);
		this.initialText = initialText;
		this.editable = editable;
		setBlockOnOpen(true);
		setShellStyle(SWT.SHEET | SWT.PRIMARY_MODAL | SWT.DIALOG_TRIM | SWT.RESIZE);
		// create builds the shell and runs createDialogArea, so textField is non-null for the
		// calls below.
		create();
		
		configureButtonFonts();
		textField.setEditable(editable);
		textField.setTextLimit(TextFactory.TEXT_LIMIT);
	}

	private void configureButtonFonts() {
		Font buttonFont = Fonts.getButtonFont();
		getButton(IDialogConstants.CANCEL_ID).setFont(buttonFont);
		Button okButton = getButton(IDialogConstants.OK_ID);
		//A read-only dialog only has the Close button (id = IDialogConstants.CANCEL_ID)
		if (okButton != null) {
			okButton.setFont(buttonFont);
		}
	}
	
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		if (editable) {
			super.createButtonsForButtonBar(parent);
		} else {
			// Close uses CANCEL_ID and is the default button, so pressing it or Enter ends the
			// dialog with CANCEL.
			createButton(parent, IDialogConstants.CANCEL_ID,
					IDialogConstants.CLOSE_LABEL, true);
		}
	}

	public String getResult() {
		return result;
	}

	@Override
	public int open() {
		// Selecting everything first means typing replaces the whole initial text.
		textField.selectAll();
		textField.setFocus();
		return super.open();
	}
	
	@Override
	public boolean close() {
		if (isDiscardPending()) {
			MessageBox box = new MessageBox(getShell(), SWT.YES | SWT.NO
					| SWT.ICON_WARNING);
			box.setMessage(SwtUiUtils
					.wrapText("Text has been modified."
							+ LineBreakConstants.SYSTEM_LINE_BREAK
							+ LineBreakConstants.SYSTEM_LINE_BREAK
							+ "Are you sure you want to cancel?"));
			box.setText("Confirm Cancel");
			// Returning false keeps the dialog open when the user declines to discard the changes.
			if (box.open() != SWT.YES) {
				return false;
			}
		}
		
		// This is read before super.close disposes the widgets. After a cancel it also holds the
		// unsaved text, so callers tell OK from cancel by the return code of open.
		result = textField.getText();

		return super.close();
	}

	private boolean isDiscardPending() {
		// Confirmation is needed only when the text was modified and the return code is not OK,
		// for example after Cancel, Close or the window's close box.
		return modified && getReturnCode() != Dialog.OK;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite dialogArea = (Composite) super.createDialogArea(parent);
		GridLayout layout = (GridLayout) dialogArea.getLayout();
		//keep the vertical margin only at the top; on Mac also pad the sides
		if (SwtHackUtils.isMac) {
			layout.marginTop = 20;
			layout.marginWidth = 20;
		} else {
			// Elsewhere the default vertical margin is moved to the top only, because marginHeight
			// is set to zero below.
			layout.marginTop = layout.marginHeight;
		}
		layout.marginHeight = 0;
		GridData layoutData = new GridData(GridData.FILL_BOTH);
		// The hints set the preferred size, and FILL_BOTH lets the field grow with the resizable
		// shell.
		layoutData.widthHint = 390;
		layoutData.heightHint = 150;
		textField = new Text(dialogArea, SWT.MULTI | SWT.V_SCROLL | SWT.BORDER
				| SWT.WRAP);
		textField.setLayoutData(layoutData);
		textField.setText(initialText);
		textField.setFont(Fonts.getTextFont());
		textField.addModifyListener(new TextModifiedListener(this));
		
		createExtraArea(dialogArea);

		return dialogArea;
	}

	/**
	 * Hook for subclasses to add controls below the text field; it does nothing by default.
	 */
	protected void createExtraArea(Composite dialogArea) {
		return;
	}
}
