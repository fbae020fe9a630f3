package com.meltalor.ui;

import com.meltalor.Log;
import com.meltalor.business.history.Workspace;
import com.meltalor.util.io.ReplayException;

import java.io.IOException;

/**
 * Takes a snapshot of the open accounts file and then closes it, forcing the close if the snapshot fails.
 */

final class FileCloser {
	
	/**
	 * The controller close is always queued through the sink, whether or not the snapshot
	 * succeeded.
	 */
	static final void closeFile(SessionController controller, MessageSink sink) {
		Log.info("Closing file");		
		sink.showMessage("Closing file...");
		Workspace workspace = controller.getAccountsFile();
		try {
			workspace.takeSnapshot();
		} catch (ReplayException ex) {
			Log.info("Lockdown exception when taking snapshot");
			// The snapshot failed, so the workspace is closed directly before the session close is
			// queued.
			forceClose(workspace);			
		} catch (IOException ex) {
			Log.info("IOException when taking snapshot", ex);
			forceClose(workspace);			
		}
		sink.invokeLater(new CloseTask(controller));
	}
	
	/**
	 * try to close anyway, no exceptions
	 */
	private static void forceClose(Workspace workspace) {
		try {
			workspace.close();
		} catch (IOException e) {						
			Log.info("IOException when forcing close of session", e);				
		}
	}
}
