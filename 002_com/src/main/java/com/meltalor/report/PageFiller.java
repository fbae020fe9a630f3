/*
 * Lays out one report page by filtering the canvas's texts and lines against each element's repeat
 * rule for the page, wrapping and aligning text inside its bounds, and fitting each logo into its
 * rect. fill is the entry point and appends texts, then lines, then images to the given
 * ReportPage. Widths and line heights come from the TextMeasurer, and cell margins come from the
 * canvas. Text positions include the margins and image positions do not.
 */
package com.meltalor.report;

import com.meltalor.business.Band;
import com.meltalor.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public final class PageFiller {
    final TextMeasurer metrics;
    private final PageCanvas report;

    public PageFiller(final PageCanvas report, final TextMeasurer metrics) {
        this.report = report;
        this.metrics = metrics;
    }

    /**
     * pageNo is zero-based; replacePlaceholders adds one when it prints the page number.
     */
    public void fill(final ReportPage page, final int pageNo, final int totalPageCount) {
        page.addTexts(collectTexts(pageNo, totalPageCount));
        page.addLines(collectLines(pageNo, totalPageCount));
        page.addImages(buildImages());
    }

    /**
     * Each canvas rect entry is an AccountLabel, and it becomes an AccountBounds that holds the
     * same logo and its fitted, aligned rectangle.
     */
    private List buildImages() {
        List images = new ArrayList();

        for ( Object o : report.getRects() ) {
            final AccountLabel label = ((AccountLabel) o);

            Band logo = label.logo;
            Rect r = label.bounds;

            // Fits the logo (getWidth wide, getHeight high) into the rect and keeps its ratio. For
            // example, 200x100 into a 100x100 rect gives scale 0.5 and is drawn 100x50. Images
            // ignore margins.
            float scale = Math.min(r.width/logo.getWidth() ,r.height/logo.getHeight());

            final float width = logo.getWidth() *scale;
            final float height = logo.getHeight() *scale;

            // The logo's scaled width and height are aligned inside the rect, so a logo narrower
            // than the rect moves to the left or right edge or is centred.
            final float x = alignHorizontally(r.x, r.width, width, label.horizontalAlign, false);
            final float y = alignVertically(r, height, label.verticalAlign, false);
            Rect bounds = new Rect(x, y, width, height);
            images.add(new AccountBounds(logo, bounds));
        }

        return images;
    }
    /**
     * The canvas's PageSpec lines pass through unchanged; only the repeat mode decides whether a
     * line appears on this page.
     */
    private List collectLines(final int pageIndex, final int totalPageCount) {
        List lines = new ArrayList();

        for ( Object o : report.getLines() ) {
            final PageSpec line = (PageSpec) o;

            if ( line.getRepeatMode().appliesTo(pageIndex, totalPageCount) ) {
                lines.add(line);
            }
        }

        return lines;
    }

    private List collectTexts(final int pageIndex, final int totalPageCount) {
        ArrayList texts = new ArrayList();

        // The raw list from getTexts is cast here, so every entry must be a TextElement or the
        // loop throws ClassCastException.
        for ( final TextElement elem : ((List<TextElement>) report.getTexts()) ) {
            if ( elem.getBorderMode().appliesTo(pageIndex, totalPageCount) ) {
                layoutText(texts, elem, pageIndex, totalPageCount);
            }
        }

        return texts;
    }

    /**
     * Substitutes the page placeholders, wraps the text to the bounds minus margins, and stacks
     * the lines from one vertical origin. For example, with bounds y=100, height 50, two lines and
     * line height 10, CENTER gives y=115, and the lines land at 115 and 125.
     */
    private void layoutText(List texts, final TextElement elem, final int pageIndex, final int totalPageCount) {
        final Rect bounds = elem.getBounds();
        final String elemText = replacePlaceholders(elem.getText(), pageIndex, totalPageCount);
        final ReportFont font = elem.getFont();
        final List lines = wrapText(bounds.width, elemText, font);

        final float lineHeight = metrics.lineHeight(font);
        final float totalTextHeight = lines.size() * lineHeight;

        final float y = alignVertically(bounds, totalTextHeight, elem.getVerticalAlign(), true);

        for ( int l = 0; l < lines.size(); l++ ) {
            String lineText = (String) lines.get(l);
            float lineWidth = metrics.measureWidth(lineText, elem.getFont());
            // Each line is aligned on its own measured width, so the lines of centred text are
            // centred one by one.
            final float dx = alignHorizontally(bounds.x, bounds.width, lineWidth, elem.getHorizontalAlign(), true);
            final Point2 point2 = new Point2(dx, y + l * lineHeight);

            texts.add(new PositionedText(lineText, point2, font));
        }
    }

    /**
     * String.replace swaps every literal occurrence. Page index 0 of 3 turns
     * "$PAGE_NUM/$TOTAL_PAGES" into "1/3".
     */
    public static String replacePlaceholders(final String text, final int pageIndex, final int totalPageCount) {
        return text.replace("$PAGE_NUM", Integer.toString(pageIndex + 1)).replace("$TOTAL_PAGES", Integer.toString(totalPageCount));
    }

    /**
     * Returns the top edge of content that is contentHeight tall. CENTER splits the free space
     * evenly and leaves the margin out, while TOP and BOTTOM keep the margin off the nearer edge.
     */
    private float alignVertically(Rect bounds, final float contentHeight, final VerticalAlignment align, final boolean applyMargins) {
        final float margin = applyMargins ? report.getCellMarginY() : 0f;

        switch ( align ) {
            case TOP:
                return bounds.y + margin;

            case CENTER:
                return bounds.y + ((bounds.height - contentHeight)/2f);

            case BOTTOM:
                return bounds.y + bounds.height - contentHeight - margin;

            default:
                throw new RuntimeException("Unknown alignment: " + align);
        }
    }

    /**
     * The wrap width loses the horizontal margin on both sides. A width of 100 with margin 5 wraps
     * at 90.
     */
    List wrapText(final float width, final String text, final ReportFont font) {
        return StringUtil.wordWrap(text, width-(2*report.getCellMarginX()), new FontTextMeasure(this, font));
    }

    /**
     * Returns the left x of content that is lineWidth wide. With x=10, width 100, margin 2 and
     * lineWidth 30, LEFT gives 12, RIGHT gives 78 and CENTER gives 45, because CENTER ignores the
     * margin.
     */
    float alignHorizontally(float x, final float width, final float lineWidth, final HorizontalAlign align, final boolean applyMargins) {
        float margin = applyMargins ? report.getCellMarginX() : 0f;

        switch ( align ) {
            case LEFT:
                return x+margin;

            case RIGHT:
                return x + width - margin - lineWidth;

            case CENTER:
                return x + ((width - lineWidth)/2f);

            default:
                throw new RuntimeException("Unknown alignment: " + align);
        }
    }
}
