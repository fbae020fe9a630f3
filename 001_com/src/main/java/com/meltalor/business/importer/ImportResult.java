/*
 * Holds the per-row messages of one import together with the batch they produced. Its outcome
 * queries all work by filtering the row list by severity on each call, so nothing is cached and
 * the results always reflect the list as given.
 */
package com.meltalor.business.importer;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.Validate;

import com.meltalor.business.transactions.ImportBatch;

public class ImportResult {
    
    public final List<RowMessage> rows;
    public final ImportBatch report;
    
    /**
     * The constructor rejects a null row list and requires a non-null report whenever at least one
     * row has OK severity. A report may be null only when no row succeeded.
     */
    public ImportResult(List<RowMessage> rows, ImportBatch report) {
        Validate.notNull(rows);
        this.rows = rows;
        this.report = report;
        if (hasSuccessfulRows()) { 
            Validate.notNull(report);
        }
    }
    
    /**
     * @return the overall outcome of the import
     */
    public ImportStatus getStatus() {
        // The checks are ordered. An empty list is NO_ROWS. A mix of OK and ERROR rows is
        // SOME_ROWS_FAILED. Because Severity has only OK and ERROR, a non-empty list with no OK
        // rows is all errors.
        if (rows.isEmpty()) {
            return ImportStatus.NO_ROWS;
        }
        if (hasSuccessfulRows()) {
            if (hasErrors()) {
                return ImportStatus.SOME_ROWS_FAILED;
            }
            return ImportStatus.ALL_ROWS_SUCCESSFUL;
        }
        return ImportStatus.ALL_ROWS_FAILED;
    }

    public boolean hasErrors() {
        return !getErrors().isEmpty();
    }

    /** Error messages from the import */
    public List<RowMessage> getErrors() {
        return filterBySeverity(Severity.ERROR);
    }
    
    /**
     * @return whether any row of the import succeeded
     */
    public boolean hasSuccessfulRows() {
        return !getSuccessfulRows().isEmpty();
    }
    
    public List<RowMessage> getSuccessfulRows() {
        return filterBySeverity(Severity.OK);
    }

    /**
     * Each call scans every row and returns a fresh list that keeps the original row order.
     */
    private List<RowMessage> filterBySeverity(Severity severity) {
        List<RowMessage> filteredRows = new ArrayList<RowMessage>();
        for (RowMessage row : rows) {
            if (row.severity == severity) {
                filteredRows.add(row);
            }
        }
        return filteredRows;
    }
    
}
