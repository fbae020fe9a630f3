/*
 * Three kinds of file status, from a missing file to an unexplained failure, with copyOfValues for
 * callers that want an array.
 */
package com.meltalor.util.io;

/**
 * An enumeration of possible file statuses.
 */
public enum ErrorType
{
	DOES_NOT_EXIST,
	APPEARS_LOCKED,
	UNKNOWN;
	
	public static ErrorType[] copyOfValues()
	{
		// This returns a new array on each call, so callers may modify it.
		return values().clone();
	}
}
