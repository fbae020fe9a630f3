/*
 * Builds a composite of a single-line Text and an arrow Button, plus a borderless on-top popup
 * Shell that a subclass fills with its list. Every event of the text, the arrow, the popup, the
 * list and the composite itself goes through one ComboEventHandler into handleEvent. That method
 * routes by widget: text events go to handleTextEvent, the arrow toggles the popup, popup paint
 * and deactivation go to handlePopupEvent, and resizes go to layoutCombo. A subclass must call
 * applyStyle after its own setup, because popup and control stay null until then. Focus loss is
 * checked later through asyncExec, so the popup closes only once focus has left both the text and
 * the popup.
 */
package com.meltalor.swt.smartcombo;

import java.util.Locale;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TypedListener;

/**
 * A text field with an arrow button that drops a list down in a popup shell under it. Typing
 * filters the list and opens it; the subclass makes the list and whatever goes with it in
 * createWidgets, and lays them out in layoutChildren.
 * <p>
 * The combo reports its text's Modify, DefaultSelection and focus events as its own, and a
 * Selection event when the keyboard moves through the list.
 */
public abstract class ComboBase extends Composite
{
	/** The entry field. */
	protected Text text;
	/** The list in the popup, made by createWidgets. */
	protected Control control;
	/** The popup shell that holds the list. */
	protected Shell popup;
	/** Hands events of the subclass's own popup widgets to onWidgetEvent. */
	protected Listener labelListener = new ComboEventHandler( this, true );
	/**
	 * The last values passed to setFont, setForeground and setBackground; each stays null until
	 * its setter has been called.
	 */
	protected Font font;
	protected Color foreground;
	protected Color background;

	private final Button arrow;
	/**
	 * The one routing instance that is added to the text, the arrow, the popup, the list and the
	 * composite.
	 */
	private final Listener listener = new ComboEventHandler( this, false );
	/** Set while the text is changed by the combo itself, so no filtering follows. */
	private boolean settingText;

	protected ComboBase( Composite parent, int style )
	{
		// Only BORDER and FLAT reach the composite; all other bits are masked off, and READ_ONLY
		// is read later by applyStyle.
		super( parent, style & ( SWT.BORDER | SWT.FLAT ) );
		text = new Text( this, SWT.SINGLE );
		arrow = new Button( this, SWT.ARROW | SWT.DOWN );
		int[] textEvents = { SWT.KeyDown, SWT.Modify, SWT.Traverse, SWT.FocusIn, SWT.FocusOut, SWT.MouseWheel,
			SWT.DefaultSelection };
		for ( int i = 0; i < textEvents.length; i++ )
			text.addListener( textEvents[ i ], listener );
		arrow.addListener( SWT.Selection, listener );
		// Dispose must also dispose the popup, because its parent is the enclosing shell rather
		// than this composite, so it would otherwise stay alive until that shell goes.
		addListener( SWT.Resize, listener );
		addListener( SWT.Dispose, listener );
	}

	/** Makes the popup and its widgets; subclasses call it once their own options are set. */
	protected void applyStyle( int style )
	{
		text.setEditable( ( style & SWT.READ_ONLY ) == 0 );
		// The frame around this trimless shell is drawn by the Paint handler.
		popup = new Shell( getShell(), SWT.NO_TRIM | SWT.ON_TOP | SWT.TOOL );
		popup.addListener( SWT.Paint, listener );
		popup.addListener( SWT.Deactivate, listener );
		createWidgets();
		// createWidgets must have assigned control by now, or this line throws
		// NullPointerException; a MouseUp on the list ends up in onMouseDown.
		control.addListener( SWT.MouseUp, listener );
	}

	/**
	 * Must assign control, which applyStyle uses right after this call.
	 */
	protected abstract void createWidgets();

	/**
	 * Must size control, because setPopupVisible reads control's bounds right after calling it.
	 */
	protected abstract void layoutChildren();

	/** Whether the list has anything to show. */
	protected abstract boolean hasContent();

	/** Selects the row that the entry text names. */
	protected abstract void applyFilter();

	/** Arrow and page keys typed in the text. */
	protected abstract void onKeyDown( Event ev );

	/**
	 * Called for wheel events over the text.
	 */
	protected abstract void onMouseWheel( Event ev );

	/** The list's selection changed through the keyboard; report it. */
	protected abstract void refreshState( Event ev );

	/**
	 * Receives every event of the widgets that the subclass hooked to labelListener.
	 */
	protected abstract void onWidgetEvent( Event ev );

