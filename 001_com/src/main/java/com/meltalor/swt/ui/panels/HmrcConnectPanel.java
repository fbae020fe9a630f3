/*
 * Header panel that first shows a prompt to connect to HMRC, with radio buttons choosing VAT
 * returns or ITSA updates and a Connect button that asks the VatReturnsPage model to refresh. The
 * radio and button listeners only write to the model. The panel reacts to the model's change
 * events by updating the title, adding a New VAT Return button when returns exist, and replacing
 * the prompt with the return list table.
 */
package com.meltalor.swt.ui.panels;

import com.meltalor.swt.Fonts;
import com.meltalor.swt.ui.SwtUiUtils;
import com.meltalor.ui.IconFile;
import com.meltalor.ui.MenuAction;
import com.meltalor.h.actions.BaseAction;
import com.meltalor.h.home.VatReturnsPage;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

public class HmrcConnectPanel extends HeaderPanel {

  public HmrcConnectPanel(final Composite parent, final VatReturnsPage model) {
    super(parent, model.title, false, true);

    // Registered first, so every later change of the page model runs refresh.
    model.getChanges().addListener(source -> refresh(model));

    Point dpi = parent.getDisplay().getDPI();

    // Single-column grid holding, top to bottom, a separator, the icon, the heading, the caption,
    // the mode radios and the Connect button, spaced 10 pixels apart.
    Composite grid = new Composite(body, SWT.NONE);
    GridLayout gridLayout = new GridLayout();
    gridLayout.marginWidth = 0;
    gridLayout.marginHeight = 0;
    gridLayout.horizontalSpacing = 0;
    gridLayout.verticalSpacing = 10;

    grid.setLayout(gridLayout);

    new Label(grid, SWT.HORIZONTAL | SWT.SEPARATOR).setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

    Label imageLabel = new Label(grid, SWT.NONE);

    ResourceManager resources = JFaceResources.getResources(parent.getDisplay());
    // createImageWithDefault returns a default image when the icon cannot be loaded; the image
    // belongs to the display's resource manager.
    Image image = resources.createImageWithDefault(SwtUiUtils.iconDescriptor(IconFile.TAX_CODE_64));
    imageLabel.setImage(image);

    // Image and Connect button both grab vertical space, with the image at the bottom of its cell
    // and the button at the top, so the extra height goes above and below the group and keeps it
    // vertically centred.
    GridData imageData = new GridData(GridData.CENTER, GridData.END, true, true);
    imageLabel.setLayoutData(imageData);

    Label largeLabel = new Label(grid, SWT.NONE);
    largeLabel.setFont(Fonts.headingFont());
    GridData labelData = new GridData(GridData.CENTER, GridData.CENTER, true, false);
    largeLabel.setText("Connect to HM Revenue and Customs");
    largeLabel.setLayoutData(labelData);

    Label detailLabel = new Label(grid, SWT.NONE);
    detailLabel.setFont(Fonts.captionFont());
    GridData detailData = new GridData(GridData.CENTER, GridData.CENTER, true, false);

    detailLabel.setText("Select a return type and click 'Connect' to load from HMRC");
    detailLabel.setLayoutData(detailData);

    Composite modeBar = new Composite(grid, SWT.NONE);

    // Two columns put the radio buttons side by side.
    GridLayout modeLayout = new GridLayout(2, false);
    modeLayout.marginWidth = 0;
    modeLayout.marginHeight = 5;
    modeBar.setLayout(modeLayout);

    GridData modeData = new GridData(GridData.CENTER, GridData.CENTER, true, false);
    modeBar.setLayoutData(modeData);

    Button vatReturnsRadio = new Button(modeBar, SWT.RADIO);
    vatReturnsRadio.setText("VAT Returns");
    // VAT Returns starts selected; the model's ITSA mode is only set once a radio listener fires.
    vatReturnsRadio.setSelection(true);

    Button itsaRadio = new Button(modeBar, SWT.RADIO);
    itsaRadio.setText("ITSA Updates");

    vatReturnsRadio.addSelectionListener(new VatReturnSelectListener(this, model));
    itsaRadio.addSelectionListener(new ItsaSelectListener(this, model));

    Button connectButton = new Button(grid, SWT.PUSH);
    connectButton.setText("Connect");

    GridData gridData = new GridData(GridData.CENTER, GridData.BEGINNING, true, true);
    // The 120-pixel width is scaled for the display's DPI.
    gridData.widthHint = SwtUiUtils.scaleX(dpi, 120);

    connectButton.setLayoutData(gridData);

    connectButton.addSelectionListener(new ConnectButtonListener(this, model));
  }

  /**
   * Runs on each change of the page model: updates the title, adds the New VAT Return button when
   * returns exist, then swaps the body's content for the return list.
   */
  private void refresh(final VatReturnsPage vatReturnsPage) {
    this.titleLabel.setText(vatReturnsPage.getDisplayTitle());

    if (vatReturnsPage.hasReturns()) {
      openNewVatReturn(vatReturnsPage);

    }

    // The title's parent is laid out again because the title text and the toolbar may have
    // changed.
    titleLabel.getParent().layout();

    // Replace the connect prompt with the loaded list
    Control child = this.body.getChildren()[0];

    // Requires body to have at least one child; the first child is disposed before the list table
    // is added.
    child.dispose();

    ListTableFactory.populateTable(this.body, vatReturnsPage, vatReturnsPage.getReturnList());

    this.body.layout();
  }

  /**
   * Appends a spacer and a gradient button for the page's New VAT Return action to the header
   * toolbar.
   */
  private void openNewVatReturn(final VatReturnsPage vatReturnsPage) {

    SwtUiUtils.addSpacerItem(this.toolBar);

    BaseAction newVatReturn = ((BaseAction) vatReturnsPage.getActions().get(MenuAction.NEW_VAT_RETURN));


    SwtUiUtils.addGradientToolItem(this.toolBar, newVatReturn);


  }

}
