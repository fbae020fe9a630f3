/*
 * A menu action that starts a statement import for one file extension and importer.
 */
package com.meltalor.swt.ui;

import com.meltalor.util.importer.Importer2;

import org.eclipse.jface.action.Action;

class ImportAction extends Action {
	final String extension;
	final Importer2 importer;
	final MainWindow owner;

	ImportAction(MainWindow owner, String label, String extension, Importer2 importer) {
		super(label);
		this.owner = owner;
		this.extension = extension;
		this.importer = importer;
	}

	@Override
	public void run() {
		// The controller drives the import and calls back with the chosen account, so the file is
		// picked afterwards.
		owner.controller.importData(new FileSelectCallback(this));
	}
}
