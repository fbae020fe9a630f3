/*
 * Imports rows from a CSV file in up to two steps, then lists a result per row. Pressing Import
 * with no result yet checks the path and reads the file on a task; ReadRowsCallback passes the
 * rows to importRows, ImportRowsTask stores importResult and commits at once if every row
 * succeeded, and ShowResultsCallback calls showResults. If some rows failed the button reads
 * Continue, and the next press commits the rest through startImport and redraws via
 * RefreshViewRunnable. The helper classes reach the dialog through its package-visible fields, and
 * importDone decides when the button only closes.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.AppConstants;
import com.meltalor.business.importer.ImportResult;
import com.meltalor.business.importer.ImportStatus;
import com.meltalor.business.importer.Importer;
import com.meltalor.ui.BackgroundTask;
import com.meltalor.ui.IconFile;
import com.meltalor.ui.Formats;
import com.meltalor.h.actions.SaveOperation;
import com.meltalor.allocation.ContextHolder;
import com.meltalor.swt.Fonts;
import com.meltalor.swt.ui.UiUtils;
import com.meltalor.util.io.LineBreakConstants;

import java.io.File;
import java.math.BigDecimal;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;

/**
 * The file panel and the result table share one stack panel, and only stackLayout.topControl is
 * visible; initTexts shows the file panel and showResults swaps in the table.
 */
public class ImportDialog extends Dialog {
    private Button importButton;
    private Composite contentComposite;
    private Label summaryLabel;
    private Link helpLink;
    private Composite stackPanel;
    private StackLayout stackLayout;
    private Composite fileComposite;
    Text pathText;
    private Button browseButton;
    Table resultTable;

    // after import
    private boolean importDone;
    /**
     * Created once in create and shared with ResultItemListener and CopyResultsTask, which tell OK
     * rows apart by comparing against this exact instance.
     */
    Image okImage;
    Image errorImage;
    // set once the rows of the file have been processed
    ImportResult importResult;
    /**
     * Its inner context supplies the task factory, the workspace the rows go into, and the
     * navigator that shows read errors.
     */
    final ContextHolder context;

    public ImportDialog(Shell win, ContextHolder context) {
        super(win);
        this.context = context;
        // create builds the shell and all widgets here, so getShell returns a shell when the size
        // is set on the next line.
        create();
        UiUtils.setShellSize(getShell(), 460, 285);
    }

    @Override
    public void create() {
        // super.create runs createDialogArea and builds the button bar, so the widget fields and
        // getButton results used below exist only after this call.
        super.create();
        getShell().setImages(getParentShell().getImages());
        getShell().setText("Import Data");

        importButton = getButton(IDialogConstants.OK_ID);
        importButton.setText("Import");

        ResourceManager resources = JFaceResources.getResources(getShell().getDisplay());
        // createImageWithDefault returns a default image instead of failing if the icon cannot be
        // loaded.
        okImage = resources.createImageWithDefault(UiUtils.getImageDescriptor(IconFile.OK));
        errorImage = resources.createImageWithDefault(UiUtils.getImageDescriptor(IconFile.ERROR));

        applyFonts();
        initTexts();

        pathText.forceFocus();
    }

    private void applyFonts() {
        // The dialog font goes on the whole content tree first; the lines after override it for
        // the buttons, heading and help text.
        UiUtils.setFontRecursively(contentComposite, Fonts.getDialogFont());
        Font regularFont = Fonts.getRegularFont();
        getButton(IDialogConstants.CANCEL_ID).setFont(regularFont);
        getButton(IDialogConstants.OK_ID).setFont(regularFont);
        summaryLabel.setFont(Fonts.getHeadingFont());
        helpLink.setFont(Fonts.getBodyFont());
        browseButton.setFont(regularFont);
    }

    private void initTexts() {
        summaryLabel.setText("Import Data from a CSV File");
        helpLink.setText("To import data, click 'Browse' to select a CSV file then click 'Import'.  " +
            "For details of the file format, see our <a>help topic</a> on importing data.");
        helpLink.addSelectionListener(new HelpLinkListener3(this));
        // The file panel starts on top; the result table stays hidden until showResults swaps it
        // in.
        stackLayout.topControl = fileComposite;
        contentComposite.layout(true, true);
    }

    @Override
    protected void okPressed() {
        // read the file first, then commit the remaining rows; once done the button only closes
        if (!importDone && !canSkipImport()) {
            // A result that is not yet done means the rows were read and the user chose Continue,
            // as with SOME_ROWS_FAILED; no result means nothing has been read yet.
            if (importResult != null) {
                startImport();
            }
            else {
                importCsvFile();
            }
        }
        else {
            close();
        }
    }

    /**
     * report is what commitImport posts to the workspace, so a null report leaves nothing to
     * commit.
     */
    private boolean canSkipImport() {
        // on the Mac, close once results exist but there is nothing left to commit
        return SwtHackUtils.isMac && importResult != null && importResult.report == null;
    }

