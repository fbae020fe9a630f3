/*
 * A payment action on a credit note that applies its stored allocation to the business file. Most
 * of its state and flow come from EditPaymentAction; the two constructors only forward arguments
 * to it. applyChange turns the ids and values held in an Allocation2 into live objects and records
 * the payment in the file's totals.
 */
package com.meltalor.business.transactions;

import com.meltalor.business.Contact2;
import com.meltalor.business.ContactType;
import com.meltalor.business.CreditNote;
import com.meltalor.business.BusinessFile;
import com.meltalor.business.InvoiceTransaction;
import com.meltalor.business.Job;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.AccountBook;
import com.meltalor.business.history.Allocation2;
import com.meltalor.util.ChangeListener;

import java.util.Date;
import java.util.List;

import app.date.SimpleDate;

public class Payment extends EditPaymentAction
{
	
	Payment(Date date, String reference, Allocation2 details, 
			Allocation2 secondaryDetails, String type, 
			ContactType contactType, String secondaryType, 
				ContactType secondaryContactType, String memo,
					String notes, List lines, List creditLines, NumberSequenceSettings sequenceSettings)
	{
		// All fields are passed through unchanged when the action is rebuilt from storage.
		super(date, reference, details, secondaryDetails, type, contactType, secondaryType, secondaryContactType, memo, notes, lines, creditLines, sequenceSettings);
	}
	
	public Payment(CreditNote linked, Contact2 contact, String type, 
					SimpleDate date, String primaryMemo, Job details, 
						String secondaryMemo, Account2 creditAccountRequest, 
							List request, InvoiceTransaction incoming, 
								String reference, Date now)
	{
		// The two null slots leave the secondary account and the secondary invoice arguments
		// unset.
		super(linked, contact, type, date, primaryMemo, details, secondaryMemo, creditAccountRequest, null, request, incoming, null, reference, now);
	}
	
	@Override
	protected void applyChange(BusinessFile data, ChangeListener listener, Allocation2 details)
	{
		// The transaction is looked up by details.serial and the contact by details.index.
		CreditNote transaction = (CreditNote) data.getDataStore().getTransaction(details.serial);
		Contact2 contact = data.getContactRegistry().getContact(details.index);
		AccountBook acs = data.getCompany();
		Job trueDetails = details.detailsFor(data.valueTracker);
		// Job, primary value, invoices and main invoice are all resolved against the file passed
		// in before recordPayment receives them with the listener.
		data.getTotals().recordPayment(transaction, contact, details.code, details.owner, 
				details.reference, trueDetails, details.memo, details.primaryValueFor(acs),
					details.resolveInvoices(data.getDataStore()), details.findMainInvoice(data.getDataStore()),
						listener);
	}
}
