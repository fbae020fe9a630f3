/*
 * Linear undo history. Commands before position have been executed; those from position onward can
 * be redone.
 */
package com.meltalor.allocation;

import java.util.ArrayList;
import java.util.List;

public class UndoStack {
  List commands = new ArrayList();
  int position = 0;

  public boolean canUndo() {
    return position > 0;
  }

  public boolean canRedo() {
    return position < commands.size();
  }

  public void push(UndoableCommand cmd) {
    // A new command drops the redo tail and then runs at once. With three commands at position 1,
    // pushing removes two, adds one, and leaves position at 2.
    commands.subList(position, commands.size()).clear();
    commands.add(cmd);
    redo();
  }

  public void redo() {
    if (!canRedo()) {
      throw new IllegalStateException("pos = " + position + ", size = " + commands.size());
    }
    UndoableCommand cmd = (UndoableCommand) commands.get(position);
    cmd.execute();
    position++;
  }

  public void undo() {
    if (!canUndo()) {
      throw new IllegalStateException();
    }
    position--;
    UndoableCommand cmd = (UndoableCommand) commands.get(position);
    cmd.undo();
  }

  public boolean isLastExecuted(UndoableCommand cmd) {
    // True only when cmd equals the most recently executed command.
    return (position == 0) ? false : cmd.equals(commands.get(position - 1));
  }
}
