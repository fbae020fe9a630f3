package com.meltalor.business.history;

import com.meltalor.business.CurrencyFormat;
import com.meltalor.business.StringSet;
import com.meltalor.business.serialization.EmptyItemSerializer;
import com.meltalor.business.serialization.EmptyStatementSerializer;
import com.meltalor.business.serialization.LabelSerializer;
import com.meltalor.network.hmrc.TokenResult;
import com.meltalor.util.StateListener;

import java.util.List;

/**
 * Read and write access to workspace-wide state. Each change is an action run through
 * Workspace.execute. Getters read the live model.
 */
public class SettingsFacade {
  private final Workspace context;

  public SettingsFacade(Workspace context) {
    this.context = context;
  }
  public boolean isReady() {
    return this.context.model().canRedo();
  }
  public boolean isLocked() {
    return this.context.model().canUndo();
  }
  /**
   * Runs a ClearAction, written with the empty-item serializer.
   */
  public void refreshAll() {
    final ClearAction value = new ClearAction();
    context.execute(value, new EmptyItemSerializer());
  }
  /**
   * Runs a ReloadAction, written with the empty-statement serializer.
   */
  public void resetState() {
    final ReloadAction instance = new ReloadAction();
    context.execute(instance, new EmptyStatementSerializer());
  }
  /**
   * The model holds the listener. It keeps being notified until removeListener is called with the
   * same instance.
   */
  public void addListener(StateListener listener) {
    this.context.model().addListener(listener);
  }
  public void removeListener(StateListener listener) {
    this.context.model().removeListener(listener);
  }
  public String getUserName() {
    return this.context.model().getRedoName();
  }
  public String getCompanyName() {
    return this.context.model().getUndoName();
  }

  /**
   * The string is carried by a RenameOp and persisted with LabelSerializer.
   */
  public void setLocale(String type) {
    final RenameOp op = new RenameOp(type);
    context.execute(op, new LabelSerializer());
  }
  public List getHistory() {
    return this.context.model().getUndoHistory();
  }
  public StringSet getSubscription() {
    return this.context.model().getFooterMessages();
  }
  public int getCount() {
    return this.context.model().getHistoryIndex();
  }
  /**
   * Runs a CommitOp through execute. Nothing is cleared directly here.
   */
  public void clearSession() {
    final CommitOp action = new CommitOp();
    context.execute(action, new CommitOpSerializer());
  }
  public void setOptions(CurrencyFormat format) {
    final PlanAction action = new PlanAction(format);
    context.execute(action, new PlanSerializer());
  }
  public CurrencyFormat getOptions() {
    return this.context.model().getViewMode();
  }
  /**
   * Runs a ResetOp through execute.
   */
  public void syncData() {
    final ResetOp action = new ResetOp();
    context.execute(action, new ResetOpSerializer());
  }
  /**
   * The token result and the flag both go to SubmitAction unchanged.
   */
  public void submitReturn(TokenResult response, boolean itsa) {
    final SubmitAction action = new SubmitAction(response, itsa);
    context.execute(action, new SubmitSerializer());
  }
  public TokenResult getReceipt() {
    return context.model().getVatSubmission();
  }
  public TokenResult getPendingReturn() {
    return context.model().getVatSubmissionResponse();
  }

  // Names that the screens call: the view options, the held node, the HMRC token, the activity
  // log (the history) and its listeners.
  public CurrencyFormat getLocale() {
    return getOptions();
  }
  public CurrencyFormat getCurrencyFormat() {
    return getOptions();
  }
  public void setCurrencyFormat(CurrencyFormat format) {
    setOptions(format);
  }
  public void save() {
    syncData();
  }
  public void saveToken(TokenResult token, boolean itsa) {
    submitReturn(token, itsa);
  }
  public List getItems() {
    return getHistory();
  }
  public List getActivityLog() {
    return getHistory();
  }
  public void clear() {
    clearSession();
  }
  public void add(StateListener listener) {
    addListener(listener);
  }
}
