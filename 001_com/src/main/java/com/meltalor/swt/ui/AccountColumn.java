/*
 * Table column that gives each row's account field editor to the shared column machinery in
 * TableColumnDef, keeping a reference to the owning transaction dialog.
 */
package com.meltalor.swt.ui;

import com.meltalor.swt.ui.table.ColumnSpec;
import com.meltalor.swt.ui.table.TableColumnDef;
import com.meltalor.ui.Editor;
import com.meltalor.allocation.TransactionLine;

import org.eclipse.jface.viewers.TableViewer;

    class AccountColumn extends TableColumnDef {
        final GeneralTransactionDialog dialog;

        AccountColumn(GeneralTransactionDialog dialog, TableViewer viewer, ColumnSpec spec, String label, int width) {
            super(viewer, spec, label, width);
            this.dialog = dialog;
        }

        protected Editor getAccount(TransactionLine line) {
            return line.getAccountField();
        }

        @Override
        protected Editor getModel(Object element) {
            // Every element must be a TransactionLine, or this cast throws ClassCastException.
            return getAccount((TransactionLine) element);
        }

    }
