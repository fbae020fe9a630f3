package com.meltalor.business;

import app.date.SimpleDate;

/**
 * A named term; subclasses turn a start date into the resulting date.
 */
public abstract class TermRule {
    TermRule(String name) {
        super();
        this.name = name;
    }

    public abstract String describe();
    public String getName() {
        return name;
    }

    public abstract SimpleDate apply(SimpleDate from);

    private final String name;
}
