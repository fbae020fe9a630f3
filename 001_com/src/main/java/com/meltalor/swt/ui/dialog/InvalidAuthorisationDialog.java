/*
 * Dialog shown when an HMRC submission is refused for lack of authorisation. It names the VAT or
 * ITSA identity, then asks through two radio buttons whether the user can retry with another
 * Government Gateway User ID. A StackLayout switches between this prompt page and a detail page
 * showing the HTTP error, and the radio listeners set retryMode and relabel OK. retryMode and
 * showingDetails together decide what OK and Cancel do, and the dialog closes itself whenever the
 * request's value holder notifies.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import com.meltalor.network.hmrc.HmrcException;
import com.meltalor.swt.Fonts;
import com.meltalor.swt.ui.SwtUiUtils;
import com.meltalor.allocation.TaxDetailsEditor;

public class InvalidAuthorisationDialog extends Dialog {
    private final TaxDetailsEditor request;
    /**
     * Set in createDialogArea and read by scaleForDpi, so scaling only works after the dialog area
     * has been created.
     */
    protected Point dpi;
    /**
     * Starts true, matching the initially selected Try Again button; the radio listeners switch
     * it.
     */
    boolean retryMode = true;
    /**
     * True while the detail page is on top; okPressed and cancelPressed both branch on it.
     */
    boolean showingDetails = false;
    /**
     * Created on the first visit to the detail page; a non-null value means the detail page
     * already has its content.
     */
    private Label detailLabel;
    Composite stackComposite;
    StackLayout stackLayout;
    Composite promptComposite;
    Composite detailComposite;
    Button tryAgainButton;
    Button noRetryButton;

    public InvalidAuthorisationDialog(Shell shell, TaxDetailsEditor request) {
        super(shell);
        this.request = request;
        // Any notification from the request's value holder closes the dialog, whatever value it
        // carries.
        request.getValueHolder().addListener(x -> close());
        setShellStyle(getShellStyle() | SWT.RESIZE);
        // create() builds the shell and buttons now, so the size, images, title and OK label below
        // can be set before the caller opens the dialog.
        create();
        getShell().setSize(new Point(500, 800));
        getShell().setImages(shell.getImages());
        getShell().setText("Invalid HMRC Authorisation");
        // pack resizes the shell to its computed preferred size, replacing the 500 by 800 size set
        // above.
        getShell().pack();
        // The default OK label becomes Try Again because retry is the option selected at start.
        getButton(IDialogConstants.OK_ID).setText("Try Again");
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        // The DPI must be captured here, before any scaleForDpi call below.
        dpi = parent.getDisplay().getDPI();
        Composite composite = new Composite(parent, SWT.NONE);
        GridData layoutData = new GridData(GridData.FILL_BOTH);
        // The 320 minimum height and 470 width hint are fixed pixel values, not passed through
        // scaleForDpi like the controls below.
        layoutData.minimumHeight = 320;
        layoutData.widthHint = 470;
        composite.setLayoutData(layoutData);
        GridLayout layout = new GridLayout(1, false);
        layout.marginTop = 15;
        layout.marginBottom = 15;
        layout.marginWidth = 20;
        layout.verticalSpacing = 0;
        layout.horizontalSpacing = 15;
        composite.setLayout(layout);
        Label label = new Label(composite, SWT.WRAP);
        String s;
        // cashBased selects the ITSA wording with a National Insurance number; otherwise the VAT
        // Returns wording is used, and both append request.code.vatNumber.
        if (request.cashBased) {
            s = "Your Government Gateway User ID is not authorised to submit ITSA updates for National Insurance No. "
                    + request.code.vatNumber;
        } else {
            s = "Your Government Gateway User ID is not authorised to submit VAT Returns for organisation "
                    + request.code.vatNumber;
        }
        label.setText(s);
        label.setFont(Fonts.getHeadingFont());
        layoutWithDefaultIndent(label);
        // Both pages are children of stackComposite, and only the StackLayout's topControl is
        // visible at a time.
        stackComposite = new Composite(composite, SWT.NONE);
        stackLayout = new StackLayout();
        stackComposite.setLayout(stackLayout);
        stackComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        promptComposite = new Composite(stackComposite, SWT.NONE);
        promptComposite.setLayout(new GridLayout(1, false));
        Label label2 = new Label(promptComposite, SWT.WRAP);
        label2.setText("Usually this indicates you have logged into the HMRC website using the wrong Government Gateway User ID. If you have more than one Government Gateway User ID, try again with a different one");
        layoutControl(label2, scaleForDpi(12));
        tryAgainButton = new Button(promptComposite, SWT.RADIO);
        tryAgainButton.setText("Yes, I can try again with a different Government Gateway User ID");
        // This one GridData is shared by both radio buttons, so both get a DPI-scaled indent of 12
        // and width hint of 500.
        GridData data = new GridData(GridData.BEGINNING, GridData.CENTER, true, false);
        data.verticalIndent = scaleForDpi(12);
        data.widthHint = scaleForDpi(500);
        tryAgainButton.setLayoutData(data);
        noRetryButton = new Button(promptComposite, SWT.RADIO);
        noRetryButton.setText("No, I don't have another Government Gateway User ID");
        noRetryButton.setLayoutData(data);
        tryAgainButton.addSelectionListener(new TryAgainSelectionListener(this));
        noRetryButton.addSelectionListener(new NoRetrySelectionListener(this));
        // Try Again starts selected, consistent with retryMode being true and the OK label set in
        // the constructor.
        tryAgainButton.setSelection(true);
        // The detail page starts empty; okPressed fills it the first time the user reaches it.
        detailComposite = new Composite(stackComposite, SWT.NONE);
        detailComposite.setLayout(new GridLayout(1, false));
        stackLayout.topControl = promptComposite;
        stackComposite.layout();
        return composite;
    }

    @Override
    protected void cancelPressed() {
        // On the detail page Cancel works as Back: it returns to the prompt and restores the
        // Cancel and Next labels instead of closing the dialog.
        if (showingDetails) {
            showingDetails = false;
            getButton(IDialogConstants.CANCEL_ID).setText("Cancel");
            getButton(IDialogConstants.OK_ID).setText("Next");
            stackLayout.topControl = promptComposite;
            stackComposite.layout();
        } else {
            super.cancelPressed();
        }
    }

    @Override
    protected void okPressed() {
        // In retry mode OK closes the dialog with a CANCEL return code, and notifyComplete runs
        // only after the close.
        if (retryMode) {
            setReturnCode(CANCEL);
            close();
            request.notifyComplete();
        } else {
            // A second OK on the detail page, where the button reads Close, closes with CANCEL and
            // does not call notifyComplete.
            if (showingDetails) {
                setReturnCode(CANCEL);
                close();
            } else {
                // The first OK with No selected switches to the detail page and relabels Cancel to
                // Back and OK to Close.
                showingDetails = true;
                getButton(IDialogConstants.CANCEL_ID).setText("Back");
                getButton(IDialogConstants.OK_ID).setText("Close");
                // The detail content is built once; later visits after Back only bring the
                // existing page to the top.
                if (detailLabel != null) {
                    stackLayout.topControl = detailComposite;
                    stackComposite.layout();
                } else {
                    detailLabel = new Label(detailComposite, SWT.WRAP);
                    detailLabel.setText("Please email support@vendor.example and copy-paste the following error into your email message.");
                    layoutWithDefaultIndent(detailLabel);
                    HmrcException ex = request.code;
                    Text text = new Text(detailComposite, SWT.MULTI | SWT.WRAP | SWT.READ_ONLY | SWT.V_SCROLL);
                    // Puts the request time, URI, HTTP status and raw response body from the
                    // HmrcException into a read-only, scrollable text box so the user can copy
                    // them.
                    text.setText("HTTP Request Time: "+ex.formatTimestamp()+
                            "\nHTTP Request URI: "+ex.uri+
                            "\nHTTP Response Code: "+ex.httpStatus+
                            "\nHTTP Response body: "+ex.json);
                    layoutWithDefaultIndent(text);
                    detailComposite.layout();
                    stackLayout.topControl = detailComposite;
                    stackComposite.layout();
                }
            }
        }
    }

    /**
     * The width hint is 420 scaled for DPI, but verticalIndent is used as given, so callers pass a
     * value that is already scaled.
     */
    private void layoutControl(Control ctrl, int verticalIndent) {
        GridData data = new GridData();
        data.widthHint = scaleForDpi(420);
        data.verticalIndent = verticalIndent;
        ctrl.setLayoutData(data);
    }

    /**
     * Uses a DPI-scaled vertical indent of 10.
     */
    private void layoutWithDefaultIndent(Control ctrl) {
        layoutControl(ctrl, scaleForDpi(10));
    }

    /**
     * Delegates to SwtUiUtils.scaleX with the DPI captured in createDialogArea, so it depends on
     * that method having already run.
     */
    protected int scaleForDpi(int size) {
        return SwtUiUtils.scaleX(dpi, size);
    }

    /** Open to the radio button listeners beside this dialog, which relabel OK. */
    @Override
    protected Button getButton(int id) {
        return super.getButton(id);
    }
}
