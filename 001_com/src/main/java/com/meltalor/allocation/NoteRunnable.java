package com.meltalor.allocation;

/**
 * Runnable that passes its stored text to setLocale on the session's settings facade when run.
 */
class NoteRunnable implements Runnable { 
				
	final String text;
	final DocumentEditor owner;
	
	NoteRunnable(DocumentEditor editor, String text) {
		owner = editor;
		this.text = text;
	}
	
	@Override
	public void run() { 
		owner.context.session.getSettingsFacade().setLocale(text);
	}
	
}
