package com.meltalor.util.io;

/**
 * An enumeration of possible file statuses.
 */
public enum FileStatus
{
	DOES_NOT_EXIST,
	APPEARS_LOCKED,
	UNKNOWN;
	
	public static FileStatus[] copyOfValues()
	{
		// This returns a new array on each call, so callers may modify it.
		return values().clone();
	}
}
