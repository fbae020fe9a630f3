// A stand-in of the HMRC API for local use and tests: the taxpayers' data it holds in memory. VAT obligations
// and ITSA businesses are seeded per VRN / NINO from today's date (quarters of the last and the current year,
// open until a return is submitted); submitted VAT returns are stored and answered from the store.

package stubs.hmrc;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.time.Instant;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *	VAT obligations and returns, and ITSA businesses and obligations, per taxpayer. Each method answers
 *	{status, JSON body} with HMRC's error shape ({code, message}) when the request is wrong.
 */
class TaxpayerData
{
	private static final List<String> BOXES = Arrays.asList ("vatDueSales", "vatDueAcquisitions", "totalVatDue",
		"vatReclaimedCurrPeriod", "netVatDue", "totalValueSalesExVAT", "totalValuePurchasesExVAT",
		"totalValueGoodsSuppliedExVAT", "totalAcquisitionsExVAT");
	private static final BigDecimal MAX_AMOUNT = new BigDecimal ("9999999999999.99");
	private static final BigDecimal MAX_NET_VAT = new BigDecimal ("99999999999.99");
	private static final BigDecimal MAX_WHOLE = new BigDecimal ("9999999999999");
	private static final String NO_DATA = "The remote endpoint has indicated that no data can be found";

	/** vrn -> obligations {periodKey, start, end, due, status O|F, received} */
	private final Map<String, List<JsonObject>> vatObligations = new HashMap<>();
	/** vrn + " " + periodKey -> the submitted return */
	private final Map<String, JsonObject> vatReturns = new HashMap<>();
	/** nino -> businesses {typeOfBusiness, businessId, accountingType} */
	private final Map<String, List<JsonObject>> businesses = new HashMap<>();
	private long formBundles;

	//---------------------------------------------------------------------------------------------
	//	VAT
	//---------------------------------------------------------------------------------------------

	Object[] vatObligations (String vrn, String from, String to)
	{
		// HMRC's VAT obligations endpoint also takes a status query (O or F). This stub takes only
		// from and to, so it returns open and fulfilled obligations alike within the range.
		if (!vrn.matches ("\\d{9}"))
			return answer (400, "VRN_INVALID", "The provided VRN is invalid");
		LocalDate fromDate = parseDate (from);
		if (fromDate == null)
			return answer (400, "INVALID_DATE_FROM", "Invalid date from");
		LocalDate toDate = parseDate (to);
		if (toDate == null)
			return answer (400, "INVALID_DATE_TO", "Invalid date to");
		if (toDate.isBefore (fromDate) || ChronoUnit.DAYS.between (fromDate, toDate) > 366)
			return answer (400, "INVALID_DATE_RANGE", "Invalid date range");
		JsonArray list = new JsonArray();
		for (JsonObject obligation: obligationsOf (vrn))
		{
			if (!LocalDate.parse (obligation.get ("start").getAsString()).isAfter (toDate)
					&& !LocalDate.parse (obligation.get ("end").getAsString()).isBefore (fromDate))
				list.add (obligation.deepCopy());
		}
		if (list.size() == 0)
			return answer (404, "NOT_FOUND", NO_DATA);
		JsonObject json = new JsonObject();
		json.add ("obligations", list);
		return new Object[] { 200, json };
	}

	Object[] viewReturn (String vrn, String periodKey)
	{
		if (!vrn.matches ("\\d{9}"))
			return answer (400, "VRN_INVALID", "The provided VRN is invalid");
		if (!periodKey.matches ("[A-Z0-9]{4}|#\\d{3}"))
			return answer (400, "PERIOD_KEY_INVALID", "Invalid period key");
		JsonObject stored = this.vatReturns.get (vrn + " " + periodKey);
		if (stored == null)
			return answer (404, "NOT_FOUND", NO_DATA);
		return new Object[] { 200, stored.deepCopy() };
	}

