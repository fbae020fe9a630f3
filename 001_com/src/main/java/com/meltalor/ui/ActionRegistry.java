/*
 * Keeps one fixed menu-level action per MenuAction key and points each one at the matching action
 * of whatever panel is active. The constructor fills the map with DelegatingAction placeholders
 * and stores the SessionController. It then registers a RegistryRefreshListener so that open-file
 * changes call updateActions, and runs updateActions once. Callers get the placeholders through
 * getAction, so the objects they bind to menus stay the same while their delegates change
 * underneath.
 */
package com.meltalor.ui;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import com.meltalor.h.actions.BaseAction;
import com.meltalor.h.actions.DelegatingAction;
import com.meltalor.h.actions.OutputFormat;
import com.meltalor.h.home.BasePanel;

import org.apache.commons.lang.Validate;
import org.eclipse.swt.SWT;

public class ActionRegistry {
    private SessionController registry;
    /**
     * Raw map from MenuAction to DelegatingAction; only the constructor adds entries, so the key
     * set is fixed after construction and updateActions can cast every value to DelegatingAction.
     */
    private Map actions = new HashMap();

    public ActionRegistry(SessionController registry) {

        actions.put(MenuAction.NEW_PURCHASE_ORDER, new DelegatingAction("", null));
        actions.put(MenuAction.INVOICE_FOR_SELECTED_QUOTE, new DelegatingAction("", null));
        actions.put(MenuAction.REFUND_FOR_SELECTED_CREDIT,
                    new DelegatingAction("", IconFile.MONEY_OUT));
        actions.put(MenuAction.NEW_PURCHASE_INVOICE, new DelegatingAction("", null));
        actions.put(MenuAction.NEW_PURCHASE_CREDIT_NOTE, new DelegatingAction("", null));
        actions.put(MenuAction.ALLOCATE_SELECTED_CREDIT,
                    new DelegatingAction("", IconFile.CREDIT_ALLOCATION));
        actions.put(MenuAction.PAYMENT_FOR_SELECTED_INVOICE,
                    new DelegatingAction("", IconFile.MONEY_IN));
        actions.put(MenuAction.PAYMENT_FOR_SELECTED_CONTACT,
                    new DelegatingAction("", IconFile.MONEY_IN));
        actions.put(MenuAction.INVOICE_FOR_SELECTED_CONTACT,
                    new DelegatingAction("", IconFile.INVOICE));
        actions.put(MenuAction.SHOW_RELATED,
                    new DelegatingAction("Show Related &Transactions", null));
        actions.put(MenuAction.EDIT, new DelegatingAction("&Edit Selected Item...", null));
        actions.put(MenuAction.CLONE, new DelegatingAction("&Copy...", IconFile.COPY));
        // Print and Delete also get a default accelerator.
        DelegatingAction j = new DelegatingAction("&Print...", IconFile.PRINT);
        j.setDefaultAccelerator(SWT.CTRL | 'P');
        actions.put(MenuAction.PRINT, j);
        actions.put(MenuAction.EMAIL_AS_PDF, new DelegatingAction("E&mail...", IconFile.EMAIL));
        actions.put(MenuAction.PRINT_PREVIEW, new DelegatingAction(OutputFormat.PRINT_PREVIEW.label, IconFile.PRINT_PREVIEW));
        actions.put(MenuAction.EXPORT_TO_XLS, new DelegatingAction(OutputFormat.EXPORT_TO_XLS.label, OutputFormat.EXPORT_TO_XLS.icon));
        actions.put(MenuAction.EXPORT_TO_PDF, new DelegatingAction(OutputFormat.EXPORT_TO_PDF.label, OutputFormat.EXPORT_TO_PDF.icon));
        DelegatingAction k = new DelegatingAction("Delete...", IconFile.DELETE);
        k.setDefaultAccelerator(SWT.CTRL | SWT.DEL);
        actions.put(MenuAction.DELETE, k);
        
        // The map is filled before this check, so a null registry fails here with
        // IllegalArgumentException, and no listener is ever registered.
        Validate.notNull(registry);
        this.registry = registry;

        registry.addOpenFileListener(new RegistryRefreshListener(this));

        // Initial wiring; without this call the placeholders have no delegate until the first
        // open-file event fires.
        updateActions();
    }

    /**
     * Returns the shared placeholder for a key, or null for a key the constructor did not
     * register.
     */
    public BaseAction getAction(MenuAction menuAction) {
        return (BaseAction) actions.get(menuAction);
    }

    /**
     * Called from the constructor and from RegistryRefreshListener. With no active view every
     * placeholder's delegate becomes null, and a key the active view does not provide also gets
     * null.
     */
    final void updateActions() {
        BasePanel view = registry.getActiveView();
        Iterator iter = actions.keySet().iterator();
        while (iter.hasNext()) {
            MenuAction menuAction = (MenuAction) iter.next();
            BaseAction jAction = lookupAction(view, menuAction);
            DelegatingAction delegating = (DelegatingAction) actions.get(menuAction);
            delegating.setDelegate(jAction);
        }
    }

    private BaseAction lookupAction(BasePanel view, MenuAction menuAction) {

        if (view == null)
            return null;

        return (BaseAction) view.getActions().get(menuAction);

    }

}
