/*
 * Scrollable SWT canvas that draws one report page at a chosen zoom on a grey background and
 * converts between pixel and report coordinates. Painting goes through an off-screen image the
 * size of the client area, into which renderReport draws the border, the drop shadow and the white
 * page. It then calls the protected hooks and the overlay, switching between the page transform
 * and pixel space. The page position follows the scroll bars when they are visible and is centred
 * otherwise. Zoom changes recompute the scroll bars, redraw and notify change listeners.
 */
package com.meltalor.report.view;

import com.meltalor.report.Report;
import com.meltalor.report.ReportPoint;
import com.meltalor.swt.ui.SwtUiUtils;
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

public class ReportCanvas extends Canvas {
    /**
     * Zoom factors stored as Float objects; zoomIndex selects the current one and must stay in
     * range, since currentZoom reads the list directly.
     */
    private List zoomLevels = Arrays.asList(new Float[] {
            new Float(1)
    });
    private int zoomIndex = 0;
    /**
     * Pixel gap around the page while scrolling; it counts twice in each scroll range.
     */
    private int margin = 20;
    /**
     * Off-screen image reused across paints until the client area size changes;
     * ReportCanvasDisposer disposes it.
     */
    Image buffer;
    private ListenerList changeNotifier = new ListenerList();
    /**
     * Added to the display for mouse wheel events in the constructor and removed by
     * ReportCanvasDisposer.
     */
    Listener eventFilter = new ReportFilterListener(this);
    /**
     * These colors are created here, owned by the canvas and disposed with it.
     */
    Color canvasColor = new Color(getDisplay(), 230, 230, 230);
    Color borderColor = new Color(getDisplay(), 190, 190, 190);
    ReportOverlay overlay = new ReportOverlay();

    public ReportCanvas(Composite parent, int style) {
        // NO_BACKGROUND fits because every paint covers the whole client area, either with the
        // background fill or with the full-size buffer.
        super(parent, style | SWT.NO_BACKGROUND | SWT.H_SCROLL | SWT.V_SCROLL);
        initScrollBar(getVerticalBar());
        initScrollBar(getHorizontalBar());
        addPaintListener(new ReportPaintListener(this));
        addDisposeListener(new ReportCanvasDisposer(this));
        addControlListener(new ReportResizeListener(this));
        getDisplay().addFilter(SWT.MouseWheel, eventFilter);
    }

    private void initScrollBar(ScrollBar sb) {
        sb.setPageIncrement(250);
        sb.setIncrement(20);
        sb.addSelectionListener(new ReportScrollListener(this));
    }

    /**
     * Takes effect only at the next refresh; nothing is recomputed here.
     */
    public void setMargin(int margin) {
        this.margin = margin;
    }

    /**
     * The index must lie within getZoomLevels(); when a report is present, refresh reads that
     * entry at once.
     */
    public void setZoomIndex(int index) {
        zoomIndex = index;
        refresh();
    }

    protected void refresh() {
        updateScrollBars();
        redraw();
        changeNotifier.fireChanged();
    }

    public List getZoomLevels() {
        return zoomLevels;
    }

    /**
     * Each level is multiplied by the DPI scale; for example, levels 0.5 and 1 at scale 2 become 1
     * and 2. The index then resets to the first level.
     */
    public void setZoomLevels(float levels[]) {
        float dpi = SwtUiUtils.getDpiScale(this);
        List l = new ArrayList();
        for (int i = 0; i < levels.length; i++) {
            l.add(new Float(levels[i] * dpi));
        }
        zoomLevels = l;
        setZoomIndex(0);
    }

    private void updateScrollBars() {
        if (getReport() == null) {
            getVerticalBar().setVisible(false);
            getHorizontalBar().setVisible(false);
            return;
        }
        ReportPoint pageSize = getReport().getPageSize();
        Rectangle displayRect = getClientArea();
        configureScrollBar(getVerticalBar(), pageSize.y, displayRect.height);
        configureScrollBar(getHorizontalBar(), pageSize.x, displayRect.width);
    }

    private void configureScrollBar(ScrollBar scrollBar, float max, int visible) {
        // The range is the scaled page plus a margin on each side; for example, a 600-unit page at
        // zoom 1.5 with margin 20 gives 900 + 40 = 940. The bar shows only when the visible span
        // is smaller, and that span becomes the thumb.
        float totalSize = scale(max) + 2 * margin;
        scrollBar.setMaximum((int) totalSize);
        if (visible < totalSize) {
            scrollBar.setVisible(true);
            scrollBar.setThumb(visible);
        } else {
            scrollBar.setVisible(false);
        }
    }

    private float scale(float val) {
        return val * currentZoom();
    }

    private float currentZoom() {
        return ((Float) zoomLevels.get(zoomIndex)).floatValue();
    }

    public int getZoomIndex() {
        return zoomIndex;
    }

    public ChangeSource getChangeNotifier() {
        return changeNotifier;
    }

    private void onPaint(PaintEvent ev) {
        Report report = getReport();
        if (report == null) {
            paintBackground(ev.gc);
            return;
        } else {
            paintReport(ev, report);
        }
    }

