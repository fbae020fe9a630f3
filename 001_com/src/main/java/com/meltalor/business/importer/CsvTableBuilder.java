/*
 * Collects named values into a string matrix with one header row. The list at index 0 holds header
 * names, and each startSection call appends a new list that later putValue calls fill;
 * startSection must be called first. A value lands at the position of its header, and an unknown
 * header name is appended to the header list. toMatrix then drops positions that are empty in
 * every non-header list, turns nulls into empty strings and trims the cells.
 */
package com.meltalor.business.importer;

import com.meltalor.util.CsvUtil;

import java.util.ArrayList;
import java.util.List;

public class CsvTableBuilder {
    
    /**
     * Holds the header list first, then one list per section; each list becomes one row of the
     * matrix.
     */
    private List columns = new ArrayList();
    private List extraColumn = null;
    private ArrayList headers = new ArrayList();
    
    public CsvTableBuilder() {
        columns.add(headers);
    }
    
    public String[][] toMatrix() {
        removeEmptyColumns();
        String[][] result = new String[columns.size()][];
        for (int i = 0; i < columns.size(); i++) {
            List column = (List)columns.get(i);
            result[i] = new String[column.size()];
            for (int j = 0; j < column.size(); j++) {
                String value = (String)column.get(j);
                // Lists shorter than the header list stay shorter, so the matrix can be ragged.
                result[i][j] = (value == null) ? "" : value;
            }
        }
        CsvUtil.trimCells(result);
        return result;
    }
    
    private void removeEmptyColumns() {
        int i = 0;
        // The index only advances when nothing was removed, because a removal shifts the later
        // positions left.
        while (i < headers.size()) {
            if (isEmptyColumn(i))
                removeColumn(i);
            else
                i++;
        }
    }
    
    private void removeColumn(int index) {
        for (List list : (List<List>) columns) {
            // A list too short to reach the position has nothing to remove there.
            if (index >= list.size()) continue;
            list.remove(index);
        }
    }
    
    // The header list at index 0 is skipped, so a column with only a header counts as empty
    private boolean isEmptyColumn(int index) {
        for (int i = 1; i < columns.size(); i++) {
            List column = (List)columns.get(i); 
            if (index < column.size()) {
                String value = (String)column.get(index);
                if (value != null && !value.equals("")) return false;
            }
        }
        return true;
    }
    
    public void startSection() {
        extraColumn = new ArrayList();
        columns.add(extraColumn);
    }
    
    public void putValue(String headerName, int value) {
        putValue(headerName, Integer.toString(value));
    }

    public void putValue(String headerName, String value) {
        // putValue before the first startSection throws IllegalStateException.
        if (extraColumn == null) throw new IllegalStateException();
        int index = indexOfHeader(headerName);
        while (index >= extraColumn.size()) extraColumn.add(null);
        extraColumn.set(index, value);
    }
    
    private int indexOfHeader(String headerName) {
        for (int i = 0; i < headers.size(); i++) {
            String value = (String)headers.get(i);
            if (value.equals(headerName)) return i;
        }
        // A new header is appended, and earlier lists that are now shorter are handled by the size
        // checks above.
        headers.add(headerName);
        return headers.size() - 1;
    }
}
