/*
 * Bridges controller open-file notifications to one navigation action: every state change,
 * whatever its new value, makes that action recompute its enabled and checked flags.
 */
package com.meltalor.swt.ui.panels;

import com.meltalor.util.StateListener;

class ActionStateListener implements StateListener {
   final NavigationActions navigation;
   final NavigationAction action;

   ActionStateListener(NavigationAction navigationAction, NavigationActions acctNavigation) {
      this.action = navigationAction;
      this.navigation = acctNavigation;
   }

   @Override
   public void stateChanged(Object newValue) {
      action.refreshState();
   }
}
