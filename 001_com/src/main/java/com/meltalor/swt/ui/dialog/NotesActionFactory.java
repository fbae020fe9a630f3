/*
 * Lets code outside this package build the package-private notes action, labelled "Notes...", from
 * a shell and text accessors.
 */
package com.meltalor.swt.ui.dialog;

import java.util.function.Consumer;
import java.util.function.Supplier;

import com.meltalor.h.actions.BaseAction;

import org.eclipse.jface.window.IShellProvider;

public class NotesActionFactory {
	public static BaseAction createNotesAction(IShellProvider shellProvider, Consumer consumer, Supplier supplier) {
		return new NotesAction("Notes...", shellProvider, consumer, supplier);
	}
}
