package com.meltalor.business.importer;

/**
 * Derived by ImportResult.getStatus from the row severities.
 */
public enum ImportStatus {

    /**
     * The import contained no rows.
     */
    NO_ROWS,
    
    /**
     * Every row was imported successfully.
     */
    ALL_ROWS_SUCCESSFUL,
    
    /**
     * Some rows succeeded, but others failed.
     */
    SOME_ROWS_FAILED,
    
    /**
     * No row was imported successfully.
     */
    ALL_ROWS_FAILED;

}
