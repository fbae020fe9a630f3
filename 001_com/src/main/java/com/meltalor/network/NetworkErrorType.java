/*
 * Lists the user-facing network errors, each with a title, a desktop message and an Android
 * message. When no Android wording is given, the constructor reuses the desktop message.
 * fromException picks a type in a fixed order. First it looks for a server error code, then it
 * checks whether the wrapper is a connection exception, and only after both fail does it probe the
 * internet. That last step does network I/O, so fromException can block for up to two seconds.
 */
package com.meltalor.network;

import com.meltalor.AppConstants;
import com.meltalor.platform.Platform;
import com.meltalor.util.io.HttpStatusException;
import com.meltalor.util.io.ConnectionIOException;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public enum NetworkErrorType {

	/**
	 * Nothing in this file returns this entry except fromException, which returns it only when the
	 * exception itself is a ConnectionIOException.
	 */
	NO_INTERNET_UPDATING_COMPANY_NAME_OR_VAT(
		"No Internet Connection",
		"Although you are in offline mode, changes you make to the business name or VAT registration must be stored online for billing purposes.  Please check your internet connection and try again.",
		null
	),
	NO_INTERNET_CONNECTION(
		"No Internet Connection",
		"There is no internet connection - please connect to the internet and try again.",
		null
	),
	SERVER_DOWN(
		"Server is Down",
		"The " + AppConstants.APP_NAME + " server is not available - sorry. If the problem persists, please contact " + AppConstants.APP_NAME + " customer support.",
		null
	),
	UNKNOWN_CAUSE(
		"Connection Error",
		"An error occurred trying to connect to the " + AppConstants.APP_NAME + " server. Please check your internet connection and try again. If the problem persists, please contact " + AppConstants.APP_NAME + " customer support.",
		null
	),
	COMPANY_DELETED(
		"Business Deleted",
		"The business you are trying to edit has been deleted.",
		null
	),
	REFRESH_REQUIRED(
		"Out of Date",
		"Cannot perform action because some data on your computer is out of date - click 'Refresh' and try again.",
		null
	),
	SESSION_TIMEOUT(
		"Session Expired",
		"Your session has expired.  To make further changes you must log out and log in again.",
		null
	),
	/**
	 * Entries whose third argument is not null show different wording on Android, because that
	 * platform cannot update by restarting or take payments.
	 */
	CLIENT_UPDATE_REQUIRED(
		"Update Required",
		AppConstants.APP_NAME + " must be updated before continuing.  To update, just restart " + AppConstants.APP_NAME + ".",
		AppConstants.APP_NAME + " App must be updated before continuing. Please download the newest version of " + AppConstants.APP_NAME + " App from Play Store."
	),
	SHARING_ITEM_NOT_FOUND(
		"Cannot revoke",
		"The sharing item has been deleted",
		null
	),
	COMPANY_OWNED_NOT_PAID(
		"Payment required",
		"Cannot continue because the subscription fee for the current billing period has not been paid. Please make a payment by logging out and logging in again.",
		"Cannot continue because the subscription fee for the current billing period has not been paid. Please log in from Mac or Windows and make a payment."
	),
	COMPANY_IS_OFFLINE(
		"Cannot Perform Action",
		"This action cannot be performed because the business is stored offline",
		null
	),
	ANOTHER_USER_HAS_COMPANY_OFFLINE(
		"Cannot Perform Action",
		"This action cannot be performed because another user has taken this company offline.",
		null
	),
	COMPANY_NONOWNED_NOT_PAID(
		"Payment required",
		"Cannot continue because the subscription fee for the current billing period has not been paid. Please ask the person who set up this business to log in and pay the subscription fee.",
		"Cannot continue because the subscription fee for the current billing period has not been paid. Please ask the person who set up this business to log in from Mac or Windows and pay the subscription fee."
	),	
	READ_ONLY_VIEW(
		"Not allowed",
		"You do not have permission to edit this business.",
		"You do not have permission to edit this business."
	),
	;


	private final String title;
	private final String message;
	/**
	 * This field is never null after construction, because the constructor falls back to message.
	 */
	private final String mobileMessage;


	/**
	 * A null mobileMessage parameter is replaced before it is assigned, so the field always holds
	 * usable text.
	 */
	private NetworkErrorType(String title, String message, String mobileMessage) {

		this.title = title;
		this.message = message;

		if (mobileMessage == null) {
			mobileMessage = message;
		}
		this.mobileMessage = mobileMessage;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * The platform is checked on each call, not cached, so the text follows Platform.isAndroid at
	 * call time.
	 */
	public String getMessage() {
		if (Platform.isAndroid()) {
			return mobileMessage;
		} else {
			return message;
		}
	}

	/**
	 * Looks at the IOException carried inside the HttpStatusException. The order of the branches
	 * matters, because the reachability probe in the last branch is slow and is only reached when
	 * neither cheaper test matched.
	 */
	public static NetworkErrorType fromException(HttpStatusException ex) {

		IOException ioException = ex.getIOException();

		if (ioException instanceof ErrorCodeException) {

			// Each listed code maps to its own type, for example 461 to REFRESH_REQUIRED. Any
			// other code, such as 463, 500 or 503, falls through to SERVER_DOWN.
			switch (((ErrorCodeException)ioException).getCode()) {
			case 460:
				return COMPANY_DELETED;
			case 461:
				return REFRESH_REQUIRED;
			case 462:
				return SESSION_TIMEOUT;
			case 464:
				return CLIENT_UPDATE_REQUIRED;
			case 465:
				return SHARING_ITEM_NOT_FOUND;
			case 466:
				return COMPANY_OWNED_NOT_PAID;
			case 474:
				return COMPANY_NONOWNED_NOT_PAID;
			case 476:
				return COMPANY_IS_OFFLINE;
			case 477:
				return ANOTHER_USER_HAS_COMPANY_OFFLINE;
			case 484:
				return READ_ONLY_VIEW;
			}
			return SERVER_DOWN;

		} else if (ex instanceof ConnectionIOException) {

			return NO_INTERNET_UPDATING_COMPANY_NAME_OR_VAT;

		} else if (!isInternetReachable()) {

			return NetworkErrorType.NO_INTERNET_CONNECTION;

		} else {

			return NetworkErrorType.UNKNOWN_CAUSE;
		}
	}

	
	// Getting a client communication exception is one thing, but how do we know if it's a real connection
	// problem?
	
	public static boolean isInternetReachable() {
	    Socket sock = new Socket();
	    InetSocketAddress addr = new InetSocketAddress("www.google.com",80);

	    try {
	        sock.connect(addr,2000);
	        return true;
	    } catch(IOException e) {
	        return false;
	    } finally {
	        // The socket is closed whether or not the connect succeeded, and a failure to close is
	        // ignored so it cannot change the result.
	        try {sock.close();} catch (IOException e) {}
	    }
	}
}
