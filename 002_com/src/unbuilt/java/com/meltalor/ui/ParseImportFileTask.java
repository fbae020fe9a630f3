/*
 * Background task that reads a bank statement file with the given StatementImporter and returns
 * the transactions. The file text is logged first, and an empty result raises
 * EmptyImportException. Each IOException leaves wrapped in a RuntimeException, and
 * ImportErrorHandler inspects its cause.
 */
package com.meltalor.ui;

import com.meltalor.network.AppLogger;
import com.meltalor.network.EventType;
import com.meltalor.util.importer.StatementImporter;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.commons.io.FileUtils;

class ParseImportFileTask implements BackgroundTask
{
	private final BankImportProcess process;
	final String path;
	final StatementImporter importer;

	ParseImportFileTask(BankImportProcess process, String path, StatementImporter readImporter)
	{
		this.process = process;
		this.path = path;
		this.importer = readImporter;
	}

	public Object execute()
	{
		return parseTransactions();
	}

	public List parseTransactions()
	{
		try
		{
			logImportedFile(this.path);
			
			List result = this.importer.read(this.path);
			if(result.isEmpty())
				throw new EmptyImportException();
			
			return result;
		}
		catch(IOException error)
		{
			throw new RuntimeException(error);
		}
	}

	private void logImportedFile(String fileName) throws IOException
	{
		File file = new File(fileName);
		// Files over 5,000,000 bytes are not logged. File.length() is 0 for a missing file, so
		// that case reaches readFileToString and fails there with an IOException.
		if(file.length() > (5 * 1000 * 1000))
			return;
		
		String content = FileUtils.readFileToString(file, "UTF-8");
		AppLogger.log(content, EventType.BANK_IMPORT_BEGIN, this.importer.getClass().getName());
	}
}
