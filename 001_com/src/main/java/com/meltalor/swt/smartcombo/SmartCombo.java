package com.meltalor.swt.smartcombo;

import com.meltalor.swt.ui.SwtUiUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

import org.apache.commons.lang.Validate;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Combination of a text field and a table shown as a popup underneath it. The entry text selects
 * the first matching row; up/down and page up/down move through the rows.
 * <p>
 * Each ComboItem represents a row in the list, and has one or more columns. Navigating with
 * up/down/pgup/pgdown operates on rows rather than individual cells.
 */
public class SmartCombo extends ComboBase
{
	/**
	 * Height in 'rows' of the drop area, i.e. the height of the list in popup mode.
	 */
	int visibleRows = 5;

	/** Clickable hint label shown below the list. */
	Label hintLabel;
	private final SmartComboItems options;
	private MenuItem menuItem;

	private int firstColumnWidth;
	ToolBar toolBar;

	private ItemFilter filter = createFilter();

	List listeners = new ArrayList();

	/** Row to preselect by default. Zero means the first row. */
	int anchorIndex = 0;
	
	/**
	 * All items in our list.
	 */
	ComboItem[] items = new ComboItem[0];

	public SmartCombo( Composite parent, int style )
	{
		this( parent, style, new SmartComboItems() );
	}
	private ItemFilter createFilter()
	{
		return new DefaultItemFilter( this ) ;
	}

	public SmartCombo( Composite parent, int style, SmartComboItems options )
	{
		super( parent, style );
		// Every column loop uses options.columns, so a null array is rejected here.
		if ( options.columns == null )
			throw new IllegalArgumentException();
		this.options = new SmartComboItems( options );
		applyStyle( style );
		if ( options.toolIcon != null )
			createToolBar();
	}

	private void createToolBar()
	{
		toolBar = new ToolBar( this, SWT.FLAT | SWT.HORIZONTAL );

		ToolItem item = new ToolItem( toolBar, SWT.PUSH );
		item.setImage( options.toolIcon );
		item.setDisabledImage( options.toolIconDisabled );
		item.setToolTipText( options.toolTip );
		// The button starts disabled, and updateToolItem enables it whenever the filter accepts
		// the entry text. commitText reports the text only while it is enabled.
		item.setEnabled( false );
		item.addSelectionListener( new ToolItemSelectionHandler( this ) );

		// Process pending events of the display.
		SwtUiUtils.pumpEvents( toolBar.getDisplay() );
	}


	/**
	 * Hides the popup and, if the tool button is enabled, reports the entry text to the listeners
	 * as committed.
	 */
	final void commitText()
	{
		setPopupVisible( false );
		// The tool bar only ever holds the single item made in createToolBar.
		if ( toolBar != null && toolBar.getItem( 0 ).isEnabled() )
		{
			String text = super.text.getText();
			fireCommitted( text );
		}
	}

	private void fireCommitted( String text )
	{
		for ( Iterator iter = listeners.iterator(); iter.hasNext(); )
		{
			ComboListener listener = (ComboListener)iter.next();
			listener.committed( text );
		}
	}

	public void setToolTip( String text )
	{
		if ( toolBar != null )
		{
			ToolItem tool = toolBar.getItem( 0 );
			tool.setToolTipText( text );
		}
	}

	public void setHintText( String text )
	{
		if ( hintLabel != null )
			hintLabel.setText( text );
	}

	private void handleLabelEvent( Event ev )
	{
		switch ( ev.type )
		{
		case SWT.MouseDown:
			commitEntry();
			break;
		}
	}

	/**
	 * Reports the selected row in the table to the listeners. If menu text is not set, does
	 * nothing. If hide-list-on-select option is on, hides the popup first.
	 */
	final void acceptSelection()
	{
		if ( options.menuText == null )
			return;
		
		if ( options.hideListOnSelect )
			setPopupVisible( false );
		TableItem[] rows = getTable().getSelection();
		if ( rows.length != 0 )
			fireSelected( rows[ 0 ].getText() );
	}
	private void commitEntry()
	{
		setPopupVisible( false );
		if ( hintLabel != null )
		{
			String text = getEntryText();
			// Text that the filter accepts is reported as an empty string.
			if ( filter.test( text ) )
				text = "";
			fireEntryChanged( text );
		}
	}

	private void fireSelected( String str )
	{
		for ( Iterator iter = listeners.iterator(); iter.hasNext(); )
		{
			ComboListener listener = (ComboListener)iter.next();
			listener.selected( str );
		}
	}

