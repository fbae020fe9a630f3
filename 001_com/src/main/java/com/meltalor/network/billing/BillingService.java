/*
 * Talks to the server's billing endpoint. Each method builds a POST naming its action, sends it,
 * and reads a binary answer with DataInputStream in a fixed field order that must match the
 * server's. Reads go through BillingTransport and turn an IOException into HttpStatusException;
 * card and payment calls go through checkPayment, which turns a 402 into a PaymentException. Every
 * method resets its request in a finally block, whether it succeeds or throws, and amounts convert
 * to and from pence at the edges.
 */
package com.meltalor.network.billing;

import app.date.SimpleDate;

import com.meltalor.UrlConstants;
import com.meltalor.business.accounts.Amount;
import com.meltalor.http.HttpPost;
import com.meltalor.http.HttpResponse2;
import com.meltalor.network.ErrorCodeException;
import com.meltalor.platform.Platform;
import com.meltalor.util.io.BillingTransport;
import com.meltalor.util.io.HttpStatusException;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The account's subscription on the server (billing, action in netclient.billing_action): what is
 * owed, the card and the charge, and the payments made. Amounts travel as whole pence. A refused
 * card or charge answers 402 with the reason in netclient.payment_error.
 */
public class BillingService {

    /**
     * The kind of subscription: the free trial, or the paid monthly plan.
     */
    public enum PlanType {
        TRIAL,
        MONTHLY;

        public static PlanType trial() {
            return TRIAL;
        }

        /**
         * Only TRIAL counts as inactive.
         */
        public boolean isActive() {
            return this != TRIAL;
        }
    }

    /**
     * Built once, when the class loads, from the server URL as it is at that moment.
     */
    private static final String billingUrl = UrlConstants.getNetclientServerUrl() + "billing";

    public static AmountDueDetails getAmountDue() {
        HttpPost post = newRequest("amount_due");
        // Wire order: pence, dashboard URL, trial flag, an unused boolean, card-on-file flag, an
        // unused long, plan name, then a count and that many ids. The unused fields must still be
        // read to stay aligned.
        try (DataInputStream in = new DataInputStream(BillingTransport.transport.send(post).getBody().openStream())) {
            Amount amount = fromPence(in.readInt());
            String dashboardUrl = in.readUTF();
            boolean inTrial = in.readBoolean();
            in.readBoolean();
            boolean cardOnFile = in.readBoolean();
            in.readLong();
            // Uppercasing with the English locale makes the name match the enum whatever the
            // default locale is; an unknown name throws IllegalArgumentException, which the
            // IOException handler does not catch.
            PlanType plan = PlanType.valueOf(in.readUTF().toUpperCase(Locale.ENGLISH));
            List periods = new ArrayList();
            for (int i = in.readInt(); i > 0; i--) {
                periods.add(in.readInt());
            }
            // The card-on-file flag fills both hasStripeId and active.
            return new AmountDueDetails(amount, dashboardUrl, inTrial, cardOnFile, periods, cardOnFile, plan);
        } catch (IOException e) {
            throw new HttpStatusException(e);
        } finally {
            post.reset();
        }
    }

    /**
     * The paid periods, each as its dates and the amount, and the date the next payment is due.
     */
    public static PaymentHistory getPaymentHistory() {
        HttpPost post = newRequest("payment_history");
        try (DataInputStream in = new DataInputStream(BillingTransport.transport.send(post).getBody().openStream())) {
            // Created per call, so concurrent calls never share a formatter, which
            // SimpleDateFormat does not support.
            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yy", Locale.UK);
            List entries = new ArrayList();
            for (int i = in.readInt(); i > 0; i--) {
                int id = in.readInt();
                // Start then end, joined as "start - end" in day, month and two-digit year form.
                String period = format.format(new Date(in.readLong())) + " - " + format.format(new Date(in.readLong()));
                // For example 1999 pence shows as £19.99; toPlainString keeps it out of exponent
                // notation.
                entries.add(new PaymentRecord(id, period, "£" + fromPence(in.readInt()).getValue().toPlainString()));
            }
            // After the entries comes one last long: the date the next payment is due.
            return new PaymentHistory(entries, toDate(in.readLong()));
        } catch (IOException e) {
            throw new HttpStatusException(e);
        } finally {
            post.reset();
        }
    }

    /**
     * Turns the card details into a token the server keeps for the charge. The month runs 1 to 12.
     */
    public static String createCardToken(String cardNumber, int expiryMonth, int expiryYear, String securityCode) throws PaymentException {
        HttpPost post = newRequest("create_card_token");
        post.addParameter("netclient.card_number", cardNumber);
        post.addParameter("netclient.card_exp_month", Integer.toString(expiryMonth));
        post.addParameter("netclient.card_exp_year", Integer.toString(expiryYear));
        post.addParameter("netclient.card_cvc", securityCode);
        try {
            // The token comes back in a response header rather than in the body.
            return checkPayment(post).getHeader("netclient.card_token");
        } finally {
            post.reset();
        }
    }

