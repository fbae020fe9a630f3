/*
 * Builds payment and refund transactions from screen input and runs each one through the workspace
 * with the serializer for its kind. Every built transaction carries the workspace reference, which
 * is read once at construction. submit, save and removeReturn go through execute, while loadReturn
 * reads the model directly.
 */
package com.meltalor.business.history;

import com.meltalor.business.Contact2;
import com.meltalor.business.Job;
import com.meltalor.business.Schedule;
import com.meltalor.business.TaxTreatment;
import com.meltalor.business.Transaction;
import com.meltalor.business.VatTreatment;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.transactions.CashPayment;
import com.meltalor.business.transactions.CashPaymentSerializer;
import com.meltalor.business.transactions.SettlementSerializer;
import com.meltalor.business.transactions.SettlementTransaction;
import com.meltalor.util.Clock;
import com.meltalor.business.accounts.Account;

import java.util.List;

import app.date.SimpleDate;

public class ReturnActions {

	private final String reference;
	private final Workspace workspace;
	
	public ReturnActions(Workspace workspace)
	{
		this.workspace = workspace;
		this.reference = workspace.getReference();
	}
	
	public Transaction submit(
			List lineItems,
			SimpleDate date,
			String receiptRef,
			String description,
			Contact2 contact,
			Account2 vatAccount,
			Account2 contraAccount,
			VatTreatment vatTreatment,
			Account2 bank,
			Schedule schedule,
			Job job,
			String payee,
			TaxTreatment taxTreatment,
			String note)
	{

		// The no-VAT flag is derived from the line items here rather than passed in. In this call
		// contraAccount comes before vatTreatment.
		CashPayment payment = CashPayment.create(lineItems, date, receiptRef,
				description, contact, vatAccount, contraAccount, vatTreatment,
				bank, schedule, job, payee, taxTreatment, note,
				Transaction.hasNoVat(lineItems), reference);
		// execute's result is cast to Transaction, so the call throws ClassCastException if
		// execute returns anything else.
		return (Transaction) workspace.execute(payment, new CashPaymentSerializer());
	}

	public void save(Transaction originalPayment, List lineItems, SimpleDate date,
			String receiptRef, String description, Contact2 contact,
			Account2 vatAccount, VatTreatment vatTreatment,
			Account2 contraAccount, Schedule schedule, Job job,
			String payee, TaxTreatment taxTreatment)
	{
		// The parameter order differs from submit: vatTreatment comes before contraAccount. The
		// constructor also takes reference right after vatAccount and a Clock.now() timestamp
		// last, so any reordering must follow this exact sequence.
		SettlementTransaction refund = new SettlementTransaction(originalPayment, lineItems, date,
				receiptRef, description, contact, vatAccount,
				reference,
				vatTreatment,
				contraAccount,
				schedule,
				job,
				payee,
				taxTreatment, Clock.now());
		workspace.execute(refund, new SettlementSerializer());
	}

	public void removeReturn(Transaction originalInvoice)
	{
		// Nothing is deleted here. A CashPayment derived from the given transaction is built and
		// executed like any other payment.
		CashPayment removed = CashPayment.createFromInvoice(originalInvoice,
				reference);
		workspace.execute(removed, new CashPaymentSerializer());
	}

	public Transaction loadReturn(String number)
	{
		return workspace.getModel().lineItemEditor.findByReference(number);
	}

	// Names that the payment screens call.
	public void delete(Transaction payment)
	{
		removeReturn(payment);
	}

	public void apply(Transaction originalPayment, List lineItems, SimpleDate date,
			String receiptRef, String description, Contact2 contact,
			Account vatAccount, VatTreatment vatTreatment,
			Account contraAccount, Schedule schedule, Job job,
			String payee, TaxTreatment taxTreatment)
	{
		// Both accounts are cast to Account2, so a plain Account throws ClassCastException, while
		// null passes through.
		save(originalPayment, lineItems, date, receiptRef, description, contact,
				(Account2) vatAccount, vatTreatment, (Account2) contraAccount, schedule, job,
				payee, taxTreatment);
	}
}
