/*
 * Lookup dialog over credit term sets. Entries are TermRule objects shown by name. Deleting one
 * goes through DeleteTermsTask, and a new entry opens a CreditTermsDialogModel built from the
 * context for that class. lookupDialog throws UnsupportedOperationException.
 */
package com.meltalor.ui;

import com.meltalor.business.TermRule;
import com.meltalor.business.model.SortedTerms;
import com.meltalor.ui.action.DeleteAction;
import com.meltalor.ui.dialog.CreditTermsDialogModel;
import com.meltalor.ui.dialog.DialogModel;
import com.meltalor.util.ChangeSource;

public class CreditTermsLookupDialog extends LookupDialog
{
	public CreditTermsLookupDialog(LookupBase owner, ChangeSource changeSource, ServiceContext context)
	{
		super(owner, changeSource, context, CreditTermsDialogModel.class);
	}

	@Override
	protected void deleteEntry(String label)
	{
		SortedTerms terms = this.owner.getSettings().getTermSets();
		TermRule entry = terms.findByName(label);
		// A name not found among the term sets means the rule is already gone, so the user is told
		// and no task runs.
		if (entry == null)
		{
			this.context.dialogs.showMessage("The credit terms have already been deleted by another user.", "Delete Result");
			return;
		}

		// DeleteTermsTask.confirm looks the name up again and compares it with this exact entry;
		// false is passed as hasVat.
		DeleteAction task = new DeleteTermsTask(this, this.context, getOwner().getSettings(), false, terms, entry);
		task.setCallback(new ClearTermsCallback(this));
		task.execute();
	}

	@Override
	protected DialogModel createDialog(String label)
	{
		return CreditTermsDialogModel.forNew(lookup(CreditTermsDialogModel.class), label);
	}

	@Override
	protected DialogModel lookupDialog(String label)
	{
		throw new UnsupportedOperationException();
	}

	protected String formatTerms(TermRule entry)
	{
		return entry.getName();
	}

	public String getLabel()
	{
		return "Credit Terms";
	}

	@Override
	protected String formatEntry(Object value)
	{
		return formatTerms((TermRule)value);
	}
}
