package com.meltalor.ui;

import com.meltalor.business.history.Workspace;

public interface ContextFactory
{
	/**
	 * Builds a context bound to the given settings for one dialog class.
	 */
	DialogContext createContext(Workspace settings, Class dialogClass);
}
