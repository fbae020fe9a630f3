package com.meltalor.allocation;

import com.meltalor.business.documents.DocumentType;
import com.meltalor.report.Report;

import java.util.Map;

import org.apache.commons.lang.Validate;

/** change that replaces the page layout, fonts and labels of a document type */
final class PageLayoutChange extends ReportStateChange
{
    private final DocumentType documentType;

    private final Report newPage, oldPage;
    private final Map newFonts, oldFonts;
    private final Map newLabels, oldLabels;
    final PageEditor editor;

    /**
     * @param editor - The page editor
     * @param documentType - The document type to change
     * @param newPage - the new page settings
     * @param oldPage - the old page settings
     * @param newFonts - the fonts to use for the page
     * @param oldFonts - the fonts being used for the page
     * @param newLabels - the labels to use for the page
     * @param oldLabels - the labels being used for the page
     */
    PageLayoutChange(PageEditor editor, DocumentType documentType,
        Report newPage, Report oldPage,
        Map newFonts, Map oldFonts,
        Map newLabels, Map oldLabels)
    {
        // No element or cell is given, and recording is always set to true when this change
        // executes.
        super(editor, null, null, true);
        this.editor = editor;
        this.newLabels = newLabels;
        this.oldLabels = oldLabels;

        // A null type, page or map fails here at construction, not later when the change is
        // applied or undone.
        Validate.notNull(documentType);
        Validate.notNull(newPage);
        Validate.notNull(oldPage);

        Validate.notNull(newFonts);
        Validate.notNull(oldFonts);
        Validate.notNull(newLabels);
        Validate.notNull(oldLabels);

        this.documentType = documentType;

        this.newPage = newPage;
        this.oldPage = oldPage;

        this.newFonts = newFonts;
        this.oldFonts = oldFonts;
    }

    @Override
    void applyOld()
    {
        // Restores the old values in the same order applyNew sets the new ones: layout, then
        // fonts, then labels.
        editor.document.setPageLayout(documentType, oldPage);
        editor.document.setFonts(oldFonts);
        editor.document.setLabels(oldLabels);
    }

    @Override
    void applyNew()
    {
        editor.document.setPageLayout(documentType, newPage);
        editor.document.setFonts(newFonts);
        editor.document.setLabels(newLabels);
    }

    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof PageLayoutChange))
            return false;

        PageLayoutChange other = (PageLayoutChange) o;

        // Equality depends only on the document type. Two changes for the same type are equal
        // whatever pages or maps they hold. hashCode uses the same field to stay consistent.
        return documentType == other.documentType;
    }

    @Override
    public int hashCode()
    {
        return documentType.hashCode();
    }
}
