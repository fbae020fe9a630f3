/*
 * Background operation that parses a bank statement file with the chosen importer. Before parsing,
 * it reports the file's text as a BANK_IMPORT_BEGIN event tagged with the importer's class name.
 * An empty result becomes EmptyImportException, and an IOException is rethrown wrapped in a
 * RuntimeException.
 */
package com.meltalor.ui;

import com.meltalor.network.EventReporter;
import com.meltalor.network.EventType;
import com.meltalor.util.importer.Importer2;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.commons.io.FileUtils;

class ImportTask implements Operation {
    final String filePath;
    final Importer2 importer;
    final BankImportLookup lookup;

    ImportTask(BankImportLookup lookup,String filePath,Importer2 importer) {
        this.lookup=lookup;
        this.filePath=filePath;
        this.importer=importer;
    }

    public List parseTransactions() {
        try {
            logFile(filePath);
            List result=importer.parse(filePath);
            // An empty parse is treated as a failure rather than passed on as an empty list.
            if (result.isEmpty()) {
                throw new EmptyImportException();
            }
            return result;
        }
        catch (IOException ex) {
            throw new RuntimeException(ex);
        }
    }

    // Reports the file contents unless the file is larger than the limit
    private void logFile(String filePath) throws IOException {
        File file=new File(filePath);
        // Files over 5,000,000 bytes skip the report but are still parsed. A missing file has
        // length 0, so readFileToString is reached and throws the IOException.
        if (file.length()>5000000L) {
            return;
        }
        EventReporter.reportWithDetail(FileUtils.readFileToString(file,"UTF-8"),
                EventType.BANK_IMPORT_BEGIN,importer.getClass().getName());
    }

    @Override
    public Object execute() {
        return parseTransactions();
    }
}
