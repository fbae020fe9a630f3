package com.meltalor.business;

import app.date.SimpleDate;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Snapshot of a transaction and its VAT box postings
 * 
 */
public class TransactionSnapshot {

	/**
	 * Postings and linked ids are stored as given, not copied.
	 */
	public TransactionSnapshot(int id, SimpleDate date, String name,
			String key, LinkedList postings, Set linkedIds) {
		
		this.id = id;
		this.date = date;
		this.name = name;
		this.key = key;
		this.postings = postings;
		this.linkedIds = linkedIds;
	}

	public TransactionSnapshot(Document doc) {

		this.id = doc.getSequence();
		this.date = doc.getDate();
		this.name = doc.getReference();
		this.key = doc.getDescription();
		this.postings = new LinkedList();
		this.linkedIds = new HashSet();

		if (doc instanceof InvoiceBase) {
			final InvoiceBase invDoc = (InvoiceBase) doc;
			
			// For invoice-type documents, records the ids of the documents they are allocated
			// against.
			invDoc.getAllocations().forEach(allocation -> linkedIds.add(allocation.invoice.getSequence()));
		}
	}

	public final int id;

	public final SimpleDate date;

	public final String name;

	public final String key;

	public final LinkedList postings;
			
	/**
	 * The IDs of transactions the underlying document is linked to depending on its type, e.g. allocated to
	 * 
	 */
	public final Set linkedIds;

	/**
	 * return postings with negated amounts
	 */
	public LinkedList negatedPostings() {

		LinkedList negated = new LinkedList();

		this.postings.stream().forEachOrdered( p -> {
			negated.add(((BoxAmount) p).negated());
		});

		return negated;
	}

	/**
	 * copy the transaction and reverse all postings
	 */
	public TransactionSnapshot copy() {
		// The copy shares linkedIds with this snapshot. Only the postings are new.
		return new TransactionSnapshot(this.id, this.date, this.name,
				this.key, this.negatedPostings(), this.linkedIds);
	}

	/**
	 * remove posting pairs which have exactly reversed amounts - mutates this
	 * transaction
	 */
	public void cancelOffsetting() {
		
		// Each pass removes the head posting and at most one exact opposite, so box 1 +50 and box
		// 1 -50 in the same period both go. Unmatched postings come back in their original order.
		List removed = new LinkedList();
		
		while(postings.isEmpty() == false){
			// traverse in order
			final Iterator it = this.postings.iterator();
			
			BoxAmount posting = (BoxAmount) it.next();
			
			it.remove();
			
			if(!removeMatching(this.postings, posting.negated())){

				// keep unmatched postings aside
				removed.add(posting);
			}
		}

		// add any which had no matches
		this.postings.addAll(removed);
	}

	/**
	 * Removes only the first match, so two +50 postings against one -50 leave one +50.
	 */
	private boolean removeMatching(List entries, BoxAmount toFind) {

		for (Iterator it = entries.iterator(); it.hasNext();) {
			final BoxAmount entry = (BoxAmount) it.next();
			
			if(entry.matches(toFind)){
				it.remove();
				return true;
			}
		}
		
		return false;
	}

	public LinkedList copyEntries() {
		return negatedPostings();
	}

	public void consolidate() {
		cancelOffsetting();
	}
}
