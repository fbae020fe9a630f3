package com.meltalor.swt.ui;

import com.meltalor.business.documents.DescriptionStyle;

import org.eclipse.swt.SWT;

class ShowCustomerStatementRunnable implements Runnable {
    
    final MainWindow window;
    final DescriptionStyle statement;
    
    ShowCustomerStatementRunnable(MainWindow window, DescriptionStyle statement) {
        this.window = window;
        this.statement = statement;
    }
    
    @Override
    public void run() {
        // The dialog shell is the parent. The message text comes from describeStyle for the
        // statement captured at construction.
        SwtUiUtils.showMessageBox(window.getDialogShell(), "Customer Statements", MainWindow.describeStyle(window, statement), SWT.ICON_INFORMATION);
    }

}
