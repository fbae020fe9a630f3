/*
 * Builds a five-column form for a business's type, company number, contact details, invoice footer
 * text and VAT settings, filled from a CompanyDetails object. The constructor creates every
 * control in grid order, then sets tab order, company-field visibility, VAT enabled state and
 * fonts. Listener objects that are given this panel are attached to the business-type combo, the
 * VAT checkbox and the three links. Callers read the public fields and getters to collect edited
 * values, and buildCompanyDetails packages the VAT part.
 */
package com.meltalor.swt.ui;

import com.meltalor.allocation.DocumentEditor;
import com.meltalor.allocation.DocumentType;
import com.meltalor.business.AccountingBasis;
import com.meltalor.business.BusinessType;
import com.meltalor.business.BusinessDetailsCallback;
import com.meltalor.business.CompanyDetails;
import com.meltalor.swt.Fonts;
import com.meltalor.swt.TextFactory;
import com.meltalor.swt.ui.table.DateField;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.eclipse.swt.widgets.Text;

public class BusinessDetailsPanel extends Composite {
	public Text businessName;
	public Text address;
	public Text phone;
	public Text fax;
	public Text email;
	public Text companyNumber;
	public Text vatNumber;
	public Combo businessTypeCombo;
	public Button vatRegisteredButton;
	public Combo vatCalculatedCombo;
	public DateField financialYearStart;
	public Label financialYearBeginsLabel;
	private Label companyNoLabel;
	private Label vatRegNoLabel;
	private Label vatCalculatedLabel;
	private Label financialYearHeading;
	private Label financialYearSeparator;
	private Link otherInfoLink;
	private Link flatRateLink;
	private Link defaultVatLink;
	public String footerText;
	/**
	 * Rate read once from the incoming VAT details and kept only so buildCompanyDetails can pass
	 * it on; no control on this panel edits it.
	 */
	BigDecimal vatRate;
	private Label contactHeading;
	private Label vatHeading;
	
	public BusinessDetailsPanel(Composite parent, int style, CompanyDetails details) {
		super(parent, style);
		// Controls fill the grid left to right in creation order, so the create calls below must
		// stay in this sequence. Each row must supply exactly five cells, counting column spans
		// and any cell still held by a vertical span from an earlier row.
		int nColumns = 5;
		GridLayout gridLayout =  new GridLayout(nColumns, false);
		// GridLayout adds marginTop and marginBottom to marginHeight. On Mac the top margin is
		// 0+15=15 and the bottom is 0+20=20. Elsewhere the top is 10 and the bottom is 10+20=30.
		if (SwtHackUtils.isMac) {
			gridLayout.marginTop = 15;
			gridLayout.marginWidth = 25;
			gridLayout.marginBottom = 20;
			gridLayout.marginHeight = 0;
			gridLayout.horizontalSpacing = 10;
			gridLayout.verticalSpacing = 8;
		} else {
			gridLayout.marginHeight = 10;
			gridLayout.marginWidth = 15;
			gridLayout.marginBottom = 20;
			gridLayout.horizontalSpacing = 8;
		}
		setLayout(gridLayout);
		// First row: label and combo, a one-row spacer in column 3, then the company-number label
		// and field in columns 4 and 5.
		createBusinessTypeRow(details);
		addSpacer(1);
		createCompanyNoRow(details);
		contactHeading = createHeading("Contact Details");
		createSeparatorLabel();
		createBusinessNameRow(details);
		// A spacer spanning four rows keeps column 3 filled for the phone, fax, email and
		// other-info rows, so each of those rows supplies only four cells.
		addSpacer(4);
		createPhoneRow(details);
		createAddressRow(details);
		createFaxRow(details);
		// Empty labels to fill cells in the row
		new Label(this, SWT.NONE);
		createEmailRow(details);
		// Fills column 1 of the last contact row. Column 2 is still the three-row address, column
		// 3 is the spacer, and the link spans columns 4 and 5.
		new Label(this, SWT.NONE);
		createOtherInfoLink(details);
		vatHeading = createHeading("VAT Details");
		createSeparatorLabel();
		createVatRegisteredButton(details);
		// A three-row spacer holds column 3 for the checkbox row and the two VAT rows after it,
		// where the links take columns 4 and 5.
		addSpacer(3);
		// 2 empty labels for cells
		new Label(this, SWT.NONE);
		new Label(this, SWT.NONE);
		createVatRegRow(details);
		createDefaultVatLink();
		createVatCalculatedRow(details);
		// Taken from the details, or from a fresh empty object when there are none; later edits of
		// the VAT fields do not change it.
		vatRate = vatDetailsOrNew(details).getVatRate();
		createFlatRateLink();
		financialYearHeading = createHeading("Financial Year");
		financialYearSeparator = createSeparatorLabel();
		createFinancialYearField();
		// These calls run only after every control they reference exists. The financial-year
		// controls start hidden.
		setTabOrder();
		updateCompanyFieldsVisibility();
		updateEnabledState();
		setFinancialYearEnabled(false);
		applyFonts();
	}

