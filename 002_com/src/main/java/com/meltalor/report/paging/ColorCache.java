/*
 * Maps each Color2 to one SWT Color on the device. The Color is created on first request and
 * reused after that. The Colors handed out are shared, and dispose() is what releases every one of
 * them once the cache is no longer needed.
 */
package com.meltalor.report.paging;

import com.meltalor.report.Color2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Device;

public class ColorCache {
    private Map colors = new HashMap();
    private final Device device;

    public ColorCache(Device device) {
        this.device = device;
    }
    public Color getColor(Color2 colour) {
        // The lookup relies on Color2's equals and hashCode, so equal colours share a single SWT
        // Color.
        Color color = (Color) colors.get(colour);
        if (color == null) {
            color = new Color(device, colour.red, colour.green, colour.blue);
            colors.put(colour, color);
        }
        return color;
    }
    public void dispose() {
        for (Iterator i = colors.values().iterator(); i.hasNext(); ) {
            Color color = (Color) i.next();
            color.dispose();
        }
    }

}
