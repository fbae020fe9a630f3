/*
 * Builds the About dialog with the application icon, name and version, plus a status row fed by an
 * UpdateChecker. The checker is made in the constructor and reports on the display thread. Its
 * change listener, UpdateStatusRefresher, and the first call from createContents both end in
 * showStatus, which rewrites the status icon and text. DisposeCleanupListener is attached to the
 * dialog area for when the dialog goes away.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.AppConstants;
import com.meltalor.swt.ui.SwtUiUtils;
import com.meltalor.ui.IconFile;
import com.meltalor.ui.StatusMessage;
import com.meltalor.ui.UpdateChecker;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Names the program and its version, and shows how the check for a newer version is going. The
 * check starts when the dialog is made and stops when it closes.
 */
public class AboutDialog extends Dialog {
	final UpdateChecker updateService;
	private Label statusIcon;
	private Label statusLabel;

	public AboutDialog(Shell parent) {
		super(parent);
		// Made with the parent's display so that results can be posted back to the UI thread.
		updateService = new AboutUpdateChecker(this, parent.getDisplay());
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText("About " + AppConstants.APP_NAME);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		// The dialog area from the superclass is kept and given a two-column grid.
		Composite area = (Composite) super.createDialogArea(parent);
		area.setLayout(new GridLayout(2, false));
		ResourceManager resources = JFaceResources.getResources(area.getDisplay());

		Label icon = new Label(area, SWT.NONE);
		icon.setImage(resources.createImageWithDefault(SwtUiUtils.iconDescriptor(IconFile.APPLICATION_ICON_LARGE)));
		// The icon spans three rows in the first column, so the name, the version and the status
		// row stack to its right.
		icon.setLayoutData(new GridData(SWT.CENTER, SWT.TOP, false, false, 1, 3));

		Label name = new Label(area, SWT.NONE);
		name.setText(AppConstants.APP_NAME);
		SwtUiUtils.setBoldFont(name);
		new Label(area, SWT.NONE).setText("Version " + AppConstants.APP_VERSION);

		Composite status = new Composite(area, SWT.NONE);
		status.setLayout(new GridLayout(2, false));
		statusIcon = new Label(status, SWT.NONE);
		// Room for the status icon and the longest message, so the dialog need not grow as the check goes on.
		statusIcon.setLayoutData(new GridData(resources.createImageWithDefault(SwtUiUtils.iconDescriptor(IconFile.OK)).getBounds().width, SWT.DEFAULT));
		statusLabel = new Label(status, SWT.NONE);
		// The longest possible status text is set first only so the label can be measured;
		// showStatus replaces it later.
		statusLabel.setText(UpdateChecker.getLongestStatusText());
		// The width is fixed at that measure, so shorter messages later do not shrink the layout.
		statusLabel.setLayoutData(new GridData(statusLabel.computeSize(SWT.DEFAULT, SWT.DEFAULT).x, SWT.DEFAULT));

		// Attached to the area, so it fires when the dialog's contents are disposed.
		area.addDisposeListener(new DisposeCleanupListener(this));
		// Listener added after both labels exist, since showStatus writes to them.
		updateService.getChanges().addListener(new UpdateStatusRefresher(this));
		return area;
	}

	@Override
	protected Control createContents(Composite parent) {
		Control contents = super.createContents(parent);
		// Called once the button bar exists, so the first status is shown as soon as the dialog
		// opens rather than only after a change.
		showStatus();
		return contents;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
	}

	final void showStatus() {
		// Updates may arrive before the area is built or after it is disposed; both are ignored.
		if (statusLabel == null || statusLabel.isDisposed()) {
			return;
		}
		StatusMessage message = updateService.getStatus();
		statusLabel.setText(message.text);
		// A status with no icon clears the image instead of failing on a null descriptor.
		statusIcon.setImage(message.icon == null ? null : JFaceResources.getResources(statusIcon.getDisplay())
				.createImageWithDefault(SwtUiUtils.iconDescriptor(message.icon)));
		// A new layout is needed because the text and image may change size within the fixed-width
		// cells.
		statusIcon.getParent().layout();
	}
}
