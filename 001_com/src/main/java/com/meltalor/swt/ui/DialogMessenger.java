/*
 * Carries out ContextRegistry's prompts by building a fresh ConfirmDialog on the provider's shell
 * for each call. Each prompt is forwarded to a matching ConfirmDialog method. The question-style
 * prompts return the user's answer, and the notices return nothing.
 */
package com.meltalor.swt.ui;

import com.meltalor.ui.ContextRegistry;

import org.eclipse.jface.window.IShellProvider;

class DialogMessenger implements ContextRegistry {
    final IShellProvider provider;
    final MainWindow owner;

    DialogMessenger(MainWindow owner, IShellProvider provider) {
        this.owner = owner;
        this.provider = provider;
    }

    public boolean confirm(String question, String title) {
        // The shell is fetched on every call, so each prompt opens over whatever shell the
        // provider reports at that moment.
        return new ConfirmDialog(provider.getShell()).confirm(question, title);
    }

    public void showAlert(String message, String title) {
        new ConfirmDialog(provider.getShell()).inform(message, title);
    }

    public boolean confirmAlt(String question, String title) {
        return new ConfirmDialog(provider.getShell()).askYesNo(question, title);
    }

    public void showMessage(String message, String title) {
        new ConfirmDialog(provider.getShell()).warn(message, title);
    }

}
