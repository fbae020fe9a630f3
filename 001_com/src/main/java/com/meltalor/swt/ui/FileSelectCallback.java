/*
 * Receives an account from the controller's import flow, asks the user for a statement file, and
 * starts the import with the action's importer.
 */
package com.meltalor.swt.ui;

import java.io.File;

import com.meltalor.business.accounts.Account2;
import com.meltalor.util.StateListener;

class FileSelectCallback implements StateListener {
	final ImportAction action;

	FileSelectCallback(ImportAction action) {
		this.action = action;
	}

	public void selectFile(Account2 account) {
		// With extension "csv", the filters read "Bank csv File (*.csv)" and "All Files (*.*)",
		// matching the patterns "*.csv" and "*.*".
		String filename=
			SwtUiUtils.openImportFileDialog(action.owner.getShell(), new String[] {
				"Bank " + action.extension + " File (*." + action.extension + ")", "All Files (*.*)"
		  	},
				"Select " + action.extension + " File", new String[] {"*." + action.extension, "*.*"});
  // A null filename means the user cancelled, so nothing is imported.
  if(filename==null)
  	return;
  // The chosen file's folder is remembered for the next import or export dialog.
  SwtUiUtils.setImportExportDirectory(new File(filename).getParent());

		action.owner.controller.importStatement(account, filename, action.importer);
	}

	@Override
	public void stateChanged(Object state) {
		selectFile((Account2 )state);
	}
	}
