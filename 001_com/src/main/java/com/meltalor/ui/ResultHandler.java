package com.meltalor.ui;

/**
 * Receives the outcome of an asynchronous operation: its result, or the exception it raised when
 * registered as an error handler.
 */
public abstract class ResultHandler<T> {

	public abstract void handleResult(T result);
}
