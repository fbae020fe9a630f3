/*
 * Parameters dialog that lists each fallback report option as an icon and a radio button beside a
 * small live preview. The constructor builds the widgets through create(), keys the saved window
 * layout on the option names, and subscribes to model changes. Radio clicks and model changes both
 * go through refreshPreview, which toggles the template link and queues a PreviewRefreshTask. That
 * task and PreviewBuilder reach into the package-visible preview fields to swap the stacked panel.
 * OK is refused with an error box while the model says the chosen option is unavailable, and
 * closing disposes the model.
 */
package com.meltalor.swt.ui.dialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

import com.meltalor.report.paging.PagedReportView;
import com.meltalor.swt.Fonts;
import com.meltalor.swt.ui.LayoutPersistence;
import com.meltalor.swt.ui.SwtUiUtils;
import com.meltalor.allocation.PrintParamsDialogModel;
import com.meltalor.h.receipt.ReportBase;

/**
 * A dialog for taking parameter options for print reports.
 */
public class PrintParamsDialog extends Dialog
{
	/**
	 * Holds radio buttons in the same order as presenter.session.fallbacks; each button's data
	 * holds its ReportBase, which getSelectedOption reads back.
	 */
	private List radioButtons = new ArrayList();
	/**
	 * The preview fields below are package-visible because PreviewBuilder sets pages and switches
	 * the stacked panel directly.
	 */
	PagedReportView previewCanvas;
	Composite previewHolder;
	Label previewMessage;
	StackLayout previewStack;
	Composite messagePanel;
	/**
	 * Supplies the options, availability checks, labels and rendering mode; it is disposed when
	 * the dialog closes.
	 */
	final PrintParamsDialogModel presenter;
	private Link editTemplateLink;

	public PrintParamsDialog(Shell shell, PrintParamsDialogModel presenter)
	{
		super(shell);
		this.presenter = presenter;
		// SHEET asks platforms that support it to attach the dialog to its parent window.
		setShellStyle(getShellStyle() | SWT.RESIZE | SWT.SHEET);

		// create() runs createDialogArea, so every widget used below, including the template link
		// that refreshPreview touches, exists only after this call.
		create();
		applyButtonFont();
		getShell().setImages(shell.getImages());
		getShell().setText(presenter.getKey());
		// The key includes a hash of the option names, so each distinct set or order of options
		// keeps its own saved shell layout.
		LayoutPersistence.autoSaveShell(getShell(), "PrintParamsWindow" + computeOptionsHash(presenter.session.fallbacks));
		presenter.getChangeListeners().addListener(new ParamsChangeListener(this));
		
		// The first preview needs a selected radio button; otherwise getSelectedOption throws
		// IllegalStateException.
		refreshPreview();
	}

	/** Apply the correct font to the buttons. */
	private void applyButtonFont()
    {
	    // Only the OK and Cancel buttons get the default font, separate from the dialog font given
	    // to the dialog area.
	    Font font = Fonts.defaultFont();
		getButton(IDialogConstants.CANCEL_ID).setFont(font);
		getButton(IDialogConstants.OK_ID).setFont(font);
    }

	/** @return an integer hash of all options in this dialog. */
	private String computeOptionsHash(List options)
    {
	    // Prefixes each report name with a colon, so names A and B give ":A:B", and returns that
	    // string's hashCode as decimal text.
	    StringBuffer sb = new StringBuffer();
	    for (Iterator iterator = options.iterator(); iterator.hasNext();)
        {
	        ReportBase option = (ReportBase)iterator.next();
	        sb.append(":");
	        sb.append(option.getReportName());
        }
	    return Integer.toString(sb.toString().hashCode());
    }

	/**
	 * Called from the constructor, RefreshOptionListener and ParamsChangeListener. It reads the
	 * selection now but defers the rendering with asyncExec, so the calling event handler returns
	 * before the busy cursor appears.
	 */
	final void refreshPreview()
    {
		final Shell shell = getShell();
		final Display display = shell.getDisplay();
		final ReportBase option = getSelectedOption();
		// The link only makes sense with a notice type, because EditTemplateListener exports that
		// type.
		boolean noNotice = option.getNoticeType() == null;
		editTemplateLink.setVisible(!noNotice);
		// The task keeps this option, so a later selection change queues its own task rather than
		// altering this one.
		display.asyncExec(new PreviewRefreshTask(this, shell, display, option));
    }

