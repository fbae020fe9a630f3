/*
 * Backs the screen where the user chooses which report in a PrintSelection to print or export. It
 * keeps two separate listener lists. listeners is fired with no argument whenever the selection's
 * context changes, through a PrintParamsChangeListener added in the constructor and removed by
 * dispose. paramListeners is fired with the chosen report by addFactory. The excel flag switches
 * availability checks, labels and the export warning to their spreadsheet variants. Export opens a
 * PageEditor screen for the selection's context through the dispatcher.
 */
package com.meltalor.allocation;

import com.meltalor.business.documents.DocumentType;
import com.meltalor.ui.ContextOwner;
import com.meltalor.ui.DialogContext;
import com.meltalor.h.receipt.PrintSelection;
import com.meltalor.h.receipt.ReportBase;
import com.meltalor.util.ChangeSource;
import com.meltalor.util.ListenerList;
import com.meltalor.util.StateListener;
import com.meltalor.util.io.LineBreakConstants;

import org.apache.commons.lang.Validate;

/**
 * Model for choosing the report to print or export.
 */
public class PrintParamsDialogModel implements ContextOwner {
    public final PrintSelection session;

    private String title;

    private String key;

    /**
     * Change listeners reached through getChangeListeners; not to be confused with paramListeners,
     * which getListeners returns.
     */
    ListenerList listeners = new ListenerList();

    private final StateListener listener = new PrintParamsChangeListener(
            this);

    private final boolean excelMode;

    private final DialogContext context;

    public PrintParamsDialogModel(DialogContext context,
            final PrintSelection selection, final String key,
            final String defaultTitle, final boolean excelMode) {
        Validate.notNull(selection);
        Validate.notNull(defaultTitle);
        Validate.notNull(context);
        // The screen types registered here are the ones this dialog can open or hand off to.
        context.register(PageEditor.class, PrintSettingsModel.class);
        this.context = context;
        // At least one fallback report is required, or Validate throws. A single fallback is
        // accepted but logs a warning with a stack trace.
        Validate.isTrue(selection.fallbacks.size() > 0);
        if (selection.fallbacks.size() == 1) {
            System.err
                    .println("WARNING!! PrintParamsDialogModel created with a single factory");
            Thread.dumpStack();
        }
        this.session = selection;
        // A title carried by the selection takes precedence over the caller's default.
        title = selection.title == null ? defaultTitle : selection.title;
        this.key = key;
        // This registration keeps the model attached to the session context until dispose removes
        // it, so every model created must be disposed.
        this.session.context.getChangeSource().addListener(listener);
        this.excelMode = excelMode;
    }

    public void dispose() {
        session.context.getChangeSource().removeListener(listener);
    }

    /**
     * Fired with the chosen ReportBase; PrintSettingsModel listens here to switch its primary
     * report.
     */
    private ListenerList paramListeners = new ListenerList();

    public ChangeSource getListeners() {
        return paramListeners;
    }

    public void addFactory(final ReportBase report) {
        report.getFileName();
        // Only an available report may be chosen; otherwise Validate throws before any listener is
        // told.
        Validate.isTrue(report.isAvailable());
        paramListeners.fire(report);
    }

    public String getKey() {
        return key;
    }

    /**
     * The title of the screen.
     */
    public String getTitle() {
        return title;
    }

    public boolean isExcelMode() {
        return excelMode;
    }

    /**
     * A null document type is rejected. In excel mode the user is warned first that only template
     * text carries over, and the editor is then opened the same way as for any other type.
     */
    public void export(final DocumentType type) {
        if (type == null)
            throw new IllegalArgumentException();
        if (excelMode)
            context.dialogs
                    .showInfo(
                            "Note: Only changes to template text will be used when exporting to a Microsoft Excel spreadsheet."
                                    + LineBreakConstants.SYSTEM_LINE_BREAK
                                    + LineBreakConstants.SYSTEM_LINE_BREAK
                                    + "If you want to change the template font, colour or position of elements, export to PDF format instead.",
                            "Export Limitation");
        final PageEditor editor = PageEditor.create(context.createScreen(
                session.context, PageEditor.class), type);
        context.dispatcher.get(PageEditor.class).add(editor);
    }

    public ChangeSource getChangeListeners() {
        return listeners;
    }

    /**
     * Excel mode asks whether the report can be produced as a spreadsheet instead of whether it is
     * available at all.
     */
    public boolean isAvailable(final ReportBase report) {
        if (excelMode)
            return report.isExcelAvailable();
        else
            return report.isAvailable();
    }

    public String getLabel(final ReportBase report) {
        // In excel mode the label is the report's status message rather than its name.
        if (excelMode)
            return report.getStatusMessage();
        else
            return report.getReportName();
    }

    @Override
    public DialogContext getSettings() {
        return context;
    }
}
