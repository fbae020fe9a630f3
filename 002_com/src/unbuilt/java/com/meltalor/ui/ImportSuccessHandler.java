/*
 * Wraps the parsed transaction list and the target account in an ImportedTransactionsModel over a
 * new context, then passes it to the consumer registered for that class.
 */
package com.meltalor.ui;

import com.meltalor.business.ledger.Account2;
import com.meltalor.ui.dialog.ImportedTransactionsModel;

import java.util.List;

class ImportSuccessHandler extends AsyncCallback
{
	final Account2 account;
	final BankImportProcess process;

	ImportSuccessHandler(BankImportProcess process, Account2 account)
	{
		this.process = process;
		this.account = account;
	}

	public void onImportLoaded(List result)
	{
		DialogContext snapshot = this.process.context.createContext(this.process.getAccountSettings(), ImportedTransactionsModel.class);
		ImportedTransactionsModel model = new ImportedTransactionsModel(snapshot, this.account, result);
		this.process.context.registry.get(ImportedTransactionsModel.class).accept(model);
	}

	public void onResult(Object value)
	{
		// The value must be a List; any other type fails the cast with ClassCastException.
		onImportLoaded((List)value);
	}
}
