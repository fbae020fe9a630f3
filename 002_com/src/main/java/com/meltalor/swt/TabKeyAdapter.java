/*
 * Makes a plain Tab in a text field move focus to the next control instead of inserting a tab
 * character.
 */
package com.meltalor.swt;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.widgets.Text;

final class TabKeyAdapter extends KeyAdapter {
    final Text text;

    TabKeyAdapter(Text text) {
        this.text = text;
    }

    @Override public void keyPressed(KeyEvent e) {
        if (e.character == '\t' && e.stateMask == 0) {
            // With any modifier held the key is left alone; otherwise the tab is suppressed before
            // traversing.
            e.doit = false;
            text.traverse(SWT.TRAVERSE_TAB_NEXT);
        }
    }
}
