package com.meltalor.swt.ui;

import com.meltalor.business.documents.DescriptionStyle;
import com.meltalor.business.history.StatementFacade;

class ApplyCustomerRunnable implements Runnable {

    final MainWindow window;
    final StatementFacade target;
    final DescriptionStyle style;

    ApplyCustomerRunnable(MainWindow window, StatementFacade target, DescriptionStyle style) {
        this.window = window;
        this.target = target;
        this.style = style;
    }

    @Override
    public void run() {
    	// Wraps the statement assignment as a Runnable; the style is fixed at
    	// construction.
    	target.setCustomerStatement(style);
    }
}
