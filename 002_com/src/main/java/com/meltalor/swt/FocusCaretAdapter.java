/*
 * Collapses a text field's selection to a caret at the selection's start whenever the field loses
 * focus.
 */
package com.meltalor.swt;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.widgets.Text;

final class FocusCaretAdapter extends FocusAdapter {
    final Text text;

    FocusCaretAdapter(Text text) {
        this.text = text;
    }

    @Override public void focusLost(FocusEvent e) {
        moveCaretToStart(text);
    }
    
    private void moveCaretToStart(Text text) {
        // The selection's x is its start offset, so setting the selection to that single offset
        // leaves no highlighted range.
        text.setSelection(text.getSelection().x);
    }
}
