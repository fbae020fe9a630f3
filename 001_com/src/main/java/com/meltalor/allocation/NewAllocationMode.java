package com.meltalor.allocation;

import com.meltalor.business.Invoice2;
import com.meltalor.ui.DialogContext;

import java.util.Arrays;

/**
 * Implementation for default mode.
 */
final class NewAllocationMode extends AllocationMode
{
    /**
     * The title to display on window.
     */
    @Override
    String title(DocumentType type)
    {
        return "New "+ type.label;
    }

    /**
     * The caption to display on window.
     */
    @Override
    String caption(DocumentType special)
    {
        return "New "+ special.label;
    }

    /**
     * Whether a new document is being created.
     */
    @Override
    public boolean isNew()
    {
        return true;
    }

    /**
     * Document types the editor offers.
     */
    @Override
    java.util.List allowedTypes()
    {
        return Arrays.asList(new DocumentType[] {
            DocumentType.QUOTE,
            DocumentType.SALES_INVOICE,
            DocumentType.SALES_CREDIT_NOTE,
            DocumentType.PURCHASE_ORDER,
            DocumentType.PURCHASE_INVOICE,
            DocumentType.PURCHASE_CREDIT_NOTE
        });
    }

    /**
     * No existing document is edited.
     */
    @Override
    public boolean isEditable()
    {
        return false;
    }

    /**
     * Ask the user to confirm or cancel.
     */
    @Override
    public boolean confirmClose(DialogContext context, boolean autoApply)
    {
        throw new IllegalStateException();
    }

    /**
     * Get the document being edited.
     */
    @Override
    public Invoice2 getDocument()
    {
        return null;
    }

    /**
     * Create a new save for this document.
     */
    @Override
    public AbstractAllocationSave createSave(DocumentEditor owner)
    {
        return new NewAllocationSave(this, owner);
    }
}
