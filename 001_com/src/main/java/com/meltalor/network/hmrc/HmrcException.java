/*
 * Holds the details of a failed remote call: error code, description, URI, HTTP status, raw JSON
 * and VAT number. Predicates classify the failure by matching those fields against fixed codes and
 * messages. Both constructors record when the exception was created, and formatTimestamp later
 * shows that moment in UTC.
 */
package com.meltalor.network.hmrc;

import com.meltalor.network.ErrorCodeException;

import java.io.IOException;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class HmrcException extends RuntimeException {

	public final String errorCode;
	public final String description;
	public final String uri;
	public final int httpStatus;
	public final String json;
	public final String vatNumber;
	
	private final long timestamp;

	public HmrcException(String errorCode, String description, String uri, int httpStatus, String json, String vatNumber) {
		this.errorCode = errorCode;
		this.description = description;
		this.uri = uri;
		this.httpStatus = httpStatus;
		this.json = json;
		this.vatNumber = vatNumber;
		this.timestamp = System.currentTimeMillis();
	}

	/**
	 * Wraps a transport failure. The status becomes -1, so every predicate that checks the status
	 * is false. A description is kept only when the cause is an ErrorCodeException.
	 */
	public HmrcException(IOException cause, URI uri) {
		super("Root cause: " + cause.getMessage());
		
		if (cause instanceof ErrorCodeException) {
			this.description = ((ErrorCodeException) cause).getMessage();
		}
		else {
			this.description = null;
		}
		this.errorCode = null;
		this.uri = uri.toString();
		this.httpStatus = -1;
		this.json = null;
		this.vatNumber = null;
		this.timestamp = System.currentTimeMillis();
	}

    @Override
    public String getMessage() {
        // Builds the message from every field. The first constructor passes no message to the
        // superclass, so in that case the root cause part reads null.
        return
            "uri = " + uri +
            ", error = " + errorCode +
            ", description = " + description +
            ", response = " + httpStatus +
            ", json = " + json +
            ", Root cause: " + super.getMessage() +
            ", vatNumber= " + vatNumber;
    }

	public boolean isInvalidCode() {
		return
			"invalid_request".equals(errorCode) &&
			"code is invalid".equals(description);
	}

	public boolean isInvalidCredentials() {
		return
			httpStatus == 401 &&
			"INVALID_CREDENTIALS".equals(errorCode) &&
			"Invalid Authentication information provided".equals(description);
	}

	public boolean isInvalidAuthCode() {
		return isInvalidCode();
	}

	/**
	 * Alias of isClientNotAuthorised, which checks only the error code and ignores the HTTP
	 * status.
	 */
	public boolean isNotAuthorised() {
		return isClientNotAuthorised();
	}

	public boolean isTaxPeriodNotEnded() {
		return
			httpStatus == 403 &&
			"TAX_PERIOD_NOT_ENDED".equals(errorCode);
	}

	public boolean isClientNotAuthorised() {
		return
			"CLIENT_OR_AGENT_NOT_AUTHORISED".equals(errorCode);
	}

	public boolean isInvalidNino() {
		return "FORMAT_NINO".equals(errorCode);
	}

	public boolean isNotFound() {
		return
			httpStatus == 404 &&
			"NOT_FOUND".equals(errorCode) &&
			"The remote endpoint has indicated that no data can be found".equals(description);
	}

	public boolean isInvalidGrant() {
		return "invalid_grant".equals(errorCode);
	}
	
	/**
	 * True for 500 through 599, for example 503; the -1 set for a wrapped IOException never
	 * matches.
	 */
	public boolean isServerError() {
	    return httpStatus >= 500 && httpStatus < 600;
	}

	public String formatTimestamp() {
		// A new formatter is made on each call, so no SimpleDateFormat state is shared between
		// callers. The date shown is the construction time, not the current time.
		final SimpleDateFormat dateFormatter = new SimpleDateFormat("dd MMM yyyy HH:mm:ss (ZZZ)");
		dateFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));

		final Date date = new Date();
		date.setTime(timestamp);

		return dateFormatter.format(date);
	}
}
