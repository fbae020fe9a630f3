/*
 * Records a change to numbering as two NumberingSettings: original, copied from the settings
 * passed in, and edited, read from a DocumentNumbering's prefixes and counters at construction.
 * Both constructors validate both sets, so an invalid setting stops the action being built.
 * runAction writes original into the document's rules and apply writes edited, both through
 * applySettings. isNoOp and getEntries compare the two sets to skip or display the change.
 */
package com.meltalor.business.actions;

import com.meltalor.business.BusinessDocument;
import com.meltalor.business.DocumentNumbering;
import com.meltalor.business.DocumentType;
import com.meltalor.business.dto.Messages;
import com.meltalor.util.AppClock;
import com.meltalor.util.NotifierMap;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Edit record numbering.
 */
public class EditGeneratedIds extends Action2 {

	/**
	 * The public constructor copies this from the caller's settings, so later changes to that
	 * argument do not alter this action.
	 */
	final NumberingSettings original;
	NumberingSettings edited;
	
	public EditGeneratedIds(DocumentNumbering original, NumberingSettings reversal, 
			String description, Date actionDate)
	{
		super(description, actionDate);
		this.original = new NumberingSettings(reversal);
		this.edited = new NumberingSettings();
		// For each document type the prefix becomes the format and the counter the next number; a
		// counter below 1 or an invalid prefix makes validate throw below.
		for (DocumentType t : DocumentType.all()) {
			edited.setFormat(t, original.getPrefix(t));
			edited.setNextNumber(t, original.getCounter(t));
		}
		// Runs only after both sets are filled, since validate reads every entry.
		validate();
	}
	
	/**
	 * From DTO
	 */
	private EditGeneratedIds(Date date, String description,
		NumberingSettings edited, NumberingSettings original) {
		super(description, date);
		// Keeps the given objects as they are, without copying, unlike the public constructor.
		this.original = original;
		this.edited = edited;
		validate();
	}
	
	/**
	 * Checks original before edited, so a failure in original is reported first.
	 */
	private void validate() {
		original.validate();
		edited.validate();
	}

	/**
	 * Writes the original settings into the document and returns null as its result.
	 */
	@Override
	public Object runAction(BusinessDocument d, NotifierMap n) {
		applySettings(d, original);
		return null;
	}

	/**
	 * For each document type sets the counter and then the prefix on d.rules from the given
	 * settings.
	 */
	private void applySettings(BusinessDocument d, NumberingSettings settings) {
		for (DocumentType t : DocumentType.all()) {
			d.rules.setCounter(t, settings.getNextNumber(t));
			d.rules.setPrefix(t, settings.getFormat(t));
		}
	}

	/**
	 * Writes the edited settings into the document, the opposite set from runAction.
	 */
	@Override
	public void apply(BusinessDocument d, NotifierMap n) {
		applySettings(d, edited);
	}

	/**
	 * True when every number and format matches between the two sets, via
	 * NumberingSettings.equals.
	 */
	@Override
	public boolean isNoOp() {
		return edited.equals(original);
	}

