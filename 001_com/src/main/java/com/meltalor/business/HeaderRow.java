/*
 * Holds two maps: label texts keyed by BalanceProvider and fonts keyed by FontKey. Both are filled
 * with defaults when the object is built. Each setter checks that the new map has exactly one
 * value of the right type for every key, and only then stores a copy. Each getter hands out a
 * fresh copy, so callers never share the stored maps. The second block of methods repeats the
 * getters and setters under other names.
 */
package com.meltalor.business;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.Validate;

/**
 * The legacy invoice layout settings: one text per BalanceProvider label and one FontSpec per
 * FontKey. Files from version 202 on keep these in DocumentTemplate instead; older ones are
 * converted on load. Maps go in and out as copies.
 */
public class HeaderRow {

    private Map values;
    private Map extras;

    public HeaderRow() {
        values = getDefaults();
        extras = getEmptyMap();
    }

    /** The default text of every label. */
    public Map getDefaults() {
        Map result = new HashMap();
        // Each label starts with the defaultText that its BalanceProvider constant carries.
        BalanceProvider[] keys = BalanceProvider.copyValues();
        for (int i = 0; i < keys.length; i++)
            result.put(keys[i], keys[i].defaultText);
        return result;
    }

    /** The default font of every FontKey. */
    public Map getEmptyMap() {
        Map result = new HashMap();
        // Each FontSpec gives a family name, a point size and a style.
        result.put(FontKey.TITLE, new FontSpec("Arial", 20, FontStyle.BOLD));
        result.put(FontKey.BALANCE, new FontSpec("Arial", 12, FontStyle.BOLD));
        result.put(FontKey.FIELD_NAMES, new FontSpec("Arial", 10, FontStyle.BOLD));
        result.put(FontKey.COMMENT, new FontSpec("Times New Roman", 11, FontStyle.ITALIC));
        result.put(FontKey.FIELD_VALUES, new FontSpec("Arial", 10, FontStyle.NORMAL));
        result.put(FontKey.COMPANY_NAME, new FontSpec("Arial", 12, FontStyle.BOLD));
        result.put(FontKey.COMPANY_ADDRESS, new FontSpec("Arial", 10, FontStyle.NORMAL));
        return result;
    }

    /** Every label must have a text. */
    public static void checkLabelTexts(Map labelTexts) {
        checkMap(labelTexts, BalanceProvider.copyValues(), String.class);
    }

    /** Every FontKey must have a font. */
    public static void checkColumnVisibility(Map fonts) {
        checkMap(fonts, FontKey.all(), FontSpec.class);
    }

    private static void checkMap(Map map, Object[] keys, Class valueClass) {
        // The size check together with the per-key lookup rules out extra keys. For example, seven
        // FontKeys each mapped to a FontSpec pass, but adding an eighth unrelated key fails the
        // size test. A missing key or a null value fails isInstance.
        Validate.isTrue(map.size() == keys.length);
        for (int i = 0; i < keys.length; i++)
            Validate.isTrue(valueClass.isInstance(map.get(keys[i])));
    }

    public Map getValues() {
        return new HashMap(values);
    }

    public void setValues(Map labelTexts) {
        checkLabelTexts(labelTexts);
        // The check runs before the assignment, so a rejected map throws IllegalArgumentException
        // and the previous texts stay in place.
        values = new HashMap(labelTexts);
    }

    public Map getExtras() {
        return new HashMap(extras);
    }

    public void setExtras(Map fonts) {
        checkColumnVisibility(fonts);
        extras = new HashMap(fonts);
    }

    // Other names that callers use.
    public Map getLabels() { return getValues(); }
    public void setLabelTexts(Map labelTexts) { setValues(labelTexts); }
    public Map getFonts() { return getExtras(); }
    public void setColumnVisibility(Map fonts) { setExtras(fonts); }
}
