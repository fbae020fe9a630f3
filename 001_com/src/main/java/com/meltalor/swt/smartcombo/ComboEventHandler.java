/*
 * One class serves both roles. The popupWidget flag, fixed at construction, decides whether events
 * go to onWidgetEvent or to handleEvent, which is why ComboBase keeps two instances.
 */
package com.meltalor.swt.smartcombo;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Hands the events of a combo's widgets to the combo: its own ones to handleEvent, those of the
 * subclass's popup widgets to onWidgetEvent.
 */
class ComboEventHandler implements Listener
{
	final ComboBase combo;
	final boolean popupWidget;

	ComboEventHandler( ComboBase combo, boolean popupWidget )
	{
		this.combo = combo;
		this.popupWidget = popupWidget;
	}

	public void handleEvent( Event event )
	{
		if ( popupWidget )
			combo.onWidgetEvent( event );
		else
			combo.handleEvent( event );
	}
}
