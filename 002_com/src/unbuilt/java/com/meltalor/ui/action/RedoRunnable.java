/*
 * Runnable that redoes one step on the action's history; it relies on the history being present,
 * which RedoAction.isEnabled checks.
 */
package com.meltalor.ui.action;

class RedoRunnable implements Runnable {

   final RedoAction action;

   RedoRunnable(final RedoAction action) {
      this.action = action;
   }

   @Override
   public void run() {
      action.getHistory().redo();
   }
}
