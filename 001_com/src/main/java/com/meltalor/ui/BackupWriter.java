/*
 * Background job that writes the business file to a backup path and then marks the open workspace
 * as saved. It waits one second first; an interrupt ends the wait early and is ignored. Write
 * failures are rethrown as RuntimeException, which saveBackup registers BackupSaveErrorHandler to
 * handle.
 */
package com.meltalor.ui;

import com.meltalor.business.BusinessFile;
import com.meltalor.offline.CompanyFile;

import java.io.FileOutputStream;
import java.io.IOException;

class BackupWriter implements Runnable {
	final String filePath;
	final BusinessFile accountsFile;
	final SessionController controller;

	BackupWriter(SessionController controller1, String path, BusinessFile accountsFile1) {
		this.controller = controller1;
		this.filePath = path;
		this.accountsFile = accountsFile1;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(1000L);
		} catch (InterruptedException e) {
		}

		try (FileOutputStream fos = new FileOutputStream(filePath)) {
			CompanyFile.writeCompany(fos, accountsFile);
			// Reached only after writeCompany returns without throwing.
			controller.openFile.accountsFile.markSaved();
		} catch(IOException e) {
			throw new RuntimeException(e);
		}
	}
}
