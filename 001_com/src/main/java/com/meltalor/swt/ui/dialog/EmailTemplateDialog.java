/*
 * Edits the stored default email subject and body kept in EmailTemplates. The constructor builds
 * the widgets, fills them with the built-in defaults and packs the shell, then replaces that text
 * with the stored template. OK checks both fields against a length limit, saves through
 * SaveTemplateTask under a busy cursor and closes. The Reset tool item puts the defaults back into
 * the fields through ResetTemplateListener without saving.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.business.settings.EmailTemplates;
import com.meltalor.swt.Fonts;
import com.meltalor.swt.ui.SwtUiUtils;
import com.meltalor.ui.IconFile;
import com.meltalor.util.io.LineBreakConstants;

import java.text.DecimalFormat;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public class EmailTemplateDialog extends Dialog {

	/**
	 * Package-visible so ResetTemplateListener can rewrite the fields.
	 */
	Text subjectText;
	Text bodyText;

	public EmailTemplateDialog( final Shell parentShell ) {
		super( parentShell );
		setShellStyle( getShellStyle() | SWT.RESIZE );
		this.create();
		this.getShell().setText( "Email Template" );
		this.getShell().setImages( parentShell.getImages() );
		configureButtons();
		// Packing happens inside fillDefaults while the default text is present, so the starting
		// size fits the defaults before the stored template is loaded.
		fillDefaults();
		subjectText.setText( EmailTemplates.getEmailSubject() );
		bodyText.setText( EmailTemplates.getEmailBody() );
	}

	private void configureButtons() {
		final Font font = Fonts.buttonFont();
		getButton( IDialogConstants.CANCEL_ID ).setFont( font );
		getButton( IDialogConstants.OK_ID ).setFont( font );
		// On Mac the OK button reads "Save".
		if( SwtHackUtils.isMac ) {
			getButton( IDialogConstants.OK_ID ).setText( "Save" );
		}
	}
	
	private void fillDefaults(){
		// Bracketed tokens stay literal in the template; ResetTemplateListener uses the same
		// subject string.
		subjectText.setText( "[DOCUMENT_TYPE] [DOCUMENT_ID] from [BUSINESS_NAME]" );
		// The default body is followed by a platform line break and a "---" line.
		bodyText.setText( EmailTemplates.defaultEmailBody + LineBreakConstants.SYSTEM_LINE_BREAK + "---" );
		getShell().pack();
	}

	@Override
	protected Control createDialogArea( final Composite parent ) {
		// Takes the composite from the base Dialog and replaces its layout with a three-column
		// grid.
		final Composite composite = (Composite) super.createDialogArea( parent );
		final GridLayout layout = new GridLayout( 3, false );
		layout.marginLeft = 15;
		layout.marginRight = 15;
		layout.marginTop = 15;
		layout.marginBottom = 0;
		layout.marginHeight = 0;
		layout.horizontalSpacing = 8;
		layout.verticalSpacing = 8;
		composite.setLayout( layout );
		final Label label;
		{ // Page description
			label = new Label( composite , SWT.LEFT );
			label.setText( "Enter the default text used for emails:" );
			final GridData grid = new GridData();
			grid.horizontalSpan = 3;
			label.setLayoutData( grid );
		}
		// A separator line spanning all three columns under the description.
		createHintLabel( composite );
		{ // Subject
			new Label( composite, SWT.NONE ).setText( "Subject:" );
			subjectText = new Text( composite, SWT.BORDER );
			final GridData grid = new GridData( GridData.FILL_HORIZONTAL );
			grid.horizontalSpan = 2;
			subjectText.setLayoutData( grid );
		}
		{ // Body
			final Label bodyLabel = new Label( composite, SWT.NONE );
			bodyLabel.setText( "Body:" );
			final GridData bodyLabelData = new GridData();
			bodyLabelData.verticalAlignment = SWT.TOP;
			bodyLabel.setLayoutData( bodyLabelData );
			bodyText = new Text( composite, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.MULTI );
			final GridData bodyTextData = new GridData( GridData.FILL_BOTH );
			bodyTextData.horizontalSpan = 2;
			bodyText.setLayoutData( bodyTextData );
		}
		{ // Reset
			final GridData grid = new GridData( GridData.FILL_HORIZONTAL );
			grid.horizontalAlignment = SWT.RIGHT;
			grid.horizontalSpan = 3;
			// The Reset toolbar sits right-aligned across all three columns; its icon comes from
			// the display's shared resource manager.
			final ToolBar tb = new ToolBar( composite, SWT.FLAT | SWT.RIGHT );
			tb.setLayoutData( grid );
			final ToolItem ti = new ToolItem( tb, SWT.NONE );
			ti.setText( "Reset" );
			final ResourceManager resources = JFaceResources.getResources( getShell().getDisplay() );
			ti.setImage( resources.createImageWithDefault( SwtUiUtils.iconDescriptor( IconFile.RESET_ICON ) ) );
			ti.addSelectionListener( new ResetTemplateListener( this ) );
		}
		// The dialog font is applied to all children first; bolding the description label
		// afterwards keeps the bold from being overwritten.
		SwtUiUtils.setFontRecursive( composite, Fonts.dialogFont() );
		SwtUiUtils.setBoldFont( label );
		return composite;
	}

	private Label createHintLabel( final Composite composite ) {
		final Label hintLabel = new Label( composite, SWT.SEPARATOR | SWT.HORIZONTAL );
		final GridData hintData = new GridData( GridData.FILL_HORIZONTAL );
		hintData.horizontalSpan = 3;
		hintLabel.setLayoutData( hintData );
		return hintLabel;
	}

	@Override
	protected void okPressed() {
		final String subject = subjectText.getText();
		final String body = bodyText.getText();
		if( !isWithinLimit( subject, "Subject" ) ) {
			return;
		}
		if( !isWithinLimit( body, "Body" ) ) {
			return;
		}
		final Runnable task = new SaveTemplateTask( this, subject, body );
		// showWhile runs the save on the calling UI thread with a busy cursor, so the templates
		// are stored before super.okPressed closes the dialog.
		BusyIndicator.showWhile( getShell().getDisplay(), task );
		super.okPressed();
	}

	private boolean isWithinLimit( String text, String fieldName ) {
		// Each field allows at most 8192 characters; an 8193-character body fails, and its message
		// shows the limit grouped as 8,192 in a comma-grouping locale.
		final int max = 8192;
		if( text.length() > max ) {
			final DecimalFormat format = new DecimalFormat( "#,##0" ); 
			SwtUiUtils.showErrorMessage( getShell(), "Field Too Long", fieldName + " cannot be more than " + 
					format.format( max ) + " characters." );
			return false;
		}
		return true;
	}
	
}
