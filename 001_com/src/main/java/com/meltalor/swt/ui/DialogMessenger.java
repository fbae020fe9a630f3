package com.meltalor.swt.ui;

import com.meltalor.ui.ContextRegistry;

import org.eclipse.jface.window.IShellProvider;

/**
 * Each call builds a new ConfirmDialog on the provider's shell as it is at call time. Nothing is
 * cached between messages.
 */
class DialogMessenger implements ContextRegistry {
    final IShellProvider provider;
    final MainWindow owner;

    DialogMessenger(MainWindow owner, IShellProvider provider) {
        this.owner = owner;
        this.provider = provider;
    }

    public boolean confirm(String title, String question) {
        return new ConfirmDialog(provider.getShell()).confirm(title, question);
    }

    public void showAlert(String title, String message2) {
        new ConfirmDialog(provider.getShell()).inform(title, message2);
    }

    public boolean confirmAlt(String title, String question) {
        return new ConfirmDialog(provider.getShell()).askYesNo(title, question);
    }

    public void showMessage(String string, String string2) {
        new ConfirmDialog(provider.getShell()).warn(string, string2);
    }

}
