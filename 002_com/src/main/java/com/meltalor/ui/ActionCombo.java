/*
 * Severity levels for a message, in order from NORMAL up to ERROR.
 */
package com.meltalor.ui;

/**
 * Declared in rising severity. By default only ERROR blocks, as MessageResult's two-argument
 * constructor shows.
 */
public enum ActionCombo
{
	NORMAL,
	WARNING,
	ERROR
	;
}
