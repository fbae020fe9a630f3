/*
 * One action for each OutputFormat. The format gives the label, icon, tooltip and the verb used in
 * messages, and host gives the navigator, dispatcher, screens and per-format export handlers.
 * execute checks its cases in order: with no selection it shows a warning, print preview always
 * opens the print settings, a single report is sent straight away, and several reports open
 * PrintParamsDialogModel, whose listener sends the one chosen.
 */
package com.meltalor.h.actions;

import com.meltalor.allocation.EmailComposer;
import com.meltalor.allocation.PrintParamsDialogModel;
import com.meltalor.allocation.PrintSettingsModel;
import com.meltalor.h.receipt.ExportHandler;
import com.meltalor.h.receipt.PrintSelection;
import com.meltalor.h.receipt.ReportBase;
import com.meltalor.ui.ActionSetValidator;
import com.meltalor.ui.DialogContext;
import com.meltalor.ui.IconFile;
import com.meltalor.util.io.LineBreakConstants;

import org.apache.commons.lang.Validate;
import org.eclipse.swt.SWT;

/**
 * Prints, previews, exports or emails the reports of the print selection its view sets. A single
 * report goes straight out; with several, the user picks one first.
 */
public class OutputAction extends BaseAction {
	protected final OutputFormat format;
	protected final ActionSetValidator host;
	/**
	 * Null until setSelection is called; running the action then only shows a warning.
	 */
	private PrintSelection selection = null;

	public OutputAction(OutputFormat format, ActionSetValidator host) {
		super(format.label);
		Validate.notNull(format);
		Validate.notNull(host);
		this.format = format;
		this.host = host;
	}

	public void setSelection(PrintSelection selection) {
		this.selection = selection;
		// The new selection is stored before clearListeners runs.
		clearListeners();
	}

	@Override
	public IconFile getNormalState() {
		return format.icon;
	}

	@Override
	public IconFile getPressedState() {
		return format.icon;
	}

	@Override
	public String getTooltip() {
		return format.toolTip;
	}

	@Override
	public int getAccelerator() {
		// Ctrl+P for printing only
		return format == OutputFormat.PRINT ? SWT.CTRL | 'P' : 0;
	}

	@Override
	protected void execute() {
		if (selection == null) {
			// The verb is lower-cased, and "ed" is appended straight to it in the second sentence.
			host.navigator.showWarning("You have not selected anything to " + format.verb.toLowerCase() + "."
					+ LineBreakConstants.SYSTEM_LINE_BREAK + "Select the item or list to be " + format.verb.toLowerCase()
					+ "ed and try again.", "Cannot " + format.verb);
		} else if (format == OutputFormat.PRINT_PREVIEW) {
			// Preview is checked before isSingle, so it opens the settings even for a single
			// report.
			PrintSettingsModel.show(host, selection);
		} else if (selection.isSingle()) {
			send(selection.getPrimary());
		} else {
			DialogContext context = host.createScreen(selection.context, PrintParamsDialogModel.class);
			// The last argument is true only for EXPORT_TO_XLS.
			PrintParamsDialogModel model = new PrintParamsDialogModel(context, selection, format.getOptionsTitle(),
					format.getPrompt(), format == OutputFormat.EXPORT_TO_XLS);
			// The listener calls send later, and send then reads whatever selection the field
			// holds at that time.
			model.getListeners().addListener(report -> send((ReportBase) report));
			host.dispatcher.get(PrintParamsDialogModel.class).show(model);
		}
	}

	final void send(ReportBase report) {
		// EMAIL opens a composer; any other format is looked up in host.extras by format and must
		// map to an ExportHandler, or the cast or call throws.
		if (format == OutputFormat.EMAIL) {
			EmailComposer.create(host, selection.context, report);
		} else {
			((ExportHandler) host.extras.get(format)).export(report);
		}
	}
}
