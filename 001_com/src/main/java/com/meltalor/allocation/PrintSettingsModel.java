/*
 * Manages printing a PrintSelection: it holds the current selection, exposes the primary report
 * for rendering and printing, and decides whether the user must pick a report first. Every public
 * show overload ends in the private show, which wraps a lone report in a single-report selection,
 * creates the screen and adds the model to the dispatcher. When the selection holds more than one
 * choice, open shows a PrintParamsDialogModel whose choices come back through
 * FactorySelectionListener into changeFactory. Change listeners fire both on context changes,
 * through FactoryChangeListener, and after each report switch. dispose removes the context
 * listener that the constructor adds.
 */
package com.meltalor.allocation;

import com.meltalor.report.TextMeasurer;
import com.meltalor.report.TextSource;
import com.meltalor.ui.ContextOwner;
import com.meltalor.ui.DialogContext;
import com.meltalor.ui.ScreenContext;
import com.meltalor.h.actions.OutputFormat;
import com.meltalor.h.receipt.PrintSelection;
import com.meltalor.h.receipt.ReportBase;
import com.meltalor.h.receipt.ExportHandler;
import com.meltalor.util.ChangeSource;
import com.meltalor.util.ListenerList;
import com.meltalor.util.StateListener;

import org.apache.commons.lang.Validate;

/**
 * Decides whether a report can be printed directly or whether the print
 * selection screen has to be displayed.
 */
public class PrintSettingsModel implements ContextOwner {
    /**
     * The current selection; its primary report is the one rendered and printed, and changeFactory
     * replaces it.
     */
    private PrintSelection factory;

    /**
     * Fired by FactoryChangeListener on context changes and by changeFactory after a switch.
     */
    final ListenerList changeListeners = new ListenerList();

    private final StateListener factoryListener = new FactoryChangeListener(
            this);

    private final DialogContext context;

    public final boolean enabled;

    public static void show(final ScreenContext screenContext,
            final PrintSelection devices) {
        // Screens opened this way are enabled; the private overload lets the report-based
        // overloads pass the flag through.
        show(screenContext, devices, true);
    }

    private static void show(final ScreenContext context,
            final PrintSelection devices, final boolean enabled) {
        final DialogContext dialogContext = context.createScreen(devices.context,
                PrintSettingsModel.class);
        final PrintSettingsModel model = new PrintSettingsModel(dialogContext, devices,
                enabled);
        context.dispatcher.get(PrintSettingsModel.class).add(model);
    }

    public static void show(final DialogContext dialogContext, final ReportBase report) {
        show(dialogContext, report, true);
    }

    public static void show(final DialogContext dialogContext,
            final ReportBase report, final boolean enabled) {
        // A single report is wrapped so that every path works with a PrintSelection.
        show(dialogContext, PrintSelection.ofSingle(dialogContext.session, report),
                enabled);
    }

    // The names the editors use for show.
    public static void print(final DialogContext dialogContext, final ReportBase report) {
        show(dialogContext, report);
    }

    public static void printReport(final DialogContext dialogContext, final ReportBase report) {
        show(dialogContext, report);
    }

    public static void openPreview(final ScreenContext screenContext, final PrintSelection devices) {
        show(screenContext, devices);
    }

    public PrintSettingsModel(final DialogContext context,
            final PrintSelection selection, final boolean enabled) {
        Validate.notNull(selection);
        Validate.notNull(context);
        this.context = context;
        this.enabled = enabled;
        context.register(PrintParamsDialogModel.class, PageEditor.class);
        this.factory = selection;
        // The listener stays registered until dispose is called.
        selection.context.getChangeSource().addListener(factoryListener);
    }

    /**
     * Return true if the screen needs to be displayed so that the user
     * can choose a printer.
     */
    public boolean isChanged() {
        // A single-report selection needs no choice, so the print settings screen is only needed
        // otherwise.
        return !factory.isSingle();
    }

    /**
     * Stop listening for property changes.
     */
    public void dispose() {
        factory.context.getChangeSource().removeListener(factoryListener);
    }

    /**
     * Open the print settings screen.
     */
    public void open() {
        // Opening the chooser for a selection with nothing to choose is treated as a caller error.
        if (!isChanged())
            throw new IllegalStateException();
        final DialogContext dialogContext = context.createScreen(context.session,
                PrintParamsDialogModel.class);
        // The chooser is built for printing rather than spreadsheet export. Its report choices are
        // fed back into changeFactory through the listener added next.
        final PrintParamsDialogModel model = new PrintParamsDialogModel(
                dialogContext, factory, OutputFormat.PRINT.getOptionsTitle(),
                OutputFormat.PRINT.getPrompt(), false);
        model.getListeners().addListener(new FactorySelectionListener(this));
        context.dispatcher.get(PrintParamsDialogModel.class).add(model);
    }

    /**
     * Looks up the handler registered for the print format and gives it the current primary
     * report.
     */
    public void selectPrint() {
        ((ExportHandler) context.exporters.get(OutputFormat.PRINT)).export(getCurrentFactory());
    }

    /**
     * Renders the selected report.
     */
    public TextSource render(final TextMeasurer request) {
        return getCurrentFactory().render(request);
    }

    protected void changeFactory(final ReportBase report) {
        // Choosing the report that is already primary is ignored, so listeners do not fire
        // needlessly.
        if (report == getCurrentFactory())
            return;
        // The new selection keeps the same context and fallbacks and makes the chosen report
        // primary.
        factory = PrintSelection.ofVarargs(factory.context, report,
                (ReportBase[]) factory.fallbacks
                        .toArray(new ReportBase[0]));
        changeListeners.fire();
    }

    private ReportBase getCurrentFactory() {
        return factory.getPrimary();
    }

    /**
     * Listeners fired whenever the selected report changes.
     */
    public ChangeSource getChangeListeners() {
        return changeListeners;
    }

    @Override
    public DialogContext getSettings() {
        return context;
    }
}
