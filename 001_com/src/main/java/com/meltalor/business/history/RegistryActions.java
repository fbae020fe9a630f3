package com.meltalor.business.history;

import com.meltalor.business.VatReturnData;
import com.meltalor.business.VatReturnRegistry;
import com.meltalor.util.Clock;

import java.util.Map;
import java.util.Set;

public class RegistryActions {

	private final Workspace workspace;
	private final VatReturnRegistry errors;

	public RegistryActions(Workspace workspace)
	{
		this.errors = workspace.getModel().preferences;
		this.workspace = workspace;
	}
	
	public void store(String tax, VatReturnData data)
	{
		// Overwrites any date the caller set. EntryStore rejects data without a date.
		data.date = Clock.now();
		EntryStore store = new EntryStore(tax, data);
		workspace.execute(store, new EntryStoreSerializer());
	}
	
	public Set getItems()
	{
		Map errorsByYear = errors.getRegistry();
		// Returns null when there is no entry for the submission's year.
		Set forYear = (Set) errorsByYear.get(workspace.getModel().getVatSubmission().year);
		return forYear;
	}

	// Names that the VAT return screens call.
	public Set getKeys()
	{
		return getItems();
	}

	public Set getAll()
	{
		return getItems();
	}
}
