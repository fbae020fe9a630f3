/*
 * Builds lookup items from invoice-line descriptions. collectEntries walks the transactions in
 * SortedList order and keeps Document2 entries whose account usage matches getPartyType. Each
 * usable line is stored under its lower-cased description, and the first line for a key wins.
 * getItems turns the kept lines into LookupItems named by description and sorts them with
 * NameComparator.
 */
package com.meltalor.ui;

import com.meltalor.business.Document2;
import com.meltalor.business.InvoiceLine;
import com.meltalor.business.PartyType;
import com.meltalor.business.Transaction2;
import com.meltalor.business.model.AccountSettings;
import com.meltalor.util.SortedList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public abstract class LineCollectionLookup extends LookupBase
{
	public LineCollectionLookup(AccountSettings schedule, String partyField)
	{
		super(schedule, partyField);
	}

	public List getItems()
	{
		List result = new ArrayList();
		Map tree = collectEntries();
		for(LineEntry entry : (Collection<LineEntry>)tree.values())
		{
			InvoiceLine line = entry.getLine(true);
			result.add(new LookupItem(line.getDescription(), "", null));
		}
		
		Collections.sort(result, new NameComparator(this));
		return result;
	}

	protected Map collectEntries()
	{
		Map tree = new HashMap();
		Iterable transactions = getSettings().getDocuments().getTransactions();
		// The order matters because only the first line for each description is kept, so
		// SortedList order decides which one.
		for(Transaction2 entry : (Iterable<Transaction2>)new SortedList(transactions))
			if(entry instanceof Document2)
				collectFromDocument(tree, (Document2)entry);

		return tree;
	}

	private void collectFromDocument(Map tree, Document2 document)
	{
		// isIncluded is passed to LineEntry as its copy flag, so lines from included documents are
		// stored as copies.
		boolean traded = document.isIncluded();
		if(document.getAccount().getUsage() != getPartyType())
			return;
		
		for(InvoiceLine line : (List<InvoiceLine>)document.getLines())
			addLine(tree, line, traded);
	}

	private void addLine(Map tree, InvoiceLine line, boolean traded)
	{
		if(line.isCisLabour())
			return;
		
		if(isUnrecognised(line))
			return;
		
		String description = line.getDescription();
		if(description.length() == 0)
			return;

		// Example: 'Paint' and then 'PAINT' both key to 'paint', so only the first is kept and it
		// is listed as 'Paint'.
		description = description.toLowerCase(Locale.ENGLISH);
		if(!tree.containsKey(description))
			tree.put(description, new LineEntry(line, traded));
	}

	private boolean isUnrecognised(InvoiceLine line)
	{
		// The set is checked with the description as written, before it is lower-cased.
		return !getSettings().getDescriptions().contains(line.getDescription());
	}

	protected abstract PartyType getPartyType();
}