	/**
	 * The recursive default font is applied first so that the heading and link fonts set
	 * afterwards are not overwritten by it.
	 */
	private void applyFonts() {
		SwtUiUtils.setFontRecursive(this, Fonts.getDefaultFont());
		contactHeading.setFont(Fonts.getHeadingFont());
		vatHeading.setFont(Fonts.getHeadingFont());
		financialYearHeading.setFont(Fonts.getHeadingFont());
		otherInfoLink.setFont(Fonts.getLinkFont());
		defaultVatLink.setFont(Fonts.getLinkFont());
		flatRateLink.setFont(Fonts.getLinkFont());
	}
	
	private void createDefaultVatLink() {
		defaultVatLink = new Link(this, SWT.NONE);
		defaultVatLink.setText("<a>Click here</a> to set default VAT rates");
		GridData layoutData = new GridData();
		layoutData.horizontalSpan = 2;
		defaultVatLink.setLayoutData(layoutData);
		defaultVatLink.addSelectionListener(new VatRatesLinkListener(this));
	}

	private void createFlatRateLink() {
		flatRateLink = new Link(this, SWT.NONE);
		flatRateLink.setText("<a>Click here</a> if you use the Flat Rate Scheme");
		GridData layoutData = new GridData();
		layoutData.horizontalSpan = 2;
		flatRateLink.setLayoutData(layoutData);
		flatRateLink.addSelectionListener(new FlatRateLinkListener(this));
	}

	private void createOtherInfoLink(CompanyDetails details) {
		otherInfoLink = new Link(this, SWT.NONE);
		otherInfoLink.setText("<a>Click here</a> to add other information to invoices");
		// Kept in a field rather than a control because the footer is edited in a separate dialog,
		// which openFooterDialog fills with this text.
		footerText = details.getFooterText();
		otherInfoLink.addSelectionListener(new OtherInfoLinkListener(this));
		GridData gridData = new GridData();
		gridData.horizontalSpan = 2;
		otherInfoLink.setLayoutData(gridData);
	}
	
	/**
	 * The prompt and checkbox label come from the sales-invoice entries of the DocumentEditor
	 * defaults. The result listener is registered before open so it is in place when the dialog
	 * reports its result.
	 */
	final void openFooterDialog() {
		FreeTextDialog dialog = new FreeTextDialog(getShell(),
			(String) DocumentEditor.defaultTextPrompts.get(DocumentType.SALES_INVOICE),
			(String) DocumentEditor.defaultTextCheckBoxLabels.get(DocumentType.SALES_INVOICE));
		dialog.getResultHolder().addListener(new FooterTextListener(this, dialog));
		dialog.setText(footerText);
		dialog.open();
	}
	
	/**
	 * Shows or hides the heading, separator, label and date field together. The constructor passes
	 * false, so this section appears only once a caller passes true.
	 */
	public void setFinancialYearEnabled(boolean enabled) {
		SwtUiUtils.setControlVisible(financialYearHeading, enabled);
		SwtUiUtils.setControlVisible(financialYearSeparator, enabled);
		SwtUiUtils.setControlVisible(financialYearBeginsLabel, enabled);
		SwtUiUtils.setControlVisible(financialYearStart.getControl(), enabled);
	}
	
	private Label createHeading(String label) {
		Label heading = new Label(this, SWT.NONE);
		heading.setText(label);
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		// A span of 5 matches nColumns so each heading and separator takes a full row; changing
		// the column count means updating both.
		gridData.horizontalSpan = 5;
		gridData.verticalIndent = 8;
		heading.setLayoutData(gridData);
		return heading;
	}
	
