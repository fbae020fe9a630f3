/*
 * Runnable that stores a document template as the statement facade's settings when a background
 * task runs it; it keeps the editor only to reach that facade.
 */
package com.meltalor.allocation;

import com.meltalor.business.documents.DocumentTemplate;

class DocumentSaveTask
        implements Runnable
{
    final DocumentTemplate template;
    final DocumentPageEditor editor;

    DocumentSaveTask(DocumentPageEditor editor,
                       DocumentTemplate document)
    {
        this.editor = editor;
        this.template = document;
    }

    @Override
    public void run()
    {
        editor.statements.setSettings(template);
    }
}