	public void addComboListener( ComboListener listener )
	{
		listeners.add( listener );
	}

	public void removeComboListener( ComboListener listener )
	{
		listeners.remove( listener );
	}
	private void createMenu()
	{
		Menu menu = new Menu( getTable() );
		menuItem = new MenuItem( menu, SWT.PUSH );
		menuItem.setText( options.menuText );
		menuItem.setEnabled( false );
		menuItem.addSelectionListener( new MenuItemSelectionHandler( this ) );
		menuItem.setImage( options.menuIcon );
		getTable().setMenu( menu );
	}

	@Override
	protected boolean hasContent()
	{
		return getTable().getItemCount() > 0 || options.allowEmpty;
	}
	@Override
	protected void onMouseWheel( Event ev )
	{
		if ( !isPopupOpen() )
			return;
		
		// Scroll top index plus/minus 3 items.
		int move = ev.count > 0 ? -1 : 1;
		int index = getTable().getTopIndex() + move * 3;
		getTable().setTopIndex( clampIndex( index ) );
	}
	/** Clamps item index to the range, ignoring the selection. */
	private int clampIndex( int index )
	{
		// The upper bound is the item count itself, so an empty table clamps to 0.
		return clamp( index, 0, getTable().getItemCount() );
	}

	private int clamp( int i, int min, int max )
	{
		return Math.min( Math.max( i, min ), max );
	}
	@Override
	protected void onKeyDown( Event ev )
	{
		// The key is consumed in every case, even when nothing below acts on it.
		ev.doit = false;

		// Handle UP + DOWN arrow keys.
		boolean down = ev.keyCode == SWT.ARROW_DOWN;
		if ( isPopupOpen() )
		{
			int count = getTable().getItemCount();
			if ( count == 0 )
				return;

			int i = getTable().getSelectionIndex();
			// With no selection, only the down arrow selects the anchor row; up leaves the
			// selection empty.
			if ( i == -1 )
			{
				if ( down )
				{
					getTable().setSelection( getAnchorIndex() );
					refreshState( ev );
				}
			}
			else
			{
				String item = getTable().getSelection()[ 0 ].getText();
				// Rows move only while the entry text still equals the selected row. After the
				// user edits the text, the key just refreshes state. keyStep throws for keys other
				// than arrows and page keys.
				if ( getEntryText().equals( item ) )
				{
					// Move by 1 if arrow key is pressed, move by a page worth if PageUp/PageDown,
					// clamping to valid range.
					int index = clamp( i + keyStep( ev.keyCode ), 0, count - 1 );
					getTable().setSelection( index );
				}
				refreshState( ev );
			}
		}
		else if ( down )
			setPopupVisible( true );
	}
	private int getAnchorIndex()
	{
		return clampIndex( anchorIndex );
	}
	@Override
	protected void refreshState( Event event )
	{
		// The text is set first, so updateToolItem tests the filter against the new text.
		applySelectionToText();
		updateToolItem();
		updateMenuItem();
		sendEvent( event );
	}
	private void updateMenuItem()
	{
		if ( menuItem != null )
		{
			int count = getTable().getSelectionCount();
			menuItem.setEnabled( count != 0 );
		}
	}
	private void updateToolItem()
	{
		if ( toolBar != null )
			toolBar.getItem( 0 ).setEnabled( filter.test( getEntryText() ) );
	}

	/** Copies the text of the selected row in the table into the entry field. */
	private void applySelectionToText()
	{
		TableItem[] sel = getTable().getSelection();
		if ( sel.length != 0 )
		{
			setEntryText( sel[ 0 ].getText() );
			text.selectAll();
		}
	}
	private int keyStep( int keyCode )
	{
		switch ( keyCode )
		{
		case SWT.ARROW_UP:
			return -1;
		case SWT.ARROW_DOWN:
			return 1;
		case SWT.PAGE_UP:
			return -getVisibleRows();
		case SWT.PAGE_DOWN:
			return getVisibleRows();
		default:
			throw new IllegalArgumentException( "Unexpected key code: " + keyCode );
		}
	}