	/** Whether a menu of the list is open, which must not close the popup. */
	protected abstract boolean isListVisible();

	/** Widens the combo's preferred bounds for extra widgets beside the text. */
	protected abstract void adjustBounds( Rectangle bounds, boolean computeVertical );

	/** Places extra widgets left of the arrow button and returns the width left for the text. */
	protected abstract int reserveToolBarWidth( int width, boolean computeVertical, int buttonX, int h );

	/**
	 * Called from the popup's Paint handler after the frame is drawn, with the popup's size.
	 */
	protected abstract void paintHintSeparator( GC gc, Point size );

	/** Height below the list taken by the subclass's widgets. */
	abstract int getLabelHeight();

	/** A key typed with a modifier; returns whether it was used. */
	abstract boolean handleShortcut( Event ev );

	/** A mouse click on the list. */
	abstract void onMouseDown( Event ev );

	/**
	 * Called for every Traverse event of the text.
	 */
	abstract void onTraverse( Event ev );

	/**
	 * Gap between the popup frame and the list, added on each side when setPopupVisible sizes the
	 * popup.
	 */
	protected int getMargin()
	{
		return 1;
	}

	public boolean isPopupOpen()
	{
		// Returns false before applyStyle and after disposal, as well as while the popup is
		// hidden.
		return popup != null && !popup.isDisposed() && popup.isVisible();
	}

	public void setPopupVisible( boolean visible )
	{
		// Does nothing before applyStyle, after disposal, or when the popup is already in the
		// requested state.
		if ( popup == null || popup.isDisposed() || visible == isPopupOpen() )
			return;
		if ( !visible )
		{
			popup.setVisible( false );
			return;
		}
		// Hiding never consults content, but opening is refused when hasContent reports nothing to
		// show.
		if ( !hasContent() )
			return;
		layoutChildren();
		Rectangle list = control.getBounds();
		int margin = getMargin();
		// The popup is at least as wide as the combo: a combo 200 wide with a list 150 wide and
		// margin 1 gives max(200, 152) = 200, and the height is the list height plus the label
		// height plus 2.
		int width = Math.max( getSize().x, list.width + 2 * margin );
		int height = list.height + getLabelHeight() + 2 * margin;
		// Places the popup directly under the combo's bottom edge, in display coordinates.
		Point location = toDisplay( 0, getSize().y );
		popup.setBounds( location.x, location.y, width, height );
		popup.setVisible( true );
		// Focus goes back to the text, so typing keeps filtering while the popup is shown.
		text.setFocus();
	}

	public String getEntryText()
	{
		return text.getText();
	}

	/** Shows the text without filtering the list by it. */
	public void setEntryText( String value )
	{
		settingText = true;
		try
		{
			// SWT sends Modify from inside setText, so handleTextEvent sees the flag still set;
			// finally clears it even if setText throws, or typing would never filter again.
			text.setText( value );
		}
		finally
		{
			settingText = false;
		}
	}

	/** Shows the text and selects the row it names. */
	public void applyText( String value )
	{
		setEntryText( value );
		// The filter runs once, explicitly, so the row named by the text is selected without the
		// popup being opened.
		applyFilter();
	}

	/** Grey text shown in the empty entry field. */
	public void setHint( String hint )
	{
		text.setMessage( hint );
	}

	public String getCurrentValue()
	{
		return getEntryText();
	}

	public String getText()
	{
		return getEntryText();
	}

	public void setText( String value )
	{
		// Goes through applyText, so the matching row is selected as well.
		applyText( value );
	}

	/**
	 * The query is already lower case. With prefix set, the value must start with it; otherwise,
	 * with anywhere set, contain it.
	 */
	protected boolean matchesCell( String query, String value, boolean prefix, boolean anywhere )
	{
		// Lowercasing with Locale.ENGLISH gives the same result under every default locale. With
		// prefix set, anywhere is ignored. Example: query "ab" and value "CAB" give false with
		// prefix, and true with anywhere only.
		String cell = value.toLowerCase( Locale.ENGLISH );
		if ( prefix )
			return cell.startsWith( query );
		return anywhere && cell.indexOf( query ) >= 0;
	}

	/** Reports a change of the list's selection to the combo's selection listeners. */
	protected void sendEvent( Event event )
	{
		// Listeners receive an event from the combo that carries only the original's time and
		// stateMask.
		Event e = new Event();
		e.time = event.time;
		e.stateMask = event.stateMask;
		notifyListeners( SWT.Selection, e );
	}

