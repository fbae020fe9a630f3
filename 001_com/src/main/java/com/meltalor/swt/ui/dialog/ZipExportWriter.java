/*
 * Writes a contact's exported data into the given stream as a zip of CSV files. The contact
 * details entry is always written. Sales documents, general payments, invoice payments and credit
 * allocations each become an entry only when their list is non-empty, so the zip holds one to five
 * files. Each entry is first built in memory with a CsvTableBuilder, then written as CSV.
 */
package com.meltalor.swt.ui.dialog;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.meltalor.business.importer.CsvTableBuilder;
import com.meltalor.business.importer.RecordExporter;
import com.meltalor.allocation.ContactGdprData;
import com.meltalor.swt.ui.StreamWriter;
import com.meltalor.util.CsvUtil;

class ZipExportWriter implements StreamWriter /* SUPPRESS CHECKSTYLE */
{
    final ContactGdprData contacts;
    final ExportAllAction exportAction;

    // SUPPRESS CHECKSTYLE package visible constructor warnings
    ZipExportWriter(ExportAllAction exportAction, ContactGdprData contacts)
    {
        this.exportAction = exportAction;
        this.contacts = contacts;
    }

    // SUPPRESS CHECKSTYLE illegal throws
    @Override
    public void write(FileOutputStream outputStream) throws IOException
    {
        // Wraps the caller's stream. Closing the zip at the end also closes outputStream.
        ZipOutputStream zipOutputStream = new ZipOutputStream(outputStream);

        CsvTableBuilder contactsCsv = new CsvTableBuilder();
        RecordExporter.exportContact(contactsCsv, contacts.getContact());
        addEntry(zipOutputStream, contactsCsv, "Contact Details.csv");

        if (!contacts.getSalesDocuments().isEmpty())
        {
            CsvTableBuilder salesDocsCsv = new CsvTableBuilder();
            // Every document appends its rows to the same builder, so the entry is a single CSV
            // table covering all documents.
            contacts.getSalesDocuments().stream().forEach(
                    x -> RecordExporter.exportSalesDocument(salesDocsCsv, x)
                    );
            addEntry(zipOutputStream, salesDocsCsv, "Invoices Quotes and Credit Notes.csv");
        }

        if (!contacts.getGeneralPayments().isEmpty())
        {
            CsvTableBuilder generalMonies = new CsvTableBuilder();
            contacts.getGeneralPayments().stream().forEach(
                    x -> RecordExporter.exportMoneyReceived(generalMonies, x)
                    );
            addEntry(zipOutputStream, generalMonies, "General Payments.csv");
        }

        if (!contacts.getInvoicePayments().isEmpty())
        {
            CsvTableBuilder salesMonies = new CsvTableBuilder();
            contacts.getInvoicePayments().stream().forEach(
                    x -> RecordExporter.exportInvoicePayment(salesMonies, x)
                    );
            addEntry(zipOutputStream, salesMonies, "Invoice payments.csv");
        }

        if (!contacts.getCreditAllocations().isEmpty())
        {
            CsvTableBuilder credits = new CsvTableBuilder();
            contacts.getCreditAllocations().stream().forEach(
                    x -> RecordExporter.exportCreditAllocation(credits, x)
                    );
            addEntry(zipOutputStream, credits, "Credits Note Usage.csv");
        }

        // closeEntry finishes the last entry, then close writes the zip's central directory and
        // closes the underlying stream.
        zipOutputStream.closeEntry();
        zipOutputStream.close();
    }

    /**
     * Starts a new entry, which also closes the previous one, and writes the builder's rows into
     * it. Entry names must differ, since putNextEntry throws a ZipException on a duplicate name.
     */
    private void addEntry(ZipOutputStream zipOutputStream, CsvTableBuilder contactsCsv, String entryName)
            throws IOException
    {
        zipOutputStream.putNextEntry(new ZipEntry(entryName));
        // The CSV goes straight into the zip stream and is compressed as the current entry's data.
        CsvUtil.writeCsv(zipOutputStream, contactsCsv.toMatrix());
    }
}
