/*
 * Action whose menu label comes from the document type. execute opens nothing itself; it submits a
 * DeferredEditorTask through the context's refresh throttle with openEditor as the callback.
 * openEditor builds a DocumentEditor screen for the workspace, creates a new document of the
 * chosen type on it, and shows it through the dispatcher. The type also picks the icon and, for
 * sales invoices only, a shortcut.
 */
package com.meltalor.h.actions;

import com.meltalor.allocation.DocumentEditor;
import com.meltalor.allocation.DocumentType;
import com.meltalor.business.history.Workspace;
import com.meltalor.ui.DialogContext;
import com.meltalor.ui.IconFile;
import com.meltalor.ui.ScreenContext;

import org.apache.commons.lang.Validate;
import org.eclipse.swt.SWT;

/**
 * Opens an editor on a new invoice, quote, order or credit note of one type.
 */
public class NewDocumentAction extends BaseAction {

    final ScreenContext context;
    final Workspace workspace;
    final DocumentType documentType;

    public NewDocumentAction(ScreenContext context, Workspace workspace, DocumentType documentType) {
        // A null documentType throws here on label, before the Validate call below runs.
        super(documentType.label);
        Validate.notNull(workspace);
        Validate.notNull(documentType);
        this.workspace = workspace;
        this.documentType = documentType;
        // context is used before it is stored, so a null context throws here.
        context.register(DialogContext.supportedClasses);
        this.context = context;
    }

    @Override
    protected void execute() {
        // The editor is not opened here; the submitted task calls back into openEditor.
        context.refreshThrottle.submit(new DeferredEditorTask(this::openEditor, workspace, context));
    }

    final void openEditor() {
        // The screen is created first, then a new document of documentType is opened on it.
        DocumentEditor editor = DocumentEditor.newDocument(context.createScreen(workspace, DocumentEditor.class), documentType);
        context.dispatcher.get(DocumentEditor.class).show(editor);
    }

    @Override
    public String getMenuText() {
        return getName() + "...";
    }

    /**
     * Both credit note types share one icon.
     */
    @Override
    public IconFile getNormalState() {
        switch (documentType) {
            case SALES_INVOICE:
                return IconFile.INVOICE;
            case PURCHASE_INVOICE:
                return IconFile.PURCHASE_INVOICE;
            case SALES_CREDIT_NOTE:
            case PURCHASE_CREDIT_NOTE:
                return IconFile.CREDIT_NOTE;
            case QUOTE:
                return IconFile.QUOTE;
            case PURCHASE_ORDER:
                return IconFile.PURCHASE_ORDER;
            default:
                // Any DocumentType not listed above throws an unchecked exception with no message.
                throw new RuntimeException();
        }
    }

    @Override
    public int getAccelerator() {
        // Ctrl+I for sales invoices only
        return documentType == DocumentType.SALES_INVOICE ? SWT.CTRL | 'I' : 0;
    }

    @Override
    public String getTooltip() {
        return "Create a New " + getName();
    }

    @Override
    public boolean isPassive() {
        return true;
    }
}
