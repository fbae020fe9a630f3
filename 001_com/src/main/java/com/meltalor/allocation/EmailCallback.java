package com.meltalor.allocation;

import com.meltalor.business.Currency;
import com.meltalor.business.Invoice2;
import com.meltalor.business.history.Workspace;
import com.meltalor.ui.DialogContext;
import com.meltalor.ui.ResultHandler;

/**
 * Handles the chosen document by recording it on the editor as a foreign document, then opening an
 * ExchangeRateForm for it. An EmailStateListener on the form's rate events passes each rate change
 * back to the editor. The form's currency is taken from the session's settings symbol.
 */
class EmailCallback extends ResultHandler<Invoice2> {

	final EmailAction action;
	
	EmailCallback(EmailAction action) {
		this.action = action;
	}
	
	public void handleResult(Invoice2 document) {
		DocumentEditor.recordForeignDocument(action.editor, document);
		DialogContext formContext = action.context.createScreen(
				action.context.session,
				ExchangeRateForm.class
		);
		// The currency argument can be null when the settings symbol matches neither supported
		// currency.
		ExchangeRateForm popup = new ExchangeRateForm(formContext, document, currencyFor(action.context.session));
		popup.getRateEvents().addListener(new EmailStateListener(this));
		action.context.dispatcher.screenFor(ExchangeRateForm.class).open(popup);
	}

	/**
	 * Only GBP and EUR are checked; the symbol is read from the action's own context, and null is
	 * returned when neither currency's symbol matches.
	 */
	private Currency currencyFor(Workspace session) {
		String key = action.context.session.getSettingsFacade().getOptions().symbol;
		for(Currency currency : new Currency[] {Currency.GBP, Currency.EUR}) 
			if(key.equals(currency.symbol)) return currency;
		return null;
	}

}
