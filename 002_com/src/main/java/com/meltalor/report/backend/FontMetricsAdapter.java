/*
 * Implements TextMeasurer by forwarding each call to a FontMeasurer from the platform report
 * factory. Before measuring, each call asks the backend whether the font can be loaded, and
 * lastFont keeps the most recent font for which it said no.
 */
package com.meltalor.report.backend;

import com.meltalor.platform.Platform;
import com.meltalor.report.ReportFont;
import com.meltalor.report.TextMeasurer;
import com.meltalor.report.backend.api.FontMeasurer;

public class FontMetricsAdapter implements TextMeasurer {
    private ReportFont lastFont = null;

    /**
     * The factory is asked again on every call, so a font check and a measurement each obtain
     * their own measurer.
     */
    private FontMeasurer backend() {
        return Platform.getReportFactory().createFontMeasurer();
    }

    @Override
    public float lineHeight(final ReportFont font) {
        rememberFont(font);
        return backend().lineHeight(font);
    }

    @Override
    public float measureWidth(final String text, final ReportFont font) {
        rememberFont(font);
        return backend().textWidth(text, font);
    }

    /**
     * lastFont changes only when canLoad is false, so it stays null until such a font is seen.
     */
    private void rememberFont(final ReportFont font) {
        if ( !backend().canLoad(font) ) {
            lastFont = font;
        }
    }

    public ReportFont getLastFont() {
        return lastFont;
    }
}
