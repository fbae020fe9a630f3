/*
 * Takes the current obligations, sorts them by business id and opens an allocation screen for them
 * under the page's workspace, registered with the host dispatcher.
 */
package com.meltalor.h.home;

import com.meltalor.business.hmrc.BusinessId;
import com.meltalor.business.history.Workspace;
import com.meltalor.ui.ActionSetValidator;
import com.meltalor.ui.StateChangeListener;
import com.meltalor.allocation.AllocationLoader;

import java.util.ArrayList;
import java.util.List;

class ReturnsSortedCallback extends StateChangeListener {
	final ActionSetValidator pageContext;
	final Workspace session;
	final VatReturnsPage page;

	ReturnsSortedCallback(VatReturnsPage page, 
			ActionSetValidator pageContext, Workspace session) {
		this.page = page;
		this.pageContext = pageContext;
		this.session = session;
	}

	protected void onReturnsSorted(List items) {
		// Sorting a copy leaves the incoming list in its original order. Each element must be a
		// BusinessId, or the comparator throws ClassCastException.
		List<BusinessId> sorted = new ArrayList(items);
		// Case is ignored, so "a1" sorts before "B2".
		sorted.sort((e1, e2) 
				-> e1.businessId.compareToIgnoreCase(e2.businessId));
		AllocationLoader presenter = new AllocationLoader(sorted, 
				pageContext.createScreen(session, AllocationLoader.class), 
				page.obligations);
		page.host.dispatcher.registryFor(AllocationLoader.class).put(presenter);
	}

	@Override
	protected void handleStateChange(Object state) {
		onReturnsSorted((List) state);
	}
}
