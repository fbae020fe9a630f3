/*
 * Handles a failed import. It logs the exception as a bank-import failure and rethrows it unless
 * its cause is an IOException. Otherwise it shows a message chosen by the type of that cause.
 */
package com.meltalor.ui;

import com.meltalor.network.AppLogger;
import com.meltalor.network.EventType;
import com.meltalor.util.importer.ImportFormatException;

import java.io.IOException;

class ImportErrorHandler extends AsyncCallback
{
	private final BankImportProcess process;

	ImportErrorHandler(BankImportProcess process)
	{
		this.process = process;
	}

	public void onImportError(RuntimeException error)
	{
		AppLogger.log(error.toString(), EventType.BANK_IMPORT_FAILED);
		
		if(!(error.getCause() instanceof IOException))
			throw error;
		
		this.process.context.dialogs.showMessage(describeImportError(error.getCause()), "Error");
	}

	private String describeImportError(Throwable error)
	{
		// EmptyImportException is checked first, ImportFormatException appends its own message,
		// and any other cause gets a generic text.
		if(error instanceof EmptyImportException)
			return "Failed to find any transactions in file";
		
		if(error instanceof ImportFormatException)
			return "File is not correct format: " + error.getMessage();
		
		return "Error reading file";
	}

	public void onResult(Object value)
	{
		onImportError((RuntimeException)value);
	}
}
