/*
 * Lets the user describe a new business in a BusinessDetailsPanel and builds a BusinessFile with a
 * default chart of accounts from it. The constructor calls create() and only then updateMessage,
 * which reads the panel's financial-year start field; a BusinessDateListener calls updateMessage
 * again on each change of that field. setMessage records the latest message type and text, and
 * saveAndClose shows that text and stays open while the type is ERROR. Otherwise buildBusinessFile
 * copies the panel fields into CompanyDetails and passes them, the parsed date and quantitySide to
 * the static createBusinessFile.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.business.AccountMapping;
import com.meltalor.business.AccountRole;
import com.meltalor.business.BusinessDetailsCallback;
import com.meltalor.business.BusinessType;
import com.meltalor.business.CompanyDetails;
import com.meltalor.business.BusinessFile;
import com.meltalor.business.TaxCodecRegistry;
import com.meltalor.business.accounts.Account;
import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.AccountBook;
import com.meltalor.business.accounts.AccountType;
import com.meltalor.business.accounts.Amount;
import com.meltalor.business.documents.Side;
import com.meltalor.swt.Fonts;
import com.meltalor.swt.ui.BusinessDetailsPanel;
import com.meltalor.swt.ui.LayoutPersistence;
import com.meltalor.swt.ui.SwtUiUtils;
import com.meltalor.ui.Formats;
import com.meltalor.ui.IconFile;
import com.meltalor.util.ChangeListener;
import com.meltalor.util.Clock;

import app.date.SimpleDate;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.Validate;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

/**
 * Collects business details and, on Save, builds a new BusinessFile; getCreatedFile returns
 * null until then.
 */
public class NewBusinessFileDialog extends BaseTitleDialog {

	/**
	 * Mirror of the last setMessage call; saveAndClose checks the type to decide whether saving is
	 * allowed.
	 */
	private int messageType = IMessageProvider.NONE;
	private String messageText = "";
	private BusinessDetailsPanel detailsPanel;
	private BusinessFile createdFile;
	/**
	 * Passed unchanged to each BusinessFile this dialog builds.
	 */
	private Side quantitySide;

	public NewBusinessFileDialog(Shell parentShell, Side quantitySide) {
		super(parentShell);
		// Rejects a null quantitySide with IllegalArgumentException before any widget is built.
		Validate.notNull(quantitySide);
		this.quantitySide = quantitySide;
		create();
		// The OK button exists only after create(), so it is relabelled here.
		getButton(IDialogConstants.OK_ID).setText("Save");
		getShell().setText("New Business File");
		setTitle("New Business File");
		getShell().setImages(parentShell.getImages());
		ImageDescriptor titleImageDescriptor = SwtUiUtils.iconDescriptor(IconFile.COMPANY_BANNER);
		// createImageWithDefault falls back to a default image if the banner icon cannot be
		// loaded.
		setTitleImage(JFaceResources.getResources(parentShell.getDisplay()).createImageWithDefault(titleImageDescriptor));
		getShell().setImages(parentShell.getImages());
		getShell().pack();
		LayoutPersistence.autoSaveShell(getShell(), "NewCompanyWindow");
		// Sets the first message from whatever the date field holds at this point.
		updateMessage();
		setupButtonFonts();
	}

	private void setupButtonFonts() {
		Font dialogFont = Fonts.getDialogFont();
		getButton(IDialogConstants.CANCEL_ID).setFont(dialogFont);
		getButton(IDialogConstants.OK_ID).setFont(dialogFont);
	}

	@Override
	protected Control createMainArea(Composite parent) {
		// Seed details for the panel only: no VAT details and the INDIVIDUAL type;
		// buildBusinessFile does not reuse them.
		CompanyDetails details = new CompanyDetails();
		details.setVatDetails((BusinessDetailsCallback)null);
		details.setType(BusinessType.INDIVIDUAL, null);
		detailsPanel = new BusinessDetailsPanel(parent, SWT.NONE, details);
		SimpleDate date = Clock.today();
		// The field starts at 1 January of the current year: if Clock.today() falls in year Y, the
		// text is 1 January of Y as formatted by Formats.formatDate.
		String dateText = Formats.formatDate(new SimpleDate(date.getYear(), 1, 1));
		detailsPanel.setFinancialYearEnabled(true);
		detailsPanel.financialYearStart.setText(dateText);
		// Attached after the default text is set; revalidates the date on each later change.
		detailsPanel.financialYearStart.onChange().addListener(new BusinessDateListener(this));
		return detailsPanel;
	}
	
