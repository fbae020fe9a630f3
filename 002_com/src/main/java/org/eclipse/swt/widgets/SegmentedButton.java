/*
 * Abstract Control whose factory method returns null for any parent and style, and whose instance
 * methods all have empty bodies, so setting segments, fonts, listeners, text, images or tooltips
 * has no effect.
 */
package org.eclipse.swt.widgets;

import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;

public abstract class SegmentedButton extends Control
{
	public static SegmentedButton createSegmentedButton( Composite parent,
			int style )
	{
		return null;
	}
	
	public void setNumSegments( int numSegments ) {}

	@Override
	public void setFont( Font stringLabelFont ) {}

	@Override
	public void addListener( int eventType, Listener listener ) {}

	public void setWidthForSegment( int segment, int width ) {}

	public void setText( int index, String text ) {}

	public void setEnabled( int index, boolean enabled ) {}

	public void setImage( int index, Image image ) {}

	public void setToolTipText( int index, String string ) {}
}
