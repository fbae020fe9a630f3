/*
 * Reads MessageResult under the names editors use: getMessage gives getText, and isValid gives
 * isAllowed.
 */
package com.meltalor.allocation;

import com.meltalor.ui.ActionCombo;
import com.meltalor.ui.MessageResult;

/**
 * The editors' status line: a MessageResult under the names they read it by. Every test of the
 * result answers whether saving is allowed.
 */
public class StatusMessage extends MessageResult {

	public StatusMessage(String caption, ActionCombo level) {
		super(caption, level);
	}

	/**
	 * The third argument goes to MessageResult as the allowed flag that isValid reports.
	 */
	public StatusMessage(String caption, ActionCombo level, boolean allowed) {
		super(caption, level, allowed);
	}

	public String getMessage() {
		return getText();
	}

	public boolean isValid() {
		return isAllowed();
	}
}
