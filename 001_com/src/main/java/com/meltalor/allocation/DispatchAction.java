/*
 * Result action variant that hands the saved document's report to EmailComposer.create, with the
 * editor's session and workspace, instead of exporting it.
 */
package com.meltalor.allocation;

import com.meltalor.h.actions.OutputFormat;
import com.meltalor.h.receipt.ReportBase;

class DispatchAction extends ResultAction {

    final PaymentEditor editor;

    DispatchAction(final PaymentEditor owner, final String label, final OutputFormat format) {
        super(owner, label, format);
        this.editor = owner;
    }

    @Override
    protected void applyResult(final ReportBase w) {
        EmailComposer.create(this.editor.session, this.editor.session.workspace, w);
    }

}