	@Override
	protected Control createDialogArea(Composite parent)
	{
		// Create a plain composite
		Composite dialogArea = (Composite) super.createDialogArea(parent);
		
        // The top row holds the title, the stretching Preview label and the link; the second row
        // holds the options column and the preview, which spans the other two columns.
        GridLayout layout = new GridLayout(3, false);
        layout.marginHeight = 0;
        layout.marginWidth = 15;
        layout.horizontalSpacing = 20;
        layout.marginBottom = 10;
        layout.marginTop = 20;
		dialogArea.setLayout(layout);

		Label label = new Label(dialogArea, SWT.LEFT);
		label.setText(presenter.getTitle());

		Label previewLabel = new Label(dialogArea, SWT.LEFT);
		previewLabel.setText("Preview:");
		previewLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		editTemplateLink = new Link(dialogArea, SWT.NONE);
		editTemplateLink.setText("<a>Edit Template</a>");
		editTemplateLink.addSelectionListener(new EditTemplateListener(this));
		
		// Each option takes two columns: an icon, then a radio button.
		Composite options = new Composite(dialogArea, SWT.NONE);
		options.setLayout(new GridLayout(2, false));
		options.setLayoutData(new GridData(GridData.FILL_VERTICAL));
		
		// Bordered holder whose StackLayout shows either messagePanel or previewCanvas, as
		// PreviewBuilder decides.
		previewHolder = new Composite(dialogArea, SWT.BORDER);
		previewStack = new StackLayout();
		previewHolder.setLayout(previewStack);
		messagePanel = new Composite(previewHolder, SWT.NONE);
		messagePanel.setLayout(new GridLayout());
		previewMessage = new Label(messagePanel, SWT.WRAP|SWT.CENTER);
		// The message is centred and grabs spare space, so the text for an unavailable option sits
		// in the middle of the panel.
		GridData mgd = new GridData();
		mgd.grabExcessVerticalSpace = true;
		mgd.horizontalAlignment = SWT.CENTER;
		mgd.grabExcessHorizontalSpace = true;
		previewMessage.setLayoutData(mgd);
		
		previewCanvas = new PagedReportView(previewHolder, SWT.NONE);
		// A single fixed zoom of 0.06 makes the canvas a thumbnail, and index 0 selects it.
		previewCanvas.setZoomLevels(new float[]{0.06f});
		previewCanvas.setZoomIndex(0);
		// 190 by 190 is the preferred preview size; FILL_BOTH lets it grow with the dialog.
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.widthHint = 190;
		gd.heightHint = 190;
		gd.horizontalSpan = 2;
		previewHolder.setLayoutData(gd);
		previewCanvas.setMargin(1);

		// The option that is the session primary, compared by reference, starts selected.
		for (Iterator iter = presenter.session.fallbacks.iterator(); iter.hasNext();)
		{
			final ReportBase option = (ReportBase) iter.next();
			
			Label icon = new Label(options, SWT.LEFT);
			ImageDescriptor id = SwtUiUtils.iconDescriptor(option.getReportType());
			icon.setImage(JFaceResources.getResources(getShell().getDisplay()).createImage(id));
			GridData igd = new GridData();
			igd.horizontalAlignment = SWT.CENTER;
			igd.grabExcessHorizontalSpace = true;
			icon.setLayoutData(igd);
			((GridData) icon.getLayoutData()).verticalIndent = 5;
			
			Button button = createOptionButton(options, option);
			((GridData) button.getLayoutData()).verticalIndent = 5;
			button.setSelection(presenter.session.getPrimary() == option);
			radioButtons.add(button);
		}
		options.forceFocus();

		Font font = Fonts.dialogFont();
		// Applied after every child exists, so all labels and buttons in the area get the dialog
		// font.
		SwtUiUtils.setFontRecursive(dialogArea, font);
		return dialogArea;
	}

	@Override
	protected void okPressed()
	{
		final ReportBase option = getSelectedOption();
		// An unavailable option keeps the dialog open and shows the model's label for it as the
		// error text.
		if (!presenter.isAvailable(option))
		{
			MessageBox box = new MessageBox(getShell(), SWT.OK | SWT.ICON_ERROR);
			box.setMessage(SwtUiUtils.wrapText(presenter.getLabel(option)));
			box.setText("Invalid Option");
			box.open();
			return;
		}
		
		// JFace okPressed sets the OK return code and closes the dialog, which runs close() below,
		// before addFactory receives the option.
		super.okPressed();
		
		presenter.addFactory(option);
	}

	/**
	 * Returns the option of the first selected radio button. It throws IllegalStateException when
	 * none is selected, for example when no fallback matched the session primary.
	 */
	final ReportBase getSelectedOption()
	{
		for (Iterator iter = radioButtons.iterator(); iter.hasNext();)
		{
			Button button = (Button) iter.next();
			if (button.getSelection())
			{
				return (ReportBase) button.getData();
			}
		}
		throw new IllegalStateException("No button selected");
	}

	private Button createOptionButton(Composite parent, final ReportBase option)
	{
		Button button = new Button(parent, SWT.RADIO);
		button.setText(option.getReportName());
		GridData gd = new GridData();
		gd.verticalAlignment = SWT.CENTER;
		button.setLayoutData(gd);
		// The option is stored as widget data so that getSelectedOption can map a button back to
		// its ReportBase.
		button.setData(option);
		button.addSelectionListener(new RefreshOptionListener(this));
		return button;
	}

	@Override
    public boolean close()
    {
		// OK, Cancel and closing the window all pass through here, and the model is disposed
		// before JFace closes the shell.
		presenter.dispose();
		return super.close();
    }
}
