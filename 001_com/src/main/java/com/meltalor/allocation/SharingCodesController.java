/*
 * Backs the dialog that lists who can reach a company and its open sharing codes, and that creates
 * or revokes them. open() loads the entries in the background and builds the controller from the
 * result. The create and revoke actions then call generateCode and revokeEntry. Each of these runs
 * a service call as a BackgroundTask whose callback feeds updateEntries. That method rebuilds the
 * model's items, clears the revoke action's listeners and fires selectionChanged.
 */
package com.meltalor.allocation;

import com.meltalor.network.auth.CompanySummary;
import com.meltalor.network.sharing.ShareEntry;
import com.meltalor.network.sharing.ShareMember;
import com.meltalor.network.sharing.ShareUser;
import com.meltalor.network.sharing.SharingService;
import com.meltalor.business.history.Workspace;
import com.meltalor.ui.ResultHandler;
import com.meltalor.ui.ScreenContext;
import com.meltalor.ui.BackgroundTask;
import com.meltalor.ui.ContextOwner;
import com.meltalor.ui.DialogContext;
import com.meltalor.h.actions.BaseAction;
import com.meltalor.util.ChangeSource;
import com.meltalor.util.ListenerList;

import java.util.ArrayList;
import java.util.List;

public class SharingCodesController implements ContextOwner {

   /**
    * Read by the actions and callbacks in this package to reach the dispatcher, dialogs, task
    * factory and refresh throttle.
    */
   DialogContext context;
   public final BaseAction createAction = new CreateSharingCodeAction(this, "Create new Sharing Code");
   public final BaseAction revokeAction = new RevokeSharingCodeAction(this, "Revoke Sharing Code");
   private TypeSelector listModel = new SharingCodeListModel(this);
   CompanySummary company;

   private ListenerList selectionChanged = new ListenerList();
   ListenerList listChanged = new ListenerList();

   /**
    * The encryption notice is informational only; generation goes ahead after it either way.
    */
   void generateCode(boolean readOnly) {
      if (context.endToEndEnabled) {
         context.dialogs.showMessage(
                  "Your account currently has End-to-End Encryption enabled. "
                           + "However, if you share data with a user who does not have it enabled, "
                           + "the data will not be protected by End-to-End encryption.",
                  "Please Note");
      }
      BackgroundTask task = context.tasks.newTask(false);
      task.setStatusMessage("Generating Code");
      task.addListener(new SharingCodeCallback(this));
      task.startOperation(new GenerateSharingCodeTask(this, readOnly));
   }

   public SharingCodesController(
            DialogContext context,
            CompanySummary currentCompany,
            List<ShareEntry> initialList) {
      this.context = context;
      this.company = currentCompany;
      listModel.setItems(initialList);
   }

   /**
    * Confirmation depends on the entry type: a sharing code shows its formatted code, a member
    * shows their name, and the current user's own entry is refused with guidance. A refusal or a
    * declined confirm returns before any task starts. An entry of neither type, null included,
    * reaches the task without a prompt.
    */
   protected void revokeEntry(ShareEntry entry) {
      if (entry instanceof ShareUser) {
         ShareUser code = (ShareUser) entry;
         String msg = String.format(
                  "Are you sure that you want to revoke the following sharing codec? \n\n%s",
                  ShareUser.formatCode(code.getRawCode()));
         if (!context.dialogs.confirm(msg, "Are you sure?")) {
            return;
         }
      }
      else if (entry instanceof ShareMember) {
         ShareMember member = (ShareMember) entry;
         if (member.isCurrentUser()) {
            context.dialogs.showError(
                     "You cannot revoke your own access privilege here.  Instead,"
                              + " select 'Close' from the File menu, then select 'Remove'.",
                     "Unable to revoke selected entry");
            return;
         }
         String msg = String.format(
                  "Are you sure that you want to revoke the access privilige of %s to this company?",
                  member.getName());
         if (!context.dialogs.confirm(msg, "Are you sure?")) {
            return;
         }
      }
      BackgroundTask task = context.tasks.newTask(false);
      task.addListener(new RevokeCallback(this, entry));
      task.startOperation(new RevokeSharingCodeTask(this, entry));
   }

   /**
    * Fetches who can access the business and its open sharing codes, then opens the sharing
    * dialog over them.
    */
   public static void open(final ScreenContext host, final Workspace workspace, final CompanySummary company) {
      BackgroundTask task = host.tasks.newTask(false);
      task.setStatusMessage("Loading");
      task.addListener(new ResultHandler<List<ShareEntry>>() {
         @Override
         public void handleResult(List<ShareEntry> entries) {
            // The screen context is made for the given workspace, and the controller is opened
            // through the dispatcher entry for SharingCodesController.
            DialogContext context = host.createScreen(workspace, SharingCodesController.class);
            host.dispatcher.get(SharingCodesController.class).open(new SharingCodesController(context, company, entries));
         }
      });
      // Runs as the background task; its list becomes the entries passed to handleResult above.
      task.startOperation(() -> SharingService.listSharing(company));
   }

   protected ShareEntry getSelectedEntry() {
      return (ShareEntry) listModel.getSelectedItem();
   }

   public ChangeSource getSelectionChanged() {
      return selectionChanged;
   }

   public ChangeSource getListChanged() {
      return listChanged;
   }

   public TypeSelector getListModel() {
      return listModel;
   }

   @Override
   public DialogContext getContext() {
      return context;
   }

   /**
    * Copies the current items, adds or removes the one entry, and sets the copy back instead of
    * editing the model's list in place. Removal uses equals, so an absent entry leaves the list
    * unchanged, while adding does not check for duplicates. The listener clearing and
    * selectionChanged event follow in both cases.
    */
   final void updateEntries(ShareEntry entry, boolean add) {
      List<Object> list = new ArrayList<>(listModel.getItems());
      if (add) {
         list.add(entry);
      }
      else {
         list.remove(entry);
      }
      listModel.setItems(list);
      revokeAction.clearListeners();
      selectionChanged.fire();
   }
}
