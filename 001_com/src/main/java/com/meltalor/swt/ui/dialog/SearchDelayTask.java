/*
 * One step of the delayed email search: when run, it either runs the search or, if its deadline is
 * still ahead, asks the dialog to wait again for the remaining time.
 */
package com.meltalor.swt.ui.dialog;

class SearchDelayTask implements Runnable {
	final long deadline;
	final EmailStatusDialog dialog;
	SearchDelayTask( EmailStatusDialog emailStatusDialog, long deadline ) {
		dialog = emailStatusDialog;
		this.deadline = deadline;
	}
	@Override
	public void run() {
		final long now = System.currentTimeMillis();
		final long remainingTime = deadline - now;
		// For a deadline of 1250 and a run at 1200, 50 ms remain, so the dialog reschedules; at
		// 1250 or later the search runs.
		if( remainingTime > 0 ){
			dialog.scheduleSearch( (int)remainingTime );
		} else{
			dialog.runSearch();
		}
	}
}
