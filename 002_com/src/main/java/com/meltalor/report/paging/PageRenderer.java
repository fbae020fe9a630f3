package com.meltalor.report.paging;

import com.meltalor.business.Band;
import com.meltalor.report.AccountBounds;
import com.meltalor.report.PageSpec;
import com.meltalor.report.PositionedText;
import com.meltalor.report.Rect;
import com.meltalor.report.ReportPage;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.SwtGraphicsUtil;
import org.eclipse.swt.graphics.Transform;

/**
 * The <code>PageRenderer</code> class draws the contents of a
 * <code>ReportPage</code> specified in page-space into a specified rectangle on
 * screen.
 * <p>
 * The renderer keeps image objects cached between uses, to improve the
 * speed of rendering. It must be disposed of to release the cached resources.
 */
public class PageRenderer {

    private final Map imageCache = new HashMap();

    /**
     * The transform is disposed once the contents are drawn.
     */
    public void render(GC gc, ReportPage page, Rectangle bounds) {

        Transform pageXForm = createTransform(page, bounds, gc.getDevice());
        gc.setAdvanced(true);
        gc.setTransform(pageXForm);
        renderContents(gc, page);
        pageXForm.dispose();
    }

    /** Renders a page to the GC. The GC must be transformed already. */
    public void renderContents(GC gc, ReportPage page) {

        /* Draw the images */
        Device device = gc.getDevice();
        // Images are decoded once per distinct serialised value and kept until dispose().
        gc.setForeground(device.getSystemColor(SWT.COLOR_BLACK));
        for (Iterator i = page.getImages().iterator(); i.hasNext();) {
            AccountBounds ab = (AccountBounds) i.next();
            Image image = getImage(device, ab.logo);
            Rectangle srcBounds = image.getBounds();
            Rect bounds = ab.bounds;
            try {
                gc.drawImage(image, 0, 0, srcBounds.width, srcBounds.height,
                        (int) bounds.x, (int) bounds.y, (int) bounds.width,
                        (int) bounds.height);
            } catch (IllegalArgumentException e) {
                // Rethrown with source and GDI+ bounds to aid diagnosis of failed draws.
                Rectangle gdipBound = SwtGraphicsUtil.getGdipBound(image);
                throw new RuntimeException(
                        "srcBounds=" + srcBounds + ", gdipBounds=" + gdipBound, e);
            }
        }

        /* Draw the texts in their positions */
        FontCache fonts = new FontCache(device, 1.0f);
        ColorCache colours = new ColorCache(device);
        for (Iterator i = page.getTexts().iterator(); i.hasNext();) {
            PositionedText text = (PositionedText) i.next();
            gc.setFont(fonts.getFont(text.getFont()));
            gc.setForeground(colours.getColor(text.getFont().getColor()));
            // Positions are truncated to whole page units.
            int x = (int) text.getPosition().x;
            int y = (int) text.getPosition().y;
            gc.drawString(text.getText(), x, y, true);
        }
        fonts.dispose();
        colours.dispose();

        /* Draw the lines */
        gc.setForeground(device.getSystemColor(SWT.COLOR_BLACK));
        // Square caps extend lines past their endpoints by half the line width.
        gc.setLineCap(SWT.CAP_SQUARE);
        for (Iterator i = page.getLines().iterator(); i.hasNext();) {
            drawLine(gc, (PageSpec) i.next());
        }
    }

    public static Transform createTransform(ReportPage page, Rectangle bounds,
            Device device) {
        Transform pageXForm = new Transform(device);
        // Float scale from page units to pixels, e.g. 800 pixels over a 595-unit width is about
        // 1.34.
        float scaleX = bounds.width / page.getSize().x;
        float scaleY = bounds.height / page.getSize().y;
        // Translate then scale: page points are scaled first, then offset to the bounds origin.
        pageXForm.translate(bounds.x, bounds.y);
        pageXForm.scale(scaleX, scaleY);
        return pageXForm;
    }

    /**
     * Clears the cache after disposal, so a later render decodes images again.
     */
    public void dispose() {
        for (Iterator i = imageCache.values().iterator(); i.hasNext();) {
            Image image = (Image) i.next();
            image.dispose();
        }
        imageCache.clear();
    }

    private Image getImage(Device device, Band imageData) {
        Image image = (Image) imageCache.get(imageData);
        if (image == null) {
            image = new Image(device, (ImageData) imageData.decode());
            imageCache.put(imageData, image);
        }
        return image;
    }

    static void drawLine(GC gc, PageSpec line) {
        // The line width is rounded to whole units.
        gc.setLineWidth(Math.round(line.getWidth()));
        gc.drawLine((int) line.getStart().x, (int) line.getStart().y,
                (int) line.getEnd().x, (int) line.getEnd().y);
    }

    /**
     * Fits a rectangle with the proportions of <code>requested</code>, centred,
     * into a box the combined size of <code>big</code> and <code>small</code>,
     * offset by the origin of <code>big</code>.
     */
    public static Rectangle fitRectangle(Rectangle big, Rectangle small,
            Point requested) {

        // Example: big 100x50 plus small 20x10 gives a 120x60 box; requested 4x3 gives scales 30
        // and 20, so 80x60 placed 20 across from big's origin.
        Rectangle largeSize = new Rectangle(0, 0, big.width + small.width, big.height
                + small.height);
        float widthScale = (float) largeSize.width / requested.x;
        float heightScale = (float) largeSize.height / requested.y;

        float multiplier = Math.min(widthScale, heightScale);

        int smallWidth = Math.round(multiplier * requested.x);
        int smallHeight = Math.round(multiplier * requested.y);
        int x = (largeSize.width - smallWidth) / 2 + big.x;
        int y = (largeSize.height - smallHeight) / 2 + big.y;

        return new Rectangle(x, y, smallWidth, smallHeight);
    }
}
