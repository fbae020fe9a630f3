/*
 * Adds an AccountSettings field to ServiceContext. requireAll puts a non-null check on those
 * settings on top of the inherited checks, and getDocument reads through the settings, so both
 * depend on them being set.
 */
package com.meltalor.ui;

import com.meltalor.business.BusinessDocument;
import com.meltalor.business.model.AccountSettings;
import com.meltalor.network.messaging.MessageChannel;
import com.meltalor.ui.dialog.AccountDialogModel;
import com.meltalor.ui.dialog.BankAccountDialogModel;
import com.meltalor.ui.dialog.CreditTermsDialogModel;
import com.meltalor.ui.dialog.InvoiceDialogModel;
import com.meltalor.ui.dialog.JournalDialogModel;
import com.meltalor.ui.dialog.PartyDialogModel;
import com.meltalor.ui.dialog.PaymentDialogModel;
import com.meltalor.hmrc.vat.PrintParamsDialogModel;
import com.meltalor.hmrc.vat.PrintSelectionModel;
import com.meltalor.ui.dialog.QuoteDialogModel;
import com.meltalor.ui.dialog.ReceiptDialogModel;
import com.meltalor.ui.dialog.SettingsDialogModel;
import com.meltalor.ui.dialog.TransferDialogModel;

import org.apache.commons.lang.Validate;

/**
 * Context handed to dialogs, holding the account settings they work on.
 */
public class DialogContext extends ServiceContext
{
	/**
	 * The constructor does not check this value; a null is caught only by requireAll.
	 */
	public final AccountSettings settings;

	/**
	 * Every argument except settings goes to ServiceContext unchanged.
	 */
	public DialogContext(ContextFactory factory, Dialogs dialogs, DialogRegistry registry, ValueParser parser, AccountSettings settings, boolean useNewBulkQuery, MessageChannel messages, ReportExporter exporter, TaskQueue tasks, boolean failIfAmlBlocked)
	{
		super(factory, dialogs, registry, parser, useNewBulkQuery, messages, exporter, tasks, failIfAmlBlocked);
		this.settings = settings;
	}
	
	/**
	 * Thirteen dialog model classes covering invoices, quotes, accounts, payments, parties,
	 * journals, printing, credit terms, receipts, bank accounts, transfers and settings.
	 */
	static final public Class[] DIALOG_CLASSES =
	{
		InvoiceDialogModel.class,
		QuoteDialogModel.class,
		AccountDialogModel.class,
		PaymentDialogModel.class,
		PartyDialogModel.class,
		JournalDialogModel.class,
		PrintSelectionModel.class,
		CreditTermsDialogModel.class,
		PrintParamsDialogModel.class,
		ReceiptDialogModel.class,
		BankAccountDialogModel.class,
		TransferDialogModel.class,
		SettingsDialogModel.class,
	};
	
	@Override
	public void requireAll(Class ... classes)
	{
		// The inherited check runs first; if it throws, settings is never checked.
		super.requireAll(classes);
		Validate.notNull(this.settings);
	}

	public Dialogs getDialogs()
	{
		return this.dialogs;
	}

	/**
	 * Throws NullPointerException when settings is null.
	 */
	public BusinessDocument getDocument()
	{
		return this.settings.getDocument();
	}
}
