/*
 * A JFace title-area dialog that walks the user through a TransactionReview: a table lists one row
 * per transaction, and below it a stacked panel shows either the review form for the selected row
 * or a finish message. Listener classes in this package keep a reference to the dialog and read
 * its package-private fields (model, table, colours, markerX, groupCheckbox). The painters draw
 * row shading, a vertical marker line and dots, while the button and selection handlers call into
 * the model. Widgets are brought in line with model state by refreshControls, which runs from the
 * constructor, the selection handler and the model's event-bus listener.
 */
package com.meltalor.swt.ui.dialog;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.TextLayout;
import org.eclipse.swt.graphics.TextStyle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import com.meltalor.allocation.ReviewStatus;
import com.meltalor.allocation.TransactionReview;
import com.meltalor.allocation.TransactionRow;
import com.meltalor.swt.ui.SwtUiUtils;

public class ImportStatementDialog extends TitleAreaDialog {
    /**
     * Shared with every listener here; the order of getTransactions() must match the table's row
     * order, because row indexes are used as list indexes.
     */
    TransactionReview model;
    Table table;
    
    /**
     * Accent colour for the marker lines, the inner dot and the review form's panel background.
     */
    private static final RGB accentRgb = new RGB(71, 178, 130);
    Color accentColor;

    private static final RGB darkGreenRgb = new RGB(53, 132, 97);
    /**
     * Dark ring drawn behind the accent dot on SELECTED rows.
     */
    Color darkColor;

    private static final RGB greenRgb = new RGB(112, 176, 89);
    private static final RGB lightGreenRgb = new RGB(175, 231, 155);
    private static final RGB paleGreenRgb = new RGB(224, 241, 224);
    private static final RGB greyRgb = new RGB(211, 211, 211);

    /**
     * Row fills for the SELECTED and REVIEWED states and the text colour of INVALID rows, all
     * created in create().
     */
    Color selectedColor;
    Color reviewedColor;
    Color invalidColor;
    /**
     * Left x of column 0, written by ItemSelectionPainter while it paints rows and read by
     * HeaderMarkerPainter, so it is 0 until the first row is painted.
     */
    protected int markerX;
    private Composite stackPanel;
    private TransactionFormComposite reviewPanel;
    private Button backButton;
    private Button nextButton;
    private Composite reviewArea;
    private Composite finishArea;
    private Composite buttonPanel;
    Button groupCheckbox;
    /**
     * Kept so that close() can remove exactly this instance from the model's event bus.
     */
    private StateChangeListener stateListener;

    public ImportStatementDialog(Shell parentShell, TransactionReview model) {
        super(parentShell);
        this.model = model;
        
        // Builds the shell and all widgets now, so refreshControls has its table, buttons and
        // review panel; JFace's open() calls create() only when no shell exists, so nothing is
        // built twice.
        create();
        refreshControls();
    }


    @Override
    protected int getShellStyle() {
        // Adds resizing and a maximise box to the standard dialog style.
        return super.getShellStyle() | SWT.RESIZE | SWT.MAX;
    }
    
