/*
 * An immutable value whose three parts are set once in the constructor and returned unchanged by
 * the getters.
 */
package com.meltalor.ui;

/**
 * A column of a ReportTable: its kind (1 is text, left-aligned; others are right-aligned), its
 * title and its width in base units.
 */
public final class TypedValue {
    private final int kind;
    private final String label;
    private final int value;

    public TypedValue(int kind, String label, int value) {
        this.kind = kind;
        this.label = label;
        this.value = value;
    }

    public int getKind() {
        return kind;
    }

    public String getLabel() {
        return label;
    }

    public int getValue() {
        return value;
    }
}
