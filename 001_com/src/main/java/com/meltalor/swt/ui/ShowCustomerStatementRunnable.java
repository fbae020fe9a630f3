package com.meltalor.swt.ui;

import com.meltalor.business.documents.DescriptionStyle;

import org.eclipse.swt.SWT;

class ShowCustomerStatementRunnable implements Runnable {
    
    final MainWindow window;
    final DescriptionStyle style;
    
    ShowCustomerStatementRunnable(MainWindow window, DescriptionStyle style) {
        this.window = window;
        this.style = style;
    }
    
    @Override
    public void run() {
        // The dialog shell is the parent. The message text comes from describeStyle for the
        // style captured at construction.
        SwtUiUtils.showMessageBox(window.getDialogShell(), "Customer Statements", MainWindow.describeStyle(window, style), SWT.ICON_INFORMATION);
    }

}
