/*
 * Action that lets the user pick a kind of field and adds a matching element to the current page.
 * execute opens a FieldRegistry panel through the class registry and attaches an
 * InsertTypeListener to it. When the panel reports a FieldKind, insertElement builds the element
 * and records an InsertElementCommand on the editor. Each new element is placed at the editor's
 * findFreeLocation, and its text cell uses the document's normal font or font id.
 */
package com.meltalor.allocation;

import com.meltalor.business.documents.FontId;
import com.meltalor.h.actions.BaseAction;
import com.meltalor.report.HorizontalAlign;
import com.meltalor.report.Rect;
import com.meltalor.report.LineRule;
import com.meltalor.report.PageNumber;
import com.meltalor.report.ReportElement;
import com.meltalor.report.ReportFont;
import com.meltalor.report.TableElement;
import com.meltalor.report.ReportCell;
import com.meltalor.report.SingleFieldLayout;
import com.meltalor.report.VerticalAlignment;
import com.meltalor.ui.ClassRegistry;
import com.meltalor.ui.IconFile;

import java.util.List;

class InsertTextFieldAction
    extends BaseAction
{
    final ClassRegistry registry;
    final PageEditor editor;

    InsertTextFieldAction(PageEditor editor, String menuText, ClassRegistry registry)
    {
        super(menuText);
        this.editor = editor;
        this.registry = registry;
    }


    @Override
    public IconFile getNormalState()
    {
        return IconFile.NEW_ENTITY;
    }


    @Override
    public String getTooltip()
    {
        return "Add a new text field to the page";
    }


    @Override
    public IconFile getMacToolbarIcon()
    {
        return null;
    }


    @Override
    public String getToolbarText()
    {
        return getName();
    }

    @Override
    protected void execute()
    {
        // The listener is attached before the panel is opened, so the user's choice reaches
        // insertElement.
        FieldRegistry panel = new FieldRegistry();
        panel.getErrors().addListener(new InsertTypeListener(this));
        registry.open(panel);
    }

    void insertElement(FieldKind type)
    {
        ReportElement element = createElement(type);
        List cells = element.getCells();
        // The command's cell is the element's first cell, or null when the element has no cells.
        ReportCell originalCell = cells.isEmpty()
                                ? null
                                : (ReportCell) cells.get(0);
        // The new element is passed both as the affected element and as the element to insert,
        // with recording set to true.
        editor.record(new InsertElementCommand(this,
                                               element,
                                               originalCell,
                                               true,
                                               element));

    }

    ReportElement createElement(FieldKind type)
    {
        // Taken from the document's font map under the normal font id; the value is cast to
        // ReportFont.
        ReportFont font = (ReportFont) editor.document.getFonts().get(FontId.NORMAL_FONT_ID);
        Rect r = editor.findFreeLocation();
        // The plain and bordered kinds use this cell, which carries the font object itself and no
        // font id.
        ReportCell originalCell = new ReportCell("Text Field",
                                              null,
                                              HorizontalAlign.LEFT,
                                              VerticalAlignment.TOP,
                                              LineRule.ALL,
                                              null,
                                              font);
        switch (type)
        {
        case TEXT_FIELD:
            return new SingleFieldLayout(r, originalCell);
        case TEXT_FIELD_BORDERED:
            // Bordered kind: a TableElement built with the column array {1} and LineRule.ALL, with
            // the text cell at (0, 0).
            TableElement table = new TableElement(r, new int[]{1}, LineRule.ALL, 1);
            table.setCell(0, 0, originalCell);
            return table;
        case TEXT_FIELD_TITLED:
            // Unlike the cell above, the titled kind's cells name a font id (normal for the body,
            // header for the title) and pass no font object.
            ReportCell cell = new ReportCell("Text Field",
                                                 FontId.NORMAL_FONT_ID,
                                                 HorizontalAlign.LEFT,
                                                 VerticalAlignment.TOP,
                                                 LineRule.ALL,
                                                 null);
            ReportCell titleCell = new ReportCell("Title",
                                                   FontId.HEADER_FONT_ID,
                                                   HorizontalAlign.LEFT,
                                                   VerticalAlignment.CENTER,
                                                   LineRule.ALL,
                                                   null);
            // Same position as the free location, with the height replaced by 225; the title goes
            // at (0, 0) and the text cell at (1, 0).
            Rect titledRect = r.withHeight(225);
            final TableElement titledTable = new TableElement(titledRect);
            titledTable.setCell(0, 0, titleCell);
            titledTable.setCell(1, 0, cell);
            return titledTable;
        case LOGO_FIELD:
            // The logo box gets a fresh band index from the document's bands and a rectangle 600
            // wide and 180 high at the free location.
            int band = editor.document.getBands().newBandIndex();
            Rect logoRect = r.withHeight(180)
                               .withWidth(600);
            return new PageNumber(logoRect, band);
        }
        // Reached only for a FieldKind value that no case above handles. A null type fails
        // earlier, because a switch on a null enum throws NullPointerException.
        throw new RuntimeException("Unexpected type: " + type);
    }
}
