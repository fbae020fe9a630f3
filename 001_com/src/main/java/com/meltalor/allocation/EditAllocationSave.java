package com.meltalor.allocation;

import com.meltalor.business.Document;
import com.meltalor.business.Invoice2;

/**
 * Save operation for edit mode.
 *
 * @see AllocationMode#editMode
 */
class EditAllocationSave extends AbstractAllocationSave
{
    /**
     * Strategy for edit mode.
     */
    final EditAllocationMode mode;
    /**
     * Editor used to report errors.
     */
    final DocumentEditor editor;

    /**
     * Create the save operation for the edited document.
     */
    EditAllocationSave(EditAllocationMode mode,
        DocumentEditor owner, DocumentEditor root)
    {
        super(owner);
        this.mode = mode;
        this.editor = root;
    }

    /**
     * Refuse to save if the document was deleted or changed by another user.
     */
    @Override
    protected boolean canSave()
    {
        // Looked up again by key; any result other than this exact instance, including none, is
        // treated as deleted.
        Document match = session.ledger(
            ).getTransactionById(mode.document.
            getSequence());
        if (mode.document != match)
        {
        	editor.getContext().dialogs.showError("Cannot save"
        			+" because this "+ mode.document.getTypeName(
            ).toLowerCase() +" has been deleted by"+
            " another user.", "Cannot Save");
            return false;
        }
        // A refusal to overwrite another user's changes cancels the save with no further prompts.
        if (!mode.listener.confirmOverwrite(
            host)) return false;

        // Set before the shared checks fill in the rest of the request; those checks never touch
        // this field.
        request.needsRecalculation =
            mode.document.isRecurring();

        return super.canSave();
    }

    /**
     * Update the edited document.
     */
    @Override
    protected Invoice2 performSave()
    {
        session.getDocumentStore().update(
            mode.document, request);
        // This dialog's own change is no other user's: the guard is cleared once it has returned.
        mode.listener.reset();
        // The edited instance itself is returned, updated in place.
        return mode.document;
    }
}
