/*
 * Holds the three texts of one startup notice, set once in the constructor and read straight from
 * the final fields.
 */
package com.meltalor;

/**
 * The message the maker's website sends at startup: shown once the main window is open, its link
 * opened when the user answers yes.
 */
final class StartupMessage {
    final String message;
    final String title;
    final String url;

    StartupMessage(String message, String title, String url) {
        this.message = message;
        this.title = title;
        this.url = url;
    }
}
