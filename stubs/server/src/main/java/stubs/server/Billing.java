// A stand-in for the maker's server, for local use and tests: the subscription. The trial runs for its days
// from the account's creation; after it each 30-day period is due until paid. No card is ever charged: the
// stand-in checks the card details and then declines the charge. Only a test, in-process, can mark an
// account paid (ServerMain.markPaid); no call over HTTP can.

package stubs.server;

import java.io.DataInputStream;
import java.io.IOException;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.server.ServerMain.Call;
import stubs.server.ServerMain.Status;
import stubs.server.Store.User;

/**
 *	Wire formats of the billing call (header netclient.billing_action):
 *	<ul>
 *	<li>amount_due: int pence due, UTF dashboard URL, bool in trial, bool last charge failed, bool card on
 *	file, long end of the current period, UTF plan ("trial" or "monthly"), int count and the ids of the
 *	periods due.
 *	<li>create_card_token (card_number, card_exp_month, card_exp_year, card_cvc): header card_token; or 402
 *	with header payment_error INVALID_NUMBER, EXPIRED_CARD or INVALID_CVC.
 *	<li>pay (card_token, amount_pence): 402 with payment_error AMOUNT_CHANGED when the amount is not what is
 *	due, else CARD_DECLINED.
 *	<li>payment_history: int count, each int period id, long start, long end, int pence; long next
 *	payment date.
 *	<li>period_details (body int count and the ids): each int id, long start, long end, int net pence, int
 *	VAT pence, bool paid, long date paid (0 if not), UTF plan, UTF currency; then for its invoice: long
 *	invoice date, UTF invoice number, UTF supplier country ("UK"), UTF customer VAT number (empty: none),
 *	UTF VAT rate ("0.2"), int count of lines, each UTF description, int net pence, int VAT pence.
 *	<li>cancel: no further charges; the periods after stay due.
 *	</ul>
 */
class Billing
{
	private static final long DAY = 24L * 60 * 60 * 1000;
	private static final long PERIOD = 30 * DAY;

	private final ServerMain server;

	Billing (ServerMain server)
	{
		this.server = server;
	}

	/** Days of the trial left; 0 or less once it has ended. */
	int trialDaysLeft (User user)
	{
		return server.config.trialDays - (int) ((System.currentTimeMillis() - user.created) / DAY);
	}

	private long trialEnd (User user)
	{
		return user.created + server.config.trialDays * DAY;
	}

	/** 0 during the trial, then 1, 2, ... for each 30-day period after it. */
	private int currentPeriod (User user)
	{
		long now = System.currentTimeMillis();
		return now < trialEnd (user) ? 0 : 1 + (int) ((now - trialEnd (user)) / PERIOD);
	}

	private long periodStart (User user, int period)
	{
		return period == 0 ? user.created : trialEnd (user) + (period - 1) * PERIOD;
	}

	int amountDue (User user)
	{
		int period = currentPeriod (user);
		return period == 0 || user.paidPeriods.containsKey (period) ? 0 : server.config.pricePence;
	}

	void markPaid (User user)
	{
		user.paidPeriods.put (Math.max (1, currentPeriod (user)), System.currentTimeMillis());
		user.paymentFailed = false;
	}

