/*
 * Builds the editing form for one reviewed transaction and keeps its controls in step with the
 * TransactionReview model. The constructor pulls the model's editors and builds a grid with two
 * stacked areas: one shows the invoice row, the account row or a no-invoices note, and the other
 * shows either the VAT rate row or the advance-VAT link. Each action type maps to a set of
 * controls to show. refresh() applies that set, picks each stack's top control from the model,
 * then refreshes the combos and labels. The helper listeners and control sets in this package read
 * this form's package-private fields.
 */
package com.meltalor.swt.ui.dialog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

import com.meltalor.swt.Fonts;
import com.meltalor.swt.ui.table.AccountCombo;
import com.meltalor.swt.ui.table.ColumnSpec;
import com.meltalor.allocation.ActionType;

public class TransactionFormComposite extends Composite {

	/**
	 * Source of every editor and flag the form shows; the listeners in this package reach it
	 * through their owner field.
	 */
	com.meltalor.allocation.TransactionReview model;
	Label actionLabel;
	SelectionCombo actionCombo;
	private Composite invoiceRow;
	Label invoiceLabel;
	com.meltalor.swt.ui.table.AccountCombo invoiceCombo;
	private com.meltalor.ui.Editor invoices;
	Label noInvoicesLabel;
	private Composite accountRow;
	Label accountLabel;
	com.meltalor.swt.ui.table.AccountCombo accountCombo;
	private com.meltalor.ui.Editor accounts;
	Label customerLabel;
	com.meltalor.swt.ui.table.AccountCombo customerCombo;
	private com.meltalor.ui.Editor customers;
	private Label vatRateLabel;
	private com.meltalor.swt.ui.table.AccountCombo vatRateCombo;
	private com.meltalor.ui.Editor vatRates;
	Link vatAdvanceLink;
	private List pendingControls;

	/**
	 * The editors are read before buildUi runs, because buildUi passes them to the combos it
	 * creates.
	 */
	public TransactionFormComposite(Composite parent, int style, com.meltalor.allocation.TransactionReview model) {
		super(parent, style);
		this.model = model;
		accounts = model.getAccountSelector();
		invoices = model.getContactSelector();
		customers = model.getContactField();
		vatRates = model.getCategoryField();
		pendingControls = new LinkedList();
		buildUi();
	}