	private Label createSeparatorLabel() {
		Label sep = new Label(this, SWT.SEPARATOR | SWT.HORIZONTAL);
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.horizontalSpan = 5;
		sep.setLayoutData(gridData);
		return sep;
	}

	private void setTabOrder() {
		// Lists the input controls and links in visual row order and leaves out the labels. A
		// control added to the form must also be added here, or Tab will not reach it.
		setTabList(new Control[] {
			businessTypeCombo,
			companyNumber, businessName, address, phone, fax, email,
			otherInfoLink,
			vatRegisteredButton, vatNumber,
			vatCalculatedCombo,
			defaultVatLink,
			flatRateLink,
			financialYearStart.getControl()
		});
	}

	private void createFinancialYearField() {
		financialYearBeginsLabel = new Label(this, SWT.NONE);
		financialYearBeginsLabel.setLayoutData(new GridData());
		financialYearBeginsLabel.setText("Financial Year Begins:");
		financialYearStart = new DateField(this, SWT.BORDER);
		GridData dateFieldLayoutData = new GridData();
		// The width hint is scaled against the display's DPI instead of being a fixed pixel count.
		dateFieldLayoutData.widthHint =
			SwtUiUtils.scaleX(financialYearBeginsLabel.getDisplay().getDPI(), 100);
		financialYearStart.getControl().setLayoutData(dateFieldLayoutData);
	}

	private void createEmailRow(CompanyDetails details) {
		new Label(this, SWT.NONE).setText("Email:");
		email = createTextField(SWT.BORDER | SWT.SINGLE,
			details.getEmail());
	}

	private void createFaxRow(CompanyDetails details) {
		new Label(this, SWT.NONE).setText("Fax Number:");
		fax = createTextField(SWT.BORDER, details.getFax());
	}

	private void createPhoneRow(CompanyDetails details) {
		new Label(this, SWT.NONE).setText("Phone Number:");
		phone = createTextField(SWT.BORDER, details.getPhone());
		((GridData) phone.getLayoutData()).widthHint = 130;
	}

	private void createVatCalculatedRow(CompanyDetails details) {
		vatCalculatedLabel = new Label(this, SWT.NONE);
		vatCalculatedLabel.setText("VAT Is Calculated:");
		vatCalculatedCombo = new Combo(this, SWT.DROP_DOWN | SWT.READ_ONLY);
		// Items are added in getValues() order, so a combo index maps straight back to an
		// AccountingBasis in getAccountingBasis.
		for (AccountingBasis basis : AccountingBasis.getValues()) { 
			vatCalculatedCombo.add(basis.label);
		}
		List<AccountingBasis> basesList =
			Arrays.asList(AccountingBasis.getValues());
		BusinessDetailsCallback vatDetails = vatDetailsOrNew(details);
		// Preselects the stored basis, or the basis of a fresh empty object when details has no
		// VAT details.
		vatCalculatedCombo.select(basesList.indexOf(vatDetails.getAccountingBasis()));
		vatCalculatedCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	}

	private void createVatRegRow(CompanyDetails details) {
		vatRegNoLabel = new Label(this, SWT.NONE);
		vatRegNoLabel.setText("VAT Registration No:");
		vatNumber = createTextField(SWT.BORDER | SWT.SINGLE,
			vatDetailsOrNew(details).getVatNumber());
	}

	private void createAddressRow(CompanyDetails details) {
		new Label(this, SWT.NONE).setText("Address:");
		address = createTextField(SWT.MULTI | SWT.V_SCROLL | SWT.BORDER,
			details.getAddress());
		// Replaces the GridData set by createTextField. A three-row span with vertical fill lets
		// the multi-line field stretch beside the fax, email and other-info rows.
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.verticalSpan = 3;
		gridData.verticalAlignment = SWT.FILL;
		address.setLayoutData(gridData);
	}

