/*
 * Presents an account-editing form backed by an AccountDialogModel, which holds the values, status
 * and rules while the dialog mirrors them in widgets. The constructor runs create(), which is
 * expected to produce formComposite through createMainArea. createFields then adds the rows, and
 * updateFields copies model state into the widgets. That order matters because each step reads
 * widgets made by the step before it. Listener objects built here receive the dialog and call back
 * into it or its package-visible fields, and closing saves the model first.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.business.accounts.AccountType;
import com.meltalor.swt.Fonts;
import com.meltalor.swt.TextFactory;
import com.meltalor.swt.telemetry.RecordingManager;
import com.meltalor.swt.ui.NumericVerifiers;
import com.meltalor.swt.ui.SwtUiUtils;
import com.meltalor.ui.IconFile;
import com.meltalor.allocation.AccountDialogModel;
import com.meltalor.util.io.LineBreakConstants;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.eclipse.swt.widgets.Text;

public class AccountDialog2 extends BaseTitleDialog {

	/**
	 * Required model; the constructor rejects null with IllegalArgumentException before any widget
	 * is built.
	 */
	final AccountDialogModel account;
	/**
	 * Only one of typeLabel and accountTypeCombo is created, chosen by account.isNew(); the combo
	 * is touched only for new accounts.
	 */
	private Label typeLabel;
	Text nameText;
	private Composite formComposite;
	private SelectionCombo accountTypeCombo;
	/**
	 * Created only for custom accounts, so updateFields refreshes it under the same
	 * isCustomAccount check.
	 */
	private SelectionCombo groupCombo;
	Text openingBalanceText;
	private Text currentBalanceText;
	Text notesText;
	/**
	 * Stays null unless the account is locked and the platform is Mac, which is why
	 * applyPlatformFonts checks it before use.
	 */
	private Button activityButton;
	/**
	 * Label and combo of the HMRC row are shown or hidden together by updateFields.
	 */
	private Label hmrcLabel;
	private SelectionCombo hmrcCombo;

	public AccountDialog2( final Shell parentShell, final AccountDialogModel account ) {
		super( parentShell );
		if( account == null ) {
			throw new IllegalArgumentException();
		}
		this.account = account;
		// Builds the shell and main area; createFields below needs formComposite to exist already.
		create();
		createFields();
		applyPlatformFonts();
		setTitle( account.getDefaultTaxRate() );
		getShell().setMinimumSize( 300, 300 );
		getShell().setText( account.getDefaultCategory() );
		// Packing after the rows exist sizes the shell to its content, never below the 300 by 300
		// minimum set above.
		getShell().pack();
		getShell().setImages( parentShell.getImages() );
		nameText.setFocus();
		// Fills the widgets from the model before the name listener is attached, so this first
		// setText on nameText does not reach NameModifyListener.
		updateFields();
		nameText.addModifyListener( new NameModifyListener( this ) );
	}

	private void applyPlatformFonts() {
		// Font and label changes apply only on Mac; other platforms keep their defaults.
		if( SwtHackUtils.isMac ) {
			SwtUiUtils.setFontRecursive( formComposite, Fonts.dialogFont() );
			getButton( CANCEL ).setFont( Fonts.buttonFont() );
			getButton( OK ).setFont( Fonts.buttonFont() );
			// activityButton exists only for locked accounts on Mac, so it may be null here.
			if( activityButton != null ) {
				activityButton.setFont( Fonts.smallButtonFont() );
				SwtHackUtils.setSmallSize( activityButton );
			}
			getButton( OK ).setText( "Save" );
		}
	}

	/**
	 * Copies model state into every widget and can be called again whenever the model changes;
	 * setTextIfChanged leaves a field alone when its text already matches the model.
	 */
	final void updateFields() {
		openingBalanceText.setEditable( account.isEditable() );
		SwtUiUtils.setTextIfChanged( nameText, account.getName() );
		// The model's status level is converted to a dialog message type code, so the banner shows
		// the model's status text with matching severity.
		setMessage( account.getStatusMessage(), SwtUiUtils.messageTypeCode( account.getStatusLevel() ) );
		setTitleImage( accountTypeImage() );
		// The type combo exists only for new accounts, so its selection is synced only then.
		if( account.isNew() ) {
			accountTypeCombo.getCombo().select( account.getTypeField().getSelectedIndex() );
		}
		if( account.isCustomAccount() ) {
			groupCombo.refresh();
		}
		SwtUiUtils.setTextIfChanged( openingBalanceText, account.getOpeningBalanceText() );
		SwtUiUtils.setTextIfChanged( currentBalanceText, account.formatOpeningBalance() );
		// When the model disallows HMRC editing the whole row is hidden; exclude also removes its
		// cells from the grid so no gap is left, and layout() then re-flows the form.
		final boolean editable = account.canEditHmrc();
		hmrcLabel.setVisible( editable );
		hmrcCombo.getCombo().setVisible( editable );
		( (GridData)hmrcLabel.getLayoutData() ).exclude = !editable;
		( (GridData)hmrcCombo.getCombo().getLayoutData() ).exclude = !editable;
		hmrcCombo.refresh();
		formComposite.layout();
		SwtUiUtils.setTextIfChanged( notesText, account.getDescription() );
		RecordingManager.attachControl( getShell() );
	}

	/**
	 * Picks a banner image by comparing the account type name with the five AccountType names in
	 * turn; any other name throws RuntimeException. The image comes from the display's shared
	 * JFace ResourceManager, whose createImageWithDefault falls back to a default image when the
	 * descriptor cannot be loaded.
	 */
	private Image accountTypeImage() {
		final ResourceManager resources = JFaceResources.getResources( getShell().getDisplay() );
		ImageDescriptor desc;
		if( account.getAccountTypeName().equals( AccountType.AssetType.getName() ) ) {
			desc = SwtUiUtils.iconDescriptor( IconFile.ASSET_BANNER );
		} else if( account.getAccountTypeName().equals( AccountType.LiabilityType.getName() ) ) {
			desc = SwtUiUtils.iconDescriptor( IconFile.LIABILITY_BANNER );
		} else if( account.getAccountTypeName().equals( AccountType.EquityType.getName() ) ) {
			desc = SwtUiUtils.iconDescriptor( IconFile.EQUITY_BANNER );
		} else if( account.getAccountTypeName().equals( AccountType.IncomeType.getName() ) ) {
			desc = SwtUiUtils.iconDescriptor( IconFile.INCOME_BANNER );
		} else if( account.getAccountTypeName().equals( AccountType.ExpenseType.getName() ) ) {
			desc = SwtUiUtils.iconDescriptor( IconFile.EXPENSE_BANNER );
		} else {
			throw new RuntimeException();
		}
		return resources.createImageWithDefault( desc );
	}

	@Override
	protected Control createMainArea( final Composite parent ) {
		formComposite = new Composite( parent , SWT.NONE );
		final GridLayout layout = new GridLayout( 3, false );
		if( SwtHackUtils.isMac ){
			layout.marginWidth = 20;
			layout.marginTop = 10;
			layout.marginBottom = 12;
			layout.horizontalSpacing = 10;
		} else{
			layout.marginHeight = 10;
			layout.marginWidth = 15;
			layout.horizontalSpacing = 10;
		}		
		formComposite.setLayout( layout );
		return formComposite;
	}

	/**
	 * Adds rows top to bottom in grid order. Each row must fill exactly three cells, so a lone
	 * control spans two columns and a row with two controls spans none.
	 */
	private void createFields() {
		{ // Account Type
			final Label actionLabel = new Label( formComposite, SWT.NONE );
			actionLabel.setText( "Account Type:" );
			// New accounts get a type combo; existing ones show the type name as a fixed label.
			if( account.isNew() ) {
				accountTypeCombo = new ActionButton( this, formComposite, account.getTypeField() );
				final GridData data = new GridData( GridData.FILL_HORIZONTAL );
				data.horizontalSpan = 2;
				accountTypeCombo.getCombo().setLayoutData( data );
			} else {
				typeLabel = new Label( formComposite, SWT.SINGLE );
				final GridData data = new GridData( GridData.FILL_HORIZONTAL );
				data.horizontalSpan = 2;
				typeLabel.setLayoutData( data );
				final String name = account.getAccountTypeName();
				typeLabel.setText( name );
			}
		}
		{ // Name
			final Label nameLabel = new Label( formComposite, SWT.NONE );
			nameLabel.setText( "Account Name:" );
			nameText = TextFactory.createText( formComposite,  SWT.SINGLE | SWT.BORDER );
			final GridData data = new GridData( GridData.FILL_HORIZONTAL );
			data.horizontalSpan = 2;
			nameText.setLayoutData( data );
			// Input length is capped at the model's maximum name length.
			nameText.setTextLimit( account.getMaxNameLength() );
		}
		// The group row exists only for custom accounts and pushes every later row down.
		if( account.isCustomAccount() ) {
			createGroupRow();
		}
		{ // Opening Balance
			final Label balanceLabel = new Label( formComposite, SWT.NONE );
			balanceLabel.setText( "Opening Balance:" );
			openingBalanceText = TextFactory.createText( formComposite,  SWT.SINGLE | SWT.BORDER );
			final GridData openingBalanceTextData = new GridData();
			openingBalanceTextData.widthHint = scaleHorizontal( 80 );
			openingBalanceTextData.horizontalSpan = 2;
			openingBalanceText.setLayoutData( openingBalanceTextData );
			// The verifier vets each edit for numeric input before the modify listener sees the
			// new text.
			openingBalanceText.addVerifyListener( NumericVerifiers.numberVerifier() );
			openingBalanceText.addModifyListener( new OpeningBalanceModifyListener( this ) );
			openingBalanceText.addFocusListener( new OpeningBalanceFocusListener( this ) );
		}
		{ // Current Balance
			final Label currentBalanceLabel = new Label( formComposite, SWT.NONE );
			currentBalanceLabel.setText( "Current Balance:" );
			currentBalanceText = TextFactory.createText( formComposite, SWT.SINGLE | SWT.BORDER );
			// Read-only; updateFields fills it from the model's formatted opening balance.
			currentBalanceText.setEditable( false );
			final GridData currentBalanceTextData = new GridData();
			currentBalanceTextData.widthHint = scaleHorizontal( 80 );
			currentBalanceText.setLayoutData( currentBalanceTextData );
			final ViewActivityListener viewActivityListener = new ViewActivityListener( this );
			// Locked accounts get an activity control, a button on Mac and a link elsewhere, both
			// wired to the same listener.
			if( account.isLocked() ) {
				if( SwtHackUtils.isMac ) {
					activityButton = new Button( formComposite, SWT.PUSH );
					activityButton.setText( "Account Activity" );
					activityButton.addSelectionListener( viewActivityListener );
				} else {
					Link link = new Link( formComposite, SWT.NONE );
					link.setText("<a>View Account Activity</a>");
					link.addSelectionListener( viewActivityListener );
				}
			} else {
				// An empty label fills the third cell so the rows below stay aligned in the grid.
				new Label( formComposite, SWT.NONE );
			}
		}
		{ // HMRC
			hmrcLabel = new Label( formComposite, SWT.NONE );
			hmrcLabel.setText( "HMRC Code:" );
			// An explicit GridData is required because updateFields casts this layout data and
			// sets its exclude flag.
			hmrcLabel.setLayoutData( new GridData() );
			hmrcCombo = new SelectionCombo( formComposite, account.getHmrcField() );
			final GridData data = new GridData( GridData.FILL_HORIZONTAL );
			data.horizontalSpan = 2;
			hmrcCombo.getCombo().setLayoutData( data );
		}
		{ // Notes
			final Label notesLable = new Label( formComposite, SWT.NONE );
			final GridData notesLableData = new GridData();
			// Top alignment keeps the label beside the first line of the multi-line notes field.
			notesLableData.verticalAlignment = SWT.TOP;
			notesLable.setLayoutData( notesLableData );
			notesLable.setText( "Notes:" );
			notesText = TextFactory.createText( formComposite,  SWT.BORDER | SWT.V_SCROLL | SWT.MULTI | SWT.WRAP );
			final GridData notesTextData = new GridData( GridData.FILL_BOTH );
			notesTextData.horizontalSpan = 2;
			notesText.setLayoutData( notesTextData );
			// Sample text of five lines joined by the platform line break; updateFields, called
			// from the constructor, then sets the field to the model's description.
			String longText = "One Two One Two One Two";
			notesText.setText( longText + LineBreakConstants.SYSTEM_LINE_BREAK + 
									longText + LineBreakConstants.SYSTEM_LINE_BREAK + 
									longText + LineBreakConstants.SYSTEM_LINE_BREAK + 
									longText + LineBreakConstants.SYSTEM_LINE_BREAK + 
									longText );
			notesText.addFocusListener( new NotesFocusListener( this ) );
		}
	}

	/**
	 * Adds the Group Under row bound to the model's parent field, spanning the two right columns.
	 */
	private void createGroupRow() {
		final Label groupLabel = new Label( formComposite, SWT.NONE );
		groupLabel.setText( "Group Under:" );
		groupCombo = new SelectionCombo( formComposite, account.getParentField() );
		final GridData data = new GridData( GridData.FILL_HORIZONTAL );
		data.horizontalSpan = 2;
		groupCombo.getCombo().setLayoutData( data );
	}

	@Override
	protected void saveAndClose() {
		account.openAccountPicker();
	}

	@Override
	public boolean close() {
		account.save();
		return super.close();
	}

	/**
	 * The model opens the account's activity when it can; the dialog then closes.
	 */
	static void viewActivity( final AccountDialog2 dialog ) {
		// close() saves first; when the model is not read-only the dialog stays open.
		if( dialog.account.isReadOnly() ) {
			dialog.close();
		}
	}

	@Override
	protected boolean isValid() {
		return account.isStatusValid();
	}

}
