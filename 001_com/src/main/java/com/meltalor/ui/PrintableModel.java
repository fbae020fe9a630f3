/*
 * reportError by default only calls handleError, so implementers need only write handleError.
 */
package com.meltalor.ui;

/**
 * Reports an error that a print or background job could not handle itself.
 */
public interface PrintableModel {
	void handleError(Throwable t);

	default void reportError(Throwable t) {
		handleError(t);
	}
}
