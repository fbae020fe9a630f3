/*
 * Builds PaymentEditor dialogs for recording money in or out, settling a credit, or editing an
 * existing payment or credit note. The new-entry paths work out the direction, pick that
 * direction's default account from the account settings, and create an AllocationSpec. They then
 * hand over to build, which adds the next reference number and the default entry date. fromPayment
 * starts from a blank editor made by createForMode and then overwrites its fields from the
 * payment, while fromBankEntry can pre-allocate the whole amount due.
 */
package com.meltalor.allocation;

import com.meltalor.business.AccountRole;
import com.meltalor.business.ContactType;
import com.meltalor.business.CreditNote;
import com.meltalor.business.InvoiceTransaction;
import com.meltalor.business.Job;
import com.meltalor.business.Invoice;
import com.meltalor.business.ReportPeriod;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.Amount;
import com.meltalor.ui.DialogContext;
import com.meltalor.ui.Formats;

import app.date.SimpleDate;

import java.util.HashMap;
import java.util.Map;

public class AllocationFactory {

	/**
	 * Gives a blank editor with no allocations, an empty account number and name, and the job
	 * taken from the entry defaults.
	 */
	public static PaymentEditor createForMode(DialogContext session, MoneyDirection mode) {
		AccountRole role = (mode == MoneyDirection.MONEY_IN) ? AccountRole.DEFAULT_PAID_INTO_ACCOUNT
				: AccountRole.DEFAULT_PAID_FROM_ACCOUNT;
		Account2 defaultAccount = session.session.getAccountSettings().getDefaultAccounts().get(role);
		Job job = session.session.getEntryDefaults().getJob();
		return build(session, mode, new HashMap(), "", "", job, AllocationSpec
				.createAllocation(session.session, mode), defaultAccount);
	}

	/**
	 * Builds a money-in or money-out editor with the next reference number,
	 * the default date and the given default account.
	 */
	private static PaymentEditor build(DialogContext session, MoneyDirection mode,
			Map allocations, String accountNumber, String name, Job job,
			AllocationSpec options, Account2 defaultAccount) {
		// The reference period follows the direction, so money-in and money-out entries each draw
		// their own next number.
		ReportPeriod period = mode == MoneyDirection.MONEY_IN ? ReportPeriod.MONEY_IN : ReportPeriod.MONEY_OUT;
		String ref = session.session.getReferenceNumbers().next(period);
		SimpleDate date = session.session.getEntryDefaults().getDate();
		String formatDate = Formats.formatDate(date);
		// The amount text is passed empty, so callers that know an amount set it afterwards
		// through setAmountText.
		return new PaymentEditor(session, accountNumber, ref, formatDate, "", defaultAccount.getName(),
				name, options, true, allocations, false, job, "");
	}

	public static PaymentEditor fromBankEntry(DialogContext session, InvoiceTransaction be) {
		// Amounts are debit positive: a credit (negative) amount due, as on a sales invoice, means
		// money in; zero or a debit means money out.
		MoneyDirection mode = be.getAmountDue().isNegative() ? MoneyDirection.MONEY_IN : MoneyDirection.MONEY_OUT;
		AccountRole role = mode == MoneyDirection.MONEY_IN ? AccountRole.DEFAULT_PAID_INTO_ACCOUNT
				: AccountRole.DEFAULT_PAID_FROM_ACCOUNT;
		Account2 defaultAccount = session.session.getAccountSettings().getDefaultAccounts().get(role);
		AllocationSpec options = AllocationSpec.createAllocation(session.session, mode);
		// Purchase entries select option index 1 and all other entries select index 0.
		options.setSelectedIndex(be.isPurchase() ? 1 : 0);
		Amount amountDue = be.getAmountDue();
		// The sign convention comes from the option's creditSide flag, and the same flag decides
		// below whether the amount is pre-allocated.
		String formattedAmount = Formats.formatAmount(amountDue, options.getFormConfig().creditSide);
		Map alloc = new HashMap();
		// The whole amount is pre-allocated only when its sign matches the direction
		boolean autoAllocate = !amountDue.isZero() && amountDue.isNegative() == options.getFormConfig().creditSide;
		if (autoAllocate) {
			alloc.put(be, formattedAmount);
		}
		String number = be.getContact().getCode();
		Job job = be.getJob();
		PaymentEditor dialog = build(session, mode, alloc, number, options.formatPrompt(number),
				job, options, defaultAccount);
		// This repeats the pre-allocated amount in the total field, because build left that field
		// empty.
		if (autoAllocate) {
			dialog.setAmountText(formattedAmount);
		}
		return dialog;
	}

