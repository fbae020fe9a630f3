/*
 * Dialog that lets a user pick one of their companies and clear its historical data. The
 * constructor sorts the user's companies by name, and the combo lists them in that order, so a
 * combo index maps straight into the companies list. On OK the selection is checked and confirmed,
 * then the work runs inside a WaitDialog: the company is opened, and its file, status text and
 * state are passed back to NetClient.loadCompany. When the wait finishes, CompactionRunnable calls
 * superOkPressed to close this dialog; a failure goes to CompactionErrorHandler, which rethrows
 * it.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.business.BusinessFile;
import com.meltalor.business.history.Workspace;
import com.meltalor.network.auth.CompanyFormatter;
import com.meltalor.network.auth.CompanySummary;
import com.meltalor.network.auth.NetClient;
import com.meltalor.network.auth.User;
import com.meltalor.swt.Fonts;
import com.meltalor.swt.WaitDialog;
import com.meltalor.swt.ui.ConfirmDialog;
import com.meltalor.swt.ui.SwtUiUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;

public class GdprCompactionDialog extends Dialog {

    /**
     * Sorted copy of the user's companies; its order must match the combo items, because okPressed
     * looks up the selected company by combo index.
     */
    private final ArrayList companies;

    public GdprCompactionDialog(Shell parentShell, User user) {
        super(parentShell);
        this.user = user;
        // Set before create, because createDialogArea fills the combo from this list.
        this.companies = sortCompaniesByName(user.getCompanies());
        create();
        getShell().setText("GDPR Compaction");
        getShell().setImages(parentShell.getImages());
        getShell().pack();
    }

    @Override
    protected void okPressed() {
        try {
            CompanySummary selectedCompany;
            int comboIndex = companyCombo.getSelectionIndex();
            // -1 arises when there are no companies, since populateCompanyCombo otherwise selects
            // the first entry.
            if (comboIndex == -1) {
                SwtUiUtils.showErrorMessage(getShell(), "Error",
                    "Please select a company to compact.");
                return;
            }
            selectedCompany = (CompanySummary) companies.get(comboIndex);
            // Offline companies are refused unless they have always been offline.
            if (selectedCompany.isOffline() && !selectedCompany.hasAlwaysBeenOffline) {
                SwtUiUtils.showErrorMessage(getShell(), "Error",
                    "Please take the company back online to compact.");
                return;
            }
            compactCompany(selectedCompany);
        } catch (NumberFormatException ex) {
            SwtUiUtils.showErrorMessage(getShell(), "Error", "Invalid code - please try again");
        }
    }

    private void compactCompany(CompanySummary selectedCompany) {
        // Returns without doing anything unless the user confirms, because the operation cannot be
        // undone.
        if (!new ConfirmDialog(getShell()).confirm(
                "Are you sure you want to compact the selected business?  This cannot be undone.",
                "Please Confirm")) {
            return;
        }
        WaitDialog wd = new WaitDialog(getShell());
        wd.setMessage("Compacting");
        // The finished action closes this dialog, and the error handler rethrows the failure it
        // receives.
        wd.setFinishedAction(new CompactionRunnable(this));
        wd.setErrorHandler(new CompactionErrorHandler(this));
        // Every exception is wrapped in RuntimeException, which is the type CompactionErrorHandler
        // casts the result to.
        wd.run(() -> {
            try {
                // Opens the selected company with a null third argument and true as the fourth;
                // the resulting workspace's file, status text and state are then loaded back for
                // the same company.
                Workspace workspace = NetClient.openCompany(user, selectedCompany, null, true)
                    .company;
                BusinessFile bf = workspace.getFile();
                String name = workspace.getStatusText();
                byte[] payload = workspace.getState();
                NetClient.loadCompany(user, bf, selectedCompany, name, payload);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    // closes the dialog once compaction has finished
    void superOkPressed() {
        super.okPressed();
    }

    ////////////////////////////////////////////////////////////////////////
    /// dialog layout
    ////////////////////////////////////////////////////////////////////////

    private User user;
    private Combo companyCombo;
    /**
     * Used only to scale the description's width hint.
     */
    private Point dpi;

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite container = new Composite(parent, SWT.NONE);
        dpi = container.getDisplay().getDPI();
        GridLayout layout = new GridLayout(2, false);
        // Mac gets wider margins and horizontal spacing; other platforms use 15 for all four
        // values.
        if (SwtHackUtils.isMac) {
            layout.marginWidth = 35;
            layout.marginHeight = 20;
            layout.verticalSpacing = 15;
            layout.horizontalSpacing = 25;
        } else {
            layout.marginHeight = 15;
            layout.marginWidth = 15;
            layout.verticalSpacing = 15;
            layout.horizontalSpacing = 15;
        }
        container.setLayout(layout);
        container.setLayoutData(new GridData(GridData.FILL_BOTH));

        Label title = new Label(container, SWT.NONE);
        title.setFont(Fonts.titleFont());
        title.setText("GDPR Clear Historical Data");
        title.setLayoutData(fullWidthGridData());
        Label description = new Label(container, SWT.WRAP);
        description.setFont(Fonts.descriptionFont());
        description
            .setText("All Time Machine data will be cleared. This will only affect historical data.");
        GridData data = fullWidthGridData();
        // Makes the wrapping description break at a scaled 300 pixels instead of stretching the
        // dialog.
        data.widthHint = SwtUiUtils.scaleX(dpi, 300);
        description.setLayoutData(data);
        new Label(container, SWT.LEFT).setText("Business:");
        // Read-only, so the user can only choose an entry from the list.
        companyCombo = new Combo(container, SWT.DROP_DOWN | SWT.READ_ONLY | SWT.RIGHT);
        companyCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        companyCombo.setVisibleItemCount(10);
        populateCompanyCombo(companyCombo);

        return container;
    }

    private void populateCompanyCombo(Combo combo) {
        // Clearing first keeps each item's index equal to its index in companies.
        combo.removeAll();
        for (CompanySummary c : (ArrayList<CompanySummary>) companies) {
            combo.add(CompanyFormatter.format(c));
        }
        if (!companies.isEmpty()) {
            combo.select(0);
        }
    }

    /**
     * Sorts a copy, so the user's own list is left untouched. Names are compared ignoring case, so
     * "acme" sorts before "Beta".
     */
    private ArrayList sortCompaniesByName(List unsorted) {
        ArrayList<CompanySummary> result = new ArrayList<>(unsorted);
        Collections.sort(result, (o1, o2) -> o1.name.compareToIgnoreCase(o2.name));
        return result;

    }

    /**
     * Returns a new GridData on each call, since SWT layout data cannot be shared between
     * controls. The cell spans both columns, left-aligned, and grabs spare width.
     */
    private GridData fullWidthGridData() {
        GridData gd = new GridData();
        gd.grabExcessHorizontalSpace = true;
        gd.horizontalAlignment = SWT.LEFT;
        gd.horizontalSpan = 2;
        return gd;
    }
}