	final void updateMessage() {
		// A text such as "abc" fails to parse, giving "Invalid date: abc" as an ERROR message,
		// which then blocks saveAndClose.
		if (parseDate() == null) {
			setMessage("Invalid date: " + detailsPanel.financialYearStart.getText(), IMessageProvider.ERROR);
		} else {
			setMessage("Enter the details of your business.", IMessageProvider.NONE);
		}
	}
	
    /**
     * Overridden to keep messageType and messageText in step with every two-argument setMessage
     * call before the base class shows it.
     */
    public void setMessage(String message, int type) {
    	messageType = type;
    	messageText = message;
    	super.setMessage(message, type);
    }
    
    /** @return null if invalid */
	private SimpleDate parseDate() {
		// Any ParseException becomes null; the text is reread from the field on each call, so the
		// result follows the latest edit.
		try {
			return Formats.parseDate(detailsPanel.financialYearStart.getText());
		} catch (ParseException e) {
			return null;
		}
	}

	@Override
	protected void saveAndClose() {
		// An ERROR message blocks saving: the same text is shown in a wrapped error box and the
		// dialog stays open without building a file.
		if (messageType == IMessageProvider.ERROR) {
			MessageBox messageBox = new MessageBox(getShell(), SWT.ICON_ERROR);
			messageBox.setText("Error");
			messageBox.setMessage(SwtUiUtils.wrapText(messageText));
			messageBox.open();
			return;
		}
		// The file is stored before the base close so getCreatedFile returns it afterwards.
		setCreatedFile(buildBusinessFile());
		super.saveAndClose();
	}

	private void setCreatedFile(BusinessFile createdFile) {
		this.createdFile = createdFile;
	}
	
	public BusinessFile getCreatedFile() {
		return createdFile;
	}

	private BusinessFile buildBusinessFile() {
		// Built afresh from the panel's current field values rather than from the seed details in
		// createMainArea.
		CompanyDetails details = new CompanyDetails();
		details.setName(detailsPanel.businessName.getText());
		details.setAddress(detailsPanel.address.getText());
		details.setPhone(detailsPanel.phone.getText());
		details.setFax(detailsPanel.fax.getText());
		details.setEmail(detailsPanel.email.getText());
		details.setWebsite(detailsPanel.footerText);
		// The VAT details come from the panel's own builder, replacing the null set in the seed
		// details.
		details.setVatDetails(detailsPanel.buildCompanyDetails());
		details.setType(detailsPanel.getBusinessType(), detailsPanel.getCompanyNumber());
		// Parses the date field again; saveAndClose only gets here when the last message was not
		// an ERROR.
		return NewBusinessFileDialog.createBusinessFile(details, parseDate(), quantitySide);
	}
	
