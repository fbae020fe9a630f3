/*
 * Handles a failed bank import. Every error is first reported as BANK_IMPORT_FAILED. Errors caused
 * by an IOException are then shown to the user, and all others are rethrown.
 */
package com.meltalor.ui;

import com.meltalor.network.EventReporter;
import com.meltalor.network.EventType;
import com.meltalor.util.importer.ImportFormatException;

import java.io.IOException;

class ImportErrorHandler extends ResultHandler {
    final BankImportLookup lookup;

    ImportErrorHandler(BankImportLookup lookup) {
        this.lookup=lookup;
    }

    public void onError(RuntimeException error) {
        EventReporter.report(error.toString(),EventType.BANK_IMPORT_FAILED);
        // Only the direct cause is checked; an error whose cause is not an IOException is rethrown
        // after being reported.
        if (error.getCause() instanceof IOException) {
            lookup.context.navigator.showMessage(describeError(error.getCause()),"Error");
        }
        else {
            throw error;
        }
    }

    /**
     * Picks the message from the type of the cause; any other exception gets the generic text.
     */
    private String describeError(Throwable error) {
        if (error instanceof EmptyImportException) {
            return "Failed to find any transactions in file";
        }
        else if (error instanceof ImportFormatException) {
            return "File is not correct format: "+error.getMessage();
        }
        return "Error reading file";
    }

    @Override
    public void handleResult(Object result) {
        // The result handed in is cast to RuntimeException, so it must be one.
        onError((RuntimeException)result);
    }
}
