/*
 * Shows a small "opening browser" dialog while the URL is launched in the program registered for
 * "html" files, and then either closes itself or lets the user copy the address. The constructor
 * builds the widgets through create(), starts the program and schedules CloseDialogTask to run
 * 5000 ms later on the display thread. A StackLayout holds two panes: a spinner view that is shown
 * first, and a URL pane that BrowserLinkListener switches to. Once the URL pane is on top, the
 * timed close leaves the dialog open and the Close button appears. CopyUrlListener puts the URL on
 * the clipboard.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.AppConstants;
import com.meltalor.swt.SpinnerCanvas;
import com.meltalor.swt.ui.SwtUiUtils;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Small dialog with "opening web browser..."
 *
 */
public class BrowserOpenDialog extends Dialog
{
	/**
	 * Read by CopyUrlListener. stackLayout and urlPane are package-visible so that CloseDialogTask
	 * can see which pane is on top.
	 */
	final String url;
    private Text urlText;
	private Composite stackComposite;
	StackLayout stackLayout;
	Composite urlPane;

	public BrowserOpenDialog(Shell parentShell, String url)
	{
		super(parentShell);
		
		this.url = url;
		setShellStyle(getShellStyle());
		// create() runs createDialogArea and createButtonsForButtonBar, so urlText and the OK
		// button exist only from this point on.
		create();
		getShell().setImages(parentShell.getImages());
		getShell().setText("Opening Browser");
		
		getButton(Dialog.OK).setText("Close");
		// The button stays hidden while the spinner shows, and showUrlPane reveals it.
		getButton(Dialog.OK).setVisible(false);
		// StackLayout measures every child, not just the top one, so pack sizes the shell to fit
		// the larger of the two panes. Setting that size as the minimum then keeps the URL pane
		// from being clipped when it is swapped in.
		getShell().pack();
		
		urlText.setText(url);
		urlText.selectAll();
		
		getShell().setMinimumSize(getShell().getSize());
		
		// If no program is associated with "html", nothing is launched. The dialog keeps showing
		// the spinner until the user clicks the link or the timer closes it.
		final Program program = Program.findProgram("html");
		if (program != null) {
			program.execute(url);
		}
		
		// The task runs on the UI thread and checks for a disposed shell itself, because the user
		// may have closed the dialog within the 5 seconds.
		getShell().getDisplay().timerExec(5000, new CloseDialogTask(this));
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {
		// The screen DPI is passed to SwtUiUtils.scaleX for the spinner size, the spacing and the
		// help label width.
		Point dpi = getShell().getDisplay().getDPI();
		this.stackComposite = new Composite(parent, SWT.NONE);
		
		this.stackLayout = new StackLayout();
		this.stackComposite.setLayout(this.stackLayout);
		GridData stackGridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		this.stackComposite.setLayoutData(stackGridData);
		
		// Loading screen
		Composite composite = new Composite(this.stackComposite, SWT.NONE);
		composite.setLayout(new GridLayout());

		SpinnerCanvas spinner = new SpinnerCanvas(composite, SWT.NONE);
		spinner.setDiameter(SwtUiUtils.scaleX(dpi, 20));
		spinner.setThickness(SwtUiUtils.scaleX(dpi, 3));
		GridData spinnerGridData = new GridData(SWT.CENTER, SWT.CENTER, false, false);
		spinner.setLayoutData(spinnerGridData);
		
		Label loadingLabel = new Label(composite, SWT.LEFT);
		loadingLabel.setText("Your web browser will open in a few seconds...");
		GridData loadingGridData = new GridData(SWT.CENTER, SWT.CENTER, true, false);
		loadingLabel.setLayoutData(loadingGridData);
		
		Link showUrlLabel = new Link(composite, SWT.NONE);
		showUrlLabel.setText("(If it doesn't open <a>click here</a>)");
		GridData urlGridData = new GridData(SWT.CENTER, SWT.CENTER, true, false);
		showUrlLabel.setLayoutData(urlGridData);

		// The empty tab list keeps Tab traversal out of the spinner pane's children.
		composite.setTabList(new Control[0]);
		showUrlLabel.addSelectionListener(new BrowserLinkListener(this));
		
		// URL pane
		this.urlPane = new Composite(this.stackComposite, SWT.NONE);
		GridLayout layout = new GridLayout(2, false);
		layout.marginTop = 15;
		layout.marginBottom = 0;
		layout.marginLeft = 20;
		layout.marginRight = 20;
		// GridLayout adds marginWidth to marginLeft and marginRight. With marginWidth at 0, the
		// side insets are exactly 20 pixels each.
		layout.marginWidth = 0;
		layout.verticalSpacing = SwtUiUtils.scaleX(dpi, 10);
		layout.horizontalSpacing = SwtUiUtils.scaleX(dpi, 10);
		this.urlPane.setLayout(layout);
		
		String helpText = AppConstants.APP_NAME +
				" was unable to automatically open your web browser.  Instead, copy this web address and paste it into your browser:";
		Label helpLabel = new Label(this.urlPane, SWT.WRAP);
		helpLabel.setText(helpText);
		GridData helpData = new GridData();
		// The fixed width hint makes the SWT.WRAP label break into lines instead of widening the
		// dialog. The span of 2 sets it above both the text field and the Copy button.
		helpData.widthHint = SwtUiUtils.scaleX(dpi, 400);
		helpData.horizontalSpan = 2;
		helpLabel.setLayoutData(helpData);

		this.urlText = new Text(this.urlPane, SWT.BORDER);
		this.urlText.setBackground(this.urlPane.getBackground());
		// The read-only field can still be selected and focused, which is what showUrlPane relies
		// on to preselect the address.
		this.urlText.setEditable(false);
		GridData urlData = new GridData(GridData.FILL_HORIZONTAL);
		this.urlText.setLayoutData(urlData);
		
		Button copyButton = new Button(this.urlPane, SWT.PUSH);
		copyButton.setText("Copy");
		
		copyButton.addSelectionListener(new CopyUrlListener(this));
		
		// The spinner pane starts on top. CloseDialogTask compares topControl with urlPane to
		// decide whether to close.
		this.stackLayout.topControl = composite;
		this.stackComposite.layout();
		
		return stackComposite;
	}

	/**
	 * Called from the link listener. It reveals the Close button, brings the URL pane to the top,
	 * and selects and focuses the address so it can be copied with the keyboard straight away.
	 */
	protected void showUrlPane()
	{
		getButton(Dialog.OK).setVisible(true);
		
		this.stackLayout.topControl = this.urlPane;
		this.stackComposite.layout();
		this.urlText.selectAll();
		this.urlText.forceFocus();
	}

	/**
	 * Only one button is created, so the dialog has no Cancel. The constructor relabels this OK
	 * button "Close".
	 */
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
        createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
	}
}
