package com.meltalor.report.paging;

import com.meltalor.report.Point2;
import com.meltalor.report.ReportPage;
import com.meltalor.swt.ui.MessageDialogs;
import com.meltalor.util.ChangeSource;
import com.meltalor.util.ListenerList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.Transform;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ScrollBar;

/**
 * Implements the basic behaviour of displaying a paged report.
 */
public class PageView extends Canvas {

    /**
     * Entries are Floats, looked up by the current zoom index, so each zoom index in use needs an
     * entry here; the default holds only index 0.
     */
    private List scales = Arrays.asList(new Float[] { new Float(1) });

    private int zoomIndex = 0;

    private int margin = 20;

    Image buffer;

    private ListenerList changeNotifier = new ListenerList();

    /**
     * Registered on the Display, so it sees wheel events for every control and must be removed
     * when this view is disposed.
     */
    Listener wheelFilter = new WheelFilter(this);

    Color backgroundColor;

    Color borderColor;

    PageRenderer renderer;

    public PageView(Composite parent, int style) {
        // NO_BACKGROUND stops the platform erasing before paint; paint() always covers the whole
        // client area itself, which avoids flicker.
        super(parent, SWT.NO_BACKGROUND | SWT.H_SCROLL | SWT.V_SCROLL
                | style);
        // These colours are owned by this view and released in DisposeHandler.
        backgroundColor = new Color(getDisplay(), 230, 230, 230);
        borderColor = new Color(getDisplay(), 190, 190, 190);
        renderer = new PageRenderer();
        configureScrollBar(getVerticalBar());
        configureScrollBar(getHorizontalBar());
        addPaintListener(new PaintHandler(this));
        addDisposeListener(new DisposeHandler(this));
        addControlListener(new ResizeHandler(this));
        getDisplay().addFilter(SWT.MouseWheel, wheelFilter);
    }

