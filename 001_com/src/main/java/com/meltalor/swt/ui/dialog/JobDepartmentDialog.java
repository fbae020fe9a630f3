/*
 * Shows a dialog listing jobs or departments from a JobPickerPresenter, with toolbar and link
 * actions on the presenter to create, delete or rename entries. The constructor builds the whole
 * shell at once, then subscribes to the presenter's change notifier so that every state change
 * refreshes the table. In picker mode no sheet style is added and OK fires the selection without
 * closing; otherwise the dialog is a sheet and OK closes it before firing. Any close disposes the
 * presenter.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.swt.Fonts;
import com.meltalor.swt.ui.SwtUiUtils;
import com.meltalor.ui.IconFile;
import com.meltalor.allocation.JobPickerPresenter;

import org.apache.commons.lang.Validate;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.ToolBar;

/**
 * Dialog for selecting a job or department
 */
public class JobDepartmentDialog extends Dialog {

	final JobPickerPresenter presenter;
	private ItemListTable table;
	/**
	 * Read by scaleWidth and scaleHeight; it stays null until createDialogArea runs during
	 * create(), so those helpers are only used after that point.
	 */
	protected Point dpi;

	public JobDepartmentDialog(Shell parentShell, JobPickerPresenter presenter) {
		super(parentShell);
		this.presenter = presenter;
		// Throws before presenter is read below.
		Validate.notNull(presenter);
		
		// Picker mode adds no extra style bit; otherwise SWT.SHEET asks for a sheet attached to
		// the parent where the platform supports it.
		int modal;
		if (presenter.pickerMode) {
			modal = SWT.NONE;
		} else {
			modal = SWT.SHEET;
		}
		setShellStyle(getShellStyle() | SWT.RESIZE | modal);
		// create() builds the shell, the dialog area and the button bar, so table, dpi and the OK
		// and Cancel buttons all exist before the sizing, button setup and focus below.
		create();
		// Base size 362 by 320 is scaled by the DPI captured in createDialogArea.
		int width = scaleWidth(362);
		int height = scaleHeight(320);
		
		getShell().setSize(width, height);
		getShell().setImages(parentShell.getImages());
		getShell().setText(getDialogTitle());
		configureButtons();
		// Focus starts on the list rather than on a button.
		table.getTable().forceFocus();
		// From here on each presenter state change calls refreshTable through
		// StateChangeListener2; the call below fills the table once now.
		presenter.getChangeNotifier().addListener(new StateChangeListener2(this));
		refreshTable();
	}

	/**
	 * Reloads the rows, then scrolls so the selected row, if there is one, is visible.
	 */
	final void refreshTable() {
		table.refresh();
		table.getTable().showSelection();
	}

	private void configureButtons() {
		Font font = Fonts.getButtonFont();
		getButton(CANCEL).setFont(font);
		getButton(OK).setFont(font);
		// On macOS in picker mode OK is relabelled Save, matching okPressed, which in picker mode
		// does not close the dialog.
		if (SwtHackUtils.isMac && presenter.pickerMode) {
			getButton(OK).setText("Save");
		}
	}

	/**
	 * Scales a base width by the stored DPI; see dpi for the call-order rule.
	 */
	protected int scaleWidth(int width) {
		return SwtUiUtils.scaleX(dpi, width);
	}
	
