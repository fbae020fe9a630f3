/*
 * Encodes a TableElement, which holds a grid of ReportCells, column widths, bounds and a repeat
 * rule, under type id 0xd2. writeRow emits the bounds, row count, column count, one width per
 * column, every cell row by row, and then the repeat rule code; read consumes the same sequence.
 * Cells and bounds are written as nested objects through ReportCellSerializer and
 * RectangleSerializer.
 */
package com.meltalor.business.serialization;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.meltalor.report.Rect;
import com.meltalor.report.LineRule;
import com.meltalor.report.TableElement;
import com.meltalor.report.ReportCell;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;

public class ReportRowSerializer implements Codec {

    @Override
    public TableElement read(ObjectReader is, int version) throws IOException {
        Rect bounds = (Rect) is
                .readObject(new RectangleSerializer());
        int rowCount = is.readInt();
        int columnCount = is.readInt();
        // Negative dimensions mean the stream is invalid. Zero rows or columns are allowed and
        // give an empty grid.
        if (rowCount < 0 || columnCount < 0) {
            throw new IOException("Invalid table size: " + rowCount + " x "
                    + columnCount);
        }

        // Widths are collected as Integers first and then copied into the int array that the
        // TableElement constructor takes.
        List widths = new ArrayList();
        for (int col = 0; col < columnCount; col++) {
            widths.add(new Integer(is.readInt()));
        }
        int[] proportionalWidths = new int[widths.size()];
        for (int col = 0; col < proportionalWidths.length; col++) {
            proportionalWidths[col] = ((Integer) widths.get(col)).intValue();
        }
        List rows = new ArrayList();
        for (int row = 0; row < rowCount; row++) {
            // Each row reads exactly columnCount cells, so the grid is rectangular. A 2 x 3 table
            // reads six cells: row 0 columns 0 to 2, then row 1 columns 0 to 2.
            ReportCell[] rowCells = new ReportCell[columnCount];
            for (int col = 0; col < columnCount; col++) {
                rowCells[col] = (ReportCell) is
                        .readObject(new ReportCellSerializer());
            }
            rows.add(rowCells);
        }
        ReportCell[][] cells = (ReportCell[][]) rows
                .toArray(new ReportCell[rows.size()][]);
        LineRule pageScope = (LineRule) ModelSerializers.fromIndex(is.readInt(),
                ReportCellSerializer.pageScopes);
        TableElement rowDesc = new TableElement(bounds, proportionalWidths,
                cells, pageScope);
        return rowDesc;
    }

    @Override
    public int[] getTypeIds() {
        return new int[] { 0xd2 };
    }

    public void writeRow(ObjectWriter s, TableElement rowDesc)
            throws IOException {
        s.writeObject(new RectangleSerializer(), rowDesc.getBounds());
        ReportCell[][] cells = rowDesc.getCellGrid();
        int[] proportionalWidths = rowDesc.getColumnSpans();
        // The column count comes from the width array, not from the cells, so the check below
        // keeps every row consistent with it.
        s.writeInt(cells.length);
        s.writeInt(proportionalWidths.length);
        for (int col = 0; col < proportionalWidths.length; col++) {
            s.writeInt(proportionalWidths[col]);
        }
        for (int row = 0; row < cells.length; row++) {
            // A row whose length differs from the width count would throw the reader out of step,
            // since it reads columnCount cells per row, so writing stops with an IOException.
            if (cells[row].length != proportionalWidths.length) {
                throw new IOException();
            }
            for (int col = 0; col < cells[row].length; col++) {
                s.writeObject(new ReportCellSerializer(), cells[row][col]);
            }
        }
        // The repeat rule uses ReportCellSerializer's pageScopes codes, and null is written as 0.
        s.writeInt(ModelSerializers.toIndex(rowDesc.getRepeatMode(),
                ReportCellSerializer.pageScopes));
    }

    @Override
    public int getTypeId() {
        return 0xd2;
    }

    @Override
    public Class getValueClass() {
        return TableElement.class;
    }

    @Override
    public void write(ObjectWriter s, Object item) throws IOException {
        writeRow(s, (TableElement) item);
    }

}
