/*
 * Two-tab dialog for a report table: the Columns tab picks which columns show and, optionally, the
 * side of the quantity column, and the Font tab picks the table font. The constructor copies the
 * column set, preselects the side, runs create() to build the widgets, and only then wraps the
 * read-only font text in a TextStyler. Checkbox states are copied into the column set only in
 * okPressed, and the three getters expose the column set, font and side.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.allocation.SelectableList;
import com.meltalor.business.documents.ReportLabel;
import com.meltalor.business.documents.Side;
import com.meltalor.report.ReportFont;
import com.meltalor.swt.Fonts;
import com.meltalor.swt.ui.SwtUiUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FontDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;

public class TableOptionsDialog extends Dialog {
	private Text fontText;
	private TextStyler fontHolder;
	/**
	 * Every column checkbox, each carrying its ReportLabel as widget data for okPressed.
	 */
	private Set columnButtons = new HashSet();
	/**
	 * Starts as a copy of the caller's columns and is replaced by the ticked columns on OK; on
	 * cancel it keeps the copy.
	 */
	private Set selectedColumns;
	private SelectableList alignmentProvider = new ColumnAlignmentProvider(this);
	private boolean showQuantityAlignment;

	public TableOptionsDialog(Shell shell, ReportFont font, Set columns, Side side, boolean showQuantityAlignment) {
		super(shell);
		this.showQuantityAlignment = showQuantityAlignment;
		selectedColumns = new HashSet(columns);
		alignmentProvider.setItems(Arrays.asList(Side.copyValues()));
		alignmentProvider.setSelectedItem(side);
		create();
		getShell().setImages(shell.getImages());
		getShell().pack();
		getShell().setText("Table Options");
		setButtonFonts();
		// fontText exists only after create() has run createDialogArea, so the styler and the
		// label update must come here.
		fontHolder = new TextStyler(fontText, font);
		updateFontLabel();
	}

	private void updateFontLabel() {
		FontData fd = fontHolder.getFontData();
		// E.g. name Arial, height 10 and the bold bit give "Arial 10 point (Bold)"; other style
		// bits add nothing.
		String text = fd.getName() + " " + fd.getHeight() + " point";
		if ((fd.getStyle() & SWT.BOLD) != 0) {
			text += " (Bold)";
		}
		fontText.setText(text);
	}

	private void setButtonFonts() {
		Font font = Fonts.buttonFont();
		getButton(IDialogConstants.CANCEL_ID).setFont(font);
		getButton(IDialogConstants.OK_ID).setFont(font);
	}

	@Override
	protected Control createDialogArea(Composite composite) {
		Composite base = (Composite) super.createDialogArea(composite);
		GridLayout layout = (GridLayout) base.getLayout();
		// marginHeight pads both the top and the bottom, so moving its value to marginTop and
		// zeroing it keeps only the top padding.
		layout.marginTop = layout.marginHeight;
		layout.marginHeight = 0;

		TabFolder folder = new TabFolder(base, SWT.TOP);

		TabItem tab1 = new TabItem(folder, SWT.NONE);
		tab1.setText("Columns");

		TabItem tab2 = new TabItem(folder, SWT.NONE);
		tab2.setText("Font");

		// Each tab page is a composite made by the inherited method with the folder as parent; its
		// layout is then replaced.
		Composite columnsArea = (Composite) super.createDialogArea(folder);
		GridLayout gridLayout = new GridLayout(1, true);
		gridLayout.marginWidth = 15;
		gridLayout.marginHeight = 0;
		gridLayout.marginTop = 5;
		gridLayout.marginBottom = 10;
		gridLayout.verticalSpacing = 10;
		columnsArea.setLayout(gridLayout);

		Label label1 = new Label(columnsArea, SWT.LEFT);
		label1.setLayoutData(new GridData());
		label1.setText("Show columns:");
		
		Composite columnList = new Composite(columnsArea, SWT.NONE);
		GridLayout columnListLayout = new GridLayout(2, false);
		columnListLayout.marginHeight = 0;
		columnListLayout.horizontalSpacing = 10;
		columnListLayout.marginWidth = 0;
		columnList.setLayout(columnListLayout);
		
		// Checkboxes fill the two-column grid in order: Quantity and Description, Unit Price and
		// Line Total, then VAT.
		createColumnCheckbox(columnList, "Quantity", ReportLabel.QUANTITY_COL);
		Button description = createColumnCheckbox(columnList, "Description (required)", ReportLabel.DESCRIPTION_COL);
		createColumnCheckbox(columnList, "Unit Price", ReportLabel.UNIT_PRICE_COL);
		createColumnCheckbox(columnList, "Line Total", ReportLabel.TOTAL_COL);
		createColumnCheckbox(columnList, "VAT", ReportLabel.TAX_COL);
		
		// Without the combo nothing here can change the side set in the constructor.
		if (showQuantityAlignment) {
			Composite alignmentArea = new Composite(columnsArea, SWT.NONE);
			RowLayout layout2 = new RowLayout(SWT.HORIZONTAL);
			layout2.center = true;
			alignmentArea.setLayout(layout2);
			Label label3 = new Label(alignmentArea, SWT.NONE);
			label3.setText("Show quantity column on: ");
			new SelectionCombo(alignmentArea, alignmentProvider);			
		}
		
		description.addSelectionListener(new ButtonSelectAdapter(this, description));

		Composite fontArea = (Composite) super.createDialogArea(folder);
		GridLayout fontLayout = new GridLayout(2, false);
		fontLayout.marginWidth = 10;
		fontLayout.marginHeight = 0;
		fontLayout.marginTop = 10;
		fontLayout.marginBottom = 10;
		fontLayout.verticalSpacing = 2;
		fontArea.setLayout(fontLayout);
		
		Label label2 = new Label(fontArea, SWT.NONE);
		label2.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		label2.setText("Font:");
		SelectionListener editFontListener = new FontEditAdapter(this);
		// Mac gets a small push button and other platforms get a link; both fire the same
		// listener.
		if (SwtHackUtils.isMac) {
			Button editButton = new Button(fontArea, SWT.PUSH);
			editButton.setText("Edit Font\u2026");
			SwtHackUtils.setSmallSize(editButton);
			editButton.setFont(Fonts.smallFont());
			editButton.addSelectionListener(editFontListener);
		} else {
			Link editFont = new Link(fontArea, SWT.NONE);
			editFont.setText("<a>Edit Font</a>");
			editFont.addSelectionListener(editFontListener);
		}

		// Read-only summary of the current font, written by updateFontLabel.
		fontText = new Text(fontArea, SWT.MULTI | SWT.BORDER | SWT.LEFT);
		fontText.setEditable(false);
		GridData textLayout2 = new GridData(SWT.FILL, SWT.FILL, true, true);
		textLayout2.widthHint = 250;
		textLayout2.heightHint = 60;
		textLayout2.horizontalSpan = 2;
		fontText.setLayoutData(textLayout2);
		
		if (SwtHackUtils.isMac) {
			SwtUiUtils.setLightGrayBackground(fontText);
		}

		Label label3 = new Label(fontArea, SWT.LEFT);
			label3.setText("Note: This font is also used by other fields");
			GridData gridData = new GridData();
			gridData.horizontalSpan = 2;
			gridData.verticalIndent = 2;
			label3.setLayoutData(gridData);
			label3.setFont(Fonts.smallFont());

		// A tab's control must be a child of its folder, which is why both pages were created with
		// the folder as parent.
		tab1.setControl(columnsArea);
		tab2.setControl(fontArea);
		return base;
	}
	
	/**
	 * Seeds the chooser with the current font and colour; a null result means cancel and changes
	 * nothing, otherwise the font and chosen colour are applied together and the summary is
	 * refreshed.
	 */
	final void chooseFont() {
		FontDialog dialog = new FontDialog(getShell(), SWT.NONE);
		dialog.setText("Select Font");
		dialog.setFontList(new FontData[] {fontHolder.getFontData()});
		dialog.setRGB(fontHolder.getColor());
		FontData data = dialog.open();
		if (data != null) {
			fontHolder.setFontAndColor(data, dialog.getRGB());
			updateFontLabel();
		}
	}

	private Button createColumnCheckbox(Composite columnsPanel, String text, ReportLabel field) {
		Button button = new Button(columnsPanel, SWT.CHECK);
		button.setText(text);
		button.setSelection(true);
		button.setFont(Fonts.defaultFont());
		button.setData(field);
		// The box ends up ticked only when its column is already in selectedColumns.
		button.setSelection(selectedColumns.contains(field));
		columnButtons.add(button);
		return button;
	}
	
	@Override
	protected void okPressed() {
		// A fresh set collects only the ticked boxes, so unticked columns drop out; the
		// Description box cannot be unticked.
		selectedColumns = new HashSet();
		for (Iterator iter = columnButtons.iterator(); iter.hasNext();) {
			Button button = (Button) iter.next();
			if (button.getSelection()) {
				selectedColumns.add((ReportLabel) button.getData());
			}
		}
		super.okPressed();
	}

	public Set getSelectedColumns() {
		// Read-only view; callers cannot change the dialog's set through it.
		return Collections.unmodifiableSet(selectedColumns);
	}

	public ReportFont getReportFont() {
		// Built from the styler's state, which chooseFont updates.
		return fontHolder.toReportFont();
	}
	
	public Side getSelectedTableOption() {
		return (Side) alignmentProvider.getSelectedItem();
	}
}
