/*
 * Builds a DialogContext for the given account settings and dialog class.
 */
package com.meltalor.ui;

import com.meltalor.business.model.AccountSettings;

public interface ContextFactory
{
	DialogContext createContext(AccountSettings settings, Class dialogClass);
}
