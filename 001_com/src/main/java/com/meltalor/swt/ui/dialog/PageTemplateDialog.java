/*
 * Hosts the page template editor. The window has a locked cool bar with a type combo, zoom and
 * command controls, a ReportCanvas showing a snapshot of the PageEditor, and OK and Cancel
 * buttons. The constructor builds the widgets through create(), then sends canvas interactions to
 * a TemplateActionHandler and clipboard changes to a ReportChangeListener, which reloads the
 * canvas through updateFromReport. OK saves the template without closing; closing with OK goes
 * through superOkPressed, which an OkPressedRunnable calls when it runs. Cancel and the window
 * close button both go through a save prompt when the template is recording.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.report.Rect;
import com.meltalor.report.paging.ReportInteractionListener;
import com.meltalor.report.paging.ZoomOutAction;
import com.meltalor.report.paging.ZoomInAction;
import com.meltalor.report.paging.ReportCanvas;
import com.meltalor.swt.Fonts;
import com.meltalor.swt.ui.ActionContext;
import com.meltalor.swt.ui.CommandAction;
import com.meltalor.swt.ui.LayoutPersistence;
import com.meltalor.swt.ui.ShellHolderContext;
import com.meltalor.swt.ui.SwtUiUtils;
import com.meltalor.allocation.PageEditor;
import com.meltalor.util.io.LineBreakConstants;

import java.util.Arrays;

import org.apache.commons.lang.Validate;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.CoolBar;
import org.eclipse.swt.widgets.CoolItem;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.eclipse.swt.widgets.ToolBar;

public class PageTemplateDialog extends Dialog{

	/**
	 * Created in createDialogArea; the constructor and updateFromReport use it only after
	 * create().
	 */
	private ReportCanvas zoomControl;

	final PageEditor template;

	private SelectionCombo typeSelector;

	/**
	 * Order matters here: create() builds typeSelector and zoomControl, which the later calls
	 * need.
	 */
	public PageTemplateDialog(Shell parentShell, PageEditor template) {
		super(parentShell);
		Validate.notNull(template);
		this.template = template;
		setShellStyle(getShellStyle() | SWT.MAX | SWT.RESIZE);
		create();
		// Sets an initial size of 780 by 600, passed through SwtUiUtils scaling. autoSaveShell
		// then ties the shell's layout to the LayoutWindow key.
		SwtUiUtils.setSizeScaled(getShell(), 780, 600);
		getShell().setImages(parentShell.getImages());
		getShell().setText("Page Template");
		LayoutPersistence.autoSaveShell(getShell(), "LayoutWindow");
		zoomControl.setInteractionListener(createTemplateActionHandler());
		// Every clipboard change reloads the canvas. The next line requires the template's context
		// to be a ShellHolderContext, or the cast throws.
		this.template.getClipboard().addListener(new ReportChangeListener(this));
		((ShellHolderContext)this.template.getContext()).setShell(getShell());
		applyButtonFonts();
		// On Mac the OK button reads "Save", since okPressed saves.
		if (SwtHackUtils.isMac){
			getButton(Dialog.OK).setText("Save");
		}
		// The first snapshot is loaded with no changed bounds.
		updateFromReport((Rect)null);
		SwtUiUtils.runInContext(template, new OkPressedRunnable(this));
	}

	private void applyButtonFonts() {
		Font font = Fonts.buttonFont();
		getButton(Dialog.CANCEL).setFont(font);
		getButton(Dialog.OK).setFont(font);
	}

	private ReportInteractionListener createTemplateActionHandler() {
		return new TemplateActionHandler(this);
	}

	/**
	 * Refreshes the type combo, reloads the canvas with a fresh snapshot and the changed bounds,
	 * and marks the shell as modified while the template is recording.
	 */
	void updateFromReport(Rect updatedBounds) {
		typeSelector.refresh();
		zoomControl.load(this.template.createSnapshot(), updatedBounds);
		getShell().setModified(this.template.isRecording());
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		// Lays out a single column with no margins or vertical gaps: the cool bar, a separator,
		// the canvas taking the remaining space, and another separator.
		Composite container = new Composite(parent, SWT.NONE);
		GridLayout gridLayout = new GridLayout();
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		gridLayout.verticalSpacing = 0;
		container.setLayout(gridLayout);
		container.setLayoutData(new GridData(GridData.FILL_BOTH));
		CoolBar coolBar= new CoolBar(container, SWT.HORIZONTAL);
		CoolItem item=new CoolItem(coolBar, SWT.NONE);
		// Locking the cool bar keeps its single item from being dragged.
		coolBar.setLocked(true);
		Composite typeComposite = new Composite(coolBar, SWT.NONE);
		GridLayout layout = new GridLayout(4, false);
		layout.horizontalSpacing = 10;
		typeComposite.setLayout(layout);
		final Label typeLabel = new Label(typeComposite, SWT.NONE);
		typeLabel.setText("Type:");
		GridData labelData = new GridData(SWT.CENTER, SWT.CENTER, false, false);
		// Moves the Type label 6 pixels up on Mac.
		if (SwtHackUtils.isMac) {
			labelData.verticalIndent = -6;
		}
		typeLabel.setLayoutData(labelData);
		// The combo is bound to the template's selection and is refreshed on every
		// updateFromReport.
		typeSelector = new SelectionCombo(typeComposite, template.selection);
		typeSelector.getCombo().setFont(Fonts.regularFont());
		ZoomInAction zoomInAction = new ZoomInAction();
		ZoomOutAction zoomOutAction = new ZoomOutAction();
		createToolBars(typeComposite, zoomInAction, zoomOutAction);
		// The cool item is sized from the composite's preferred size. Its minimum, preferred and
		// current sizes are set to the same value, so the item never shrinks below its contents.
		Point itemSize = typeComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		Point size = item.computeSize (itemSize.x, itemSize.y);
		item.setMinimumSize(size);
		item.setPreferredSize(size);
		item.setSize(size);
		item.setControl(typeComposite);
		coolBar.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		addSeparatorLabel(container);

		zoomControl = new ReportCanvas(container, SWT.NONE);
		zoomControl.setLayoutData(new GridData(GridData.FILL_BOTH));
		// Sets nine zoom factors from full size down to 0.097; index 4 selects 1/3 as the starting
		// zoom.
		zoomControl.setZoomLevels(new float[]{1, 0.7f, 0.5f, 0.4f, 1f/3, 0.25f, 0.2f, 0.167f, 0.097f});
		zoomControl.setZoomIndex(4);

		addSeparatorLabel(container);

		// The zoom actions were built with the toolbars, before zoomControl existed, so the
		// control is attached to them here.
		zoomInAction.attach(zoomControl);
		zoomOutAction.attach(zoomControl);
		// Runs after the shell exists, because create() makes the shell before the dialog area.
		populateTemplateItems();
		return container;
	}

	/**
	 * Mac gets a row of push buttons and other platforms get a JFace tool bar. Both offer zoom in,
	 * zoom out, insert, delete, reset, undo, redo and show-continued.
	 */
	private void createToolBars(Composite parent, ZoomInAction zoomInAction, ZoomOutAction zoomOutAction) {
		CommandAction insert = new CommandAction(this.template.getInsertCommand(), ActionContext.TOOLBAR);
		CommandAction delete = new CommandAction(this.template.getDeleteCommand(), ActionContext.TOOLBAR);
		CommandAction reset = new CommandAction(this.template.getResetCommand(), ActionContext.TOOLBAR);

		CommandAction undo = new CommandAction(this.template.getUndoCommand(), ActionContext.TOOLBAR);
		CommandAction redo = new CommandAction(this.template.getRedoCommand(), ActionContext.TOOLBAR);

		CommandAction showContinued = new CommandAction(this.template.getShowContinuedCommand(), ActionContext.TOOLBAR);

		if (SwtHackUtils.isMac) {
			Composite combined = new Composite(parent, SWT.NONE);
			final GridLayout gridLayout = new GridLayout(1, false);
			gridLayout.marginWidth = 0;
			gridLayout.horizontalSpacing = 10;
			gridLayout.marginHeight = 0;
			combined.setLayout(gridLayout);

			Composite composite = new Composite(combined, SWT.NONE);
			// The grid has eight columns with zero spacing, one per button created below, so all
			// eight sit on one row and the negative indents pull them closer together.
			GridLayout navLayout = new GridLayout(8, false);
			navLayout.horizontalSpacing = 0;
			composite.setLayout(navLayout);

			Button zoomInButton = new Button(composite, SWT.PUSH);
			Button zoomOutButton = new Button(composite, SWT.PUSH);

			SwtHackUtils.setSmallSize(zoomInButton);
			SwtHackUtils.setSmallSize(zoomOutButton);

			// A negative horizontal indent moves a button left towards the previous one, for
			// example -10 on zoomOutButton.
			zoomInButton.setLayoutData(createIndentedGridData(0, 55));
			zoomOutButton.setLayoutData(createIndentedGridData(-10, 65));

			zoomInButton.setFont(Fonts.buttonFont());
			zoomOutButton.setFont(Fonts.buttonFont());

			SwtUiUtils.bindButtonAction(zoomInButton, zoomInAction);
			SwtUiUtils.bindButtonAction(zoomOutButton, zoomOutAction);

			Button insertButton = new Button(composite, SWT.PUSH);
			Button deleteButton = new Button(composite, SWT.PUSH);
			Button resetButton = new Button(composite, SWT.PUSH);

			// The indents step down by 10 across the group (0, -10 and -20 for insert, delete and
			// reset), with width hints of 75, 85 and 95.
			insertButton.setLayoutData(createIndentedGridData(0, 75));
			deleteButton.setLayoutData(createIndentedGridData(-10, 85));
			resetButton.setLayoutData(createIndentedGridData(-20, 95));

			SwtUiUtils.bindButtonCommand(insertButton, insert);
			SwtUiUtils.bindButtonCommand(deleteButton, delete);
			SwtUiUtils.bindButtonCommand(resetButton, reset);

			insertButton.setFont(Fonts.regularFont());
			deleteButton.setFont(Fonts.regularFont());
			resetButton.setFont(Fonts.regularFont());

			Button undoButton = new Button(composite, SWT.PUSH);
			Button redoButton = new Button(composite, SWT.PUSH);

			undoButton.setFont(Fonts.regularFont());
			redoButton.setFont(Fonts.regularFont());

			SwtUiUtils.bindButtonCommand(undoButton, undo);
			SwtUiUtils.bindButtonCommand(redoButton, redo);

			undoButton.setLayoutData(createIndentedGridData(-10, 75));
			redoButton.setLayoutData(createIndentedGridData(-20, 85));

			Button showContinuedButton = new Button(composite, SWT.PUSH);
			SwtUiUtils.bindButtonCommand(showContinuedButton, showContinued);
			showContinuedButton.setLayoutData(createIndentedGridData(-10, 60));
		} else {
			ToolBar toolBar = new ToolBar(parent, SWT.HORIZONTAL | SWT.RIGHT);

			ToolBarManager toolBarManager = new ToolBarManager(toolBar);
			toolBarManager.add(zoomInAction);
			toolBarManager.add(zoomOutAction);
			toolBarManager.add(new Separator());
			toolBarManager.add(new Separator());

			// Insert, delete, reset and undo are added as text items from
			// SwtUiUtils.createTextItem; redo and show-continued are added as plain actions.
			toolBarManager.add(SwtUiUtils.createTextItem(insert));
			toolBarManager.add(SwtUiUtils.createTextItem(delete));
			toolBarManager.add(SwtUiUtils.createTextItem(reset));

			toolBarManager.add(new Separator());

			toolBarManager.add(SwtUiUtils.createTextItem(undo));
			toolBarManager.add(redo);

			toolBarManager.add(new Separator());

			toolBarManager.add(showContinued);

			// update(true) creates the SWT tool items for the contributions added above.
			toolBarManager.update(true);
			toolBar.setFont(Fonts.regularFont());
		}
	}

	/**
	 * Returns data that is left-aligned, vertically centered and takes no extra space. For
	 * example, (-20, 95) starts the control 20 pixels left of its cell with a 95-pixel width hint.
	 */
	private GridData createIndentedGridData(int indent, int hintWidth) {
		GridData result = new GridData(SWT.BEGINNING, SWT.CENTER, false, false);
		result.horizontalIndent = indent;
		result.widthHint = hintWidth;
		return result;
	}

	/**
	 * Passes the undo, redo and delete commands for this shell to SwtUiUtils.showActionsWindow.
	 */
	private void populateTemplateItems() {
		SwtUiUtils.showActionsWindow(getShell(), Arrays.asList(
				this.template.getUndoCommand(),
				this.template.getRedoCommand(),
				this.template.getDeleteCommand()));

	}

	private void addSeparatorLabel(Composite container) {
		Label separator = new Label(container, SWT.SEPARATOR | SWT.HORIZONTAL);
		separator.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	}

	/**
	 * Saves but does not close, because super.okPressed is not called here.
	 */
	@Override
	protected void okPressed() {
		this.template.save();
	}

	// Closes the dialog with OK through the inherited behaviour, without saving again
	void superOkPressed() {
		super.okPressed();
	}

	@Override
	protected void cancelPressed() {
		// Cancel goes through the same save prompt as the window's close button.
		confirmClose();
	}

	/**
	 * With no recorded changes, the dialog closes with CANCEL at once. Otherwise the user is asked
	 * Yes, No or Cancel. Cancel keeps the dialog open, Yes saves and returns without closing here,
	 * and No closes with CANCEL without saving.
	 */
	private void confirmClose() {
		if (this.template.isRecording()) {
			int result = SwtUiUtils.showMessageBox(getShell(),
					"Save Changes",
					"The layout includes changes which have not been saved." + LineBreakConstants.SYSTEM_LINE_BREAK +
					"Save these changes now?",
					SWT.CANCEL | SWT.ICON_QUESTION | SWT.YES | SWT.NO);
			if (result == SWT.CANCEL) {
				return;
			} else if (result == SWT.YES) {
				this.template.save();
				return;
			}
		}
		setReturnCode(CANCEL);
		close();
	}

	/**
	 * Replaces the inherited close handling, so the shell stays open unless confirmClose closes
	 * it.
	 */
	protected void handleShellCloseEvent() {
		confirmClose();
	}

}
