/*
 * Puts the text of the item a dialog saved into the editor's model, then reports the name change
 * so the model can act on the saved item.
 */
package com.meltalor.ui;

import com.meltalor.util.StateListener;

/**
 * Chooses, in an editor's model, the item that a dialog opened by the editor has saved.
 */
class EditorResultListener implements StateListener {
    final Editor editor;

    EditorResultListener(Editor editor) {
        this.editor=editor;
    }

    @Override
    public void stateChanged(Object item) {
        // A null item leaves the model untouched.
        if (item!=null) {
            // Read before setText replaces it, so the pair passed below is the name before and
            // after.
            String oldName=editor.model.getName();
            editor.model.setText(editor.textOf(item));
            // Told even under an unchanged name: a new contact saved under the name typed is
            // chosen only now, and its details are applied.
            editor.model.onNameChanged(oldName,editor.model.getName());
        }
    }
}
