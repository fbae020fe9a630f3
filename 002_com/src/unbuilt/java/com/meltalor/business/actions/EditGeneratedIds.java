package com.meltalor.business.actions;

import com.meltalor.business.BusinessDocument;
import com.meltalor.business.DocumentNumbering;
import com.meltalor.business.ReportPeriod;
import com.meltalor.business.dto.Messages;
import com.meltalor.util.Clock;
import com.meltalor.util.ChangeListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Edit record numbering.
 */
public class EditGeneratedIds extends Action2 {

	/**
	 * Comes from the reversal argument, copied, not from the DocumentNumbering parameter named
	 * original.
	 */
	final NumberingSettings original;
	/**
	 * Read from the DocumentNumbering: its prefix is stored as the format and its counter as the
	 * next number.
	 */
	NumberingSettings edited;
	
	public EditGeneratedIds(DocumentNumbering original, NumberingSettings reversal, 
			String description, Date actionDate)
	{
		super(description, actionDate);
		// Copying means later changes to the caller's reversal object do not alter this action.
		this.original = new NumberingSettings(reversal);
		this.edited = new NumberingSettings();
		for (ReportPeriod t : ReportPeriod.all()) {
			edited.setFormat(t, original.getPrefix(t));
			edited.setNextNumber(t, original.getCounter(t));
		}
		// Throws IllegalArgumentException unless both sets have a valid format and a positive next
		// number for every type.
		validate();
	}
	
	/**
	 * From DTO
	 */
	private EditGeneratedIds(Date date, String description,
		NumberingSettings edited, NumberingSettings original) {
		super(description, date);
		this.original = original;
		this.edited = edited;
		validate();
	}
	
	private void validate() {
		original.validate();
		edited.validate();
	}

	@Override
	public Object runAction(BusinessDocument d, ChangeListener n) {
		// runAction writes the original set into the document, and apply writes the edited set.
		applySettings(d, original);
		return null;
	}

	/**
	 * Sets the counter and then the prefix for every DocumentType, so the whole numbering is
	 * replaced, not only changed types.
	 */
	private void applySettings(BusinessDocument d, NumberingSettings settings) {
		for (ReportPeriod t : ReportPeriod.all()) {
			d.rules.setCounter(t, settings.getNextNumber(t));
			d.rules.setPrefix(t, settings.getFormat(t));
		}
	}

	@Override
	public void apply(BusinessDocument d, ChangeListener n) {
		applySettings(d, edited);
	}

	@Override
	public boolean isNoOp() {
		// True when every type's next number and format match in both sets.
		return edited.equals(original);
	}

