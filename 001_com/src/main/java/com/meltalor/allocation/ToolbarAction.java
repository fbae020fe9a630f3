/*
 * Paste action for a document editor: it is enabled only while DocumentEditor.lineClipboard holds
 * a line, and running it asks the owner to paste that line.
 */
package com.meltalor.allocation;

import com.meltalor.ui.IconFile;
import com.meltalor.h.actions.BaseAction;

class ToolbarAction extends BaseAction
{
	final DocumentEditor owner;

	ToolbarAction (DocumentEditor parent, String name)
	{
		super (name);
		owner = parent;
	}

	@Override
	protected void execute ()
	{
		owner.pasteLineClipboard ();
	}
	
	@Override
	public boolean isEnabled ()
	{
		return DocumentEditor.lineClipboard != null;
	}

	@Override
	public IconFile getNormalState ()
	{
		return IconFile.PASTE;
	}
}
