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
        if (item!=null) {
            editor.model.updateName(editor.textOf(item));
        }
    }
}
