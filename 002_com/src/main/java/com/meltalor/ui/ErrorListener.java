/*
 * Callback that receives a Throwable reported by another component.
 */
package com.meltalor.ui;

public interface ErrorListener
{
	void onError(Throwable error);
}