    private void paintReport(PaintEvent ev, Report report) {
        ensureBuffer();
        // The clipping is copied from the paint event so only the damaged region is drawn into the
        // buffer, after which the whole buffer is copied to the screen.
        GC pageGc = new GC(buffer);
        pageGc.setClipping(ev.gc.getClipping());
        renderReport(pageGc, report);
        pageGc.dispose();
        ev.gc.drawImage(buffer, 0, 0);
    }

    private void ensureBuffer() {
        Rectangle clientArea = getClientArea();
        // The buffer is kept while its size matches; otherwise the old image is disposed before a
        // new one replaces it.
        if (buffer != null) {
            Rectangle bounds = buffer.getBounds();
            boolean sizeMatch = bounds.width == clientArea.width
                    && bounds.height == clientArea.height;
            if (sizeMatch) return;
            buffer.dispose();
        }
        buffer = new Image(getDisplay(), clientArea.width, clientArea.height);
    }

    private void renderReport(GC gc, Report report) {
        paintBackground(gc);
        gc.setBackground(borderColor);
        Rectangle pageRect = getPageBounds();
        // Draws a one-pixel frame all round the page in borderColor.
        gc.fillRectangle(pageRect.x - 1, pageRect.y - 1, pageRect.width + 2,
                pageRect.height + 2);
        // drop shadow offset grows with the page width
        int shadow = pageRect.width / 200;
        // A page 1000 pixels wide gives an offset of 5; a page under 200 pixels wide gives 0, so
        // its shadow sits behind the page.
        gc.fillRectangle(pageRect.x + shadow, pageRect.y + shadow,
                pageRect.width + 1, pageRect.height + 1);
        gc.setBackground(gc.getDevice().getSystemColor(SWT.COLOR_WHITE));
        gc.fillRectangle(pageRect);
        // The clip is narrowed to the page so the hooks and the overlay cannot draw over the grey
        // background.
        Rectangle clip = gc.getClipping();
        clip.intersect(pageRect);
        gc.setClipping(clip);
        Transform pageTx = ReportOverlay.createTransform(report, pageRect,
                gc.getDevice());
        // Transforms need advanced graphics. The backdrop and the overlay draw in report space
        // under pageTx, while decorations and the frame draw in pixels with the transform cleared.
        gc.setAdvanced(true);
        gc.setTransform(pageTx);
        paintBackdrop(gc);
        gc.setTransform(null);
        paintDecorations(gc);
        gc.setTransform(pageTx);
        overlay.paint(gc, report);
        paintOverlayHook(gc);
        gc.setTransform(null);
        paintFrame(gc);
        // A new transform is created on every paint, so it is disposed here.
        pageTx.dispose();
    }

    protected void paintFrame(GC gc) {
    }

    protected void paintBackdrop(GC gc) {
    }

    protected void paintDecorations(GC gc) {
    }

    protected void paintOverlayHook(GC gc) {
    }

    private void paintBackground(GC gc) {
        Rectangle area = getClientArea();
        gc.setBackground(canvasColor);
        gc.fillRectangle(area);
    }

    protected Rectangle getPageBounds() {
        // Page size in whole pixels at the current zoom, truncated; the position comes from
        // computeX and computeY.
        int w = (int) scale(getReport().getPageSize().x);
        int h = (int) scale(getReport().getPageSize().y);
        int x = computeX(w);
        int y = computeY(h);
        Rectangle r = new Rectangle(x, y, w, h);
        return r;
    }

    private int computeX(int width) {
        ScrollBar scroll = getHorizontalBar();
        if (scroll.isVisible()) {
            // While scrolling, the page starts one margin in and moves by the scroll offset; for
            // example, margin 20 at selection 100 gives x = -80. Without a visible bar, the page
            // is centred.
            return margin - scroll.getSelection();
        } else {
            return (getClientArea().width - width) / 2;
        }
    }

    private int computeY(int height) {
        ScrollBar scroll = getVerticalBar();
        if (scroll.isVisible()) {
            return margin - scroll.getSelection();
        } else {
            return (getClientArea().height - height) / 2;
        }
    }

    /**
     * Returns null in this class; with a null report only the background is painted and both
     * scroll bars are hidden.
     */
    protected Report getReport() {
        return null;
    }

    /**
     * Subtracts the page origin and then divides by the zoom; for example, (120, 70) with the page
     * at (20, 20) and zoom 2 gives (50, 25).
     */
    protected ReportPoint toReportCoordinates(Point point) {
        Rectangle rect = getPageBounds();
        Point unscaled = new Point(point.x - rect.x, point.y - rect.y);
        return pixelToReport(unscaled);
    }

    protected ReportPoint pixelToReport(Point unscaled) {
        float x = unscaled.x / currentZoom();
        float y = unscaled.y / currentZoom();
        return new ReportPoint(x, y);
    }

    /**
     * Inverse of toReportCoordinates, truncated to whole pixels.
     */
    protected Point toPixelPoint(ReportPoint point) {
        Rectangle rect = getPageBounds();
        int x = (int) (scale(point.x) + rect.x);
        int y = (int) (scale(point.y) + rect.y);
        return new Point(x, y);
    }

    /**
     * Same scaling without the page offset, suited to sizes and distances.
     */
    protected Point toPixelPointUnoffset(ReportPoint point) {
        int x = (int) (scale(point.x));
        int y = (int) (scale(point.y));
        return new Point(x, y);
    }
}
