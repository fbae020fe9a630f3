/*
 * Page editor tied to a statement facade. Opening or saving it queues a background task that
 * writes the edited template back through that facade. PageEditor.create builds this type with the
 * same facade it read the template from.
 */
package com.meltalor.allocation;

import com.meltalor.business.documents.DocumentTemplate;
import com.meltalor.business.documents.DocumentType;
import com.meltalor.business.history.StatementFacade;
import com.meltalor.ui.BackgroundTask;
import com.meltalor.ui.DialogContext;

final class DocumentPageEditor
        extends PageEditor
{
    final StatementFacade statements;

    DocumentPageEditor(DialogContext context,
                        DocumentTemplate template,
                        DocumentType type,
                        StatementFacade statements)
    {
        super(context, template, type);
        this.statements = statements;
    }

    @Override
    public void onOpen()
    {
        BackgroundTask tasks =
                getContext().tasks.create(true);
        DocumentSaveTask saveAction =
                new DocumentSaveTask(this, getDocument());
        tasks.enqueueRunnable(saveAction);
    }
}