	private void buildUi() {
		GridLayout mainLayout = new GridLayout(1, false);
		mainLayout.marginHeight = 0;
		mainLayout.marginWidth = 0;
		setLayout(mainLayout);

		outerPanel = new Composite(this, SWT.NONE);
		outerPanel.setLayoutData(new GridData(GridData.FILL_BOTH));
		FillLayout outerLayout = new FillLayout();
		outerLayout.marginWidth = 2;
		outerLayout.marginHeight = 2;
		outerPanel.setLayout(outerLayout);
		
		topRow = new Composite(outerPanel, SWT.NONE);
		// Five columns make two rows: action label and combo plus customer label and combo (span
		// 2) fill the first, and the invoice area (span 2) and VAT area (span 3) fill the second.
		topRow.setLayout(new GridLayout(5, false));

		actionLabel = new Label(topRow, SWT.NONE);
		actionLabel.setText("Action:");
		actionCombo = new SelectionCombo(topRow, model.getTypeSelector());
		GridData actionGridData = new GridData(GridData.FILL_HORIZONTAL);
		actionCombo.getCombo().setLayoutData(actionGridData);

		customerLabel = new Label(topRow, SWT.NONE);
		customerLabel.setBackground(topRow.getBackground());
		customerLabel.setText("Customer:");
		ColumnSpec customerColumn = new ColumnSpec();
		customerColumn.readOnly = false;
		customerCombo = new AccountCombo(topRow, customers, customerColumn);
		GridData customerGridData = new GridData(GridData.FILL_HORIZONTAL);
		customerGridData.horizontalSpan = 2;
		customerGridData.widthHint = 200;
		customerCombo.setLayoutData(customerGridData);
		
		// invoiceRow, accountRow and noInvoicesLabel all share this area, and the stack layout
		// shows only one of them at a time.
		invoiceArea = new Composite(topRow, SWT.NONE);
		GridData invoiceRowGridData = new GridData(GridData.FILL_HORIZONTAL);
		invoiceRowGridData.horizontalSpan = 2;
		invoiceArea.setLayoutData(invoiceRowGridData);
		invoiceStack = new StackLayout();
		invoiceArea.setLayout(invoiceStack);
		
		invoiceRow = new Composite(invoiceArea, SWT.NONE);
		GridLayout invoiceRowLayout = new GridLayout(2, false);
		invoiceRowLayout.marginHeight = 0;
		invoiceRowLayout.marginWidth = 0;
		invoiceRow.setLayout(invoiceRowLayout);
		ColumnSpec invoiceColumn = new ColumnSpec();
		invoiceLabel = new Label(invoiceRow, SWT.NONE);
		invoiceLabel.setText("Invoice:");
		invoiceCombo = new AccountCombo(invoiceRow, invoices, invoiceColumn);
		GridData invoicesGridData = new GridData();
		invoicesGridData.widthHint = 200;
		invoiceCombo.setLayoutData(invoicesGridData);
		
		accountRow = new Composite(invoiceArea, SWT.NONE);
		GridLayout accountRowLayout = new GridLayout(2, false);
		accountRowLayout.marginHeight = 0;
		accountRowLayout.marginWidth = 0;
		accountRow.setLayout(accountRowLayout);
		ColumnSpec accountColumn = new ColumnSpec();
		accountColumn.readOnly = true;
		accountLabel = new Label(accountRow, SWT.NONE);
		accountLabel.setText("Account:");
		accountCombo = new AccountCombo(accountRow, accounts, accountColumn);
		GridData accountsGridData = new GridData();
		accountsGridData.widthHint = 200;
		accountCombo.setLayoutData(accountsGridData);	
		
		noInvoicesLabel = new Label(invoiceArea, SWT.NONE);
		noInvoicesLabel.setText("This customer has no unpaid invoices.");
		
		// The account row is shown until refresh picks the top control from the model.
		invoiceStack.topControl = accountRow;
		
		// The VAT rate row and the advance-VAT area share this stack.
		vatArea = new Composite(topRow, SWT.NONE);
		GridData vatRateRowGridData = new GridData(GridData.FILL_HORIZONTAL);
		vatRateRowGridData.horizontalSpan = 3;
		vatRateRowGridData.grabExcessHorizontalSpace = true;
		vatArea.setLayoutData(vatRateRowGridData);
		vatStack = new StackLayout();
		vatArea.setLayout(vatStack);
		
		vatRateRow = new Composite(vatArea, SWT.NONE);
		// Three columns hold the label, the rate combo and the VAT treatment menu container.
		GridLayout vatRateRowLayout = new GridLayout(3, false);
		vatRateRowLayout.marginHeight = 0;
		vatRateRowLayout.marginWidth = 0;
		vatRateRow.setLayout(vatRateRowLayout);
		vatRateLabel = new Label(vatRateRow, SWT.NONE);
		vatRateLabel.setBackground(vatRateRow.getBackground());
		vatRateLabel.setText("VAT Rate:");
		ColumnSpec vatRateColumn = new ColumnSpec();
		vatRateColumn.showDelete = false;
		vatRateColumn.showButtons = false;
		vatRateColumn.readOnly = false;		
		vatRateCombo = new AccountCombo(vatRateRow, vatRates, vatRateColumn);
		GridData vatRateGridData = new GridData();
		vatRateGridData.widthHint = 60;
		vatRateCombo.setLayoutData(vatRateGridData);		
		// The container must come from createMenuContainer, because addContextMenuButton relies on
		// its platform-specific type.
		vatTreatmentBar = createMenuContainer(vatRateRow);
		vatTreatment = new VatTreatmentMenu(model.getVatTreatment());
		addContextMenuButton(vatTreatmentBar, vatTreatment.getMenuManager(), "VAT Treatment");
		
		advanceVatArea = new Composite(vatArea, SWT.NONE);
		GridLayout advanceVatAreaLayout = new GridLayout(1, false);
		advanceVatAreaLayout.marginHeight = 0;
		advanceVatAreaLayout.marginWidth = 0;
		advanceVatArea.setLayout(advanceVatAreaLayout);
		GridData advanceVatAreaGridData = new GridData();
		vatRateRowGridData.grabExcessHorizontalSpace = true;
		advanceVatArea.setLayoutData(advanceVatAreaGridData);
		vatAdvanceLink = SwtHackUtils.createLinkWithNoFocus(advanceVatArea);
		vatAdvanceLink.setText("<a>VAT for Advance payment</a>");
		vatAdvanceLink.addSelectionListener(new VatAdvanceLinkListener(this));
		GridData vatAdvanceLinkGridData = new GridData();
		vatAdvanceLinkGridData.horizontalAlignment = GridData.END;
		vatAdvanceLinkGridData.verticalAlignment = GridData.CENTER;
		vatAdvanceLinkGridData.grabExcessHorizontalSpace = true;
		vatAdvanceLinkGridData.grabExcessVerticalSpace = true;
		vatAdvanceLink.setLayoutData(vatAdvanceLinkGridData);
		
		// Both steps run last: the control sets read fields assigned above, and
		// createVisibilityMap copies the list that collectControls builds.
		collectControls();
		createVisibilityMap();
	}

