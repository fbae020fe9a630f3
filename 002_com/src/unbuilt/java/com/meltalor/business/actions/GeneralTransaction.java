/*
 * Records an edit to an existing transaction as two TransactionData values: original, taken from
 * the transaction, and edited, built from the new date, number, reference, items, budget and notes
 * with the transaction's own category and kind. runAction goes through postTo, which looks the
 * transaction up by original.id and updates it with the edited values; apply does the same lookup
 * and writes the original values back. Both constructors end with validate, which requires the two
 * categories to match.
 */
package com.meltalor.business.actions;

import com.meltalor.business.Budget;
import com.meltalor.business.BusinessDocument;
import com.meltalor.business.dto.RowItem;
import com.meltalor.business.dto.TransactionData;
import com.meltalor.business.model.Amount;
import com.meltalor.business.model.Item;
import com.meltalor.util.NotifierMap;
import com.meltalor.util.ObjectUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.date.SimpleDate;

import org.apache.commons.lang.Validate;

/**
 * General transaction action. for editing an existing general transaction
 */
public class GeneralTransaction extends Action2 {

	final TransactionData original;
	final TransactionData edited;
	
	public GeneralTransaction(
			com.meltalor.business.Transaction originalTransaction,
			List items, 
			SimpleDate invoiceDate,
			String invoiceNumber,
			String reference,
			Budget budget,
			String notes,
			String description,
			Date date)
	{
		super(description, date, true);

		original = new TransactionData(originalTransaction);		
		// Category and kind come from the existing transaction, so only the other fields can
		// differ from original.
		edited = new TransactionData(
				originalTransaction.getCategory(), 
				invoiceDate, 
				invoiceNumber, 
				reference, 
				items,
				originalTransaction.getKind(),
				budget,
				notes);
		
		validate();
	}
	
	/**
	 * Throws IllegalArgumentException when the categories differ; two null categories count as
	 * equal.
	 */
	private void validate() {
		Validate.isTrue(ObjectUtil.equalsNullSafe(original.category, edited.category));
	}

	public com.meltalor.business.Transaction postTo(BusinessDocument d, NotifierMap n) {
		// The lookup uses original.id in both postTo and apply, so both directions update the same
		// stored transaction.
		com.meltalor.business.Transaction t = (com.meltalor.business.Transaction)d.store.findById(original.id);
		d.calculator.update(t, edited.resolveItems(d.session), edited.date, edited.invoiceNumber, edited.reference,
			edited.resolveBudget(d.changeNotifier), edited.notes, n);
		// Always returns null, so runAction also returns null.
		return null;
	}
	
	@Override
	public void apply(BusinessDocument d, NotifierMap n) {
		com.meltalor.business.Transaction t = (com.meltalor.business.Transaction)d.store.findById(original.id);
		d.calculator.update(t, original.resolveItems(d.session), original.date, original.invoiceNumber, original.reference,
			original.resolveBudget(d.changeNotifier), original.notes, n);
	}
	
	public SimpleDate getChangeSet() {
		return minDate(original.date, edited.date);
	}
	
	public static GeneralTransaction create(
		com.meltalor.business.Transaction original, 
		List items, 
		SimpleDate invoiceDate, String invoiceNumber, 
		String reference,
		Budget budget,
		String notes, 
		String description,
		Date date)
	{
		return new GeneralTransaction(
				original,
				items,
				invoiceDate,
				invoiceNumber,
				reference,
				budget,
				notes,
				description,
				date);
	}

	@Override
	public boolean isNoOp() {
		return original.equals(edited);
	}

	@Override
	protected String getEntityDetail() {
		return edited.reference;
	}

	@Override
	protected String getEntityName() {
		return "General Transaction";
	}

	@Override
	public List getEntries() {
		List result = new ArrayList();
		result.add(entry(JournalEntry.REFERENCE, original.reference, edited.reference));
		result.add(entry(JournalEntry.DATE, original.date, edited.date));
		result.add(entry(JournalEntry.INVOICE_NUMBER, original.invoiceNumber, edited.invoiceNumber));
		result.add(entry(JournalEntry.BUDGET, original.getBudgetName(), edited.getBudgetName()));
		result.add(entry(JournalEntry.NOTES, original.notes, edited.notes));
		// Rows run to the longer item list; for example 2 original and 3 edited items give 3
		// pairs, with a null original item and amount in the third.
		int itemCount = Math.max(original.getItems().size(), edited.getItems().size());
		for (int i=0; i<itemCount; ++i) {
			// Each index adds an item row and then an amount row.
			result.add(entry(JournalEntry.itemLabel(i), getOriginalItem(i), getEditedItem(i)));
			result.add(entry(JournalEntry.amountLabel(i), getOriginalValue(i), getEditedValue(i)));
		}
		return result;
	}

	/**
	 * Returns null past the end of the list; the other three getters follow the same rule.
	 */
	private Item getOriginalItem(int i) {
		if (i < original.getItems().size()) {
			return ((RowItem)original.getItems().get(i)).item;
		}
		return null;
	}

	private Item getEditedItem(int i) {
		if (i < edited.getItems().size()) {
			return ((RowItem)edited.getItems().get(i)).item;
		}
		return null;
	}
	
	private Amount getOriginalValue(int i) {
		if (i < original.getItems().size()) {
			return ((RowItem)original.getItems().get(i)).amount;
		}
		return null;
	}

	private Amount getEditedValue(int i) {
		if (i < edited.getItems().size()) {
			return ((RowItem)edited.getItems().get(i)).amount;
		}
		return null;
	}
	
	@Override
	public Object runAction(BusinessDocument d, NotifierMap n) {
		return postTo(d, n);
	}

	/**
	 * From DTO
	 */
	GeneralTransaction(Date date, String description, TransactionData edited,
		TransactionData original, NumberingSnapshot numbering) {
		// Used when reading back from storage; the stored numbering snapshot goes to the
		// superclass and validate runs again on the read data.
		super(description, date, numbering);
		this.edited = edited;
		this.original = original;
		validate();
	}
}
