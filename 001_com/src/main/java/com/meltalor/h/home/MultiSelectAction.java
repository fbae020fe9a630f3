/*
 * Base for tabular reports whose value is a list. generate wraps that list in a DateEntryModel,
 * subscribes the given listener to its model, and stores the model in the context under the
 * DateEntryModel class. The listener must be non-null.
 */
package com.meltalor.h.home;

import com.meltalor.business.history.Workspace;
import com.meltalor.ui.ContextSettings;
import com.meltalor.ui.ValueHolder;
import com.meltalor.allocation.DateEntryModel;
import com.meltalor.util.StateListener;

import java.util.List;

import org.apache.commons.lang.Validate;

public abstract class MultiSelectAction extends Report {
    
    public MultiSelectAction(String name, String title, ReportCategory category, ValueHolder valueModel) {
        super(name, title, category, valueModel);
    }

    @Override
    boolean isTabular() {
        return true;
    }

    @Override
    void generate(ContextSettings context, Workspace store, StateListener listener) {
        Validate.notNull(listener);
        final DateEntryModel model = new DateEntryModel((List)getValue());
        model.getModel().addListener(listener);
        context.get(DateEntryModel.class).set(model);
    }
}
