/*
 * Full-size print preview window: a locked cool bar holding Print, Options and Close buttons plus
 * page and zoom controls sits above a separator and a paged report view. The constructor builds
 * the widgets, sizes and persists the shell, and schedules the first render. It then re-renders
 * whenever the settings model reports a change. Rendering runs synchronously under a busy cursor
 * through PreviewRenderer. The standard button bar is suppressed, and closing by any route
 * disposes the model.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.CoolBar;
import org.eclipse.swt.widgets.CoolItem;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.eclipse.swt.widgets.ToolBar;

import com.meltalor.report.paging.FirstPageAction;
import com.meltalor.report.paging.LastPageAction;
import com.meltalor.report.paging.NextPageAction;
import com.meltalor.report.paging.PageSelectorItem;
import com.meltalor.report.paging.PagedReportView;
import com.meltalor.report.paging.PreviousPageAction;
import com.meltalor.report.paging.ZoomInAction;
import com.meltalor.report.paging.ZoomOutAction;
import com.meltalor.swt.Fonts;
import com.meltalor.swt.ui.LayoutPersistence;
import com.meltalor.swt.ui.SwtUiUtils;
import com.meltalor.allocation.PrintSettingsModel;

public class PrintPreviewDialog extends Dialog
{
	/**
	 * Supplies the enabled and changed flags that decide which buttons appear, renders the report,
	 * and is disposed on close.
	 */
	final PrintSettingsModel presenter;
	/**
	 * Package-visible so PreviewRenderer can hand it the rendered pages.
	 */
	PagedReportView printPreview;

	public PrintPreviewDialog(Shell parentShell, PrintSettingsModel presenter)
	{
		super(parentShell);
		this.presenter = presenter;
		// MAX adds a maximise control so the preview can fill the screen.
		setShellStyle(getShellStyle() | SWT.RESIZE | SWT.MAX);
		create();
		// A default size of 940 by 700 goes through setSizeScaled; the persistence key is fixed,
		// so every preview window shares one saved layout.
		SwtUiUtils.setSizeScaled(getShell(), 940, 700);
		getShell().setImages(parentShell.getImages());
		getShell().setText("Preview");
		LayoutPersistence.autoSaveShell(getShell(), "PrintPreviewWindow");

		// The first render is scheduled through runAsync instead of running inline in the
		// constructor.
		SwtUiUtils.runAsync(getShell(), new PreviewRefreshTask2(this));
		presenter.getChangeListeners().addListener(new PreviewStateListener(this));
	}

	/**
	 * Renders on the UI thread, which stays blocked under a busy cursor until the new pages are
	 * set.
	 */
	final void refreshPreview()
	{
		final Display display = getShell().getDisplay();
		BusyIndicator.showWhile(display, new PreviewRenderer(this, display));
	}

	@Override
	protected Control createDialogArea(Composite parent)
	{
		// A fresh composite is used instead of super.createDialogArea, so there are no margins
		// around the toolbar or the preview.
		Composite dialogArea = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.verticalSpacing = 0;
		dialogArea.setLayout(layout);
		dialogArea.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		// create tool bar
		CoolBar coolBar = new CoolBar(dialogArea, SWT.HORIZONTAL);
		final CoolItem coolItem = new CoolItem(coolBar, SWT.NONE);
		// Locking stops the user from dragging the single cool item.
		coolBar.setLocked(true);
		
		Composite toolComposite = new Composite(coolBar, SWT.NONE);
		// The column count must equal the number of controls in toolComposite so they sit in one
		// row. Close and the toolbar are always there; Print, Options and the Mac zoom composite
		// each add one. An enabled, unchanged model on a non-Mac platform gives 3 columns.
		int count = 2;
		if (presenter.enabled)
		{
			count++;
		}
		if (presenter.isChanged())
		{
			count++;
		}
		if (SwtHackUtils.isMac)
		{
			count++;
		}
		GridLayout l = new GridLayout(count, false);
		l.horizontalSpacing = 10;
		toolComposite.setLayout(l);

		if (presenter.enabled)
		{
			Button printButton = new Button(toolComposite, SWT.PUSH);
			printButton.setText("  Print  ");
			printButton.addSelectionListener(new PrintSelectionListener(this));
		}
		
		if (presenter.isChanged())
		{
			Button optionsButton = new Button(toolComposite, SWT.PUSH);
			optionsButton.setText("Options");
			optionsButton.addSelectionListener(new OptionsSelectionListener(this));
		}

		Button closeButton = new Button(toolComposite, SWT.PUSH);
		closeButton.setText("  Close  ");
		closeButton.addSelectionListener(new CloseSelectionListener(this));
		// The actions are created once, placed into controls per platform below, and all attached
		// to the canvas after it exists.
		FirstPageAction first = new FirstPageAction();
		PreviousPageAction prev = new PreviousPageAction();
		PageSelectorItem pageSelector = new PageSelectorItem();
		NextPageAction next = new NextPageAction();
		LastPageAction last = new LastPageAction();
		ZoomOutAction zoomOut = new ZoomOutAction();
		ZoomInAction zoomIn = new ZoomInAction();

		// On the Mac the zoom actions become small buttons in a nested
		// composite and only the middle item goes in a toolbar.
		if (SwtHackUtils.isMac)
		{
			// Only the zoom buttons and page selector get controls here. The page actions are still
			// attached to the canvas below.
			Composite zoomComposite = new Composite(toolComposite, SWT.NONE);
			// Zero spacing keeps the two zoom buttons touching.
			GridLayout zoomLayout = new GridLayout(2, false);
			zoomLayout.horizontalSpacing = 0;
			zoomComposite.setLayout(zoomLayout);
			
			Button out = new Button(zoomComposite, SWT.PUSH);
			Button in = new Button(zoomComposite, SWT.PUSH);
			SwtHackUtils.setSmallSize(out);
			SwtHackUtils.setSmallSize(in);
			out.setFont(Fonts.dialogFont());
			in.setFont(Fonts.dialogFont());
			// The small buttons trigger the same zoom actions the shared toolbar uses on other
			// platforms.
			SwtUiUtils.bindButtonAction(out, zoomOut);
			SwtUiUtils.bindButtonAction(in, zoomIn);
			
			ToolBar toolBar = new ToolBar(toolComposite, SWT.HORIZONTAL);
			ToolBarManager toolBarManager = new ToolBarManager(toolBar);
			toolBarManager.add(pageSelector);
			
			toolBarManager.update(true);
			toolBar.setFont(Fonts.dialogFont());
		}
		// Elsewhere all the page and zoom actions share one toolbar.
		else
		{
			ToolBar toolBar = new ToolBar(toolComposite, SWT.HORIZONTAL);
			ToolBarManager toolBarManager = new ToolBarManager(toolBar);
			// The order of adds fixes the item indices; the page selector must stay third for
			// getItem(2) below.
			toolBarManager.add(first);
			toolBarManager.add(prev);
			toolBarManager.add(pageSelector);
			toolBarManager.add(next);
			toolBarManager.add(last);
			toolBarManager.add(new Separator());
			toolBarManager.add(zoomOut);
			toolBarManager.add(zoomIn);
			toolBarManager.update(true);
			// TODO: can we avoid having hardcoded numbers everywhere?
			GridData gd = new GridData();
			// Item 2 is the page selector. The height is whichever is taller, its control
			// or the toolbar.
			gd.heightHint = Math.max(	toolBar.getItem(2).getControl().computeSize(	SWT.DEFAULT,
																					SWT.DEFAULT).y,
										toolBar.computeSize(SWT.DEFAULT, SWT.DEFAULT).y);
			toolBar.setLayoutData(gd);
		}
		// Runs after every tool control exists. The cool item's size is derived from the
		// composite's preferred size and used as its minimum, preferred and actual size, so it
		// cannot shrink below its content.
		Point p = toolComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		Point p1 = coolItem.computeSize(p.x, p.y);
		coolItem.setMinimumSize(p1);
		coolItem.setPreferredSize(p1);
		coolItem.setSize(p1);
		coolItem.setControl(toolComposite);
		coolBar.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		Label horizontalLine = new Label(dialogArea, SWT.HORIZONTAL	| SWT.SEPARATOR);
		horizontalLine.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		printPreview = new PagedReportView(dialogArea, SWT.NONE);
		// Zoom factors run from largest to smallest.
		float[] zooms =
			new float[]
			{
				  1,     // 100%
				0.7f,    // 70%
				0.5f,
				0.4f,    // 40%
				0.3f,
				0.25f,
				0.2f,
				0.167f,  //16.7% (1/6)
				0.0970f, //9.7%
				0.06f,   //~6%
			};
		printPreview.setZoomLevels(zooms);
		// Index 3 starts the preview at 0.4, that is 40 percent.
		printPreview.setZoomIndex(3);
		printPreview.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		// The actions were built before the view, so they can only be bound to it here.
		pageSelector.attachCanvas(printPreview);
		first.attachCanvas(printPreview);
		prev.attachCanvas(printPreview);
		next.attachCanvas(printPreview);
		last.attachCanvas(printPreview);
		zoomOut.attachCanvas(printPreview);
		zoomIn.attachCanvas(printPreview);

		// Applies the dialog font to the area's widgets; the Mac zoom buttons and toolbar already
		// had it set explicitly.
		applyDialogFont(dialogArea);
		
		return dialogArea;
	}
	
	@Override
	protected Control createButtonBar(Composite parent)
	{
		// Returning null means no OK/Cancel bar is created; the toolbar's Close and Print buttons
		// end the dialog instead.
		return null;
	}

	@Override
	public boolean close()
	{
		// PrintSelectionListener calls this before selectPrint, so the model is disposed at that
		// point.
		presenter.dispose();
		return super.close();
	}
}
