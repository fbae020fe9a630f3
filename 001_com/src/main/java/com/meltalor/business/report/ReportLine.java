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
	public final SimpleDate dateRange;
	
	public ReportLine(Account2 allocation, HmrcCategory code, Document source, Amount amount, Amount allowedAmount, SimpleDate dateRange) {
		this.allocation = allocation;
		this.code = code;
		this.source = source;
		this.amount = amount;
		this.allowedAmount = allowedAmount;
		this.dateRange = dateRange;
		// A null allocation is accepted only for invoice sources, because resolveCode casts the
		// source to InvoiceBase. Anything else throws IllegalArgumentException.
		if (allocation == null) {
			Validate.isTrue(source instanceof InvoiceBase);
		}
	}
}