    /**
     * The task runs CommitImportRunnable, which posts importResult.report and sets importDone, and
     * RefreshViewRunnable is registered as its UI callback so showResults draws the full row list.
     */
    private void startImport() {
        BackgroundTask task = context.context.settings.createTask(false);
        task.setStatusMessage("Saving");
        task.addUiCallback(new RefreshViewRunnable(this));
        task.enqueueRunnable(new CommitImportRunnable(this));
    }

    protected void importCsvFile() {
        String path = pathText.getText();
        Shell shell = getShell();
        // An empty path and a missing file are both stopped with an error box, so the read task
        // starts only for a path that exists.
        if (path.equals("")) {
            UiUtils.showError(shell, "Cannot Import", "No file specified. Click 'Browse' to choose a file.");
            return;
        }
        if (!new File(path).exists()) {
            UiUtils.showError(shell, "Cannot Import", "File does not exist. Click 'Browse' to choose a file.");
            return;
        }

        // The listener gets the parsed rows and goes on to importRows; the handler gets a read
        // failure.
        BackgroundTask task = context.context.settings.createTask(false);
        task.addListener(new ReadRowsCallback(this));
        task.setExceptionHandler(new ReadErrorCallback(this));
        task.setStatusMessage("Reading File");
        task.startOperation(new FileReadTask(this, path));
    }

    protected void importRows(String[][] rows) {
        // Rows go into context.context.workspace with newWorkspace false; ImportRowsTask fills
        // importResult before ShowResultsCallback shows it.
        SaveOperation save = new ImportRowsTask(this, context.context, context.context.workspace, false, rows);
        save.addCallback(new ShowResultsCallback(this));
        save.save();
    }

    final void showResults() {
        summaryLabel.setText(resultTitle());
        helpLink.setText(resultMessage());

        // show either all rows or just the failures
        boolean showErrors = importResult.getStatus() == ImportStatus.SOME_ROWS_FAILED &&
                                 !importDone;
        // Example: SOME_ROWS_FAILED before commit lists only getErrors(); after Continue, or for
        // any other status, all of importResult.rows are listed.
        List displayRows = showErrors
            ? importResult.getErrors()
            : importResult.rows;

        // showResults can run twice, so the old SetData listener is removed first; otherwise both
        // would fill items, one from a stale list.
        for (Listener l : resultTable.getListeners(SWT.SetData)) {
            resultTable.removeListener(SWT.SetData, l);
        }
        // In this SWT.VIRTUAL table items are filled on demand by the listener; setItemCount sizes
        // the table to the list and clearAll drops cached items so they refill from the new list.
        resultTable.addListener(SWT.SetData, new ResultItemListener(this, displayRows));
        resultTable.setItemCount(displayRows.size());
        resultTable.clearAll();

        stackLayout.topControl = resultTable;
        contentComposite.layout(true, true);
        // With errors pending the OK button stays as Continue; otherwise the save button is hidden
        // and the other relabelled Close, so only closing remains.
        if (showErrors) {
            importButton.setText("Continue");
        }
        else {
            int closeButton = IDialogConstants.CANCEL_ID;
            int saveButton = IDialogConstants.OK_ID;
            if (SwtHackUtils.isMac) {
                // the button roles are swapped on the Mac
                closeButton = IDialogConstants.OK_ID;
                saveButton = IDialogConstants.CANCEL_ID;
            }
            getButton(saveButton).setVisible(false);
            getButton(closeButton).setText("Close");
        }
    }

    /**
     * Example: with 3 failed rows before commit the text gives the error count and asks for
     * Continue; after commit it gives rows.size() as processed plus the error count. An unlisted
     * status throws.
     */
    private String resultMessage() {
        switch (importResult.getStatus()) {
        case NO_ROWS:
            return "The data file does not contain any rows.  Check the file contents and try again.";
        case ALL_ROWS_SUCCESSFUL:
            return processedCountText() + " row(s) processed successfully. See below for details.";
        case SOME_ROWS_FAILED:
            if (importDone) {
                return processedCountText() + " row(s) processed successfully." +
                            LineBreakConstants.SYSTEM_LINE_BREAK +
                       failedCountText() + " row(s) contained errors. See below for details.";
            }
            return "The CSV file contains " + failedCountText() + " error(s) - see below for details." +
                        LineBreakConstants.SYSTEM_LINE_BREAK + "Click 'Continue' to import all other rows.";
        case ALL_ROWS_FAILED:
            return AppConstants.APP_NAME + " was unable to import any data - see below for error details. " +
                       "For more information, see the <a>help topic</a> on importing data";
        default:
            throw new RuntimeException();
        }
    }

    private String failedCountText() {
        return formatCount(importResult.getErrors().size());
    }

    private String processedCountText() {
        return formatCount(importResult.rows.size());
    }

