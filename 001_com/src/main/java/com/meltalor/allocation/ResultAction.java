/*
 * Action that saves the payment editor and, through DocumentSelectionHandler, turns the saved
 * document into a report. By default applyResult exports that report with the session's handler
 * for this output format, and subclasses override applyResult to email or print instead. The
 * action's icon is the format's icon.
 */
package com.meltalor.allocation;

import com.meltalor.ui.IconFile;
import com.meltalor.h.actions.BaseAction;
import com.meltalor.h.actions.OutputFormat;
import com.meltalor.h.receipt.ExportHandler;
import com.meltalor.h.receipt.ReportBase;

class ResultAction extends BaseAction {

    private final OutputFormat format;

    final PaymentEditor owner;

    ResultAction(final PaymentEditor owner, final String label, final OutputFormat format) {
        super(label);
        this.owner = owner;
        this.format = format;
    }

    protected void applyResult(final ReportBase w) {
        ((ExportHandler) this.owner.session.exportHandlers.get(this.format)).export(w);
    }

    @Override
    protected void execute() {
        this.owner.saveWith(false, new DocumentSelectionHandler(this));
    }

    @Override
    public IconFile getNormalState() {
        return this.format.icon;
    }
}
