/*
 * Handles clicks on the snapshot link: "next" refreshes the accounts file in the background, and
 * any other link closes the window.
 */
package com.meltalor.swt.ui;

import com.meltalor.ui.BackgroundTask;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Link;

class NextLinkListener extends SelectionAdapter {
NextLinkListener(MainWindow owner, Link link) {
	this.owner = owner;
	this.link = link;
}

final Link link;
final MainWindow owner;

@Override
public void widgetSelected(SelectionEvent e) {
	// The link's href text selects the branch.
	if("next".equals(e.text)) {
		BackgroundTask task=
			owner.controller.getContext().settings.createTask(false);
		task.setStatusMessage("Refreshing");
		// The UI callback refreshes the stored snapshot time, link text and layout after the
		// background work.
		task.addUiCallback(()-> {
				owner.snapshotTime= owner.controller.getAccountsFile().getSnapshotTime();
				link.setText(owner.getSnapshotMessage());
				link.getParent().layout();
	  	});
	  // The refresh runs as the background task's runnable.
	  task.enqueueRunnable(new RefreshTask(this));
	} else {
		// Any other link closes the main window with return code 3.
		owner.setReturnCode(3);
		owner.close();
	}
}
	}
