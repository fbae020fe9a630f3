/*
 * Loads a business file in one of two ways. When useLocalFile is true it calls the window's
 * loadFileBusiness; otherwise it recovers the file through NetClient using the path and account
 * ids. execute returns the resulting BusinessFile.
 */
package com.meltalor.swt.ui;

import com.meltalor.business.BusinessFile;
import com.meltalor.network.auth.NetClient;
import com.meltalor.ui.Operation;

import java.io.IOException;

class ImportTask implements Operation {
	final boolean useLocalFile;
	final String filePath;
	final long[] accountIds;
	final WelcomeWindow dialog;

	ImportTask(WelcomeWindow dialog, boolean useLocalFile, String filePath, long[] accountIds) {
		this.dialog = dialog;
		this.useLocalFile = useLocalFile;
		this.filePath = filePath;
		this.accountIds = accountIds;
	}

	public BusinessFile importData() {
		try {
			if (useLocalFile)
				return dialog.loadFileBusiness(filePath);
			return NetClient.recoverCompanyFile(filePath, accountIds);
		} catch (IOException e) {
			// The IOException is wrapped so execute can return without a checked exception;
			// handlers read the original through getCause.
			throw new RuntimeException(e);
		}
	}

	public Object execute() {
		return importData();
	}
}
