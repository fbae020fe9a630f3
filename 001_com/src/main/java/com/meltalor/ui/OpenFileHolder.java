/*
 * Wrapper that only keeps a reference to an OpenFile.
 */
package com.meltalor.ui;

public class OpenFileHolder {
	final OpenFile owner;

	public OpenFileHolder(OpenFile openFile) {
		owner = openFile;
	}
}
