/*
 * Builds a two-posting general transaction for an imported bank line: the bank account takes the
 * signed line amount and the chosen account takes its negation. The transaction also carries the
 * counterparty name, the current job, the bank description and a period name taken from the undo
 * stack. getBlockingMessage lets a caller spot a deleted account before posting, while
 * createTransaction itself throws if the account is gone.
 */
package com.meltalor.allocation;

import com.meltalor.business.Action2;
import com.meltalor.business.BusinessFile;
import com.meltalor.business.Job;
import com.meltalor.business.Posting;
import com.meltalor.business.ReportPeriod;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.Amount;
import com.meltalor.business.history.Workspace;
import com.meltalor.business.transactions.GeneralTransaction;
import com.meltalor.ui.AccountLookups;
import com.meltalor.util.importer.ImportedLine;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.Validate;

public class GeneralTransactionStrategy extends PostingStrategy {
	
	public final Account2 account;
	public final String counterparty;

	public GeneralTransactionStrategy(Account2 account, String counterparty) {
		// A null counterparty throws IllegalArgumentException here; a null account is accepted now
		// but rejected later by checkAccountActive.
		Validate.notNull(counterparty);
		this.account = account;
		this.counterparty = counterparty;
	}
	
	@Override
	public Action2 createTransaction(BusinessFile file, Account2 bankAccount, ImportedLine line, String checkNumber) {
		checkAccountActive(file, account);
		Job currentJob = file.clipboard.getCurrentJob();
		String railName = file.undoStack.describePeriod(ReportPeriod.GENERAL_TXN);
		List postings = new ArrayList();
		// The raw line amount is combined with the sign of the bank account's type, so the same
		// imported figure can post to either side depending on the account type.
		Amount amount = new Amount(line.amount, bankAccount.getType().getSign());
		postings.add(new Posting(bankAccount, amount));
		postings.add(new Posting(account, amount.negate()));
		return GeneralTransaction.create(postings, line.date, counterparty, null, currentJob, bankDescription(line), railName, checkNumber);
	}

	@Override
	public String getBlockingMessage(Workspace workspace) {
		if (AccountLookups.isStaleAccount(workspace, account)) {
			return "Account was deleted: " + account.getName() + ". Go back and change the account.";
		}
		return null;
	}
	
}