	/**
	 * Builds ten number rows then ten format rows in a fixed type order; each row gets a
	 * translated label, the edited value, then the original value.
	 */
	@Override
	public List getEntries() {
		List result = new ArrayList();
		
		// Numbers become text with Integer.toString; the format rows further down pass their
		// strings unchanged.
		result.add(entry(Messages.get("Next Invoice Number"), 
				Integer.toString(edited.getNextNumber(DocumentType.SALES_INVOICE)), 
				Integer.toString(original.getNextNumber(DocumentType.SALES_INVOICE))));
		result.add(entry(Messages.get("Next Credit Note Number"), 
				Integer.toString(edited.getNextNumber(DocumentType.SALES_CREDIT_NOTE)), 
				Integer.toString(original.getNextNumber(DocumentType.SALES_CREDIT_NOTE))));
		result.add(entry(Messages.get("Next Purchase Invoice Number"), 
				Integer.toString(edited.getNextNumber(DocumentType.PURCHASE_INVOICE)), 
				Integer.toString(original.getNextNumber(DocumentType.PURCHASE_INVOICE))));
		result.add(entry(Messages.get("Next Purchase Credit Note Number"), 
				Integer.toString(edited.getNextNumber(DocumentType.PURCHASE_CREDIT_NOTE)), 
				Integer.toString(original.getNextNumber(DocumentType.PURCHASE_CREDIT_NOTE))));
		result.add(entry(Messages.get("Next Quote Number"), 
				Integer.toString(edited.getNextNumber(DocumentType.QUOTE)), 
				Integer.toString(original.getNextNumber(DocumentType.QUOTE))));
		result.add(entry(Messages.get("Next Purchase Order Number"), 
				Integer.toString(edited.getNextNumber(DocumentType.PURCHASE_ORDER)), 
				Integer.toString(original.getNextNumber(DocumentType.PURCHASE_ORDER))));
		result.add(entry(Messages.get("Next Money Received Number"), 
				Integer.toString(edited.getNextNumber(DocumentType.MONEY_IN)), 
				Integer.toString(original.getNextNumber(DocumentType.MONEY_IN))));
		result.add(entry(Messages.get("Next Money Paid Out Number"), 
				Integer.toString(edited.getNextNumber(DocumentType.MONEY_OUT)), 
				Integer.toString(original.getNextNumber(DocumentType.MONEY_OUT))));
		result.add(entry(Messages.get("Next Allocate Credit Number"), 
				Integer.toString(edited.getNextNumber(DocumentType.ALLOC_CREDIT)), 
				Integer.toString(original.getNextNumber(DocumentType.ALLOC_CREDIT))));
		result.add(entry(Messages.get("Next General Transaction Number"), 
				Integer.toString(edited.getNextNumber(DocumentType.GENERAL_TXN)), 
				Integer.toString(original.getNextNumber(DocumentType.GENERAL_TXN))));
		
		result.add(entry(Messages.get("Invoice Format"), 
				edited.getFormat(DocumentType.SALES_INVOICE), 
				original.getFormat(DocumentType.SALES_INVOICE)));
		result.add(entry(Messages.get("Credit Note Format"), 
				edited.getFormat(DocumentType.SALES_CREDIT_NOTE), 
				original.getFormat(DocumentType.SALES_CREDIT_NOTE)));
		result.add(entry(Messages.get("Purchase Invoice Format"), 
				edited.getFormat(DocumentType.PURCHASE_INVOICE), 
				original.getFormat(DocumentType.PURCHASE_INVOICE)));
		result.add(entry(Messages.get("Purchase Credit Note Format"), 
				edited.getFormat(DocumentType.PURCHASE_CREDIT_NOTE), 
				original.getFormat(DocumentType.PURCHASE_CREDIT_NOTE)));
		result.add(entry(Messages.get("Quote Format"), 
				edited.getFormat(DocumentType.QUOTE), 
				original.getFormat(DocumentType.QUOTE)));
		result.add(entry(Messages.get("Purchase Order Format"), 
				edited.getFormat(DocumentType.PURCHASE_ORDER), 
				original.getFormat(DocumentType.PURCHASE_ORDER)));
		result.add(entry(Messages.get("Money Received Format"), 
				edited.getFormat(DocumentType.MONEY_IN), 
				original.getFormat(DocumentType.MONEY_IN)));
		result.add(entry(Messages.get("Money Paid Out Format"), 
				edited.getFormat(DocumentType.MONEY_OUT), 
				original.getFormat(DocumentType.MONEY_OUT)));
		result.add(entry(Messages.get("Allocate Credit Format"), 
				edited.getFormat(DocumentType.ALLOC_CREDIT), 
				original.getFormat(DocumentType.ALLOC_CREDIT)));
		result.add(entry(Messages.get("General Transaction Format"), 
				edited.getFormat(DocumentType.GENERAL_TXN), 
				original.getFormat(DocumentType.GENERAL_TXN)));
		
		return result;
	}

	/**
	 * Stamps the action with the current time from AppClock, passing originalCopy on to be copied
	 * again by the constructor.
	 */
	public static EditGeneratedIds create(DocumentNumbering original, 
		NumberingSettings originalCopy, String description)
	{
		return new EditGeneratedIds(original, originalCopy, description, AppClock.now());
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
