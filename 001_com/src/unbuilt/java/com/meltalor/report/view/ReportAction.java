/*
 * Base class for report viewer actions: each one is built with its icons and starts disabled.
 * After attachCanvas, it listens to the canvas's change notifier through ReportActionListener
 * until the canvas is disposed.
 */
package com.meltalor.report.view;

import com.meltalor.swt.ui.SwtUiUtils;
import com.meltalor.ui.Icon;
import com.meltalor.util.StateListener;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.widgets.SwtHackUtils;

public abstract class ReportAction extends Action {
    ReportCanvas canvas;
    StateListener listener = new ReportActionListener(this);

    public ReportAction(String label, Icon onIcon, Icon offIcon, Icon macIcon) {
        super(label);
        setImageDescriptor(SwtUiUtils.iconDescriptor(onIcon));
        setDisabledImageDescriptor(SwtUiUtils.iconDescriptor(offIcon));
        // On Mac the label becomes the tooltip instead of the text, the Mac icon replaces the
        // normal one, and no disabled image is set.
        if (SwtHackUtils.isMac) {
            setText(null);
            setImageDescriptor(SwtUiUtils.iconDescriptor(macIcon));
            setDisabledImageDescriptor(null);
            setToolTipText(label);
        }
        setEnabled(false);
    }

    /**
     * Uses the normal icon as the Mac icon as well.
     */
    public ReportAction(String label, Icon onIcon, Icon offIcon) {
        this(label, onIcon, offIcon, onIcon);
    }

    public void attachCanvas(ReportCanvas canvas) {
        this.canvas = canvas;
        canvas.getChangeNotifier().addListener(listener);
        canvas.addDisposeListener(new ReportActionDisposer(this, canvas));
    }

    protected abstract void updateState();

    public ReportCanvas getCanvas() {
        return canvas;
    }
}
