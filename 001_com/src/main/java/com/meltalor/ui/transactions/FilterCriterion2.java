/*
 * An immutable value with equality by type and text, so that listing settings can compare criteria
 * and collect them into sets.
 */
package com.meltalor.ui.transactions;

import org.apache.commons.lang.Validate;

/**
 * One criterion slot of a listing filter: its filter type and its text, both non-null.
 */
public class FilterCriterion2 {

    /**
     * ANY with no text: a cleared slot.
     */
    public static final FilterCriterion2 NONE = new FilterCriterion2(FilterType.ANY, "");
    /**
     * ALL and NO_CRITERION are the same instance as NONE.
     */
    public static final FilterCriterion2 ALL = NONE;
    public static final FilterCriterion2 NO_CRITERION = NONE;

    final FilterType type;
    final String value;

    public FilterCriterion2(FilterType type, String value) {
        // A null type or text throws IllegalArgumentException at construction.
        Validate.notNull(type);
        Validate.notNull(value);
        this.type = type;
        this.value = value;
    }

    public FilterType getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    /**
     * Empty text counts as no criterion, whatever the type.
     */
    final boolean isEmpty() {
        return value.equals("");
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof FilterCriterion2)) {
            return false;
        }
        FilterCriterion2 other = (FilterCriterion2) object;
        // Types compare by reference, and texts compare exactly, case included.
        return type == other.type && value.equals(other.value);
    }

    @Override
    public int hashCode() {
        // Uses only the fields that equals compares, so equal criteria hash alike: the type's hash
        // plus 17 times the text's hash.
        return type.hashCode() + value.hashCode() * 17;
    }
}
