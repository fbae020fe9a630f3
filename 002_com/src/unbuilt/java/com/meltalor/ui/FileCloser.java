/*
 * Closes the file behind an AppSettings view. It reports progress and tries to snapshot the
 * session. If the snapshot throws WrappedRuntimeException or IOException, it logs the error and
 * force-closes the session. It then hands a CloseFileTask to the reporter's finish.
 */
package com.meltalor.ui;

import com.meltalor.Log;
import com.meltalor.business.model.AccountSettings;
import com.meltalor.util.io.WrappedRuntimeException;

import java.io.IOException;

final class FileCloser
{
	static final void closeFile(AppSettings view, ProgressReporter postback)
	{
		Log.info("Closing file");
		
		postback.report("Closing file...");

		AccountSettings session = view.getAccountSettings();
		try
		{
			session.takeSnapshot();
		}
		catch(WrappedRuntimeException lockdown)
		{
			Log.info("Lockdown exception when taking snapshot");
			forceClose(session);
		}
		catch(IOException error)
		{
			Log.info("IOException when taking snapshot", error);
			forceClose(session);
		}

		postback.finish(new CloseFileTask(view));
	}

	private static void forceClose(AccountSettings session)
	{
		try
		{
			session.forceClose();
		}
		catch (IOException error)
		{
			// Logged and swallowed, so closing still reaches finish.
			Log.info("IOException when forcing close of session", error);
		}
	}
}