	void billing (Call call) throws IOException
	{
		User user = server.user (call);
		String action = call.requireHeader ("netclient.billing_action");
		int period = currentPeriod (user);
		switch (action)
		{
			case "amount_due":
				int due = amountDue (user);
				call.reply (out -> {
					out.writeInt (due);
					out.writeUTF ("");
					out.writeBoolean (period == 0);
					out.writeBoolean (user.paymentFailed);
					out.writeBoolean (user.cardToken != null);
					out.writeLong (periodStart (user, period + 1));
					out.writeUTF (period == 0 ? "trial" : "monthly");
					out.writeInt (due > 0 ? 1 : 0);
					if (due > 0)
						out.writeInt (period);
				});
				break;
			case "create_card_token":
				String number = call.requireHeader ("netclient.card_number").replace (" ", "");
				if (!number.matches ("\\d{12,19}") || !luhn (number))
					throw declined (call, "INVALID_NUMBER", "The card number is invalid");
				YearMonth expiry;
				try
				{
					int year = call.intHeader ("netclient.card_exp_year");
					expiry = YearMonth.of (year < 100 ? 2000 + year : year, call.intHeader ("netclient.card_exp_month"));
				}
				catch (RuntimeException ex)
				{
					throw declined (call, "EXPIRED_CARD", "The expiry date is invalid");
				}
				if (expiry.isBefore (YearMonth.now()))
					throw declined (call, "EXPIRED_CARD", "The card has expired");
				if (!call.requireHeader ("netclient.card_cvc").matches ("\\d{3,4}"))
					throw declined (call, "INVALID_CVC", "The security code is invalid");
				user.cardToken = "tok_" + ServerMain.randomText ("0123456789abcdef", 24);
				call.setHeader ("netclient.card_token", user.cardToken);
				call.ok();
				break;
			case "pay":
				if (!call.requireHeader ("netclient.card_token").equals (user.cardToken))
					throw declined (call, "PROCESSING_ERROR", "Unknown card");
				if (call.intHeader ("netclient.amount_pence") != amountDue (user))
					throw declined (call, "AMOUNT_CHANGED", "The billing amount has changed");
				user.paymentFailed = true;
				throw declined (call, "CARD_DECLINED", "The card was declined");
			case "payment_history":
				List<Integer> paid = new ArrayList<>(user.paidPeriods.keySet());
				call.reply (out -> {
					out.writeInt (paid.size());
					for (int id : paid)
					{
						out.writeInt (id);
						out.writeLong (periodStart (user, id));
						out.writeLong (periodStart (user, id + 1));
						out.writeInt (server.config.pricePence);
					}
					out.writeLong (periodStart (user, period + 1));
				});
				break;
			case "period_details":
				DataInputStream in = call.in();
				int count = in.readInt();
				List<Integer> ids = new ArrayList<>();
				for (int i = 0; i < count; i++)
					ids.add (in.readInt());
				Map<Integer, Long> paidOn = user.paidPeriods;
				call.reply (out -> {
					for (int id : ids)
					{
						int vat = Math.round (server.config.pricePence / 6f);
						out.writeInt (id);
						out.writeLong (periodStart (user, id));
						out.writeLong (periodStart (user, id + 1));
						out.writeInt (server.config.pricePence - vat);
						out.writeInt (vat);
						out.writeBoolean (paidOn.containsKey (id));
						out.writeLong (paidOn.getOrDefault (id, 0L));
						out.writeUTF (id == 0 ? "trial" : "monthly");
						out.writeUTF ("GBP");
						out.writeLong (periodStart (user, id));
						out.writeUTF (String.format ("SA%05d-%03d", user.num, id));
						out.writeUTF ("UK");
						out.writeUTF ("");
						out.writeUTF ("0.2");
						out.writeInt (1);
						out.writeUTF ("Solar Accounts Online subscription (" + (id == 0 ? "trial" : "monthly") + ")");
						out.writeInt (server.config.pricePence - vat);
						out.writeInt (vat);
					}
				});
				break;
			case "cancel":
				user.cancelled = true;
				user.cardToken = null;
				call.ok();
				break;
			default:
				throw new Status (400, "Unknown billing action: " + action);
		}
	}

	/** 402 with the reason in the payment_error header. */
	private static Status declined (Call call, String reason, String message)
	{
		call.setHeader ("netclient.payment_error", reason);
		return new Status (402, message);
	}

	private static boolean luhn (String number)
	{
		int sum = 0;
		for (int i = 0; i < number.length(); i++)
		{
			int digit = number.charAt (number.length() - 1 - i) - '0';
			if (i % 2 == 1)
				digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
			sum += digit;
		}
		return sum % 10 == 0;
	}
}