	Object[] submitReturn (String vrn, String body)
	{
		if (!vrn.matches ("\\d{9}"))
			return answer (400, "VRN_INVALID", "The provided VRN is invalid");
		JsonObject json;
		try
		{
			json = JsonParser.parseString (body).getAsJsonObject();
		}
		catch (JsonParseException | IllegalStateException ex)
		{
			return answer (400, "INVALID_REQUEST", "Invalid request");
		}
		JsonArray errors = checkBoxes (json);
		if (errors.size() > 0)
		{
			Object[] answer = answer (400, "INVALID_REQUEST", "Invalid request");
			((JsonObject) answer[1]).add ("errors", errors);
			return answer;
		}
		String periodKey = json.has ("periodKey") ? json.get ("periodKey").getAsString() : "";
		JsonObject obligation = null;
		for (JsonObject item: obligationsOf (vrn))
			if (item.get ("periodKey").getAsString().equals (periodKey))
				obligation = item;
		if (obligation == null)
			return answer (400, "PERIOD_KEY_INVALID", "Invalid period key");
		if (!json.has ("finalised") || !json.get ("finalised").getAsBoolean())
			return answer (403, "NOT_FINALISED", "User has not declared VAT return as final");
		if (obligation.get ("status").getAsString().equals ("F"))
			return answer (403, "DUPLICATE_SUBMISSION", "The VAT return was already submitted for the given period.");
		if (!LocalDate.now().isAfter (LocalDate.parse (obligation.get ("end").getAsString())))
			return answer (403, "TAX_PERIOD_NOT_ENDED", "The remote endpoint has indicated that the submission is for a tax period that has not ended.");

		JsonObject stored = new JsonObject();
		stored.addProperty ("periodKey", periodKey);
		for (String box: BOXES)
			stored.add (box, json.get (box));
		this.vatReturns.put (vrn + " " + periodKey, stored);
		obligation.addProperty ("status", "F");
		obligation.addProperty ("received", LocalDate.now().toString());

		String formBundle = String.format ("%012d", ++this.formBundles);
		JsonObject receipt = new JsonObject();
		receipt.addProperty ("processingDate", Instant.now().truncatedTo (ChronoUnit.MILLIS).toString());
		receipt.addProperty ("formBundleNumber", formBundle);
		int due = json.get ("totalVatDue").getAsBigDecimal().compareTo (json.get ("vatReclaimedCurrPeriod").getAsBigDecimal());
		if (due > 0)
			receipt.addProperty ("chargeRefNumber", "XV" + formBundle);
		else if (due < 0)
			receipt.addProperty ("paymentIndicator", "BANK");
		return new Object[] { 201, receipt };
	}

	/** The nine boxes' format (boxes 1-4 to the penny, box 5 not negative, boxes 6-9 whole pounds) and sums. */
	private static JsonArray checkBoxes (JsonObject json)
	{
		JsonArray errors = new JsonArray();
		for (int i = 0; i < BOXES.size(); i++)
		{
			String box = BOXES.get (i);
			JsonElement value = json.get (box);
			if (value == null || value.isJsonNull())
			{
				errors.add (boxError ("MANDATORY_FIELD_MISSING", box + " is missing", box));
				continue;
			}
			BigDecimal amount = value.isJsonPrimitive() && value.getAsJsonPrimitive().isNumber() ? value.getAsBigDecimal() : null;
			boolean whole = i >= 5;
			BigDecimal min = i == 4 ? BigDecimal.ZERO : (whole ? MAX_WHOLE : MAX_AMOUNT).negate();
			BigDecimal max = i == 4 ? MAX_NET_VAT : whole ? MAX_WHOLE : MAX_AMOUNT;
			if (amount == null || amount.stripTrailingZeros().scale() > (whole ? 0 : 2) || amount.compareTo (min) < 0 || amount.compareTo (max) > 0)
				errors.add (boxError ("INVALID_MONETARY_AMOUNT", box + " should be " + (whole ? "a whole number" : "an amount to 2 decimal places")
					+ " between " + min.toPlainString() + " and " + max.toPlainString(), box));
		}
		if (errors.size() > 0)
			return errors;
		BigDecimal box3 = json.get ("totalVatDue").getAsBigDecimal();
		BigDecimal box4 = json.get ("vatReclaimedCurrPeriod").getAsBigDecimal();
		if (box3.compareTo (json.get ("vatDueSales").getAsBigDecimal().add (json.get ("vatDueAcquisitions").getAsBigDecimal())) != 0)
			errors.add (boxError ("VAT_TOTAL_VALUE", "totalVatDue should be equal to vatDueSales + vatDueAcquisitions", "totalVatDue"));
		if (json.get ("netVatDue").getAsBigDecimal().compareTo (box3.subtract (box4).abs()) != 0)
			errors.add (boxError ("VAT_NET_VALUE", "netVatDue should be the difference between totalVatDue and vatReclaimedCurrPeriod", "netVatDue"));
		return errors;
	}

