/*
 * Subscribes one listener to a workspace's change sources and turns their events into refreshes.
 * With a report, it watches the data, selection, settings, filters and refresh sources and
 * refreshes the report with the event's document. Without a report (a BalanceList), it watches
 * only data and selection and reapplies the list's current mode. Instances come only from register
 * and registerFor, which subscribe the listener and also attach a ReportRefreshObserver to the
 * given change source.
 */
package com.meltalor.ui.transactions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.meltalor.business.Document;
import com.meltalor.business.EntryRegistryStore;
import com.meltalor.business.history.Workspace;
import com.meltalor.util.ChangeSource;
import com.meltalor.util.ListenerList;
import com.meltalor.util.StateListener;

import org.apache.commons.lang.Validate;

public class ReportRefreshBinder {
    private final TransactionSelection settings;
    private final ReportModel report;
    private final List listeners;
    private final StateListener listener = new ReportChangeListener(this);

    void applySelection(Document selected) {
        // A null report marks a balance-list binding; the list's own mode is reapplied with the
        // event's document, or with its current selection when the event names none.
        if (report == null) {
            if (selected == null) selected = settings.getSelectedTransaction();
            settings.applyMode(settings.getMode(), selected);
        }
        else {
            report.refresh(selected);
        }
    }

    // Events that add or change entries are skipped unless the balance list is editable
    protected boolean shouldIgnore(Object event) {
        // An event that is null or has neither ADDED nor CHANGED keys is never ignored.
        return hasKeys(event) && !isUpdating();
    }

    private boolean isUpdating() {
        if (settings instanceof BalanceList)
                return ((BalanceList) settings).isEditable();
        else return false;
    }

    private boolean hasKeys(Object event) {
        if (event == null) return false;
        // Any non-null event is treated as a Map; an event of another type throws
        // ClassCastException.
        Map map = (Map) event;
        return map.containsKey(EntryRegistryStore.ADDED) ||
                map.containsKey(EntryRegistryStore.CHANGED);
    }

    private ReportRefreshBinder(TransactionSelection settings,
            ReportModel report) {
        Validate.notNull(settings);
        this.settings = settings;
        this.report = report;
        Workspace doc = settings.getStore();
        listeners = new ArrayList();
        listeners.add(doc.getDataSet().getChanges());
        listeners.add(doc.getSelection().getChanges());
        // Only a report binding also watches settings, filters and refresh. The constructor only
        // collects the sources; notifyListeners subscribes to them later.
        if (report != null) {
            listeners.add(doc.getSettings().getChanges());
            listeners.add(doc.getFilters().getChanges());
            listeners.add(doc.getRefresh().getChanges());
        }
    }

    private void notifyListeners() {
        for (Iterator i = listeners.iterator(); i.hasNext();) {
            ChangeSource source = (ChangeSource) i.next();
            source.addListener(listener);
        }
    }

    final void unsubscribe() {
        for (Iterator i = listeners.iterator(); i.hasNext();) {
            ChangeSource source = (ChangeSource) i.next();
            source.removeListener(listener);
        }
    }

    public static void register(ReportModel report,
            ChangeSource registryChanges) {
        attach(report.getSettingsHolder(), report, registryChanges);
    }

    private static void attach(TransactionSelection settings,
            ReportModel report, ChangeSource refreshSource) {
        ReportRefreshBinder handler =
                new ReportRefreshBinder(settings, report);
        handler.notifyListeners();
        refreshSource.addListener(new ReportRefreshObserver(handler));
    }

    public static void registerFor(BalanceList balances,
            ListenerList registryChanges) {
        attach(balances, null, registryChanges);
    }
}
