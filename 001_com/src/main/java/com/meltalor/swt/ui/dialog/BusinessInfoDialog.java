/*
 * Edits the business contact details and VAT settings held by a VatSettingsController, using a
 * BusinessDetailsPanel as the body of a titled dialog. The constructor builds the panel through
 * createMainArea, sizes the shell to the panel's preferred width, registers the shell for layout
 * saving and with the controller's context, and focuses the email field when the controller is
 * dirty. On save, the panel's fields are copied into a new CompanyDetails, which is handed to the
 * controller and then saved.
 */
package com.meltalor.swt.ui.dialog;

import org.apache.commons.lang.Validate;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;

import com.meltalor.allocation.VatSettingsController;
import com.meltalor.business.CompanyDetails;
import com.meltalor.swt.Fonts;
import com.meltalor.swt.ui.BusinessDetailsPanel;
import com.meltalor.swt.ui.LayoutPersistence;
import com.meltalor.swt.ui.ShellHolderContext;
import com.meltalor.swt.ui.SwtUiUtils;
import com.meltalor.ui.IconFile;

/**
 * A dialog window for editing the business name, contact details and VAT number.
 */
public class BusinessInfoDialog
        extends BaseTitleDialog
{
    /**
     * Assigned in createMainArea during create(), so the sizing and focus code in the constructor
     * must come after create().
     */
    private BusinessDetailsPanel form;
    private final VatSettingsController business;

    public BusinessInfoDialog(Shell shell, VatSettingsController business)
    {
        super(shell);
        // A null controller fails here, before the dialog is created.
        Validate.notNull(business);
        this.business = business;
        create();
        getShell().setSize(400, 510);
        getShell().setText("Contact Details & VAT");
        getShell().setImages(shell.getImages());
        setTitle("Edit Business Information");
        setMessage("These details are used in documents such as invoices.");
        ImageDescriptor image = SwtUiUtils.iconDescriptor(IconFile.INFORMATION_BANNER);
        setTitleImage(JFaceResources.getResources(shell.getDisplay()).createImageWithDefault(image));
        getShell().pack();
        // Set the width from the preferred width, allowing the height to expand as needed
        Point size = getShell().getSize();
        Point prefDetailsSize = form.computeSize(SWT.DEFAULT, SWT.DEFAULT);
        // Width comes from the panel's preferred width, with the shell's trim added by
        // computeSize; height keeps the packed value. If the panel prefers 380 pixels, the shell
        // becomes 380 plus its borders and margins.
        size.x = getShell().computeSize(prefDetailsSize.x, SWT.DEFAULT).x;
        getShell().setSize(size);
        // Shell bounds are handed to LayoutPersistence under the key "CompanyInformationWindow".
        LayoutPersistence.autoSaveShell(getShell(), "CompanyInformationWindow");
        ((ShellHolderContext)business.getContext()).setShell(getShell());
        setupFonts();
        // With the dirty flag set, the email text is selected and focused, so typing replaces it
        // at once.
        if(business.dirty) {
            form.email.selectAll();
            form.email.forceFocus();
        }
    }

    private void setupFonts()
    {
        Font font = Fonts.buttonFont();
        getButton(CANCEL).setFont(font);
        getButton(OK).setFont(font);
        // On macOS only, the OK button reads "Save".
        if (SwtHackUtils.isMac)
        {
            getButton(OK).setText("Save");
        }
    }

    @Override
    protected Control createMainArea(Composite parent)
    {
        form = new BusinessDetailsPanel(parent, SWT.NONE, business.getVatSettings());
        return form;
    }

    @Override
    protected void saveAndClose()
    {
        // Builds a new CompanyDetails from the panel's current values; setVatSettings runs before
        // saveVatChanges, so the save runs after the controller already holds these details.
        CompanyDetails company = new CompanyDetails();
        company.setName(form.businessName.getText());
        company.setAddress(form.address.getText());
        company.setPhone(form.phone.getText());
        company.setFax(form.fax.getText());
        company.setEmail(form.email.getText());
        company.setWebsite(form.footerText);
        company.setType(form.getBusinessType(), form.getCompanyNumber());
        company.setVatDetails(form.buildCompanyDetails());
        business.setVatSettings(company);
        business.saveVatChanges();
    }

    @Override
    protected boolean isValid()
    {
        return true;
    }
}