	public void setItems( ComboItem[] items, int anchorIndex )
	{
		checkWidget();
		this.items = items;
		// The table is virtual. clearAll makes already-filled rows ask for their data again
		// through SetData, so they show the new items.
		getTable().setItemCount( items.length );
		getTable().clearAll();

		// Width comes from content and is then capped by the sample text width. The first column's
		// width is kept so restoreFirstColumnWidth can undo the widening done by fitLastColumn.
		for ( int i = 0; i < options.columns.length; i++ )
		{
			TableColumn column = getTable().getColumn( i );
			GC gc = new GC( column.getDisplay() );
			gc.setFont( control.getFont() );
			int columnWidth = measureColumnWidth( i, gc );
			column.setWidth( columnWidth );
			gc.dispose();

			int headerWidth = measureHeaderWidth( i );
			if ( column.getWidth() > headerWidth )
				column.setWidth( headerWidth );

			if ( i == 0 )
				firstColumnWidth = column.getWidth();
		}

		setAnchorIndex( anchorIndex );
		if (getTable() != null)
			getTable().setTopIndex( getAnchorIndex() );
	}
	/**
	 * Measures only the five items with the highest sort value in this column, adding image width
	 * and 8 px of DPI-scaled padding. Items with equal sort values count as duplicates in the
	 * TreeSet, so only one of them is measured. For example, sort values 1 to 7 measure the items
	 * valued 3 to 7.
	 */
	private int measureColumnWidth( int columnIndex, GC gc )
	{
		Point dpi = gc.getDevice().getDPI();

		int columnWidth = 0;
		int maxItems = 5;
		Comparator comparator =
			Comparator.comparingInt( (ComboItem c) -> c.getSortValue( columnIndex ) );
		TreeSet topItems = new TreeSet( comparator );
		for ( int i = 0; i < items.length; i++ )
		{
			if ( topItems.size() < maxItems )
				topItems.add( items[ i ] );
			else if ( comparator.compare( topItems.first(), items[ i ] ) < 0 )
			{
				topItems.pollFirst();
				topItems.add( items[ i ] );
			}
		}
		for ( Iterator iter = topItems.iterator(); iter.hasNext(); )
		{
			ComboItem item = (ComboItem)iter.next();
			int cellWidth = gc.stringExtent( item.getText( columnIndex ) ).x;
			Image image = item.getImage( columnIndex );
			if ( image != null )
				cellWidth += image.getBounds().width;
			columnWidth = Math.max( columnWidth, cellWidth + SwtUiUtils.scaleX( dpi, 8 ) );
		}
		return columnWidth;
	}

	void fillItem( TableItem tableItem, ComboItem comboItem )
	{
		for ( int i = 0; i < getTable().getColumnCount(); i++ )
		{
			String text = comboItem.getText( i );
			tableItem.setText( i, text );

			Image image = comboItem.getImage( i );
			tableItem.setImage( i, image );
		}
	}
	private int measureHeaderWidth( int columnIndex )
	{
		ColumnSpec column = options.columns[ columnIndex ];
		// Without sample text the column width is not capped.
		if ( column.sampleText == null )
			return Integer.MAX_VALUE;

		GC gc = new GC( getTable() );
		int sampleWidth = gc.stringExtent( column.sampleText ).x;
		gc.dispose();
		return sampleWidth;
	}
	public void setAnchorIndex( int index )
	{
		this.anchorIndex = index;
	}
	private void fireEntryChanged( String text )
	{
		for ( Iterator iter = listeners.iterator(); iter.hasNext(); )
		{
			ComboListener listener = (ComboListener)iter.next();
			listener.entryChanged( text );
		}
	}
	@Override
	protected void onWidgetEvent( Event ev )
	{
		if ( hintLabel != null && hintLabel == ev.widget )
			handleLabelEvent( ev );
	}

	/**
	 * Returns whether the context menu of the table is visible.
	 */
	@Override
	protected boolean isListVisible()
	{
		return menuItem != null && menuItem.getParent().isVisible();
	}

