/*
 * Handles a skipped row: it builds no transaction, returning null instead of an action, and never
 * reports a blocking message.
 */
package com.meltalor.allocation;

import com.meltalor.business.Action2;
import com.meltalor.business.BusinessFile;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.history.Workspace;
import com.meltalor.util.importer.ImportedLine;

public class NullPostingStrategy extends PostingStrategy {
	
	@Override
	public Action2 createTransaction(BusinessFile file, Account2 account, ImportedLine line, String checkNumber) {
		return null;
	}

	@Override
	public String getBlockingMessage(Workspace workspace) {
		return null;
	}
	
}