	private static JsonObject boxError (String code, String message, String box)
	{
		JsonObject error = HmrcStub.error (code, message);
		error.addProperty ("path", "/" + box);
		return error;
	}

	/** Calendar quarters of last year and this year, seeded open the first time a VRN is seen. */
	private List<JsonObject> obligationsOf (String vrn)
	{
		// In this stub, any nine-digit VRN gets these eight calendar quarters the first time it is
		// seen. HMRC answers only for a VRN that is registered for VAT, and with that taxpayer's
		// own periods.
		return this.vatObligations.computeIfAbsent (vrn, key ->
		{
			List<JsonObject> list = new ArrayList<>();
			int thisYear = LocalDate.now().getYear();
			for (int year = thisYear - 1; year <= thisYear; year++)
			{
				for (int quarter = 1; quarter <= 4; quarter++)
				{
					LocalDate start = LocalDate.of (year, quarter * 3 - 2, 1);
					LocalDate end = start.plusMonths (3).minusDays (1);
					JsonObject obligation = new JsonObject();
					obligation.addProperty ("periodKey", String.format ("%02dA%d", year % 100, quarter));
					obligation.addProperty ("start", start.toString());
					obligation.addProperty ("end", end.toString());
					obligation.addProperty ("due", end.plusDays (1).plusMonths (1).plusDays (6).toString());
					obligation.addProperty ("status", "O");
					list.add (obligation);
				}
			}
			return list;
		});
	}

	//---------------------------------------------------------------------------------------------
	//	ITSA
	//---------------------------------------------------------------------------------------------

	Object[] businessList (String nino)
	{
		if (!nino.matches ("[A-Z]{2}\\d{6}[A-D]"))
			return answer (400, "FORMAT_NINO", "The provided NINO is invalid");
		JsonArray list = new JsonArray();
		for (JsonObject business: businessesOf (nino))
		{
			JsonObject item = new JsonObject();
			item.add ("typeOfBusiness", business.get ("typeOfBusiness"));
			item.add ("businessId", business.get ("businessId"));
			list.add (item);
		}
		JsonObject json = new JsonObject();
		json.add ("listOfBusinesses", list);
		return new Object[] { 200, json };
	}

	Object[] accountingType (String nino, String taxYear, String businessId)
	{
		Object[] wrong = checkBusiness (nino, taxYear, businessId, null);
		if (wrong != null)
			return wrong;
		JsonObject json = new JsonObject();
		json.add ("accountingType", findBusiness (nino, businessId, null).get ("accountingType"));
		return new Object[] { 200, json };
	}

	/** Nothing can be submitted for ITSA, so a known business has no cumulative data either. */
	Object[] cumulative (String nino, String taxYear, String businessId, String typeOfBusiness)
	{
		Object[] wrong = checkBusiness (nino, taxYear, businessId, typeOfBusiness);
		return wrong != null ? wrong : answer (404, "MATCHING_RESOURCE_NOT_FOUND", "No submission found for this business and tax year");
	}