	public static PaymentEditor fromPayment(DialogContext session, Invoice pmt) {
		MoneyDirection direction = pmt.isMoneyIn() ? MoneyDirection.MONEY_IN : MoneyDirection.MONEY_OUT;
		// The editor starts blank, so a fresh reference number and the default date are drawn
		// before the payment's own fields are copied in.
		PaymentEditor dlg = createForMode(session, direction);
		dlg.getCustomerLookup().setText(pmt.getContact().getCode());
		dlg.getLinkedAccount().setText(pmt.getPurchaseAccount().getName());
		dlg.getTypeModel().setSelectedItem(paymentKind(pmt));
		// The total is formatted with the opposite of creditSide, which is the reverse of the
		// convention used in fromBankEntry.
		dlg.setAmountText(Formats.formatAmount(pmt.getTotal(), !dlg.transaction.getFormConfig().creditSide));
		return dlg;
	}

	/**
	 * An adjustment always makes it an advance payment. Otherwise a customer paying in is an
	 * invoice payment and a customer paid out is a refund, and every other contact type works the
	 * other way round.
	 */
	private static PaymentType paymentKind(Invoice pmt) {
		if (pmt.hasAdjustment()) {
			return PaymentType.ADVANCE_PAYMENT;
		}
		if (pmt.getContact().getType() == ContactType.CUSTOMER) {
			if (pmt.isMoneyIn()) {
				return PaymentType.INVOICE_PAYMENT;
			}
			return PaymentType.CUSTOMER_REFUND;
		} else {
			if (pmt.isMoneyIn()) {
				return PaymentType.SUPPLIER_REFUND;
			}
			return PaymentType.INVOICE_PAYMENT;
		}
	}

	/**
	 * These two paths go straight to PaymentEditor constructors, so no reference number, date or
	 * default account is drawn here.
	 */
	public static PaymentEditor createForCreditNote(DialogContext session, CreditNote creditNote) {
		return new PaymentEditor(session, creditNote);
	}

	public static PaymentEditor fromPaymentNew(DialogContext session, Invoice pmt) {
		return new PaymentEditor(session, pmt);
	}

	/**
	 * Uses the ALLOC_CREDIT reference period and passes no default account. The amount due is
	 * filled in at once, signed by the contact type's payable flag, and the name reads "Settle
	 * credit from invoice" followed by the entry's number.
	 */
	public static PaymentEditor settleCredit(DialogContext session, InvoiceTransaction be) {
		String ref = session.session.getReferenceNumbers().next(ReportPeriod.ALLOC_CREDIT);
		String description = be.getContact().getCode();
		Amount amountDue = be.getAmountDue();
		boolean positive = be.getContact().getType().payable;
		String formattedAmount = Formats.formatAmount(amountDue, positive);
		Job job = be.getJob();
		AllocationSpec options = AllocationSpec.createCreditAllocation(session.session, be);
		Map allocations = new HashMap();
		SimpleDate date = session.session.getEntryDefaults().getDate();
		String formatDate = Formats.formatDate(date);
		PaymentEditor dlg = new PaymentEditor(session, description, ref, formatDate, formattedAmount, null,
				"Settle credit from invoice " + be.getNumber(), options, true, allocations, false,
				job, "");
		return dlg;
	}
}
