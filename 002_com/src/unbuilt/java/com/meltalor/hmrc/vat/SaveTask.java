/*
 * Saves numbering settings from a NumberingEditor. prepare checks the editor and, if it is
 * invalid, shows the editor's error and stops the save. Otherwise it copies each document type's
 * pattern and next number into a new NumberingSettings, which save then applies to the editor's
 * numbering.
 */
package com.meltalor.hmrc.vat;

import com.meltalor.business.DocumentType;
import com.meltalor.ui.DialogContext;
import com.meltalor.ui.tasks.AbstractSaveTask;

class SaveTask extends AbstractSaveTask
{
    com.meltalor.business.actions.NumberingSettings amounts;
    final NumberingEditor source;

    SaveTask(NumberingEditor source, DialogContext dialogContext)
    {
        super(dialogContext);
        this.source = source;
    }

    @Override protected boolean prepare()
    {
        if (!source.isValid())
        {
            context.messages.showError(source.getErrorMessage(), "Cannot Save");
            return false;
        }
        
        amounts = new com.meltalor.business.actions.NumberingSettings();
        for (DocumentType category : DocumentType.all())
        {
            amounts.put(category, source.getPattern(category));
            amounts.put(category, source.getNextNumber(category));
        }

        return true;
    }

    /**
     * Depends on prepare having filled amounts first.
     */
    @Override protected Object save()
    {
        source.numbering.apply(amounts);
        return null;
    }
}