	Object[] incomeObligations (String nino, String typeOfBusiness, String businessId)
	{
		if (!nino.matches ("[A-Z]{2}\\d{6}[A-D]"))
			return answer (400, "FORMAT_NINO", "The provided NINO is invalid");
		if (typeOfBusiness != null && !typeOfBusiness.matches ("self-employment|uk-property|foreign-property"))
			return answer (400, "FORMAT_TYPE_OF_BUSINESS", "The provided type of business is invalid");
		if (businessId != null && typeOfBusiness == null)
			return answer (400, "MISSING_TYPE_OF_BUSINESS", "The type of business query parameter must be provided when a business ID is provided");
		if (businessId != null && !businessId.matches ("X[A-Z0-9]IS\\d{11}"))
			return answer (400, "FORMAT_BUSINESS_ID", "The provided Business ID is invalid");
		// HMRC's obligations endpoint also filters by fromDate, toDate and status. This stub has
		// none of these parameters. It gives every matching business the four quarters of both the
		// previous and the current tax year, and marks all of them open, so none is ever
		// fulfilled.
		JsonArray list = new JsonArray();
		LocalDate today = LocalDate.now();
		int thisTaxYear = today.isBefore (LocalDate.of (today.getYear(), 4, 6)) ? today.getYear() - 1 : today.getYear();
		for (JsonObject business: businessesOf (nino))
		{
			if (typeOfBusiness != null && !business.get ("typeOfBusiness").getAsString().equals (typeOfBusiness)
					|| businessId != null && !business.get ("businessId").getAsString().equals (businessId))
				continue;
			JsonArray details = new JsonArray();
			for (int year = thisTaxYear - 1; year <= thisTaxYear; year++)
			{
				for (int quarter = 0; quarter < 4; quarter++)
				{
					LocalDate start = LocalDate.of (year, 4, 6).plusMonths (quarter * 3);
					LocalDate end = start.plusMonths (3).minusDays (1);
					JsonObject detail = new JsonObject();
					detail.addProperty ("periodStartDate", start.toString());
					detail.addProperty ("periodEndDate", end.toString());
					detail.addProperty ("dueDate", end.plusMonths (1).withDayOfMonth (7).toString());
					detail.addProperty ("status", "open");
					details.add (detail);
				}
			}
			JsonObject item = new JsonObject();
			item.add ("typeOfBusiness", business.get ("typeOfBusiness"));
			item.add ("businessId", business.get ("businessId"));
			item.add ("obligationDetails", details);
			list.add (item);
		}
		if (list.size() == 0)
			return answer (404, "MATCHING_RESOURCE_NOT_FOUND", "Matching resource not found");
		JsonObject json = new JsonObject();
		json.add ("obligations", list);
		return new Object[] { 200, json };
	}

	private Object[] checkBusiness (String nino, String taxYear, String businessId, String typeOfBusiness)
	{
		if (!nino.matches ("[A-Z]{2}\\d{6}[A-D]"))
			return answer (400, "FORMAT_NINO", "The provided NINO is invalid");
		if (!taxYear.matches ("\\d{4}-\\d{2}"))
			return answer (400, "FORMAT_TAX_YEAR", "The provided tax year is invalid");
		if ((Integer.parseInt (taxYear.substring (0, 4)) + 1) % 100 != Integer.parseInt (taxYear.substring (5)))
			return answer (400, "RULE_TAX_YEAR_RANGE_INVALID", "Tax year range invalid. A tax year range of one year is required");
		if (!businessId.matches ("X[A-Z0-9]IS\\d{11}"))
			return answer (400, "FORMAT_BUSINESS_ID", "The provided Business ID is invalid");
		if (findBusiness (nino, businessId, typeOfBusiness) == null)
			return answer (404, "MATCHING_RESOURCE_NOT_FOUND", "Matching resource not found");
		return null;
	}

	private JsonObject findBusiness (String nino, String businessId, String typeOfBusiness)
	{
		for (JsonObject business: businessesOf (nino))
			if (business.get ("businessId").getAsString().equals (businessId)
					&& (typeOfBusiness == null || business.get ("typeOfBusiness").getAsString().equals (typeOfBusiness)))
				return business;
		return null;
	}

	/** A self-employment (cash basis) and a UK property business (accruals), their ids made from the NINO's digits. */
	private List<JsonObject> businessesOf (String nino)
	{
		// In this stub, every well-formed NINO gets these same two businesses. HMRC lists only the
		// businesses the person has actually registered.
		return this.businesses.computeIfAbsent (nino, key ->
		{
			List<JsonObject> list = new ArrayList<>();
			String[][] seeds = { { "self-employment", "XAIS00000", "CASH" }, { "uk-property", "XPIS00000", "ACCRUALS" } };
			for (String[] seed: seeds)
			{
				JsonObject business = new JsonObject();
				business.addProperty ("typeOfBusiness", seed[0]);
				business.addProperty ("businessId", seed[1] + nino.substring (2, 8));
				business.addProperty ("accountingType", seed[2]);
				list.add (business);
			}
			return list;
		});
	}

	//---------------------------------------------------------------------------------------------
	//	helpers
	//---------------------------------------------------------------------------------------------

	private static Object[] answer (int status, String code, String message)
	{
		return new Object[] { status, HmrcStub.error (code, message) };
	}

	private static LocalDate parseDate (String text)
	{
		try
		{
			return text == null ? null : LocalDate.parse (text);
		}
		catch (DateTimeParseException ex)
		{
			return null;
		}
	}
}