	@Override
	protected void adjustBounds( Rectangle bounds, boolean computeVertical )
	{
		if ( toolBar != null )
		{
			Point ps = toolBar.computeSize( SWT.DEFAULT, SWT.DEFAULT, computeVertical );
			bounds.width += ps.x + 2;
			bounds.height = Math.max( bounds.height, ps.y );
		}
	}
	@Override
	protected void createWidgets()
	{
		// Rows are filled lazily through the SetData listener, not when items are set.
		control = new Table( popup, SWT.FULL_SELECTION | SWT.VIRTUAL | SWT.V_SCROLL | SWT.H_SCROLL );
		control.addListener( SWT.SetData, new TableEventHandler( this ) );

		if ( options.hintText != null )
		{
			hintLabel = new Label( popup, SWT.CENTER );
			hintLabel.setText( options.hintText );
			hintLabel.setCursor( popup.getDisplay().getSystemCursor( SWT.CURSOR_HAND ) );
			hintLabel.addListener( SWT.MouseDown, labelListener );
		}

		if ( options.menuText != null )
			createMenu();

		createColumns();

		if ( font != null )
			getTable().setFont( font );

		if ( foreground != null )
			getTable().setForeground( foreground );
		if ( background != null )
			getTable().setBackground( background );
	}
	private void createColumns()
	{
		for ( int i = 0; i < options.columns.length; i++ )
			new TableColumn( getTable(), SWT.LEFT ).setAlignment( options.columns[ i ].alignment );
	}
	@Override
	int getLabelHeight()
	{
		if ( hintLabel != null )
			return hintLabel.getBounds().height + 1;
		else
			return 0;
	}
	@Override
	protected void layoutChildren()
	{
		// Cannot show more rows than the list has.
		int count = getTable().getItemCount();
		// For example, 5 visible rows with 3 items gives a list 3 rows high.
		int rowCount = Math.min( visibleRows, count );

		// The reset happens before computeSize, so widening from an earlier layout does not
		// inflate the measured list size.
		restoreFirstColumnWidth();
		int defaultTableY = rowCount * getTable().getItemHeight();
		Point listSize = getTable().computeSize( SWT.DEFAULT, defaultTableY, false );

		int maxWidth = getSize().x;
		if ( toolBar != null )
		{
			int width = toolBar.getSize().x;
			maxWidth -= width + 2;
		}

		// The list is never narrower than its content.
		int listWidth = Math.max( maxWidth - 2, listSize.x );
		int listHeight = listSize.y;

		int margin = getMargin();

		if ( hintLabel != null )
		{
			int defaultLabelY = hintLabel.computeSize( listWidth, SWT.DEFAULT, false ).y;
			hintLabel.setBackground( getTable().getBackground() );
			// The label sits 1 px below the list. getLabelHeight adds the same 1 px, and
			// paintHintSeparator draws its line in that gap.
			hintLabel.setBounds( margin, 1 + margin + listHeight, listWidth, defaultLabelY );
		}

		getTable().setBounds( margin, margin, listWidth, listHeight );
		// This must follow setBounds, because it reads the table's new size.
		fitLastColumn();

		// If some item is selected, ensure we have it as the top item.
		int selIndex = getTable().getSelectionIndex();
		if ( selIndex != -1 )
			getTable().setTopIndex( selIndex );
	}
	/** Restores the measured width of the first column. */
	private void restoreFirstColumnWidth()
	{
		TableColumn column = firstColumn();
		if (column != null)
			column.setWidth( firstColumnWidth );
	}

	/** Fits first column (!) into remaining space if necessary. */
	private void fitLastColumn()
	{
		// All leftover width goes to the first column. Columns are never shrunk here, apart from 2
		// px on Mac.
		TableColumn column = firstColumn();
		if (column != null) {
			int columnsWidth = 0;
			for ( int i = 0; i < getTable().getColumnCount(); i++ )
				columnsWidth += getTable().getColumn( i ).getWidth();
			Rectangle trim = getTable().computeTrim( 0, 0, 0, 0 );
			int remain = getTable().getSize().x - columnsWidth;
			remain -= trim.width;
			if ( remain > 0 )
				column.setWidth( column.getWidth() + remain );

			if ( SwtHackUtils.isMac ) {
				column.setWidth(column.getWidth() - 2);
			}
		}
	}

	private TableColumn firstColumn()
	{
		return getTable().getColumnCount() == 0 ? null : getTable().getColumn( 0 );
	}

	public int getVisibleRows()
	{
		checkWidget();
		return visibleRows;
	}
	@Override
	protected int reserveToolBarWidth( int width, boolean computeVertical, int buttonX, int h )
	{
		if ( toolBar != null )
		{
			Point toolSize = toolBar.computeSize( SWT.DEFAULT, SWT.DEFAULT, computeVertical );
			width -= toolSize.x + 2;
			toolBar.setBounds( buttonX - toolSize.x, ( h - toolSize.y ) / 2, toolSize.x, toolSize.y );
		}
		return width;
	}
	@Override
	protected void paintHintSeparator( GC gc, Point s )
	{
		if ( hintLabel != null )
		{
			int h = hintLabel.getBounds().y;
			gc.drawLine( 1, h - 1, s.x - 2, h - 1 );
		}
	}