	/**
	 * Builds the list of controls that updateVisibility shows or hides. The VAT rate row and
	 * advance area are not in it, so the VAT stack alone decides which of them shows. The VAT rate
	 * label, combo and treatment bar appear in no set other than "all", so they are shown only for
	 * GENERAL_PAYMENT.
	 */
	private void collectControls() {
		visibleControls = new ArrayList();
		
		visibleControls.add(actionLabel);
		visibleControls.add(actionCombo.getCombo());
		visibleControls.add(invoiceLabel);
		visibleControls.add(invoiceRow);
		visibleControls.add(invoiceCombo.getControl());
		visibleControls.add(accountLabel);
		visibleControls.add(accountRow);
		visibleControls.add(accountCombo.getControl());
		visibleControls.add(noInvoicesLabel);
		visibleControls.add(customerLabel);
		visibleControls.add(customerCombo.getControl());
		visibleControls.add(vatRateCombo.getControl());
		visibleControls.add(vatRateLabel);
		visibleControls.add(vatTreatmentBar);
		visibleControls.add(vatAdvanceLink);
	}
	
	// Maps each action type to the set of controls shown for it
	private void createVisibilityMap() {
		// A copy of every collected control, so GENERAL_PAYMENT shows them all; the five simple
		// types share one set instance.
		Set all = new HashSet(visibleControls);
		Set simpleType = new SimpleTypeControls(this);
		Set invoicePayment = new InvoicePaymentControls(this);
		Set advance = new AdvancePaymentControls(this);
		Set keepExisting = new KeepExistingControls(this);
		visibilityMap = new HashMap();
		visibilityMap.put(ActionType.SIMPLE_EXPENSE, simpleType);
		visibilityMap.put(ActionType.SIMPLE_INCOME, simpleType);
		visibilityMap.put(ActionType.BANK_DEPOSIT, simpleType);
		visibilityMap.put(ActionType.BANK_WITHDRAWAL, simpleType);
		visibilityMap.put(ActionType.BANK_TRANSFER, simpleType);
		visibilityMap.put(ActionType.GENERAL_PAYMENT, all);
		visibilityMap.put(ActionType.INVOICE_PAYMENT, invoicePayment);
		visibilityMap.put(ActionType.ADVANCE_PAYMENT, advance);
		visibilityMap.put(ActionType.KEEP_EXISTING_TRANSACTION, keepExisting);
	}
	
	/**
	 * Shows each collected control that is in the set for type and hides the rest. Every type
	 * passed here needs an entry in visibilityMap.
	 */
	private void updateVisibility(ActionType type) {
		for (Iterator i = visibleControls.iterator(); i.hasNext();) {
			Control control = (Control) i.next();
			Set shownControls = (Set) visibilityMap.get(type);
			if (shownControls.contains(control)) {
				control.setVisible(true);
			} else {
				control.setVisible(false);
			}
		}
	}
	
	/**
	 * Menu for the VAT treatment options; refresh updates its checked items.
	 */
	private VatTreatmentMenu vatTreatment;
	private Composite topRow;
	private Composite outerPanel;

	/**
	 * On Mac, parent is a grid composite and each call adds a column and a push button. Otherwise
	 * parent must be the ToolBar from createMenuContainer, and a drop-down item is added to it.
	 */
	protected void addContextMenuButton(final Composite parent, final MenuManager menuManager, String label) {
		if (SwtHackUtils.isMac) {
			((GridLayout) parent.getLayout()).numColumns++;
			final Button button = new Button(parent, SWT.PUSH);
			button.setText(label);
			button.setFont(Fonts.getButtonFont());
			final Menu contextMenu = menuManager.createContextMenu(button);
			button.addListener(SWT.Selection, new ContextMenuButtonListener(this, button, parent, contextMenu));
		} else {
			ToolBar bar = (ToolBar) parent;
			final ToolItem item = new ToolItem(bar, SWT.DROP_DOWN);
			item.setText(label);
			// The menu is created on the bar, and the listener places it under the item.
			final Menu contextMenu = menuManager.createContextMenu(bar);
			item.addListener(SWT.Selection, new ContextMenuToolItemListener(this, item, bar, contextMenu));
		}
	}

