/*
 * Fetches and submits UK tax data over HMRC's REST APIs: VAT obligations, returns and submissions,
 * self-employment and property cumulative figures, business details, income-tax obligations, and
 * OAuth tokens. Most read calls go through sendRequest. It builds a GET with a versioned Accept
 * header, a bearer token and the headers from addFraudPreventionHeaders, asks HMRC's feedback
 * endpoint to check those headers, and then turns any non-200 status into an HmrcException via
 * buildApiError. Successful bodies are parsed with Gson into domain objects, or into maps keyed by
 * category or VAT box. The public static account, TOTP and license fields are shared state that
 * every request reads, so callers set them before making calls.
 */
package com.meltalor.network.hmrc;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.meltalor.AppConstants;
import com.meltalor.business.AccountingBasis;
import com.meltalor.business.VatBox;
import com.meltalor.business.accounts.AccountType;
import com.meltalor.business.hmrc.BusinessId;
import com.meltalor.business.hmrc.BusinessType;
import com.meltalor.business.hmrc.ItsaObligation;
import com.meltalor.business.hmrc.ItsaStatus;
import com.meltalor.business.hmrc.VatReturn;
import com.meltalor.business.hmrc.VatReturnStatus;
import com.meltalor.business.report.Period;
import com.meltalor.http.GetRequest;
import com.meltalor.http.HttpExecutor;
import com.meltalor.http.HttpPost;
import com.meltalor.http.HttpResponse2;
import com.meltalor.network.EventReporter;
import com.meltalor.network.EventType;
import com.meltalor.network.NetClient;
import com.meltalor.platform.storage.PlatformStorage;
import com.meltalor.settings.ClientSettings;
import com.meltalor.ui.Formats;
import app.date.SimpleDate;
import app.date.DateFormatter;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URI;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.Validate;
import org.apache.oltu.oauth2.client.OAuthClient;
import org.apache.oltu.oauth2.client.request.OAuthClientRequest;
import org.apache.oltu.oauth2.client.request.OAuthClientRequest.TokenRequestBuilder;
import org.apache.oltu.oauth2.client.response.OAuthJSONAccessTokenResponse;
import org.apache.oltu.oauth2.common.exception.OAuthProblemException;
import org.apache.oltu.oauth2.common.exception.OAuthSystemException;
import org.apache.oltu.oauth2.common.message.types.GrantType;

/**
 * All members are static and there is no instance state, so the public static fields and
 * useMockServer are shared by every caller.
 */
public class HmrcNetworkService {
	/**
	 * Shared by every parser and by fetchVatObligations to turn dates to and from the yyyy-MM-dd
	 * text the APIs use; a parse failure surfaces as ParseException, which callers wrap or report.
	 */
	private static final DateFormatter DATE_FORMAT = new DateFormatter("yyyy-MM-dd");
	/**
	 * Used for VAT boxes 1 to 5: always two decimals, a leading minus for negatives and no
	 * grouping, so 1234.5 becomes 1234.50 and -7 becomes -7.00; extra digits are rounded with
	 * DecimalFormat's default half-even mode.
	 */
	private static final DecimalFormat AMOUNT_FORMAT = new DecimalFormat("#0.00;-#0.00");
	/**
	 * Used for VAT boxes 6 to 9, which are sent as whole numbers: 1234.56 becomes 1235, and under
	 * half-even rounding 2.5 becomes 2.
	 */
	private static final DecimalFormat WHOLE_FORMAT = new DecimalFormat("#0;-#0");
	/**
	 * Read on every request and URL-encoded into the Gov-Client-User-IDs header.
	 */
	public static String meltaLorAccountId = "";
	/**
	 * Sent together with totpTimestamp in Gov-Client-Multi-Factor only when both are non-empty;
	 * both must stay non-null because addFraudPreventionHeaders calls isEmpty on them.
	 */
	public static String totpReference = "";
	public static String totpTimestamp = "";
	/**
	 * Adds the Gov-Vendor-License-IDs header when non-empty; like the TOTP fields it must not be
	 * null.
	 */
	public static String licenseId = "";

