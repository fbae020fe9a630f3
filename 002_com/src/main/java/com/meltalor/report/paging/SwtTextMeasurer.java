/*
 * Measures text for report layout with SWT. Every call first sets the FontCache font for the given
 * ReportFont on a GC created for the device, then reads the line height or string width from that
 * GC. The GC and fonts live until dispose, which must be called once measuring is finished.
 */
package com.meltalor.report.paging;

import com.meltalor.report.ReportFont;

import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.GC;

public class SwtTextMeasurer implements com.meltalor.report.TextMeasurer {
    private final GC gc;
    private final FontCache fonts;
    public SwtTextMeasurer(Device device, float scale) {
        this.gc = new GC(device);
        this.fonts = new FontCache(device, scale);
    }
    public float lineHeight(ReportFont font) {
        applyFont(font);
        // SWT's font height, which includes ascent, descent and leading, returned as an int
        // widened to float.
        return gc.getFontMetrics().getHeight();
    }
    public float measureWidth(String text, ReportFont font) {
        applyFont(font);
        return gc.stringExtent(text).x;
    }
    private void applyFont(ReportFont font) {
        gc.setFont(fonts.getFont(font));
    }
    public void dispose() {
        fonts.dispose();
        gc.dispose();
    }

}
