/*
 * Starts account recovery for an email through UserRecoveryService and returns the RecoveryResult.
 */
package com.meltalor.swt.ui;

import com.meltalor.network.recovery.RecoveryConflictException;
import com.meltalor.network.recovery.RecoveryException;
import com.meltalor.network.recovery.RecoveryResult;
import com.meltalor.network.recovery.UserRecoveryService;
import com.meltalor.ui.Operation;

class RecoveryTask implements Operation {
	final String email;
	final WelcomeWindow dialog;

	RecoveryTask(WelcomeWindow dialog, String email) {
		this.dialog = dialog;
		this.email = email;
	}

	public RecoveryResult requestRecovery() {
		try {
			return UserRecoveryService.startRecovery(email);
		} catch (RecoveryException | RecoveryConflictException e) {
			// Both checked recovery exceptions are wrapped, and RecoveryErrorCallback tells them
			// apart through getCause.
			throw new RuntimeException(e);
		}
	}

	public Object execute() {
		return requestRecovery();
	}
}
