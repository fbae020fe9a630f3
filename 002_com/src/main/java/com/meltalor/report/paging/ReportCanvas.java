/*
 * Displays one rendered report page and lets the user select, move and resize its elements with
 * the mouse. load takes the report, fonts and logo context and calls relayout, which renders the
 * model into a ReportPage. load must run before any mouse event or paint, because those read the
 * model, fonts and logos. Each press or release replaces the SelectionState through
 * setInteraction, which commits the old state and notifies the listener. Mouse moves go to the
 * state, which either changes the cursor or moves or resizes the element and triggers relayout.
 * The paint hooks draw the cell fill, a 25-unit dot grid, logo prompts, the selection outline with
 * handles, and the highlight fade.
 */
package com.meltalor.report.paging;

import com.meltalor.business.Band;
import com.meltalor.business.documents.FontId;
import com.meltalor.business.documents.ColumnSet;
import com.meltalor.report.PageCanvas;
import com.meltalor.report.PageFiller;
import com.meltalor.report.PageNumber;
import com.meltalor.report.Point2;
import com.meltalor.report.Rect;
import com.meltalor.report.Report;
import com.meltalor.report.ReportCell;
import com.meltalor.report.ReportContext;
import com.meltalor.report.ReportElement;
import com.meltalor.report.ReportFont;
import com.meltalor.report.ReportPage;
import com.meltalor.swt.ui.MessageDialogs;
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

/**
 * Canvas for a report
 */
public class ReportCanvas extends PageView implements MouseListener, MouseMoveListener {
    /**
     * Shared target for a click inside a ColumnSet body that hits no cell. It is compared by
     * identity in SelectionState and mouseDoubleClick.
     */
    static final com.meltalor.report.ReportCell placeholder = new com.meltalor.report.ReportCell("", FontId.NORMAL_FONT_ID, null);

    /**
     * The page last produced by relayout; getPage returns it for painting.
     */
    private ReportPage page;
    private Report model;
    /**
     * The initial state selects nothing and has no grab point, so the first press commits it
     * without effect.
     */
    private SelectionState selection = new SelectionState(this, null, null, null, null);

    /**
     * setInteraction calls onElementActivated without a null check, so a listener must be set
     * before any mouse press, release or focus loss reaches the canvas. Only mouseDoubleClick
     * returns early when there is none.
     */
    ReportInteractionListener listener;
    /**
     * Copied from PageState.editable in load. It is passed to cellAt, to isVisibleFor and, as 1 or
     * 0, to PageFiller.fill.
     */
    boolean doubleSided;
    private ReportContext logos;
    /**
     * Keyed by FontId; mouseDoubleClick reads the NORMAL_FONT_ID entry as a ReportFont.
     */
    private Map fonts;
    private final SelectionHighlight highlight;

    public ReportCanvas(Composite parent, int style) {
        super(parent, style);
        
        addMouseListener(this);
        addMouseMoveListener(this);
        // Focus leaving the shell ends any drag the same way a mouse release would.
        MessageDialogs.addDisplayFilter(SWT.FocusOut, getShell(), new DeactivateListener(this));

        this.highlight = new SelectionHighlight(this);
    }

    public void load(PageState source, Rect cell) {
        // A report and at least one font are required, because relayout renders with them.
        Validate.notNull(source.report);
        Validate.notEmpty(source.fonts);
        this.model = source.report;
        this.doubleSided = source.editable;
        this.logos = source.bands;
        this.fonts = source.fonts;
        // The new state has no grab point, so it starts as a plain selection rather than a drag.
        this.selection = new SelectionState(this, source.element, source.cell, null, null);
        // A non-null cell starts the fading outline around it; null clears any highlight.
        highlight.setSelection(cell);
        relayout();
    }

    void relayout() {
        // Each call builds a fresh PageCanvas from the model's current state, with an empty map as
        // the first argument.
        final PageCanvas report = model.renderPage(new HashMap(), fonts, logos, true);

        ReportPage doc = new ReportPage(report.getPageSize());
        // Scale 1.0 means FontCache applies no extra factor to the report-unit font heights.
        final SwtTextMeasurer measurer = new SwtTextMeasurer(getDisplay(), 1.0f);
        new PageFiller(report, measurer).fill(doc, doubleSided ? 1 : 0, 2);
        // Disposed as soon as filling ends, so neither its GC nor its fonts outlive the layout.
        measurer.dispose();
        // relayout also runs on every drag step from SelectionState.drag, so each mouse move
        // re-renders and refills the whole page.
        setPage(doc);
    }

    protected ReportPage getPage() {
        return getPage2();
    }
    public void setPage(ReportPage page) {
        this.page = page;
        refresh();
    }

    public ReportPage getPage2() {
        return page;
    }

