/*
 * Builds the allocation action for one amount in a workspace. Every public build method first
 * checks the closed flag and returns an InvalidActionResult carrying message when it is set.
 * Otherwise it returns a DocumentEntry whose account getAccount picks from the sign of the amount.
 * The default and general-payment builds also attach a tax rate and VAT treatment that depend on
 * whether the business is VAT registered. The bank builds attach neither.
 */
package com.meltalor.allocation;

import com.meltalor.business.AccountRole;
import com.meltalor.business.TaxRate;
import com.meltalor.business.TaxRates;
import com.meltalor.business.VatTreatment;
import com.meltalor.business.accounts.Account;
import com.meltalor.business.accounts.Amount;
import com.meltalor.business.history.Workspace;
import app.date.SimpleDate;

public class ActionBuilder
{
	private Workspace business;
	private SimpleDate date;
	private Amount amount;
	/**
	 * While true, every build method returns an InvalidActionResult built from message instead of
	 * a DocumentEntry.
	 */
	private boolean closed;
	private StringBuilder message;
	
	public ActionBuilder(Workspace business, SimpleDate date,Amount amount)
	{
		this.business=business;
		this.date=date;
		this.amount=amount;
	}
	
	public ActionEntry buildDefault()
	{
		if (closed==false)
		{
			Account account=this.getAccount();
			String text=this.defaultText();
			TaxRate rate=resolveRate();
			VatTreatment entry=resolveEntry();

			// A sale or a receipt becomes SIMPLE_INCOME, and anything else becomes SIMPLE_EXPENSE.
			if (amount.isSale() || amount.isReceipt())
			{
				return new DocumentEntry(account, text,  rate, entry, ActionType.SIMPLE_INCOME);
			}
			else
			{
				return new DocumentEntry(account, text, rate, entry, ActionType.SIMPLE_EXPENSE);
			}
		}
		else
		{
			return(new InvalidActionResult(message.toString()));
		}
	}
	
	public ActionEntry buildBankTransfer()
	{
		if (closed==false)
		{
			Account account=this.getAccount();
			// Bank moves carry empty text and a null rate and treatment, since no VAT applies to
			// them.
			return new DocumentEntry(account, "", null, null, ActionType.BANK_TRANSFER);
		}
		else
		{
			return(new InvalidActionResult(message.toString()));
		}
	}
	
	public ActionEntry buildBankWithdrawal()
	{
		if (closed==false)
		{
			Account account=this.getAccount();
			return new DocumentEntry(account, "", null, null, ActionType.BANK_WITHDRAWAL);
		}
		else
		{
			return(new InvalidActionResult(message.toString()));
		}
	}
	
	public ActionEntry buildBankDeposit()
	{
		if (closed==false)
		{
			Account account=this.getAccount();
			return new DocumentEntry(account, "", null, null, ActionType.BANK_DEPOSIT);
		}
		else
		{
			return(new InvalidActionResult(message.toString()));
		}
	}
	
	public ActionEntry buildGeneralPayment()
	{
		if (closed==false)
		{
			Account account=this.getAccount();
			String text=this.defaultText();
			TaxRate rate=resolveRate();
			VatTreatment entry=resolveEntry();
			return new DocumentEntry(account, text, rate, entry, ActionType.GENERAL_PAYMENT);
		}
		else
		{
			return(new InvalidActionResult(message.toString()));
		}
	}
	/**
	 * Amount.ZERO is treated as a sale, so a zero amount gets a sale treatment rather than a
	 * purchase treatment. Both use the business default rate.
	 */
	private VatTreatment resolveEntry()
	{
		VatTreatment entry;
		if (business.details().current().isVatRegistered())
		{
			TaxRate rate = business.details().defaultRate();
			if (amount.isSale() || amount.equals(Amount.ZERO))
			{
				entry=VatTreatment.sale(rate);
			}
			else
			{
				entry=VatTreatment.purchase(rate);
			}
		}
		else
		{
			entry=VatTreatment.none();
		}
		return entry;
	}
	/**
	 * Non-registered businesses get the zero rate; registered ones get the standard rate from
	 * TaxRates, not the business default rate used by resolveEntry.
	 */
	private TaxRate resolveRate()
	{
		TaxRate rate;
		if (business.details().current().isVatRegistered())
		{
			rate=TaxRates.getStandardRate();
		}
		else
		{
			rate=TaxRate.zero();
		}
		return rate;
	}
	private String defaultText()
	{
		return "";
	}
	/**
	 * Only isSale is checked: sales map to the default invoice income account, and every other
	 * amount maps to the supplier-balance expense account.
	 */
	public Account getAccount()
	{
		if (amount.isSale())
		{
			return business.accountBook().roles().get(AccountRole.DEFAULT_INCOME_FOR_INVOICES);
		}
		else
		{
			return business.accountBook().roles().get(AccountRole.DEFAULT_EXPENSE_FOR_SUPPLIER_BALANCE);
		}
	}
}
