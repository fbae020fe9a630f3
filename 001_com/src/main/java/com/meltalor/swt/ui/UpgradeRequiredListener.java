/*
 * Network state listener that reacts to REQUIRES_RESTART by posting to the server's checkUpgrade
 * endpoint. Only when the send fails with status 464 or 462 does it schedule the restart warning
 * on the UI thread, and it does so at most once. Other events, a successful send and other
 * statuses show nothing, and the request is released in every case.
 */
package com.meltalor.swt.ui;

import com.meltalor.UrlConstants;
import com.meltalor.http.HttpPost;
import com.meltalor.network.ChangeEvent;
import com.meltalor.platform.Platform;
import com.meltalor.util.StateListener;
import com.meltalor.util.io.BillingTransport;
import com.meltalor.util.io.HttpStatusException;

import org.eclipse.swt.widgets.Shell;

class UpgradeRequiredListener implements StateListener {
    
    final MainWindow window;
    
    // set once the restart notice has been scheduled
    private boolean restartShown;
    
    UpgradeRequiredListener(MainWindow window) {
        this.window = window;
        restartShown = false;
    }

    public void handleNetworkState(ChangeEvent message) {
    	if (message == ChangeEvent.REQUIRES_RESTART && !restartShown) {
    	    // ask the server to confirm that a restart is really needed
    	    final HttpPost post = Platform.requestFactory.newRequest(UrlConstants.getNetclientServerUrl() + "checkUpgrade");
    	    try {
    	        BillingTransport.transport.send(post);

    	    } catch(final HttpStatusException ex) {

    	        if (ex.hasStatus(464) || ex.hasStatus(462)) {

                    // Set before the shell check, so even with no shell the post is not repeated
                    // for later events.
                    restartShown = true;
                    
        	        final Shell shell = window.getShell();
        	        if (shell == null) {
        	            return;
        	        }
        	        SwtUiUtils.runAsync(shell, new RestartRequiredRunnable(this, shell));
    	        }
    	    } finally {
    	        post.release();
    	    }
    	}
    }

    @Override
    public void stateChanged(Object message) {
    	// Any message that is not a ChangeEvent fails this cast with ClassCastException.
    	handleNetworkState((ChangeEvent)message);
    }
}
