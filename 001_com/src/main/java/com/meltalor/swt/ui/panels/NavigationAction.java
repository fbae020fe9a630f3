/*
 * Base for the view-switching actions. Each subclass names its panel through resolveReport, and
 * run makes that panel the controller's active view. refreshState runs at construction and again
 * on every controller open-file event. It enables the action only when the panel is non-null, and
 * checks it while the controller is open and its active view is that same panel instance.
 */
package com.meltalor.swt.ui.panels;

import com.meltalor.ui.IconFile;
import com.meltalor.h.home.BasePanel;
import com.meltalor.swt.ui.SwtUiUtils;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.resource.ImageDescriptor;

abstract class NavigationAction extends Action {
   private final IconFile iconKey;
   final NavigationActions navigation;

   public NavigationAction(NavigationActions navigation, String text, int style, IconFile iconKey) {
      super(text, style);
      this.navigation = navigation;
      this.iconKey = iconKey;

      navigation.controller.addOpenFileListener(new ActionStateListener(this, navigation));

      // This calls the subclass's resolveReport before the subclass constructor body runs, so
      // overrides may rely only on fields set above, such as navigation.
      refreshState();
   }

   public NavigationAction(NavigationActions navigation, String text, IconFile iconKey) {
      this(navigation, text, IAction.AS_RADIO_BUTTON, iconKey);
   }

   @Override
   public void run() {
      navigation.controller.setActiveView(resolveReport());
   }

   public abstract BasePanel resolveReport();

   @Override
   public ImageDescriptor getImageDescriptor() {
      return SwtUiUtils.iconDescriptor(this.iconKey);
   }

   protected void refreshState() {
      setEnabled(resolveReport() != null);
      // Identity comparison: the action is checked only when the active view is the very instance
      // resolveReport returns.
      setChecked(navigation.controller.isOpen() && navigation.controller.getActiveView() == resolveReport());
   }

}
