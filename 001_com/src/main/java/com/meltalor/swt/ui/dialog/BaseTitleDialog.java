/*
 * Extends the JFace title-area dialog with a fixed layout: subclasses supply the main control
 * through createMainArea, and it is stretched to fill the space below the title. The button bar
 * becomes a two-column grid. Its left cell is an options bar that grows by one column for each
 * button added through addMenuButton, addMoreOptionsButton or addActionButtons. Its right cell
 * holds the standard OK and Cancel row. Pressing OK first moves focus to the OK button, then calls
 * saveAndClose only if isValid returns true. Pixel sizes are scaled against the DPI captured when
 * the dialog is constructed.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.h.actions.BaseAction;
import com.meltalor.swt.ui.CommandAction;
import com.meltalor.swt.ui.SwtUiUtils;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Title-area dialog of the editing windows: the main area below the title, a bar of option buttons
 * and menus at the bottom left, OK and Cancel at the bottom right. OK saves through saveAndClose,
 * and only while isValid holds.
 */
public abstract class BaseTitleDialog extends TitleAreaDialog {
	/** The display's DPI, which the scale methods size against. */
	protected final Point dpi;

	public BaseTitleDialog(Shell parentShell) {
		super(parentShell);
		// With no parent shell the default display's DPI is used, so scaling still works for a
		// dialog opened without an owner window.
		dpi = (parentShell != null ? parentShell.getDisplay() : Display.getDefault()).getDPI();
	}

	protected abstract Control createMainArea(Composite parent);

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		Control main = createMainArea(area);
		// Fill and grab in both directions, so the subclass's control takes any extra space when
		// the dialog is resized.
		main.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		return area;
	}

	@Override
	protected Control createButtonBar(Composite parent) {
		Composite bar = new Composite(parent, SWT.NONE);
		// Two columns hold the options bar on the left and the JFace OK/Cancel composite on the
		// right; zero margins leave the spacing to those inner composites.
		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		bar.setLayout(layout);
		bar.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		// Created before super.createButtonBar, so the options bar takes the first, left-hand
		// column.
		createOptionsBar(bar);
		super.createButtonBar(bar);
		return bar;
	}

	/** The left part of the button bar, where subclasses add their buttons and menus. */
	protected Composite createOptionsBar(Composite parent) {
		Composite optionsBar = new Composite(parent, SWT.NONE);
		// Starts with zero columns; createOptionButton adds one per button, so every button stays
		// on a single row.
		GridLayout layout = new GridLayout(0, false);
		layout.marginHeight = 0;
		optionsBar.setLayout(layout);
		// Grabbing horizontal space pushes the OK/Cancel block to the right edge.
		optionsBar.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, true, false));
		return optionsBar;
	}

	/** Fills the Options or More menu; the base dialog adds nothing. */
	protected void configureMenu(MenuManager menuManager) {
	}

	protected Button addMenuButton(Composite optionsBar, MenuManager menuManager, String label) {
		Button button = createOptionButton(optionsBar);
		// The label gets a trailing down-pointing triangle to mark a button that opens a menu, so
		// "More" is shown as "More" followed by the triangle.
		button.setText(label + " \u25be");
		// The menu is created on the button itself, and MenuButtonListener drops it below the
		// button on each press.
		button.addSelectionListener(new MenuButtonListener(button, menuManager.createContextMenu(button)));
		return button;
	}

	protected Button addMoreOptionsButton(Composite optionsBar, MenuManager menuManager) {
		return addMenuButton(optionsBar, menuManager, "More");
	}

	/**
	 * Each action becomes one push button bound through a CommandAction wrapper; with an empty
	 * array nothing is added.
	 */
	protected void addActionButtons(Composite optionsBar, BaseAction... actions) {
		for (int i = 0; i < actions.length; i++) {
			SwtUiUtils.bindButtonAction(createOptionButton(optionsBar), new CommandAction(actions[i]));
		}
	}

	private Button createOptionButton(Composite optionsBar) {
		((GridLayout) optionsBar.getLayout()).numColumns++;
		return new Button(optionsBar, SWT.PUSH);
	}

	/** Whether the values entered may be saved; OK does nothing while this is false. */
	protected boolean isValid() {
		return true;
	}

	@Override
	protected void okPressed() {
		// Fields take their text when they lose the focus, which Enter pressed in one leaves there.
		getButton(IDialogConstants.OK_ID).setFocus();
		// When isValid is false the dialog stays open and nothing is saved.
		if (isValid()) {
			saveAndClose();
		}
	}

	/**
	 * An override that stores values should finish by calling this, which lets JFace close the
	 * dialog with the OK return code.
	 */
	protected void saveAndClose() {
		super.okPressed();
	}

	/**
	 * Scales through SwtUiUtils.scaleX and scaleY with the captured dpi; createLabelWidth and
	 * createLabelHeight return exactly the same results.
	 */
	protected int scaleHorizontal(int width) {
		return SwtUiUtils.scaleX(dpi, width);
	}

	protected int scaleVertical(int height) {
		return SwtUiUtils.scaleY(dpi, height);
	}

	protected int createLabelWidth(int width) {
		return scaleHorizontal(width);
	}

	protected int createLabelHeight(int height) {
		return scaleVertical(height);
	}
}