	/** Passes an event of the text or the list on to the combo's listeners of that type. */
	protected void dispatchEvent( Event event )
	{
		Event e = new Event();
		e.time = event.time;
		e.stateMask = event.stateMask;
		e.detail = event.detail;
		e.keyCode = event.keyCode;
		e.character = event.character;
		e.doit = event.doit;
		notifyListeners( event.type, e );
		// doit is copied back, so a combo listener that vetoes a key or traversal cancels it on
		// the original widget.
		event.doit = e.doit;
	}

	public void addSelectionListener( SelectionListener l )
	{
		checkWidget();
		// One TypedListener serves both types, so widgetSelected and widgetDefaultSelected reach
		// the same SelectionListener.
		TypedListener typed = new TypedListener( l );
		addListener( SWT.Selection, typed );
		addListener( SWT.DefaultSelection, typed );
	}

	public void removeSelectionListener( SelectionListener l )
	{
		checkWidget();
		// This overload finds the TypedListener that wraps l.
		removeListener( SWT.Selection, l );
		removeListener( SWT.DefaultSelection, l );
	}

	public void addModifyListener( ModifyListener l )
	{
		checkWidget();
		addListener( SWT.Modify, new TypedListener( l ) );
	}

	@Override
	public boolean setFocus()
	{
		return text.setFocus();
	}

	@Override
	public void setFont( Font font )
	{
		super.setFont( font );
		this.font = font;
		text.setFont( font );
		// control is null until applyStyle has run, so an earlier font reaches only the composite
		// and the text; the same holds for the two colour setters below.
		if ( control != null )
			control.setFont( font );
	}

	@Override
	public void setForeground( Color color )
	{
		super.setForeground( color );
		foreground = color;
		text.setForeground( color );
		if ( control != null )
			control.setForeground( color );
	}

	@Override
	public void setBackground( Color color )
	{
		super.setBackground( color );
		background = color;
		text.setBackground( color );
		if ( control != null )
			control.setBackground( color );
	}

	@Override
	public void setEnabled( boolean enabled )
	{
		super.setEnabled( enabled );
		text.setEnabled( enabled );
		arrow.setEnabled( enabled );
		// Disabling also hides an open popup; enabling never reopens it.
		if ( !enabled )
			setPopupVisible( false );
	}

	@Override
	public Point computeSize( int wHint, int hHint, boolean changed )
	{
		checkWidget();
		Point textSize = text.computeSize( SWT.DEFAULT, SWT.DEFAULT, changed );
		Point arrowSize = arrow.computeSize( SWT.DEFAULT, SWT.DEFAULT, changed );
		// Text and arrow sit side by side: text 120x21 and arrow 17x19 give 137x21 before
		// adjustBounds widens it.
		Rectangle bounds = new Rectangle( 0, 0, textSize.x + arrowSize.x, Math.max( textSize.y, arrowSize.y ) );
		adjustBounds( bounds, changed );
		// Each hint overrides only its own dimension.
		if ( wHint != SWT.DEFAULT )
			bounds.width = wHint;
		if ( hHint != SWT.DEFAULT )
			bounds.height = hHint;
		// computeTrim adds the border that the BORDER style gives.
		Rectangle trim = computeTrim( 0, 0, bounds.width, bounds.height );
		return new Point( trim.width, trim.height );
	}

	/** Arrow at the right, the subclass's widgets left of it, the text in what remains. */
	final void layoutCombo()
	{
		Rectangle area = getClientArea();
		// The arrow keeps its natural width but fills the full height.
		Point arrowSize = arrow.computeSize( SWT.DEFAULT, area.height, false );
		int buttonX = area.width - arrowSize.x;
		arrow.setBounds( buttonX, 0, arrowSize.x, area.height );
		// The subclass places its widgets left of buttonX and returns the width that remains for
		// the text.
		int textWidth = reserveToolBarWidth( buttonX, false, buttonX, area.height );
		// Where they would leave the text less room than they take (a narrow table cell), the
		// subclass's widgets are hidden, the arrow is no wider than high, and the text has the rest.
		boolean narrow = textWidth < buttonX - textWidth;
		// Every child other than the text and the arrow is the subclass's. Example: buttonX 100
		// and a returned width of 40 give 40 < 60, so they are hidden.
		Control[] children = getChildren();
		for ( int i = 0; i < children.length; i++ )
			if ( children[ i ] != text && children[ i ] != arrow )
				children[ i ].setVisible( !narrow );
		if ( narrow )
		{
			// The arrow shrinks to at most a square: 17 wide in a cell 12 high becomes 12 wide.
			buttonX = area.width - Math.min( arrowSize.x, area.height );
			arrow.setBounds( buttonX, 0, area.width - buttonX, area.height );
		}
		// Math.max keeps the width from going negative when reserveToolBarWidth returns less than
		// zero.
		text.setBounds( 0, 0, Math.max( 0, narrow ? buttonX : textWidth ), area.height );
	}