    /**
     * Charges the card of the token with the amount due, which must be what the server has due.
     */
    public static void pay(String cardToken, Amount amount) throws PaymentException {
        HttpPost post = newRequest("pay");
        post.addParameter("netclient.card_token", cardToken);
        // Moves the point two places and drops any remainder: 12.34 sends 1234, and 12.345 also
        // sends 1234.
        post.addParameter("netclient.amount_pence", amount.getValue().movePointRight(2).toBigInteger().toString());
        try {
            checkPayment(post);
        } finally {
            post.reset();
        }
    }

    /**
     * The billed periods with the given ids, as BillingPeriod objects; with no ids, those the amount
     * due is for.
     */
    public static List getPeriodDetails(List periodIds) {
        // An empty list costs an extra amount_due request to learn which periods to fetch.
        List ids = periodIds.isEmpty() ? getAmountDue().periodDetails : periodIds;
        HttpPost post = newRequest("period_details");
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            // The body is the count, then each id as an int; an id that is not an Integer makes
            // the cast throw.
            out.writeInt(ids.size());
            for (Object id : ids) {
                out.writeInt((Integer) id);
            }
            post.setBody(Platform.requestFactory.newBody(bytes.toByteArray()));
            List periods = new ArrayList();
            try (DataInputStream in = new DataInputStream(BillingTransport.transport.send(post).getBody().openStream())) {
                // Exactly one record is read per requested id, in order, so the server must answer
                // for each one.
                for (int i = 0; i < ids.size(); i++) {
                    int id = in.readInt();
                    SimpleDate start = toDate(in.readLong());
                    SimpleDate end = toDate(in.readLong());
                    Amount amount = fromPence(in.readInt());
                    Amount tax = fromPence(in.readInt());
                    boolean paid = in.readBoolean();
                    long paidOn = in.readLong();
                    String plan = in.readUTF();
                    String currency = in.readUTF();
                    SimpleDate invoiceDate = toDate(in.readLong());
                    String invoiceNumber = in.readUTF();
                    String country = in.readUTF();
                    String customerVatNumber = in.readUTF();
                    BigDecimal vatRate = new BigDecimal(in.readUTF());
                    List<LineItem> lines = new ArrayList<>();
                    for (int n = in.readInt(); n > 0; n--) {
                        lines.add(new LineItem(in.readUTF(), fromPence(in.readInt()), fromPence(in.readInt())));
                    }
                    // A zero payment time becomes a null paidDate; country and VAT number go into
                    // the pdfUrl and invoiceUrl slots, as BillingPeriod describes.
                    periods.add(new BillingPeriod(id, start, end, amount, tax, paid, paidOn == 0 ? null : toDate(paidOn), plan, currency,
                            invoiceDate, invoiceNumber, country, customerVatNumber, vatRate, lines));
                }
            }
            return periods;
        } catch (IOException e) {
            throw new HttpStatusException(e);
        } finally {
            post.reset();
        }
    }

    private static SimpleDate toDate(long millis) {
        // Read in the machine's default time zone, so the same instant can fall on different days
        // in different zones.
        return new SimpleDate(TimeZone.getDefault(), new Date(millis));
    }

    private static HttpPost newRequest(String action) {
        HttpPost post = Platform.requestFactory.newRequest(billingUrl);
        post.addParameter("netclient.billing_action", action);
        return post;
    }

    /**
     * Sends through an executor that leaves the status to the caller, so a 402 can be read for its
     * reason; any other failure is an HttpStatusException as usual.
     */
    private static HttpResponse2 checkPayment(HttpPost post) throws PaymentException {
        HttpResponse2 response = Platform.requestFactory.getConnectionPolicy(false).execute(post);
        // 402 is tested before the general non-200 check so a refusal keeps its reason;
        // PaymentErrorCode.valueOf needs the header to name one of its constants.
        if (response.getStatusCode() == 402) {
            // The body is consumed before throwing, since the caller never receives this response.
            Platform.requestFactory.getGateway().consumeQuietly(response.getBody());
            throw new PaymentException(PaymentErrorCode.valueOf(response.getHeader("netclient.payment_error")),
                    "Payment refused: " + response.getHeader("netclient.payment_error"));
        }
        if (response.getStatusCode() != 200) {
            Platform.requestFactory.getGateway().consumeQuietly(response.getBody());
            throw new HttpStatusException(new ErrorCodeException(response.getStatusCode(), "Billing request failed (code " + response.getStatusCode() + ")"));
        }
        return response;
    }

    private static Amount fromPence(int pence) {
        // Exact decimal: 1234 pence becomes 12.34 with scale 2.
        return new Amount(new BigDecimal(pence).scaleByPowerOfTen(-2), true);
    }
}
