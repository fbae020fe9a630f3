package com.meltalor.allocation;

import com.meltalor.business.Invoice2;
import com.meltalor.business.InvoiceTransaction;
import com.meltalor.business.Ledger;
import com.meltalor.business.history.Workspace;
import com.meltalor.ui.DialogContext;
import com.meltalor.util.io.LineBreakConstants;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Locale;

/**
 * Implementation for edit mode.
 */
final class EditAllocationMode extends AllocationMode
{
    /**
     * The document being edited.
     */
    final Invoice2 document;
    /**
     * The workspace holding the document.
     */
    final Workspace session;
    /**
     * Guards the document against changes by other users.
     */
    OverwriteGuard listener;

    /**
     * Edit the specified invoice in edit mode.
     */
    EditAllocationMode(Invoice2 doc, Workspace session)
    {
        this.document = doc;
        this.session = session;

        // The guard is added to the session's transaction listeners and stays there until onClose,
        // so every edit mode must be closed.
        listener = new OverwriteGuard(
            document, Ledger.lock);
        session.ledger().getListeners(
            ).addListener(listener);
    }

    /**
     * Clean up resources.
     */
    @Override
    public void onClose()
    {
        session.ledger().getListeners(
            ).removeListener(listener);
    }

    /**
     * Get the name of the dialog.
     */
    @Override
    String title(DocumentType type)
    {
        return "Edit "+ type.label;
    }

    /**
     * The document's own ID does not count as used.
     */
    @Override
    public boolean isOtherDocument(DialogContext context, String id)
    {
        // The edited document's own number is not a clash, so keeping it is never reported as a
        // duplicate.
        if (id.equals(document.getNumberPrefix(
            ))) return false;
        return super.isOtherDocument(
            context, id);
    }

    /**
     * Get the caption of the dialog.
     */
    @Override
    String caption(DocumentType special)
    {
        // Shows the label and the document number, e.g. the label followed by a space and the
        // number.
        return special.label +" "+
            document.getNumber();
    }

    /**
     * Whether a new document is being created.
     */
    @Override
    public boolean isNew()
    {
        return false;
    }

    /**
     * Only the type of the edited document.
     */
    @Override
    java.util.List allowedTypes()
    {
        // Only the document's own type is offered, so an edit cannot change the type.
        return Arrays.asList(new DocumentType[]
            { DocumentType.fromDocument(
            document) });
    }

    /**
     * An existing document is edited.
     */
    @Override
    public boolean isEditable()
    {
        return true;
    }

    /**
     * Ask the user to confirm or cancel.
     */
    @Override
    public boolean confirmClose(DialogContext context, boolean autoApply)
    {
        InvoiceTransaction be = (InvoiceTransaction)document;
        int count = session.getPayments().getEntryCount(be);
        String noun = be.getTypeName(
            ).toLowerCase(Locale.ENGLISH);
        // With no payments the user is told how to record one, and the window is not closed for
        // viewing payments.
        if (count == 0)
        {
            context.getRegistry().showMessage(
                "There are no payments for this "+ noun +"."+
                LineBreakConstants.SYSTEM_LINE_BREAK +
                "To record a payment, click More Options > New Payment.",
                "No Payments"
                );
            return false;
        }

        // Without autoApply the user is not asked and closing goes ahead.
        if (!autoApply) return true;
        // The choice format picks singular or plural: a count of 1 gives "There is 1 payment ...
        // view the payment?", a count of 3 gives "There are 3 payments ... view the payments?".
        String message = MessageFormat.format(
            "There {0,choice,1#is 1 payment|1<are {0} payments} associated with this {1}.  Do you want to close the {1} window and view the {0,choice,1#payment|1<payments}?",
            new Integer(count), noun);
        return context.getRegistry(
            ).confirm(message, "Payment Option");
    }

    /**
     * Get the document being edited.
     */
    @Override
    public Invoice2 getDocument()
    {
        return document;
    }

    /**
     * Create a new save for this document.
     */
    @Override
    public AbstractAllocationSave createSave(DocumentEditor owner)
    {
        // The same editor serves as both the save's owner and the editor that reports errors.
        return new EditAllocationSave(
            this, owner, owner);
    }
}