    public void mouseDoubleClick(org.eclipse.swt.events.MouseEvent e) {
        if (listener == null) return;

        // Runs the release path first, so the pending press state is committed and the selection
        // holds the clicked element and target without a grab point.
        mouseUp(e);

        // Not an else-if: a PageNumber that also has a target fires onLogoSelected and then one of
        // the cell callbacks.
        if (selection.element instanceof PageNumber) {
            final PageNumber logo = (PageNumber) selection.element;
            // May be null when that slot has no logo; the listener receives it as is.
            Band image = logos.getLogo(logo.getIndex());
            listener.onLogoSelected(logo, image);
        }
        // Identity test against the shared placeholder: a click in a ColumnSet body outside any
        // cell opens text editing with the normal font.
        if (selection.target == placeholder) {
            listener.onTextActivated((ColumnSet)selection.element, selection.target, (ReportFont) fonts.get(FontId.NORMAL_FONT_ID));
        } else if (selection.target != null) {
            listener.onElementSelected(selection.element, selection.target);
        }
    }

    public void setInteractionListener(final ReportInteractionListener listener) {
        this.listener = listener;
    }

    public void mouseDown(MouseEvent e) {
        final com.meltalor.report.Point2 point = screenToPage(new Point(e.x, e.y));

        // Handles are tested before elements, so a press on a handle of the current selection
        // resizes it even where another element overlaps.
        final ResizeHandle cursor = findHandle(point);
        if (cursor != null) {
            // Keeps the selected element and target; a grab point together with a handle makes the
            // new state a resize.
            setInteraction(new SelectionState(this, selection.element, selection.target, point, cursor));
            return;
        }
        ReportElement element = findElementAt(point);
        ReportCell link = findTarget(element, point);

        // A grab point with no handle makes this a move. A press on empty space gives a state with
        // a null element, which clears the selection.
        setInteraction(new SelectionState(this, element, link, point, null));
    }
    /**
     * A real cell wins. Inside a ColumnSet body with no cell, the placeholder is returned;
     * otherwise null.
     */
    private com.meltalor.report.ReportCell findTarget(ReportElement element, com.meltalor.report.Point2 point) {
        if (element == null) return null;
        ReportCell link = element.cellAt(point, doubleSided);
        if (link != null) return link;

        if ((element instanceof ColumnSet)) {
            ColumnSet line = (ColumnSet) element;
            if (line.getBodyBounds().contains(point)) {
                return placeholder;
            }
        }
        return null;
    }
    private void setInteraction(SelectionState state) {
        // The old state is committed before it is replaced, so onElementMoved reports a finished
        // drag with its starting bounds.
        selection.commitChange();
        selection = state;
        listener.onElementActivated(selection.element, selection.target);
        refresh();
    }

    public void mouseUp(org.eclipse.swt.events.MouseEvent e) {
        // Dropping the grab point ends any drag; setInteraction commits it first.
        setInteraction(new SelectionState(this, selection.element, selection.target, null, null));
    }

    public void mouseMove(MouseEvent e) {
        // When no button is held, the state only updates the hover cursor.
        selection.drag(screenToPage(new Point(e.x, e.y)));
    }

    private ReportElement findElementAt(com.meltalor.report.Point2 point) {
        // Sorts a copy, so the model's own element order is left unchanged.
        final List elements = new ArrayList(model.getElements());
        // Smallest area first: a 50 by 50 element inside a 200 by 100 one gets the click.
        // Collections.sort is stable, so elements of equal area keep model order.
        sortByArea(elements);

        for (Iterator iterator = elements.iterator(); iterator.hasNext(); ) {
            ReportElement cursor = (ReportElement) iterator.next();
            if (cursor.getBounds().contains(point)) return cursor;
        }
        return null;
    }

    private void sortByArea(List elements) {
        Collections.sort(elements, new AreaComparator(this));
    }

    protected void drawPageBody(GC gc) {
        // The colour is created for each paint and disposed at the end of this method.
        Color back = new Color(gc.getDevice(), 0xEE, 0xEE, 0xFF);
        gc.setBackground(back);
        // Null when nothing is selected, when there is no target cell, or when the target is
        // hidden for the current doubleSided setting; then nothing is filled.
        com.meltalor.report.Rect bounds = selection.getBounds();
        if (bounds!=null ) {
            gc.fillRectangle((int) bounds.x, (int) bounds.y, (int) bounds.width, (int) bounds.height);
        }
        back.dispose();
    }

