/*
 * Implementations supply four primitives; every other method is a default that forwards to one of
 * them unchanged.
 */
package com.meltalor.ui;

/**
 * Asks the user questions and tells them things, for models that have no widgets of their own.
 */
public interface ContextRegistry {
    /** OK returns true; Cancel returns false. */
    boolean confirm(String question, String title);

    /** Yes returns true; No returns false. */
    boolean confirmAlt(String question, String title);

    void showMessage(String message, String title);

    void showAlert(String message, String title);

    default boolean askOkCancel(String question, String title) {
        // askOkCancel maps to confirm and askYesNo maps to confirmAlt, so each kind of question
        // keeps its own buttons.
        return confirm(question, title);
    }

    default boolean askYesNo(String question, String title) {
        return confirmAlt(question, title);
    }

    default void showError(String message, String title) {
        // showError, showWarning, warn, report, show and error all go through showMessage, so they
        // look like an ordinary message.
        showMessage(message, title);
    }

    default void showWarning(String message, String title) {
        showMessage(message, title);
    }

    default void warn(String message, String title) {
        showMessage(message, title);
    }

    default void showInfo(String message, String title) {
        // The informational spellings, showInfo, showNotice, inform and info, go through showAlert
        // instead.
        showAlert(message, title);
    }

    default void showNotice(String message, String title) {
        showAlert(message, title);
    }

    default void inform(String message, String title) {
        showAlert(message, title);
    }

    default void report(String message, String title) {
        showMessage(message, title);
    }

    default void show(String message, String title) {
        showMessage(message, title);
    }

    default void error(String message, String title) {
        showMessage(message, title);
    }

    default void info(String message, String title) {
        showAlert(message, title);
    }
}