	@Override
	public List getEntries() {
		List result = new ArrayList();
		
		// Each entry passes the edited value first and the original second. The ten types are
		// listed in the same order for numbers and for formats.
		result.add(entry(Messages.get("Next Invoice Number"), 
				Integer.toString(edited.getNextNumber(ReportPeriod.SALES_INVOICE)), 
				Integer.toString(original.getNextNumber(ReportPeriod.SALES_INVOICE))));
		result.add(entry(Messages.get("Next Credit Note Number"), 
				Integer.toString(edited.getNextNumber(ReportPeriod.SALES_CREDIT_NOTE)), 
				Integer.toString(original.getNextNumber(ReportPeriod.SALES_CREDIT_NOTE))));
		result.add(entry(Messages.get("Next Purchase Invoice Number"), 
				Integer.toString(edited.getNextNumber(ReportPeriod.PURCHASE_INVOICE)), 
				Integer.toString(original.getNextNumber(ReportPeriod.PURCHASE_INVOICE))));
		result.add(entry(Messages.get("Next Purchase Credit Note Number"), 
				Integer.toString(edited.getNextNumber(ReportPeriod.PURCHASE_CREDIT_NOTE)), 
				Integer.toString(original.getNextNumber(ReportPeriod.PURCHASE_CREDIT_NOTE))));
		result.add(entry(Messages.get("Next Quote Number"), 
				Integer.toString(edited.getNextNumber(ReportPeriod.QUOTE)), 
				Integer.toString(original.getNextNumber(ReportPeriod.QUOTE))));
		result.add(entry(Messages.get("Next Purchase Order Number"), 
				Integer.toString(edited.getNextNumber(ReportPeriod.PURCHASE_ORDER)), 
				Integer.toString(original.getNextNumber(ReportPeriod.PURCHASE_ORDER))));
		result.add(entry(Messages.get("Next Money Received Number"), 
				Integer.toString(edited.getNextNumber(ReportPeriod.MONEY_IN)), 
				Integer.toString(original.getNextNumber(ReportPeriod.MONEY_IN))));
		result.add(entry(Messages.get("Next Money Paid Out Number"), 
				Integer.toString(edited.getNextNumber(ReportPeriod.MONEY_OUT)), 
				Integer.toString(original.getNextNumber(ReportPeriod.MONEY_OUT))));
		result.add(entry(Messages.get("Next Allocate Credit Number"), 
				Integer.toString(edited.getNextNumber(ReportPeriod.ALLOC_CREDIT)), 
				Integer.toString(original.getNextNumber(ReportPeriod.ALLOC_CREDIT))));
		result.add(entry(Messages.get("Next General Transaction Number"), 
				Integer.toString(edited.getNextNumber(ReportPeriod.GENERAL_TXN)), 
				Integer.toString(original.getNextNumber(ReportPeriod.GENERAL_TXN))));
		
		result.add(entry(Messages.get("Invoice Format"), 
				edited.getFormat(ReportPeriod.SALES_INVOICE), 
				original.getFormat(ReportPeriod.SALES_INVOICE)));
		result.add(entry(Messages.get("Credit Note Format"), 
				edited.getFormat(ReportPeriod.SALES_CREDIT_NOTE), 
				original.getFormat(ReportPeriod.SALES_CREDIT_NOTE)));
		result.add(entry(Messages.get("Purchase Invoice Format"), 
				edited.getFormat(ReportPeriod.PURCHASE_INVOICE), 
				original.getFormat(ReportPeriod.PURCHASE_INVOICE)));
		result.add(entry(Messages.get("Purchase Credit Note Format"), 
				edited.getFormat(ReportPeriod.PURCHASE_CREDIT_NOTE), 
				original.getFormat(ReportPeriod.PURCHASE_CREDIT_NOTE)));
		result.add(entry(Messages.get("Quote Format"), 
				edited.getFormat(ReportPeriod.QUOTE), 
				original.getFormat(ReportPeriod.QUOTE)));
		result.add(entry(Messages.get("Purchase Order Format"), 
				edited.getFormat(ReportPeriod.PURCHASE_ORDER), 
				original.getFormat(ReportPeriod.PURCHASE_ORDER)));
		result.add(entry(Messages.get("Money Received Format"), 
				edited.getFormat(ReportPeriod.MONEY_IN), 
				original.getFormat(ReportPeriod.MONEY_IN)));
		result.add(entry(Messages.get("Money Paid Out Format"), 
				edited.getFormat(ReportPeriod.MONEY_OUT), 
				original.getFormat(ReportPeriod.MONEY_OUT)));
		result.add(entry(Messages.get("Allocate Credit Format"), 
				edited.getFormat(ReportPeriod.ALLOC_CREDIT), 
				original.getFormat(ReportPeriod.ALLOC_CREDIT)));
		result.add(entry(Messages.get("General Transaction Format"), 
				edited.getFormat(ReportPeriod.GENERAL_TXN), 
				original.getFormat(ReportPeriod.GENERAL_TXN)));
		
		return result;
	}

	public static EditGeneratedIds create(DocumentNumbering original, 
		NumberingSettings originalCopy, String description)
	{
		// The action date is the clock time at creation.
		return new EditGeneratedIds(original, originalCopy, description, Clock.now());
	}

	@Override
	public String getTitle() {
		return "Edit Generated IDs";
	}

	@Override
	public String getLabel() {
		return "Edited Generated IDs";
	}
	
}