    private void configureScrollBar(ScrollBar verticalBar) {
        verticalBar.setPageIncrement(250);
        verticalBar.setIncrement(20);
        verticalBar.addSelectionListener(new ScrollHandler(this));
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    /** Selects a zoom level by its index in the scales. */
    public void setZoomIndex(int newZoomIndex) {
        this.zoomIndex = newZoomIndex;
        refresh();
    }

    protected void refresh() {
        // Scroll bars go first because page placement depends on whether they are visible.
        updateScrollBars();
        redraw();
        changeNotifier.notifyStateChanged();
    }

    /** The scales we are allowed to use */
    public List getScales() {
        return scales;
    }

    /** The scales we are allowed to use */
    public void setScales(float[] scaleMultipliers) {

        float dpiScale = MessageDialogs.dpiScale(this);
        
        List newScales = new ArrayList();
        for (int i = 0; i < scaleMultipliers.length; i++) {
            newScales.add(new Float(scaleMultipliers[i] * dpiScale));
        }
        this.scales = newScales;
        setZoomIndex(0);
    }

    private void updateScrollBars() {

        // With no page both bars are hidden and paint() only fills the background.
        if (getPage() == null) {
            getVerticalBar().setVisible(false);
            getHorizontalBar().setVisible(false);
            return;
        }

        Point2 pageSize = getPage().getSize();
        Rectangle clientArea = getClientArea();
        updateScrollBar(getVerticalBar(), pageSize.y, clientArea.height);
        updateScrollBar(getHorizontalBar(), pageSize.x, clientArea.width);
    }

    private void updateScrollBar(ScrollBar verticalBar, float pageLength,
            int clientAreaLength) {

        float scaledPageLength = scale(pageLength) + 2 * margin;
        verticalBar.setMaximum((int) scaledPageLength);
        // The bar appears only when the page and margins do not fit; the thumb then spans the
        // visible length.
        if (clientAreaLength < scaledPageLength) {
            verticalBar.setVisible(true);
            verticalBar.setThumb(clientAreaLength);
        } else {
            verticalBar.setVisible(false);
        }
    }

    private float scale(float f) {
        return f * currentScale();
    }

    private float currentScale() {
        return ((Float) scales.get(zoomIndex)).floatValue();
    }

    public int getZoomIndex() {
        return zoomIndex;
    }

    /** The zoom levels offered: the scales, under the preview's name. */
    public void setZoomLevels(float[] zoomLevels) {
        setScales(zoomLevels);
    }

    public ChangeSource getChangeNotifier() {
        return changeNotifier;
    }

    /**
     * Routed here from PaintHandler.
     */
    void paint(PaintEvent event) {

        ReportPage page = getPage();

        if (page == null) {
            fillBackground(event.gc);
        } else {
            paintPage(event, page);
        }
    }

    /**
     * Drawing goes to an off-screen buffer, clipped to the damaged region, and the whole buffer is
     * then copied to the screen in one step.
     */
    private void paintPage(PaintEvent event, ReportPage page) {
        ensureBuffer();
        GC bufGC = new GC(buffer);
        bufGC.setClipping(event.gc.getClipping());
        drawPage(bufGC, page);
        bufGC.dispose();
        event.gc.drawImage(buffer, 0, 0);
    }

    /**
     * The buffer tracks the client area size and is recreated only when that size changes.
     */
    private void ensureBuffer() {
        Rectangle clientArea = getClientArea();
        if (buffer != null) {
            Rectangle bufSize = buffer.getBounds();
            if (bufSize.width != clientArea.width
                    || bufSize.height != clientArea.height) {
                buffer.dispose();
            } else {
                return;
            }
        }
        buffer = new Image(getDisplay(), clientArea.width, clientArea.height);
    }

    private void drawPage(GC gc, ReportPage page) {
        fillBackground(gc);

        // Draw a border and a drop shadow around the page.
        gc.setBackground(borderColor);
        // The border extends one pixel beyond the page on every side.
        Rectangle pageRect = getPageBounds();
        gc.fillRectangle(pageRect.x - 1, pageRect.y - 1, pageRect.width + 2,
                pageRect.height + 2);
        // The shadow offset grows with page width, e.g. 4 pixels for an 800-pixel page, and the
        // white fill later covers all but its offset edges.
        int shadowSize = pageRect.width / 200;
        gc.fillRectangle(pageRect.x + shadowSize, pageRect.y + shadowSize,
                pageRect.width + 1, pageRect.height + 1);

        // Draw the page filling and constrain drawing to the page's rectangle.
        gc.setBackground(gc.getDevice().getSystemColor(SWT.COLOR_WHITE));
        gc.fillRectangle(pageRect);
        // Clipping is narrowed to the page so nothing spills onto the grey surround.
        Rectangle oldClipping = gc.getClipping();
        oldClipping.intersect(pageRect);
        gc.setClipping(oldClipping);
        
        // Body, contents and footer draw in page units under this transform; header and extras
        // draw in screen pixels with it cleared.
        Transform t = PageRenderer.createTransform(page, pageRect, gc
                .getDevice());
        gc.setAdvanced(true);
        gc.setTransform(t);
        
        drawPageBody(gc);
        gc.setTransform(null);
        drawPageHeader(gc);
        gc.setTransform(t);

        renderer.renderContents(gc, page);

        drawPageFooter(gc);
        // Cleared before disposal, since the GC must not keep using a disposed transform.
        gc.setTransform(null);
        drawPageExtras(gc);
        t.dispose();
    }

    /** Called last, with no transformation applied to the GC. */
    protected void drawPageExtras(GC gc) {
    }

    /**
     * Called first, with the GC transformed to the page model's coordinate
     * space.
     */
    protected void drawPageBody(GC gc) {
    }

    /** No transformation is applied to the GC when the header is drawn. */
    protected void drawPageHeader(GC gc) {
    }

    /**
     * Called after the page contents, with the GC transformed to the page
     * model's coordinate space.
     */
    protected void drawPageFooter(GC gc) {
    }

    private void fillBackground(GC gc) {
        Rectangle clientArea = getClientArea();
        gc.setBackground(backgroundColor);
        gc.fillRectangle(clientArea);
    }

    /** The on-screen bounds of the page being viewed. */
    protected Rectangle getPageBounds() {
        int w = (int) scale(getPage().getSize().x);
        int h = (int) scale(getPage().getSize().y);
        return new Rectangle(horizontalOffset(w), verticalOffset(h), w, h);
    }

    /**
     * A visible bar scrolls the page with the margin kept at its start; otherwise the page is
     * centred, e.g. width 800 in a 1000-pixel area starts at 100.
     */
    private int horizontalOffset(int w) {
        ScrollBar horizontalBar = getHorizontalBar();
        if (horizontalBar.isVisible()) {
            return margin - horizontalBar.getSelection();
        } else {
            return (getClientArea().width - w) / 2;
        }
    }

    private int verticalOffset(int h) {
        ScrollBar verticalBar = getVerticalBar();
        if (verticalBar.isVisible()) {
            return margin - verticalBar.getSelection();
        } else {
            return (getClientArea().height - h) / 2;
        }
    }

    /** The page currently being displayed. */
    protected ReportPage getPage() {
        // The base view never has a page, so it only paints background and hides its scroll bars.
        return null; // Implemented by subclasses.
    }

    /** Converts point on screen to coordinates in page's coordinate space. */
    protected Point2 screenToPage(Point screenPoint) {
        Rectangle pageRect = getPageBounds();
        Point pagePoint = new Point(screenPoint.x - pageRect.x, screenPoint.y
                - pageRect.y);
        return pixelToPage(pagePoint);
    }

    /**
     * Converts point on page at current scale to page coordinate space.
     */
    protected Point2 pixelToPage(Point pagePixel) {
        float x = pagePixel.x / currentScale();
        float y = pagePixel.y / currentScale();
        return new Point2(x, y);
    }

    /**
     * Converts point from page's coordinate space to a location on screen.
     */
    protected Point pageToScreen(Point2 pagePoint) {
        Rectangle pageRect = getPageBounds();
        int x = (int) (scale(pagePoint.x) + pageRect.x);
        int y = (int) (scale(pagePoint.y) + pageRect.y);
        return new Point(x, y);
    }

    /**
     * Converts point from page's coordinate space to a point on the page at the
     * current zoom level.
     */
    protected Point pageToPixel(Point2 pagePoint) {
        int x = (int) scale(pagePoint.x);
        int y = (int) scale(pagePoint.y);
        return new Point(x, y);
    }
}
