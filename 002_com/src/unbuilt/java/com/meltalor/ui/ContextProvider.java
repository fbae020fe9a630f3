/*
 * Supplies a DialogContext to its caller.
 */
package com.meltalor.ui;

public interface ContextProvider
{
	DialogContext getContext();
}
