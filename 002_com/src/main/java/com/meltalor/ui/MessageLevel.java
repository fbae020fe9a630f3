package com.meltalor.ui;

/**
 * Declared in rising severity. By default only ERROR blocks, as MessageResult's two-argument
 * constructor shows.
 */
public enum MessageLevel
{
	NORMAL,
	WARNING,
	ERROR
	;
}
