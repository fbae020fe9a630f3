/*
 * Checks that a screen context is fully wired before use. It adds four public collaborator fields
 * to ScreenContext and fails fast through Validate.notNull, which throws IllegalArgumentException
 * with the given label, when a required collaborator or one of the three output-format extras is
 * missing.
 */
package com.meltalor.ui;

import com.meltalor.h.actions.OutputFormat;
import com.meltalor.network.auth.CompanySummary;
import com.meltalor.network.features.FeatureSet;

import org.apache.commons.lang.Validate;

public class ActionSetValidator extends ScreenContext {

    public StateCallback windowManager;
    public PrintableModel exceptionHandler;
    public Marker recentFilesProvider;
    public CompanySummary networkClient;

    public ActionSetValidator(DialogContextFactory factory,
                          ContextRegistry registry,
                          ContextSettings settings,
                          BackgroundTaskFactory backgroundTaskFactory,
                          boolean isDemo,
                          FeatureSet featureSet,
                          EmailContext emailContext,
                          RefreshThrottle refreshThrottle,
                          boolean mobileMode) {
        super(factory, registry, settings, backgroundTaskFactory, isDemo, featureSet, emailContext, refreshThrottle, mobileMode);
    }

    /**
     * Runs the component checks first, so a missing component is reported before business or
     * windowManager is checked.
     */
    public void validateAll() {
        validateComponents();
        Validate.notNull(business);
        Validate.notNull(windowManager);
    }

    public void validateComponents() {
        // Registration happens before any check, so it has already taken effect even when a later
        // check throws.
        dispatcher.register(DialogContext.supportedClasses);
        Validate.notNull(navigator, "confirmBox");
        Validate.notNull(exceptionHandler, "exceptionHandler");
        Validate.notNull(recentFilesProvider, "recentFilesProvider");
        Validate.notNull(extras.get(OutputFormat.EXPORT_TO_PDF), "EXPORT_TO_PDF");
        Validate.notNull(extras.get(OutputFormat.EXPORT_TO_XLS), "EXPORT_TO_XLS");
        Validate.notNull(extras.get(OutputFormat.PRINT), "PRINT");
    }

}