	protected int scaleHeight(int height) {
		return SwtUiUtils.scaleY(dpi, height);
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {
		
		// DPI is captured first because scaleWidth is needed for the link width further down.
		dpi = parent.getDisplay().getDPI();
		
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		// Two columns: the icon on the left spans several rows, and title, link, table and toolbar
		// stack in the right-hand column.
		GridLayout layout = new GridLayout(2, false);
		layout.marginTop = 15;
		layout.marginBottom = 0;
		layout.marginLeft = 20;
		layout.marginRight = 20;
		layout.marginWidth = 0;
		layout.verticalSpacing = 0;
		layout.horizontalSpacing = 15;
		composite.setLayout(layout);

		Label imageLabel = new Label(composite, SWT.NONE);
		Image icon = JFaceResources.getResources(getShell().getDisplay())
				.createImageWithDefault(SwtUiUtils.iconDescriptor(IconFile.CONTACT_CARD_64));
		imageLabel.setImage(icon);
		GridData gd = new GridData();
		gd.verticalAlignment = SWT.TOP;
		// The span matches the right-hand rows: title, link, table and toolbar, plus the separator
		// added only on macOS, giving 5 there and 4 elsewhere.
		gd.verticalSpan = SwtHackUtils.isMac ? 5 : 4;
		imageLabel.setLayoutData(gd);
		
		Label label = new Label(composite, SWT.LEFT);
		label.setText(getDialogTitle());
		label.setFont(Fonts.getTitleFont());
		
		Link link = SwtHackUtils.createLinkWithNoFocus(composite);
		link.setFont(Fonts.getTextFont());
		String jobText = presenter.pickerMode 
				? "Select the default job or department to use in new transactions." 
				: "Select the job or department associated with this transaction.";
		link.setText(jobText + " <a>Click here</a> to create a new job or department.");
		// Measures the link wrapped at a DPI-scaled width of 240 and uses the resulting x as the
		// width hint, so the text wraps at about that width.
		Point size = link.computeSize(scaleWidth(240), SWT.DEFAULT, true);
		gd = new GridData();
		gd.widthHint = size.x;
		gd.verticalIndent = 10;
		link.setLayoutData(gd);
		link.addSelectionListener(new CreateJobLinkListener(this));
		
		table = new JobDepartmentTable(this, composite, presenter.getJobList());
		// Off macOS a single column is created and kept at the table's full width by
		// ColumnResizeListener; on macOS no column is added here.
		if (!SwtHackUtils.isMac) {
            Table t = table.getTable();
            TableColumn column = new TableColumn(t, SWT.LEFT);
            table.getTable().addListener(SWT.Resize, new ColumnResizeListener(this, column, t));
        }
		gd = new GridData(GridData.FILL_BOTH);
		gd.verticalIndent = 10;
		table.getTable().setLayoutData(gd);
		table.getTable().setFont(Fonts.getTableFont());

		ToolBar toolbar = SwtHackUtils.createGradientToolbar(composite);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		toolbar.setLayoutData(gd);
		toolbar.setFont(Fonts.getTextFont());
		SwtHackUtils.setPanelToolbarTheme(toolbar, true);
		SwtUiUtils.addGradientToolItem(toolbar, presenter.newJobAction);
		SwtUiUtils.addGradientToolItem(toolbar, presenter.deleteJobAction);
		SwtUiUtils.addGradientToolItem(toolbar, presenter.renameJobAction);
		
		if (SwtHackUtils.isMac) {
			new Label(composite, SWT.SEPARATOR | SWT.HORIZONTAL).setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		} else {
			// gd still belongs to the toolbar at this point, so off macOS the toolbar gets a
			// 7-pixel top indent in place of the separator.
			gd.verticalIndent = 7;
		}
		
		return composite;
	}

	private String getDialogTitle() {
		// Picker mode gives "Default Job or Department"; otherwise the title is "Job or
		// Department".
		return (presenter.pickerMode ? "Default " : "") + "Job or Department";
	}
	
	@Override
	protected void okPressed() {
		// Outside picker mode super.okPressed sets the OK return code and closes the dialog before
		// the selection is fired; in picker mode the dialog stays open and only fires.
		if (!presenter.pickerMode) {
			super.okPressed();
		}
		presenter.fireSelectionChanged();
	}

	@Override
	public boolean close() {
		// Runs on every close path, including Cancel and the window's close button, before the
		// shell goes away.
		presenter.dispose();
		return super.close();
	}

}
