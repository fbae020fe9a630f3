/*
 * Kinds of field that can be inserted into a page, each with a display label and a thumbnail icon;
 * title always equals label.
 */
package com.meltalor.allocation;

import com.meltalor.ui.IconFile;

public enum FieldKind
{
    TEXT_FIELD("Text field", IconFile.TEXT_FIELD_THUMBNAIL),
    TEXT_FIELD_BORDERED("Text field with border", IconFile.TEXT_FIELD_BORDERED_THUMBNAIL),
    TEXT_FIELD_TITLED ("Text field with border and title", IconFile.TEXT_FIELD_TITLED_THUMBNAIL),
    LOGO_FIELD ("Additional logo field", IconFile.LOGO_FIELD_THUMBNAIL);

    /** displayable name */
    public final String label;

    /** icon for display */
    public final IconFile icon;

    /** label under the name the insert dialog uses */
    public final String title;

    public static FieldKind[] allValues()
    {
        // values() returns a fresh array on each call, so callers may modify the result.
        return values();
    }

    /**
     * Offers every kind; none is filtered out.
     */
    public static FieldKind[] choices()
    {
        return allValues();
    }

    FieldKind(String label, IconFile icon)
    {
        this.label = label;
        this.icon = icon;
        this.title = label;
    }
}
