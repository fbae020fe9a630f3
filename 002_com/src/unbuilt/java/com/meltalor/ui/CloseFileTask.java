/*
 * Runnable that calls shutdown on the AppSettings it holds; FileCloser passes it to the reporter's
 * finish.
 */
package com.meltalor.ui;

final class CloseFileTask implements Runnable
{
	final AppSettings process;

	CloseFileTask(AppSettings view)
	{
		this.process = view;
	}

	public void run()
	{
		this.process.shutdown();
	}
}
