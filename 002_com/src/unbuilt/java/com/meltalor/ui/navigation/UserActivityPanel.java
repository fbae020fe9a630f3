/*
 * Content panel that lists user activity entries. The constructor rejects a null list or null
 * settings, stores both, and registers three actions: a view-details selection action under EDIT,
 * a delete-all worker, and a report view keyed by the settings. The title and the update source
 * both come from the activity list, so the panel follows that list's change source.
 */
package com.meltalor.ui.navigation;

import com.meltalor.business.settings.AccountSettings;
import com.meltalor.ui.ActionKey;
import com.meltalor.ui.ImageKey;
import com.meltalor.ui.ItemList;
import com.meltalor.ui.MainWindow;
import com.meltalor.ui.action.SelectionAction;
import com.meltalor.ui.action.Worker;
import com.meltalor.invoiceprint.BaseStatementReport;
import com.meltalor.util.ChangeSource;

import org.apache.commons.lang.Validate;

public class UserActivityPanel extends ContentPanel {
  public UserActivityPanel(ItemList activityList, AccountSettings settings, MainWindow window) {
    super(window, "User Activity", ImageKey.USER_ACTIVITY);
    // Validate.notNull throws IllegalArgumentException on null, before any field is set or any
    // action is registered.
    Validate.notNull(activityList);
    Validate.notNull(settings);
    accounts = activityList;
    session = settings;
    // The fields are assigned first because the factory methods below read accounts, and every
    // action they build keeps this panel.
    addAction(ActionKey.EDIT, createViewDetailsAction());
    addAction(ActionKey.DELETE_ALL_COMMANDS, createDeleteAllAction());
    addAction(settings, createDetailsView());
  }

  private BaseStatementReport createDetailsView() {
    return new UserActivityView(this);
  }

  private Worker createDeleteAllAction() {
    return new DeleteAllActivityAction(this, "Delete All");
  }

  private SelectionAction createViewDetailsAction() {
    // The action follows the list's selection source, so its enablement tracks the selected row.
    return new ViewUserActivityAction(this, "Vi&ew User Activity Details...", accounts.selectionSource());
  }

  public ItemList getAccounts() {
    return accounts;
  }

  @Override
  public String getTitle() {
    // In the choice pattern, 0 gives "0 User Changes", 1 gives "1 User Change" and 4 gives "4 User
    // Changes".
    return formatCount(accounts.getItems().size(),
        "{0,choice,0#0 User Changes|1#1 User Change|1<{0} User Changes}");
  }

  @Override
  public ChangeSource getUpdates() {
    return accounts.getChangeSource();
  }

  final ItemList accounts;
  final AccountSettings session;
}
