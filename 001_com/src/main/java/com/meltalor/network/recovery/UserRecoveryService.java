/*
 * Entry points for recovery. It keeps a requester ID stored in user preferences, and startRecovery
 * runs the first two protocol steps in order and returns a RecoveryResult that takes the answer.
 */
package com.meltalor.network.recovery;

import com.meltalor.Main;
import com.meltalor.UrlConstants;
import com.meltalor.util.CheckDigits;
import com.meltalor.util.crypto.RandomBytes;

import java.util.prefs.Preferences;

public class UserRecoveryService {
	
	private final static String forgotPasswordUrl = UrlConstants.getNetclientServerUrl() + "forgotPassword";
	
	/**
	 * Generated once as a random 7-character string and stored in user preferences, so later calls
	 * and runs return the same value.
	 */
	public static String getRequesterId() {
		Preferences prefs = Preferences.userNodeForPackage(UserRecoveryService.class);
		if (prefs.get("recovery.requesterId", null) == null) {
			prefs.put("recovery.requesterId", RandomBytes.randomString(7));
		}
		return prefs.get("recovery.requesterId", null);
	}
	
	public static String getSignedRequesterId() {
		String id = getRequesterId();
		return id + CheckDigits.compute(id);
	}
	
	/**
	 * The constructor validates the code and each step checks the previous state, so a failure at
	 * any stage throws before a RecoveryResult exists.
	 */
	public static RecoveryResult startRecovery(String recoveryCode) throws RecoveryException, RecoveryConflictException {
		RecoverySession session = new RecoverySession(recoveryCode);
		
		session.requestChallenge();
		session.exchangeKeys();
	
		return new RecoveryResult(session);
	}
	
	/**
	 * Configures services, runs a full recovery with a fixed code and answer, and prints the new
	 * user ID.
	 */
	public static void main(String[] args) throws RecoveryException, RecoveryConflictException {
		String answer = "mynewpassword";
		Main.configureServices();
		
		RecoveryResult result = startRecovery("2623 2772 2460 4490");
		
		String userId = result.submitAnswer(answer);
		System.out.println("New user ID " + userId);
	}

}
