/*
 * Frees the view's native resources when the widget is disposed: both colours, the renderer's
 * cached images, the paint buffer if one was made, and the display-wide wheel filter.
 */
package com.meltalor.report.paging;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

class DisposeHandler implements DisposeListener {

    final PageView view;

    DisposeHandler(PageView view) {
        this.view = view;
    }

    public void widgetDisposed(DisposeEvent e) {
        view.backgroundColor.dispose();
        view.borderColor.dispose();
        view.renderer.dispose();
        if (view.buffer != null) {
            view.buffer.dispose();
        }
        view.getDisplay().removeFilter(SWT.MouseWheel, view.wheelFilter);
    }
}