	/**
	 * Returns a zero-column grid composite on Mac, which addContextMenuButton widens one column
	 * per button, or a flat toolbar indented 15 pixels on other platforms.
	 */
	protected Composite createMenuContainer(Composite parent) {
		if (SwtHackUtils.isMac) {
			Composite composite = new Composite(parent, SWT.NONE);
	        GridLayout layout = new GridLayout(0, false);
	        layout.marginWidth = 0;
	        layout.horizontalSpacing = 10;
	        layout.marginHeight = 0;
	        composite.setLayout(layout);
	        return composite;
		}
		ToolBar toolbar = new ToolBar(parent, SWT.FLAT | SWT.RIGHT | SWT.NO_FOCUS);
		final GridData toolbarData = new GridData(SWT.LEFT, SWT.CENTER, true, false);
		toolbarData.horizontalIndent = 15;
		toolbar.setLayoutData(toolbarData);
		return toolbar;
	}
	
	/**
	 * Syncs the form with the model. The order matters: visibility is applied first, then each
	 * stack's top control is set and laid out, and the combos and labels are refreshed last.
	 */
	public void refresh() {
		accountCombo.refresh();
		invoiceCombo.refresh();
		updateVisibility((ActionType) model.getTypeSelector().getValue());
		if (model.isInvoicePayment()) {
			if (model.hasInvoices()) {
				invoiceStack.topControl = invoiceRow;
			} else {
				invoiceStack.topControl = noInvoicesLabel;
			}
		} else {
			invoiceStack.topControl = accountRow;
		}
		// The stack layout shows its top control and hides the others, so it must run after
		// updateVisibility. For an invoice payment with invoices, updateVisibility hides
		// invoiceRow because that row is not in its set, and this layout makes it visible again.
		invoiceArea.layout();
		// Forces any pending repaint of the area to be processed now.
		invoiceArea.update();
		if (model.isAdvancePayment()) {
			vatStack.topControl = advanceVatArea;
		} else {
			vatStack.topControl = vatRateRow;
		}
		vatArea.layout();
		vatArea.update();
		actionCombo.refresh();
		customerCombo.refresh();
		updateCustomerLabel();
		updateNoInvoicesLabel();
		vatRateCombo.refresh();
		vatTreatment.updateCheckedItems();
	}

	/**
	 * Shows "Supplier:" for an ignored transaction and "Contact:" otherwise; when no transaction
	 * is selected, the current text stays as it is.
	 */
	private void updateCustomerLabel() {
		if (model.getSelectedTransaction() != null) {
			if (model.isIgnored(model.getSelectedTransaction())) {
				customerLabel.setText("Supplier:");
			} else {
				customerLabel.setText("Contact:");
			}
		}
	}

	/**
	 * Blanks the note when no contact is chosen (the selector value is the empty string) or no
	 * transaction is selected; otherwise the wording follows the same supplier/customer rule as
	 * the customer label.
	 */
	private void updateNoInvoicesLabel() {
		if ("".equals(model.getContactField().getSelector().getValue()) 
				|| model.getSelectedTransaction() == null) {
			this.noInvoicesLabel.setText("");
		} else {
			if (model.isIgnored(model.getSelectedTransaction())) {
				noInvoicesLabel.setText("This supplier has no unpaid invoices.");
			} else {
				noInvoicesLabel.setText("This customer has no unpaid invoices.");
			}
		}
	}
	
	/**
	 * Colors only the outer panel, and its 2-pixel fill margin frames the rows.
	 */
	public void setPanelBackground(Color background) {
		outerPanel.setBackground(background);
	}
	
	/**
	 * Does not call the superclass. It colors the top row and its direct children, then reaches
	 * into both stacked areas.
	 */
	@Override
	public void setBackground(Color background) {
		topRow.setBackground(background);
		Control[] children = topRow.getChildren();
		for (int i = 0; i < children.length; i++) {
			children[i].setBackground(background);
		}
		applyBackground(background, invoiceArea);
		applyBackground(background, vatArea);
	}
	
	/**
	 * Goes exactly two levels deep: row's children and their children. Deeper descendants keep
	 * their own background.
	 */
	private void applyBackground(Color background, Composite row) {
		Control[] children;
		children = row.getChildren();
		for (int k = 0; k < children.length; k++) {
			children[k].setBackground(background);
			if (children[k] instanceof Composite) {
				Control[] subChildren = ((Composite) children[k]).getChildren();
				for (int subK = 0; subK < subChildren.length; subK++) {
					subChildren[subK].setBackground(background);
				}
			}
		}
	}

	private Composite vatTreatmentBar;
	/**
	 * Top controls are switched in refresh; the initial choice is made in buildUi.
	 */
	private StackLayout invoiceStack;
	private StackLayout vatStack;
	private Composite invoiceArea;
	private Composite vatArea;
	private Collection visibleControls;
	/**
	 * Maps each ActionType to the set of controls updateVisibility shows for it.
	 */
	private Map visibilityMap;
	private Composite vatRateRow;
	private Composite advanceVatArea;
	
}
