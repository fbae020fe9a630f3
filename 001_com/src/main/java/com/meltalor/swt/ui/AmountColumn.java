package com.meltalor.swt.ui;

import com.meltalor.swt.ui.table.EditableColumnBase;
import com.meltalor.allocation.TransactionLine;

import org.eclipse.jface.viewers.ColumnViewer;

    /**
     * Shows each line's amount as text and writes edited text straight back to the line. Every
     * element must be a TransactionLine, or the casts in setValueText and computeText throw.
     */
    class AmountColumn extends EditableColumnBase {
        final GeneralTransactionDialog dialog;

        AmountColumn(GeneralTransactionDialog dialog, ColumnViewer viewer, int style, String label, int width) {
            super(viewer, style, label, width);
            this.dialog = dialog;
        }

        protected String getAmount(TransactionLine line) {
            return line.getAmount();
        }
        
        protected void setAmount(TransactionLine line, String value) {
            line.setAmount(value);
        }

        @Override
        protected void setValueText(Object element, String text) {
            setAmount((TransactionLine) element, text);
        }

        @Override
        protected String computeText(Object element) {
            return getAmount((TransactionLine) element);
        }
    }
