/*
 * Shows a message with a title, or a three-string form that also carries details.
 */
package com.meltalor.ui;

public interface MessageSink
{
	void showMessage(String caption, String title);
	void showMessage(String title, String caption, String details);
}
