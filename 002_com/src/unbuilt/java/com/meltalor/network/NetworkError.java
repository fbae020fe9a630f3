/*
 * Maps failed server calls to user-facing titles and messages. fromException inspects the
 * IOException inside a NetworkIOException: custom HTTP status codes select specific entries, and
 * any other HTTP status means the server is down. A ConnectionIOException wrapper means a business
 * name or VAT change could not be stored, and otherwise a live reachability probe chooses between
 * no connection and an unknown cause. getMessage returns an Android-specific text on Android where
 * one exists.
 */
package com.meltalor.network;

import com.meltalor.AppConstants;
import com.meltalor.platform.PlatformRegistry;
import com.meltalor.util.io.ConnectionIOException;
import com.meltalor.util.io.NetworkIOException;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public enum NetworkError {

	NO_INTERNET_UPDATING_COMPANY_NAME_OR_VAT("No Internet Connection", "Although you are in offline mode, changes you make to the business name or VAT registration must be stored online for billing purposes.  Please check your internet connection and try again.", null),
	NO_INTERNET_CONNECTION("No Internet Connection", "There is no internet connection - please connect to the internet and try again.", null),
	SERVER_DOWN("Server is Down", "The " + AppConstants.APP_NAME + " server is not available - sorry. If the problem persists, please contact " + AppConstants.APP_NAME + " customer support.", null),
	UNKNOWN_CAUSE("Connection Error", "An error occurred trying to connect to the " + AppConstants.APP_NAME + " server. Please check your internet connection and try again. If the problem persists, please contact " + AppConstants.APP_NAME + " customer support.", null),
	COMPANY_DELETED("Business Deleted", "The business you are trying to edit has been deleted.", null),
	REFRESH_REQUIRED("Out of Date", "Cannot perform action because some data on your computer is out of date - click 'Refresh' and try again.", null),
	SESSION_TIMEOUT("Session Expired", "Your session has expired.  To make further changes you must log out and log in again.", null),
	CLIENT_UPDATE_REQUIRED("Update Required", AppConstants.APP_NAME + " must be updated before continuing.  To update, just restart " + AppConstants.APP_NAME + ".", AppConstants.APP_NAME + " App must be updated before continuing. Please download the newest version of " + AppConstants.APP_NAME + " App from Play Store."),
	SHARING_ITEM_NOT_FOUND("Cannot revoke", "The sharing item has been deleted", null),
	COMPANY_OWNED_NOT_PAID("Payment required", "Cannot continue because the subscription fee for the current billing period has not been paid. Please make a payment by selecting 'Billing' from the File menu.", "Cannot continue because the subscription fee for the current billing period has not been paid. Please log in from Mac or Windows and make a payment."),
	COMPANY_IS_OFFLINE("Cannot Perform Action", "This action cannot be performed because the business is stored offline", null),
	ANOTHER_USER_HAS_COMPANY_OFFLINE("Cannot Perform Action", "This action cannot be performed because another user has taken this company offline.", null),
	COMPANY_NONOWNED_NOT_PAID("Payment required", "Cannot continue because the subscription fee for the current billing period has not been paid. Please ask the person who set up this business to log in and pay the subscription fee.", "Cannot continue because the subscription fee for the current billing period has not been paid. Please ask the person who set up this business to log in from Mac or Windows and pay the subscription fee.");


	private final String title;
	private final String message;
	private final String platformMessage;

	private NetworkError(String title, String message, String platformMessage) {
		this.title = title;
		this.message = message;
		// A null platform text falls back to the general message, so entries given null show the
		// same text on every platform.
		this.platformMessage = platformMessage != null ? platformMessage : message;
	}

	public String getTitle() {
		return this.title;
	}

	public String getMessage() {
        if (PlatformRegistry.isAndroid()) {
            return this.platformMessage;
        } else {
            return this.message;
        }
	}

	public static NetworkError fromException(NetworkIOException ex) {
		// A null inner exception fails the instanceof test and falls through to the later checks.
		IOException exception = ex.getIOException();
		if (exception instanceof HttpResponseException) {
			// Only the listed codes map to specific entries; any other status, e.g. 500 or 463,
			// returns SERVER_DOWN.
			switch (((HttpResponseException) exception).getStatusCode()) {
				case 464:
					return NetworkError.CLIENT_UPDATE_REQUIRED;
				case 465:
					return NetworkError.SHARING_ITEM_NOT_FOUND;
				case 460:
					return NetworkError.COMPANY_DELETED;
				case 476:
					return NetworkError.COMPANY_IS_OFFLINE;
				case 477:
					return NetworkError.ANOTHER_USER_HAS_COMPANY_OFFLINE;
				case 461:
					return NetworkError.REFRESH_REQUIRED;
				case 462:
					return NetworkError.SESSION_TIMEOUT;
				case 466:
					return NetworkError.COMPANY_OWNED_NOT_PAID;
				case 474:
					return NetworkError.COMPANY_NONOWNED_NOT_PAID;
			}

			return NetworkError.SERVER_DOWN;
		} else if (ex instanceof ConnectionIOException) {
			return NetworkError.NO_INTERNET_UPDATING_COMPANY_NAME_OR_VAT;
		}

		// Runs only when neither earlier branch matched, and blocks on the network probe, so
		// fromException can take up to the 2000 ms connect timeout plus DNS lookup time.
		if (!isInternetReachable()) {
			return NetworkError.NO_INTERNET_CONNECTION;
		}

		return NetworkError.UNKNOWN_CAUSE;
	}

	public static boolean isInternetReachable() {
		Socket sock = new Socket();
		InetSocketAddress addr = new InetSocketAddress("www.google.com", 80);
		boolean reachable;

		try {
			sock.connect(addr, 2000);
			reachable = true;
		} catch (IOException e) {
			reachable = false;
		} finally {
			try {
				sock.close();
			} catch (IOException ignore) {
			}
		}

		return reachable;
	}
}
