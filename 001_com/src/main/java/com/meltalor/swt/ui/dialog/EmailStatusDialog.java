/*
 * Shows sent emails from a SentEmailsModel in a virtual table with a period selector, a search
 * field and sortable columns. open loads the emails; the model's task runner then notifies
 * EmailStatusRefresher, which calls refreshTable to reset the row count and clear cached rows so
 * EmailRowPainter refills them on demand. Typing schedules a delayed search through DelayedRunner
 * and SearchDelayTask, while Return searches at once. Clicking a header sets the model's sort
 * order through SortColumnListener, and each column carries its comparator as data so refreshTable
 * can mark the sort column.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.swt.Fonts;
import com.meltalor.swt.ui.DelayedRunner;
import com.meltalor.swt.ui.LayoutPersistence;
import com.meltalor.swt.ui.SwtUiUtils;
import com.meltalor.allocation.SentEmailsModel;

import java.util.Comparator;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;

public class EmailStatusDialog extends Dialog {

	/**
	 * Model shared with the row painter and the listeners, which read it through this
	 * package-visible field.
	 */
	final SentEmailsModel model;
	Table emailTable;
	private Label searchStatusLabel;
	private Text searchText;
	/**
	 * Screen DPI captured in createDialogArea and used to scale widths; it must be set before
	 * addColumn runs.
	 */
	private Point dpi;
	private final DelayedRunner delayedRunner;

	public EmailStatusDialog( Shell parentShell, SentEmailsModel model ) {
		super( parentShell );
		this.model = model;
		setShellStyle( getShellStyle() | SWT.RESIZE );
		// create() builds the shell and widgets so the size, title, button font and listeners
		// below can reach them.
		this.create();
		delayedRunner = new DelayedRunner( getShell() );
		SwtUiUtils.setSizeScaled( getShell(), 800, 360 );
		this.getShell().setText( "Email Status" );
		this.getShell().setImages( parentShell.getImages() );
		getButton( CANCEL ).setFont( Fonts.buttonFont() );
		LayoutPersistence.autoSaveShell( getShell(), "EmailStatusWindow" );
		// Registered after create so refreshTable always finds the table and the status label.
		model.getTaskRunner().addListener( new EmailStatusRefresher( this ) );
	}

	final void refreshTable() {
		// Setting the count and then clearing all items drops cached rows; each visible row is
		// refilled through SetData from the current filtered list.
		emailTable.setItemCount( model.getFilteredEmails().size() );
		emailTable.clearAll();
		for ( TableColumn column : emailTable.getColumns() ) {
			// Comparators are compared by identity, matching the instances stored on the columns
			// by addColumn.
			if( column.getData() == model.getSortOrder().comparator ) {
				emailTable.setSortColumn( column );
				emailTable.setSortDirection( model.getSortOrder().ascending ? SWT.UP : SWT.DOWN );
			}
		}
		// Replaces the "Searching..." text that scheduleSearch puts up.
		searchStatusLabel.setText( model.getDisclaimer() );
	}

	@Override
	protected void createButtonsForButtonBar( Composite parent ) {
		createButton( parent, CANCEL, IDialogConstants.CLOSE_LABEL, true );
	}

	@Override
	protected Control createDialogArea( Composite parent ) {
		// Read first because addColumn scales column widths by it.
		dpi = parent.getDisplay().getDPI();
		final Composite composite = new Composite( parent, SWT.NONE );
		final GridData compositeData = new GridData( GridData.FILL_BOTH );
		composite.setLayoutData( compositeData );
		final GridLayout compositeLayout = new GridLayout( 3, false );
		compositeLayout.marginHeight = 0;
		compositeLayout.marginTop = 20;
		compositeLayout.marginWidth = 20;
		compositeLayout.verticalSpacing = 10;
		compositeLayout.horizontalSpacing = 5;
		composite.setLayout( compositeLayout );
		{ // Mode selection
			final Label label = new Label( composite, SWT.NONE );
			final GridData gd = new GridData( SWT.LEFT, SWT.CENTER, false, false );
			label.setLayoutData( gd );
			label.setText( "Show emails from:" );
			// The first row holds the label, period combo and search field in the three grid
			// columns; the table and status label below each span all three.
			new SelectionCombo( composite, model.periodModel );
		}
		{ // Search field
			searchText = new Text( composite, SWT.BORDER | SWT.SEARCH | SWT.ICON_CANCEL );
			searchText.setMessage( "Type here to search..." );
			final GridData gd = new GridData( SWT.RIGHT, SWT.CENTER, true, false );
			gd.widthHint = SwtUiUtils.scaleX( dpi, 200 );
			searchText.setLayoutData( gd );
			searchText.addModifyListener( new SearchTextListener( this ) );
			searchText.addTraverseListener( new SearchTraverseListener( this ) );
		}
		// With VIRTUAL, rows stay empty until EmailRowPainter handles their SetData event.
		emailTable = new Table( composite, SWT.FULL_SELECTION | SWT.VIRTUAL | SWT.BORDER );
		emailTable.setLinesVisible( true );
		emailTable.setHeaderVisible( true );
		addColumn( emailTable, 230, "Sent", SentEmailsModel.DATE_COMPARATOR );
		addColumn( emailTable, 200, "To", SentEmailsModel.RECIPIENT_COMPARATOR );
		addColumn( emailTable, 100, "Status", SentEmailsModel.STATUS_COMPARATOR );
		addColumn( emailTable, 200, "Subject", SentEmailsModel.SUBJECT_COMPARATOR );
		final GridData emailTableData = new GridData( SWT.FILL, SWT.FILL, true, true, 3, 1 );
		emailTable.setLayoutData( emailTableData );
		final Color errorColor = SwtUiUtils.createColor( emailTable, new RGB( 200, 0, 0 ) );
		final Color sentColor = SwtUiUtils.createColor( emailTable, new RGB( 0, 0, 200 ) );
		emailTable.addListener( SWT.SetData, new EmailRowPainter( this, errorColor, sentColor ) );
		searchStatusLabel = new Label( composite, SWT.LEFT );
		final GridData statusLabelLayout = new GridData( SWT.FILL, SWT.CENTER, true, false, 3, 1 );
		searchStatusLabel.setLayoutData( statusLabelLayout );
		// The dialog font is applied to everything first, so the status label's own font set just
		// after is not overwritten.
		SwtUiUtils.setFontRecursive( parent, JFaceResources.getDialogFont() );
		SwtUiUtils.setForegroundTint( searchStatusLabel, 30 );
		final Font font = JFaceResources.getFontRegistry().get( "com.meltalor.messagefont" );
		searchStatusLabel.setFont( font );
		return composite;
	}

	protected void scheduleDefaultSearch() {
		// The default search delay is 250 milliseconds.
		scheduleSearch( 250 );
	}

	/**
	 * Shows "Searching..." and schedules a SearchDelayTask that carries an absolute deadline; a
	 * task that wakes early calls back here with the time left, so the search runs only once the
	 * deadline has passed.
	 */
	final void scheduleSearch( final int waitMillis ) {
		final long deadline = System.currentTimeMillis() + waitMillis;
		searchStatusLabel.setText( "Searching..." );
		final Runnable task = new SearchDelayTask( this, deadline );
		delayedRunner.schedule( waitMillis, task );
	}

	protected void runSearch() {
		// Passes the current search text to the model as its filter.
		model.setFilterText( searchText.getText() );
	}

	private void addColumn( final Table table, final int width, final String name, Comparator comparator ) {
		final TableColumn column = new TableColumn( table, SWT.LEFT );
		// Width is scaled by screen DPI; the comparator is stored as data for refreshTable, and
		// layout persistence keeps each width under one shared table key.
		column.setWidth( SwtUiUtils.scaleX( dpi, width ) );
		column.setText( name );
		column.setData( comparator );
		column.addSelectionListener( new SortColumnListener( this, comparator ) );
		LayoutPersistence.autoSaveColumn( "EmailStatusTable", column );
	}

	@Override
	public int open() {
		// Emails are requested before the dialog opens, since super.open blocks until it closes by
		// default.
		model.loadEmails();
		return super.open();
	}

}