	/**
	 * Builds the full address for an API path. In mock mode the path is URL-encoded into a query
	 * parameter after the netclient.server.url property, so /organisations/vat/1/returns becomes
	 * hmrcMock?path=%2Forganisations%2Fvat%2F1%2Freturns appended to that value; otherwise the
	 * path is appended straight to HmrcConfig.baseUrl.
	 */
	private static String resolveUrl(String path) {
		if (useMockServer) {
			try {
				return System.getProperty("netclient.server.url") + "hmrcMock?path=" + URLEncoder.encode(path, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				// Every Java runtime must support UTF-8, so this only turns a checked exception
				// into an unchecked one.
				throw new RuntimeException(e);
			}
		} else {
			return HmrcConfig.baseUrl + path;
		}
	}
	/**
	 * Selects the branch in resolveUrl(String); the authorisation URL and the fraud feedback check
	 * build on HmrcConfig.baseUrl directly and ignore it.
	 */
	private static boolean useMockServer = false;

	/**
	 * Lists the VAT obligations of the last twelve months for a VRN, parsed into VatReturn
	 * objects.
	 */
	public static List fetchVatObligations(String accessToken, String vrn, SimpleDate now) {
		Validate.notNull(accessToken);
		Validate.notNull(vrn);
		// The window runs from the day after the same date twelve months back, up to and including
		// now: if now is the 15th, from is the 16th of that month a year earlier.
		SimpleDate firstDay = now.plusMonths(-12).plusDays(1);
		String relativeUrl = "/organisations/vat/" + vrn + "/obligations?from=" + DATE_FORMAT.format(firstDay) + "&to=" + DATE_FORMAT.format(now);
		try {
			return parseVatObligations(getJson(accessToken, relativeUrl, vrn, "vat-mtd"));
		} catch (HmrcException ex) {
			// Only the not-found case is absorbed as an empty list; any other HmrcException is
			// rethrown unchanged.
			if (ex.isNotFound()) {
				return Collections.emptyList();
			} else {
				throw ex;
			}
		}
	}

	/**
	 * Reads cumulative self-employment figures for one business and tax year from version 5.0 of
	 * the API, with no test scenario, and returns the period and amounts as an ObligationWrapper;
	 * the nino is the identifier attached to any HmrcException.
	 */
	public static ObligationWrapper fetchSelfEmploymentCumulative(String accessToken, String nino, String taxYear, String businessId) {
		String relativeUrl = "/individuals/business/self-employment/" + nino + "/" + taxYear + "/cumulative/" + businessId;
		String json = sendRequest(accessToken, relativeUrl, nino, "application/vnd.hmrc.5.0+json", null,
				"self-employment-business-mtd");
		return parseCumulativeSummary(json);
	}

	/**
	 * Turns the cumulative summary JSON into a period plus two category maps. Each section is
	 * optional: a missing section leaves its categories out, and a missing periodDates leaves the
	 * period null.
	 */
	private static ObligationWrapper parseCumulativeSummary(String json) {
		// LinkedHashMap keeps the order of HmrcCategory.getAll, so callers iterate categories in
		// that order.
		Map amounts = new LinkedHashMap();
		Map disallowable = new LinkedHashMap();
		JsonParser parser = new JsonParser();
		JsonObject root = parser.parse(json).getAsJsonObject();
		Period period = null;
		if (root.has("periodDates")) {
			JsonObject periodObj = root.get("periodDates").getAsJsonObject();
			try {
				SimpleDate start = DATE_FORMAT.parse(periodObj.get("periodStartDate").getAsString());
				SimpleDate end = DATE_FORMAT.parse(periodObj.get("periodEndDate").getAsString());
				period = new Period(start, end);
			} catch (ParseException e) {
				// A malformed date aborts the whole parse as a RuntimeException rather than
				// returning a partial result.
				throw new RuntimeException(e);
			}
		}
		if (root.has("periodIncome")) {
			JsonObject incomeObj = root.get("periodIncome").getAsJsonObject();
			// Income and expense categories both go into amounts under their API names.
			// Disallowable expenses go into disallowable under the API name plus "Disallowable".
			for (HmrcCategory cat : HmrcCategory.getAll()) {
				// Only income-type categories are read from periodIncome; expense categories are
				// picked from the expense sections below with the same loop.
				if (cat.getCategory() == AccountType.IncomeType) {
					putAmount(amounts, incomeObj, cat, cat.getApiName());
				}
			}
		}
		if (root.has("periodExpenses")) {
			JsonObject expensesObj = root.get("periodExpenses").getAsJsonObject();
			for (HmrcCategory cat : HmrcCategory.getAll()) {
				if (cat.getCategory() == AccountType.ExpenseType) {
					putAmount(amounts, expensesObj, cat, cat.getApiName());
				}
			}
		}
		if (root.has("periodDisallowableExpenses")) {
			JsonObject disallowedObj = root.get("periodDisallowableExpenses").getAsJsonObject();
			for (HmrcCategory cat : HmrcCategory.getAll()) {
				if (cat.getCategory() == AccountType.ExpenseType) {
					// The disallowable map is keyed by the same HmrcCategory as the allowable
					// amount, so one category can appear in both maps with different values; a
					// category with API name x reads xDisallowable here.
					putAmount(disallowable, disallowedObj, cat, cat.getApiName() + "Disallowable");
				}
			}
		}
		return new ObligationWrapper(period, amounts, disallowable);
	}

	/**
	 * Copies one figure only when the key exists and is not JSON null, so absent figures are left
	 * out rather than stored as zero.
	 */
	private static void putAmount(Map map, JsonObject json, HmrcCategory category, String key) {
		JsonElement elem = json.get(key);
		if (elem != null && !elem.isJsonNull()) {
			map.put(category, elem.getAsBigDecimal());
		}
	}

	/**
	 * Lists the user's businesses from version 2.0 of the business details API with the
	 * BUSINESS_AND_PROPERTY test scenario; each entry becomes a BusinessId built from trading
	 * name, business id and type.
	 */
	public static List fetchBusinessList(String accessToken, String nino) {
		Validate.notNull(accessToken);
		Validate.notNull(nino);
		String json = sendRequest(accessToken, "/individuals/business/details/" + nino + "/list", nino,
				"application/vnd.hmrc.2.0+json", "BUSINESS_AND_PROPERTY", "business-details-mtd");
		System.out.println("business list: " + json);
		List list = new ArrayList();
		JsonParser parser = new JsonParser();
		JsonObject root = parser.parse(json).getAsJsonObject();
		// listOfBusinesses must be present in the response; an empty array yields an empty list.
		JsonArray array = root.get("listOfBusinesses").getAsJsonArray();
		for (int count = 0; count < array.size(); count++) {
			JsonObject item = array.get(count).getAsJsonObject();
			String businessId = item.get("businessId").getAsString();
			BusinessType businessType = BusinessType.fromKey(item.get("typeOfBusiness").getAsString());
			String tradingName;
			if (item.has("tradingName")) {
				tradingName = item.get("tradingName").getAsString();
			} else {
				// A business without a trading name gets a label built from its type label and id,
				// so label L and id X1 give "L: X1" and every entry still has a display name.
				tradingName = businessType.label + ": " + businessId;
			}
			list.add(new BusinessId(tradingName, businessId, businessType));
		}
		return list;
	}

	/**
	 * Reads whether a business keeps its books on the accruals or cash basis for a tax year. Only
	 * ACCRUALS and CASH are accepted, matched exactly; any other value throws
	 * IllegalArgumentException.
	 */
	public static AccountingBasis fetchAccountingBasis(String accessToken, String nino, String taxYear, String businessId) {
		String relativeUrl = "/individuals/business/details/" + nino + "/" + taxYear + "/" + businessId + "/accounting-type";
		String json = sendRequest(accessToken, relativeUrl, nino, "application/vnd.hmrc.2.0+json", null,
				"business-details-mtd");
		JsonParser parser = new JsonParser();
		JsonObject root = parser.parse(json).getAsJsonObject();
		String accountingType = root.get("accountingType").getAsString();
		switch (accountingType) {
			case "ACCRUALS":
				return AccountingBasis.ACCRUAL_BASIS;
			case "CASH":
				return AccountingBasis.CASH_BASIS;
			default:
				throw new IllegalArgumentException("Unknown accounting type: " + accountingType);
		}
	}

	/**
	 * Fetches the income-and-expenditure obligations of one business from version 3.0 of the
	 * obligations API, filtered by the business type key and MTD reference, with the CUMULATIVE
	 * test scenario.
	 */
	public static List fetchIncomeObligations(String accessToken, String nino, BusinessId businessId) {
		Validate.notNull(accessToken);
		Validate.notNull(nino);
		Validate.notNull(businessId);
		String relativeUrl = "/obligations/details/" + nino + "/income-and-expenditure?typeOfBusiness="
				+ businessId.getBusinessType().key + "&businessId=" + businessId.mtdReference;
		String json = sendRequest(accessToken, relativeUrl, nino, "application/vnd.hmrc.3.0+json", "CUMULATIVE", "obligations-mtd");
		return parseIncomeObligations(json, businessId);
	}

	/**
	 * Flattens obligations[].obligationDetails[] into one list and tags each ItsaObligation with
	 * the businessId the caller asked for. Two obligations with one detail each give two entries;
	 * a malformed date in any detail discards the whole list as a RuntimeException.
	 */
	private static List parseIncomeObligations(String json, BusinessId businessId) {
		List obligations = new ArrayList();
		JsonParser parser = new JsonParser();
		JsonObject root = parser.parse(json).getAsJsonObject();
		JsonArray array = root.get("obligations").getAsJsonArray();
		try {
			for (int count = 0; count < array.size(); count++) {
				JsonObject item = array.get(count).getAsJsonObject();
				JsonArray detailsArray = item.get("obligationDetails").getAsJsonArray();
				for (int count2 = 0; count2 < detailsArray.size(); count2++) {
					JsonObject details = detailsArray.get(count2).getAsJsonObject();
					SimpleDate startDate = DATE_FORMAT.parse(details.get("periodStartDate").getAsString());
					SimpleDate endDate = DATE_FORMAT.parse(details.get("periodEndDate").getAsString());
					SimpleDate dueDate = DATE_FORMAT.parse(details.get("dueDate").getAsString());
					ItsaStatus status = parseObligationStatus(details.get("status").getAsString());
					Period period = new Period(startDate, endDate);
					obligations.add(new ItsaObligation(businessId, period, dueDate, status));
				}
			}
		} catch (ParseException e) {
			throw new RuntimeException(e);
		}
		return obligations;
	}

	/**
	 * Matches case-insensitively, so Open, OPEN and open all map to OPEN; any status other than
	 * open or fulfilled throws.
	 */
	private static ItsaStatus parseObligationStatus(String status) {
		switch (status.toLowerCase()) {
			case "open":
				return ItsaStatus.OPEN;
			case "fulfilled":
				return ItsaStatus.FULFILLED;
			default:
				throw new IllegalArgumentException("Unknown ITSA status: " + status);
		}
	}

	/**
	 * Fetches the current time from the server
	 */
	public static long fetchServerTime() {
		// Unlike the HMRC calls, this goes to the app's own server named by netclient.server.url,
		// uses getExecutor(true), and sends no HMRC or fraud headers.
		HttpExecutor executor = PlatformStorage.getExecutor(true);
		String url = System.getProperty("netclient.server.url") + "time";
		GetRequest request = PlatformStorage.createGet(url);
		HttpResponse2 response = executor.execute(request);
		try {
			String body = IOUtils.toString(response.getEntity().getContent(), StandardCharsets.UTF_8);
			// The body must be a plain long and nothing else, whatever the status code; any other
			// text throws NumberFormatException.
			return Long.parseLong(body);
		} catch (IOException ex) {
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Fetches a submitted VAT return for one period and maps each of the nine JSON figures to its
	 * VatBox, from box 1 vatDueSales to box 9 totalAcquisitionsExVAT.
	 */
	public static Map fetchVatReturn(String accessToken, String vrn, String periodKey) {
		// The period key goes into the path, so each '#' in it is escaped first; a key such as
		// #001 becomes %23001.
		String relativePath = "/organisations/vat/" + vrn + "/returns/" + encodeHash(periodKey);
		String json = getJson(accessToken, relativePath, vrn, "vat-mtd");
		Map map = new HashMap();
		JsonParser parser = new JsonParser();
		JsonObject root = parser.parse(json).getAsJsonObject();

		// toString gives the raw JSON text of the element, so the number 12.5 arrives as 12.5 but
		// a JSON string arrives with its quotes, and parseAmountSafe receives it as is; a missing
		// field makes get return null and this line throw.
		BigDecimal vatDueSales = Formats.parseAmountSafe(root.get("vatDueSales").toString());
		BigDecimal vatDueAcquisitions = Formats.parseAmountSafe(root.get("vatDueAcquisitions").toString());
		BigDecimal totalVatDue = Formats.parseAmountSafe(root.get("totalVatDue").toString());
		BigDecimal vatReclaimedCurrPeriod = Formats.parseAmountSafe(root.get("vatReclaimedCurrPeriod").toString());
		BigDecimal netVatDue = Formats.parseAmountSafe(root.get("netVatDue").toString());
		BigDecimal totalValueSalesExVAT = Formats.parseAmountSafe(root.get("totalValueSalesExVAT").toString());
		BigDecimal totalValuePurchasesExVAT = Formats.parseAmountSafe(root.get("totalValuePurchasesExVAT").toString());
		BigDecimal totalValueGoodsSuppliedExVAT = Formats.parseAmountSafe(root.get("totalValueGoodsSuppliedExVAT").toString());
		BigDecimal totalAcquisitionsExVAT = Formats.parseAmountSafe(root.get("totalAcquisitionsExVAT").toString());
		map.put(VatBox.BOX_1, vatDueSales);
		map.put(VatBox.BOX_2, vatDueAcquisitions);
		map.put(VatBox.BOX_3, totalVatDue);
		map.put(VatBox.BOX_4, vatReclaimedCurrPeriod);
		map.put(VatBox.BOX_5, netVatDue);
		map.put(VatBox.BOX_6, totalValueSalesExVAT);
		map.put(VatBox.BOX_7, totalValuePurchasesExVAT);
		map.put(VatBox.BOX_8, totalValueGoodsSuppliedExVAT);
		map.put(VatBox.BOX_9, totalAcquisitionsExVAT);
		// Every box returned by VatBox.getAll must have a non-null amount; Validate.notNull throws
		// IllegalArgumentException naming the first missing box.
		for (VatBox box : VatBox.getAll()) {
			Validate.notNull(map.get(box), "Not found: " + box);
		}
		return map;
	}

	/**
	 * URL encodes the hash characters in period keys.
	 */
	private static String encodeHash(String key) {
		return key.replace("#", "%23");
	}

	/**
	 * Shorthand for version 1.0 APIs without a test scenario; the VAT read calls use it.
	 */
	private static String getJson(String accessToken, String relativePath, String apiObjectIdentifier, String apiTypeProductCode) {
		return sendRequest(accessToken, relativePath, apiObjectIdentifier, "application/vnd.hmrc.1.0+json", null,
				apiTypeProductCode);
	}

	/**
	 * Performs one authenticated GET and returns the body of a 200 response. apiObjectIdentifier
	 * and apiTypeProductCode are not sent: the first goes into any HmrcException and the second
	 * selects the fraud feedback product.
	 */
	private static String sendRequest(String accessToken, String relativePath, String apiObjectIdentifier, String acceptHeader, String scenario, String apiTypeProductCode) {
		// getExecutor(false) is used by every executor-based HMRC call in this class; only
		// fetchServerTime asks for the other one.
		HttpExecutor executor = PlatformStorage.getExecutor(false);
		String url = resolveUrl(relativePath);
		System.out.println("Sending query to : " + url);
		GetRequest request = PlatformStorage.createGet(url);
		request.setHeader("Accept", acceptHeader);
		request.setHeader("Content-Type", "application/json");
		request.setHeader("Authorization", "Bearer " + accessToken);
		// Fraud headers are computed again for each request, so interface, IP and timestamp values
		// reflect the moment of sending.
		addFraudPreventionHeaders(request);
		
		// Gov-Test-Scenario is set only when the caller names one; null leaves the header off.
		if (scenario != null) {
			request.setHeader("Gov-Test-Scenario", scenario);
		}
		HttpResponse2 response = executor.execute(request);
		// The body is read once here and reused by both the success return and the error path.
		String responseBody = readBody(response);
		// The feedback check runs after every response, successful or not, as a second request; it
		// cannot change this method's result or exception.
		checkFraudPreventionHeaders(accessToken, apiTypeProductCode);
		// Only 200 counts as success here; submitVatReturn, which posts, expects 201 instead.
		if (response.getStatusCode() != 200) {
			// A new formatter is made per call because SimpleDateFormat is not thread-safe; the
			// log time is pinned to UTC, independent of the machine's zone.
			SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy HH:mm:ss (ZZZ)");
			sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
			String timestamp = sdf.format(new Date());
			System.out.println("HTTP Request time: " + timestamp);
			System.out.println("HTTP Request URI: " + request.getUrl());
			System.out.println("HTTP Response code: " + response.getStatusCode());
			System.out.println("HTTP Response body: " + responseBody);
			throw buildApiError(request.getUrl(), response, responseBody, apiObjectIdentifier);
		} else {
			return responseBody;
		}
	}

	/**
	 * Fetches fraud prevention feedback from HMRC for additional diagnostics
	 * and prints which fraud headers are missing/invalid. Failures are only logged.
	 *
	 * @param accessToken           the OAuth access token
	 * @param apiTypeProductCode    the API product code (e.g. "vat-mtd",
	 *                              "self-employment-business-mtd") identifying which
	 *                              product is being tested
	 */
	public static void checkFraudPreventionHeaders(String accessToken, String apiTypeProductCode) {
		try {
			HttpExecutor executor = PlatformStorage.getExecutor(false);
			// Built on HmrcConfig.baseUrl directly, so this request does not pass through the mock
			// server even when resolveUrl does.
			String url = HmrcConfig.baseUrl + "/test/fraud-prevention-headers/" + apiTypeProductCode + "/validation-feedback";
			GetRequest request = PlatformStorage.createGet(url);
			request.setHeader("Accept", "application/vnd.hmrc.1.0+json");
			request.setHeader("Authorization", "Bearer " + accessToken);
			HttpResponse2 response = executor.execute(request);
			String body = readBody(response);
			// A non-200 answer is logged with its body and the check ends without throwing.
			if (response.getStatusCode() != 200) {
				System.out.println("Fraud prevention feedback request failed (api=" + apiTypeProductCode
						+ ", status=" + response.getStatusCode() + "): " + body);
				return;
			}
			List problems = new ArrayList();
			try {
				// Only codes judged problems are collected, so an empty list after a successful
				// parse means every reported header passed.
				collectFraudHeaderErrors(new JsonParser().parse(body), problems);
			} catch (JsonSyntaxException ex) {
				System.out.println("Could not parse fraud prevention feedback (api=" + apiTypeProductCode + "): " + body);
				return;
			}
			if (problems.isEmpty()) {
				System.out.println("All fraud prevention headers were valid (api=" + apiTypeProductCode + ")");
			} else {
				System.out.println("=== Fraud prevention feedback (api=" + apiTypeProductCode + ") ===");
				System.out.println("Header missing/invalid:");
				for (int i = 0; i < problems.size(); i++) {
					System.out.println("  - " + problems.get(i));
				}
				System.out.println("Raw response: " + body);
				System.out.println("==================================================");
			}
		} catch (Exception ex) {
			System.out.println("Failed to fetch fraud prevention feedback (api=" + apiTypeProductCode
					+ "): " + ex.getClass().getSimpleName() + ": " + ex.getMessage());
			ex.printStackTrace(System.out);
		}
	}

	/**
	 * Walks feedback JSON shaped as requests[] of {path, method, headers[] of {header, code,
	 * errors[]}} and appends one line per problem header. Any level that is missing or of the
	 * wrong JSON kind is skipped silently rather than failing.
	 */
	private static void collectFraudHeaderErrors(JsonElement root, List out) {
		if (root == null || !root.isJsonObject()) {
			return;
		}
		JsonObject rootObj = root.getAsJsonObject();
		JsonElement requestsElem = rootObj.get("requests");
		if (requestsElem == null || !requestsElem.isJsonArray()) {
			return;
		}
		JsonArray requests = requestsElem.getAsJsonArray();
		for (JsonElement reqElem : requests) {
			if (reqElem == null || !reqElem.isJsonObject()) {
				continue;
			}
			JsonObject req = reqElem.getAsJsonObject();
			String path = jsonElementToString(req.get("path"));
			String method = jsonElementToString(req.get("method"));
			JsonElement headersElem = req.get("headers");
			if (headersElem == null || !headersElem.isJsonArray()) {
				continue;
			}
			for (JsonElement headerElem : headersElem.getAsJsonArray()) {
				if (headerElem == null || !headerElem.isJsonObject()) {
					continue;
				}
				JsonObject header = headerElem.getAsJsonObject();
				String code = jsonElementToString(header.get("code"));
				if (!isFraudHeaderProblem(code)) {
					continue;
				}
				String headerName = jsonElementToString(header.get("header"));
				String errors = joinJsonStrings(header.get("errors"), "; ");
				// Example entry: GET /a — Gov-Client-Timezone [HEADER_INVALID]: e1; e2. Without
				// errors the part after the bracket is left off, and a missing path or method
				// becomes an empty string, not null.
				String entry = method + " " + path + " \u2014 " + headerName + " [" + code + "]"
						+ (errors.isEmpty() ? "" : ": " + errors);
				out.add(entry);
			}
		}
	}

	/**
	 * Decides from the code text alone: null or empty is no problem, any POTENTIALLY_ code is
	 * skipped as a warning, and otherwise MISSING or INVALID anywhere counts. So INVALID_HEADER is
	 * a problem, while POTENTIALLY_INVALID_HEADER and VALID_HEADER are not.
	 */
	private static boolean isFraudHeaderProblem(String code) {
		if (code == null || code.isEmpty()) {
			return false;
		}
		if (code.startsWith("POTENTIALLY_")) {
			return false;
		}
		return code.contains("MISSING") || code.contains("INVALID");
	}

	/**
	 * Joins the text of the array items with sep and skips items that render empty, so ["a", null,
	 * "b"] with "; " gives "a; b"; a non-array, including null, yields "".
	 */
	private static String joinJsonStrings(JsonElement elem, String sep) {
		if (elem == null || !elem.isJsonArray()) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (JsonElement item : elem.getAsJsonArray()) {
			String text = jsonElementToString(item);
			if (text.isEmpty()) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append(sep);
			}
			sb.append(text);
		}
		return sb.toString();
	}

	/**
	 * Null and JSON null become "", primitives become their unquoted text, and objects or arrays
	 * become their JSON text, so callers can concatenate without null checks.
	 */
	private static String jsonElementToString(JsonElement elem) {
		if (elem == null || elem.isJsonNull()) {
			return "";
		}
		if (elem.isJsonPrimitive()) {
			return elem.getAsString();
		}
		return elem.toString();
	}

	/**
	 * Adds HMRC fraud prevention headers to a request.
	 */
	static void addFraudPreventionHeaders(GetRequest request) {
		// Every header below is set on each call from system properties, network interfaces,
		// display parameters and the static fields, so all values are read at send time.
		request.setHeader("Gov-Client-Connection-Method", "DESKTOP_APP_DIRECT");
		request.setHeader("Gov-Client-Device-ID", ClientSettings.getHmrcClientId());
		// Both values are URL-encoded while the keys are fixed text, so a user name "a b" becomes
		// os=a%20b.
		String userIds = "os=" + urlEncode(System.getProperty("user.name")) + "&solar-accounts-online-account=" + urlEncode(meltaLorAccountId);
		request.setHeader("Gov-Client-User-IDs", userIds);
		request.setHeader("Gov-Client-Timezone", timezoneOffset());
		// The IP list and its timestamp are taken one after the other, so the timestamp records
		// when the list was built.
		request.setHeader("Gov-Client-Local-IPs", localIpAddresses());
		request.setHeader("Gov-Client-Local-IPs-Timestamp", utcTimestamp());
		request.setHeader("Gov-Client-MAC-Addresses", macAddresses());
		request.setHeader("Gov-Client-Screens", NetClient.getDisplayParams());
		request.setHeader("Gov-Client-Window-Size", NetClient.getDisplayParams());
		// Each value in the key=value pairs is encoded separately, so spaces or symbols in the OS
		// name or model cannot break the & and = structure.
		request.setHeader("Gov-Client-User-Agent", "os-family=" + urlEncode(System.getProperty("os.name")) +
				"&os-version=" + urlEncode(System.getProperty("os.version")) +
				"&device-manufacturer=" + urlEncode(deviceManufacturer()) +
				"&device-model=" + urlEncode(deviceModel()));
		request.setHeader("Gov-Vendor-Product-Name", urlEncode("Solar Accounts Online"));
		// Sent as name=version, with both parts escaped.
		request.setHeader("Gov-Vendor-Version", urlEncode("solar-accounts-online") + "=" + urlEncode(AppConstants.APP_VERSION));

		// Optional: TOTP multi-factor header, only when both values are set
		if (!totpReference.isEmpty() && !totpTimestamp.isEmpty()) {
			request.setHeader("Gov-Client-Multi-Factor", "type=TOTP&timestamp=" + urlEncode(totpTimestamp) + "&unique-reference=" + urlEncode(totpReference));
		}

		// Optional: vendor license ID header, only when set
		if (!licenseId.isEmpty()) {
			request.setHeader("Gov-Vendor-License-IDs", "solar-accounts-online=" + urlEncode(licenseId));
		}
	}

	/**
	 * Returns a comma-separated list of local link-local, site-local and
	 * unique-local addresses of the interfaces that are up and not loopback.
	 * IPv6 addresses have their zone identifiers (e.g. %eth0) stripped.
	 * Falls back to the local host address when none are found.
	 */
	private static String localIpAddresses() {
		try {
			StringBuilder result = new StringBuilder();
			Enumeration interfaces = NetworkInterface.getNetworkInterfaces();
			while (interfaces.hasMoreElements()) {
				NetworkInterface iface = (NetworkInterface) interfaces.nextElement();
				// Down and loopback interfaces are skipped, and loopback addresses on the
				// remaining interfaces are skipped below.
				if (iface.isLoopback() || !iface.isUp()) {
					continue;
				}
				Enumeration addrs = iface.getInetAddresses();
				while (addrs.hasMoreElements()) {
					InetAddress addr = (InetAddress) addrs.nextElement();
					if (addr.isLoopbackAddress()) {
						continue;
					}
					if (!isLocalAddress(addr)) {
						continue;
					}
					// The separator goes before every address after the first, so the list has no
					// trailing comma.
					if (result.length() > 0) {
						result.append(",");
					}
					String ip = addr.getHostAddress();
					// Strip zone identifier (e.g. "fe80::1%eth0" → "fe80::1")
					int percent = ip.indexOf('%');
					// percent > 0 leaves a string that starts with % untouched; only a suffix
					// after a real address is dropped.
					if (percent > 0) {
						ip = ip.substring(0, percent);
					}
					// Colons in IPv6 addresses are URL-encoded as %3A
					if (addr instanceof Inet6Address) {
						// Only IPv6 colons are escaped; IPv4 needs none, so getHostAddress's
						// fe80:0:0:0:0:0:0:1 becomes fe80%3A0%3A0%3A0%3A0%3A0%3A0%3A1 next to a
						// plain dotted IPv4 entry.
						ip = ip.replace(":", "%3A");
					}
					result.append(ip);
				}
			}
			if (result.length() > 0) {
				return result.toString();
			}
			// When no interface gives a local address, this falls back to whatever
			// InetAddress.getLocalHost resolves to.
			return InetAddress.getLocalHost().getHostAddress();
		} catch (Exception exception) {
			return "";
		}
	}

	/**
	 * Returns true if the address is link-local or site-local (private range).
	 * IPv4: RFC 1918 (10/8, 172.16/12, 192.168/16), 169.254/16
	 * IPv6: fe80::/10 (link-local), fc00::/7 (unique-local)
	 */
	private static boolean isLocalAddress(InetAddress addr) {
		if (addr.isLinkLocalAddress() || addr.isSiteLocalAddress()) {
			return true;
		}
		// fc00::/7 unique-local IPv6
		if (addr instanceof Inet6Address) {
			byte[] bytes = addr.getAddress();
			// bytes[0] is a signed byte; masking with 0xFE widens it to int and clears the low
			// bit, so first bytes fc and fd both match (0xFD & 0xFE = 0xFC), while fe, link-local
			// and already caught above, gives 0xFE.
			if (bytes.length > 0 && (bytes[0] & 0xFE) == 0xFC) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the current UTC time as ISO 8601 string with millisecond precision.
	 * Used for the Gov-Client-Local-IPs-Timestamp header.
	 */
	private static String utcTimestamp() {
		// A fresh formatter per call keeps the non-thread-safe SimpleDateFormat unshared; the
		// literal 'Z' is correct only because the zone is set to UTC on the next line.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		return sdf.format(new Date());
	}

	/**
	 * Returns comma-separated list of MAC addresses (each in xx%3Axx%3A... format),
	 * with colons URL-encoded as %3A.
	 */
	private static String macAddresses() {
		try {
			StringBuilder result = new StringBuilder();
			Enumeration interfaces = NetworkInterface.getNetworkInterfaces();
			while (interfaces.hasMoreElements()) {
				// Unlike localIpAddresses, every interface is considered here, up or down and
				// loopback included.
				NetworkInterface iface = (NetworkInterface) interfaces.nextElement();
				byte[] mac = iface.getHardwareAddress();
				if (mac == null || mac.length == 0) {
					continue;
				}
				if (result.length() > 0) {
					result.append(",");
				}
				StringBuilder addr = new StringBuilder();
				for (int i = 0; i < mac.length; i++) {
					// %02x on a byte prints its unsigned value as two lowercase digits, so -1
					// gives ff and 10 gives 0a; %3A joins the octets, as in 00%3A1a%3Aff.
					addr.append(String.format("%02x", mac[i]));
					if (i < mac.length - 1) {
						addr.append("%3A");
					}
				}
				result.append(addr.toString());
			}
			// With no interface that has a hardware address the value is an empty string, as it
			// also is when listing the interfaces throws SocketException.
			return result.length() > 0 ? result.toString() : "";
		} catch (SocketException exception) {
			return "";
		}
	}

	/**
	 * Returns device manufacturer. For macOS, returns "Apple".
	 * Used for the Gov-Client-User-Agent device-manufacturer field.
	 */
	private static String deviceManufacturer() {
		// The empty default keeps toLowerCase from failing when os.name is unset; any name
		// containing mac, in any case, reports Apple.
		String osName = System.getProperty("os.name", "");
		if (osName.toLowerCase().contains("mac")) {
			return "Apple";
		}
		// Other systems report the OS name itself, or Unknown when the property is missing.
		return System.getProperty("os.name", "Unknown");
	}

	/**
	 * Returns device model. For macOS, uses sysctl hw.model.
	 * Used for the Gov-Client-User-Agent device-model field.
	 */
	private static String deviceModel() {
		String osName = System.getProperty("os.name", "");
		if (osName.toLowerCase().contains("mac")) {
			return readMacModel();
		}
		// Only macOS gets a real model; every other system reports the fixed text Desktop.
		return "Desktop";
	}

	/**
	 * Reads the Mac hardware model by running `sysctl -n hw.model`.
	 */
	private static String readMacModel() {
		try {
			// The command and its arguments are passed as an array, so no shell parses them.
			Process proc = Runtime.getRuntime().exec(new String[] {"sysctl", "-n", "hw.model"});
			// Output is read to end of stream before waitFor, so the process cannot block on a
			// full output pipe while this thread waits.
			String result = IOUtils.toString(proc.getInputStream(), StandardCharsets.UTF_8).trim();
			proc.waitFor();
			// Empty output, a missing command or any other failure all fall back to Mac.
			return result.isEmpty() ? "Mac" : result;
		} catch (Exception exception) {
			return "Mac";
		}
	}

	/**
	 * Returns timezone offset as a string starting with "UTC".
	 * Example: "UTC+00:00" or "UTC-05:00"
	 */
	private static String timezoneOffset() {
		// XXX renders the default zone's current offset, such as +01:00 or -05:00, and a zero
		// offset as Z, which is rewritten so the result is always UTC followed by a signed hh:mm.
		String offset = new SimpleDateFormat("XXX").format(new Date());
		if (offset.equals("Z")) {
			offset = "+00:00";
		}
		return "UTC" + offset;
	}

	/**
	 * URLEncoder already turns a literal + into %2B, so the replace afterwards only changes
	 * encoded spaces: "a+b c" becomes a%2Bb%20c.
	 */
	private static String urlEncode(String value) {
		try {
			// Encode spaces as %20 rather than + (which URLEncoder uses)
			return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException ex) {
			// UTF-8 is always available, so this branch returns the value unencoded only in
			// theory.
			return value;
		}
	}

	/**
	 * Reads the whole entity as UTF-8 text; an I/O failure becomes a RuntimeException so callers
	 * need no checked exception.
	 */
	private static String readBody(HttpResponse2 response) {
		try {
			return IOUtils.toString(response.getEntity().getContent(), StandardCharsets.UTF_8);
		} catch (IOException ex) {
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Turns a failed response into an HmrcException. Code and message come from the body's code
	 * and message members when Content-Type mentions application/json and the body parses as an
	 * object; otherwise the code stays null and the message is the raw text, which is kept in
	 * either case.
	 */
	private static HmrcException buildApiError(URI url, HttpResponse2 response, String responseText, String apiObjectIdentifier) {
		String errorCode = null;
		String errorMessage = responseText;
		String contentType = response.getHeader("Content-Type");
		if (contentType != null && contentType.contains("application/json")) {
			try {
				JsonElement elem = (new JsonParser()).parse(responseText);
				if (elem.isJsonObject()) {
					JsonObject json = elem.getAsJsonObject();
					JsonElement codeElem = json.get("code");
					if (codeElem != null) {
						errorCode = codeElem.getAsString();
					}
					JsonElement messageElem = json.get("message");
					if (messageElem != null) {
						errorMessage = messageElem.getAsString();
					}
				}
			} catch (JsonSyntaxException ex) {
				// ignore parse failure; fall back to raw response text
			}
		}
		return new HmrcException(errorCode, errorMessage, url.toString(), response.getStatusCode(), responseText, apiObjectIdentifier);
	}

	/**
	 * Maps each obligations entry to a VatReturn with period key, start-to-end period, due date,
	 * status and received date, after printing the whole body for diagnostics.
	 */
	private static List parseVatObligations(String json) {
		System.out.println("Json:" + json);
		JsonParser parser = new JsonParser();
		JsonObject root = parser.parse(json).getAsJsonObject();
		JsonArray array = root.get("obligations").getAsJsonArray();
		List list = new ArrayList();
		try {
			for (int count = 0; count < array.size(); count++) {
				JsonObject item = array.get(count).getAsJsonObject();
				String periodKey = item.get("periodKey").getAsString();
				VatReturnStatus status = parseVatStatus(item.get("status").getAsString());
				SimpleDate startDate = DATE_FORMAT.parse(item.get("start").getAsString());
				SimpleDate endDate = DATE_FORMAT.parse(item.get("end").getAsString());
				SimpleDate dueDate = DATE_FORMAT.parse(item.get("due").getAsString());
				// The received date depends on status, so status must be parsed first.
				SimpleDate receivedDate = parseReceivedDate(item, status);
				Period period = new Period(startDate, endDate);
				VatReturn vatReturn = new VatReturn(periodKey, period, dueDate, status, receivedDate);
				list.add(vatReturn);
			}
		} catch (ParseException e) {
			throw new RuntimeException(e);
		}
		return list;
	}

	/**
	 * Returns null for open returns without reading received. For any other status, a missing or
	 * unparsable received date is reported as an HMRC_ERROR event with an empty id and null is
	 * returned, so one odd entry does not fail the listing.
	 */
	private static SimpleDate parseReceivedDate(JsonObject json, VatReturnStatus status) {
		if (status == VatReturnStatus.OPEN) {
			return null;
		}
		JsonElement elem = json.get("received");
		if (elem == null) {
			String id = "";
			String description = "Date is not open but received is empty";
			EventReporter.reportWithDetail(id, EventType.HMRC_ERROR, description);
			return null;
		}
		String value = elem.getAsString();
		try {
			return DATE_FORMAT.parse(value);
		} catch (ParseException e) {
			String id = "";
			String description = "Date cannot be parsed: " + value;
			EventReporter.reportWithDetail(id, EventType.HMRC_ERROR, description);
			return null;
		}
	}

	/**
	 * Matches the one-letter codes exactly: O is OPEN, F is SUBMITTED, and anything else throws,
	 * which aborts parseVatObligations.
	 */
	private static VatReturnStatus parseVatStatus(String status) {
		switch (status) {
			case "O":
				return VatReturnStatus.OPEN;
			case "F":
				return VatReturnStatus.SUBMITTED;
			default:
				throw new IllegalArgumentException("Unknown status: " + status);
		}
	}

	/**
	 * Posts a finalised VAT return for vatReturn's period key and returns HMRC's receipt as a
	 * PaymentInstruction. boxes must hold a BigDecimal for each of BOX_1 to BOX_9, since each is
	 * cast and formatted.
	 */
	public static PaymentInstruction submitVatReturn(VatReturn vatReturn, String accessToken, String vrn, Map boxes) {
		HttpExecutor executor = PlatformStorage.getExecutor(false);
		String url = resolveUrl("/organisations/vat/" + vrn + "/returns");
		HttpPost request = PlatformStorage.createPost(url);
		try {
			// The JSON is assembled by concatenation: the period key goes between quotes as it
			// stands, and the amounts come from the DecimalFormat fields, which add no grouping
			// separators, so the numbers stay plain JSON numbers.
			request.setEntity(PlatformStorage.createJsonEntity("{\n" +
					"  \"periodKey\": \"" + vatReturn.periodKey + "\",\n" +
					"  \"vatDueSales\": " + formatAmount((BigDecimal) boxes.get(VatBox.BOX_1)) + ",\n" +
					"  \"vatDueAcquisitions\": " + formatAmount((BigDecimal) boxes.get(VatBox.BOX_2)) + ",\n" +
					"  \"totalVatDue\": " + formatAmount((BigDecimal) boxes.get(VatBox.BOX_3)) + ",\n" +
					"  \"vatReclaimedCurrPeriod\": " + formatAmount((BigDecimal) boxes.get(VatBox.BOX_4)) + ",\n" +
					"  \"netVatDue\": " + formatAmount((BigDecimal) boxes.get(VatBox.BOX_5)) + ",\n" +
					"  \"totalValueSalesExVAT\": " + formatWhole((BigDecimal) boxes.get(VatBox.BOX_6)) + ",\n" +
					"  \"totalValuePurchasesExVAT\": " + formatWhole((BigDecimal) boxes.get(VatBox.BOX_7)) + ",\n" +
					"  \"totalValueGoodsSuppliedExVAT\": " + formatWhole((BigDecimal) boxes.get(VatBox.BOX_8)) + ",\n" +
					"  \"totalAcquisitionsExVAT\": " + formatWhole((BigDecimal) boxes.get(VatBox.BOX_9)) + ",\n" +
					"  \"finalised\": true\n" +
					"}"));
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
		request.setHeader("Accept", "application/vnd.hmrc.1.0+json");
		request.setHeader("Content-Type", "application/json");
		request.setHeader("Authorization", "Bearer " + accessToken);
		// The POST gets the same fraud prevention headers as the GET calls.
		addFraudPreventionHeaders(request);
		
		HttpResponse2 response = executor.execute(request);
		String json = readBody(response);
		// Feedback is checked under the vat-mtd product after the response and before the status
		// decides the outcome.
		checkFraudPreventionHeaders(accessToken, "vat-mtd");
		System.out.println("Submit vat return response: " + json);
		// Submission success is 201, not 200; any other status becomes an HmrcException carrying
		// the VRN.
		if (response.getStatusCode() != 201) {
			throw buildApiError(request.getUrl(), response, json, vrn);
		} else {
			JsonParser parser = new JsonParser();
			JsonObject responseObj = parser.parse(json).getAsJsonObject();
			// processingDate must be an ISO-8601 instant or Instant.parse throws; formBundleNumber
			// is required, while the charge reference and payment indicator may be absent and then
			// come back as null.
			Date timestamp = Date.from(Instant.parse(responseObj.get("processingDate").getAsString()));
			String formBundleNumber = responseObj.get("formBundleNumber").getAsString();
			String chargeReferenceNumber = getStringOrNull(responseObj, "chargeRefNumber");
			PaymentMethod paymentMethod = parsePaymentMethod(responseObj);
			return new PaymentInstruction(timestamp, formBundleNumber, paymentMethod, chargeReferenceNumber);
		}
	}

	/**
	 * Fetches cumulative UK property data from HMRC.
	 * Endpoint: GET /individuals/business/property/uk/{nino}/{taxYear}/cumulative/{incomeSourceId}
	 */
	public static String fetchUkPropertyCumulative(String accessToken, String nino, String taxYear, String businessId) {
		HttpExecutor executor = PlatformStorage.getExecutor(false);
		// Unlike the sendRequest callers, this builds its own GET with version 6.0 and the DEFAULT
		// test scenario, and returns the raw body unparsed; any error carries the nino.
		String url = resolveUrl("/individuals/business/property/uk/" + nino + "/" + taxYear + "/cumulative/" + businessId);
		System.out.println("Fetching UK property cumulative from: " + url);
		GetRequest request = PlatformStorage.createGet(url);
		request.setHeader("Authorization", "Bearer " + accessToken);
		request.setHeader("Accept", "application/vnd.hmrc.6.0+json");
		request.setHeader("Content-Type", "application/json");
		request.setHeader("Gov-Test-Scenario", "DEFAULT");
		addFraudPreventionHeaders(request);
		
		HttpResponse2 response = executor.execute(request);
		String body = readBody(response);
		checkFraudPreventionHeaders(accessToken, "property-business-mtd");
		System.out.println("UK property GET status: " + response.getStatusCode());
		System.out.println("UK property GET body: " + body);
		if (response.getStatusCode() != 200) {
			throw buildApiError(request.getUrl(), response, body, nino);
		}
		return body;
	}

	/**
	 * Fetches cumulative foreign property data from HMRC.
	 * Endpoint: GET /individuals/business/property/foreign/{nino}/{taxYear}/cumulative/{incomeSourceId}
	 */
	public static String fetchForeignPropertyCumulative(String accessToken, String nino, String taxYear, String businessId) {
		HttpExecutor executor = PlatformStorage.getExecutor(false);
		// Mirrors fetchUkPropertyCumulative apart from the foreign path and the log text.
		String url = resolveUrl("/individuals/business/property/foreign/" + nino + "/" + taxYear + "/cumulative/" + businessId);
		System.out.println("Fetching foreign property cumulative from: " + url);
		GetRequest request = PlatformStorage.createGet(url);
		request.setHeader("Authorization", "Bearer " + accessToken);
		request.setHeader("Accept", "application/vnd.hmrc.6.0+json");
		request.setHeader("Content-Type", "application/json");
		request.setHeader("Gov-Test-Scenario", "DEFAULT");
		addFraudPreventionHeaders(request);
		
		HttpResponse2 response = executor.execute(request);
		String body = readBody(response);
		checkFraudPreventionHeaders(accessToken, "property-business-mtd");
		System.out.println("Foreign property GET status: " + response.getStatusCode());
		System.out.println("Foreign property GET body: " + body);
		if (response.getStatusCode() != 200) {
			throw buildApiError(request.getUrl(), response, body, nino);
		}
		return body;
	}

	/**
	 * A missing paymentIndicator yields null and DD and BANK map to their methods; any other text
	 * throws, even though the return was already accepted with 201.
	 */
	private static PaymentMethod parsePaymentMethod(JsonObject responseObj) {
		String paymentIndicator = getStringOrNull(responseObj, "paymentIndicator");
		if (paymentIndicator == null) {
			return null;
		} else {
			switch (paymentIndicator) {
				case "DD":
					return PaymentMethod.DIRECT_DEBIT;
				case "BANK":
					return PaymentMethod.BANK_DEPOSIT;
				default:
					throw new RuntimeException("Unexpected payment indicator: " + paymentIndicator);
			}
		}
	}

	/**
	 * Absent members give null and present ones are read as strings.
	 */
	private static String getStringOrNull(JsonObject responseObj, String memberName) {
		JsonElement elem = responseObj.get(memberName);
		return elem == null ? null : elem.getAsString();
	}

	private static String formatAmount(BigDecimal value) {
		return AMOUNT_FORMAT.format(value);
	}

	private static String formatWhole(BigDecimal value) {
		return WHOLE_FORMAT.format(value);
	}

	/**
	 * Prints what InetAddress.getLocalHost resolves to, the same value localIpAddresses falls back
	 * to.
	 */
	public static void main(String[] args) throws UnknownHostException {
		System.out.println("Local IP: " + InetAddress.getLocalHost().getHostAddress());
	}

	// OAuth methods
	
	public static String buildAuthorizationUrl(boolean noVatAccess) {
		try {
			return OAuthClientRequest.authorizationLocation(HmrcConfig.baseUrl + "/oauth/authorize")
					.setResponseType("code")
					.setClientId(HmrcConfig.apiKey)
					.setScope(noVatAccess ? "not_available" : "read:vat write:vat")
					.setRedirectURI("urn:ietf:wg:oauth:2.0:oob")
					.buildQueryMessage()
					.getLocationUri();
		} catch (OAuthSystemException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * The authorisation page's URL under the name the grant link calls.
	 */
	public static String resolveUrl(boolean noVatAccess) {
		// An overload of the private resolveUrl(String); calls with a String argument, such as the
		// token methods below, still reach the path resolver, not this method.
		return buildAuthorizationUrl(noVatAccess);
	}

	/**
	 * Trades a refresh token for new tokens at the token endpoint, which goes through
	 * resolveUrl(String) and so follows the mock setting. scope is not sent; it is only copied
	 * into the TokenResult and any HmrcException.
	 */
	public static TokenResult refreshAccessToken(String refreshToken, String scope) {
		TokenRequestBuilder builder = OAuthClientRequest.tokenLocation(resolveUrl("/oauth/token"))
				.setGrantType(GrantType.REFRESH_TOKEN)
				.setRefreshToken(refreshToken);
		return requestToken(builder, scope);
	}

	/**
	 * Trades the pasted authorisation code for tokens; the redirect URI is the same out-of-band
	 * literal as in buildAuthorizationUrl, as OAuth requires the two to match.
	 */
	public static TokenResult exchangeAuthorizationCode(String code, String scope) {
		TokenRequestBuilder builder = OAuthClientRequest.tokenLocation(resolveUrl("/oauth/token"))
				.setGrantType(GrantType.AUTHORIZATION_CODE)
				.setRedirectURI("urn:ietf:wg:oauth:2.0:oob")
				.setCode(code);
		return requestToken(builder, scope);
	}

	/**
	 * Completes either token builder with the client credentials, sends them as a form body, and
	 * wraps the tokens with the given scope; expiresIn is logged but not kept. An OAuth error
	 * response becomes an HmrcException with its error, description, URI and status and scope as
	 * identifier, while an OAuthSystemException becomes a RuntimeException.
	 */
	public static TokenResult requestToken(TokenRequestBuilder builder, String scope) {
		try {
			OAuthClientRequest request = builder
					.setClientId(HmrcConfig.apiKey)
					.setClientSecret(HmrcConfig.clientId)
					.buildBodyMessage();
			OAuthClient client = new OAuthClient(new GrantAuthorityUrlConnection());
			OAuthJSONAccessTokenResponse response = client.accessToken(request);
			String newAccessToken = response.getAccessToken();
			String newRefreshToken = response.getRefreshToken();
			Long expiresIn = response.getExpiresIn();
			// Only log whether tokens were received, never the token values
			System.out.println("accessToken received: " + (newAccessToken != null));
			System.out.println("refreshToken received: " + (newRefreshToken != null));
			System.out.println("expiresIn: " + expiresIn);
			return new TokenResult(newAccessToken, newRefreshToken, scope);
		} catch (OAuthSystemException e) {
			throw new RuntimeException(e);
		} catch (OAuthProblemException e) {
			throw new HmrcException(e.getError(), e.getDescription(), e.getUri(), e.getResponseStatus(), null, scope);
		}
	}

}
