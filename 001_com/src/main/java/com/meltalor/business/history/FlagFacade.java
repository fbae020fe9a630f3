package com.meltalor.business.history;

public class FlagFacade {
  private final Workspace context;
  
  public FlagFacade(Workspace context) {
    this.context = context;
  }
  public void setFlag(String name, boolean expr) {
    final SetToggle result = new SetToggle(name, expr);
    context.execute(result, new SetToggleSerializer());
  }
  /**
   * Any name not in blockedFlags counts as allowed, including unknown names.
   */
  public boolean isFlagAllowed(String val) {
    return !this.context.model().visibleIds.contains(val);
  }
}
