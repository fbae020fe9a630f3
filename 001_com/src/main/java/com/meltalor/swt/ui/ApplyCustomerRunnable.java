package com.meltalor.swt.ui;

import com.meltalor.business.documents.DescriptionStyle;
import com.meltalor.business.history.StatementFacade;

class ApplyCustomerRunnable implements Runnable {

    final MainWindow window;
    final StatementFacade target;
    final DescriptionStyle customer;

    ApplyCustomerRunnable(MainWindow window, StatementFacade target, DescriptionStyle customer) {
        this.window = window;
        this.target = target;
        this.customer = customer;
    }

    @Override
    public void run() {
    	// Wraps the statement assignment as a Runnable; the customer style is fixed at
    	// construction.
    	target.setCustomerStatement(customer);
    }
}
