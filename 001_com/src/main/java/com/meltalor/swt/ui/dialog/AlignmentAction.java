/*
 * Menu action for one combination of horizontal and vertical alignment: running it applies both
 * values to the host's font helper, and it reports itself checked only when the helper's current
 * horizontal and vertical alignments both match this action's pair.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.report.HorizontalAlign;
import com.meltalor.report.VerticalAlignment;
import org.eclipse.jface.action.Action;

class AlignmentAction extends Action {
    final HorizontalAlign alignment;
    final VerticalAlignment verticalAlignment;
    final EditFieldDialog host;

    AlignmentAction(EditFieldDialog host, String text, int style, HorizontalAlign alignment, VerticalAlignment verticalAlignment) {
        super(text, style);
        this.host = host;
        this.alignment = alignment;
        this.verticalAlignment = verticalAlignment;
    }


    @Override public void run() {
        host.fontHelper.setAlignment(alignment, verticalAlignment);
    }

    @Override public boolean isChecked() {
        return (alignment == host.fontHelper.getHorizontalAlignment()) &&
                (verticalAlignment == host.fontHelper.getVerticalAlignment());
    }
}
