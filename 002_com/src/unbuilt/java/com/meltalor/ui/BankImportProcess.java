/*
 * Runs bank statement import for one set of account settings. importFile starts a
 * ParseImportFileTask on a background processor and hands its outcome to ImportSuccessHandler or
 * ImportErrorHandler. refresh passes a new ContextHolder to the consumer registered for that
 * class.
 */
package com.meltalor.ui;

import com.meltalor.business.ledger.Account2;
import com.meltalor.hmrc.vat.ContextHolder;
import com.meltalor.util.importer.StatementImporter;

public class BankImportProcess extends AppSettings
{
	public BankImportProcess(String owner, ProcessView view)
	{
		super(owner, view);
	}

	public void close(ProgressReporter closer)
	{
		FileCloser.closeFile(this, closer);
	}

	public void refresh()
	{
		DialogContext snapshot = this.context.createContext(getAccountSettings(), ContextHolder.class);
		ContextHolder model = new ContextHolder(snapshot);
		// Needs a consumer registered for ContextHolder; otherwise get returns null and accept
		// throws NullPointerException.
		this.context.registry.get(ContextHolder.class).accept(model);
	}

	public void importFile(Account2 account, String fileName, StatementImporter importer)
	{
		BackgroundProcessor processor = this.context.processors.create(false);
		processor.setErrorHandler(new ImportErrorHandler(this));
		processor.setMessage("Loading");
		processor.setSuccessHandler(new ImportSuccessHandler(this, account));
		processor.start(new ParseImportFileTask(this, fileName, importer));
	}
}
