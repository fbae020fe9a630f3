package com.meltalor.allocation;

import com.meltalor.business.InvoiceTransaction;
import com.meltalor.business.accounts.Amount;
import com.meltalor.ui.Formats;

import org.apache.commons.lang.Validate;

/**
 * One transaction's allocation. Its state lives in the parent's values map, so rows are cheap to
 * rebuild and equal when they share the same transaction object.
 */
public class AllocationRow
{
	public final InvoiceTransaction item;
	
	final AllocationModel parent;

	public AllocationRow (AllocationModel model, InvoiceTransaction item)
	{
		this.parent = model;
		Validate.notNull (item);
		this.item = item;
	}
	
	private void storeAmount (String text)
	{
		Validate.notNull (text);
		parent.values.put (item, text);
	}

	public String getAmount ()
	{
		String existing = (String) parent.values.get (item);
		// A missing entry and "" both mean unselected.
		return (existing == null) ? "" : existing;
	}

	public String getReferenceLabel ()
	{
		String ref = item.getDescription2 ();
		// An empty reference gives null rather than a label.
		if (ref.equals ("")) {
			return null;
		}
		
		return item.getContact ().getType ().label + " Ref: " + ref;
	}
	
	public boolean isSelected ()
	{
		return ! getAmount ().equals ("");
	}
	
	public String getDateText ()
	{
		return Formats.formatDate (item.getDate ());
	}
	
	public String getReference ()
	{
		return item.getNumber ();
	}

	public String getOpenAmountText ()
	{
		Amount openAmount = item.getOpenAmount ();
		return Formats.formatAmount (openAmount, openAmount.isCredit ());
	}

	public String getRemainingText ()
	{
		// Open amount minus what the spec already allocates to this item.
		Amount allocated = parent.spec.getAmount (item);
		return Formats.formatAmount (item.getOpenAmount ().subtract (allocated), parent.spec.getFormConfig ().creditSide);
	}

	public String getAllocationText ()
	{
		return Formats.formatAmount (getPendingAmount (), parent.spec.getFormConfig ().creditSide);
	}

	final Amount getPendingAmount ()
	{
		// The spec's amount for this item less the amount typed in this row.
		return parent.spec.getAmount (item).subtract (parent.parseAmount (getAmount (), parent.spec.getFormConfig ().creditSide));
	}

	public void setSelected (boolean b)
	{
		// No change means nothing is stored and no change notification is sent.
		if (isSelected () == b) {
			return;
		}
		
		if (b) {
			String bestFit = Formats.formatAmount (computeSelectedAmount (), parent.spec.getFormConfig ().creditSide);
			storeAmount (bestFit);
			
			if (parent.amountField.getValue ().equals ("")) {
				parent.amountField.setValue (bestFit);		// if the source amount is blank, fill it with this row's amount
			}
		} else {
			storeAmount ("");
		}

		parent.notifyChanged ();
	}

	/**
	 * Suggested amount when a row is ticked: the item's settlement, cut down to what the source
	 * amount leaves unallocated. Amounts are debit positive, so a credit form's figures are
	 * negative. With source 100 and 60 allocated, a settlement of 30 gives 30, one of 50 gives 40
	 * and one on the other side gives 40. If the source doesn't parse, or nothing is left on the
	 * form's side, the settlement is used unchanged.
	 */
	private Amount computeSelectedAmount ()
	{
		Amount sourceAmount = parent.getSourceAmount ();
		Amount settlement = parent.spec.getAmount (item);
		Amount base = settlement;
		
		if (sourceAmount != null) {
			Amount remainingAmount = sourceAmount.subtract (parent.getTotalAllocated ());
			if (! parent.spec.getFormConfig ().creditSide) {
				if (remainingAmount.isPositive ())
				{
					if (settlement.isPositive ()) {
						base = Amount.min (settlement, remainingAmount);
					} else {
						base = remainingAmount;
					}
				}
			} else {
				if (remainingAmount.isNegative ()) {
					if (settlement.isNegative ()) {
						base = Amount.max (settlement, remainingAmount);
					} else {
						base = remainingAmount;
					}
				}
			}
		}
		
		return base;
	}

	public void setAmount (String text)
	{
		storeAmount (Formats.normalizeAmount (text));
		parent.notifyChanged ();
	}

	@Override
	public boolean equals (Object obj)
	{
		if (obj instanceof AllocationRow) {
			AllocationRow other = (AllocationRow) obj;
			return item == other.item;
		}
		
		return false;
	}
	
	@Override
	public int hashCode ()
	{
		return item.hashCode ();
	}
}