	private void createVatRegisteredButton(final CompanyDetails details) {
		vatRegisteredButton = new Button(this, SWT.CHECK);
		vatRegisteredButton.setText("Registered for VAT");
		vatRegisteredButton.setSelection(details.isVatRegistered());
		vatRegisteredButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true,
			false, 2, 1));
		vatRegisteredButton.addSelectionListener(new VatRegisteredListener(this));
	}

	private void createCompanyNoRow(CompanyDetails details) {
		companyNoLabel = new Label(this, SWT.NONE);
		companyNoLabel.setText("Company No:");
		String companyNo = details.getCompanyNumber();
		// A null number becomes an empty string because SWT's Text.setText rejects null.
		companyNumber = createTextField(SWT.BORDER | SWT.SINGLE,
			companyNo == null ? "" : companyNo);
	}

	private void createBusinessNameRow(CompanyDetails details) {
		new Label(this, SWT.NONE).setText("Business Name:");
		businessName = createTextField(SWT.BORDER | SWT.SINGLE,
			details.getBusinessName());
		((GridData) businessName.getLayoutData()).widthHint = 130;
	}

	private void addSpacer(int rows) {
		Label verticalSpacer = new Label(this, SWT.NONE);
		GridData gridData = new GridData();
		gridData.verticalSpan = rows;
		// An empty label 5 pixels wide that spans the given number of rows, keeping column 3
		// occupied for all of them.
		gridData.widthHint = 5;
		verticalSpacer.setLayoutData(gridData);
	}

	private void createBusinessTypeRow(CompanyDetails details) {
		new Label(this, SWT.NONE).setText("Business Type:");
		businessTypeCombo = new Combo(this, SWT.DROP_DOWN | SWT.READ_ONLY);
		for (BusinessType type : BusinessType.getValues()) {
			businessTypeCombo.add(type.label);
		}
		List<BusinessType> typesList =
			Arrays.asList(BusinessType.getValues());
		// Combo items follow getValues() order, so the model's type is found at the same index;
		// getBusinessType relies on this when mapping back.
		businessTypeCombo.select(typesList.indexOf(details.getBusinessType()));
		businessTypeCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		businessTypeCombo.addSelectionListener(new BusinessTypeListener(this));
	}

	/**
	 * Enables the VAT number, basis and both VAT links only while the checkbox is ticked. The
	 * constructor calls this once so the starting state matches the stored flag.
	 */
	final void updateEnabledState() {
		setControlsEnabled(vatRegisteredButton.getSelection(),
			vatRegNoLabel,
			vatNumber,
			vatCalculatedLabel,
			vatCalculatedCombo,
			flatRateLink,
			defaultVatLink);
	}
	
	private void setControlsEnabled(boolean enabled, Control... controls) {
		for (Control control : controls) {
			control.setEnabled(enabled);
		}
	}
	
	private Text createTextField(int styles, String text) {
		Text control = TextFactory.createText(this, styles);
		control.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		control.setText(text);
		return control;
	}

	public BusinessType getBusinessType() {
		// The selection index lines up with getValues() because the combo was filled in that
		// order.
		return BusinessType.getValues()[businessTypeCombo.getSelectionIndex()];
	}
	
	public AccountingBasis getAccountingBasis() {
		return AccountingBasis.getValues()[vatCalculatedCombo.getSelectionIndex()];
	}

	final void updateCompanyFieldsVisibility() {
		// Only hides the label and field. Their GridData has no exclude flag, so their cells stay
		// reserved and the grid does not shift when the type changes.
		boolean visible = getBusinessType() == BusinessType.COMPANY;
		companyNoLabel.setVisible(visible);
		companyNumber.setVisible(visible);
	}

	public String getCompanyNumber() {
		// Returns null for any type other than COMPANY, even if the field still holds text from an
		// earlier selection.
		return getBusinessType() == BusinessType.COMPANY ? companyNumber.getText() : null;
	}
	
	public BusinessDetailsCallback buildCompanyDetails() {
		// Null means the business is not VAT registered. Otherwise a new object is built from the
		// number field, the selected basis and the rate read during construction.
		if (vatRegisteredButton.getSelection()) {
			BusinessDetailsCallback vatDetails =
				new BusinessDetailsCallback();
			vatDetails.setVatNumber(vatNumber.getText());
			vatDetails.setAccountingBasis(getAccountingBasis());
			vatDetails.setVatRate(vatRate);
			return vatDetails;
		} else {
			return null;
		}
	}
	
	/**
	 * Returns a fresh, empty object when details has no VAT details; it is not stored back into
	 * details.
	 */
	private BusinessDetailsCallback vatDetailsOrNew(CompanyDetails details) {
		BusinessDetailsCallback vatDetails = details.getVatDetails();
		if (vatDetails == null) {
			vatDetails = new BusinessDetailsCallback();
		}
		return vatDetails;
	}
}
