/*
 * Lets the user choose whether new transactions default to today's date or to the most recently
 * entered date. The constructor takes the current choice, and create() builds two radio buttons
 * preselected from it. On OK the choice is read as a Boolean, the dialog closes, and the value is
 * fired to the listeners registered through getDefaultDate; cancel fires nothing.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.swt.Fonts;
import com.meltalor.swt.ui.SwtUiUtils;
import com.meltalor.util.ChangeSource;
import com.meltalor.util.ListenerList;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;

public class DefaultDateDialog extends Dialog {
	/**
	 * Listeners receive TRUE when the recent-date option was chosen and FALSE for today's date.
	 */
	private ListenerList defaultDate = new ListenerList();
	/**
	 * Assigned before create() is called, because createDialogArea reads it to pick the
	 * preselected button.
	 */
	private final boolean useRecentDate;
	private Button recentDateButton;

	public DefaultDateDialog(Shell parent, boolean useRecentDate) {
		super(parent);
		this.useRecentDate = useRecentDate;
		create();
		getShell().setImages(parent.getImages());
		getShell().setText("Default Date");
		applyButtonFonts();
		getShell().pack();
	}

	private void applyButtonFonts() {
		Font f = Fonts.buttonFont();
		getButton(IDialogConstants.CANCEL_ID).setFont(f);
		getButton(IDialogConstants.OK_ID).setFont(f);
		if (SwtHackUtils.isMac) {
			getButton(IDialogConstants.OK_ID).setText("Save");
		}
	}

	@Override protected Control createDialogArea(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		container.setLayoutData(new GridData(GridData.FILL_BOTH));

		GridLayout layout = new GridLayout(1, false);
		layout.marginTop = 15;
		layout.marginBottom = 0;
		layout.marginLeft = 25;
		layout.marginRight = 25;
		layout.marginWidth = 0;
		layout.verticalSpacing = 10;
		layout.horizontalSpacing = 10;

		container.setLayout(layout);

		Label l = new Label(container, SWT.NONE);
		l.setText("When creating transactions:");

		Button todayButton = createRadioButton(container);
		todayButton.setText("Use today's date");

		// Only this button is kept as a field: the two radios are exclusive siblings, so its
		// selection alone decides the choice.
		recentDateButton = createRadioButton(container);
		recentDateButton.setText("Use the most recently entered date");
		if (useRecentDate) {
			recentDateButton.setSelection(true);
		} else {
			todayButton.setSelection(true);
		}
		// Applied after all children exist so that every label and button gets the default font.
		SwtUiUtils.setFontRecursive(container, Fonts.defaultFont());
		return container;
	}

	private Button createRadioButton(Composite container) {
		Button button = new Button(container, SWT.RADIO);
		GridData bGd = new GridData();
		bGd.horizontalIndent = 10;
		button.setLayoutData(bGd);
		return button;
	}

	public ChangeSource getDefaultDate() {
		return defaultDate;
	}

	@Override protected void okPressed() {
		// The selection is read before super.okPressed(), which closes the dialog and disposes the
		// button.
		Boolean b = new Boolean(recentDateButton.getSelection());
		super.okPressed();
		// Listeners run only after the dialog has closed.
		defaultDate.fire(b);
	}
}
