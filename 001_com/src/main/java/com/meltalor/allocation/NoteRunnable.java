package com.meltalor.allocation;

class NoteRunnable implements Runnable { 
				
	final String text;
	final DocumentEditor owner;
	
	NoteRunnable(DocumentEditor editor, String text1) {
		owner = editor;
		text = text1;
	}
	
	/**
	 * Writes the captured text to the session notes, not the editor comment.
	 */
	@Override
	public void run() { 
		owner.context.session.getSettingsFacade().setLocale(text);
	}
	
}
