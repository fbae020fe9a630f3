package com.meltalor.business.report;

import com.meltalor.business.Document;
import com.meltalor.business.InvoiceBase;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.Amount;
import com.meltalor.network.hmrc.HmrcCategory;
import app.date.SimpleDate;

import org.apache.commons.lang.Validate;

public class ReportLine {

	public final Account2 allocation;
	public final HmrcCategory code;
	public final Document source;
	
	public final Amount amount;
	public final Amount allowedAmount;
	public final SimpleDate date;
	
	public ReportLine(Account2 account, HmrcCategory code, Document source, Amount amount, Amount allowedAmount, SimpleDate date) {
		this.allocation = account;
		this.code = code;
		this.source = source;
		this.amount = amount;
		this.allowedAmount = allowedAmount;
		this.date = date;
		// A null account is accepted only for invoice sources, because resolveCode casts the
		// source to InvoiceBase. Anything else throws IllegalArgumentException.
		if (account == null) {
			Validate.isTrue(source instanceof InvoiceBase);
		}
	}
}