    /**
     * Only SOME_ROWS_FAILED depends on importDone; an unlisted status throws here, before
     * showResults has set any text.
     */
    private String resultTitle() {
        switch (importResult.getStatus()) {
        case NO_ROWS:
            return "File Contains No Rows";
        case ALL_ROWS_SUCCESSFUL:
            return "Import Successful";
        case SOME_ROWS_FAILED:
            return importDone ? "Import Complete"
                              : "Warning: Some Rows Cannot Be Imported";
        case ALL_ROWS_FAILED:
            return "Import Failed";
        default:
            throw new RuntimeException();
        }
    }

    /**
     * The count is wrapped in BigDecimal so it goes through Formats.formatPlain.
     */
    private String formatCount(int count) {
        return Formats.formatPlain(new BigDecimal(count));
    }

    @Override
    protected Control createDialogArea(Composite parent) {

        // Two-column grid: the large icon in column one spans three rows, beside the summary
        // label, help link and stack panel in column two.
        contentComposite = new Composite(parent, SWT.NONE);
        contentComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
        GridLayout gl = new GridLayout(2, false);
        // Mac margins are 25 wide with a 25 top and 10 bottom; elsewhere 15 all round with no
        // extra bottom.
        if (SwtHackUtils.isMac) {
            gl.marginWidth = 25;
            gl.marginTop = 25;
            gl.marginHeight = 0;
            gl.marginBottom = 10;
            gl.horizontalSpacing = 15;
            gl.verticalSpacing = 5;
        }
        else {
            gl.marginHeight = 15;
            gl.marginWidth = 15;
            gl.marginBottom = 0;
            gl.horizontalSpacing = 10;
            gl.verticalSpacing = 5;
        }
        contentComposite.setLayout(gl);

        Label icon = new Label(contentComposite, SWT.NONE);
        icon.setImage(JFaceResources.getResources(getShell().getDisplay()).createImageWithDefault(UiUtils.getImageDescriptor(IconFile.CSV_IMPORT_LARGE)));
        GridData gd = new GridData();
        gd.verticalAlignment = SWT.TOP;
        gd.verticalSpan = 3;
        icon.setLayoutData(gd);

        summaryLabel = new Label(contentComposite, SWT.LEFT);

        // SWT.WRAP with horizontal fill lets the help text wrap to the dialog width.
        helpLink = new Link(contentComposite, SWT.WRAP);
        GridData gd2 = new GridData();
        gd2.horizontalAlignment = SWT.FILL;
        gd2.grabExcessHorizontalSpace = true;
        helpLink.setLayoutData(gd2);

        stackPanel = new Composite(contentComposite, SWT.NONE);
        GridData gd3 = new GridData(GridData.FILL_BOTH);
        gd3.verticalIndent = 10;
        stackPanel.setLayoutData(gd3);
        stackLayout = new StackLayout();
        stackPanel.setLayout(stackLayout);

        fileComposite = new Composite(stackPanel, SWT.NONE);
        GridLayout gl2 = new GridLayout(2, false);
        gl2.marginHeight = 0;
        gl2.marginWidth = 0;
        fileComposite.setLayout(gl2);

        Label fileLabel = new Label(fileComposite, SWT.NONE);
        fileLabel.setText("CSV File:");
        GridData gd3b = new GridData();
        // The label spans both columns so the path field and Browse button share the row below.
        gd3b.horizontalSpan = 2;
        fileLabel.setLayoutData(gd3b);

        pathText = new Text(fileComposite, SWT.BORDER);
        pathText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        browseButton = new Button(fileComposite, SWT.PUSH);
        browseButton.setText("Browse...");
        browseButton.addSelectionListener(new BrowseListener(this));
        setButtonLayoutData(browseButton);

        // SWT.VIRTUAL: items start empty and are filled by the SetData listener added in
        // showResults.
        resultTable = new Table(stackPanel, SWT.VIRTUAL | SWT.BORDER);
        resultTable.setLayoutData(new GridData(GridData.FILL_BOTH));

        Menu m = new Menu(getShell());
        MenuItem copyAll = new MenuItem(m, SWT.PUSH);
        resultTable.setMenu(m);
        copyAll.setText("&Copy All");
        copyAll.addSelectionListener(new CopyAllListener(this));

        // The separator goes on parent rather than contentComposite, so it spans the full width
        // between the content and the button bar.
        new Label(parent, SWT.SEPARATOR | SWT.HORIZONTAL).setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        return contentComposite;
    }

    protected void copyResultsToClipboard() {
        // BusyIndicator shows a busy cursor while CopyResultsTask runs on the calling UI thread.
        BusyIndicator.showWhile(getShell().getDisplay(), new CopyResultsTask(this));
    }

    /**
     * OR-ing keeps the inherited style flags; with FILL_BOTH on the panels, the result table grows
     * with the shell.
     */
    @Override
    protected int getShellStyle() {
        // resizable
        return super.getShellStyle() | SWT.RESIZE;
    }

    /**
     * Called from ImportRowsTask when every row succeeded, or from CommitImportRunnable after
     * Continue; once importDone is set, okPressed only closes.
     */
    final void commitImport() {
        Importer.postImport(context.context.workspace, importResult.report);
        importDone = true;
    }
}
