/*
 * Selection list of document types for the page editor. Items are shown by their label, and each
 * selection change is passed on to PageEditor.onSelectionChanged, which records it as an undoable
 * style change.
 */
package com.meltalor.allocation;

import com.meltalor.business.documents.DocumentType;

class StyleSelectionModel
    extends SelectableList
{

    final PageEditor owner;

    StyleSelectionModel(PageEditor editor)
    {
        super();
        owner = editor;
    }

    protected String styleName(DocumentType newItem)
    {
        return newItem.label;
    }

    @Override
    protected void onSelectionChanged()
    {
        owner.onSelectionChanged();
    }

    @Override
    protected String formatItem(Object item)
    {
        return styleName((DocumentType) item);
    }
}
