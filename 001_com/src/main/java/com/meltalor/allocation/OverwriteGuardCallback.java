/*
 * Sets the owning guard's modified flag when a value change reports the guard's watched object,
 * compared by identity; additions and deletions leave the flag unchanged.
 */
package com.meltalor.allocation;

import com.meltalor.util.Callback;

class OverwriteGuardCallback implements Callback {
	
	OverwriteGuardCallback(OverwriteGuard owner) {
		this.guard = owner;
	}

	final OverwriteGuard guard;

	@Override
	public void onAdd(Object entity) {
		// no status change
	}

	@Override
	public void onDelete(Object entity) {
		// no status change
	}

	@Override
	public void onValueChanged(Object entity, Object value) {
		if (guard.watched == entity) {
			guard.modified = true;
		}
	}

}
