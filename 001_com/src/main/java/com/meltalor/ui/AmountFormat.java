package com.meltalor.ui;

/**
 * Formats under the name the second part's screens use.
 */
public class AmountFormat extends Formats {
}