	/**
	 * Static and free of widgets, so it can be called without the dialog; yearStart is not checked
	 * here and goes straight to the ledger.
	 */
	public static BusinessFile createBusinessFile(CompanyDetails details, SimpleDate yearStart, Side quantitySide) {
		// The business type selects extra accounts: a company gets Directors Loan Account,
		// Corporation Tax Liability, Share Capital and Tax Expense, while any other type gets an
		// Owner's Equity group with capital and drawings accounts.
		final boolean isCompany = details.getType() == BusinessType.COMPANY;
		AccountBook book = AccountBook.create();

		// Current Earnings and the Balancing Account are special accounts placed under the equity
		// root with their own opening balances instead of zero.
		Account2 currentEarningsAccount = book.newRootAccount();	book.configureAccount(currentEarningsAccount, "Current Earnings", book.rootAccount(AccountType.EquityType), currentEarningsAccount.getOpeningBalance(), "");
		Account2 balancingAccount = book.newBalancingAccount(); book.configureAccount(balancingAccount, "Balancing Account", book.rootAccount(AccountType.EquityType), balancingAccount.getOpeningBalance(), "");
		// Indentation mirrors the tree, but the parent is the third argument; addGroup results
		// serve only as parents of later accounts, while addLedgerAccount results open at
		// Amount.ZERO.
		Account assetsAccount = book.rootAccount(AccountType.AssetType);
			Account cashAccount = book.addGroup(book.newAccount(), "Cash On Hand", assetsAccount);
				Account2 moneyToBeBankedAccount = book.addLedgerAccount(book.newAccount(), "Money To Be Banked", cashAccount, Amount.ZERO);
			Account2 chequeAccount = book.addLedgerAccount(book.newAccount(), "Cheque Account", assetsAccount, Amount.ZERO);
	  		book.addLedgerAccount(book.newAccount(), "Petty Cash", cashAccount, Amount.ZERO);
	  		Account2 accountsReceivableAccount = book.addLedgerAccount(book.newAccount(), "Accounts Receivable", assetsAccount, Amount.ZERO);
			book.addLedgerAccount(book.newAccount(), "Motor Vehicles", assetsAccount, Amount.ZERO);
		Account liabilityAccount = book.rootAccount(AccountType.LiabilityType);
			Account creditCardsAccount = book.addGroup(book.newAccount(), "Credit Cards", liabilityAccount);
		  		book.addLedgerAccount(book.newAccount(), "Mastercard", creditCardsAccount, Amount.ZERO);
		  		book.addLedgerAccount(book.newAccount(), "Visa", creditCardsAccount, Amount.ZERO);
			Account2 accountsPayableAccount= book.addLedgerAccount(book.newAccount(), "Accounts Payable", liabilityAccount, Amount.ZERO);
			if (isCompany) {
				book.addLedgerAccount(book.newAccount(), "Directors Loan Account", liabilityAccount, Amount.ZERO);
			}
			Account taxLiabilitiesAccount = book.addGroup(book.newAccount(), "Tax Liabilities", liabilityAccount);
				if (isCompany) book.addLedgerAccount(book.newAccount(), "Corporation Tax Liability", taxLiabilitiesAccount, Amount.ZERO);
				book.addLedgerAccount(book.newAccount(), "Income Tax and NI Liability", taxLiabilitiesAccount, Amount.ZERO);
				Account2 vatLiabilityAccount = book.addLedgerAccount(book.newAccount(), "VAT Liability", taxLiabilitiesAccount, Amount.ZERO);
			book.addLedgerAccount(book.newAccount(), "Bank Loans", liabilityAccount, Amount.ZERO);
			if (isCompany) {
				book.addLedgerAccount(book.newAccount(), "Share Capital", book.rootAccount(AccountType.EquityType), Amount.ZERO);
			} else {
				Account ownersEquityAccount = book.addGroup(book.newAccount(), "Owner's Equity", book.rootAccount(AccountType.EquityType));
					book.addLedgerAccount(book.newAccount(), "Owner's Capital", ownersEquityAccount, Amount.ZERO);
					book.addLedgerAccount(book.newAccount(), "Owner's Drawings and Personal Use", ownersEquityAccount, Amount.ZERO); 
			}
			Account2 retainedEarningsAccount = book.addLedgerAccount(book.newAccount(), "Retained Earnings", book.rootAccount(AccountType.EquityType), Amount.ZERO);
		Account incomeAccount = book.rootAccount(AccountType.IncomeType);
			book.addLedgerAccount(book.newAccount(), "Shipping Fees Collected", incomeAccount, Amount.ZERO);
			Account2 bankInterestAccount = book.addLedgerAccount(book.newAccount(), "Bank Interest", incomeAccount, Amount.ZERO);
			Account2 salesIncomeAccount = book.addLedgerAccount(book.newAccount(), "Sales Income", incomeAccount, Amount.ZERO);
			book.addLedgerAccount(book.newAccount(), "Uncategorised Income", incomeAccount, Amount.ZERO);
		Account expensesAccount = book.rootAccount(AccountType.ExpenseType);
			Account directCostsAccount = book.addGroup(book.newAccount(), "Direct Costs", expensesAccount);
		 		book.addLedgerAccount(book.newAccount(), "Cost of Goods Sold", directCostsAccount, Amount.ZERO);
		 		book.addLedgerAccount(book.newAccount(), "Subcontractor Costs", directCostsAccount, Amount.ZERO);
	 		Account overheadsAccount = book.addGroup(book.newAccount(), "Overheads", expensesAccount);
	 			book.addLedgerAccount(book.newAccount(), "Employee Costs", overheadsAccount, Amount.ZERO);
	 			Account premisesCostsAccount = book.addGroup(book.newAccount(), "Premises Costs", overheadsAccount);
					book.addLedgerAccount(book.newAccount(), "Rent", premisesCostsAccount, Amount.ZERO); 
					book.addLedgerAccount(book.newAccount(), "Water Rates", premisesCostsAccount, Amount.ZERO);
					book.addLedgerAccount(book.newAccount(), "Electricity", premisesCostsAccount, Amount.ZERO);
					book.addLedgerAccount(book.newAccount(), "Gas", premisesCostsAccount, Amount.ZERO);
					book.addLedgerAccount(book.newAccount(), "Property Insurance", premisesCostsAccount, Amount.ZERO);
					// Repairs is indented with the premises accounts but its parent is
					// overheadsAccount.
					book.addLedgerAccount(book.newAccount(), "Repairs", overheadsAccount, Amount.ZERO);
			 	Account adminGroup = book.addGroup(book.newAccount(), "General Administrative Expenses", overheadsAccount);
			 		book.addLedgerAccount(book.newAccount(), "Telephone and Internet", adminGroup, Amount.ZERO);
			 		book.addLedgerAccount(book.newAccount(), "Postage and Stationery", adminGroup, Amount.ZERO);
			 		book.addLedgerAccount(book.newAccount(), "General Office Costs", adminGroup, Amount.ZERO);
				book.addLedgerAccount(book.newAccount(), "Motor Expenses", overheadsAccount, Amount.ZERO); 
				book.addLedgerAccount(book.newAccount(), "Travel", overheadsAccount, Amount.ZERO);
				book.addLedgerAccount(book.newAccount(), "Advertising and Entertainment", overheadsAccount, Amount.ZERO);
				book.addLedgerAccount(book.newAccount(), "Accounting, Legal and Professional Services", overheadsAccount, Amount.ZERO);
				book.addLedgerAccount(book.newAccount(), "Bad Debts Expense", overheadsAccount, Amount.ZERO);
				Account financeCostsAccount = book.addGroup(book.newAccount(), "Finance Costs", overheadsAccount);
					book.addLedgerAccount(book.newAccount(), "Interest Charges", financeCostsAccount, Amount.ZERO);
					Account2 bankFeesAccount = book.addLedgerAccount(book.newAccount(), "Bank Fees", financeCostsAccount, Amount.ZERO);
				book.addLedgerAccount(book.newAccount(), "Depreciation and Loss on Sale", overheadsAccount, Amount.ZERO);
				Account2 uncategorisedAccount = book.addLedgerAccount(book.newAccount(), "Uncategorised Expenses", overheadsAccount, Amount.ZERO);
				if (isCompany) {
					book.addLedgerAccount(book.newAccount(), "Tax Expense", overheadsAccount, Amount.ZERO);
				}
		
		// A fresh tax code registry; nothing is added to it here.
		TaxCodecRegistry taxCodes = new TaxCodecRegistry();

		// Ten roles, each mapped to a different ledger account created above.
		Map<AccountRole, Account2> accounts = new HashMap<AccountRole, Account2>();
		accounts.put(AccountRole.ACCOUNTS_RECEIVABLE_FOR_INVOICES, accountsReceivableAccount);
		accounts.put(AccountRole.ACCOUNTS_PAYABLE_FOR_INVOICES, accountsPayableAccount);
		accounts.put(AccountRole.DEFAULT_PAID_INTO_ACCOUNT, moneyToBeBankedAccount);
		accounts.put(AccountRole.DEFAULT_INCOME_FOR_INVOICES, salesIncomeAccount);
		accounts.put(AccountRole.RETAINED_EARNINGS_ACCOUNT, retainedEarningsAccount);
		accounts.put(AccountRole.DEFAULT_PAID_FROM_ACCOUNT, chequeAccount);
		accounts.put(AccountRole.DEFAULT_BANK_INTEREST, bankInterestAccount);
		accounts.put(AccountRole.DEFAULT_BANK_FEES, bankFeesAccount);
		// TAX_LIABILITY maps to the VAT Liability ledger, not to the Tax Liabilities group.
		accounts.put(AccountRole.TAX_LIABILITY, vatLiabilityAccount);
		accounts.put(AccountRole.DEFAULT_EXPENSE_FOR_SUPPLIER_BALANCE, uncategorisedAccount);
		AccountMapping accountMapping = new AccountMapping(book, accounts);
		BusinessFile result = new BusinessFile(book, taxCodes, accountMapping, quantitySide);
		
		// A separate VAT account is added only when the details require a VAT number, otherwise
		// null is passed; it is created after the mapping, so no role points to it.
		result.setCompanyDetails(details, details.isVatNumberRequired() ? book.addVatAccount(book.newAccount()) : null);
		// The financial year start is set through the editor; the new ChangeListener is not
		// kept.
		result.ledger.setDate(yearStart, new ChangeListener());
		return result;
	}

	@Override
	protected boolean isValid() {
		return true;
	}
	
}
