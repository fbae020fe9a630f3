package com.meltalor.ui;

/**
 * Receives a model built for the dialog class it was registered under.
 */
public interface ValueConsumer
{
	void accept(Object model);
}