    protected void drawPageHeader(GC gc) {
        Rectangle bounds = getPageBounds();

        gc.setForeground(gc.getDevice().getSystemColor(SWT.COLOR_GRAY));
        final Point2 size = getPage().getSize();

        final Rectangle clipping = gc.getClipping();
        // One dot every 25 page units. With a page 600 units wide, x runs from 0 to 23, so no dot
        // lands on the right edge.
        for (int x = 0; x < size.x / 25.0f; x++) {
            for (int y = 0; y < size.y / 25.0f; y++) {
                Point point = pageToPixel(new Point2(x * 25.0f, y * 25.0f));
                // pageToPixel gives a point relative to the page, so the page's on-screen origin
                // is added.
                point.x += bounds.x;
                point.y += bounds.y;

                // Skips dots outside the area being repainted.
                if (clipping.contains(point)) {
                    gc.drawPoint(point.x, point.y);
                }
            }
        }
    }

    /**
     * Each PageNumber without a logo gets a dashed box with a centred prompt. The selected
     * element then gets a solid outline and its eight handles. The prompt font is created per
     * paint and disposed after the loop.
     */
    protected void drawPageFooter(GC gc) {
        gc.setLineStyle(SWT.LINE_DASH);
        gc.setForeground(gc.getDevice().getSystemColor(SWT.COLOR_DARK_GRAY));
        final FontData[] fd = getFont().getFontData();
        // Only the first FontData entry is resized: height 30 on Mac, otherwise 20.
        fd[0].height = SwtHackUtils.isMac ? 30 : 20;
        Font font = new Font(gc.getDevice(), fd);

        gc.setFont(font);
        final String prompt = "Double-click to add logo";
        // Measured once with the prompt font and reused for every logo box.
        Point point = gc.stringExtent(prompt);

        for (Iterator i = model.getElements().iterator(); i.hasNext();) {
            ReportElement element = (ReportElement) i.next();
            if (!(element instanceof PageNumber))
                continue;
            PageNumber link = (PageNumber) element;
            if (logos.getLogo(link.getIndex()) == null) {
                Rect bounds = element.getBounds();
                gc.drawRectangle((int) bounds.x, (int) bounds.y, (int) bounds.width, (int) bounds.height);
                // Centres the prompt: in a box 200 wide at x 100, a prompt 120 wide starts at x
                // 140.
                gc.drawString(prompt, (int) (bounds.x + (bounds.width - point.x) / 2), (int) (bounds.y + (bounds.height - point.y) / 2), true);
            }
        }
        font.dispose();
        // Restored before the selection outline so that the outline is drawn solid.
        gc.setLineStyle(SWT.LINE_SOLID);
        if (selection.element != null) {
            Rect bounds = selection.element.getBounds();
            Color highlight = getDisplay().getSystemColor(SWT.COLOR_BLUE);
            gc.setForeground(highlight);

            gc.drawRectangle((int) bounds.x, (int) bounds.y, (int) bounds.width, (int) bounds.height);
            final ResizeHandle[] all = ResizeHandle.all();

            gc.setBackground(highlight);
            for (int i = 0; i < all.length; i++) {
                // Each handle is a square of getHandleOffset size, centred on its anchor point on
                // the outline.
                Rect handle = all[i].placeAt(bounds, getHandleOffset());
                gc.fillRectangle((int) handle.x, (int) handle.y, (int) handle.width, (int) handle.height);
            }
        }
        
    }
    protected void drawPageExtras(GC gc) {
        if (highlight.isAnimating()) {
            gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_BLUE));
            // Alpha falls from 128 towards 0 as the highlight steps from 0 to 10.
            gc.setAlpha(highlight.getAlphaValue());
            gc.setLineWidth(4);
            // The padded bounds were converted with pageToScreen and pageToPixel in setSelection,
            // so they are used as is.
            gc.drawRectangle(highlight.getPaddedBounds());
        }
    }

    private Point2 getHandleOffset() {
        // A 7 by 7 pixel size expressed in page units. The hit tests in findHandle use the same
        // squares that drawPageFooter paints.
        return pixelToPage(new Point(7, 7));
    }

    final ResizeHandle findHandle(Point2 point) {
        // With no selection there are no handles to hit.
        if (selection.element==null) {
            return null;
        }

        Rect bounds = selection.element.getBounds();
        final ResizeHandle[] all = ResizeHandle.all();
        for (int i = 0; i < all.length; i++) {
            ResizeHandle handle = all[i];
            Rect place = handle.placeAt(bounds, getHandleOffset());
            // Where handles overlap, the first match in ResizeHandle.all() order wins.
            if (place.contains(point)) return handle;
        }
        return null;
    }

    // Rounds to the nearest multiple of the 25-unit grid.
    static float snapToGrid(float f) {
        // Example: 37 / 25 = 1.48 rounds to 1, giving 25; 37.5 / 25 = 1.5 rounds to 2, giving 50.
        return Math.round(f / 25) * 25;
    }
}
