/*
 * Writes every account to the CSV table as a depth-first walk. For each parent account type it
 * starts at that type's top-level account, so a parent row always comes before the rows of its
 * descendants.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.business.BusinessFile;
import com.meltalor.business.accounts.Account;
import com.meltalor.business.accounts.AccountBook;
import com.meltalor.business.accounts.AccountType;
import com.meltalor.business.importer.CsvTableBuilder;
import com.meltalor.business.importer.RecordExporter;

import java.util.List;

final class AccountsExporter extends DataExporter {
	@Override
	public void exportTo(CsvTableBuilder table,
			BusinessFile company)
	{
		AccountBook book = company.getCompany();
		for (AccountType type : (List<AccountType>) AccountType.PARENT_TYPES) {
			exportAccountTree(table, book, book.getTopLevelAccount(type));
		}
	}

	/**
	 * Pre-order recursion: the account is exported before its children, and the recursion depth
	 * equals the depth of the account tree.
	 */
	private void exportAccountTree(CsvTableBuilder table,
			AccountBook book, Account account)
	{
		RecordExporter.exportAccount(table, book, account);
		for (Account child : (List<Account>) account.getChildren()) {
			exportAccountTree(table, book, child);
		}
	}
}
