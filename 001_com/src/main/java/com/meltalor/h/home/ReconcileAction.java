package com.meltalor.h.home;

import com.meltalor.ui.ActionSetValidator;
import com.meltalor.ui.IconFile;
import com.meltalor.h.actions.OutputAction;
import com.meltalor.h.actions.OutputFormat;

/**
 * Output action showing the same icon on the toolbar and menu, with the format verb as toolbar text.
 */
final class ReconcileAction extends OutputAction {

    public ReconcileAction(OutputFormat format,
            ActionSetValidator acceptFilter)
    {
        super(format, acceptFilter);
    }

    @Override
    public IconFile getMacToolbarIcon() {
        return getNormalState();
    }
    
    @Override
    public String getToolbarText() {
        return format.verb;
    }
}
