/*
 * Turns ReportFont descriptions into SWT Fonts on one device and keeps one per distinct ReportFont
 * until dispose() releases them all. A font's height is given in report units. It is multiplied by
 * the cache's scale and then converted to points using the device's vertical DPI, since SWT font
 * heights are in points.
 */
package com.meltalor.report.paging;

import com.meltalor.report.ReportFont;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang.Validate;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;

public class FontCache {
    private Map fonts = new HashMap();
    private final Device device;
    private final float scale;

    public FontCache(Device device, float scale) {
        Validate.notNull(device);
        this.device = device;
        this.scale = scale;
    }
    private FontData toFontData(ReportFont font) {
        FontData fontData = new FontData();
        fontData.setName(font.familyName);
        fontData.setStyle(font.style);
        // Example: a height of 16 units at scale 1.0 on a 96 DPI device gives 72 * 16 / 96 = 12
        // points.
        fontData.height=toPoints(device.getDPI().y, font.heightInReportUnits * scale);
        return fontData;
    }
    /**
     * A point is 1/72 inch, so pixels / dpi gives inches and multiplying by 72 gives points.
     */
    public static float toPoints(int dpi, float pixels) {
        return 72 * pixels / dpi;
    }
    public Font getFont(ReportFont font) {
        // Keyed by the ReportFont's own equals and hashCode; the SWT Font is created once per key
        // and reused.
        Font swtFont = (Font) fonts.get(font);
        if (swtFont == null) {
            final FontData data = toFontData(font);
            swtFont=new Font(device, data);
            fonts.put(font, swtFont);
        }
        return swtFont;
    }
    public void dispose() {
        for (Iterator i = fonts.values().iterator(); i.hasNext(); ) {
            Font font = (Font) i.next();
            font.dispose();
        }
    }

}
