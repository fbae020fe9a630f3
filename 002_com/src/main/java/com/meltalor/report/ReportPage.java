/*
 * Holds the positioned texts, line segments and images of one page at a fixed size. Package
 * methods fill it, and renderers read it through getters that return unmodifiable views of the
 * live lists, so later additions show through those views.
 */
package com.meltalor.report;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReportPage {
    private final List texts = new ArrayList();
    private final List lines = new ArrayList();
    private final List images = new ArrayList();
    private final Point2 size;

    public ReportPage(final Point2 size) {
        this.size = size;
    }

    /**
     * Appends to the existing texts, so repeated calls accumulate in call order.
     */
    void addTexts(List texts) {
        this.texts.addAll(texts);
    }

    public Point2 getSize() {
        return size;
    }

    void addText(final PositionedText text) {
        texts.add(text);
    }

    public List getTexts() {
        return Collections.unmodifiableList(texts);
    }

    public List getLines() {
        return Collections.unmodifiableList(lines);
    }

    void addLines(List lines) {
        this.lines.addAll(lines);
    }

    void addImages(List images) {
        this.images.addAll(images);
    }

    /**
     * Stores a PageSpec segment from (x, y) to (x2, y2) with the given stroke width.
     */
    void addLine(final float x, final float y, final float x2, final float y2, final float width) {
        lines.add(new PageSpec(new Point2(x, y), new Point2(x2, y2), width));
    }

    public List getImages() {
        return Collections.unmodifiableList(images);
    }
}
