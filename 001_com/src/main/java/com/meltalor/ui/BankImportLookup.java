/*
 * Starts and shows bank statement imports for an accounts file. importStatement runs an ImportTask
 * as a background task. Failures go to ImportErrorHandler, and the parsed transaction list goes to
 * ImportResultHandler, which opens the import screen. reopenFile shows a ContextHolder screen for
 * the same accounts file.
 */
package com.meltalor.ui;

import com.meltalor.allocation.ContextHolder;
import com.meltalor.business.accounts.Account2;
import com.meltalor.util.importer.Importer2;

public class BankImportLookup extends SessionController {
    public BankImportLookup(String filePath,ActionSetValidator validator) {
        super(filePath,validator);
    }

    @Override
    public void setEventHandler(MessageSink handler) {
        FileCloser.closeFile(this,handler);
    }

    @Override
    public void reopenFile() {
        ContextHolder model=new ContextHolder(context.createScreen(getAccountsFile(),ContextHolder.class));
        context.dispatcher.getHandler(ContextHolder.class).show(model);
    }

    public void importStatement(Account2 account,String filePath,Importer2 format) {
        BackgroundTask task=context.settings.create(false);
        // The error handler, status message and result listener are all set before startOperation,
        // so the task has them when it begins.
        task.setExceptionHandler(new ImportErrorHandler(this));
        task.setStatusMessage("Loading");
        task.addListener(new ImportResultHandler(this,account));
        task.startOperation(new ImportTask(this,filePath,format));
    }
}
