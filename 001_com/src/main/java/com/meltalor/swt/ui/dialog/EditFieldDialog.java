/*
 * Edits one report cell in a resizable modal dialog. It has a multi-line text field for the cell
 * text and an Options drop-down whose entries change font, color, size, alignment and font group,
 * or insert and configure variables. The constructor reads the cell, builds the widgets through
 * create(), and then wraps the text field in a TextStyler, which holds the working font, color and
 * alignment. Menu actions receive this dialog and can reach its package-private members. After OK
 * the caller reads the text, font, alignments, field map and group to update the cell.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.business.documents.DocumentField;
import com.meltalor.business.documents.FontId;
import com.meltalor.report.HorizontalAlign;
import com.meltalor.report.ReportFont;
import com.meltalor.report.ReportCell;
import com.meltalor.report.VerticalAlignment;
import com.meltalor.swt.Fonts;
import com.meltalor.swt.ui.DropDownAction;
import com.meltalor.swt.ui.SwtUiUtils;
import com.meltalor.ui.DialogContext;
import com.meltalor.ui.IconFile;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang.Validate;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FontDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;

public class EditFieldDialog extends Dialog {

	Text textField;
	/**
	 * Created at the end of the constructor, after create(), so it is still null while
	 * createDialogArea and the menu builders run.
	 */
	TextStyler fontHelper;
	/**
	 * Assigned only in okPressed, so getText returns null when the dialog is cancelled or closed
	 * any other way.
	 */
	private String text;
	private final List variables;
	/**
	 * Created by createVariableMenu and attached to the text field in createTextField.
	 */
	private ModifyListener modifyListener;
	final Map fieldMap;
	/**
	 * True when the cell text contains the bracketed business name or business details label. It
	 * adds the details link row and sets a 10-pixel bottom margin instead of 5.
	 */
	private boolean hasBusinessName;
	/**
	 * Map from FontId to ReportFont. It resolves the cell's starting font and supplies the font
	 * when setGroup picks a group.
	 */
	private Map fontMap;
	/**
	 * The cell's font group; null is the value that setGroup treats as no group.
	 */
	FontId group;
	final DialogContext context;

	protected EditFieldDialog(Shell parentShell, ReportCell cell, Map fontMap, List variables, Map fieldMap, DialogContext context) {
		super(parentShell);
		// Every field that createDialogArea reads (hasBusinessName, variables, fieldMap) must be
		// set before create(), which builds the widgets.
		Validate.notNull(variables);
		Validate.notNull(fieldMap);
		Validate.notNull(context);
		Validate.notNull(fieldMap);
		this.context = context;
		this.fontMap = fontMap;
		group = (FontId)cell.getFontGroup();
		ReportFont fontToUse = cell.resolveFont(fontMap);
		this.variables = variables;
		this.fieldMap = fieldMap;
		String text = cell.getText();
		this.hasBusinessName = text.contains(DocumentField.BUSINESS_NAME.bracketedLabel()) ||
			text.contains(DocumentField.BUSINESS_DETAILS.bracketedLabel());
		// The resize style is added before create(), because the style applies when the shell is
		// made.
		setShellStyle(getShellStyle() | SWT.RESIZE);
		create();
		getShell().setImages(parentShell.getImages());
		getShell().pack();
		getShell().setText("Edit Field");
		// Setting the text fires the text field's modify listener, so the placeholder menu updater
		// sees the initial text.
		this.textField.setText(text);
		this.textField.forceFocus();
		// Puts the caret after the last character; for example, at 12 for a 12-character text.
		this.textField.setSelection(this.textField.getText().length());
		applyButtonFonts();
		// Built last because it needs the existing text field and the cell's resolved font and
		// alignments.
		this.fontHelper = new TextStyler(this.textField, fontToUse,
				cell.getHorizontalAlignment(), cell.getVerticalAlignment());
	}

	/**
	 * The buttons exist only after create(), so this runs after it.
	 */
	private void applyButtonFonts() {
		Font font = Fonts.buttonFont();
		getButton(Dialog.CANCEL).setFont(font);
		getButton(Dialog.OK).setFont(font);
	}

	@Override
	protected void okPressed() {
		// The text is read before super.okPressed closes the dialog, because the Text widget is
		// disposed with the shell.
		this.text = this.textField.getText();
		super.okPressed();
	}

	public String getText() {
		return this.text;
	}

	public ReportFont getFont() {
		return this.fontHelper.toReportFont();
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite container = (Composite) super.createDialogArea(parent);
		GridLayout layout = new GridLayout(2, false);
		layout.marginHeight = 0;
		layout.marginWidth = 15;
		layout.horizontalSpacing = 5;
		layout.marginBottom = hasBusinessName ? 10 : 5;
		layout.marginTop = 10;
		container.setLayout(layout);
		Label label = new Label(container, SWT.NONE);
		label.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		label.setText("Text:");
		label.setFont(Fonts.regularFont());
		ToolBarManager toolBarManager = new ToolBarManager(SWT.FLAT | SWT.RIGHT | SWT.HORIZONTAL);
		DropDownAction action = new DropDownAction();
		action.setText("&Options");
		action.setImageDescriptor(SwtUiUtils.iconDescriptor(SwtHackUtils.isMac ? IconFile.MAC_OPTIONS : IconFile.OPTIONS));
		MenuManager dropdownMenu = new MenuManager();
		dropdownMenu.add(createFontAction());
		dropdownMenu.add(createColorAction());
		dropdownMenu.add(createSizeMenu());
		dropdownMenu.add(createAlignmentMenu());
		dropdownMenu.add(createGroupMenu());
		dropdownMenu.add(new Separator());
		dropdownMenu.add(createInsertVariableMenu());
		// This builder must stay ahead of createTextField below, because it creates the modify
		// listener that the text field receives.
		dropdownMenu.add(createVariableMenu());
		action.setMenuManager(dropdownMenu);
		toolBarManager.add(SwtUiUtils.createTextItem(action));
		ToolBar toolBar = toolBarManager.createControl(container);
		toolBar.setFont(Fonts.regularFont());
		createTextField(container, SWT.LEFT);
		if (this.hasBusinessName){
			Composite composite = new Composite(container, SWT.NONE);
			GridLayout gridLayout = new GridLayout(2, false);
			gridLayout.marginWidth = 0;
			gridLayout.marginHeight = 0;
			composite.setLayout(gridLayout);
			GridData layoutData = new GridData(GridData.FILL_HORIZONTAL);
			layoutData.horizontalSpan = 2;
			composite.setLayoutData(layoutData);
			// The icon image comes from the display's JFace resource manager;
			// createImageWithDefault falls back to a default image if the icon cannot be loaded.
			ResourceManager resources = JFaceResources.getResources(parent.getDisplay());
			ImageDescriptor icon = SwtUiUtils.iconDescriptor(IconFile.INFORMATION);
			Label iconLabel = new Label(composite, SWT.NONE);
			iconLabel.setImage(resources.createImageWithDefault(icon));
			Link openDetails = new Link(composite, SWT.NONE);
			openDetails.setText("<a>Click here to edit business name and details</a>");
			// The listener reuses this dialog's context to open the business info dialog.
			openDetails.addSelectionListener(new BusinessDetailsLinkListener(this, openDetails));
			openDetails.setFont(Fonts.linkFont());
		}
		return container;
	}

	/**
	 * Adds one GroupAction per FontId, then a separator and a final entry built with null.
	 */
	private IContributionItem createGroupMenu() {
		DropDownAction group = new DropDownAction();
		group.setText("Group");
		MenuManager dropdownMenu =new MenuManager();
		group.setMenuManager(dropdownMenu);
		for (final FontId variable : FontId.copyValues()) {
			dropdownMenu.add(new GroupAction(this, variable));
		}
		dropdownMenu.add(new Separator());
		dropdownMenu.add(new GroupAction(this, null));
		return new ActionContributionItem(group);
	}

	/**
	 * Returns at once when the group is unchanged. A non-null group replaces the styler's font
	 * with fontMap's entry for that group. Null only clears the group and keeps the current font.
	 * For example, picking the current group again leaves any manual font edits in place.
	 */
	void setGroup(FontId newGroup) {
		if (newGroup == this.group) return;
		this.group = newGroup;
		if (newGroup != null){
			this.fontHelper.setReportFont((ReportFont)this.fontMap.get(newGroup));
		}
	}

	/**
	 * Adds one InsertVariableAction per supported variable type. The PlaceholderMenuUpdater
	 * receives this menu and its drop-down so that it can respond to text edits.
	 */
	private IContributionItem createVariableMenu() {
		DropDownAction variables = new DropDownAction();
		variables.setText("Configure Variable");
		MenuManager dropdownMenu = new MenuManager();
		variables.setMenuManager(dropdownMenu);
		for (final DocumentField variable : (List<DocumentField>) VariableConfigDialog.supportedVariableTypes) {
			dropdownMenu.add(new ActionContributionItem(
					new InsertVariableAction(this, variable)));
		}
		this.modifyListener = new PlaceholderMenuUpdater(this, dropdownMenu, variables);
		return new ActionContributionItem(variables);
	}

	/**
	 * Each entry's bracketed label is passed to InsertTextAction twice. The variables list must
	 * hold only DocumentField values, or the cast throws.
	 */
	private IAction createInsertVariableMenu() {
		DropDownAction variables = new DropDownAction();
		variables.setText("Insert Variable");
		MenuManager dropdownMenu = new MenuManager();
		for (Object variable : this.variables){
			String variableText = ((DocumentField)variable).bracketedLabel();
			dropdownMenu.add(new InsertTextAction(this, variableText, variableText));
		}
		variables.setMenuManager(dropdownMenu);
		return variables;
	}

	/**
	 * Adds one radio entry per pair of vertical and horizontal alignments, grouped by vertical
	 * alignment, with a separator after each group.
	 */
	private IAction createAlignmentMenu() {
		DropDownAction dropDown = new DropDownAction();
		dropDown.setText("Alignment");
		MenuManager dropdownMenu = new MenuManager();
		for (VerticalAlignment vertical : VerticalAlignment.copyValues()) {
			for (HorizontalAlign horizontal : HorizontalAlign.copyValues()) {
				Action alignment = createAlignmentAction(vertical, horizontal);
				dropdownMenu.add(alignment);
			}
			dropdownMenu.add(new Separator());
		}
		dropDown.setMenuManager(dropdownMenu);
		return dropDown;
	}

	/**
	 * A center vertical alignment drops its prefix: TOP with LEFT gives "Top-Left", and CENTER
	 * with RIGHT gives "Right".
	 */
	Action createAlignmentAction(
			VerticalAlignment vertical,
			HorizontalAlign horizontal) {
		String text = horizontalAlignmentName(horizontal);
		if (vertical != VerticalAlignment.CENTER){
			text = verticalAlignmentName(vertical) + "-" + text;
		}
		return new AlignmentAction(this, text, IAction.AS_RADIO_BUTTON, horizontal, vertical);
	}

	private String verticalAlignmentName(VerticalAlignment alignment) {
		// Any constant beyond these three reaches the default case and throws a RuntimeException;
		// the horizontal switch below works the same way.
		switch (alignment) {
		case TOP: return "Top";
		case CENTER: return "Center";
		case BOTTOM: return "Bottom";
		default: throw new RuntimeException();
		}
	}

	private String horizontalAlignmentName(HorizontalAlign alignment) {
		switch (alignment) {
		case LEFT: return "Left";
		case CENTER: return "Center";
		case RIGHT: return "Right";
		default: throw new RuntimeException();
		}
	}

	/**
	 * The field spans both grid columns and grows with the dialog. The 250 by 60 hints set its
	 * size when the shell is packed. The bits argument adds an alignment style, and
	 * createDialogArea passes SWT.LEFT.
	 */
	private void createTextField(Composite container, int bits) {
		this.textField = new Text(container, SWT.BORDER | SWT.MULTI | SWT.WRAP | bits | SWT.V_SCROLL);
		GridData gridData = new GridData(GridData.FILL_BOTH);
		gridData.widthHint=250;
		gridData.heightHint=60;
		gridData.horizontalSpan = 2;
		this.textField.setLayoutData(gridData);
		this.textField.addModifyListener(this.modifyListener);
	}

	private Action createColorAction() {
		return new ColorChooserAction(this, "Color...");
	}

	private Action createFontAction() {
		return new ResetAction(this, "Font...");
	}

	/**
	 * Adds thirteen fixed radio sizes from 8 to 48 points, then a separator and an "Other..."
	 * entry. For example, the entry labelled 14 carries the size 14.
	 */
	private IAction createSizeMenu() {
		DropDownAction dropDown = new DropDownAction();
		dropDown.setText("Size");
		MenuManager dropdownMenu = new MenuManager();
		int[] fontSizes = new int[]{8, 9, 10, 11, 12, 14, 16, 18, 20, 22, 26, 36, 48};
		for (int i = 0; i < fontSizes.length; i++) {
			int size = fontSizes[i];
			FontSizeAction action = new FontSizeAction(this, Integer.toString(size), IAction.AS_RADIO_BUTTON, size);
			dropdownMenu.add(action);
		}
		dropdownMenu.add(new Separator());
		dropdownMenu.add(new ResetTableAction(this, "Other..."));
		dropDown.setMenuManager(dropdownMenu);
		return dropDown;
	}

	/**
	 * Opens the system font dialog preset with the styler's current font and color.
	 * FontDialog.open returns null on cancel, and then nothing changes. Otherwise the chosen font
	 * and the dialog's color are applied together.
	 */
	final void chooseFont() {
		FontDialog fontDialog = new FontDialog(getShell(), SWT.NONE);
		fontDialog.setText("Select Font");
		fontDialog.setFontList(new FontData[]{this.fontHelper.getFontData()});
		fontDialog.setRGB(this.fontHelper.getColor());
		FontData font = fontDialog.open();
		if (font != null){
			this.fontHelper.setFontAndColor(font, fontDialog.getRGB());
		}
	}

	public HorizontalAlign getHorizontalAlignment() {
		return this.fontHelper.getHorizontalAlignment();
	}

	public VerticalAlignment getVerticalAlignment() {
		return this.fontHelper.getVerticalAlignment();
	}

	public Map getFieldMap() {
		return this.fieldMap;
	}

	/**
	 * Returns the group last set through setGroup, or the cell's original group if none was
	 * chosen.
	 */
	public FontId getGroup() {
		return this.group;
	}
}
