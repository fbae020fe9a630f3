/*
 * Selection model whose choices are the workspace's accounts, offered with or without archived
 * ones according to the flag fixed at construction. Every account getter resolves the currently
 * selected name through the same lookup in getRecordsFor. Both setters change the selection by
 * name through updateName, so reading after setting returns the account of the new name.
 */
package com.meltalor.ui;

import com.meltalor.business.accounts.Account2;
import com.meltalor.business.history.Workspace;

import java.util.List;

public abstract class AbstractRecordList extends NameSelection {
    private final boolean includeArchived;
	
	public AbstractRecordList(Workspace session, String selectedName, boolean includeArchived) {
		super(session, selectedName);
		this.includeArchived = includeArchived;		
	}

	@Override
	public List getItems() {		
		return AccountLookups.getAccountOptions(getSession().getWorkspace().getAccounts(), includeArchived);
	}

	public Account2 getDefaultRecords() {		
		return getRecords();
	}
	
	public Account2 getRecords() {
		return getRecordsFor(getName());
	}
	
	public Account2 getSelectedAccount() {
		return getRecords();
	}

	public Account2 getMatchingAccount() {
		return getRecords();
	}

	/** Selects the account of that name, as typing it would. */
	public void setSelectedAccount(String name) {
		updateName(name);
	}

	public void setAccount(String name) {
		updateName(name);
	}

	protected Account2 getRecordsFor(String name) {
		return AccountLookups.findByName(getSession().getWorkspace().getAccounts(), name, includeArchived);
	}	
}
