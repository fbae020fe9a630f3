/*
 * Removes one TermRule from its SortedTerms once confirm passes. The store must still hold this
 * exact rule under its name, and the rule must be unused. delete removes it and returns null.
 */
package com.meltalor.ui;

import com.meltalor.business.Pair;
import com.meltalor.business.TermRule;
import com.meltalor.business.UsageReason;
import com.meltalor.business.model.AccountSettings;
import com.meltalor.business.model.SortedTerms;
import com.meltalor.ui.action.DeleteAction;

class DeleteTermsTask extends DeleteAction
{
	private final CreditTermsLookupDialog owner;
	final SortedTerms store;
	final TermRule terms;

	DeleteTermsTask(CreditTermsLookupDialog owner, ServiceContext context, AccountSettings schedule, boolean hasVat, SortedTerms store, TermRule terms)
	{
		super(context, schedule, hasVat);
		this.owner = owner;
		this.store = store;
		this.terms = terms;
	}

	protected boolean confirm()
	{
		TermRule storeRule = this.store.findByName(this.terms.getName());
		// The comparison is by identity, so a different rule that now holds the same name also
		// counts as already deleted.
		if(storeRule != this.terms)
		{
			this.context.dialogs.showMessage("The credit terms have already been deleted by another user.", "Delete Result");
			return false;
		}
		
		Pair usage = this.store.findUsage(this.terms);
		if(usage == null)
		{
			// Asks the user only when getResult() is 0; any other result skips the prompt and goes
			// ahead.
			if(getResult() == 0)
			{
				String question = "Are you sure you want to delete the terms '" + this.terms.getName() + "'?";
				if(!this.context.dialogs.confirm(question, "Confirm Delete"))
					return false;
			}
			return true;
		}
		
		// Any usage reason other than HAS_INVOICES is reported to the user as a quote.
		boolean hasInvoices = usage.first == UsageReason.HAS_INVOICES;
		this.context.dialogs.showMessage("The terms '" + this.terms.getName() + "' cannot be deleted as it is used on at least one " + (hasInvoices ? "invoice" : "quote") + ".", "Cannot Delete");
		return false;
	}

	protected Object delete()
	{
		this.store.remove(this.terms);
		return null;
	}
}
