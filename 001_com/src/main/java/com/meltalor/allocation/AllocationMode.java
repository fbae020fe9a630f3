package com.meltalor.allocation;

import com.meltalor.business.Invoice2;
import com.meltalor.business.history.Workspace;
import com.meltalor.ui.DialogContext;

/**
 * Determines what actions the window can perform.
 */
abstract class AllocationMode
{
    /**
     * Get the name of the dialog.
     */
    abstract String title(DocumentType type);

    /**
     * Get the caption of the dialog.
     */
    abstract String caption(DocumentType special);

    /**
     * Whether a new document is being created.
     */
    public abstract boolean isNew();

    /**
     * Document types the editor offers.
     */
    abstract java.util.List allowedTypes();

    /**
     * Whether an existing document is being edited.
     */
    public abstract boolean isEditable();

    /**
     * Ask the user to confirm or cancel.
     */
    public abstract boolean confirmClose(DialogContext context,
        boolean autoApply);

    /**
     * Get the document being edited.
     */
    public abstract Invoice2 getDocument();

    /**
     * Create a new save for this document.
     */
    public abstract AbstractAllocationSave createSave(DocumentEditor owner);

    /**
     * Clean up resources.
     */
    public void onClose()
    {
    }

    /**
     * Whether the ID is already used by a transaction.
     */
    public boolean isOtherDocument(DialogContext context, String id)
    {
        return context.session.ledger(
            ).hasCount(id);
    }

    /**
     * Create the mode for a new document.
     */
    public static AllocationMode newMode(Workspace session)
    {
        return new NewAllocationMode();
    }

    /**
     * Create the mode for editing the document.
     */
    public static AllocationMode editMode(Workspace session,
        Invoice2 doc)
    {
        return new EditAllocationMode(doc, session);
    }
}
