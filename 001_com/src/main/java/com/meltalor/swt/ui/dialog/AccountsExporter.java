package com.meltalor.swt.ui.dialog;

import com.meltalor.business.BusinessFile;
import com.meltalor.business.accounts.Account;
import com.meltalor.business.accounts.AccountBook;
import com.meltalor.business.accounts.AccountType;
import com.meltalor.business.importer.CsvTableBuilder;
import com.meltalor.business.importer.RecordExporter;

import java.util.List;

/**
 * Exports the chart of accounts, one parent type at a time, in the order of
 * AccountType.PARENT_TYPES.
 */
final class AccountsExporter extends DataExporter {
	@Override
	public void exportTo(CsvTableBuilder ref,
			BusinessFile company)
	{
		AccountBook book = company.getCompany();
		for (AccountType type : (List<AccountType>) AccountType.PARENT_TYPES) {
			exportAccountTree(ref, book, book.getTopLevelAccount(type));
		}
	}

	/**
	 * Pre-order walk: each account is written before its children, so a parent row always comes
	 * before its child rows.
	 */
	private void exportAccountTree(CsvTableBuilder ref,
			AccountBook book, Account acc)
	{
		RecordExporter.exportAccount(ref, book, acc);
		for (Account child : (List<Account>) acc.getChildren()) {
			exportAccountTree(ref, book, child);
		}
	}
}