    @Override
    public void create() {
        super.create();
        
        // Colours need the shell's display, so they are made after super.create() has built the
        // shell and its widgets.
        Display display = getShell().getDisplay();
        accentColor = new Color(display, accentRgb);
        darkColor = new Color(display, darkGreenRgb);
        selectedColor = new Color(display, greenRgb);
        reviewedColor = new Color(display, lightGreenRgb);
        invalidColor = new Color(display, greyRgb);
        
        setTitle("Import Bank Statement");
        setMessage("For each item listed below, if the import action is incorrect click to change it.");
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        // Zero margins and spacing let the separator and the table run from edge to edge of the
        // dialog area.
        Composite composite = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        layout.verticalSpacing = 0;
        composite.setLayout(layout);
        composite.setLayoutData(new GridData(GridData.FILL_BOTH));
        
        new Label(composite, SWT.HORIZONTAL | SWT.SEPARATOR).setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        
        SwtUiUtils.setSystemBackground(composite, 11);
        
        table = new Table(composite, SWT.FULL_SELECTION | SWT.SINGLE);
        table.setHeaderVisible(true);
        table.setLayoutData(new GridData(GridData.FILL_BOTH));
        
        // Column 0 is unlabelled and holds no text; ItemSelectionPainter draws the marker line and
        // dots into it.
        TableColumn markerColumn = new TableColumn(table, SWT.NONE);
        markerColumn.setWidth(20);
        
        TableColumn dateColumn = new TableColumn(table, SWT.NONE);
        dateColumn.setWidth(75);
        dateColumn.setText("Date");
        
        TableColumn notesColumn = new TableColumn(table, SWT.NONE);
        notesColumn.setWidth(250);
        notesColumn.setText("Notes");
        
        TableColumn amountColumn = new TableColumn(table, SWT.NONE);
        amountColumn.setWidth(75);
        amountColumn.setText("Amount");
        
        TableColumn actionColumn = new TableColumn(table, SWT.NONE);
        actionColumn.setWidth(300);
        actionColumn.setText("Import Action");
        
        
        // One item per transaction in list order, so table index i is transaction i; column 0
        // stays empty and column 4 holds the entry description, which refreshTable updates later.
        for (TransactionRow row : model.getTransactions()) {
            TableItem rowItem = new TableItem(table, SWT.NONE);
            rowItem.setText(new String[] { "", row.memo, row.getName(), row.reference, row.getEntry().getDescription() });
        }
        
        // All custom drawing goes through Paint, PaintItem and EraseItem; SWT sends EraseItem
        // before and PaintItem after each cell's default drawing, and Paint for the whole table.
        table.addListener(SWT.Paint, new LastItemLinePainter(this));
        
        TextLayout textLayout = new TextLayout(getShell().getDisplay());
        
        TextStyle plainStyle = new TextStyle(
                JFaceResources.getDefaultFont(),
                new Color(getShell().getDisplay(), new RGB(178, 178, 178)),
                new Color(getShell().getDisplay(), new RGB(255, 255, 255)));
        textLayout.setStyle(plainStyle,  0, Integer.MAX_VALUE);
        
        table.addListener(SWT.PaintItem, new ItemSelectionPainter(this));
        // Selection goes through SelectionChangeHandler, which validates before it lets the model
        // move.
        table.addListener(SWT.Selection, new SelectionChangeHandler(this));
        
        table.addListener(SWT.EraseItem, new ItemPaintHandler(this));
        
        // Any change in model state runs refreshControls(), until close() removes the listener.
        model.getEventBus().addListener(stateListener = new StateChangeListener(this));
        
        return composite;
    }

    @Override
    protected Control createButtonBar(Composite parent) {
        // Replaces the standard JFace button bar, so JFace's own OK and Cancel buttons are never
        // created; a one-column composite stacks the review panel above the action row.
        Composite buttonBar = new Composite(parent, SWT.NONE);
        GridLayout buttonLayout = new GridLayout(1, false);
        buttonLayout.marginHeight = 0;
        buttonLayout.marginWidth = 0;
        buttonBar.setLayout(buttonLayout);
        GridData buttonLayoutData = new GridData();
        buttonLayoutData.grabExcessHorizontalSpace = true;
        buttonLayoutData.horizontalAlignment = GridData.FILL;
        buttonBar.setLayoutData(buttonLayoutData);
        
        // The review stack is created first, so it sits above the checkbox and buttons in the
        // single column.
        createReviewStack(buttonBar);
        createActionButtons(buttonBar);
        
        return buttonBar;
    }

    private Composite createActionButtons(Composite buttonBar) {
        Composite buttonPane = new Composite(buttonBar, SWT.NONE);
        GridLayout buttonPaneLayout = new GridLayout(2, false);
        // The same 32-pixel left inset as the review stack's margin.
        buttonPaneLayout.marginLeft = 32;
        buttonPaneLayout.marginRight = 10;
        buttonPane.setLayout(buttonPaneLayout);
        buttonPane.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        
        groupCheckbox = new Button(buttonPane, SWT.CHECK);
        groupCheckbox.setText("Group similar rows");
        GridData checkboxLayoutData = new GridData(SWT.LEFT);
        groupCheckbox.setLayoutData(checkboxLayoutData);
        // Starts from the model's isReviewOnly(); refreshControls sets it again after each change.
        groupCheckbox.setSelection(model.isReviewOnly());
        groupCheckbox.addListener(SWT.Selection, new GroupSimilarListener(this));
        
        buttonPanel = new Composite(buttonPane, SWT.NONE);
        GridData buttonPanelLayout = new GridData();
        buttonPanelLayout.horizontalAlignment = GridData.END;
        buttonPanelLayout.grabExcessHorizontalSpace = true;
        buttonPanel.setLayoutData(buttonPanelLayout);
        GridLayout layout = new GridLayout(4, true);
        buttonPanel.setLayout(layout);
        
        Button cancelButton = new Button(buttonPanel, SWT.PUSH);
        cancelButton.setText("Cancel");
        cancelButton.addListener(SWT.Selection, new CancelListener(this));
        setButtonLayoutData(cancelButton);
        
        backButton = new Button(buttonPanel, SWT.PUSH);
        backButton.setText("Back");
        backButton.addListener(SWT.Selection, new BackListener(this));
        setButtonLayoutData(backButton);
        // setButtonLayoutData installed a GridData with the standard button width; this fetches
        // the Back button's GridData and adds a 10-pixel indent to it.
        GridData backLayoutData = (GridData) backButton.getLayoutData();
        backLayoutData.horizontalIndent = 10;
        backButton.setLayoutData(backLayoutData);
        
        nextButton = new Button(buttonPanel, SWT.PUSH);
        nextButton.setText("Next");
        nextButton.addListener(SWT.Selection, new NextOrFinishListener(this));
        setButtonLayoutData(nextButton);
        
        // Enter triggers Next, or Finish once every transaction is reviewed.
        getShell().setDefaultButton(nextButton);
        
        return buttonPane;
    }

