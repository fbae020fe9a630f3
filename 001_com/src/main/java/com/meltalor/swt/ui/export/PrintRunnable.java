/*
 * Runs the owner's printPages under the busy indicator. On macOS Big Sur and later it first builds
 * a new PrinterData from the same driver and name, copies the dialog's fields into it and prints
 * with that copy. On other systems it passes the dialog's data unchanged.
 */
package com.meltalor.swt.ui.export;

import com.meltalor.h.receipt.ReportBase;

import org.eclipse.swt.printing.PrinterData;
import org.eclipse.swt.widgets.SwtHackUtils;

class PrintRunnable implements Runnable {
	final PrinterData data;
	final ReportBase report;
	final PrintJob owner;

	PrintRunnable(final PrintJob owner, final PrinterData data, final ReportBase report) {
		this.owner = owner;
		this.data = data;
		this.report = report;
	}

	@Override
	public void run() {
		// On macOS Big Sur and later, print with a fresh copy of the printer data
		if (SwtHackUtils.isAtLeastMacBigSur) {
			// Only the fields assigned below carry over; any other field keeps the new object's
			// default value.
			PrinterData newData = new PrinterData(data.driver, data.name);
			newData.collate = data.collate;
			newData.copyCount = data.copyCount;
			newData.debug = data.debug;
			newData.duplex = data.duplex;
			newData.endPage = data.endPage;
			newData.errors = data.errors;
			newData.fileName = data.fileName;
			newData.objects = data.objects;
			newData.orientation = data.orientation;
			newData.printToFile = data.printToFile;
			newData.scope = data.scope;
			newData.startPage = data.startPage;
			newData.tracking = data.tracking;
			owner.printPages(report, newData);
		}
		else {
			owner.printPages(report, data);
		}
	}
}
