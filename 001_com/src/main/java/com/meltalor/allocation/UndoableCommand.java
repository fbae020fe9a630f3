/*
 * Command that UndoStack runs with execute and reverses with undo.
 */
package com.meltalor.allocation;

public interface UndoableCommand {
  public void execute();

  public void undo();
}
