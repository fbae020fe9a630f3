/*
 * Shows a ReportSection in a virtual SWT Table. setModel rebuilds the columns from the section's
 * Column items and sets the item count, and the table then asks for row text lazily through
 * SetData. The four listeners registered in the constructor share this object's table, model, bold
 * font and colours: one fills item text, one fixes row height, one paints selection and emphasis
 * backgrounds, and one draws cell borders. The two colours made here are disposed together with
 * the table.
 */
package com.meltalor.swt.ui;

import com.meltalor.business.report.Column;
import com.meltalor.business.report.ReportSection;
import com.meltalor.swt.Fonts;
import com.meltalor.util.io.LineBreakConstants;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/** Displays report data in a {@link Table}. */
public class DataTable {

    final Table table;
    final Font boldFont;
    final Color stripeColor;
    final Color highlightColor;

    /** Model being displayed. */
    ReportSection model;

    /**
     * Constructor.
     *
     * @param parent wrapping composite
     */
    public DataTable(Composite parent) {
        this(parent, null);
    }

    /**
     * Constructor.
     *
     * @param parent wrapping composite
     * @param highlightListener highlight listener
     */
    public DataTable(Composite parent, HighlightChecker highlightListener) {
        table = new Table(parent, SWT.VIRTUAL | SWT.FULL_SELECTION | SWT.SINGLE);
        boldFont = SwtUiUtils.createBoldFont(table);
        stripeColor = new Color(table.getDisplay(), 233, 233, 233);
        highlightColor = new Color(table.getDisplay(), 232, 242, 254);
        table.addDisposeListener(event -> {
            stripeColor.dispose();
            highlightColor.dispose();
        });
        table.setHeaderVisible(true);
        table.setLinesVisible(false);
        table.setFont(Fonts.getTableFont());
        SwtHackUtils.setIntercellSpacing(table, 0);

        final int borderRightOffset;
        final int rowHeight;
        // The GC is made on the display and measures with its default font, not the table font set
        // above: the width of a sample amount sets the border line length, and the font height
        // sets the row height.
        GC gc = new GC(table.getDisplay());
        {
            borderRightOffset = gc.stringExtent("9,999,999.99").x;
            rowHeight = gc.getFontMetrics().getHeight();
        }
        gc.dispose();

        table.addListener(SWT.SetData, new ItemDataListener(this));
        table.addListener(SWT.MeasureItem, new RowHeightListener(this, rowHeight));
        table.addListener(SWT.EraseItem, new RowEraseListener(this, highlightListener));
        table.addListener(SWT.PaintItem, new CellBorderPainter(this, borderRightOffset));
    }

    /**
     * Column 0 gets two spaces plus four spaces per indent level, so indent 2 gives ten leading
     * spaces; system line breaks become spaces so each cell shows a single line.
     */
    static String cellText(int indent, String[] stringify, int colIx) {
        String text = stringify[colIx];
        if (colIx == 0) {
            text = "  " + indent(indent) + text;
        }
        return text.replaceAll(LineBreakConstants.SYSTEM_LINE_BREAK, " ");
    }

    private static String indent(int indent) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < indent; i++) {
            b.append("    ");
        }
        return b.toString();
    }

    /**
     * Sets data model to display in the table.
     *
     * @param model data model
     */
    public void setModel(ReportSection model) {
        this.model = model;

        // Clear table
        for (TableColumn col : table.getColumns()) {
            col.dispose();
        }
        if (model == null) {
            table.setItemCount(0);
            return;
        }

        // Add columns
        final Point dpi = table.getDisplay().getDPI();
        for (Column col : (List<Column>) model.getItems()) {
            final int alignment = col.rightAligned ? SWT.RIGHT : SWT.LEFT;
            final int width = SwtUiUtils.scaleX(dpi, col.width);
            // Each TableColumn keeps its Column as data, and the erase and border listeners read
            // rightAligned from it.
            SwtUiUtils.addColumn(table, alignment, col.title, width).setData(col);
        }

        // Load data
        table.setItemCount(model.getRows().size());
        // clearAll drops items that were already filled, so SetData refills them from the new
        // model instead of showing old rows.
        table.clearAll();
    }

    /** @return SWT widget. */
    public Table getTable() {
        return table;
    }

    /**
     * Sets the layout data for the widget.
     *
     * @param layoutData layout data
     */
    public void setLayoutData(Object layoutData) {
        table.setLayoutData(layoutData);
    }

    /** @param listener column listener */
    public void addColumnListener(Listener listener) {
        // Only columns that exist now get the listener; columns made by a later setModel do not.
        for (TableColumn col : table.getColumns()) {
            col.addListener(SWT.Resize, listener);
        }
    }
}
