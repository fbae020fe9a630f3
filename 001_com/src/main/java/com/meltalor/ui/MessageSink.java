package com.meltalor.ui;

/**
 * Receives user-facing messages and accepts work to run later.
 */
public interface MessageSink {
	public void showMessage(String message);
	public void invokeLater(Runnable r);
}
