/*
 * Wraps a session that has finished the key exchange and accepts one successful answer, which
 * returns the recovered user ID.
 */
package com.meltalor.network.recovery;

import org.apache.commons.lang.Validate;

/**
 * Completes a recovery session that has reached STEP2 with the user's answer.
 */
public class RecoveryResult {
	
	private RecoverySession session;
	private boolean finished;

	public RecoveryResult(RecoverySession session) {
		Validate.isTrue(session.getState() == RecoveryState.STEP2);
		
		this.session = session;
		
		finished = false;
	}
	
	/**
	 * The finished flag is set only on success. A second call after success fails Validate, while
	 * a submission that throws leaves the flag unset.
	 */
	public String submitAnswer(String answer) {
		Validate.isTrue(!finished);
		
		session.submitAnswer(answer);
		
		if (session.getState() == RecoveryState.FINISHED) {
			finished = true;
			
			return session.getUserId();
		}
		else {
			throw new RuntimeException("User Recovery (a.k.a. password recovery) request cannot finish due to unknown reason");
		}

	}

}
