/*
 * Shows one report page for editing with a 25-unit grid, a highlighted selection and resize
 * handles, and turns mouse input into selection, move and resize. Each mouse-down creates a new
 * DragState; setSelection commits the previous state, so finishing a drag reports any move to the
 * ZoomControlListener, then announces the new selection and repaints. While dragging, DragState
 * changes the element's bounds and calls rebuildReport, which re-renders the page into a fresh
 * Report. Painting and mouse handling read page, bands and fonts, which only load sets.
 */
package com.meltalor.report.view;

import com.meltalor.business.Band;
import com.meltalor.business.documents.ColumnSet;
import com.meltalor.business.documents.FontId;
import com.meltalor.report.BandSet;
import com.meltalor.report.DocumentPage;
import com.meltalor.report.PageLabels;
import com.meltalor.report.PageRectangle;
import com.meltalor.report.PageRenderer;
import com.meltalor.report.PlaceholderBox;
import com.meltalor.report.Report;
import com.meltalor.report.ReportElement;
import com.meltalor.report.ReportFont;
import com.meltalor.report.ReportPoint;
import com.meltalor.report.TextCell;
import com.meltalor.swt.ui.SwtUiUtils;
import com.meltalor.allocation.PageState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.Validate;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.SwtHackUtils;

public class ZoomControl extends ReportCanvas implements MouseListener,
                                                            MouseMoveListener
{

    /**
     * Sentinel cell for a hit inside a ColumnSet's field area but on no cell; code compares it by
     * identity.
     */
    static final TextCell EMPTY_TAG = new TextCell("",
            FontId.NORMAL_FONT_ID, null);

    private Report report;
    private DocumentPage page;
    /**
     * Starts empty, so commit and drag do nothing until a real selection exists.
     */
    private DragState selection = new DragState(this, null, null, null, null);
    ZoomControlListener listener;
    /**
     * Passed as showLabels to cell visibility and hit tests, and to label painting in
     * rebuildReport.
     */
    boolean editable;
    private BandSet bands;
    private Map fonts;
    private final FocusOverlay focusOverlay;

    public ZoomControl(Composite parent, int style)
    {
        super(parent, style);
        
        addMouseListener(this);
        addMouseMoveListener(this);
        
        SwtUiUtils.addDisplayFilter(SWT.FocusOut, getShell(),
                new FocusOutListener(this));
        
        focusOverlay = new FocusOverlay(this);
    }

    public void load(PageState pageState, PageRectangle bounds)
    {
        Validate.notNull(pageState.page);
        // Validate throws IllegalArgumentException for a null page or a null or empty font map.
        Validate.notEmpty(pageState.fonts);
        
        this.page = pageState.page;
        this.editable = pageState.editable;
        this.bands = pageState.bands;
        this.fonts = pageState.fonts;
        // The restored selection has no anchor, so it cannot drag until the next mouse-down.
        this.selection = 
        new DragState(this, pageState.selectedElement, pageState.selectedTag, null, null);
        
        focusOverlay.setTarget(bounds);
        
        rebuildReport();
    }

    void rebuildReport()
    {
        // A fresh renderer and Report are built on every call, which DragState.drag triggers on
        // each mouse move during a drag.
        PageRenderer pageRenderer = page.createRenderer(new HashMap(), fonts, bands, true);

        Report report = new Report(pageRenderer.getPageSize());

        // Labels are painted through a temporary printer context at scale 1 with 2-pixel lines,
        // disposed before the report is shown.
        PrinterContext gc = new PrinterContext(getDisplay(), 1.0f);
        int lineWeightPixels = 2;
        new PageLabels(pageRenderer, gc).
        paint(report, editable, lineWeightPixels);
        gc.dispose();

        setReport(report);
    }

    @Override
    protected Report getReport()
    {
        return currentReport();
    }

    public void setReport(Report report)
    {
        this.report = report;
        refresh();
    }

    public Report currentReport()
    {
        return report;
    }

    public void mouseDoubleClick(MouseEvent e)
    {
        if (listener == null) return;
        
        // mouseUp first commits any pending drag and clears the anchor, keeping element and cell.
        mouseUp(e);
        
        if (selection.element instanceof PlaceholderBox) {
            PlaceholderBox logo = (PlaceholderBox)selection.element;
            Band band = bands.findBand(logo.getBandId());
            listener.onLogoDoubleClick(logo, band);
        }
        
        TextCell tag = selection.tag;
        
        // The empty field area is reported with the normal font from the loaded font map; any
        // other cell goes to onCellDoubleClick.
        if (tag == EMPTY_TAG) {
            listener.onFieldDoubleClick((ColumnSet)selection.element, tag,
                    (ReportFont) fonts.get(FontId.NORMAL_FONT_ID));
        } else
            if (tag != null) {
                listener.onCellDoubleClick(selection.element, tag);
            }
    }

    public void setListener(ZoomControlListener listener)
    {
        this.listener = listener;
    }


    public void mouseDown(MouseEvent e)
    {
        ReportPoint p = toReportCoordinates(new Point(e.x,e.y));

        // Test for handle hit
        
        DragHandle handle = handleAt(p);
        
        if (handle != null) {
            setSelection(new DragState(this, selection.element,
                                            selection.tag, p, handle));
            return;
        }

        // Element hit
        
        ReportElement element = elementAt(p);
        TextCell tag = findCell(element, p);
            
        setSelection(new DragState(this, element, tag, p, null));
    }

    /**
     * Prefers a real cell; failing that, a point inside a ColumnSet's field area yields EMPTY_TAG,
     * and anything else null.
     */
    private TextCell findCell(ReportElement element, ReportPoint p)
    {
        if (element == null) return null;
            
        TextCell cell = element.cellAt(p, editable);
                
        if (cell != null) {
            return cell;
        } else
            if (element instanceof ColumnSet &&
                ((ColumnSet)element).getFieldAreaBounds().contains(p)) {
                return EMPTY_TAG;
            } else {
                return null;
            }
    }

    private void setSelection(DragState newSelection)
    {
        // Commit must run before replacing, as it compares the old state's origin with the
        // element's current bounds.
        selection.commit();
        selection = newSelection;
        if (listener != null) {
            listener.onSelectionChanged(selection.element, selection.tag);
        }
        refresh();
    }

    /**
     * Ends any drag: the new state keeps element and cell but has no anchor or handle.
     */
    public void mouseUp(MouseEvent e)
    {
        setSelection(new DragState(this,
            selection.element, selection.tag, null, null));
    }

    public void mouseMove(MouseEvent e)
    {
        selection.drag(toReportCoordinates(new Point(e.x, e.y)));
    }

    private ReportElement elementAt(ReportPoint p)
    {
        // Sorts a copy so the page's own element order is left unchanged.
        List elements = new ArrayList(page.getElements());
        
        sortByDepth(elements);
        
        for (Iterator i = elements.iterator(); i.hasNext(); ) {
            ReportElement element = (ReportElement) i.next();
            
            if (element.getBounds().contains(p)) {
                return element;
            }
        }
        
        return null;
    }

    private void sortByDepth(List elements)
    {
        Collections.sort(elements,new ElementDepthComparator(this));
    }

    @Override
    protected void paintBackdrop(GC gc)
    {
        // Selection
        
        Color lightBlue = new Color(gc.getDevice(),238,238,255);
        // The colour is created and disposed within each paint to free the native resource.
        gc.setBackground(lightBlue);

        PageRectangle selectionBounds = selection.getBounds();
        
        if (selectionBounds != null) {            
            gc.fillRectangle((int)selectionBounds.x,(int)selectionBounds.y,
                            (int)selectionBounds.width, (int)selectionBounds.height);
        }
        
        lightBlue.dispose();
    }

    @Override
    protected void paintDecorations(GC gc)
    {
        // Grid dots
        
        Rectangle pageBounds = getPageBounds();

        gc.setForeground(gc.getDevice().getSystemColor(SWT.COLOR_GRAY));

        ReportPoint size = getReport().getSize();

        Rectangle clip = gc.getClipping();

        // Dots every 25 report units, the same step as snapToGrid; e.g. an 800 by 200 page gets 32
        // by 8 dots, and points outside the clip are skipped.
        for (int x = 0; x < size.x / 25.0f; x++) {
            for (int y = 0; y < size.y / 25.0f; y++) {
                Point p = toPixelPointUnoffset(new ReportPoint(x * 25.0f, y * 25.0f));

                p.x += pageBounds.x;
                p.y += pageBounds.y;

                if (clip.contains(p)) {
                    gc.drawPoint(p.x, p.y);
                }
            }
        }
    }

    @Override
    protected void paintOverlayHook(GC gc)
    {
        // Empty logo boxes
        
        gc.setLineStyle(SWT.LINE_DASH);
        gc.setForeground(gc.getDevice().getSystemColor(SWT.COLOR_DARK_GRAY));
        
        FontData[] fontData = getFont().getFontData();
        
        // Only the first FontData entry is resized: 30 points on Mac, 20 elsewhere.
        fontData[0].height = SwtHackUtils.isMac ? 30.0f : 20.0f;
            
        Font font = new Font(gc.getDevice(),fontData);
            
        gc.setFont(font);

        String text = "Double-click to add logo";
        Point e = gc.stringExtent(text);
        
        for (Iterator i = page.getElements().iterator(); i.hasNext(); ) {
            ReportElement element = (ReportElement) i.next();

            if (element instanceof PlaceholderBox) {
                PlaceholderBox logo = (PlaceholderBox)element;
                
                // A placeholder with no band found for its id is drawn as a dashed box with the
                // prompt centred inside.
                if (bands.findBand(logo.getBandId()) == null) {
                    PageRectangle bounds = element.getBounds();
                    
                    gc.drawRectangle((int)bounds.x,(int)bounds.y,
                                     (int)bounds.width,(int)bounds.height);

                    gc.drawString(text,(int)(bounds.x + (bounds.width - e.x) / 2.0f),
                            (int)(bounds.y + (bounds.height - e.y) / 2.0f),true);
                }
            }
        }
        
        // The font is disposed and the solid line style restored before the selection is drawn.
        font.dispose();
        
        gc.setLineStyle(SWT.LINE_SOLID);

        // Selection
        
        if (selection.element != null) {
            PageRectangle selectionBounds = selection.element.getBounds();       
            
            // Outline
            
            Color blue = getDisplay().getSystemColor(SWT.COLOR_BLUE); 
            
            gc.setForeground(blue);
            gc.drawRectangle((int)selectionBounds.x,(int)selectionBounds.y,
                            (int)selectionBounds.width,(int)selectionBounds.height);
            
            // Handles
            
            gc.setBackground(blue);

            // Handles are placed from the selected element's bounds with a fixed 7-pixel offset
            // converted to report units, and handleAt tests the same rectangles.
            for (DragHandle h : DragHandle.all()) {
                PageRectangle handleBounds =
                        h.getHandleBounds(selectionBounds,handleOffset());
                
                gc.fillRectangle((int)handleBounds.x,(int)handleBounds.y,
                                 (int)handleBounds.width, (int)handleBounds.height);
            }
        }

    }

    @Override
    protected void paintFrame(GC gc)
    {
        // Draws the focus highlight only while the overlay is visible, using its current alpha and
        // rectangle.
        if (!focusOverlay.isVisible()) return;
        
        gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_BLUE));
        gc.setAlpha(focusOverlay.getAlpha());
        gc.setLineWidth(4);
        gc.drawRectangle(focusOverlay.getRectangle());
    }

    private ReportPoint handleOffset()
    {
        return pixelToReport(new Point(7,7));
    }


    /**
     * Only the selected element's handles are tested, and the first handle in DragHandle.all order
     * that contains p wins.
     */
    final DragHandle handleAt(ReportPoint p)
    {
        if (selection.element == null) return null;
        
        PageRectangle selectionBounds = selection.element.getBounds();
        
        for (DragHandle h : DragHandle.all()) {
            if (h.getHandleBounds(selectionBounds,handleOffset()).contains(p)) {
                return h;
            }
        }

        return null;
    }

    static float snapToGrid(float x)
    {
        // Rounds to the nearest multiple of 25; e.g. 37 gives 25 and 38 gives 50.
        return Math.round(x / 25.0f) * 25.0f;
    }


}
