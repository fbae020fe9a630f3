/*
 * Exception handler for the backup-saving task: it casts the reported object to RuntimeException,
 * logs it and shows an error dialog about free space or a read-only folder.
 */
package com.meltalor.ui;

import com.meltalor.Log;

class BackupSaveErrorHandler extends ResultHandler {
	final SessionController controller;

	BackupSaveErrorHandler(SessionController controller) {
		this.controller = controller;
	}

	public void onSaveFailed(RuntimeException e) {
		Log.info("Failed to save backupfile", e);
		controller.context.dialogs.error("Failed to save backup file.  Check that there is enough free space and the folder is not read-only.", "Cannot Save");
	}

	@Override
	public void handleResult(Object obj) {
		onSaveFailed((RuntimeException) obj);
	}

}
