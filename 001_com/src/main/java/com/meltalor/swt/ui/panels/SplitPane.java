/*
 * Shows or hides the second child pane of a sash form.
 */
package com.meltalor.swt.ui.panels;

import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.widgets.Composite;

/**
 * A sash form whose second pane can be hidden, leaving the first pane the whole area.
 */
class SplitPane extends SashForm {

   SplitPane(Composite parent, int style) {
      super(parent, style);
   }

   /**
    * Needs at least two children. False hides child 1 and maximizes child 0; true shows child 1
    * again and clears the maximized control, so both panes share the area.
    */
   final void setPaneVisible(boolean visible) {
      getChildren()[1].setVisible(visible);
      setMaximizedControl(visible ? null : getChildren()[0]);
   }
}