	final void handleEvent( Event ev )
	{
		// The widget is checked before the type; Resize and Dispose come from the composite
		// itself, so they are tested only after every child has been ruled out.
		if ( ev.widget == text )
			handleTextEvent( ev );
		else if ( ev.widget == arrow )
		{
			setPopupVisible( !isPopupOpen() );
			// Focus goes back to the text, which a click on the arrow button may have taken.
			text.setFocus();
		}
		else if ( ev.widget == control )
			onMouseDown( ev );
		else if ( ev.widget == popup )
			handlePopupEvent( ev );
		else if ( ev.type == SWT.Resize )
			layoutCombo();
		else if ( ev.type == SWT.Dispose && popup != null && !popup.isDisposed() )
			popup.dispose();
	}

	private void handleTextEvent( Event ev )
	{
		switch ( ev.type )
		{
		case SWT.KeyDown:
			// Shortcuts are offered to the subclass first; a key it uses goes no further.
			if ( handleShortcut( ev ) )
				return;
			if ( ev.keyCode == SWT.ARROW_UP || ev.keyCode == SWT.ARROW_DOWN || ev.keyCode == SWT.PAGE_UP
				|| ev.keyCode == SWT.PAGE_DOWN )
				onKeyDown( ev );
			else if ( ev.keyCode == SWT.ESC && isPopupOpen() )
			{
				// While the popup is open, Escape only closes it and is cancelled; with the popup
				// shut, Escape passes through.
				ev.doit = false;
				setPopupVisible( false );
			}
			break;
		case SWT.Modify:
			// Changes the user types filter the list and open the popup if the text has focus;
			// setEntryText skips both.
			if ( !settingText )
			{
				applyFilter();
				if ( text.isFocusControl() && !isPopupOpen() )
					setPopupVisible( true );
			}
			// The combo's own Modify listeners hear every change, whether typed or set.
			notifyListeners( SWT.Modify, new Event() );
			break;
		case SWT.Traverse:
			onTraverse( ev );
			break;
		case SWT.MouseWheel:
			onMouseWheel( ev );
			break;
		case SWT.DefaultSelection:
			notifyListeners( SWT.DefaultSelection, new Event() );
			break;
		case SWT.FocusIn:
			notifyListeners( SWT.FocusIn, new Event() );
			break;
		// The combo's FocusOut is not sent here but by checkFocus, so moving into the popup does
		// not count as losing focus.
		case SWT.FocusOut:
			// Deferred with asyncExec, so checkFocus sees where the focus went once this change
			// has finished.
			getDisplay().asyncExec( new FocusOutCheck( this ) );
			break;
		}
	}

	private void handlePopupEvent( Event ev )
	{
		if ( ev.type == SWT.Paint )
		{
			Point size = popup.getSize();
			// Using size minus one keeps the frame inside the shell: a 200x100 popup is framed
			// from 0 to 199 and from 0 to 99.
			ev.gc.drawRectangle( 0, 0, size.x - 1, size.y - 1 );
			// The subclass draws after the frame, so its separator lies on top of it.
			paintHintSeparator( ev.gc, size );
		}
		else if ( ev.type == SWT.Deactivate )
			getDisplay().asyncExec( new FocusOutCheck( this ) );
	}

	/** Closes the popup once the focus has left both the text and the popup. */
	final void checkFocus()
	{
		// Leaves the popup open while the text has focus or while a menu of the list is showing.
		if ( isDisposed() || text.isFocusControl() || isListVisible() )
			return;
		Control focus = getDisplay().getFocusControl();
		// Focus on any control inside the popup shell still counts as inside the combo.
		if ( focus != null && focus.getShell() == popup )
			return;
		setPopupVisible( false );
		// Listeners hear FocusOut only here, after the popup has been closed.
		notifyListeners( SWT.FocusOut, new Event() );
	}
}
