/*
 * Base for the ways an imported bank line becomes a transaction: each subclass builds the action
 * and reports a message that blocks posting, sharing helpers for the bank description text and for
 * checking that an account still exists.
 */
package com.meltalor.allocation;

import com.meltalor.business.Action2;
import com.meltalor.business.BusinessFile;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.history.Workspace;
import com.meltalor.util.importer.ImportedLine;

import org.apache.commons.lang.Validate;

public abstract class PostingStrategy {
	
	public abstract Action2 createTransaction(BusinessFile file, Account2 account, ImportedLine line, String checkNumber);

	static String bankDescription(ImportedLine line) {
		return "Bank Description: " + line.description;
	}

	/**
	 * Throws IllegalArgumentException for a null account, and a RuntimeException when the company
	 * no longer finds the account by its id.
	 */
	static void checkAccountActive(BusinessFile file, Account2 account) {
		Validate.notNull(account);
		if (file.company.findAccount(account.getId()) == null) {
			throw new RuntimeException("Acct deleted: " + account.getName());
		}
	}

	public abstract String getBlockingMessage(Workspace workspace);

}
