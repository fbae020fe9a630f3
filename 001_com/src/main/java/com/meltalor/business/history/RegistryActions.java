/*
 * Stores and lists VAT returns. Stores are recorded through the workspace, while reads use the
 * registry captured at construction together with the model's current submission year.
 */
package com.meltalor.business.history;

import com.meltalor.business.VatReturnData;
import com.meltalor.business.VatReturnRegistry;
import com.meltalor.util.Clock;

import java.util.Map;
import java.util.Set;

public class RegistryActions {

	private final Workspace workspace;
	private final VatReturnRegistry vatReturns;

	public RegistryActions(Workspace workspace)
	{
		this.vatReturns = workspace.getModel().vatReturns;
		this.workspace = workspace;
	}
	
	public void store(String key, VatReturnData data)
	{
		// Stamping the date first is required because EntryStore rejects a null date. This changes
		// the caller's data object.
		data.date = Clock.now();
		EntryStore store = new EntryStore(key, data);
		workspace.execute(store, new EntryStoreSerializer());
	}
	
	public Set getItems()
	{
		Map returnsByYear = vatReturns.getRegistry();
		// Returns null when the registry holds no set for the current submission year.
		Set forYear = (Set) returnsByYear.get(workspace.getModel().getVatSubmission().year);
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
