/*
 * Content panel for VAT returns whose list arrives asynchronously. The constructor registers a
 * view-details action with no target yet, subscribes a VatReturnsLoadCallback to the client's
 * obligations, and adds the prepare-return action. When the callback calls showReturns, the list
 * is created, the details action gets its real target, and pendingUpdates fires. After that, list
 * changes are forwarded through refreshUpdates, which getUpdates exposes.
 */
package com.meltalor.ui.navigation;

import com.meltalor.business.settings.AccountSettings;
import com.meltalor.network.hmrc.VatReturnSession;
import com.meltalor.ui.ActionKey;
import com.meltalor.ui.ImageKey;
import com.meltalor.ui.ItemList;
import com.meltalor.ui.MainWindow;
import com.meltalor.ui.action.PrepareVatReturnAction;
import com.meltalor.ui.action.SelectionAction;
import com.meltalor.ui.action.ViewDetailsAction;
import com.meltalor.hmrc.vat.HmrcConnector;
import com.meltalor.util.ChangeSource;
import com.meltalor.util.StateNotifier;

import java.util.List;

import org.apache.commons.lang.Validate;

public class VatReturnsPanel extends ContentPanel {
  private final ViewDetailsAction viewDetailsAction;
  /**
   * Null until the first load completes, and getTitle and getReturns reflect that.
   */
  ItemList returnsList;
  final AccountSettings session;
  /**
   * Fires each time showReturns builds the list, and is exposed through getListModel.
   */
  private final StateNotifier pendingUpdates = new StateNotifier();
  /**
   * Relays each change event from the current list.
   */
  private final StateNotifier refreshUpdates = new StateNotifier();
  final VatReturnSession hmrcClient;

  public VatReturnsPanel(AccountSettings settings, MainWindow window, VatReturnSession client) {
    super(window, "VAT Returns", ImageKey.VAT_RETURNS);
    Validate.notNull(settings);
    Validate.notNull(client);
    session = settings;
    hmrcClient = client;
    // Created with a null target; showReturns fills the target in once there is a list to select
    // from.
    viewDetailsAction = new ViewDetailsAction("Vi&ew VAT Return Details...", null);
    addAction(ActionKey.EDIT, viewDetailsAction);
    client.getObligations().addCallback(new VatReturnsLoadCallback(this));
    addAction(ActionKey.NEW_VAT_RETURN, new PrepareVatReturnAction(parent, settings, client));
  }

  void showReturns(ChangeSource source, List list) {
    // Each call replaces the list, and the listener added below hangs off the new list's change
    // source.
    returnsList = ItemList.create(source, list);
    returnsList.getChangeSource().addChangeListener(o -> refreshUpdates.notifyStateChanged());
    // Must come after the assignment above, because createViewDetailsAction reads
    // returnsList.selectionSource().
    viewDetailsAction.setAction(createViewDetailsAction());
    pendingUpdates.notifyStateChanged();
  }

  public ChangeSource getListModel() {
    return pendingUpdates;
  }

  private SelectionAction createViewDetailsAction() {
    return new ViewVatReturnAction(this, "Vi&ew VAT Return Details...", returnsList.selectionSource());
  }

  public ItemList getReturns() {
    return returnsList;
  }

  @Override
  public String getTitle() {
    // The title is empty until the list loads. After that, 0 gives "0 VAT Returns", 1 gives "1 VAT
    // Return" and 3 gives "3 VAT Returns".
    return returnsList == null ? "" : formatCount(returnsList.getItems().size(),
        "{0,choice,0#0 VAT Returns|1#1 VAT Return|1<{0} VAT Returns}");
  }

  @Override
  public ChangeSource getUpdates() {
    return refreshUpdates;
  }

  public void refresh() {
    // Only the connection that depends on authorisation is triggered; its success callback does
    // nothing.
    HmrcConnector.connectIfAuthorised(() -> {
    }, hmrcClient, parent);
  }
}
