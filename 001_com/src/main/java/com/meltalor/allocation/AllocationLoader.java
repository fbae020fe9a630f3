package com.meltalor.allocation;

import com.meltalor.business.hmrc.BusinessId;
import com.meltalor.network.hmrc.ObligationsService;
import com.meltalor.ui.BackgroundTask;
import com.meltalor.ui.ContextOwner;
import com.meltalor.ui.DialogContext;

import java.util.List;

/**
 * Loads the obligations of a selected business.
 */
public class AllocationLoader implements ContextOwner
{
    /**
     * Parent dialog context.
     */
    private final DialogContext owner;
    /**
     * Service fetching the obligations.
     */
    private final ObligationsService source;

    /**
     * Businesses to choose from.
     */
    private final SelectableList
        listModel = new AllocationListModel(this);

    /**
     * Create the loader with the first business selected.
     *
     * @param businesses businesses to choose from
     * @param owner parent dialog context
     * @param source service fetching the obligations
     */
    public AllocationLoader(List businesses, DialogContext owner, ObligationsService source)
    {
        // Runs before owner and source are assigned, so anything triggered by filling or selecting
        // the list cannot use them yet.
        listModel.setItems(businesses);
        listModel.setSelectedIndex(0);

        this.owner = owner;
        this.source = source;
    }

    /**
     * Fetch the obligations for the selected business in the background.
     */
    public void submit()
    {
        BackgroundTask task = owner.taskRunner.createTask(
            true);
        task.setStatusMessage("Loading...");
        // The selected business is read when the task runs, not when it is submitted, so a change
        // of selection in between is picked up.
        task.enqueueRunnable(() -> source.
            fetchObligationsForBusiness((BusinessId)getListModel().
            getSelectedItem()));
    }

    /**
     * Returns the businesses for display in combo box.
     *
     * @return selectable businesses
     */
    public SelectableList getListModel()
    {
        return listModel;
    }

    /**
     * Returns the parent dialog context.
     *
     * @return parent dialog context
     */
    @Override
    public DialogContext getContext()
    {
        return owner;
    }
}
