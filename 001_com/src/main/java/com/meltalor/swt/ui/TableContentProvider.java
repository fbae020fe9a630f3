/*
 * Supplies the side list's rows from a session controller and keeps the list's selection listener
 * attached to the current controller.
 */
package com.meltalor.swt.ui;

import java.util.ArrayList;
import java.util.List;

import com.meltalor.ui.SessionController;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.SwtHackUtils;

class TableContentProvider implements IStructuredContentProvider {
		TableContentProvider(TableListView listView) {
			owner = listView;
		}

	final TableListView owner;

		/**
		 * The input must be a SessionController.
		 */
		public Object[] getElements(Object inputElement) {
			SessionController controller=
				(SessionController )inputElement;

			// With no file open, the list is empty.
			if(!controller.isOpen())
				return new Object[0];

			List<Object> result= new ArrayList<>();
			
			// On Mac, a "LISTS" header string comes first; the label and selection code treat
			// strings as headers.
			if(SwtHackUtils.isMac)
			    result.add("LISTS");

		    // The views follow a fixed order, and it sets the row order in the list.
		    result.add(controller.getHomeMenu());
		    result.add(controller.getSalesInvoicesView());
		    result.add(controller.getCustomerLedger());
		    result.add(controller.getSupplierLedger());
		    result.add(controller.getPurchaseInvoicesView());
		    result.add(controller.getTransactionsView());
		    result.add(controller.getAccountsMenu());
		    result.add(controller.getAccountActivityView());
		    result.add(controller.getVatReturnsPage());
		    result.add(controller.getReportsPanel());
			
			return result.toArray();
		}

		public void dispose() {
		}

		public void inputChanged(Viewer viewer, Object oldInput,
				Object newInput) {
			
			// The listener moves from the old controller to the new one, so only the current input
			// notifies the list.
			if(oldInput!=null)
				((SessionController )oldInput).removeOpenFileListener(owner.selectionListener);
			if(newInput!=null)
				((SessionController )newInput).addOpenFileListener(owner.selectionListener);
		}
	}