    private Composite createReviewStack(Composite buttonBar) {
        // Two pages share the stack: reviewArea holds the transaction form and finishArea holds
        // the completion text, and refreshControls picks which one is on top.
        stackPanel = new Composite(buttonBar, SWT.NONE);
        GridData stackLayoutData = new GridData();
        stackLayoutData.horizontalAlignment = GridData.FILL;
        stackPanel.setLayoutData(stackLayoutData);
        StackLayout stackLayout = new StackLayout();
        stackLayout.marginWidth = 32;
        stackLayout.marginHeight = 8;
        stackPanel.setLayout(stackLayout);
        reviewArea = new Composite(stackPanel, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.marginWidth = 0;
        reviewArea.setLayout(layout);
        // Draws the accent L mark at the stack's top-left, at the x given by markerX.
        stackPanel.addListener(SWT.Paint, new HeaderMarkerPainter(this));
        reviewPanel = new TransactionFormComposite(reviewArea, 1, model);
        // Pale green form background with an accent-coloured panel background.
        reviewPanel.setBackground(new Color(getShell().getDisplay(), paleGreenRgb));
        reviewPanel.setPanelBackground(new Color(getShell().getDisplay(), accentRgb));
        
        finishArea = new Composite(stackPanel, SWT.NONE);
        finishArea.setLayout(new GridLayout(1, false));
        
        Label completedLabel = new Label(finishArea, SWT.NONE);
        completedLabel.setText("If you've finished reviewed statement records please press \"Finish\" to import this bank statement.");
        GridData labelLayoutData = new GridData();
        labelLayoutData.horizontalAlignment = GridData.CENTER;
        labelLayoutData.verticalAlignment = GridData.CENTER;
        labelLayoutData.grabExcessHorizontalSpace = true;
        labelLayoutData.grabExcessVerticalSpace = true;
        completedLabel.setLayoutData(labelLayoutData);
        
        // The review page shows first; refreshControls switches to finishArea when allReviewed()
        // is true.
        stackLayout.topControl = reviewArea;
        return stackPanel;
    }
    protected void refreshTable() {
        int selectedIndex = model.getSelectedIndex();
        // -1 means no transaction is selected, so the table selection is cleared instead.
        if (selectedIndex != -1) {
            table.setSelection(selectedIndex);
        } else {
            table.deselectAll();
        }

        // Only the Import Action column changes, and only for rows that are not INVALID; row i is
        // taken to be transaction i.
        for (int i = 0; i < table.getItemCount(); i++) {
            if (model.getReviewState(model.getTransactions().get(i)) != ReviewStatus.INVALID) {
                table.getItem(i).setText(4, model.getTransactions().get(i).getEntry().getDescription());
            }
        }
    }

    @Override
    protected void okPressed() {
        // Reached from NextOrFinishListener once all rows are reviewed; it saves through the model
        // without calling super.okPressed().
        model.save();
    }

    // Makes cancelPressed reachable from the button listeners in this package.
    @Override
    protected void cancelPressed() {
        super.cancelPressed();
    }
    
    final void refreshControls() {
        // The table is refreshed and redrawn first so the painters repaint with the new states;
        // then the form, the Next or Finish label, the checkbox and the Back button follow the
        // model.
        refreshTable();
        table.redraw();
        reviewPanel.refresh();
        
        StackLayout stackLayout = (StackLayout) stackPanel.getLayout();
        boolean allReviewed = model.allReviewed();
        Composite targetPanel = allReviewed ? finishArea : reviewArea;
        
        if (allReviewed) {
            nextButton.setText("Finish");
        } else {
            nextButton.setText("Next");
        }
        
        groupCheckbox.setSelection(model.isReviewOnly());
        // Back can be used only while hasPendingReview() is true.
        backButton.setEnabled(model.hasPendingReview());
        
        // Layout and redraw run only when the page actually changes, for example when the last
        // transaction becomes reviewed and finishArea must replace reviewArea.
        if (stackLayout.topControl != targetPanel) {
            stackLayout.topControl = targetPanel;
            stackPanel.layout();
            stackPanel.redraw();
        }
    }
    
    @Override
    public boolean close() {
        // Detaching from the model before super.close() disposes the widgets keeps later model
        // events from calling refreshControls on disposed controls.
        model.unsubscribe();
        model.getEventBus().removeListener(stateListener);
        return super.close();
    }
}
