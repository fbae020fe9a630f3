/*
 * Adapts BaseAction to a second set of getter names. Each BaseAction override at the end of the
 * class forwards to a getter here, which subclasses override; for example, the menu text goes from
 * getMenuText to getText to getName. The final execute calls performAction, and doWork and run
 * both go through BaseAction's perform. By default an action has no accelerator, no description
 * and no icons, and is unchecked, shown and not a toolbar button.
 */
package com.meltalor.ui.action;

import com.meltalor.h.actions.BaseAction;
import com.meltalor.ui.IconFile;
import com.meltalor.ui.ImageKey;

/**
 * A menu and toolbar action under the names these screens use. Subclasses do their work in
 * performAction and describe themselves with the label, text, icons and tooltip below, which
 * feed the BaseAction members the menus and toolbars read.
 */
public abstract class Worker extends BaseAction {

   public Worker(String label) {
      super(label);
   }

   /**
    * @param checkable whether the action is shown as a check box
    */
   public Worker(String label, boolean checkable) {
      super(label, checkable);
   }

   protected abstract void performAction();

   /**
    * Final, so that subclasses put their work in performAction and cannot route around it.
    */
   @Override
   protected final void execute() {
      performAction();
   }

   /** Runs the action; it must be enabled. */
   public void doWork() {
      perform();
   }

   public void run() {
      perform();
   }

   /** Tells the menus and toolbars to read the action's state again. */
   protected void updateState() {
      clearListeners();
   }

   /** The label given at construction. */
   public String getLabel() {
      // getLabel and getDefaultName call super.getName directly, so they keep the constructor's
      // label even when a subclass overrides getName, which getText and getShortLabel would pick
      // up.
      return super.getName();
   }

   public String getDefaultName() {
      return super.getName();
   }

   /** Menu text. */
   public String getText() {
      return getName();
   }

   /** Toolbar text. */
   public String getShortLabel() {
      return getName();
   }

   public int getAccelerator() {
      return 0;
   }

   public String getDescription() {
      return null;
   }

   /**
    * The tooltip falls back to the description, so a subclass that overrides only getDescription
    * also gets a tooltip.
    */
   public String getToolTip() {
      return getDescription();
   }

   public ImageKey getCategory() {
      return null;
   }

   /**
    * The icon falls back to getCategory, so overriding either one is enough; both return null by
    * default.
    */
   public ImageKey getIcon() {
      return getCategory();
   }

   public ImageKey getDisabledIcon() {
      return null;
   }

   public ImageKey getLargeIcon() {
      return null;
   }

   /** Whether a check-box action is ticked. */
   public boolean isChecked() {
      return false;
   }

   public boolean isToolbarButton() {
      return false;
   }

   public boolean isHidden() {
      return false;
   }

   public boolean isAlwaysEnabled() {
      return false;
   }

   @Override
   public String getMenuText() {
      return getText();
   }

   @Override
   public String getToolbarText() {
      return getShortLabel();
   }

   @Override
   public String getTooltip() {
      return getToolTip();
   }

   @Override
   public IconFile getNormalState() {
      return getIcon();
   }

   @Override
   public IconFile getPressedState() {
      return getDisabledIcon();
   }

   @Override
   public IconFile getMacToolbarIcon() {
      return getLargeIcon();
   }

   @Override
   public boolean isCheckable() {
      return isChecked();
   }
}
