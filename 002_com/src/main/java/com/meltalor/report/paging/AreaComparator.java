/*
 * Orders report elements by the area of their bounds, smallest first, so that
 * ReportCanvas.findElementAt can sort a copy of the element list and take the first element that
 * contains a click point. compare casts both arguments and hands them to compareAreas, which
 * subtracts the second area from the first.
 */
package com.meltalor.report.paging;

import com.meltalor.report.Rect;
import com.meltalor.report.ReportElement;

import java.util.Comparator;

class AreaComparator implements Comparator {
    final ReportCanvas canvas;

    AreaComparator(ReportCanvas canvas) {
        this.canvas = canvas;
    }


    public int compareAreas(ReportElement e1, ReportElement e2) {
        return area(e1.getBounds()) - area(e2.getBounds());
    }

    private int area(Rect rect) {
        // Width times height is truncated to int, so 10.5 by 3 gives 31, not 31.5.
        return (int)(rect.width * rect.height);
    }

    /**
     * Raw Comparator: both arguments must be ReportElement, or the casts throw ClassCastException.
     */
    public int compare(Object o1, Object o2) {
        ReportElement e1 = (ReportElement) o1;
        ReportElement e2 = (ReportElement) o2;
        return compareAreas(e1, e2);
    }
}
