/*
 * Builds a DialogContext for a given workspace and model class.
 */
package com.meltalor.ui;

import com.meltalor.business.history.Workspace;

public interface DialogContextFactory {
    DialogContext createContext(Workspace session,Class type);
}
