/*
 * Reads CSV text into a string table and turns its rows into one import batch. importRows trims
 * every cell, normalizes the header row and requires its first cell to be "Type". It then
 * dispatches each later row by its first cell to a type-specific importer. Each row yields a
 * RowMessage, OK with the action's log message or ERROR with the exception text. The actions that
 * succeed go into a BatchBuilder whose batch is returned, and postImport is a separate step that
 * hands that batch to the workspace.
 */
package com.meltalor.business.importer;

import com.csvreader.CsvReader;
import com.meltalor.business.Action2;
import com.meltalor.business.BusinessFile;
import com.meltalor.business.history.Workspace;
import com.meltalor.business.transactions.BatchBuilder;
import com.meltalor.business.transactions.ImportActionSerializer;
import com.meltalor.business.transactions.ImportBatch;
import com.meltalor.business.transactions.ImportSource;
import com.meltalor.util.Clock;
import com.meltalor.util.CsvUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

public class Importer {
    
    public static String[][] readCsvFile(String path) throws IOException {
        FileInputStream stream = new FileInputStream(path);
        // The stream is closed only after parsing returns.
        String[][] table = parseCsv(stream);
        stream.close();
        return table;
    }
    
    /**
     * SneakyThrows lets IOException from CsvReader propagate although the method declares no
     * checked exception.
     */
    @SneakyThrows
    public static String[][] parseCsv(InputStream stream) {
        // Bytes are decoded as UTF-8, and each record's values become one row of the table.
        CsvReader reader = new CsvReader(stream, Charset.forName("UTF-8"));
        List records = new ArrayList();
        while (reader.readRecord()) records.add(reader.getValues());
        return (String[][])records.toArray(new String[0][]);
    }
    
    public static void main(String[] args) throws IOException {
        // Diagnostic entry point that prints the first character as an escape and reports whether
        // the header would pass the Type check that importRows makes.
        String[][] table = Importer.readCsvFile("/Users/sampleuser/Downloads/List of Customers FL.csv");
        // Prints the first character of the file as a unicode escape sequence
        System.out.println("\\u" + Integer.toHexString(table[0][0].charAt(0) | 0x10000).substring(1));
        
        CsvUtil.trimCells(table);
        Importer.normalizeRow(table[0]);
        List result = new ArrayList();
        if (table.length == 0 || table[0].length == 0) System.out.println("Zero length");
        if (table[0][0].equalsIgnoreCase("Type")) System.out.println("Header looks ok");
        else System.out.println("Header row must begin with Type column, but begins with " + table[0][0]);
    }
    
    public static String[][] readCsvFileWithUtil(String path) throws IOException {
        FileInputStream stream = new FileInputStream(path);
        String[][] table = CsvUtil.readRecords(stream);
        stream.close();
        return table;
    }
    
    public static void postImport(Workspace workspace, ImportBatch batch) {
        workspace.post(batch, new ImportActionSerializer());
    }
    
    public static ImportResult importRows(Workspace workspace, String[][] table) {
        CsvUtil.trimCells(table);
        // Only the header row is normalized; data rows are just trimmed, so their type names are
        // matched after trimming alone.
        if (table.length > 0) normalizeRow(table[0]);
        List result = new ArrayList();
        // An empty table or empty header gives no messages and a null batch.
        if (table.length == 0 || table[0].length == 0) return new ImportResult(result, null);
        if (!table[0][0].equalsIgnoreCase("Type")) {
            // A bad header stops the import at row 0 with no batch.
            addError(result, 0, "Header row must begin with Type column");
            return new ImportResult(result, null);
        }
        
        addInfo(result, 0, "Header Row");
        BusinessFile file = workspace.getBusinessFile();
        BatchBuilder builder = new BatchBuilder(file);
        String[] header = table[0];
        int maxErrors = table.length / 6;
        int maxActions = table.length + maxErrors;
        
        // Message row numbers equal table indices, with the header as row 0.
        for (int i = 1; i < table.length; i++) {
            String[] row = table[i];
            try {
                Action2 action = importRow(row, header, file);
                builder.add(action);
                addInfo(result, i, action.getLogMessage());
            }
            catch (ImportException ex) {
                // A failed row is logged and skipped; only ImportException is caught, so other
                // exceptions end the whole import.
                addError(result, i, ex.getMessage());
            }
        }
        // A batch is built even if every data row failed.
        ImportBatch batch = builder.build(ImportSource.IMPORT_CSV, workspace.getFormatSettings(), Clock.now());
        return new ImportResult(result, batch);
    }
    
    private static Action2 importRow(String[] row, String[] header, BusinessFile file) throws ImportException {
        if (row.length == 0) throw new ImportException("Blank Row");
        String type = row[0];
        // Type names match here regardless of case.
        if (type.equalsIgnoreCase("Customer") || type.equalsIgnoreCase("Supplier")) {
            return PartyImporter.importParty(row, header, file);
        }
        else if (type.equalsIgnoreCase("Account") || type.equalsIgnoreCase("Account Group")) {
            return AccountImporter.importAccount(row, header, file);
        }
        else if (type.equalsIgnoreCase("General Transaction")) {
            return GeneralTransactionImporter.createGeneralTransaction(row, header, file);
        }
        else if (type.equalsIgnoreCase("Invoice") || type.equalsIgnoreCase("Credit Note")
                 || type.equalsIgnoreCase("Quote") || type.equalsIgnoreCase("Purchase Order")) {
            return InvoiceImporter.parseInvoice(row, header, file);
        }
        else if (type.equalsIgnoreCase("Invoice Payment")
                 || type.equalsIgnoreCase("Credit Allocation")
                 || type.equalsIgnoreCase("Advance Payment")) {
            return InvoicePaymentImporter.createInvoicePayment(row, header, file);
        }
        else if (type.equalsIgnoreCase("Money Paid Out") || type.equalsIgnoreCase("Money Received")) {
            return BankTransactionImporter.parseBankTransaction(row, header, file);
        }
        else if (type.equalsIgnoreCase("Job or Department")) {
            return ContactImporter.parseContact(row, header, file);
        }
        else throw new ImportException("Invalid Type - '" + type + "'");
    }
    
    private static void normalizeRow(String[] row) {
        for (int i = 0; i < row.length; i++) {
            // Non-breaking spaces and asterisks become spaces before trimming, so a header "Name
            // *" becomes "Name".
            row[i] = row[i].replace('\u00A0', ' ');
            row[i] = row[i].replace('*', ' ');
            row[i] = row[i].trim();
        }
    }
    
    private static void addInfo(List result, int row, String message) {
        addMessage(result, row, message, Severity.OK);
    }
    
    private static void addError(List result, int row, String message) {
        addMessage(result, row, message, Severity.ERROR);
    }
    
    private static void addMessage(List result, int row, String message, Severity severity) {
        result.add( new RowMessage(message, severity, row) );
    }
}
