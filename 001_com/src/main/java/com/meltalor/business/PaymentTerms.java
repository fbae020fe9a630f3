/*
 * Base for named payment terms. The name is fixed at construction, and subclasses supply describe
 * and apply. dueDate and getDueDate both delegate to apply. getDescription and getLabel return the
 * name, while getDueTerms returns describe().
 */
package com.meltalor.business;

import app.date.SimpleDate;

/**
 * A named term; subclasses turn a start date into the resulting date.
 */
public abstract class PaymentTerms {
    PaymentTerms(String name) {
        super();
        this.name = name;
    }

    public abstract String describe();
    public String getName() {
        return name;
    }

    public abstract SimpleDate apply(SimpleDate from);

    private final String name;

    public SimpleDate dueDate(SimpleDate from) {
        return apply(from);
    }

    public SimpleDate getDueDate(SimpleDate from) {
        return apply(from);
    }

    public String getDescription() {
        return name;
    }

    public String getLabel() {
        return name;
    }

    public String getDueTerms() {
        return describe();
    }
}