	/**
	 * Sets new items into the table and sets current text. If the current text is same as the text
	 * passed into this method, applies the same filter to the new items. Otherwise, applies the
	 * passed text to the entry field.
	 */
	public void setItemsWithText( String text, ComboItem[] items, int anchorIndex )
	{
		if ( text == null )
			SWT.error( SWT.ERROR_NULL_ARGUMENT );

		setItems( items, anchorIndex );
		// With the same text, the existing text filters the new items; otherwise the passed text
		// is applied.
		if ( getEntryText().equals( text ) )
			applyFilter();
		else
			applyText( text );
	}
	@Override
	protected void applyFilter()
	{
		filterItems();
		updateToolItem();
		updateMenuItem();
	}

	private void filterItems()
	{
		getTable().deselectAll();
		// A fixed locale keeps lowercasing independent of the default locale, for example the
		// Turkish dotless i.
		String query = text.getText().toLowerCase( Locale.ENGLISH );

		// An empty query selects nothing and scrolls to the anchor row.
		if ( query.equals( "" ) )
		{
			getTable().setTopIndex( getAnchorIndex() );
			return;
		}

		// Columns are searched in order, and the first hit returns. Within a column, the pass with
		// flags (true, false) covers every row before the pass using the column's ignoreCase. With
		// no items the inner loops never run, so the modulo never divides by zero.
		for ( int iCol = 0; iCol < options.columns.length; iCol++ )
		{
			if ( !options.columns[ iCol ].filterable )
				continue;

			boolean ignoreCase = options.columns[ iCol ].ignoreCase;

			// Search starts at the anchor row and wraps around.
			int anchorIndex = getAnchorIndex();
			final int count = items.length;
			for ( int j = 0; j < count; j++ )
			{
				// For example, with 10 items and anchor 7, rows are checked in the order 7, 8, 9,
				// 0 … 6.
				int i = ( j + anchorIndex ) % count;
				String value = items[ i ].getText( iCol );
				boolean match = matchesCell( query, value, true, false );
				if ( match )
				{
					getTable().setSelection( i );
					getTable().setTopIndex( i );
					return;
				}
			}

			for ( int j = 0; j < count; j++ )
			{
				int i = ( j + anchorIndex ) % count;
				String value = items[ i ].getText( iCol );
				boolean match = matchesCell( query, value, false, ignoreCase );
				if ( match )
				{
					getTable().setSelection( i );
					getTable().setTopIndex( i );
					return;
				}
			}
		}
	}

	public void setVisibleRows( int rows )
	{
		checkWidget();
		// Negative counts are ignored. Zero is accepted and gives a list with no rows.
		if ( rows < 0 )
			return;
		visibleRows = rows;
	}
	@Override
	boolean handleShortcut( Event ev )
	{
		// Ctrl (Command on Mac) plus N, E or D.
		if ( isShortcut( ev, 'n' ) )
		{
			ev.doit = false;
			commitEntry();
			return true;
		}
		if ( isShortcut( ev, 'e' ) )
		{
			ev.doit = false;
			commitText();
			return true;
		}
		if ( isShortcut( ev, 'd' ) )
		{
			ev.doit = false;
			acceptSelection();
			return true;
		}
		return false;
	}
	private boolean isShortcut( Event ev, final char key )
	{
		int ctrl = SwtHackUtils.isMac ? SWT.COMMAND : SWT.CTRL;
		return ev.keyCode == key && ( ev.stateMask & ctrl ) != 0;
	}
	Table getTable()
	{
		return (Table)control;
	}
	@Override
	void onMouseDown( Event event )
	{
		// Only the primary button closes the popup and copies the selection.
		if ( event.button == 1 )
		{
			setPopupVisible( false );
			applySelectionToText();
			dispatchEvent( event );
		}
	}
	
	/**
	 * If the popup is open, closes it and applies the selection before passing the event on.
	 */
	@Override
	void onTraverse( Event ev )
	{
		// While the popup is open, traversal is vetoed but the event is still dispatched.
		if ( isPopupOpen() )
		{
			setPopupVisible( false );
			ev.doit = false;
			refreshState( ev );
		}
		dispatchEvent( ev );
	}
	public int getTopIndex()
	{
		return getTable().getTopIndex();
	}

	/**
	 * Scrolls the table so that the given item, clamped to the item range, is the top item.
	 */
	public void scrollToIndex( int index )
	{
		getTable().setTopIndex( clampIndex( index ) );
	}
	public void setFilter( ItemFilter filter )
	{
		// updateToolItem and commitEntry call the filter without a null check.
		Validate.notNull( filter );
		this.filter = filter;
	}
	public void setBackground( Color background )
	{
		super.setBackground( background );
		if ( toolBar != null )
			toolBar.setBackground( background );
	}
}
