/*
 * Opens a directory chooser over the export dialog's shell when Browse is selected, and copies the
 * chosen path into the dialog's folder field.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.DirectoryDialog;

class BrowseFolderListener extends SelectionAdapter {
	
	final ExportDataDialog dialog;
	
	BrowseFolderListener(ExportDataDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		DirectoryDialog dlg = new DirectoryDialog(dialog.getShell(), SWT.SHEET);
		dlg.setText("Export Folder");
		dlg.setMessage("Select the location of export files to be created.");
		String folder = dlg.open();
		// A null result means the chooser was cancelled, so the typed folder text is left as it
		// was.
		if (folder != null) {
			dialog.folderText.setText(folder);
		}
	}

}
