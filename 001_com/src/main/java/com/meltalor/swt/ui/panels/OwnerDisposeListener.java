/*
 * Disposes the owning detail panel's title label as soon as the widget this listener is registered
 * on is disposed.
 */
package com.meltalor.swt.ui.panels;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

class OwnerDisposeListener implements DisposeListener {
   final DetailPanel owner;

   OwnerDisposeListener(DetailPanel owner) {
      this.owner = owner;
   }

   @Override
   public void widgetDisposed(DisposeEvent e) {
      this.owner.titleLabel.dispose();
   }
}
